package com.lorneza.app.view.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Post text folded to a few lines, unfolded and folded again by tapping it; each occurrence of a
 * given link text (a stock) is a link that reports the text and its index in the list.
 */
public class ExpandableTextView extends AppCompatTextView {
    static final int COLLAPSED_LINES = 5;

    private OnLinkClickListener mLinkClickListener;
    private boolean mExpanded;
    private boolean mLinkClicked;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            if (mLinkClicked) {
                mLinkClicked = false;
                return;
            }
            setExpanded(!mExpanded);
        });
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        this.mLinkClickListener = listener;
    }

    /** Shows the content folded, with every occurrence of each link text made clickable. */
    public void setContent(String content, List<String> links) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                String link = links.get(i);
                if (TextUtils.isEmpty(link)) {
                    continue;
                }
                int from = text.toString().indexOf(link);
                while (from >= 0) {
                    text.setSpan(new LinkSpan(link, i), from, from + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = text.toString().indexOf(link, from + link.length());
                }
            }
        }
        setExpanded(false);
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class LinkSpan extends ClickableSpan {
        private final String url;
        private final int pos;

        LinkSpan(String url, int pos) {
            this.url = url;
            this.pos = pos;
        }

        @Override
        public void onClick(@NonNull View widget) {
            mLinkClicked = true;
            if (mLinkClickListener != null) {
                mLinkClickListener.onLinkClickListener(url, pos);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(String url, int pos);
    }
}
