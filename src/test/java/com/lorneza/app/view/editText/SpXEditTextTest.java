/*
 * Inserts a StockLabelSpan for a stock into an SpXEditText between plain text, then deletes one
 * character inside the label. It checks that the whole label text goes and that the span watcher
 * reports the label's identifier.
 */
package com.lorneza.app.view.editText;

import static org.junit.Assert.assertEquals;

import android.text.Editable;

import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stock labels in the post editor are deleted whole and reported by their identifier. */
@RunWith(RobolectricTestRunner.class)
public class SpXEditTextTest {

    @Test
    public void cuttingIntoALabelDeletesAllOfItAndReportsIt() {
        SpXEditText editor = new SpXEditText(RuntimeEnvironment.getApplication());
        List<String> removed = new ArrayList<>();
        editor.setSpanWatcher((text, what, start, end) -> {
            if (what instanceof StockLabelSpan) {
                removed.add(((StockLabelSpan) what).getIdentifier());
            }
        });
        StockLabelSpan label = new StockLabelSpan.Builder()
                .stock(new Stock("Tencent", "00700", "HK"))
                .identifierKey("00700")
                .build();
        // The label's text is the stock name and code, with the code in brackets and the whole
        // wrapped in dollar signs.
        assertEquals("$Tencent(00700)$", label.getContent());

        Editable text = editor.getText();
        text.append("look ");
        text.append(label);
        text.append(" now");
        // The text ends with " now", so the range length-5 to length-4 is the label's closing $.
        // Removing it drops the whole label and leaves the two spaces.
        text.delete(text.length() - 5, text.length() - 4);

        assertEquals("look  now", editor.getText().toString());
        assertEquals("[00700]", removed.toString());
    }
}
