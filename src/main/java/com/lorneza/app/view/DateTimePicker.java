package com.lorneza.app.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A date picker dialog that takes and gives dates as "yyyy-MM-dd". */
public final class DateTimePicker {
    private static final String FORMAT = "yyyy-MM-dd";

    private DateTimePicker() {
    }

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }

    /** Opens on date (today when it is null or not a date) and reports the chosen date. */
    public static void setDate(Context context, String date, final OnDateSetListener listener) {
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(date));
            } catch (ParseException ignored) {
                // opens on today
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.OnDateSet(format(year, month, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** month counts from 0, as in Calendar. */
    static String format(int year, int month, int dayOfMonth) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
    }
}
