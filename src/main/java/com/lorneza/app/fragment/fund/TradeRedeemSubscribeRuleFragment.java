/*
 * Shows either the redemption or the subscription rules of a fund: a three-step timeline of dates
 * and labels, a rule text, and a list of examples. isRedeem is read once from the arguments in
 * onCreate and selects every field and label used. The data arrives through showRuleInfo, which
 * also ends the pull-to-refresh. Pulling down asks the parent TradeFundRuleDetailFragment to
 * request the data again, and initData loads nothing itself.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.TradeFundRuleExampleAdapter;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.view.TradeFundRuleStepView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class TradeRedeemSubscribeRuleFragment extends BaseContentFragment {
    public SmartRefreshLayout refreshLayout;
    public TradeFundRuleStepView stepView;
    public TextView ruleTextView;
    public TradeFundRuleExampleAdapter exampleAdapter;
    /**
     * Defaults to false, meaning subscription, when there are no arguments or the
     * "trade.fund.is_redeem" key is absent.
     */
    public boolean isRedeem;

    @Override
    public void findViews(View view) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.b5q);
        stepView = (TradeFundRuleStepView) findViewById(R.id.bzd);
        ruleTextView = (TextView) findViewById(R.id.bno);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.b0k);
        // One adapter is created per findViews call; its rows are replaced on each showRuleInfo.
        exampleAdapter = new TradeFundRuleExampleAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(exampleAdapter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Only refresh is enabled; load-more is off because the examples come complete in one
        // response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // pulling to refresh reloads the data through the parent fragment
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            Fragment fragment = getParentFragment();
            // Under any other parent the pull starts no request.
            if (fragment instanceof TradeFundRuleDetailFragment) {
                TradeFundRuleDetailFragment detailFragment = (TradeFundRuleDetailFragment) fragment;
                detailFragment.requestData();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding runs here because the view exists only after onCreateView. initViews needs
        // refreshLayout to be bound first.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeRedeemSubscribeRuleFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read in onCreate so the flag is set before any showRuleInfo call picks its fields.
            isRedeem = bundle.getBoolean("trade.fund.is_redeem", false);
        }

        NBSFragmentSession.fragmentOnCreateEnd(TradeRedeemSubscribeRuleFragment.class.getName());
    }

    /**
     * Left empty: the data comes from outside through showRuleInfo.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeRedeemSubscribeRuleFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeRedeemSubscribeRuleFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gy, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeRedeemSubscribeRuleFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeRedeemSubscribeRuleFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeRedeemSubscribeRuleFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeRedeemSubscribeRuleFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeRedeemSubscribeRuleFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeRedeemSubscribeRuleFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeRedeemSubscribeRuleFragment");
    }

    public void showRuleInfo(FundDetailInfo data) {
        // Called before the null check so the refresh spinner stops even when no data arrives.
        refreshLayout.finishRefresh();
        if (data == null) return;
        // Each pair picks the redemption or the subscription counterpart. With isRedeem true, step
        // 1 gets getInternal_red_end_t() and the R.string.a3v label; with false,
        // getInternal_sub_end_t() and R.string.a3w.
        String date1 = isRedeem ? data.getInternal_red_end_t() : data.getInternal_sub_end_t();
        String date2 = isRedeem ? data.getInternal_red_confirm_t() : data.getInternal_sub_confirm_t();
        String date3 = isRedeem ? data.getInternal_red_complete_t() : data.getInternal_sub_complete_t();
        String t1 = isRedeem ? getContext().getString(R.string.a3v) : getContext().getString(R.string.a3w);
        String t2 = isRedeem ? getContext().getString(R.string.a3s) : getContext().getString(R.string.a3k);
        String t3 = isRedeem ? getContext().getString(R.string.a3q) : getContext().getString(R.string.a3m);
        String rule = isRedeem ? data.getInternal_red_rule() : data.getInternal_sub_rule();
        stepView.setStep1Text(date1, t1);
        stepView.setStep2Text(date2, t2);
        stepView.setStep3Text(date3, t3);
        ruleTextView.setText(rule);
        // clearAddAll replaces the example rows with the list for the current mode.
        exampleAdapter.clearAddAll(isRedeem ? data.getInternal_red_rule_list() : data.getInternal_sub_rule_list());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeRedeemSubscribeRuleFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeRedeemSubscribeRuleFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeRedeemSubscribeRuleFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeRedeemSubscribeRuleFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeRedeemSubscribeRuleFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
