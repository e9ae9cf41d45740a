package com.lorneza.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dlb.app.R;
import com.google.android.material.tabs.TabLayout;
import com.lorneza.app.fragment.trade.TradeBaseModuleFragment;
import com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment;
import com.lorneza.app.fragment.trade.TradePortfolioFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.TabLayoutManager;

import app.util.TradePasswordChecker;

/**
 * Trade home (bottom tab 2 for an opened account): positions and today's orders as child tabs.
 * The children call back into it for the trade password check, the quote-connection state and
 * their tip text. Arguments: "SelectedTabIndex" (0 positions, 1 orders), or "curTab" = "today".
 */
public class TradeFragment extends TradeBaseModuleFragment {

    public static final int TAB_POSITIONS = 0;
    public static final int TAB_ORDERS = 1;

    public TabLayout tabLayout;
    public TabLayoutManager tabManager;
    public TextView tipsView;
    public int curTab;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.g6, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
        tabLayout = view.findViewById(R.id.b8j);
        ViewStub stub = view.findViewById(R.id.c1c);
        stub.setLayoutResource(R.layout.m8);
        tipsView = (TextView) stub.inflate();
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        curTab = getSession().getInt(TAG + "_tab", TAB_POSITIONS);
        Bundle args = getArguments();
        if (args != null) {
            if (TextUtils.equals(args.getString("curTab"), "today")) {
                curTab = TAB_ORDERS;
            }
            curTab = args.getInt("SelectedTabIndex", curTab);
        }
        initTabs();
    }

    /** Builds the positions and orders tabs and opens curTab. */
    public void initTabs() {
        tabManager = new TabLayoutManager(getChildFragmentManager(), R.id.qg, tabLayout);
        tabManager.addTab(TAB_POSITIONS, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.trade_tab_positions),
                TradePortfolioFragment.class, null, false);
        tabManager.addTab(TAB_ORDERS, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.trade_tab_orders),
                TradeOrdersOfTodayFragment.class, null, false);
        tabManager.setOnTabSelectedListener(new TabLayoutManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position, CharSequence text) {
                curTab = position;
            }
        });
        tabManager.setCurrentTab(curTab);
    }

    /** Runs the action once the trade password (or fingerprint) check passes. */
    public void checkAndRun(TradePasswordChecker.ActionCallback callback, boolean showAgreement) {
        new TradePasswordChecker(getContext(), getChildFragmentManager())
                .requireTradeAuth(getContext(), callback, showAgreement, true);
    }

    /** Shows "connecting" in the tips bar while the quote connection of the positions is down. */
    public void setLoading2(boolean connected) {
        if (tipsView == null) {
            return;
        }
        if (connected) {
            if (TextUtils.equals(tipsView.getText(), getString(R.string.trade_connecting))) {
                tipsView.setVisibility(View.GONE);
            }
        } else {
            tipsView.setText(R.string.trade_connecting);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /** The child keeps its tip text in the view's tag; it is shown in the home's tips bar. */
    public void showTips(TextView tipView) {
        Object tips = tipView.getTag();
        if (tipsView == null || tips == null) {
            return;
        }
        tipsView.setText(tips.toString());
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountSelected(User user) {
        if (user.getNew_account_status() != 1000) {
            setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
            return;
        }
        tipsView.setVisibility(View.GONE);
        int tab = curTab;
        tabManager.clear();
        tabManager.destroy();
        curTab = tab;
        initTabs();
    }

    @Override
    public void onDestroyView() {
        getSession().put(TAG + "_tab", curTab);
        if (tabManager != null) {
            tabManager.destroy();
        }
        super.onDestroyView();
    }
}
