/*
 * Shows seven fee values of a FundDetailInfo in text views inside a pull-to-refresh layout. The
 * fragment loads nothing itself: a pull asks a parent TradeFundRuleDetailFragment to request data,
 * and that data comes back through bindFundDetail. bindFundDetail fills the texts and ends the
 * refresh. onActivityCreated runs findViews then initViews, but not initData, and bindFundDetail
 * needs findViews to have run, since it uses the refresh layout and every text view.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class TradeFundManageRateFragment extends BaseContentFragment {

    public TextView subFeeText;
    public TextView redeemFeeText;
    public TextView manageFeeText;
    public TextView custodyFeeText;//托管费
    public TextView trusteeFeeText;
    public TextView performanceFeeText;
    public TextView administrativeFeeText;
    /**
     * Set up for pull to refresh only; load more is turned off in findViews.
     */
    public SmartRefreshLayout refreshLayout;


    @Override
    public void findViews(View view) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.b5q);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // Only a parent of type TradeFundRuleDetailFragment is asked to reload. With any other
        // parent, or none, nothing is requested, and the refresh stays running until
        // bindFundDetail is next called.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            Fragment parent = getParentFragment();
            if (parent instanceof TradeFundRuleDetailFragment) {
                ((TradeFundRuleDetailFragment) parent).requestData();
            }
        });
        // Each text view is found through the fragment's own findViewById, not the passed view, so
        // the layout must already be attached.
        subFeeText = (TextView) findViewById(R.id.bta);
        redeemFeeText = (TextView) findViewById(R.id.bnh);
        manageFeeText = (TextView) findViewById(R.id.bj6);
        custodyFeeText = (TextView) findViewById(R.id.bj9);
        trusteeFeeText = (TextView) findViewById(R.id.bva);
        performanceFeeText = (TextView) findViewById(R.id.bly);
        administrativeFeeText = (TextView) findViewById(R.id.bmm);
    }


    /**
     * Empty: all content arrives through bindFundDetail.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * Empty, and this class's onActivityCreated does not call it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundManageRateFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundManageRateFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundManageRateFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundManageRateFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gt, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundManageRateFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundManageRateFragment");
        return view;
    }

    /**
     * Unlike the share fragment, this one runs only findViews and initViews here; initData is not
     * called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * Ends the refresh before the null check, so an empty result still stops the spinner. A null
     * result leaves the previous fee texts unchanged.
     */
    public void bindFundDetail(FundDetailInfo fundDetailInfo) {
        refreshLayout.finishRefresh();
        if (fundDetailInfo == null) {
            return;
        }
        // Each getter feeds one text view as is; no formatting or fallback is applied to its
        // value.
        subFeeText.setText(fundDetailInfo.getCost_sub());
        redeemFeeText.setText(fundDetailInfo.getCost_red());
        manageFeeText.setText(fundDetailInfo.getCost_manage());
        custodyFeeText.setText(fundDetailInfo.getCost_bailee());
        trusteeFeeText.setText(fundDetailInfo.getCost_trustee());
        performanceFeeText.setText(fundDetailInfo.getCost_performance());
        administrativeFeeText.setText(fundDetailInfo.getCost_administrative());
    }


    /**
     * The lifecycle overrides below only wrap the super calls with NetworkBench session reporting.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundManageRateFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundManageRateFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundManageRateFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundManageRateFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundManageRateFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundManageRateFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundManageRateFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundManageRateFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundManageRateFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundManageRateFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
