package com.lorneza.app.view.editText;

import android.content.Context;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Post editor in which each stock label is one piece: deleting part of a label deletes all of it,
 * and the span watcher hears when a label leaves the text.
 */
public class SpXEditText extends AppCompatEditText {
    private SpanChangedWatcher mSpanWatcher;

    private final SpanWatcher mWatcher = new SpanWatcher() {
        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (mSpanWatcher != null) {
                mSpanWatcher.onSpanRemoved(text, what, start, end);
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    };

    public SpXEditText(Context context) {
        super(context);
        init();
    }

    public SpXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeBrokenLabels(s);
                attachWatcher(s);
            }
        });
        attachWatcher(getText());
    }

    public void setSpanWatcher(SpanChangedWatcher watcher) {
        this.mSpanWatcher = watcher;
        attachWatcher(getText());
    }

    private void attachWatcher(Editable text) {
        if (text == null) {
            return;
        }
        text.removeSpan(mWatcher);
        text.setSpan(mWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /** A label whose text was cut into is removed whole. */
    static void removeBrokenLabels(Editable text) {
        for (StockLabelSpan label : text.getSpans(0, text.length(), StockLabelSpan.class)) {
            int start = text.getSpanStart(label);
            int end = text.getSpanEnd(label);
            if (start < 0 || end < start) {
                continue;
            }
            if (!label.getContent().contentEquals(text.subSequence(start, end))) {
                text.removeSpan(label);
                text.delete(start, end);
            }
        }
    }
}
