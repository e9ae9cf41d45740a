package app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/** A {@link SpannableStringBuilder} that appends a piece of text with one style over just that piece. */
public class SpanBuilder extends SpannableStringBuilder {

    public SpanBuilder() {
        super();
    }

    public SpanBuilder(CharSequence text) {
        super(text == null ? "" : text);
    }

    /** Starts with text styled by span. */
    public SpanBuilder(CharSequence text, Object span) {
        this();
        appendWithSpan(text, span);
    }

    public SpanBuilder appendText(CharSequence text) {
        append(text == null ? "" : text);
        return this;
    }

    /** Appends text with span covering exactly that text. */
    public SpanBuilder appendWithSpan(CharSequence text, Object span) {
        int start = length();
        append(text == null ? "" : text);
        if (span != null) {
            setSpan(span, start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder appendSpan(CharSequence text, Object span) {
        return appendWithSpan(text, span);
    }
}
