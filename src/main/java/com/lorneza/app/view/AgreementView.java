/*
 * A banner with a text, an optional arrow and an optional close icon, whose clicks go to an
 * OnActionClickListener. Both the text and the arrow report onTextClick. The close icon hides the
 * banner first and then reports onCloseClick. setShowArrow and setShowClose switch those parts
 * between VISIBLE and GONE.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提示客户去协议签署的控件
 */

public class AgreementView extends LinearLayout {
    public TextView mText;
    public TextView mArrow;
    public ImageView mClose;
    /**
     * Read at click time, so it may be set or replaced at any point after construction. While it
     * is null, text and arrow clicks do nothing.
     */
    public OnActionClickListener onActionClickListener;

    public AgreementView(Context context) {
        super(context);
        initViews();
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.wc, this);
        mText = (TextView) findViewById(R.id.ba3);
        mArrow = (TextView) findViewById(R.id.ba_);
        mClose = (ImageView) findViewById(R.id.ud);

        // Clicks on the text and on the arrow below lead to the same onTextClick callback.
        mText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onActionClickListener != null) {
                    onActionClickListener.onTextClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mArrow.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onActionClickListener != null) {
                    onActionClickListener.onTextClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hidden before the callback runs, so the banner closes even when no listener is
                // set.
                setVisibility(GONE);
                if (onActionClickListener != null) {
                    onActionClickListener.onCloseClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setText(int resID) {
        mText.setText(resID);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden arrow or close icon takes no layout space.
     */
    public void setShowArrow(boolean isShow) {
        mArrow.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setShowClose(boolean isShow) {
        mClose.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setActionListener(OnActionClickListener listener) {
        onActionClickListener = listener;
    }

    public interface OnActionClickListener {
        void onCloseClick();

        void onTextClick();
    }
}
