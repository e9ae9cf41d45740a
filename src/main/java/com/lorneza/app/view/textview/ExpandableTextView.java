/*
 * setContent wraps the text in a SpannableString, marks each listed link with a ClickableSpan that
 * reports that link and its list index, and shows the result collapsed. The view's click listener
 * flips the expanded flag, switching between COLLAPSED_LINES and no line limit. New content always
 * starts collapsed again.
 */
package com.lorneza.app.view.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A post's text: each given link text (a stock's label) found in it is clickable and reported with
 * its index in the list; the text shows COLLAPSED_LINES lines until tapped, then all of it.
 */
public class ExpandableTextView extends AppCompatTextView {
    static final int COLLAPSED_LINES = 5;
    private OnLinkClickListener linkClickListener;
    private boolean expanded;

    public interface OnLinkClickListener {
        void onLinkClickListener(String url, int pos);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    /** The first occurrence of each link, searched after the previous one, becomes clickable. */
    public void setContent(String content, List<String> links) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        int from = 0;
        for (int i = 0; links != null && i < links.size(); i++) {
            final String link = links.get(i);
            if (link == null || link.isEmpty()) {
                continue;
            }
            // The search starts after the previous match, so links must appear in list order: with
            // links A then B and text "B A", A matches at 2, then B is searched from 3 and
            // skipped.
            int start = text.toString().indexOf(link, from);
            if (start < 0) {
                continue;
            }
            // pos is the index in the given list, not among the links found, so a skipped link
            // leaves a gap in the reported indexes.
            final int pos = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClickListener(link, pos);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Skipping super keeps the link color but drops the underline ClickableSpan
                    // would otherwise add.
                    ds.setColor(ds.linkColor);
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + link.length();
        }
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setText(text);
    }
}
