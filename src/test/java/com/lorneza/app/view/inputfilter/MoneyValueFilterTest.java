/*
 * Types keys into an EditText that has a MoneyValueFilter, then inserts and deletes characters. It
 * checks that the text stays a number with at most one point and two decimals.
 */
package com.lorneza.app.view.inputfilter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The strategy range fields take amounts with at most two decimals. */
@RunWith(RobolectricTestRunner.class)
public class MoneyValueFilterTest {

    @Test
    public void acceptsAmountsWithAtMostTwoDecimalsOnly() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new MoneyValueFilter()});
        // The second point, the third decimal 7 and the letter x are refused, so 12.50 remains.
        for (String key : new String[]{"1", "2", ".", "5", ".", "0", "7", "x"}) {
            field.getText().append(key);
        }
        assertEquals("12.50", field.getText().toString());
        // Digits before the point are not limited.
        field.getText().insert(0, "9");
        assertEquals("912.50", field.getText().toString());
        field.getText().delete(3, 4);
        assertEquals("91250", field.getText().toString());
        // Restoring the point after 912 leaves two decimals, so the insert is accepted.
        field.getText().insert(3, ".");
        assertEquals("912.50", field.getText().toString());
        // A point at index 1 would be a second point, so it is refused.
        field.getText().insert(1, ".");
        assertEquals("912.50", field.getText().toString());
    }
}
