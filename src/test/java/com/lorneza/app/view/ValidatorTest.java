/*
 * Checks Validator's nickname and username rules on TextViews built by the text helper.
 */
package com.lorneza.app.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    private TextView text(String s) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText(s);
        return view;
    }

    @Test
    public void nicknameCountsIdeographsTwiceAndRejectsOtherCharacters() {
        // 20 Latin letters pass and 21 fail, so the limit is 20 units.
        assertTrue(Validator.validateNickname(text("abcdefghijklmnopqrst")));
        assertFalse(Validator.validateNickname(text("abcdefghijklmnopqrstu")));
        // Ten ideographs count as 20 units and pass, while one more letter makes 21 and fails.
        assertTrue(Validator.validateNickname(text("\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d")));
        assertFalse(Validator.validateNickname(text("\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2da")));
        // A space is not an allowed character.
        assertFalse(Validator.validateNickname(text("ab cd")));
        // A null view is rejected rather than throwing.
        assertFalse(Validator.validateNickname(null));
    }

    @Test
    public void usernameIsAMobileNumberOrAnEmail() {
        // Spaces around the number do not make it fail, and a number starting with 12 is rejected
        // where 13 passes.
        assertTrue(Validator.validateUsername(text(" 13812345678 ")));
        assertFalse(Validator.validateUsername(text("12812345678")));
        assertTrue(Validator.validateUsername(text("a@b.com")));
        assertFalse(Validator.validateUsername(text("a@")));
    }
}
