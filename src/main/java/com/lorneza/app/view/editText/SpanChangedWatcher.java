package com.lorneza.app.view.editText;

import android.text.Spannable;

/** Told when a span (such as a stock label) leaves the edited text. */
public interface SpanChangedWatcher {
    void onSpanRemoved(Spannable text, Object what, int start, int end);
}
