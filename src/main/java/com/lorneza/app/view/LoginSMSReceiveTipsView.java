/*
 * A prompt that fills a string template with a phone number and asks whether an SMS arrived. Its
 * two buttons report the answer through OnSMSReceiveActionListener, and a click does nothing until
 * a listener has been set. updateTextContent can be called again at any time to refresh the text.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginSMSReceiveTipsView extends LinearLayout {
    public TextView mContentText;
    /**
     * Holds at most one listener, and each call to setOnSMSReceiveActionListener replaces it.
     */
    public OnSMSReceiveActionListener mListener;
    public LoginSMSReceiveTipsView(Context context) {
        this(context, null);
    }

    public LoginSMSReceiveTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginSMSReceiveTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xc, this);
        mContentText = (TextView) findViewById(R.id.bbr);
        // This button reports that the SMS cannot be received.
        findViewById(R.id.eg).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null){
                    mListener.onUnableToReceiveSMS();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This button reports that the SMS arrived.
        findViewById(R.id.fn).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null){
                    mListener.onAbleToReceiveSMS();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnSMSReceiveActionListener(OnSMSReceiveActionListener listener) {
        mListener = listener;
    }
    public void updateTextContent(CharSequence phoneNum){
        // With no number, the template is filled with an empty string and shown without any size
        // span.
        if (TextUtils.isEmpty(phoneNum)){
            String content = getResources().getString(R.string.b9w, "");
            mContentText.setText(content);
            return;
        }
        String content = getResources().getString(R.string.b9w, phoneNum);
        Spannable builder = new SpannableString(content);
        // Text from index 5 up to the first newline is set to 22 dp. The filled template must
        // therefore contain a newline after index 5, or the span range is invalid.
        builder.setSpan(new AbsoluteSizeSpan(22, true), 5, content.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentText.setText(builder);
    }
    public interface OnSMSReceiveActionListener {
        void onAbleToReceiveSMS();
        void onUnableToReceiveSMS();
    }
}
