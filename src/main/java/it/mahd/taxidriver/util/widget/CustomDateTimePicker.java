/*
 * Keeps a start moment and a 12/24-hour choice, both set through chainable setters, and builds a
 * fresh dialog on each showDialog call, loading both pickers from them and wiring the two buttons.
 * On Set it reads the pickers into a new Calendar and hands the listener that moment, broken into
 * numbers and names, before dismissing. On Cancel it calls onCancel and then dismisses. The
 * setters only take effect at the next showDialog.
 */
package it.mahd.taxidriver.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import it.mahd.taxidriver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker and a time picker. Set reports the chosen moment (seconds 0) to the
 * listener; Cancel reports onCancel.
 */
public class CustomDateTimePicker {
    private final Activity activity;
    private final ICustomDateTimeListener listener;
    private boolean is24Hour;
    /**
     * The moment the pickers open on; by default this is when this object was made, not when the
     * dialog is shown.
     */
    private Calendar calendar = Calendar.getInstance();

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public CustomDateTimePicker set24HourFormat(boolean is24Hour) {
        this.is24Hour = is24Hour;
        return this;
    }

    public CustomDateTimePicker setDate(Calendar calendar) {
        if (calendar != null) {
            // The given Calendar is kept by reference and only read, at showDialog; a null
            // argument keeps the current one.
            this.calendar = calendar;
        }
        return this;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_date_time_picker);

        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        Button btnSet = (Button) dialog.findViewById(R.id.btn_set_date_time);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel_date_time);

        // Calendar months are 0-based, as DatePicker expects, so no shift is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(is24Hour);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits a value still being typed into a spinner's text field.
                datePicker.clearFocus();
                timePicker.clearFocus();
                Calendar selected = Calendar.getInstance();
                selected.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute(), 0);
                // set with six values leaves the milliseconds from getInstance in place, so they
                // are cleared here for a whole-minute moment; seconds are fixed at 0, so the sec
                // passed on is always 0.
                selected.set(Calendar.MILLISECOND, 0);
                Date date = selected.getTime();
                int hour24 = selected.get(Calendar.HOUR_OF_DAY);
                // Hours 0 and 12 map to 12, 13 to 1 and 23 to 11; hour24 below 12 gives AM, so
                // 0:30 reads 12 AM.
                int hour12 = hour24 % 12 == 0 ? 12 : hour24 % 12;
                // The names come from SimpleDateFormat in the default locale, and monthNumber is
                // the 0-based Calendar month, so April is 3; the dialog is still showing while
                // onSet runs.
                listener.onSet(dialog, selected, date,
                        selected.get(Calendar.YEAR),
                        new SimpleDateFormat("MMMM").format(date),
                        new SimpleDateFormat("MMM").format(date),
                        selected.get(Calendar.MONTH),
                        selected.get(Calendar.DAY_OF_MONTH),
                        new SimpleDateFormat("EEEE").format(date),
                        new SimpleDateFormat("EEE").format(date),
                        hour24, hour12,
                        selected.get(Calendar.MINUTE),
                        selected.get(Calendar.SECOND),
                        hour24 < 12 ? "AM" : "PM");
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel runs before the dismiss; closing the dialog any other way, such as with
                // the back key, calls neither method.
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Gets the results of showDialog, with one of its two methods run for each button press.
     */
    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                String monthFullName, String monthShortName, int monthNumber, int date,
                String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                int min, int sec, String AM_PM);

        void onCancel();
    }
}
