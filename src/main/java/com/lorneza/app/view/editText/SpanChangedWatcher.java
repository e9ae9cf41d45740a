package com.lorneza.app.view.editText;

import android.text.Spannable;

/** Told when a span leaves the text of an SpXEditText, for instance when its text is deleted. */
public interface SpanChangedWatcher {
    void onSpanRemoved(Spannable text, Object what, int start, int end);
}
