package it.mahd.taxidriver.util;

import it.mahd.taxidriver.history.CuocHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Util {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Whole seconds since the current offer arrived.
     */
    public static int getTimeoutCuoc(long arrivedMs) {
        return (int) ((System.currentTimeMillis() - arrivedMs) / 1000);
    }

    /**
     * Parses a picked time such as "9:5 18/4/2017" (H:m d/M/yyyy), or null.
     */
    public static Date StringtoDate1(String time) {
        try {
            return new SimpleDateFormat("H:m d/M/yyyy").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days from begin to end.
     */
    public static long differenceTwoDate(Date begin, Date end) {
        return (end.getTime() - begin.getTime()) / DAY_MS;
    }

    /**
     * Monday of the current week.
     */
    public static Date getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return calendar.getTime();
    }

    /**
     * The first day of the current month.
     */
    public static Date getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * The trips whose start time can be read, which are the ones the history can group by day.
     */
    public static ArrayList<CuocHistoryModel> filterHistory(ArrayList<CuocHistoryModel> list) {
        ArrayList<CuocHistoryModel> result = new ArrayList<>();
        if (list != null) {
            for (CuocHistoryModel cuoc : list) {
                if (cuoc != null && UtilView.StringToDate4(cuoc.getTimeBegin()) != null) result.add(cuoc);
            }
        }
        return result;
    }
}
