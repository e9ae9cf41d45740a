package com.lorneza.app.view.inputfilter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyValueFilterTest {

    private String type(String... keys) {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new MoneyValueFilter()});
        for (String key : keys) {
            input.getText().insert(input.getText().length(), key);
        }
        return input.getText().toString();
    }

    @Test
    public void keepsDigitsWithOnePointAndTwoDecimals() {
        assertEquals("12.34", type("1", "2", ".", "3", "4", "5"));
        assertEquals("1.5", type("1", ".", "5", ".", "a", "-"));
        assertEquals("0.5", type(".", "5"));
    }
}
