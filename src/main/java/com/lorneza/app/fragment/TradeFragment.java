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
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.trade.CancelOrderTabFragment;
import com.lorneza.app.fragment.trade.TradeAccountRiskFragment;
import com.lorneza.app.fragment.trade.TradeBaseModuleFragment;
import com.lorneza.app.fragment.trade.TradeFrozenFundsFragment;
import com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradePortfolioFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.user.TransferToSaxo;
import com.lorneza.app.model.user.User;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.view.TabLayoutManager;
import com.lorneza.app.view.TradeMenuView;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.trade.CurrencyExchangeFragment;
import com.lorneza.app.fragment.trade.FundHistoryTabFragment;
import com.lorneza.app.fragment.trade.IBDividendFragment;
import com.lorneza.app.fragment.trade.OrderHistoryTabFragment;
import com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment;
import com.lorneza.app.fragment.trade.TradeAccountAnalysisHKFragment;
import com.lorneza.app.fragment.trade.TradeMyChecksFragment;

import app.util.UrlBuilder;
import app.util.WebUtils;

import app.util.TradePasswordChecker;

/**
 * Trade home (bottom tab 2 for an opened account): the account's assets over positions and today's
 * orders as child tabs. The children call back into it for the trade password check, the
 * quote-connection state, their tip text, the portfolio (PortfolioListener) and the order count
 * (TodayOrderListener). Arguments: "SelectedTabIndex" (0 positions, 1 orders), or "curTab" = "today".
 */
public class TradeFragment extends TradeBaseModuleFragment
        implements TradePortfolioFragment.PortfolioListener, TradeOrdersOfTodayFragment.TodayOrderListener, TradeMenuView.TradeMenuActionListener {

    public static final int TAB_POSITIONS = 0;
    public static final int TAB_ORDERS = 1;

    public TabLayout tabLayout;
    public TabLayoutManager tabManager;
    public TextView tipsView;
    public int curTab;
    public TextView totalAssetView;
    public TextView availCashView;
    public TextView rateView;
    public TradeMenuView menuView;
    /** The account's portfolio of the home's own load (the asset card, the rates, the account info). */
    public Portfolio portfolio;
    public RxApiRequest apiRequest = new RxApiRequest();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.trade_home, container, false);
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
        totalAssetView = view.findViewById(R.id.trade_total_asset);
        availCashView = view.findViewById(R.id.trade_avail_cash);
        rateView = view.findViewById(R.id.trade_rate);
        // the account's shortcuts (TradeMenuView): the set of the broker's screen type
        menuView = view.findViewById(R.id.trade_menu);
        menuView.inflateLayout(tradeSession.getBrokerType(), false);
        menuView.setActionListener(this);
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

    /** The positions tab loads the portfolio and feeds the asset card and the rates (PortfolioListener); on another
     *  tab the home loads it itself. */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (curTab == TAB_POSITIONS) {
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerType()), ApiService.class, false)
                .portfolio(tradeSession.getToken(), tradeSession.getTradeToken(), 0), true, new OnDataLoader<Portfolio>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Portfolio data) {
                if (isEnable()) {
                    updatePortfolio(data, false);
                    TradePortfolioFragment.showRates(rateView, data, tradeSession.getAccountType());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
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

    /** Shows "connecting" in the tips bar while the quote connection of the positions is down (any thread). */
    public void setLoading2(boolean connected) {
        if (tipsView == null) {
            return;
        }
        getUiHandler().post(() -> {
            if (!isEnable()) {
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
        });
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

    /** The asset card: total assets and available cash of the portfolio (cached or loaded). */
    @Override
    public void updatePortfolio(Portfolio portfolio, boolean cached) {
        if (totalAssetView == null) {
            return;
        }
        this.portfolio = portfolio;
        totalAssetView.setText(getString(R.string.trade_total_asset, portfolio.getTotal_asset_cash()));
        availCashView.setText(getString(R.string.trade_avail_cash, portfolio.getTotal_avail_cash()));
        // the card opens the account's assets, risk and cash (TradeAccountRiskFragment)
        totalAssetView.setOnClickListener(v -> onAccountInfo());
        // the available cash explains what is frozen (TradeFrozenFundsFragment, the home's dialog)
        availCashView.setOnClickListener(v -> TradeFrozenFundsFragment.newInstance(portfolio, false).show(getChildFragmentManager(), "frozen"));
    }

    @Override
    public void showNotice(TextView view) {
        showTips(view);
    }

    @Override
    public void updateRate(String rateText) {
        if (rateView != null) {
            rateView.setText(rateText);
        }
    }

    /** The home has no refresh indicator of its own; the positions list shows its loading state. */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void refresh() {
    }

    /** The orders tab's title carries today's order count. */
    @Override
    public void onOrdersCountChanged(int count) {
        TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(TAB_ORDERS);
        if (tab != null) {
            tab.setText(count > 0 ? getString(R.string.trade_tab_orders_count, count) : getString(R.string.trade_tab_orders));
        }
    }

    /** Tells once about a triggered stop order: the child reads the same session key before calling. */
    @Override
    public void onStopLimitOrder(Order order) {
        if (tipsView == null) {
            return;
        }
        tipsView.setText(getString(R.string.trade_stop_order_tip, order.getName()));
        tipsView.setVisibility(View.VISIBLE);
        getSession().saveBoolean(String.format("%s_orderNo_%s_stopLimit", tradeSession.getAccountId(), order.getOrder_no()), true);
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
        portfolio = null;
        initData(null);
    }

    @Override
    public void onDestroyView() {
        getSession().put(TAG + "_tab", curTab);
        apiRequest.unAllSubscription();
        if (tabManager != null) {
            tabManager.destroy();
        }
        super.onDestroyView();
    }

    // The shortcuts of the menu (TradeMenuView): each opens the app's screen or page for it.
    @Override public void onBuy() { openTicket("B"); }
    @Override public void onSell() { openTicket("S"); }
    @Override public void onCancel() { setContentFragment(CancelOrderTabFragment.class, null); }

    /** The account's assets, risk and cash, once the portfolio is in. */
    @Override
    public void onAccountInfo() {
        if (portfolio != null) {
            Bundle args = new Bundle();
            args.putParcelable("portfolio", portfolio);
            setContentFragment(TradeAccountRiskFragment.class, args);
        }
    }

    /** The order ticket on the side ("B" buy, "S" sell); the user picks the stock there. */
    public void openTicket(String bsFlag) {
        Bundle args = new Bundle();
        args.putString("bsflag", bsFlag);
        setContentFragment(TradePlaceFragment.class, TradePlaceFragment.class.getName(), args);
    }

    @Override public void onCashOut() { WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_out.html"), false); }
    @Override public void onCashIn() { WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html"), false); }
    // shown only with userCashShow, which the home never passes: the first commit gives no screen for it
    @Override public void onMoneyTransfer() { }

    /** The futures account: switch to it when opened, else its opening page (AccountSwitchFragment); the home then shows it. */
    @Override
    public void onAccountFUGuide() {
        AccountSwitchFragment dialog = AccountSwitchFragment.newInstance();
        dialog.setStage(AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade);
        dialog.setListener(() -> setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2));
        dialog.show(getChildFragmentManager(), "AccountSwitchFragment");
    }

    /** The stock transfer: the user's H5 transfer page (transfer_to_saxo). */
    @Override
    public void onStockTransfer() {
        TransferToSaxo transfer = tradeSession.getUser().getTransfer_to_saxo();
        if (transfer != null && !TextUtils.isEmpty(transfer.getTransfer_url())) {
            WebUtils.openWeb(getContext(), "", transfer.getTransfer_url(), false);
        }
    }

    @Override public void onOrderHistory() { setContentFragment(OrderHistoryTabFragment.class, null); }
    @Override public void onDividend() { setContentFragment(IBDividendFragment.class, null); }
    @Override public void onFundDetail() { setContentFragment(FundHistoryTabFragment.class, null); }
    @Override public void onIPO() { setContentFragment(IPOFragment.class, IPOFragment.class.getName(), null, 8); }
    @Override public void onAccountAnalysis() { setContentFragment(tradeSession.getBrokerType() == 1 ? TradeAccountAnalysisHKFragment.class : TradeAccountAnalysisFragment.class, null); }
    @Override public void onSwap() { setContentFragment(CurrencyExchangeFragment.class, null); }
    @Override public void onMyChecks() { setContentFragment(TradeMyChecksFragment.class, null); }
}
