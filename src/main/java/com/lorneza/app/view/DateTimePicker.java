package com.lorneza.app.view;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * Date picking for the record and report filters: a date dialog opened on the given date
 * (today when it is empty or unreadable) that hands back the picked day in TimeUtils' date form.
 */
public class DateTimePicker {

    public static void setDate(Context context, String date, OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        Date current = date == null || date.isEmpty() ? null : TimeUtils.convertToDate(date);
        if (current != null) {
            calendar.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            if (listener != null) {
                listener.OnDateSet(format(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /** The picked day (month counted from 0, as the dialog gives it) in TimeUtils' date form. */
    static String format(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return TimeUtils.formatYmd(calendar.getTimeInMillis());
    }

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }
}
