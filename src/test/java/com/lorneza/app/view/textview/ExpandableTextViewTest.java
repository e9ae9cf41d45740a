package com.lorneza.app.view.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    @Test
    public void everyMentionLinksToItsIndexAndTapsToggleFolding() {
        ExpandableTextView view = new ExpandableTextView(RuntimeEnvironment.getApplication());
        List<String> clicks = new ArrayList<>();
        view.setLinkClickListener((url, pos) -> clicks.add(url + "@" + pos));
        view.setContent("A and B, then A again", Arrays.asList("A", "B", ""));

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        for (ClickableSpan link : links) {
            link.onClick(view);
        }
        clicks.sort(null);
        assertEquals(Arrays.asList("A@0", "A@0", "B@1"), clicks);

        view.performClick();
        assertFalse(view.isExpanded());
        view.performClick();
        assertTrue(view.isExpanded());
    }
}
