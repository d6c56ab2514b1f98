package it.mahd.taxidriver.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilView {
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A whole number with grouped thousands.
     */
    public static DecimalFormat getFormatNumble() {
        return new DecimalFormat("#,##0");
    }

    /**
     * A number with one decimal.
     */
    public static DecimalFormat getFormatNumble1() {
        return new DecimalFormat("0.0");
    }

    /**
     * Asks the driver to confirm; both buttons go to the listener with their DialogInterface button.
     */
    public static void showDialogComfirm(Context context, String title, String message,
                                         DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Đồng ý", listener)
                .setNegativeButton("Hủy", listener)
                .show();
    }

    /**
     * A dialog that only shows a spinning progress bar while a request runs.
     */
    public static Dialog getDialogLoading(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog getDialogLoadingDot(Context context) {
        return getDialogLoading(context);
    }

    /**
     * The day of a server time, its time of day cleared, or null.
     */
    public static Date StringToDate(String time) {
        Date date = StringToDate4(time);
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A full server time, or null.
     */
    public static Date StringToDate4(String time) {
        try {
            return time == null ? null : new SimpleDateFormat(SERVER_TIME).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static SimpleDateFormat getCurentTime_Date() {
        return new SimpleDateFormat("dd/MM/yyyy");
    }
}
