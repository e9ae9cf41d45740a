package com.lorneza.app.view.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.Editable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds key strings to SystemKeyBoardEditText's onKey and records the KeyBoardActionListener calls
 * in order. It checks insertion at the cursor, refusal of a second point, the double-zero key,
 * delete, done and clear.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemKeyBoardEditTextTest {

    @Test
    public void keysEditAtTheCursorAndReportToTheListener() {
        SystemKeyBoardEditText edit = new SystemKeyBoardEditText(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        edit.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onTextChange(Editable s) {
                events.add("text " + s);
            }

            @Override
            public void onComplete() {
                events.add("done");
            }

            @Override
            public void onClearAll() {
                events.add("clear");
            }

            @Override
            public void onClear() {
                events.add("del");
            }
        });
        edit.setText("12");
        edit.setSelection(1);
        // The key goes in at the cursor, so 12 with the cursor after the 1 becomes 152, and the
        // listener sees "text 152".
        edit.onKey("5");
        edit.setCursorEnd();
        edit.onKey(".");
        // A second point is refused, and no text event is sent for it.
        edit.onKey(".");
        edit.onKey("00");
        assertEquals("152.00", edit.getText().toString());
        // Delete reports del before the text change and removes the last character, leaving 152.0.
        edit.onKey(SystemKeyBoardEditText.KEY_DELETE);
        edit.onKey(SystemKeyBoardEditText.KEY_DONE);
        // Clear reports clear first and then the emptied text.
        edit.onKey(SystemKeyBoardEditText.KEY_CLEAR);
        assertEquals("", edit.getText().toString());
        assertEquals(List.of("text 152", "text 152.", "text 152.00", "del", "text 152.0", "done", "clear", "text "), events);
    }
}
