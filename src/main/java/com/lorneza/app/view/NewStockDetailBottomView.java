/*
 * A bottom bar for a new-stock detail screen with two tappable areas, the self layout and the
 * share layout, both forwarded to a single OnClickActionListener. Each click is wrapped in the
 * NBSActionInstrumentation enter and exit calls and then tracked by the analytics helper. The self
 * text and tip below it are driven from outside through setSelfEnable and setSelfSelectAndText.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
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

public class NewStockDetailBottomView extends LinearLayout{
    public LinearLayout mShare;
    public LinearLayout mSelfLayout;
    public TextView mSelfText;
    public TextView mSelfTips;//自选提示文字
    /**
     * Taps are ignored while this is null; it is read at tap time, so it can be set after
     * inflation.
     */
    public OnClickActionListener listener;
    public NewStockDetailBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public NewStockDetailBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.nr,this);
        mShare = findViewById(R.id.aev);
        mSelfLayout = findViewById(R.id.abg);
        mSelfText = findViewById(R.id.fj);
        mSelfTips = findViewById(R.id.bnt);
        // The listener sits on the whole layout, not on mSelfText.
        mSelfLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != listener){
                    listener.onSelfClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != listener){
                    listener.onShareClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 自选、分享点击事件
     * @param listener
     */
    public void setOnClickActionListener(OnClickActionListener listener){
        this.listener = listener;
    }

    /**
     * 设置自选按钮的点击与否
     * @param enabled
     */
    public void setSelfEnable(boolean enabled){
        // Only the text's enabled state changes. mSelfLayout keeps its click listener, so taps
        // still reach onSelfClick.
        mSelfText.setEnabled(enabled);
    }

    /**
     * 设置文字选中状态
     * @param selected
     * @param text
     */
    public void setSelfSelectAndText(boolean selected,String text) {
        mSelfText.setSelected(selected);
        mSelfText.setText(text);
        // The tip depends on whether the passed text equals the string R.string.arm. A match shows
        // R.string.arp; any other text, including null, shows R.string.aro.
        if (TextUtils.equals(text,getContext().getString(R.string.arm))) {
            mSelfTips.setText(R.string.arp);
        }else{
            mSelfTips.setText(R.string.aro);
        }
    }

    /**
     * Implemented by the screen that owns this bar; both methods are called on the main thread
     * from the click handlers.
     */
    public interface OnClickActionListener{
        void onSelfClick();
        void onShareClick();
    }
}
