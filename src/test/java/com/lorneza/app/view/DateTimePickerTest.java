/*
 * Opens DateTimePicker on a Robolectric activity with a yyyy-MM-dd string and reads the
 * DatePickerDialog it shows. The test then changes the date and presses the positive button to
 * check the string passed to the callback.
 */
package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The date filters of the order and fund history pages. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    @Test
    public void opensOnTheGivenDateAndReportsTheChosenDate() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AtomicReference<String> chosen = new AtomicReference<>();
        DateTimePicker.setDate(activity, "2021-03-09", chosen::set);

        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(2021, picker.getYear());
        // DatePicker months count from 0, so March is 2.
        assertEquals(2, picker.getMonth());
        assertEquals(9, picker.getDayOfMonth());

        // Month 11 is December, so the reported string becomes 2022-12-01, with month and day
        // zero-padded.
        picker.updateDate(2022, 11, 1);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2022-12-01", chosen.get());
    }
}
