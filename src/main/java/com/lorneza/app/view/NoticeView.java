/*
 * Shows one line of notice text with optional "more" and close icons, and reports taps on the
 * text, the more icon and the close icon to a single listener. The close icon both hides the whole
 * notice and notifies the listener, and it does so only while closing is allowed.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;

public class NoticeView extends LinearLayout {

    public TextView mContent;
    public ImageView mMore;
    public ImageView mClose;

    /**
     * Both flags start false, so both icons are hidden until setHasMore or setCanClose turns them
     * on.
     */
    public boolean mHasMore;
    public boolean mCanClose;

    public OnActionClickListener onActionClickListener;

    public NoticeView(Context context) {
        super(context);
        initViews();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Each of the four constructors calls this once, which inflates the layout into this view and
     * binds the three children.
     */
    private void initViews() {
        inflate(getContext(), R.layout.ww, this);
        mContent = findViewById(R.id.bkn);
        mMore = findViewById(R.id.wg);
        mClose = findViewById(R.id.wf);

        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    onActionClickListener.onTextClick();
                }
            }
        });

        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    onActionClickListener.onMoreClick();
                }
            }
        });

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap while closing is not allowed is ignored. The icon is normally hidden
                // then anyway.
                if (mCanClose) {
                    // The notice hides itself before the listener runs, and the listener is called
                    // only when it is non-null.
                    NoticeView.this.setVisibility(GONE);
                    if (onActionClickListener != null) {
                        onActionClickListener.onCloseClick();
                    }
                }
            }
        });

        mMore.setVisibility(mHasMore ? VISIBLE : GONE);
        mClose.setVisibility(mCanClose ? VISIBLE : GONE);

    }

    /**
     * The text view also requests focus each time its text is set.
     */
    public void setText(String text) {
        mContent.setText(text);
        mContent.requestFocus();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mMore.setVisibility(mHasMore ? VISIBLE : GONE);
    }

    /**
     * Changing the flag updates both the icon's visibility and whether close taps are acted on.
     */
    public void setCanClose(boolean canClose) {
        mCanClose = canClose;
        mClose.setVisibility(mCanClose ? VISIBLE : GONE);
    }

    public void setOnActionListener(OnActionClickListener listener) {
        onActionClickListener = listener;
    }

    public interface OnActionClickListener {
        void onTextClick();

        void onCloseClick();

        void onMoreClick();
    }
}
