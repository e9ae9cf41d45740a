/*
 * Drives the order-entry screen for buying or selling a single instrument: it takes the
 * instrument, side and asset type from the arguments, shows live quotes, and turns the price and
 * quantity typed into calcView into an order request. onCreate reads the arguments and trade
 * settings. onActivityCreated runs findViews, initViews and setupTabs in that order. Each onStart
 * reloads the fund and position data (availFund), the close warning and the cached instrument,
 * then subscribes quoteSubscriber to live streams. Those quote callbacks and the portfolio
 * response rewrite the shared stock and availFund fields, which feed the calcView summary and the
 * submit button state. A submit passes through validateOrder, isPriceValid, isQtyValid and
 * checkAvailableCash. It then goes to checkOrder, which may make a server check and show a finance
 * prompt, then to a confirmation dialog, and last to placeOrder, which can re-authenticate and
 * retry on certain cancel codes.
 */
package com.lorneza.app.fragment.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.open.AccountUpgradeFragment;
import com.lorneza.app.fragment.quote.SearchFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.model.trade.CancelOrder;
import com.lorneza.app.model.trade.CloseWarning;
import com.lorneza.app.model.trade.Derivative;
import com.lorneza.app.model.trade.OrderCheck;
import com.lorneza.app.model.trade.OrderResult;
import com.lorneza.app.model.trade.StockRisk;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.utils.QuoteDialog;
import com.lorneza.app.view.CashTipsView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.OrderConfirmationView;
import com.lorneza.app.view.TabLayoutManager;
import com.lorneza.app.view.TradePlaceCalcView;
import com.lorneza.app.view.WarningView;
import com.lorneza.app.view.span.TextLinkSpan;
import com.lorneza.app.view.theme.SubmitBtnThemed;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.TradeTypeAdapter;
import app.util.AssetsUtils;
import app.util.DateUtil;
import app.util.ToastUtils;
import app.util.TradeCalc;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import app.util.WebUtils;

/**
 * 买卖下单
 */
@NBSInstrumented
public class TradePlaceFragment extends BaseContentFragment implements TradeBrokersListFragment.OnPriceClickListener, TradePortfolioListFragment.PortfolioActionListener, ConnectionListener {

    /**
     * Static, so it outlives this instance: once a closable warning is closed, showCloseWarning
     * keeps the close warning GONE for every later instance in the same process.
     */
    public static boolean closeWarningHidden;

    /**
     * Runs the cache lookup in loadStock off the UI thread; it is cancelled in onDestroyView so a
     * late result cannot touch destroyed views.
     */
    public BackgroundTask stockLoader;
    public BaseTheme theme;
    public CommonLoadingDialog loadingDialog;
    public TradeSettings tradeSettings;
    /**
     * Null when there is no stock. isMarketPrice treats null as "not market", so validateOrder
     * still checks the price in that case. onPriceNumChange reads getCode() directly on the
     * broker-type-1 HK path and therefore expects a value there.
     */
    public TradeSettings.Type orderType;
    /**
     * Set just before the derivative agreement page is opened with request code 200.
     * onActivityResult needs it to be true before it pops this screen for that request code.
     */
    public boolean riskAgreementPending;
    public TabLayoutManager tabManager;
    /**
     * Millisecond timestamp of the last accepted refreshPortfolio call. Callers set it to 0 to
     * make the next refresh bypass the 1700 ms throttle.
     */
    public long lastRefreshTime;
    public QuoteSubscriber quoteSubscriber;
    /**
     * Holds the id returned by requestMinByType, which the chart callback then replaces with its
     * flag. It is narrowed to int whenever the chart stream is unsubscribed.
     */
    public long chartTimestamp;
    /**
     * Title of the tab the user last selected. onStart and onSwitchStock restore it through
     * selectTabByTitle; when it is empty they fall back to tab 0.
     */
    public String pendingTabTitle;
    public NetworkStatusNoticeView networkNotice;
    public NestedScrollView scrollView;
    public WarningView warningView;
    public TextView symbolText;
    public ImageButton clearButton;
    public TextView nameText;
    public TextView priceText;
    public TextView changeText;
    public TextView rateText;
    public ImageView statusIcon;
    public TextView orderTypeText;
    public TextView descText;
    public TradePlaceCalcView calcView;
    public TextView availText;
    public TextView noticeText;
    public SubmitBtnThemed submitButton;
    public TabLayout tabLayout;
    /**
     * Only the exact string "B" counts as buy in isBuyFlag; null or any other value is handled as
     * the sell side.
     */
    public String bsFlag;
    /**
     * When equal to "close", fillCloseQuantity prefills the whole sellable quantity once per
     * stock.
     */
    public String actionType;
    public Stock stock;
    /**
     * Latest portfolio response for the current stock. It is null until refreshPortfolio succeeds
     * and is reset to null on every reload, and most order paths return early while it is null.
     */
    public AvailFund availFund;
    public RxApiRequest apiRequest;
    public AccountManager accountSession;
    public OptionalStockCache stockRepository;
    /**
     * Replaced with "ContractFutures" whenever the incoming stock is on a futures exchange.
     * addOrder sends it only for broker type 4, and cancelAllOrders and the related-orders tab
     * always receive it.
     */
    public String assetType = "Stock";
    /**
     * Keeps fillCloseQuantity from overwriting the user's quantity after the first fill.
     * onSwitchStock clears it again when a new "close" request arrives.
     */
    public boolean closeQtyFilled = false;
    /**
     * Stays true while the risk dialog is on screen, so repeated loadStockRisk results cannot
     * stack several dialogs; the dialog's dismiss listener clears it.
     */
    public boolean riskDialogShown = false;

    /**
     * Binds every view field and creates tabManager. initViews and setupTabs depend on these
     * fields, which is why onActivityCreated calls this method first. accountSession must already
     * exist here (it is created in onCreate), because calcView is laid out from the broker type.
     */
    @Override
    public void findViews(View v) {
        networkNotice = v.findViewById(R.id.av8);
        scrollView = v.findViewById(R.id.b2u);
        warningView = v.findViewById(R.id.c2x);

        nameText = v.findViewById(R.id.but);
        priceText = v.findViewById(R.id.buu);
        changeText = v.findViewById(R.id.bus);
        rateText = v.findViewById(R.id.buv);
        statusIcon = v.findViewById(R.id.ws);
        // Assigns symbolText, clearButton and orderTypeText, which initViews later gives click
        // listeners.
        initViewHeader(v);
        descText = v.findViewById(R.id.bux);

        calcView = v.findViewById(R.id.c2m);
        // stock may still be null at this point. updateFromStock repeats this layout call once the
        // stock is known.
        calcView.setAccountTypeLayout(accountSession.getBrokerType(), stock);

        submitButton = v.findViewById(R.id.fv);
        submitButton.init(isBuyFlag(bsFlag), R.string.bqc, R.string.bsi);

        noticeText = v.findViewById(R.id.bkj);
        availText = v.findViewById(R.id.be9);

        tabLayout = v.findViewById(R.id.b9b);
        // tabManager hosts the tab fragments as children of this fragment, so they are torn down
        // together with its view (see tabManager.destroy in onDestroyView).
        tabManager = new TabLayoutManager(getChildFragmentManager(), R.id.qf, tabLayout);
        // Every tab change records the title in pendingTabTitle. The chart stream is subscribed
        // only while the chart tab is selected, so leaving that tab unsubscribes it and stops
        // chart quotes for a hidden chart.
        tabManager.setOnTabSelectedListener((position, tag) -> {
            pendingTabTitle = String.valueOf(tag);
            // The title compared here is the same string setupTabs gives to the TimeChartFragment
            // tab, so renaming one of them without the other would break chart loading.
            if (TextUtils.equals(tag, getString(R.string.btg))) {
                loadChartData();
            } else {
                // stop chart quotes.
                quoteSubscriber.unSubscribe((int) chartTimestamp);
            }
            // Analytics only; the page label is chosen from the current side.
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "辅助信息面板", tag.toString(), stock));
        });
    }

    /**
     * onStart calls this with null on every start, so returning to the screen refreshes the data.
     * The order is: lay out the form from the current stock, request fund data (still subject to
     * the 1700 ms throttle), load the close warning, then look up the cached stock. The argument 5
     * to refreshPortfolio is only written to the log.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Passing true reinitialises the price editor and sets it to the stock's last price.
        updateFromStock(true);
        refreshPortfolio(5);
        loadCloseWarning();
        loadStock(stock);
    }

    /**
     * Registers all user-facing listeners. findViews must have run first because every field used
     * here is assigned there.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setupNetworkNotice();
        updateTitleAndButton();
        // Dismisses a loading dialog that an earlier order attempt may have left open before the
        // view was rebuilt.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Sends the button's current state back through setSubmitEnabled, which is the single
        // place the enabled state is applied.
        setSubmitEnabled(submitButton.isEnabled());

        // The clear button drops the current instrument entirely: it nulls stock, empties the
        // tabs, resets the form without a price update and then opens the search screen.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Like the other handlers here, it does nothing unless isEnable() is true, so
                // clicks that arrive after the view is gone are ignored.
                if (isEnable()) {
                    stock = null;
                    tabManager.clear();
                    updateFromStock(false);
                    openSearch();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Tapping the symbol opens the search screen without clearing the current stock, so the
        // form keeps its state until a new stock arrives.
        symbolText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    openSearch();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", "股票代码输入框", stock));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The order-type popup opens only when a stock is set and createOrderTypeAdapter finds at
        // least one type for it; an empty adapter means no popup at all.
        orderTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && stock != null) {
                    TradeTypeAdapter adapter = createOrderTypeAdapter();
                    // An IPO stock disables orderTypeText in updateFromStock, so this popup cannot
                    // open for IPO stocks.
                    if (adapter.getCount() > 0) {
                        adapter.singleSelected(orderType);
                        CommonPopupWindow.build(getContext(), orderTypeText.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                // The popup can outlive the view, so the selection handler checks
                                // isEnable() again before it touches any field.
                                if (!isEnable()) return;
                                orderType = (TradeSettings.Type) adapter.getItem(position);
                                orderTypeText.setText(orderType.getValue());
                                updateOrderTypeDesc();
                                calcView.updateOrderView(availFund, stock, tradeSettings, orderType, assetType, bsFlag);
                                fillCloseQuantity();
                                // For broker type 1 on US stocks, selecting the type with code "M"
                                // switches off pre/post-market dealing in calcView, and any other
                                // type switches it back on.
                                if (accountSession.getBrokerType() == 1 && stock.isUsExchange()) {
                                    calcView.setPreDealingSupported(!TextUtils.equals("M", orderType.getCode()));
                                }
                                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", orderType.getValue(), stock));
                            }
                        }).showAsDropDown(orderTypeText);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Submit is the only entry point into the order chain. Nothing happens until stock and
        // availFund are both loaded.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The debug log prints the pre/post-market flag that placeOrder will later send.
                if (isEnable() && stock != null && availFund != null) {
                    Log.d(TAG, "RADIO_CHECK_STATUS----->>>" + calcView.getPreAfterDealingStatus());
                    // The checks short-circuit in this order, and each one shows its own toast or
                    // dialog when it fails. The price and quantity dialogs have confirm buttons
                    // that continue with the remaining checks and then checkOrder, so a price or
                    // quantity that breaks the unit rules can still be submitted after
                    // confirmation. The analytics event below is recorded whether or not the
                    // checks pass.
                    if (validateOrder(true) && isPriceValid() && isQtyValid() && checkAvailableCash()) {
                        checkOrder();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockOrderProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页",
                            "下单操作面板",
                            isBuy2() ? "买入" : "卖出",
                            stock,
                            orderType == null ? "" : orderType.getValue(),
                            calcView.getPositionFormat(),
                            calcView.getPreAfterDealingStatus() == 1 ? "Y" : "N",
                            getString(R.string.btt)));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the displayed quote price copies it into the price editor.
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // The text shown in priceText is parsed back to a number, and only a positive
                    // result is copied, so a parse result of 0 or less leaves the editor as it is.
                    double lastPrice = NumberFormatter.parseDouble(priceText.getText());
                    if (lastPrice > 0) {
                        calcView.setPriceEditNum(lastPrice);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The action-bar refresh is enabled here and disabled again in onDestroyView.
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A manual refresh needs a stock with a non-empty symbol. It reloads fund data
                // through the throttle and asks the portfolio and related-orders tabs to refresh.
                if (isEnable() && stock != null && !TextUtils.isEmpty(stock.getSymbol())) {
                    refreshPortfolio(2);
                    refreshTabFragments();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "点击刷新"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // calcView reports its edits and taps here. The change callbacks keep the submit button,
        // the summary rows and the close-mode quantity in step with the typed values.
        calcView.setOnClickActionListener(new TradePlaceCalcView.OnClickActionListener() {
            @Override
            public void onPriceNumFocus() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", "价格输入框", stock));
            }

            @Override
            public void onPriceNumClick(boolean add) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", add ? "价格+" : "价格-", stock));
            }

            // Runs on every price edit, including the programmatic ones from setPriceEditNum, such
            // as live quote fills and order-book taps.
            @Override
            public void onPriceNumChange(double priceNum) {
                // validateOrder(false) checks silently, so the button's enabled state follows the
                // input without showing toasts on each keystroke.
                setSubmitEnabled(validateOrder(false) && stock != null);
                calcView.updateOrderView(availFund, stock, tradeSettings, orderType, assetType, bsFlag);
                // Applies only to broker type 1 HK stocks whose order code is "E" or "I". A price
                // outside the band returned by TradeCalc.shiftPriceByTicks(stock, 24) shows
                // calcView's price warning, and a price inside the band (bounds included) hides
                // it.
                if (stock != null && accountSession.getBrokerType() == 1 && stock.isHkExchange()
                        && ("E".equalsIgnoreCase(orderType.getCode()) || "I".equalsIgnoreCase(orderType.getCode()))) {
                    // range[0] is the lower bound and range[1] the upper bound, as the comparison
                    // below shows.
                    double[] range = TradeCalc.shiftPriceByTicks(stock, 24);
                    Log.d(TAG, priceNum + " range=" + range[0] + "~" + range[1]);
                    calcView.setPriceWarningVisibility(priceNum < range[0] || priceNum > range[1]);
                }
                fillCloseQuantity();
            }

            @Override
            public void onQtyNumFocus() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", "数量输入框", stock));
            }

            @Override
            public void onQtyNumClick(boolean add) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", add ? "数量+" : "数量-", stock));
            }

            // Quantity edits get the same silent validation and summary refresh as price edits.
            @Override
            public void onQtyNumChange(double qtyNum) {
                setSubmitEnabled(validateOrder(false) && stock != null);
                calcView.updateOrderView(availFund, stock, tradeSettings, orderType, assetType, bsFlag);
                fillCloseQuantity();
                // Passes 0 here, whereas fillCloseQuantity and the IPO prefill pass 1 right after
                // they set the quantity themselves.
                calcView.invalidateChargeBtn(0);
            }

            // Explains the available-cash figure in a dialog built from the broker type, the
            // stock's exchange and availFund. It reads stock.getExchange() without a null check,
            // so it relies on a stock being loaded.
            @Override
            public void onAvailTipsClick() {
                if (!isEnable()) return;
                CashTipsView view = new CashTipsView(getContext());
                // availFund may still be null here if the tap comes before the first portfolio
                // response; CashTipsView receives it as it is.
                view.setData(accountSession.getBrokerType(), stock.getExchange(), availFund);
                CommonBigAlertDialog.creatDialog(getContext())
                        .setTitle(R.string.buz)
                        .setContentView(view)
                        .setRightButtonInfo(getString(R.string.vz), null)
                        .show();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", "可用现金解释", stock));
            }

            // Opens the pre/post-market risk page; only analytics follow.
            @Override
            public void onRiskImageClick() {
                if (!isEnable()) return;
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("site/Account/risk-tips-before-and-after-the-aarket.html"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", "盘前盘后风险提示", stock));
            }

            @Override
            public void onApplyPrePost(boolean isApply) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", isApply ? "允许盘前盘后" : "不允许盘前盘后", stock));
            }

            // Turns a position percentage into an order quantity. availFund is required; without
            // it the tap is ignored.
            @Override
            public void onPositionClick(int percent) {
                if (!isEnable()) return;
                // Everything below reads availFund, so the method stops while it is not loaded.
                if (availFund == null) return;
                // 按仓位比例计算下单数量
                int qty = 0;
                // Buy side: the price is the last trade price for market-price types and the typed
                // price otherwise. A price of 0 or less leaves qty at 0, so the editor is cleared
                // to 0 rather than filled with a stale value.
                if (isBuyFlag(bsFlag)) {
                    double price = 0;
                    // Market types have no typed price, so the last price stands in as the price
                    // used to size the order.
                    if (isMarketPrice(orderType)) {
                        price = stock.getLastPrice();
                    } else {
                        price = calcView.getPriceNum();
                    }
                    // A non-positive price would make any fund-based division meaningless, so qty
                    // stays 0.
                    if (price > 0) {
                        // Broker type 4 sizes the order with calcBuyQtyByFund, which also takes
                        // the asset type and trade settings. Other brokers use calcAvailQty with
                        // the user's account type.
                        if (accountSession.getBrokerType() == 4) {
                            qty = TradeCalc.calcBuyQtyByFund(
                                    accountSession.getBrokerType(),
                                    stock, assetType, percent, (int) calcView.getQtyMinUnit(),
                                    price, availFund, tradeSettings);
                        } else {
                            // calcAvailQty can return a negative value, for example when fees push
                            // cash below one lot; it is clamped to 0 just below.
                            int maxBuyQty = TradeCalc.calcAvailQty(stock, availFund, accountSession.getUser().getAccount_type(), price, (int) calcView.getQtyMinUnit(), percent);
                            if (maxBuyQty < 0) {
                                maxBuyQty = 0;
                            }
                            qty = maxBuyQty;
                        }
                    }
                } else {
                    // The sell side uses the same TradeCalc.calcMaxBuyQty helper with no price,
                    // passing percent, minimum unit, availFund and trade settings.
                    qty = TradeCalc.calcMaxBuyQty(accountSession.getBrokerType(),
                            stock, assetType, percent, (int) calcView.getQtyMinUnit(),
                            availFund, tradeSettings);
                }
                // Setting the quantity fires onQtyNumChange, which revalidates the form and
                // refreshes the summary.
                calcView.setEditQty(qty);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentStockProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页", "下单操作面板", calcView.getPositionFormat(), stock));
            }
        });

        // One warning view serves two kinds of warning, and its tag tells them apart: a
        // CloseWarning object from loadCloseWarning, or a Derivative object from
        // updateDerivativeWarning.
        warningView.setActionListener(new WarningView.OnActionClickListener() {
            // Only closable warnings set the static flag. Derivative warnings are made
            // non-closable, so closing them never hides later close warnings.
            @Override
            public void onCloseClick() {
                if (!isEnable()) return;
                if (warningView.isCanClose()) {
                    closeWarningHidden = true;
                }
            }

            // "More" does nothing for close warnings. For derivatives it opens the type "1" or
            // type "2" page; any other type does nothing.
            @Override
            public void onMoreClick() {
                if (!isEnable()) return;
                if (warningView.getTag() instanceof CloseWarning) {
                    // do nothing
                } else if (warningView.getTag() instanceof Derivative) {
                    Derivative derivative = (Derivative) warningView.getTag();
                    if ("1".equalsIgnoreCase(derivative.getType())) {
                        WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl("site/Account/callable-bull.html"), false);
                    } else if ("2".equalsIgnoreCase(derivative.getType())) {
                        WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl("site/Account/warrants.html"), false);
                    }
                }
            }

            // Tapping the text opens the service detail page for a close warning, or the same
            // per-type derivative pages as "more".
            @Override
            public void onTextClick() {
                if (!isEnable()) return;
                if (warningView.getTag() instanceof CloseWarning) {
                    WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl("site/Service/detail.html?id=227"), false);
                } else if (warningView.getTag() instanceof Derivative) {
                    Derivative derivative = (Derivative) warningView.getTag();
                    if ("1".equalsIgnoreCase(derivative.getType())) {
                        WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl("site/Account/callable-bull.html"), false);
                    } else if ("2".equalsIgnoreCase(derivative.getType())) {
                        WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl("site/Account/warrants.html"), false);
                    }
                }
            }
        });

    }

    /**
     * Replaces this screen with the search fragment. The "bsflag" key is the same one onCreate and
     * onSwitchStock read, so the side is passed on under the name those methods expect.
     */
    public final void openSearch() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tradeSearch", true);
        bundle.putString("bsflag", bsFlag);
        setContentFragment(SearchFragment.class, SearchFragment.class.getName(), bundle);
    }

    /**
     * 全仓带入可平仓的数量
     */
    public final void fillCloseQuantity() {
        // Called after every summary refresh. Both stock and availFund must be loaded, because the
        // quantity comes from availFund.
        if (stock == null || availFund == null) {
            return;
        }
        // Fills only in "close" mode and only once, so the later edit and quote callbacks that
        // also call this method cannot overwrite a quantity the user changed.
        if (TextUtils.equals(actionType, "close") && !closeQtyFilled) {
            closeQtyFilled = true;
            // Takes the absolute value, so a negative sellable figure such as "-300" still fills
            // 300.
            int qty = Math.abs(NumberFormatter.parseInt(availFund.getAvail_sell_qty()));
            calcView.setEditQty(qty);
            calcView.invalidateChargeBtn(1);
        }
    }

    /**
     * The comparison is exact and case-sensitive; "b" or null is handled as sell.
     */
    public final boolean isBuyFlag(String flag) {
        return "B".equals(flag);
    }

    /**
     * Same as isBuyFlag applied to the current bsFlag field.
     */
    public boolean isBuy2() {
        return isBuyFlag(bsFlag);
    }

    /**
     * A null type counts as not market-priced, so price checks still apply while no type has been
     * chosen.
     */
    public final boolean isMarketPrice(TradeSettings.Type type) {
        if (type == null) {
            return false;
        }
        return type.isMarketPriceType();
    }

    /**
     * 校验股票代码、价格与数量
     */
    public final boolean validateOrder(boolean showTip) {
        // Checks the symbol, then the price, then the quantity, and stops at the first failure.
        // showTip=false is used to drive the button state silently; showTip=true is used on
        // submit.
        double priceNum = calcView.getPriceNum();
        double qtyNum = calcView.getQtyNum();

        // "No stock" is detected by comparing the displayed text with the placeholder string that
        // updateStockHeader writes when stock is null, not by checking the field.
        if (TextUtils.equals(getString(R.string.btb), symbolText.getText().toString())) {
            if (showTip) {
                showToast(R.string.bue);
            }
            return false;
        }
        // Market-price types skip the price check, because submission substitutes the last price
        // for the typed one.
        if (!isMarketPrice(orderType) && priceNum <= 0) {
            if (showTip) {
                showToast(R.string.bu7);
            }
            return false;
        }
        // A quantity of 0 or less always fails, whatever the order type.
        if (qtyNum <= 0) {
            if (showTip) {
                showToast(R.string.buc);
            }
            return false;
        }
        return true;
    }

    /**
     * 校验数量
     */
    public final boolean isQtyValid() {
        // Uses NumberFormatter.remainderScaled with scale 0 to check the quantity against
        // calcView's minimum unit.
        long remainder = NumberFormatter.remainderScaled(calcView.getQtyNum(), calcView.getQtyMinUnit(), 0);
        // A non-zero remainder opens the trading-unit dialog and returns false. Confirming that
        // dialog still continues with checkAvailableCash and checkOrder.
        if (remainder != 0) {
            showQtyRuleDialog(calcView.getQtyNumString());
            return false;
        }
        return true;
    }

    /**
     * 校验价格
     */
    public final boolean isPriceValid() {
        // Market-price types skip this check entirely, as in validateOrder.
        if (!isMarketPrice(orderType)) {
            double priceNum = calcView.getPriceNum();
            // Scale 4 is passed because prices are checked against a fractional minimum unit,
            // unlike the scale 0 used for quantities.
            long remainder = NumberFormatter.remainderScaled(priceNum, calcView.getPriceMinUnit(), 4);
            if (remainder != 0) {
                // The precision is used only to format the minimum unit shown in the dialog.
                // Futures take the decimal count from tradeSettings for the stock's future type;
                // other stocks take element 2 of TradeCalc.getTickSpec for the type and price.
                int precision = stock.isFuExchange()
                        ? NumberFormatter.parseInt(tradeSettings.getFuDecimal(stock.getFutureType()))
                        : (int) TradeCalc.getTickSpec(stock.getType(), priceNum)[2];
                // Confirming this dialog runs isQtyValid, checkAvailableCash and checkOrder, so
                // the order can continue with the unconfirmed price.
                showPriceRuleDialog(calcView.getPriceNumString(), NumberFormatter.formatGrouped(calcView.getPriceMinUnit(), precision));
                return false;
            }
        }
        return true;
    }

    /**
     * The title and the submit button's style both follow the side. It is called again after a
     * side switch or after settings reload.
     */
    public final void updateTitleAndButton() {
        if (isBuyFlag(bsFlag)) {
            setTitle(R.string.btr);
        } else {
            setTitle(R.string.bts);
        }
        submitButton.init(isBuyFlag(bsFlag), R.string.bqc, R.string.bsi);
    }

    /**
     * Receives a new instrument or side while this single instance stays on screen. It reads the
     * same argument keys as onCreate.
     */
    @Override
    public void onSwitchStock(Bundle arguments) {
        if (!isEnable()) return;

        // actionType, bsFlag and assetType are overwritten even when the stock is unchanged, so a
        // switch from buy to sell on the same stock is applied through the else branch below.
        actionType = arguments.getString("actionType");
        bsFlag = arguments.getString("bsflag", "B");
        assetType = arguments.getString("assetType", "Stock");
        Stock str = arguments.getParcelable("stock");
        // Futures stocks always override the passed asset type, as in onCreate.
        if (str != null && str.isFuExchange()) {
            assetType = "ContractFutures";
        }
        // Both editors are cleared first, so the stock-change branch and the same-stock branch
        // each start from empty inputs.
        calcView.clearPriceEdit();
        calcView.clearQtyEdit();
        // A new "close" request re-arms fillCloseQuantity so it can prefill the sellable quantity
        // once more.
        if (TextUtils.equals(actionType, "close")) {
            closeQtyFilled = false;
        }
        // Scrolls back to the top of the form for the new request.
        scrollView.scrollTo(0, 0);
        // A null incoming stock always takes the full-reset path, even if the field was already
        // null. A different stock triggers resetAndRefresh, a new quote subscription and tab
        // restoration.
        if (str == null || !str.equals(stock)) {
            stock = str;
            resetAndRefresh();
            subscribeQuotes("onSwitchStock");
            if (TextUtils.isEmpty(pendingTabTitle)) {
                tabManager.setCurrentTab(0);
            } else {
                selectTabByTitle(pendingTabTitle);
            }
        } else {
            // Same stock: only the side-dependent parts are re-applied. updateFromStock(true)
            // resets the price editor to the last price.
            submitButton.init(TextUtils.equals(bsFlag, "B"), R.string.bqc, R.string.bsi);
            updateTitleAndButton();
            updateFromStock(true);
        }
    }

    /**
     * Linear search by tab text. When no tab matches, the current tab is left unchanged.
     */
    public void selectTabByTitle(String tabTitle) {
        for (int i = 0; i < tabManager.getTabCount(); i++) {
            if (TextUtils.equals(tabTitle, tabManager.getTabAt(i).getText())) {
                tabManager.setCurrentTab(i);
                break;
            }
        }
    }

    /**
     * Shows the symbol with its exchange, or the placeholder when there is no stock.
     */
    public final void updateStockHeader(Stock stock) {
        if (stock != null) {
            symbolText.setText(stock.getSymbolDotExchange2());
        } else {
            symbolText.setText(R.string.btb);
        }

        // Whether the stock is empty is taken from the displayed text. That text is also what
        // validateOrder compares against, so the header and the validation always agree.
        boolean emptyStock = TextUtils.equals(getString(R.string.btb), symbolText.getText().toString());
        clearButton.setVisibility(emptyStock ? View.GONE : View.VISIBLE);
        symbolText.setTextColor(getThemeAttrColor(emptyStock ? R.attr.mk : R.attr.ms));
    }

    /**
     * Shows the description for the selected order type; a null type leaves the description view
     * untouched.
     */
    public final void updateOrderTypeDesc() {
        if (orderType != null) {
            // Type "A" gets a link span instead of plain text. The text of R.string.a4s must occur
            // inside R.string.a4t, because a missing key makes indexOf return -1 and setSpan then
            // rejects the range.
            if ("A".equalsIgnoreCase(orderType.getCode())) {
                SpannableString str = new SpannableString(getString(R.string.a4t));
                String tip = getString(R.string.a4t);
                String key = getString(R.string.a4s);
                String url = UrlBuilder.buildMobilePageUrl("site/Account/at-auction-market-order.html");
                // SPAN_INCLUSIVE_INCLUSIVE is used and tip.indexOf(key) runs twice; both calls
                // return the same start index because tip does not change.
                str.setSpan(new TextLinkSpan(url, 0), tip.indexOf(key), tip.indexOf(key) + key.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Without LinkMovementMethod the TextLinkSpan would be drawn but would not respond
                // to taps.
                descText.setMovementMethod(LinkMovementMethod.getInstance());
                descText.setText(str);
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(!TextUtils.isEmpty(orderType.getDesc()) ? View.VISIBLE : View.GONE);
                descText.setText(orderType.getDesc());
            }
            // For broker type 4, the price editor is shown only when the selected type has an
            // empty description and is hidden otherwise.
            if (accountSession.getBrokerType() == 4) {
                calcView.setPriceEditVisible(TextUtils.isEmpty(orderType.getDesc()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Central sync from the stock field to the form. With no stock it disables and clears
     * everything. With a stock it picks the order type, sets the quantity and price editors, the
     * status icon and the summary, and works out the submit state. updatePrice=false keeps the
     * price the user typed.
     */
    public final void updateFromStock(boolean updatePrice) {
        calcView.setAccountTypeLayout(accountSession.getBrokerType(), stock);
        if (stock != null) {
            updateStockHeader(stock);
            // The risk check runs only on the buy side and may open a one-time risk dialog.
            if (isBuyFlag(bsFlag)) {
                loadStockRisk();
            }
            nameText.setText(stock.getName());
        } else {
            updateStockHeader((Stock) null);
            nameText.setText("");
        }
        // The no-stock branch also nulls orderType, so later isMarketPrice calls see null and
        // treat the order as limit-priced.
        if (stock == null) {
            orderType = null;
            priceText.setEnabled(false);
            priceText.setText(R.string.aek);
            changeText.setText(R.string.aek);
            rateText.setText(R.string.aek);
            orderTypeText.setText(R.string.aek);
            priceText.setTextColor(getThemeAttrColor(R.attr.mi));
            changeText.setTextColor(getThemeAttrColor(R.attr.mi));
            rateText.setTextColor(getThemeAttrColor(R.attr.mi));
            statusIcon.setVisibility(View.GONE);

            calcView.setPriceEditEnable(false);
            calcView.clearPriceEdit();
            calcView.setQtyDescVisible(View.GONE);
            calcView.setEditQtyEnable(false);
            calcView.clearQtyEdit();
            calcView.invalidateChargeBtn(false);
            availText.setVisibility(View.GONE);
            // The summary is still refreshed with a null stock, so calcView can blank its amount
            // rows.
            calcView.updateOrderView(availFund, stock, tradeSettings, orderType, assetType, bsFlag);
            fillCloseQuantity();
            setSubmitEnabled(false);
        } else {
            // Builds the type list the popup would show and preselects its first entry; an empty
            // list leaves nothing selected.
            TradeTypeAdapter orderTypeAdapter = createOrderTypeAdapter();
            if (orderTypeAdapter.getCount() > 0) {
                orderTypeAdapter.singleSelected(0);
            }
            List<TradeSettings.Type> types = orderTypeAdapter.getItems();
            // IPO stocks ("1") are forced to the type with code "L" and the selector is locked. If
            // no "L" type exists, orderType keeps whatever value it had before.
            if (TextUtils.equals("1", stock.getIs_ipo())) {
                for (TradeSettings.Type type : types) {
                    if (TextUtils.equals("L", type.getCode())) {
                        orderType = type;
                        break;
                    }
                }
                // Removing the compound drawables hides the dropdown arrow, matching the disabled
                // state.
                orderTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                orderTypeText.setEnabled(false);
            } else {
                // For other stocks the adapter's preselected first type becomes the order type, or
                // null when the list is empty.
                orderTypeText.setEnabled(true);
                orderType = orderTypeAdapter.getSelectedType();
            }
            if (orderType != null) {
                orderTypeText.setText(orderType.getValue());
            }
            updateOrderTypeDesc();

            calcView.setEditQtyEnable(true);
            // A trading unit of 0 is replaced with 1, so the quantity step is never zero. For
            // example, 0 becomes 1 and 100 stays 100.
            double tradingUnit = stock.getTradingUnit() == 0 ? 1 : stock.getTradingUnit();
            calcView.setEditQtyInitSet(tradingUnit, 0);
            // Only true resets the price editor to the last price. The live static-data callback
            // passes false, so incoming quotes never overwrite a price the user typed.
            if (updatePrice) {
                calcView.setPriceEditEnable(true);
                calcView.setPriceEditInitSet(stock.getType(), stock.getIsEtf(), stock.isFuExchange(),
                        NumberFormatter.parseDouble(tradeSettings.getFuPriceStep(stock.getFutureType())),
                        NumberFormatter.parseInt(tradeSettings.getFuDecimal(stock.getFutureType())));
                calcView.setPriceEditNum(stock.getLastPrice());
                priceText.setEnabled(true);
                calcView.clearPriceEditFocus();
            }
            // For broker type 1 US stocks the icon follows the quote status: 12 shows one icon, 4
            // or 13 the other, and anything else hides it. These are the same status values
            // updateQuotes uses to choose price fields.
            if (accountSession.getBrokerType() == 1 && stock.isUsExchange()) {
                int status = stock.getQuoteStatus();
                if (status == 12) {
                    statusIcon.setImageResource(getAttrTypedValue(R.attr.a6s).resourceId);
                    statusIcon.setVisibility(View.VISIBLE);
                } else if (status == 4 || status == 13) {
                    statusIcon.setImageResource(getAttrTypedValue(R.attr.a6r).resourceId);
                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
            } else {
                statusIcon.setVisibility(View.GONE);
            }

            // The quantity hint uses the raw trading unit, so a stock with unit 0 shows 0 here
            // even though the editor step uses 1.
            calcView.setQtyFormatText(Html.fromHtml(getString(R.string.brh, String.valueOf(stock.getTradingUnit()))));
            calcView.invalidateChargeBtn(true);
            // the summary rows laid out anew above show the amount, cash and buying power again
            calcView.updateOrderView(availFund, stock, tradeSettings, orderType, assetType, bsFlag);

            // The silent check here means a fresh stock with an empty quantity starts with submit
            // disabled.
            setSubmitEnabled(validateOrder(false));
            availText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full reset for a newly selected stock. Clearing the refresh time and availFund first lets
     * the refresh go out immediately and keeps the previous stock's fund data out of the new
     * summary.
     */
    public final void resetAndRefresh() {
        updateTitleAndButton();
        // Zero is always older than 1700 ms, so refreshPortfolio below is never throttled.
        lastRefreshTime = 0;
        // Cleared before updateFromStock so calcView lays out the new stock without the old
        // position or cash figures.
        availFund = null;
        setupTabs();
        updateFromStock(true);
        refreshPortfolio(3);
        loadCloseWarning();
    }

    /**
     * Tolerates being called before findViews has assigned the button.
     */
    public final void setSubmitEnabled(boolean enabled) {
        if (submitButton == null) {
            return;
        }
        submitButton.setEnabled(enabled);
    }

    /**
     * Decides whether a server-side order check is needed before confirmation. It works from the
     * signed order quantity and the current sellable quantity in availFund.
     */
    public final void checkOrder() {
        if (stock == null) return;

        String qty = calcView.getQtyNumString();
        // Buy orders count as positive and sell orders as negative, so multiplying by availSellQty
        // shows whether the order adds to or reduces the existing quantity.
        int bs = isBuyFlag(bsFlag) ? 1 : -1;
        int currentQty = NumberFormatter.parseInt(qty) * bs;
        int availSellQty = NumberFormatter.parseInt(availFund.getAvail_sell_qty());
        // For broker type 1, only buys are checked. For other brokers the check is needed when the
        // signs match, when there is no position, or when the order flips the sign. Example: avail
        // 5 and sell 8 give current -8; 5*-8 = -40 is not above 0, but (5-8)*5 = -15 is below 0,
        // so the check runs. Avail 5 and sell 3 give -15 and (5-3)*5 = 10, so the check is
        // skipped.
        boolean check = accountSession.getBrokerType() == 1 ? isBuyFlag(bsFlag) : availSellQty * currentQty > 0 || availSellQty == 0 || (availSellQty + currentQty) * availSellQty < 0;
        // Only broker types 4 and 1 ever call the server check; every other case goes straight to
        // submitOrder.
        if ((accountSession.getBrokerType() == 4 || accountSession.getBrokerType() == 1) && check) {
            // Market orders send the last price, since no price was typed.
            double priceNum = isMarketPrice(orderType) ? stock.getLastPrice() : calcView.getPriceNum();

            // When the order reduces the quantity, the contract count sent is what remains after
            // the flip. For avail 5 and sell 8 it is |5-8| = 3. The value is sent only for futures
            // and as an empty string otherwise.
            String contractNum = availSellQty * currentQty > 0 ? qty : NumberFormatter.toDisplayString(Math.abs(availSellQty + currentQty));
            apiRequest.subscriber(
                    apiRequest.api(
                            UrlBuilder.getTradeBaseUrl(accountSession.getBrokerType()), ApiService.class)
                            .orderCheck(
                                    accountSession.getToken(),
                                    stock.getExchange(), stock.getSymbol(),
                                    qty,
                                    stock.isFuExchange() ? contractNum : "",
                                    NumberFormatter.toDisplayString(priceNum)),
                    true,
                    new OnDataLoader<OrderCheck>() {
                        @Override
                        public void onStart() {
                            Log.d("orderCheck onStart");
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                            Log.d(TAG, "orderCheck onFailure code:" + errCode + "," + errMsg);
                            // A failed check shows the server message and ends the flow; no
                            // confirmation dialog appears.
                            if (!isEnable()) return;
                            ToastUtils.showDefaultToast(getContext(), errMsg);
                        }

                        @Override
                        public void onSuccess(OrderCheck data) {
                            Log.d("orderCheck onSuccess " + data);
                            // The check result can trigger a finance prompt before confirmation. A
                            // null result skips the prompt and goes on to confirmation without
                            // check data.
                            if (!isEnable()) return;
                            // 提示融资.
                            if (data != null) {
                                String tf = data.getLoan_amount();
                                // The prompt appears only for non-futures orders with a positive
                                // loan amount, and only while the saved "financeTip" preference is
                                // "yes", which is the default when nothing is saved.
                                if (!stock.isFuExchange() && NumberFormatter.parseDouble(tf) > 0 && TextUtils.equals(getSession().getString("financeTip", "yes"), "yes")) {
                                    showFinanceDialog(data, qty, priceNum);
                                    return;
                                }
                            }
                            // The amount and qty from checkOrder are carried through, so the
                            // confirmation shows exactly what was checked.
                            submitWithCheck(data, qty, priceNum);
                        }
                    });
        } else {
            submitOrder();
        }
    }

    /**
     * 提交最后检查合规后下单
     */
    public final void submitWithCheck(OrderCheck data, String qty, double priceNum) {
        // Builds the confirmation after a server check. availFund must still be loaded, and stock
        // and orderType must both be set, or nothing happens.
        if (availFund == null) {
            return;
        }
        if (stock != null && orderType != null) {
            // Decimal places come from TradeCalc for the settings, stock and price, and are used
            // only to format the amount.
            int precision = TradeCalc.getDecimalPlaces(
                    tradeSettings, stock, priceNum);
            double contractUnit = NumberFormatter.parseDouble(availFund.getComex_info().getContract_unit());
            // The amount is price × quantity × contract unit. For example, price 10.5, qty 200 and
            // contract unit 1 give 2100. It relies on availFund.getComex_info() being present.
            double val = NumberFormatter.parseDouble(priceNum) * NumberFormatter.parseDouble(qty) * contractUnit;
            String amountVal = NumberFormatter.formatGrouped(val, precision);

            // "1" is sent with the order when the check reports a positive transfer amount, and
            // "0" otherwise.
            String financeAvail = data != null && NumberFormatter.parseDouble(data.getTransfer_amount()) > 0 ? "1" : "0";
            showOrderConfirm(stock, bsFlag, assetType, orderType, priceNum, qty, amountVal, data, financeAvail);
        }
    }

    /**
     * 融资提醒
     */
    public final void showFinanceDialog(OrderCheck data, String qty, double priceNum) {
        // Two-button finance prompt. The negative button only records the preference; the positive
        // button continues to confirmation.
        String title = getString(R.string.bug);
        String negative = getString(R.string.bft);
        String positive = getString(R.string.but);
        QuoteDialog.showOptionDialog(getContext(), title, negative, positive,
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Saves "no" when the clicked view reports itself selected and "yes"
                        // otherwise. checkOrder reads this value, so "no" suppresses the prompt on
                        // later orders.
                        getSession().saveString("financeTip", v.isSelected() ? "no" : "yes");
                        trackOrderClick("融资提醒弹窗", getString(R.string.b9q));
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Continues with the same check data, quantity and price that led to the
                        // prompt.
                        submitWithCheck(data, qty, priceNum);
                        trackOrderClick("融资提醒弹窗", getString(R.string.but));
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * 融资弹框
     */
    public final void showMarginDialog(boolean isMarginAccount) {
        // Shown when the order amount exceeds available cash. There are two variants: one with the
        // margin-upgrade page, and one that lets the user continue the order.
        String negative = getString(R.string.bft);
        String title;
        String content;
        String positive;
        // checkAvailableCash passes true when the user's account type is anything other than "M".
        if (isMarginAccount) {
            title = getString(R.string.brq);
            content = getString(R.string.buj);
            positive = getString(R.string.buu);
        } else {
            title = getString(R.string.bug);
            content = String.format(getString(R.string.buh),
                    TradeCalc.getAvailableLabel(accountSession.getBrokerType(), tradeSettings, availFund.getCcy()));
            positive = getString(R.string.but);
        }
        QuoteDialog.showActionDialog(getContext(), title, content, negative, positive,
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            trackOrderClick("融资提醒弹窗", getString(R.string.bft));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            // The true variant opens the margin upgrade web page and does not
                            // place the order.
                            if (isMarginAccount) {
                                WebUtils.openWeb(getActivity(), "", UrlBuilder.buildOpenFdUrl("/update_margin/index.html"), false);
                            } else {
                                // The false variant calls checkOrder directly, skipping
                                // checkAvailableCash, so the over-cash order can go ahead after
                                // confirmation.
                                checkOrder();
                                trackOrderClick("融资提醒弹窗", getString(R.string.but));
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * 校验可用余额
     */
    public final boolean checkAvailableCash() {
        // Returns true when the order may proceed as far as cash is concerned. Broker type 4 is
        // never checked.
        if (accountSession.getBrokerType() == 4) {
            return true;
        }
        // 市价单账户类型=C时，不判断可买数量是否大于当前可用余额.
        if (isMarketPrice(orderType) && TextUtils.equals("C", accountSession.getUser().getAccount_type())) {
            return true;
        }
        // Sell orders, and users with a futures account opened, skip the cash comparison.
        if (!isBuy2() || accountSession.isFutureAccountOpened()) {
            return true;
        }
        // Both sides are parsed from strings: the order amount from calcView's summary and the
        // cash from availFund's total available cash.
        double orderAmount = NumberFormatter.parseDouble(calcView.getOrderAmount());
        double availableCash = NumberFormatter.parseDouble(availFund.getTotal_avail_cash());
        // Example: an order amount of 12,000 against 10,000 available is an overflow, while
        // exactly 10,000 is not.
        boolean overflow = orderAmount > availableCash;
        if (overflow) {
            // A market order that exceeds cash still passes here; only limit-priced orders are
            // stopped with the margin dialog.
            if (isMarketPrice(orderType)) {
                return true;
            }
            // The dialog variant depends on the account type, as described in showMarginDialog.
            boolean isMarginAccount = !TextUtils.equals(accountSession.getUser().getAccount_type(), "M");
            showMarginDialog(isMarginAccount);
            return false;
        }
        return true;
    }

    /**
     * Direct path to confirmation without a server check, used when checkOrder decides none is
     * needed. It returns silently unless availFund, stock and orderType are all set.
     */
    public final void submitOrder() {
        if (availFund == null || stock == null || orderType == null) {
            return;
        }
        double priceNum = 0;
        // As elsewhere, market types use the last price in place of a typed one.
        if (isMarketPrice(orderType)) {
            priceNum = stock.getLastPrice();
        } else {
            priceNum = calcView.getPriceNum();
        }
        String qty = calcView.getQtyNumString();
        int precision = TradeCalc.getDecimalPlaces(
                tradeSettings, stock, priceNum);
        // Same amount formula as submitWithCheck: price × quantity × contract unit, formatted with
        // TradeCalc's decimal places.
        double contractUnit = NumberFormatter.parseDouble(availFund.getComex_info().getContract_unit());
        double val = NumberFormatter.parseDouble(priceNum) * NumberFormatter.parseDouble(qty) * contractUnit;
        String amountVal = NumberFormatter.formatGrouped(val, precision);
        // No check data exists on this path, so the finance flag is always "0".
        showOrderConfirm(stock, bsFlag, assetType, orderType, priceNum, qty, amountVal, null, "0");
    }

    /**
     * Builds and shows the final confirmation. The order is sent only from its right button, and
     * that button is enabled or disabled by the view's agreement toggle.
     */
    public final void showOrderConfirm(Stock orderStock, String flag, String asset, TradeSettings.Type type, double price, String qty, String amount, OrderCheck check, String financeAvail) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // The title icon depends on the side and on whether the theme colours rises red, so buy
        // and sell icons match the theme's quote colours.
        if (theme.isRedUpGreenDown()) {
            dialog.setTitle(orderStock.getDisplayCode() + " " + orderStock.getName(),
                    isBuyFlag(flag) ? R.mipmap.em : R.mipmap.er);
        } else {
            dialog.setTitle(orderStock.getDisplayCode() + " " + orderStock.getName(),
                    isBuyFlag(flag) ? R.mipmap.el : R.mipmap.es);
        }
        OrderConfirmationView view = new OrderConfirmationView(getContext());
        // Read when the dialog opens, for display. placeOrder reads calcView again when it sends
        // the request.
        int preAfterDealingStatus = calcView.getPreAfterDealingStatus();
        view.setData(orderStock, availFund, check, tradeSettings, type, asset, qty, amount, price, bsFlag, preAfterDealingStatus);
        // Any active close warning is repeated inside the confirmation.
        if (warningView.getTag() instanceof CloseWarning) {
            view.setCloseWarningText(((CloseWarning) warningView.getTag()).getDesc());
        }
        // The agreement toggle enables or disables the right button, keeping its side-dependent
        // label.
        view.setOnAgreeonListener(new OrderConfirmationView.OnAgreeonListener() {
            @Override
            public void onAgreeon(boolean agree) {
                dialog.setRightButtonEnable(getString(isBuyFlag(flag) ? R.string.bfr : R.string.bwf), agree);
            }
        });
        dialog.setContentView(view);
        dialog.setLeftButtonInfo(getString(R.string.bft), null);
        dialog.setRightButtonInfo(getString(isBuyFlag(flag) ? R.string.bfr : R.string.bwf),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Hides the keyboard before the request so the loading dialog is not
                        // covered.
                        hideSoftInput();
                        // The price is sent as String.valueOf(double), so 12.3 becomes "12.3". For
                        // market types this is the last price substituted earlier.
                        placeOrder(orderStock.getExchange(), type.getCode(), flag, orderStock.getSymbol(),
                                String.valueOf(price), qty, financeAvail);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.show();
        // Logged when the dialog is shown, not when the order is confirmed.
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.orderConfirmProperties(
                isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页",
                isBuyFlag(bsFlag) ? "买入" : "卖出", stock, asset,
                calcView.getPreAfterDealingStatus() == 1 ? "Y" : "N",
                getString(R.string.btt), "" + price, null, null, null, qty));
    }

    /**
     * 提交订单
     */
    public final void placeOrder(String exchange, String orderType, String bsFlag, String symbol, String price, String qty, String financeAvail) {
        // Sends the order with both the session token and the trade token. The asset type is
        // included only for broker type 4, and the pre/post-market status is read from calcView at
        // send time.
        apiRequest
                .subscriber(
                        apiRequest.api(UrlBuilder.getTradeBaseUrl(accountSession.getBrokerType()), ApiService.class)
                                .addOrder(
                                        accountSession.getToken(),
                                        accountSession.getTradeToken(),
                                        exchange,
                                        bsFlag,
                                        symbol,
                                        orderType,
                                        price,
                                        qty,
                                        accountSession.getBrokerType() == 4 ? assetType : "",
                                        financeAvail,
                                        calcView.getPreAfterDealingStatus()
                                ),
                        true,
                        new OnDataLoader<OrderResult>() {
                            // The loading dialog is stored in loadingDialog so onDestroyView can
                            // dismiss it if the view goes away mid-request.
                            @Override
                            public void onStart() {
                                Log.d("login onStart");
                                if (!isEnable()) return;
                                loadingDialog = CommonLoadingDialog.show(getContext());
                            }

                            // Failures dismiss the loader, then route by code: "1108" opens the
                            // upgrade dialog, "14001" or "14002" show HSAuthUpgradeFragment after
                            // 500 ms, and any other code shows the server message.
                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                Log.d(TAG, "login onFailure code:" + errCode + "," + errMsg);
                                if (!isEnable()) return;
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (errCode.equals("1108")) {
                                    showUpgradeDialog();
                                } else if (TextUtils.equals("14001", errCode) || TextUtils.equals("14002", errCode)) {
                                    // The fragment is shown on the UI handler after a 500 ms delay
                                    // rather than from inside the callback.
                                    getUiHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            HSAuthUpgradeFragment.newInstance(errCode, errMsg).show(getChildFragmentManager(), "HSAuthUpgradeFragment");
                                        }
                                    }, 500);
                                } else {
                                    ToastUtils.showDefaultToast(getContext(), errMsg);
                                }
                            }

                            // Cancel codes "1101" and "1102" clear the trade session and re-run
                            // the same order through trade-password verification.
                            @Override
                            public boolean onCancel(String errCode, String errMsg) {
                                Log.d(TAG, "login onActionCancelled code:" + errCode + "," + errMsg);
                                if (!isEnable()) return false;
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // verifyAndPlaceOrder calls placeOrder again with identical
                                // arguments once verification succeeds, so the user does not
                                // re-enter the order.
                                if (TextUtils.equals(errCode, "1101") || TextUtils.equals(errCode, "1102")) {
                                    accountSession.clearTradeSession();
                                    verifyAndPlaceOrder(exchange, orderType, bsFlag, symbol, price, qty, financeAvail);
                                }
                                return true;
                            }

                            // Success confirms with a toast and moves to TradeFragment with
                            // SelectedTabIndex 1.
                            @Override
                            public void onSuccess(OrderResult data) {
                                Log.d("login onSuccess " + data);
                                if (!isEnable()) return;
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.showWarningToast(
                                        getContext(), getString(R.string.bta));
                                // The bundle key "SelectedTabIndex" must match what TradeFragment
                                // reads.
                                Bundle toTradeBundle = new Bundle();
                                toTradeBundle.putInt("SelectedTabIndex", 1);
                                setContentFragment(TradeFragment.class, TradeFragment.class.getName(), toTradeBundle, 2);
                            }
                        });
    }

    /**
     * Asks for the trade password, then resubmits the unchanged order. Errors only show a toast,
     * and the order is dropped.
     */
    public final void verifyAndPlaceOrder(String exchange, String orderType, String bsFlag, String symbol, String price, String qty, String financeAvail) {
        new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionError(CharSequence msg) {
                showToast(msg.toString());
            }

            @Override
            public void onActionSuccess() {
                placeOrder(exchange, orderType, bsFlag, symbol, price, qty, financeAvail);
            }
        });
    }

    /**
     * Used after an account switch when the trade login is missing. Cancelling leaves this screen
     * if the user is still not logged in, and success reloads data for the new account.
     */
    public final void showTradeVerification() {
        new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
            // Cancelling pops the screen only while no trade login exists; if one was restored
            // meanwhile, the screen stays.
            @Override
            public void onActionCancel() {
                if (!accountSession.isTradeLoggedIn()) {
                    popBackStack();
                }
            }

            @Override
            public void onActionError(CharSequence msg) {
                if (isEnable()) {
                    showToast(msg.toString());
                }
            }

            // resetAndReload keeps the current form but rebuilds tabs and refetches fund data and
            // warnings.
            @Override
            public void onActionSuccess() {
                if (isEnable()) {
                    resetAndReload();
                }
            }
        });
    }

    /**
     * Cancels every open order for this stock and asset type, after the user confirms from the
     * stop-limit dialog. It reads stock without a null check.
     */
    public final void cancelAllOrders() {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeBaseUrl(accountSession.getBrokerType()), ApiService.class)
                        .cancelAllOrder(accountSession.getToken(), accountSession.getTradeToken(), assetType,
                                stock.getExchange(), stock.getSymbol()),
                null,
                true,
                new OnDataLoader<CancelOrder>() {
                    // Kept per request so the callbacks dismiss the dialog they opened; it is also
                    // stored in loadingDialog so onDestroyView can close it.
                    private CommonLoadingDialog progressDialog;

                    @Override
                    public void onStart() {
                        Log.d("CancelAllOrder onStart");
                        if (isEnable()) {
                            // The dialog is created only while the fragment is enabled.
                            progressDialog = loadingDialog = CommonLoadingDialog.show(getContext(), R.string.wd);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        Log.d(TAG, "CancelAllOrder onFailure code:" + errCode + "," + errMsg);
                        if (isEnable()) {
                            progressDialog.dismiss();
                            showToast(errMsg);
                        }
                    }

                    @Override
                    public boolean onCancel(String errCode, String errMsg) {
                        if (isEnable()) {
                            progressDialog.dismiss();
                        }
                        return false;
                    }

                    // On success the server message is shown and the fund data is dropped and
                    // refetched, since the open orders have changed.
                    @Override
                    public void onSuccess(CancelOrder data) {
                        Log.d("CancelAllOrder onSuccess " + data);
                        if (isEnable()) {
                            progressDialog.dismiss();
                            showToast(data.getMessage());
                            // Cleared so no path uses the pre-cancel fund figures while the
                            // refresh is in flight.
                            availFund = null;
                            refreshPortfolio(4);
                        }
                    }
                });
    }

    /**
     * Single-button tip that opens AccountUpgradeFragment; it is shown for error code "1108" in
     * placeOrder.
     */
    public final void showUpgradeDialog() {
        QuoteDialog.showTipDialog(getContext(), getString(R.string.ac0),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("HSGT", true);
                            // The "HSGT" flag bundle is passed only to users with an HK account;
                            // all others open the upgrade screen with null arguments.
                            Bundle mine = !accountSession.getUser().isHKAccount() ? null : bundle;
                            setContentFragment(AccountUpgradeFragment.class, mine);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * Order-blocking dialog. The left button always leaves this screen. The right button's action
     * depends on flag.
     */
    public final void showForbiddenDialog(int flag) {
        if (!isEnable()) return;
        // refreshPortfolio is the only caller, and it always passes 2.
        QuoteDialog.showSelectDialog(getContext(), flag, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    trackOrderClick("禁止下单提醒", getString(R.string.sk));
                    popBackStack();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Flag 2 leaves the screen. Any other flag dials the service phone, and flag 1
                    // also leaves the screen after starting the dialer.
                    if (flag == 2) {
                        trackOrderClick("禁止下单提醒", getString(R.string.vz));
                        popBackStack();
                    } else {
                        trackOrderClick("禁止下单提醒", getString(R.string.bqg));
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + accountSession.getServicePhone());
                        intent.setData(data);
                        startActivity(intent);

                        if (flag == 1) {
                            popBackStack();
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fetches fund and position data (AvailFund) for the current stock, then runs the checks that
     * depend on it. It does nothing without a stock, and type is used only in the log.
     */
    public final void refreshPortfolio(int type) {
        if (stock == null) return;

        // 1700ms 内的重复刷新直接忽略
        long now = System.currentTimeMillis();
        // Example: an accepted call at t=10,000 ms makes a call at t=11,000 ms return early,
        // because 1000 < 1700. A call at t=11,800 ms goes through. The early return also stops the
        // action-bar spinner, so a manual refresh does not spin forever.
        if (now - lastRefreshTime < 1700) {
            getCustomActionBar().refreshing(false);
            return;
        }
        // The timestamp is taken before the request, so the throttle counts from send time and
        // failed requests still count.
        lastRefreshTime = now;
        Log.e(TAG, "name:" + stock.getName() + ", type:" + type);

        // The request uses both tokens and the stock's symbol and exchange.
        apiRequest
                .subscriber(
                        apiRequest.api(UrlBuilder.getTradeBaseUrl(accountSession.getBrokerType()), ApiService.class)
                                .portfolioSymbol(
                                        accountSession.getToken(),
                                        accountSession.getTradeToken(),
                                        stock.getSymbol(),
                                        stock.getExchange()),
                        true,
                        new OnDataLoader<AvailFund>() {
                            @Override
                            public void onStart() {
                                if (!isEnable()) return;
                                getCustomActionBar().refreshing(true);
                            }

                            // Failures stop the spinner. Only error "1122" leads to an account
                            // switch; every other code shows its message.
                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                Log.d(TAG, "portfolio onFailure code:" + errCode + "," + errMsg + ", type: " + type);
                                if (!isEnable()) return;
                                getCustomActionBar().refreshing(false);

                                // Error "1122" opens an account switch only for two combinations:
                                // broker type 1 with a futures stock, or broker type 4 with a
                                // non-futures stock. Any other combination just shows the message.
                                if (TextUtils.equals(errCode, "1122")) {
                                    int brokerType = accountSession.getBrokerType();
                                    AccountSwitchFragment.Stage stage = null;
                                    // The futures/non-futures split chooses which of the two
                                    // AccountSwitchFragment stages is shown.
                                    if (brokerType == 1 && stock.isFuExchange()) {
                                        stage = AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade;
                                    } else if (brokerType == 4 && !stock.isFuExchange()) {
                                        stage = AccountSwitchFragment.Stage.Switch2FDHongKong_Trade;
                                    } else {
                                        showToast(errMsg);
                                    }
                                    if (stage != null) {
                                        AccountSwitchFragment f = AccountSwitchFragment.newInstance();
                                        f.setStage(stage);
                                        // After a successful switch the trade settings are
                                        // reloaded. The user either verifies the trade login or
                                        // the data is reloaded for the new account.
                                        f.setListener(new AccountSwitchFragment.AccountChangeListener() {
                                            @Override
                                            public void onAccountChanged() {
                                                loadTradeSettings();
                                                if (!accountSession.isTradeLoggedIn()) {
                                                    showTradeVerification();
                                                } else {
                                                    resetAndReload();
                                                }
                                            }

                                            // Cancelling the account switch leaves this screen,
                                            // since fund data for the stock cannot be loaded under
                                            // the current account.
                                            @Override
                                            public void onCancel() {
                                                popBackStack();
                                            }
                                        });
                                        f.show(getFragmentManager(), "AccountSwitchFragment");
                                    }
                                } else {
                                    showToast(errMsg);
                                }
                            }

                            // The success path updates the stock and the form first, then runs the
                            // blocking checks in a fixed order: futures forbidden, high-risk
                            // agreement, derivative agreement, then stop-limit mode. Each of the
                            // first three ends the method.
                            @Override
                            public void onSuccess(AvailFund data) {
                                if (!isEnable()) return;
                                getCustomActionBar().refreshing(false);
                                // Stored even when null, so the later checks in this callback see
                                // the new response.
                                availFund = data;
                                if (data != null && stock != null) {
                                    // The currency name from the server is copied onto the stock
                                    // before the available-cash label is built, because
                                    // getCurrencyLabel reads stock.getCurrency().
                                    stock.setCurrency(data.getCcy_name());
                                    availText.setText(getString(R.string.a2n, getCurrencyLabel(true)));
                                    stock.setCostPrice(NumberFormatter.parseDouble(data.getCost_price()));
                                    // An empty notice hides the notice view, and a non-empty one
                                    // shows it.
                                    if (TextUtils.isEmpty(data.getNotice())) {
                                        noticeText.setVisibility(View.GONE);
                                    } else {
                                        noticeText.setVisibility(View.VISIBLE);
                                        noticeText.setText(data.getNotice());
                                    }
                                }
                                // The summary is refreshed with the new fund data before any
                                // prefill, so the prefill works on current figures.
                                calcView.updateOrderView(availFund, stock, tradeSettings, orderType, assetType, bsFlag);
                                // IPO stocks with quote status 3 or 4 on the sell side get the
                                // whole sellable quantity prefilled whenever it is positive. This
                                // reads availFund directly.
                                if (stock.isIpo()
                                        && (stock.getQuoteStatus() == 3 || stock.getQuoteStatus() == 4)
                                        && !isBuy2()
                                        && NumberFormatter.parseDouble(availFund.getAvail_sell_qty()) > 0) {
                                    calcView.setEditQty(NumberFormatter.parseDouble(availFund.getAvail_sell_qty()));
                                    calcView.invalidateChargeBtn(1);
                                }
                                // Close mode gets its one-time prefill once fund data is known.
                                fillCloseQuantity();
                                // For a derivative whose fund data names a related stock, that
                                // stock is subscribed so updateDerivativeWarning can compare
                                // prices and dates.
                                if (stock.isDerivative() && availFund.getDerivative() != null
                                        && availFund.getDerivative().getRelate_stock() != null) {
                                    subscribeRelatedStock(availFund.getDerivative().getRelate_stock().toStock());
                                }
                                // Futures on any broker other than type 4 are blocked with the
                                // flag-2 dialog, and nothing further is checked.
                                if (stock.isFuExchange() && 4 != accountSession.getBrokerType()) {
                                    showForbiddenDialog(2);
                                    return;
                                }
                                // riskTrade "1" on a buy, for a user whose stock_high_risk is not
                                // "1", starts the high-risk flow; only broker type 1 acts on it.
                                String riskTrade = availFund != null ? availFund.getRisk_trade_able() : null;
                                String riskStock = accountSession.getUser().getStock_high_risk();
                                if (isBuyFlag(bsFlag) && TextUtils.equals("1", riskTrade) && !TextUtils.equals("1", riskStock)) {
                                    int brokerType = accountSession.getBrokerType();
                                    // Any broker type other than 1 falls through to the derivative
                                    // and stop-limit checks.
                                    if (brokerType == 1) {
                                        // While the risk trade state is not 1, the user is sent to
                                        // HighRiskTradeApplyingFragment with the application time,
                                        // and this screen is popped. Otherwise the risk agreement
                                        // page opens with request code 300.
                                        if (accountSession.getRiskTradeState() != 1) { // the video not approved yet: the application
                                            Bundle args = new Bundle();
                                            args.putString(HighRiskTradeApplyingFragment.class.getSimpleName() + "_Time", accountSession.getUser().risk_apply_time);
                                            setContentFragment(HighRiskTradeApplyingFragment.class, args);
                                            popBackStack();
                                            return;
                                        }
                                        // onActivityResult pops this screen unless the agreement
                                        // page returns RESULT_OK.
                                        openRiskAgreement(brokerType);
                                        return;
                                    }
                                }
                                // Derivative or CME stocks, for users whose derivative_risk is
                                // "0", must pass the agreement page first (request 200).
                                if ((stock.isDerivative() || stock.isCME()) && TextUtils.equals(accountSession.getUser().getDerivative_risk(), "0")) {
                                    riskAgreementPending = true; // the derivative agreement first (onActivityResult 200)
                                    WebUtils.openWebForResult(TradePlaceFragment.this, "", UrlBuilder.buildMobileUrl(UrlBuilder.getDerivativeAgreementPath(stock.isCME())), false, 200);
                                    return;
                                }
                                // The stop-limit check below needs the response, so a null
                                // response ends here.
                                if (data == null) return;
                                // has_stop_limit "1" opens a mode dialog. Its left button leaves
                                // the screen, and its right button cancels all orders for this
                                // stock.
                                if (TextUtils.equals(data.getHas_stop_limit(), "1")) {
                                    QuoteDialog.showModeDialog(getContext(), 0, new CommonBigAlertDialog.OnButtonClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(View v) {
                                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                                    if (isEnable()) {
                                                        trackOrderClick("禁止下单提醒", getString(R.string.bqf));
                                                        popBackStack();
                                                    }
                                                    NBSActionInstrumentation.onClickEventExit();
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                }
                                            },
                                            new CommonBigAlertDialog.OnButtonClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(View v) {
                                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                                    if (isEnable()) {
                                                        cancelAllOrders();
                                                        trackOrderClick("禁止下单提醒", getString(R.string.bif));
                                                    }
                                                    NBSActionInstrumentation.onClickEventExit();
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                }
                                            });
                                }
                            }
                        });
    }

    /**
     * Shows the stock risk dialog at most once at a time. riskDialogShown is set before showing
     * and cleared only by the dismiss listener.
     */
    public final void showRiskDialog(StockRisk data) {
        // A second loadStockRisk result that arrives while the dialog is open is ignored.
        if (isEnable() && !riskDialogShown) {
            riskDialogShown = true;
            String title = getString(R.string.bsz);
            QuoteDialog.showRiskDialog(getContext(), title, data
                    , new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (isEnable()) {
                                popBackStack();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }
                    , new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Sends 1 when the clicked view reports itself selected and 0
                            // otherwise, to record the user's choice for this stock on the server.
                            setRiskFlag(data, v.isSelected() ? 1 : 0);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }
                    , new DialogInterface.OnDismissListener() {
                        // Clearing the flag on dismiss lets a later risk result show the dialog
                        // again.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            riskDialogShown = false;
                        }
                    }
            );
        }
    }

    /**
     * Stores the user's risk flag for a stock. It needs both an exchange and a symbol, and only
     * failures are reported.
     */
    public final void setRiskFlag(StockRisk risk, int flag) {
        if (!isEnable()) return;
        // An empty exchange or symbol makes the call a silent no-op.
        if (!TextUtils.isEmpty(risk.getExchange()) && !TextUtils.isEmpty(risk.getSymbol())) {
            apiRequest.subscriber(
                    apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                            .setRisk(accountSession.getToken(), risk.getExchange(), risk.getSymbol(), flag),
                    true,
                    new OnDataLoader<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                            Log.d(TAG, "noLongerDisplay onFailure code:" + errCode + "," + errMsg);
                            if (isEnable()) {
                                showToast(errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                        }
                    });
        }
    }

    /**
     * Requests the stock's risk notice. Callers must ensure stock is non-null; updateFromStock
     * calls it only inside its stock branch.
     */
    public final void loadStockRisk() {
        // An empty exchange or symbol skips the request.
        if (TextUtils.isEmpty(stock.getExchange()) || TextUtils.isEmpty(stock.getSymbol())) return;
        apiRequest
                .subscriber(
                        apiRequest
                                .api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                                .stockRisk(
                                        accountSession.getToken(),
                                        stock.getExchange(),
                                        stock.getSymbol()),
                        true,
                        new OnDataLoader<StockRisk>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                Log.d(TAG, "portfolio onFailure code:" + errCode + "," + errMsg);
                                if (!isEnable()) return;
                                showToast(errMsg);
                            }

                            @Override
                            public void onSuccess(StockRisk data) {
                                if (!isEnable()) return;
                                // The dialog appears only when the server reports has_set "0" and
                                // non-empty risk info.
                                if (data.getHas_set().equals("0") && !data.getRisk_info().isEmpty()) {
                                    showRiskDialog(data);
                                }
                            }
                        });
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Forwards pre/post-market quotes to the broker list only when that tab is current; other tabs
     * ignore them.
     */
    public final void updateBrokers(Stock stock, boolean visible) {
        Fragment current = tabManager.getCurrentTab();
        if (current instanceof TradeBrokersListFragment) {
            ((TradeBrokersListFragment) current).updateExtendedQuotes(stock, visible);
        }
    }

    /**
     * Loads the close warning. Only HS-exchange stocks request one; for all others the warning
     * view is hidden and its tag cleared, which frees it for derivative warnings.
     */
    public final void loadCloseWarning() {
        if (stock == null) {
            return;
        }
        // Failures are silent, and a response whose is_close is not "1" leaves the previous tag
        // and visibility as they were.
        if (stock.isHsExchange()) {
            apiRequest.subscriber(
                    apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                            .closeWarning(stock.getExchange(), stock.getSymbol()),
                    new OnDataLoader<CloseWarning>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                        }

                        @Override
                        public void onSuccess(CloseWarning data) {
                            if (!isEnable()) return;
                            if (data == null) {
                                return;
                            }
                            // The tag is stored even while the network notice hides the view, so
                            // the notice's dismiss handler can show the warning later.
                            if (TextUtils.equals("1", data.getIs_close())) {
                                warningView.setTag(data);
                                // The close warning yields to the network notice: it is shown only
                                // when the notice is not on screen.
                                if (isNoticeHidden()) {
                                    showCloseWarning(data);
                                } else {
                                    warningView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        } else {
            // Clearing the tag matters because updateDerivativeWarning refuses to replace a
            // CloseWarning tag.
            warningView.setVisibility(View.GONE);
            warningView.setTag(null);
        }
    }

    /**
     * Shows a closable, scrolling close warning without "more". The static closeWarningHidden flag
     * decides its visibility.
     */
    public final void showCloseWarning(CloseWarning data) {
        if (!isEnable()) return;
        // Once the user has closed a close warning in this process, the view stays GONE even
        // though its text and tag are refreshed.
        warningView.setVisibility(closeWarningHidden ? View.GONE : View.VISIBLE);
        warningView.setWarning(data.getDesc());
        warningView.setCanClose(true);
        warningView.setMarquee(true);
        warningView.showMore(false);
    }

    /**
     * 网络状态提示未显示时返回 true
     */
    public final boolean isNoticeHidden() {
        // A missing notice view counts as hidden.
        return networkNotice == null || !networkNotice.isShow();
    }

    /**
     * Shows a derivative expiry or price warning unless a close warning already holds the view.
     * The visible parameter lets the network notice keep it hidden; callers pass isNoticeHidden().
     */
    public final void updateDerivativeWarning(boolean visible, Stock stock, AvailFund availFund) {
        if (stock == null || availFund == null) {
            return;
        }
        // A close warning always takes priority over a derivative warning.
        if (warningView.getTag() instanceof CloseWarning) {
            return;
        }
        if (availFund.getDerivative() == null) {
            return;
        }
        // Type "1" first compares the last price with getCprice(). Only when that warning does not
        // apply does it fall back to the last-trade-day countdown.
        if (TextUtils.equals("1", availFund.getDerivative().getType())) {
            double huishouJia = NumberFormatter.parseDouble(availFund.getDerivative().getCprice());
            Log.d(TAG, "Derivative1 huishouJia=" + huishouJia);
            Log.d(TAG, "Derivative1 LastPrice=" + stock.getLastPrice());

            // A zero value skips the price comparison, which would otherwise divide by zero.
            if (huishouJia != 0) {
                // cha is the relative distance. For example, last 10.5 against 10 gives |0.5/10| =
                // 0.05.
                double cha = Math.abs((stock.getLastPrice() - huishouJia) / huishouJia);
                // Rounded up by truncating and adding one, so 0.05 becomes (int)5.0 + 1 = 6 and is
                // shown as "6%".
                int chanum = (int) (cha * 100) + 1;
                Log.d(TAG, "Derivative1 cha=" + cha);
                // The price warning applies below a 10% distance; at 0.1 or more the date check
                // runs instead.
                if (cha < 0.1) {
                    warningView.setWarning(
                            getString(
                                    R.string.yc,
                                    "" + NumberFormatter.formatGrouped(huishouJia, 3),
                                    chanum + "%"
                            ));
                    warningView.showMore(true);
                    warningView.setMarquee(false);
                    warningView.setCanClose(false);
                    warningView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    warningView.setTag(availFund.getDerivative());
                    return;
                }
            }

            // differ is the day count that DateUtil.daysBetween gives from today to the last trade
            // day.
            String date = availFund.getDerivative().getLast_trade_day();
            // 距最后交易日的天数
            long differ = DateUtil.daysBetween(DateUtil.today(), date);
            Log.d(TAG, "Derivative1 days=" + differ);
            // The countdown shows when fewer than 15 days remain, counting inclusively: differ 3
            // is shown as 4, and a negative differ is shown as 0.
            if (differ < 15) {
                // The shown count is clamped at zero, so a last trade day in the past never
                // appears as a negative number.
                long remain = differ < 0 ? 0 : differ + 1;
                warningView.setWarning(
                        getString(
                                R.string.xo
                                , "" + date
                                , "" + remain
                        ));
                warningView.showMore(true);
                warningView.setMarquee(false);
                warningView.setCanClose(false);
                warningView.setVisibility(visible ? View.VISIBLE : View.GONE);
                warningView.setTag(availFund.getDerivative());
            }
        } else if (TextUtils.equals("2", availFund.getDerivative().getType())) {
            // Type "2" uses only the date countdown, with the same threshold and count formula as
            // type "1".
            String date = availFund.getDerivative().getLast_trade_day();
            // 距最后交易日的天数
            long differ = DateUtil.daysBetween(DateUtil.today(), date);
            Log.d(TAG, "Derivative2 days=" + differ);
            if (differ < 15) {
                // Same clamp as type "1": 3 becomes 4, and any negative value becomes 0.
                long remain = differ >= 0 ? differ + 1 : 0;
                warningView.setWarning(
                        getString(
                                R.string.xo
                                , "" + date
                                , "" + remain
                        ));
                warningView.showMore(true);
                // Unlike type "1", the type "2" countdown scrolls as a marquee.
                warningView.setMarquee(true);
                warningView.setCanClose(false);
                warningView.setVisibility(visible ? View.VISIBLE : View.GONE);
                warningView.setTag(availFund.getDerivative());
            }
        }
    }

    /**
     * Price-rule dialog shown by isPriceValid. Confirming continues the order with the remaining
     * checks, and cancelling only records the choice.
     */
    public final void showPriceRuleDialog(String priceNum, String minUnit) {
        QuoteDialog.showHtmlDialog(getContext(), stock, priceNum, minUnit,
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            // The remaining checks run in the same order as the submit handler:
                            // quantity, cash, then checkOrder.
                            if (isQtyValid() && checkAvailableCash()) {
                                checkOrder();
                            }
                            trackOrderClick("价格不符合规则提醒弹窗", getString(R.string.bu5));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            trackOrderClick("价格不符合规则提醒弹窗", getString(R.string.bud));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * Trading-unit dialog shown by isQtyValid. Confirming continues with the cash check and
     * checkOrder, and cancelling only records the choice.
     */
    public final void showQtyRuleDialog(String qtyNum) {
        QuoteDialog.showTradingUnitDialog(getContext(), stock, qtyNum,
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            // Price and quantity have already passed at this point, so only the
                            // cash check remains before checkOrder.
                            if (checkAvailableCash()) {
                                checkOrder();
                            }
                            trackOrderClick("数量不符合规则提醒弹窗", getString(R.string.bu5));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            trackOrderClick("数量不符合规则提醒弹窗", getString(R.string.bud));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * Resumes the live quote streams after super.onResume.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradePlaceFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePlaceFragment");
        super.onResume();
        // The resume is posted rather than called directly, and the subscriber is checked again
        // inside the runnable.
        if (quoteSubscriber != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(TradePlaceFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePlaceFragment");
    }

    /**
     * Pauses the quote streams on a posted runnable, mirroring onResume.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradePlaceFragment.class.getName(), isVisible());
        super.onPause();
        if (quoteSubscriber != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }
    }

    /**
     * Opens the high-risk statement page for the broker with request code 300; onActivityResult
     * pops this screen unless the result is RESULT_OK.
     */
    public final void openRiskAgreement(int brokerType) {
        Log.e(TAG, "toRiskAgreement");
        WebUtils.openWebForResult(this, "", UrlBuilder.buildMobileUrl(UrlBuilder.getHighRiskStatementPath(brokerType)), false, 300);
    }

    /**
     * Runs on every start. It records the page view, reloads data through initData, re-attaches
     * quoteSubscriber and subscribes the current stock, then picks the visible tab.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradePlaceFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePlaceFragment");
        super.onStart();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页"));

        // initData runs on every start, so returning from another screen refreshes fund data,
        // subject to the 1700 ms throttle.
        initData(null);

        // Connection callbacks come back to onConnected, which resumes an activated subscriber.
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(this);
        }
        // Registration is posted and re-adds the same subscriber instance that onStop
        // unregistered.
        if (quoteSubscriber != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
                }
            });
        }
        // subscribeQuotes first unsubscribes everything, so repeated starts do not pile up
        // streams.
        subscribeQuotes("onStart");
        // With no stock the broker tab was never added, so tab 1 is chosen. With a stock, the last
        // selected tab title wins, or tab 0 when there is none.
        if (stock == null) {
            tabManager.setCurrentTab(1);
        } else {
            if (TextUtils.isEmpty(pendingTabTitle)) {
                tabManager.setCurrentTab(0);
            } else {
                selectTabByTitle(pendingTabTitle);
            }
        }
        NBSFragmentSession.fragmentStartEnd(TradePlaceFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePlaceFragment");
    }

    @Override
    public void onConnecting() {
    }

    /**
     * Streams are resumed only when the subscriber reports itself activated, and only on a posted
     * runnable.
     */
    @Override
    public void onConnected() {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // The activation check keeps a reconnect from reviving a subscriber that onPause
                // left paused.
                if (quoteSubscriber != null && quoteSubscriber.isActivated()) {
                    quoteSubscriber.resume();
                }
            }
        });
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Detaches the connection listener and the quote listeners right away, then destroys and
     * unregisters the subscriber on a posted runnable.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Clearing listeners first means quote callbacks already queued no longer reach this
        // fragment's views.
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(null);
            quoteSubscriber.clearListeners();
            // The same subscriber object stays in quoteSubscriber and is registered again by the
            // next onStart.
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
                }
            });
        }
    }

    /**
     * Creates the long-lived helpers and reads the arguments once. View work waits for
     * onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradePlaceFragment.class.getName());
        super.onCreate(savedInstanceState);
        // One RxApiRequest carries every API call here, so unAllSubscription in onDestroyView
        // drops them all together.
        apiRequest = new RxApiRequest();
        quoteSubscriber = new QuoteSubscriber(TAG, "index");
        accountSession = AccountManager.get(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();
        // The argument keys and defaults match onSwitchStock: side "B", asset type "Stock", and
        // "ContractFutures" for futures stocks.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
            bsFlag = getArguments().getString("bsflag", "B");
            actionType = getArguments().getString("actionType");
            assetType = getArguments().getString("assetType", "Stock");
            if (this.stock != null && this.stock.isFuExchange()) {
                assetType = "ContractFutures";
            }
        }
        stockRepository = new OptionalStockCache(getContext());
        stockLoader = new BackgroundTask();
        // Trade settings are shared through the session. When none are cached they are read from
        // the bundled assets for the broker and cached for later screens.
        tradeSettings = (TradeSettings) getSession().get("tradeSettings");
        if (tradeSettings == null) {
            tradeSettings = AssetsUtils.getTradeSettings(getContext(), accountSession.getBrokerType());
            getSession().put("tradeSettings", tradeSettings);
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradePlaceFragment.class.getName());
    }

    /**
     * Rebuilds the tab set for the current stock. The broker tab is added only when the stock
     * qualifies, so there are 3 or 4 tabs, which refreshTabFragments depends on.
     */
    public final void setupTabs() {
        // Clears the old tabs first, so a switch never mixes fragments built for the previous
        // stock.
        tabManager.clear();

        Bundle stockArgs = new Bundle();
        stockArgs.putParcelable("stock", stock);

        Bundle referArgs = new Bundle();
        if (stock != null) {
            // The order-book tab depends on the stock and on whether the user has HK Level 2 data;
            // it is added only when hasTickMmp allows it.
            if (stock.hasTickMmp(accountSession.hasHkexLevel2())) {
                String brokerTag;
                // The tab label is chosen in this order: derivative, futures (CME or other), US,
                // HS, HK IPO, and otherwise by the Level 2 flag.
                if (stock.isDerivative()) {
                    brokerTag = getString(R.string.btf);
                } else if (stock.isFuExchange()) {
                    if (stock.isCME()) {
                        brokerTag = getString(R.string.btc);
                    } else {
                        brokerTag = getString(R.string.btf);
                    }
                } else if (stock.isUsExchange()) {
                    brokerTag = getString(R.string.btd);
                } else if (stock.isHsExchange()) {
                    brokerTag = getString(R.string.btc);
                } else if (stock.isHkExchange() && stock.isIpo()) {
                    brokerTag = getString(R.string.btc);
                } else {
                    brokerTag = getString(accountSession.hasHkexLevel2() ? R.string.bte : R.string.btd);
                }
                // Only this tab is added with true as its last argument.
                tabManager.addTab(0,
                        tabLayout.newTab().setCustomView(R.layout.au).setText(brokerTag),
                        TradeBrokersListFragment.class,
                        stockArgs, true);
            }

            // The related-orders tab filters by exchange, symbol and asset type. With no stock it
            // gets an empty bundle.
            referArgs.putString("exchange", stock.getExchange());
            referArgs.putString("symbol", stock.getSymbol());
            referArgs.putString("assetType", assetType);
        }

        // The chart tab's title string is the one the tab listener in findViews matches to start
        // chart loading.
        tabManager.addTab(1,
                tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.btg),
                TimeChartFragment.class,
                stockArgs, false);

        tabManager.addTab(2,
                tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.btj),
                TradePortfolioListFragment.class,
                null, false);

        tabManager.addTab(3,
                tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bti),
                TradeRelatedOrdersFragment.class,
                referArgs, false);
    }

    /**
     * Ties the warning view to the network notice: the notice hides any warning, and its dismissal
     * restores only a close warning.
     */
    public final void setupNetworkNotice() {
        // Derivative warnings are not restored here; they reappear when a related-stock quote next
        // calls updateDerivativeWarning.
        networkNotice.setOnShowStyleListener(new NetworkStatusNoticeView.OnShowStyleListener() {
            @Override
            public void onShow() {
                if (!isEnable()) return;
                warningView.setVisibility(View.GONE);
            }

            // The stored tag lets a close warning return without a new request.
            @Override
            public void onDismiss() {
                if (!isEnable()) return;
                Object tag = warningView.getTag();
                if (tag instanceof CloseWarning) {
                    showCloseWarning((CloseWarning) tag);
                }
            }
        });
        // The notice follows the view lifecycle, and onDestroyView removes it from the same owner.
        getViewLifecycleOwner().getLifecycle().addObserver(networkNotice);
    }

    /**
     * Inflates the layout only; view lookup happens in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradePlaceFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePlaceFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.h9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradePlaceFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePlaceFragment");
        return view;
    }

    /**
     * The order matters: findViews assigns the fields and tabManager, initViews attaches listeners
     * to them, and setupTabs needs both tabManager and tabLayout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is the view returned by onCreateView.
        findViews(getView());
        initViews(savedInstanceState);
        setupTabs();
    }

    /**
     * Handles the two agreement pages. Request 200 pops this screen when the user's
     * derivative_risk is still "0", whatever the result code. Request 300 pops it for any result
     * other than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + resultCode);
        // The derivative check needs riskAgreementPending, so a 200 result this screen did not ask
        // for never pops it.
        if (requestCode == 200 && riskAgreementPending && accountSession.getUser() != null
                && TextUtils.equals(accountSession.getUser().getDerivative_risk(), "0")) {
            popBackStack();
        } else if (requestCode == 300 && resultCode != Activity.RESULT_OK) {
            popBackStack();
        }
    }

    /**
     * Releases everything bound to the view: the refresh button, the loading dialog, pending API
     * calls, the background lookup, the tab fragments and the notice observer.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Unsubscribing stops pending API callbacks from reaching views that no longer exist.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (stockLoader != null) {
            stockLoader.cancel();
        }
        if (tabManager != null) {
            tabManager.destroy();
        }
        if (networkNotice != null) {
            getViewLifecycleOwner().getLifecycle().removeObserver(networkNotice);
        }
        super.onDestroyView();
    }

    /**
     * Fills the quote header from a stock snapshot; null is ignored. For broker type 1 US stocks
     * it picks the pre-market, post-market or regular price fields by quote status.
     */
    public final void updateQuotes(Stock s) {
        if (s != null) {
            nameText.setText(s.getName());
            double last;
            double change;
            double rate;
            if (accountSession.getBrokerType() == 1 && s.isUsExchange()) {
                // Status 12 uses pre-market fields only when the pre-market price is non-zero;
                // otherwise it falls to the regular fields.
                int status = s.getQuoteStatus();
                // pre market.
                if (status == 12 && !NumberFormatter.isZero(s.getPreMarketPrice())) {
                    last = s.getPreMarketPrice();
                    change = s.getPreMarketChange();
                    rate = s.getPreMarketRate();
                } else if (status == 4 || status == 13) {
                    // Status 4 or 13 uses post-market fields when the post-market price is
                    // non-zero, and regular fields otherwise.
                    if (!NumberFormatter.isZero(s.getPostMarketPrice())) {
                        last = s.getPostMarketPrice();
                        change = s.getPostMarketChange();
                        rate = s.getPostMarketRate();
                    } else {
                        last = s.getLastPrice();
                        change = s.getChange();
                        rate = s.getRate();
                    }
                } else {
                    last = s.getLastPrice();
                    change = s.getChange();
                    rate = s.getRate();
                }
            } else {
                last = s.getLastPrice();
                change = s.getChange();
                rate = s.getRate();
            }
            // Formats with the stock's own decimal count. The rate always uses 2 decimals.
            priceText.setText(NumberFormatter.formatValue(last, s.getDecimalBitNum()));
            changeText.setText(NumberFormatter.formatValueNoSign(change, s.getDecimalBitNum()));
            rateText.setText(NumberFormatter.formatPercentValue(rate, 2));
            // One colour, chosen by the default theme from the change value, is applied to the
            // price, change and rate.
            int color = ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(change);
            priceText.setTextColor(color);
            changeText.setTextColor(color);
            rateText.setTextColor(color);
        }
    }

    /**
     * Binds the three header views that initViews wires up; it is called from findViews.
     */
    public final void initViewHeader(View view) {
        symbolText = view.findViewById(R.id.buw);
        clearButton = view.findViewById(R.id.bum);
        orderTypeText = view.findViewById(R.id.buy);
    }

    /**
     * Loads the intraday chart on a posted runnable. It replaces the previous chart stream and
     * draws into the chart tab only if that tab is current when data arrives.
     */
    public final void loadChartData() {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Without a stock nothing is requested and the old chart stream stays.
                if (stock != null) {
                    // The previous chart stream is always dropped before a new one is requested,
                    // so the tab never carries two.
                    quoteSubscriber.unSubscribe((int) chartTimestamp);
                    // -1 盘前，1 盘后，0 普通分时
                    int mode = 0;
                    // Mode follows the existing comment: broker type 1 US stocks with status 12
                    // get -1, status 4 or 13 get 1, and everything else stays 0.
                    if (accountSession.getBrokerType() == 1 && stock.isUsExchange()) {
                        if (stock.getQuoteStatus() == 12) {
                            mode = -1;
                        } else if (stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13) {
                            mode = 1;
                        }
                    }
                    final int realMode = mode;
                    // The returned id is kept so a later tab change or reload can unsubscribe it.
                    chartTimestamp = quoteSubscriber.requestMinByType(realMode,
                            stock,
                            null,
                            new ReceiveListener<List<TimeData>>() {
                                @Override
                                public void onResult(int flag, List<TimeData> timeData) {
                                    // The flag from the callback replaces the id, because
                                    // unsubscribing uses that value.
                                    chartTimestamp = flag;
                                    if (isEnable()) {
                                        // The chart is drawn only when the chart tab is current;
                                        // otherwise the data is dropped.
                                        Fragment current = tabManager.getCurrentTab();
                                        if (current instanceof TimeChartFragment) {
                                            if (realMode == -1) {
                                                ((TimeChartFragment) current).showVolumeChart(timeData, stock.getPreMarketPrice());
                                            } else if (realMode == 1) {
                                                ((TimeChartFragment) current).showVolumeChart(timeData, stock.getPostMarketPrice());
                                            } else {
                                                ((TimeChartFragment) current).showMainChart(timeData);
                                            }
                                        }
                                    }
                                    // Stocks that are not US, futures, HS or IPO, for users
                                    // without HK Level 2, are unsubscribed after the first result,
                                    // so they show a single snapshot rather than live updates.
                                    if (!stock.isUsExchange() && !stock.isFuExchange() && !stock.isHsExchange() && !stock.isIpo() && !accountSession.hasHkexLevel2()) {
                                        quoteSubscriber.unSubscribe(flag);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Replaces this screen with the take-profit screen using the data from the portfolio list.
     */
    @Override
    public void onTakeProfit(Bundle data) {
        if (!isEnable()) return;
        // The activity is captured before popBackStack; the replacement is skipped if it is null.
        BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
        popBackStack();
        if (activity != null) {
            activity.replaceFragment(TradePlaceTakeProfitFragment.class, TradePlaceTakeProfitFragment.class.getName(), data);
        }
    }

    /**
     * Currency label for the available-cash text. US, HK and HS stocks use the currency copied
     * from the portfolio response; other stocks get a label only when showDefault is true.
     */
    public final String getCurrencyLabel(boolean showDefault) {
        String value = "";
        // The three exchange branches return the same value and differ only in which exchange
        // matched.
        if (stock.isUsExchange()) {
            value = stock.getCurrency();
        } else if (stock.isHkExchange()) {
            value = stock.getCurrency();
        } else if (stock.isHsExchange()) {
            value = stock.getCurrency();
        } else if (showDefault) {
            // GC and SI, and every unlisted future type, get one label; HSI and MHI get the other.
            String futureType = stock.getFutureType();
            if (TextUtils.equals("GC", futureType) || TextUtils.equals("SI", futureType)) {
                value = getString(R.string.bja);
            } else if (TextUtils.equals("HSI", futureType) || TextUtils.equals("MHI", futureType)) {
                value = getString(R.string.bj9);
            } else {
                value = getString(R.string.bja);
            }
        }
        return value;
    }

    /**
     * Price taps in the broker list go into the price editor, which fires onPriceNumChange.
     */
    @Override
    public void onPriceSelected(double price) {
        calcView.setPriceEditNum(price);
    }

    /**
     * Builds the order types for the current stock; the stock must be non-null. Broker type 4
     * futures read the per-future-type list. Every other case takes the first order_type group
     * whose exchange matches.
     */
    public final TradeTypeAdapter createOrderTypeAdapter() {
        List<TradeSettings.Type> types = new ArrayList<>();
        // Broker type 4 futures get their types from tradeSettings.getOrderTypes for the stock's
        // future type.
        if (accountSession.getBrokerType() == 4 && stock.isFuExchange()) {
            types = tradeSettings.getOrderTypes(stock.getFutureType());
        } else {
            for (int i = 0; i < tradeSettings.getOrder_type().size(); i++) {
                // A group matches on the stock's own exchange, on "CN" for HS stocks, or on "US"
                // for futures stocks outside broker type 4. The first match in list order wins.
                if (stock.getExchange().equals(tradeSettings.getOrder_type().get(i).getExchange())
                        || stock.isHsExchange() && "CN".equals(tradeSettings.getOrder_type().get(i).getExchange())
                        || stock.isFuExchange() && "US".equals(tradeSettings.getOrder_type().get(i).getExchange())) {
                    types = tradeSettings.getOrder_type().get(i).getTypes();
                    break;
                }
            }
        }
        // With no match the list is empty, so the popup never opens and updateFromStock leaves
        // orderType null.
        return new TradeTypeAdapter(getContext(), types);
    }

    /**
     * Refreshes the portfolio and related-orders tabs. Their positions are derived from the tab
     * count, because the broker tab at index 0 exists only for some stocks.
     */
    public final void refreshTabFragments() {
        int count = tabManager.getTabCount();
        // With 3 tabs there is no broker tab, so the portfolio is at 1 and related orders at 2.
        // With 4 tabs they shift to 2 and 3.
        int position = count == 3 ? 1 : 2;
        Fragment current = tabManager.findFragmentAt(position);
        if (current instanceof TradePortfolioListFragment) {
            ((TradePortfolioListFragment) current).loadPortfolio(true);
        }
        // Related orders always sit one position after the portfolio tab.
        int referPosition = count == 3 ? 2 : 3;
        Fragment refer = tabManager.findFragmentAt(referPosition);
        if (refer instanceof TradeRelatedOrdersFragment) {
            ((TradeRelatedOrdersFragment) refer).setAssetType(assetType);
        }
    }

    /**
     * Re-applies chart themes when new static data arrives, but only while the chart tab is
     * current.
     */
    public final void refreshTimeChart() {
        Fragment current = tabManager.getCurrentTab();
        if (current instanceof TimeChartFragment) {
            TimeChartFragment chartFragment = (TimeChartFragment) current;
            chartFragment.refreshMainChartTheme();
            chartFragment.refreshVolumeChartTheme();
        }
    }

    /**
     * Reload for the same stock after an account switch or re-authentication. Unlike
     * resetAndRefresh it leaves the title and form alone and does not reset the price.
     */
    public final void resetAndReload() {
        lastRefreshTime = 0;
        availFund = null;
        setupTabs();
        refreshPortfolio(3);
        loadCloseWarning();
    }

    /**
     * Pushes quote updates into the portfolio list only when it is the current, visible tab.
     */
    public final void updatePortfolioStock(Stock s) {
        if (!isEnable()) return;
        Fragment current = tabManager.getCurrentTab();
        if (current instanceof TradePortfolioListFragment && current.isVisible()) {
            ((TradePortfolioListFragment) current).updateStock(s);
        }
    }

    /**
     * Refetches trade settings from the server after an account switch. On success it swaps them
     * in, lays out the form again and resets the price. Failures are only logged.
     */
    public final void loadTradeSettings() {
        apiRequest
                .subscriber(
                        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                                .getTradeSetting(
                                        accountSession.getToken()
                                ),
                        true,
                        new OnDataLoader<TradeSettings>() {
                            @Override
                            public void onStart() {
                                Log.d("getTradeSetting onStart");
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                Log.d(TAG, "getTradeSetting onFailure errorCode:" + errCode + "," + errMsg);
                            }

                            @Override
                            public void onSuccess(TradeSettings data) {
                                Log.d("getTradeSetting onSuccess " + data);
                                // A null response keeps the existing settings. A non-null one is
                                // also cached in the session, replacing the copy onCreate found
                                // there.
                                if (data != null) {
                                    tradeSettings = data;
                                    calcView.setAccountTypeLayout(accountSession.getBrokerType(), stock);
                                    updateTitleAndButton();
                                    updateFromStock(true);
                                    getSession().put("tradeSettings", data);
                                }
                            }
                        });
    }

    /**
     * Popup analytics; it does nothing once the fragment is disabled.
     */
    public final void trackOrderClick(String pageTitle, String popTitle) {
        if (!isEnable()) return;
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupContractProperties(
                isBuyFlag(bsFlag) ? "买入下单页" : "卖出下单页",
                pageTitle,
                popTitle,
                stock
        ));
    }

    /**
     * Looks up the stock in OptionalStockCache by symbol and exchange on a background thread; a
     * null target does nothing.
     */
    public final void loadStock(Stock target) {
        if (target == null) {
            return;
        }
        // The cached stock replaces the field only when it is found and the fragment is still
        // enabled. Live quote callbacks replace it again later.
        stockLoader.execute(new BackgroundTask.TaskCallback<Stock>() {
            @Override
            public Stock call(String arg) {
                return stockRepository.find(target.getSymbol(), target.getExchange());
            }

            @Override
            public void result(Stock result) {
                // The header is updated from the cached values, so the screen shows prices before
                // the first live quote arrives.
                if (isEnable() && result != null) {
                    stock = result;
                    updateQuotes(stock);
                }
            }
        });
    }

    /**
     * Subscribes static, statistics and dynamic data for a derivative's related stock. Each result
     * re-evaluates the derivative warning with the current availFund. The stock parameter hides
     * the field of the same name.
     */
    public final void subscribeRelatedStock(Stock stock) {
        Log.d(TAG, "subscribeRelateStock " + stock);
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // This checks the parameter, not the field; a null related stock subscribes
                // nothing.
                if (stock != null) {
                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            // The warning's visible flag follows the network notice at the time
                            // each quote arrives.
                            if (isEnable()) {
                                updateDerivativeWarning(isNoticeHidden(), response, availFund);
                            }
                        }
                    });

                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            if (isEnable()) {
                                updateDerivativeWarning(isNoticeHidden(), response, availFund);
                            }
                        }
                    });

                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            if (isEnable()) {
                                updateDerivativeWarning(isNoticeHidden(), response, availFund);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces all live subscriptions with streams for the current stock on a posted runnable.
     * invokeFrom is used only in the log.
     */
    public final void subscribeQuotes(String invokeFrom) {
        Log.d(TAG + "_Subscribe", "invoked by " + invokeFrom + ", stock: " + stock);
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Everything is unsubscribed first, so switching stock never leaves the previous
                // stock's streams, including related-stock and chart streams, running.
                quoteSubscriber.unSubscribeAll();
                if (stock != null) {
                    // Status updates replace the stock field and the header. IPO stocks with
                    // status 3 or 4 on the sell side prefill the sellable quantity when it is
                    // positive and calcView's position format is "-".
                    quoteSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            if (!isEnable()) return;
                            stock = response;
                            updateQuotes(response);
                            // availFund is checked here because status updates can arrive before
                            // the first portfolio response.
                            if (stock.isIpo() && (stock.getQuoteStatus() == 3 || stock.getQuoteStatus() == 4)
                                    && !isBuy2()
                                    && availFund != null
                                    && NumberFormatter.parseDouble(availFund.getAvail_sell_qty()) > 0
                                    && "-".equalsIgnoreCase(calcView.getPositionFormat())) {
                                calcView.setEditQty(NumberFormatter.parseDouble(availFund.getAvail_sell_qty()));
                                calcView.invalidateChargeBtn(1);
                            }
                        }
                    });
                    // Static data replaces the stock and re-applies the form.
                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            if (!isEnable()) return;
                            refreshTimeChart();
                            stock = response;
                            updateQuotes(response);
                            // false keeps the typed price while the order types, units and status
                            // icon follow the new static data.
                            updateFromStock(false);
                        }
                    });
                    // Statistics update the header and the portfolio tab without replacing the
                    // stock field.
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            if (!isEnable()) return;
                            updateQuotes(response);
                            updatePortfolioStock(response);
                        }
                    });
                    // Dynamic quotes replace the stock, update the header and portfolio tab, and
                    // may fill an empty price editor.
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int flag, Stock response) {
                            if (!isEnable()) return;
                            stock = response;
                            updateQuotes(response);
                            updatePortfolioStock(response);
                            // updatePriceFromStock fills the price only under strict conditions,
                            // so ticks do not overwrite user input.
                            updatePriceFromStock(response);
                        }
                    });

                    // 美股盘前盘后行情
                    if (accountSession.getBrokerType() == 1 && stock.isUsExchange()) {
                        // For broker type 1 US stocks there are four extra streams. Each acts only
                        // when the response's status matches its session: 12 for pre-market, 4 or
                        // 13 for post-market. They update the header and broker list and set the
                        // price editor from the response.
                        quoteSubscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int flag, Stock response) {
                                // true tells the broker list the quote is pre-market; the
                                // post-market callbacks pass false.
                                if (isEnable() && response.getQuoteStatus() == 12) {
                                    updateQuotes(response);
                                    updateBrokers(response, true);
                                    calcView.setPriceEditNum(response);
                                }
                            }
                        });
                        quoteSubscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int flag, Stock response) {
                                // Post-market callbacks accept status 13 or 4, the same pair
                                // updateQuotes uses.
                                if (isEnable() && (response.getQuoteStatus() == 13 || response.getQuoteStatus() == 4)) {
                                    updateQuotes(response);
                                    updateBrokers(response, false);
                                    calcView.setPriceEditNum(response);
                                }
                            }
                        });
                        quoteSubscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int flag, Stock response) {
                                if (isEnable() && response.getQuoteStatus() == 12) {
                                    updateQuotes(response);
                                    updateBrokers(response, true);
                                    calcView.setPriceEditNum(response);
                                }
                            }
                        });
                        quoteSubscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int flag, Stock response) {
                                if (isEnable() && (response.getQuoteStatus() == 13 || response.getQuoteStatus() == 4)) {
                                    updateQuotes(response);
                                    updateBrokers(response, false);
                                    calcView.setPriceEditNum(response);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fills the price editor from the last price only when the last price is positive, the editor
     * is not focused, and its text is empty or zero.
     */
    public final void updatePriceFromStock(Stock stock) {
        // Example: a user who cleared the field and left it gets the next tick's last price. A
        // user still typing, or one who entered 12.5, is left alone.
        if (stock.getLastPrice() > 0 && !calcView.hasPriceEditFocus() && (TextUtils.isEmpty(calcView.getPriceNumString()) || NumberFormatter.isZero(NumberFormatter.parseDouble(calcView.getPriceNumString())))) {
            calcView.setPriceEditNum(stock.getLastPrice());
        }
    }

    /**
     * Reports visibility changes to the page-session instrumentation before the default handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradePlaceFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
