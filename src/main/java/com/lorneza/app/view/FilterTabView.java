/*
 * Two-tab header: the left tab stands for tab type 3 and the right tab for type 5, and each shows
 * a name, a status line and a countdown. initViews inflates the layout, gives each countdown its
 * own formatter and finish callback, and wires the clicks so the clicked tab becomes selected and
 * is drawn on top. A single OnTabSelectedListener gets onSelected when the user switches tabs and
 * onFinish when either countdown ends. selectTab changes the selection without notifying that
 * listener. updateViews fills either side from a Header.Item and restarts that side's countdown.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Header;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FilterTabView extends LinearLayout{

    public View mLeftLayout;
    public TextView mLeftName;
    public TextView mLeftStatus;
    public CountDownTextView mLeftTime;
    public View mRightLayout;
    public TextView mRightName;
    public TextView mRightStatus;
    public CountDownTextView mRightTime;

    public OnTabSelectedListener mOnTabSelectedListener;

    public FilterTabView(Context context) {
        super(context);
        initViews();
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor ends here, so the child views exist and are wired before any other method
     * can use them.
     */
    private void initViews(){
        // Inflating with this as the root adds the layout's views as children of this
        // LinearLayout, which the findViewById calls below depend on.
        ViewGroup.inflate(getContext(), R.layout.lz, this);

        mLeftLayout = findViewById(R.id.a8r);
        mLeftName = (TextView) findViewById(R.id.bej);
        mLeftTime = (CountDownTextView) findViewById(R.id.bel);
        mLeftStatus = (TextView) findViewById(R.id.bek);

        mRightLayout = findViewById(R.id.a8t);
        mRightName = (TextView) findViewById(R.id.bem);
        mRightTime = (CountDownTextView) findViewById(R.id.beo);
        mRightStatus = (TextView) findViewById(R.id.ben);

        mLeftTime.setFormatZh(false);
        mRightTime.setFormatZh(false);
        // Under one day, the formatter shows zero-padded hours, minutes and seconds; for example,
        // 0 days, 1 h, 2 min and 5 s gives "01:02:05". From one day up, it shows only the day
        // count with a suffix, so 2 days and 3 hours gives "2天".
        mLeftTime.setOnFormatListener(new CountDownTextView.OnFormatListener() {
            @Override
            public String onFormat(long days, long hours, long minutes, long seconds) {
                if (days <= 0) {
                    return String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    return String.format("%d天", days);
                }
            }
        });
        // Same rule as the left countdown, installed as a separate listener instance.
        mRightTime.setOnFormatListener(new CountDownTextView.OnFormatListener() {
            @Override
            public String onFormat(long days, long hours, long minutes, long seconds) {
                if (days <= 0) {
                    return String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    return String.format("%d天", days);
                }
            }
        });

        // tab 3 is the left tab, tab 5 the right one
        mRightTime.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onFinish(5);
                }
            }
        });
        mLeftTime.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onFinish(3);
                }
            }
        });

        // The listener hears onSelected only when this tab goes from unselected to selected;
        // clicking the tab that is already current just reapplies the same state.
        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!mLeftLayout.isSelected()) {
                    if (mOnTabSelectedListener != null) {
                        mOnTabSelectedListener.onSelected(3);
                    }
                }
                // Both flags are set explicitly so the two tabs stay mutually exclusive, and the
                // chosen tab is raised above its sibling in drawing order.
                mLeftLayout.setSelected(true);
                mRightLayout.setSelected(false);
                mLeftLayout.bringToFront();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!mRightLayout.isSelected()) {
                    if (mOnTabSelectedListener != null) {
                        mOnTabSelectedListener.onSelected(5);
                    }
                }
                // Mirrors the left click: the right tab becomes selected, the left one is cleared,
                // and the right one is raised.
                mLeftLayout.setSelected(false);
                mRightLayout.setSelected(true);
                mRightLayout.bringToFront();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener){
        this.mOnTabSelectedListener = tabSelectedListener;
    }

    /**
     * Selects a tab from code and never calls the listener; only 3 and 5 are recognised, and any
     * other value leaves both tabs unchanged.
     */
    public void selectTab(int tabType){
        if(tabType == 3){
            mLeftLayout.setSelected(true);
            mRightLayout.setSelected(false);
            mLeftLayout.bringToFront();
        }else if(tabType == 5){
            mLeftLayout.setSelected(false);
            mRightLayout.setSelected(true);
            mRightLayout.bringToFront();
        }
    }

    /**
     *更新数据显示
     * */
    public void updateViews(Header.Item myFilter,Header.Item freeTry){
        // A null item leaves that side's texts and countdown untouched, so each side can be
        // updated on its own.
        if(myFilter != null){
            mLeftName.setText(R.string.a4u);
            // A status equal to "close" picks one status text and tip pair; any other value,
            // including null, picks the other pair.
            mLeftStatus.setText(TextUtils.equals(myFilter.getStatus(), "close") ?
                    R.string.a4e : R.string.a4f);
            mLeftTime.setTips(getResources().getString(TextUtils.equals(myFilter.getStatus(), "close")
                    ? R.string.a4h: R.string.a4g));
            // The long literal makes the product a long number of milliseconds; for example, 3725
            // seconds becomes 3,725,000 ms, which the formatter shows as "01:02:05".
            mLeftTime.starTimeByMillisInFuture(myFilter.getSeconds()*1000l);
        }

        if(freeTry != null){
            mRightName.setText(R.string.byu);
            mRightStatus.setText(TextUtils.equals(freeTry.getStatus(), "close") ? R.string.a4e : R.string.a4f);
            mRightTime.setTips(getResources().getString(TextUtils.equals(freeTry.getStatus(), "close")
                    ? R.string.a4h: R.string.a4g));
            // The right tab follows the same close/open choice and seconds-to-milliseconds rule as
            // the left.
            mRightTime.starTimeByMillisInFuture(freeTry.getSeconds()*1000l);
        }
    }

    /**
     * onFinish can fire for a tab that is not currently selected, because both countdowns run
     * regardless of selection.
     */
    public interface OnTabSelectedListener{
        void onFinish(int tabType);
        void onSelected(int tabType);
    }
}
