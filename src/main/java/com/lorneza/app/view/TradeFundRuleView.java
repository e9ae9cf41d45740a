/*
 * Groups a step view and a rate view for a fund's trading rules and fills both from one
 * FundDetailInfo in updateInfo. The detail link does nothing until both a listener and info have
 * been set; after that it passes the product code of the most recent info.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TradeFundRuleView extends ConstraintLayout {

    public TradeFundRuleStepView mTradeFundRuleStepView;
    public TradeFundRuleRateView mTradeFundRuleRateView;
    public FundDetailInfo mDetailInfo;
    public OnRuleDetailClickListener mOnRuleDetailClickListener;

    public TradeFundRuleView(Context context) {
        this(context, null);
    }

    public TradeFundRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xs, this);
        // Both the info and the listener must be set; otherwise the click is only reported to
        // analytics.
        findViewById(R.id.ag3).setOnClickListener(v-> {
            if (mDetailInfo == null || mOnRuleDetailClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mOnRuleDetailClickListener.jumpRuleDetail(mDetailInfo.getProduct_cd());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTradeFundRuleStepView = (TradeFundRuleStepView) findViewById(R.id.rk);
        mTradeFundRuleRateView = (TradeFundRuleRateView) findViewById(R.id.rj);
    }

    /**
     * Keeps info for the detail link, then fills three timeline steps and three rates. info must
     * not be null, because its getters are called at once.
     */
    public void updateInfo(FundDetailInfo info) {
        mDetailInfo = info;
        final String clearUpTime = info.getInternal_sub_end_t();//清算时间
        final String internal_sub_confirm_t = info.getInternal_sub_confirm_t();//确认时间
        final String internal_sub_complete_t = info.getInternal_sub_complete_t();//付款时间
        final String cost_sub = info.getCost_sub();//申购费率
        final String cost_red = info.getCost_red();//赎回费率
        // The minimum purchase amount is wrapped in string y before display, while the two fee
        // rates are shown as returned.
        final String min_subscription = getContext().getString(R.string.y,info.getMin_subscription());//起购金额

        // Each step pairs a time from the info with a fixed label string.
        mTradeFundRuleStepView.setStep1Text(clearUpTime,getContext().getString(R.string.a3w));
        mTradeFundRuleStepView.setStep2Text(internal_sub_confirm_t,getContext().getString(R.string.a3k));
        mTradeFundRuleStepView.setStep3Text(internal_sub_complete_t,getContext().getString(R.string.a3m));
        // Order matters: the minimum purchase goes to the first rate view, the subscription fee to
        // the second and the redemption fee to the third.
        mTradeFundRuleRateView.updateInfo(min_subscription,cost_sub,cost_red);
    }


    public interface OnRuleDetailClickListener {
        void jumpRuleDetail(String fundID);
    }

    public void setOnRuleDetailClickListener(OnRuleDetailClickListener listener) {
        this.mOnRuleDetailClickListener = listener;
    }
}
