/*
 * Makes every editable text of the field carry a SpanWatcher, which reports each span removal to
 * the registered SpanChangedWatcher. A TextWatcher works alongside it. Before a change, it records
 * each stock label whose text the change will partly or wholly remove. After the change, it
 * deletes what is left of those labels together with their spans. The list of cut labels is the
 * state the two callbacks share.
 */
package com.lorneza.app.view.editText;

import android.content.Context;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A post editor whose stock labels (StockLabelSpan) are single units: deleting any part of a label
 * deletes all of it. The SpanChangedWatcher is told of every span that leaves the text.
 */
public class SpXEditText extends AppCompatEditText {
    private SpanChangedWatcher spanWatcher;
    /**
     * Filled in beforeTextChanged and emptied in afterTextChanged of the same edit.
     */
    private final List<StockLabelSpan> cut = new ArrayList<>();

    public SpXEditText(Context context) {
        this(context, null);
    }

    public SpXEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SpXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final SpanWatcher watcher = new SpanWatcher() {
            @Override
            public void onSpanAdded(Spannable text, Object what, int start, int end) {
            }

            @Override
            public void onSpanRemoved(Spannable text, Object what, int start, int end) {
                // Skips the removal of the watcher itself, which is not a content span.
                if (spanWatcher != null && what != this) {
                    spanWatcher.onSpanRemoved(text, what, start, end);
                }
            }

            @Override
            public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
            }
        };
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                SpannableStringBuilder text = new SpannableStringBuilder(source);
                // Covering the whole text with inclusive ends keeps the watcher spanning text
                // typed at either edge.
                text.setSpan(watcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return text;
            }
        });
        // Setting the current text again passes it through the factory, so text set by the super
        // constructor also gets the watcher.
        setText(getText());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count > 0 && s instanceof Spanned) {
                    for (StockLabelSpan span : ((Spanned) s).getSpans(start, start + count, StockLabelSpan.class)) {
                        Spanned spanned = (Spanned) s;
                        // a label is cut when the change takes part of its text, not when it only touches its edge
                        if (spanned.getSpanStart(span) < start + count && spanned.getSpanEnd(span) > start) {
                            // Example: a label spans 4 to 12; deleting 12 to 13 gives start 12,
                            // the end check 12 > 12 fails and the label stays, while deleting 11
                            // to 12 cuts it.
                            cut.add(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cut.isEmpty()) {
                    return;
                }
                // Copied and cleared first, because the deletes below change the text again and
                // re-enter these callbacks.
                List<StockLabelSpan> spans = new ArrayList<>(cut);
                cut.clear();
                for (StockLabelSpan span : spans) {
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    // A negative start means the label's span already left the text during the
                    // edit, so nothing is left to delete.
                    if (start >= 0) {
                        s.removeSpan(span);
                        // The span is removed before its text, so the delete's own
                        // beforeTextChanged no longer finds it.
                        if (end > start) {
                            s.delete(start, end);
                        }
                    }
                }
            }
        });
    }

    public void setSpanWatcher(SpanChangedWatcher watcher) {
        this.spanWatcher = watcher;
    }
}
