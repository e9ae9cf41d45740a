/*
 * Checks that ExpandableTextView.setContent turns each given label into a clickable span that
 * reports the label and its index in the list. It also checks that a click on the view lifts the
 * line limit from COLLAPSED_LINES to Integer.MAX_VALUE.
 */
package com.lorneza.app.view.textview;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stock labels inside a discussion post open their stock. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    @Test
    public void eachLabelFoundInOrderLinksToItsIndex() {
        ExpandableTextView view = new ExpandableTextView(RuntimeEnvironment.getApplication());
        List<String> clicked = new ArrayList<>();
        view.setLinkClickListener((url, pos) -> clicked.add(url + "@" + pos));
        // Labels are matched in list order. $A$ (0) takes the first $A$, $X$ (1) is absent and
        // links nothing, $B$ (2) comes next, and $A$ (3) takes the later $A$; $C$ is not in the
        // list, so three links result.
        view.setContent("buy $A$ then $B$, not $C$ again $A$", Arrays.asList("$A$", "$X$", "$B$", "$A$"));

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        for (ClickableSpan link : links) {
            link.onClick(view);
        }
        // getSpans gives no guaranteed order, so the recorded clicks are sorted before comparing.
        clicked.sort(null);
        assertEquals("[$A$@0, $A$@3, $B$@2]", clicked.toString());
        assertEquals(ExpandableTextView.COLLAPSED_LINES, view.getMaxLines());
        view.performClick();
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());
    }
}
