/*
 * Shows a bottom-anchored dialog that lists the user's open orders for one stock and lets the user
 * cancel or change them, or, when given a single order and a non-list stage, opens straight on the
 * change form. onCreate reads the stock or an order JSON from the arguments and builds the adapter
 * and trade settings. onActivityCreated then runs findViews, initViews and initData in that order,
 * because each step uses what the one before it set. A ViewFlipper holds the list page and a price
 * and quantity form at child 1; picking a row binds that order and flips forward. Cancelling goes
 * through a confirmation dialog to cancelOrder, changing goes through modifyOrder, and the stage
 * field decides whether the list is loaded and whether live quotes are shown.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.AssetsUtils;
import app.util.TradeOrderRequest;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TradeConfirmAdapter;
import com.lorneza.app.fragment.adapter.TradeOrderAdapter;
import com.lorneza.app.fragment.trade.CancelOrderTabFragment;
import com.lorneza.app.fragment.trade.OrderDetailsFragment;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PriceEditView;
import com.lorneza.app.view.QtyEditView;
import com.lorneza.app.view.StockQuoteDynaView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.theme.SubmitBtnThemed;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

@NBSInstrumented
public class RelatedCancelableOrderListFragment extends QuoteBaseSubscriptionDialogFragment
        implements View.OnClickListener {
    /**
     * Argument key for the Stock parcel read in onCreate. loadOrders filters orders by this
     * stock's code-market, so the list stage depends on it being set.
     */
    private static final String ARG_STOCK = "stock";
    /**
     * Argument key for an order serialized as JSON. onCreate parses it into order; a parse failure
     * is only logged and leaves order null.
     */
    private static final String ARG_ORDER = "RelatedCancelableOrderListFragment_Order_JsonString";

    /**
     * Holds the subscription for the order list request. loadOrders drops every earlier
     * subscription before it starts a new one, so only the latest response fills the list.
     */
    public RxApiRequest apiRequest;
    /**
     * Created in onCreate, before findViews sets its select mode and listener. The same instance
     * backs the list for the dialog's whole life and is refilled by each loadOrders call.
     */
    public TradeOrderAdapter adapter;

    public TextView hintText;
    public TextView emptyView;
    public TextView viewAllText;
    public RecyclerView recyclerView;

    public QtyEditView qtyEdit;
    public PriceEditView priceEdit;

    public TextView titleText;
    public ViewFlipper flipper;
    public ImageView backButton;
    public SubmitBtnThemed submitButton;

    /**
     * Default theme read in onCreate. Its red-up/green-down flag decides which of two icons marks
     * buy and sell orders in bindOrder.
     */
    public BaseTheme theme;
    /**
     * Defaults to the list stage. setStage must run before onActivityCreated, because initData,
     * onResume, both quote callbacks and the modify success path all branch on this value.
     */
    public Stage stage = Stage.RELATED_CANCELABLE;

    public Stock stock;
    /**
     * The order being edited. It is set from the JSON argument in onCreate or from the tapped row
     * in onChange, and the submit click only acts when it is non-null.
     */
    public Order order;
    /**
     * Created lazily by showLoading and reused afterwards; dismissLoading and onDestroyView close
     * it.
     */
    public CommonLoadingDialog loadingDialog;

    public StockQuoteDynaView quoteView;
    /**
     * Shared through the session map under the key tradeSettings, so the asset data is read again
     * only when the session has no cached value. It supplies the futures price step, decimals and
     * contract unit.
     */
    public TradeSettings tradeSettings;

    /**
     * Mode of the dialog. RELATED_CANCELABLE loads and lists orders. Either other value skips the
     * list and opens the form for a preset order, and only TODAY keeps the live quote view
     * visible.
     */
    public enum Stage {
        TODAY,
        RELATED,
        RELATED_CANCELABLE
    }

    /**
     * Builds the list-stage dialog for one stock. The stage stays at its default unless setStage
     * is called.
     */
    public static RelatedCancelableOrderListFragment newInstanceForStock(Stock stock) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_STOCK, stock);
        RelatedCancelableOrderListFragment fragment = new RelatedCancelableOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a dialog for one order given as JSON. The order stays a string until onCreate parses
     * it, and initData only opens the form directly when setStage has moved off the list stage.
     */
    public static RelatedCancelableOrderListFragment newInstanceFromJson(@NonNull String orderJson) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, orderJson);
        RelatedCancelableOrderListFragment fragment = new RelatedCancelableOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up every view in the inflated layout and routes four click targets to onClick. It also
     * configures the adapter, which is why onCreate must already have built it. Runs from
     * onActivityCreated, before initViews.
     */
    @Override
    public void findViews(View view) {
        hintText = view.findViewById(R.id.btu);
        emptyView = view.findViewById(R.id.bts);

        viewAllText = view.findViewById(R.id.bk8);
        recyclerView = view.findViewById(R.id.b0n);

        flipper = view.findViewById(R.id.q2);
        quoteView = view.findViewById(R.id.c1t);

        backButton = view.findViewById(R.id.wt);
        titleText = view.findViewById(R.id.bkc);
        priceEdit = view.findViewById(R.id.bun);
        qtyEdit = view.findViewById(R.id.bup);
        submitButton = view.findViewById(R.id.fn);

        // Two separate views share the close branch in onClick; the back and submit views are
        // routed through the same handler.
        view.findViewById(R.id.a4t).setOnClickListener(this);
        view.findViewById(R.id.zr).setOnClickListener(this);
        view.findViewById(R.id.wt).setOnClickListener(this);
        view.findViewById(R.id.fn).setOnClickListener(this);

        adapter.setSelectMode(1);
        adapter.setListener(new TradeOrderAdapter.OrderActionListener() {
            @Override
            public void onChange(int position) {
                // Each callback returns early for a negative position before it calls getItem.
                if (position < 0) {
                    return;
                }

                // The tapped row becomes the edited order, the form is filled from it, and the
                // flipper moves to the form page. The back view later returns with showPrevious.
                order = adapter.getItem(position);
                bindOrder(order);
                flipper.showNext();
            }

            @Override
            public void onDetail(int position) {
                if (position < 0) {
                    return;
                }
                // Opens the detail page by order number through the host activity, then closes
                // this dialog.
                Order ordertemp = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", ordertemp.getOrder_no());
                bundle.putString("OrderDetailEntrance", getString(R.string.bfa));
                openFragment(OrderDetailsFragment.class, bundle, -1);
                dismiss();
            }

            @Override
            public void onCancel(int position) {
                if (position < 0) {
                    return;
                }

                Order item = adapter.getItem(position);
                // Nothing is sent yet. The confirmation dialog sends the cancel from its right
                // button.
                showCancelConfirm(item);

                // The click event is logged with fixed escaped labels and the tapped order. It
                // fires when the confirmation opens, not when the cancel is sent.
                AnalyticsTracker
                        .getInstance()
                        .track(
                                "NativeAppClick",
                                EventProperties.orderSummaryProperties("\u4e2a\u80a1\u9875",
                                        "\u64a4\u5355",
                                        "\u5feb\u6377\u64a4\u5355\u9762\u677f", adapter.getItem(position)));
            }

            @Override
            public void onSelect(int position) {
                // Toggles the row's selected state and logs a click for that row's order.
                if (position >= 0
                        && position <= adapter.getItemCount()) {
                    adapter.invertSelected(position);
                    AnalyticsTracker
                            .getInstance()
                            .track(
                                    "NativeAppClick",
                                    EventProperties
                                            .orderSummaryProperties("\u4e2a\u80a1\u9875",
                                                    "\u660e\u7ec6",
                                                    "\u5feb\u6377\u64a4\u5355\u9762\u677f", adapter.
                                                            getItem(position)));

                }
            }

            // Rows do not start a change here; the form is reached through onChange instead.
            @Override
            public void onModify(int position) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog belongs to this fragment, so it is closed here. Without this, a
        // request still in flight could leave it showing after the view is gone.
        dismissLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // In the list stage the orders are fetched. Otherwise, with a preset order, the flipper
        // jumps straight to the form and the back view is hidden because there is no list to
        // return to. If neither holds, the first page stays up with nothing loaded.
        if (stage == Stage.RELATED_CANCELABLE) {
            loadOrders();
        } else if (order != null) {
            flipper.setDisplayedChild(1);
            backButton.setVisibility(View.INVISIBLE);
            bindOrder(order);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Opens the full cancelable-orders screen, logs the click with the stock and closes this
        // dialog. The enter and exit tracking calls bracket the handler and the view-click
        // tracking comes last, in the same order that onClick below uses.
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openFragment(CancelOrderTabFragment.class, null, -1);

                AnalyticsTracker
                        .getInstance()
                        .track(
                                "NativeAppClick",
                                EventProperties.stockComponentEventProperties(
                                        "\u4e2a\u80a1\u9875",
                                        "\u67e5\u770b\u6240\u6709\u80a1\u7968\u53ef\u64a4\u5355",
                                        "\u5feb\u6377\u64a4\u5355\u9762\u677f", stock));
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both editors pass the latest price and quantity to updateSubmitState, so the submit view
        // is enabled only while both are positive.
        priceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {

            @Override
            public void onNumChange(double num, boolean isInput) {
                updateSubmitState(num, qtyEdit.getQtyNum());
            }

        });
        qtyEdit.setOnNumChangeListener(new QtyEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                double price = priceEdit.getPriceNum();
                updateSubmitState(price, num);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With outside touches disabled, the dialog closes only through its close views or
        // explicit dismiss calls.
        getDialog().setCanceledOnTouchOutside(false);
        // Views are wired here rather than in onCreateView. The three calls must keep this order:
        // initViews uses views that findViews found, and initData uses the flipper and adapter set
        // up by both.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches on view id. Both close ids log and dismiss, the submit id needs an order, and
        // the back id returns the flipper to the list page.
        switch (v.getId()) {
            case R.id.zr:
            case R.id.a4t:
                AnalyticsTracker
                        .getInstance()
                        .track(
                                "NativeAppClick",
                                EventProperties
                                        .stockComponentEventProperties("\u4e2a\u80a1\u9875",
                                                "\u5173\u95ed",
                                                "\u5feb\u6377\u64a4\u5355\u9762\u677f", stock));
                dismiss();
                break;
            case R.id.fn:
                // In the list stage, order stays null until a row is chosen, so a submit before
                // that sends nothing.
                if (order != null) {
                    modifyOrder(order);
                }
                break;
            case R.id.wt:
                flipper.showPrevious();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RelatedCancelableOrderListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The theme is read once here, and bindOrder reads it again every time it fills the form.
        theme = ThemeFactory.instance().getDefaultTheme();
        if (getArguments() != null) {
            stock = getArguments().getParcelable(ARG_STOCK);

            // The empty default lets a missing key and an empty string take the same skip path.
            String stringOder = getArguments().getString(ARG_ORDER, "");

            if (!TextUtils.isEmpty(stringOder)) {
                try {
                    // On a parse failure, order stays null and initData does not open the form.
                    order = JsonUtils.parserToObject(Order.class, stringOder, false);
                } catch (Exception e) {
                    Log.e(TAG, "JsonParse Error", e);
                }
            }
        }

        apiRequest = new RxApiRequest();
        // The adapter is built before any view exists because findViews configures it.
        adapter = new TradeOrderAdapter(getContext(), ThemeFactory.instance().getDefaultTheme());

        // On a session miss, the settings are loaded from assets for the current market and
        // stored, so later dialogs in the same session reuse them.
        tradeSettings = (TradeSettings) getSession().get("tradeSettings");
        if (tradeSettings == null) {
            tradeSettings = AssetsUtils.getTradeSettings(getContext(), subscriptionManager.getMarket());
            getSession().put("tradeSettings", tradeSettings);
        }
        NBSFragmentSession.fragmentOnCreateEnd(RelatedCancelableOrderListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RelatedCancelableOrderListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The title bar is removed before inflation; the window's size and placement are set later
        // in onViewCreated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.eu, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(RelatedCancelableOrderListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment");
        return view;
    }

    @Override
    public void onStockUpdate(Stock stock) {
        double tradingUnit = stock.getTradingUnit();

        //不同的股票交易单位可能不一样，为0时按1处理
        if (tradingUnit == 0) {
            tradingUnit = 1;
        }
        // The quantity editor is reset with the trading unit on every quote update, whatever the
        // stage.
        qtyEdit.initSet(tradingUnit, 0);
        // Only the TODAY stage feeds live quotes into the quote view; every other stage hides the
        // view on each update.
        if (stage == Stage.TODAY) {
            quoteView.onSubscriptionData(stock);
        } else {
            quoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUsStockUpdate(Stock stock) {
        // This follows the same stage rule as onStockUpdate. In the TODAY stage, any case other
        // than the one checked below passes status 0 before the quote data is applied.
        if (stage == Stage.TODAY) {
            //根据行情状态显示盘前盘后标识
            if (subscriptionManager.getMarket() == 1 && stock.isUsExchange()) {
                quoteView.setPrePostImageStatus(stock.getQuoteStatus());
            } else {
                quoteView.setPrePostImageStatus(0);
            }
            quoteView.onSubscriptionData(stock);
        } else {
            quoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Padding on the decor view is cleared so that the full-width layout reaches the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;// 设置对话框位置
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Fills the form page from one order. It sets the title with code, name and a buy or sell
     * icon, the submit view's side, the remaining quantity, the price editor's step rules and
     * finally the order price. Futures read tradeSettings, so onCreate must have loaded them.
     */
    public final void bindOrder(Order order) {

        // The quote view's dynamic data is reset with an empty value for the current market before
        // the new order is shown.
        quoteView.setDynaData("", subscriptionManager.getMarket(), true);
        titleText.setText(order.getDisPlayCode());
        titleText.append(" ");
        titleText.append(order.getName());
        // Only the flag B counts as buy. Any other value, null included, takes the sell branch for
        // both the icon and the submit view.
        if (TextUtils.equals("B", order.getBs_flag())) {
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(theme.isRedUpGreenDown()
                    ? R.mipmap.em : R.mipmap.el, 0,0,0);
            submitButton.init(true, R.string.brj, R.string.brj);
        } else {
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(theme.isRedUpGreenDown()
                    ? R.mipmap.er : R.mipmap.es,0, 0, 0);
            submitButton.init(false, R.string.brj, R.string.brj);
        }

        // The remaining quantity is ordered minus executed. For example, 500 ordered with 200
        // filled puts 300 in the editor.
        int qty = NumberFormatter.parseInt(order.getQty()) - NumberFormatter.parseInt(order.getExec_qty());
        Stock stock = order.getStock();
        qtyEdit.setQtyNum(qty);

        // Futures take their price step and decimal count from the trade settings by future type.
        // Other stocks pass their type and ETF flag to the editor and then call setMinUnitEnable.
        if (stock.isFuExchange()) {
            double priceUnit = NumberFormatter.
                    parseDouble(tradeSettings.getFuPriceStep(stock.getFutureType()));
            int decimal = NumberFormatter.
                    parseInt(tradeSettings.getFuDecimal(stock.getFutureType()));

            priceEdit.initSet(stock.getType(), priceUnit, decimal);
        } else {
            priceEdit.initSet(stock.getType(), stock.getIsEtf());
            priceEdit.setMinUnitEnable();
        }

        // The price is written last, after initSet has set the editor's rules.
        priceEdit.setTextNum(NumberFormatter.parseDouble(order.getPrice()));
    }

    /**
     * A zero or negative value in either argument disables submit. For example, price 12.5 with
     * quantity 0 stays disabled until a quantity is entered.
     */
    public final void updateSubmitState(double price, double num) {
        if (num <= 0 || price <= 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Creates the loading dialog on first use. Later calls reuse it and show it only when it is
     * hidden, so repeated onActionStart calls do not stack dialogs.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.show(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so every callback path can
     * call it.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Navigates in the host activity, using the class name as the tag. MainActivity swaps its
     * content fragment, and any other host is cast to DynamicActivity, so this dialog must be
     * hosted by one of the two.
     */
    public final void openFragment(Class<? extends BaseContentFragment> clazz, Bundle bundle, int flag) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setContentFragment(clazz, clazz.getName(), bundle, flag);
        } else {
            ((DynamicActivity) getActivity()).replaceFragment
                    (clazz, clazz.getName(), bundle, flag);
        }
    }


    /**
     * Takes effect only if it is called before onActivityCreated runs initData.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * Logs a submit event for the order and skips orders that have no stock.
     */
    public void trackOrderClick(String eventName, Order order) {
        if (order.getStock() == null) {
            return;
        }
        AnalyticsTracker
                .getInstance()
                .track(
                        "NativeAppClick",
                        EventProperties
                                .orderSubmitProperties(eventName, order));
    }

    /**
     * Sends a change request with the price and quantity from the editors. When there is a related
     * open order, its number is joined after a comma; for example, order 1001 with related order
     * 1002 is sent as 1001,1002.
     */
    public final void modifyOrder(Order order) {
        String orderNo = order.getOrder_no();
        if (order.getRelated_open_orders() != null && !TextUtils.isEmpty(
                order.getRelated_open_orders().getOrder_no())) {
            orderNo = orderNo + "," + order.getRelated_open_orders().getOrder_no();
        }
        // The request carries the market and both tokens from the subscription manager. Price and
        // quantity are read from the editors as text at submit time.
        TradeOrderRequest.OrderBuilder builder = new TradeOrderRequest.OrderBuilder(
                subscriptionManager.getMarket(),
                subscriptionManager.getToken(),
                subscriptionManager.getTradeToken()
        );
        builder.withPrice(priceEdit.getPriceNumText());
        builder.withQuantity(qtyEdit.getTextNum());
        TradeOrderRequest orderRequest = builder.build();
        orderRequest.updateOrder2(orderNo, new TradeOrderRequest.OrderCallback<String>() {
            @Override
            public void onTradeOrderSuccess(String data) {
                // The loading dialog is always closed first, but all other UI work is skipped when
                // isEnable is false. In the list stage, success reloads the list and returns to
                // it; in other stages the listener is told and the dialog closes.
                dismissLoading();
                if (isEnable()) {
                    showToast(R.string.bpb);
                    if (stage == Stage.RELATED_CANCELABLE) {
                        loadOrders();
                        flipper.showPrevious();
                    } else {
                        if (listener != null) {
                            listener.onActionFinished();
                        }
                        dismiss();
                    }
                }
            }

            @Override
            public void onActionStart() {
                showLoading();
            }

            @Override
            public void onTokenExpired() {
                // An expired trade token closes loading, asks for the trade password again and
                // tells the subscription manager. The change request is not resent here.
                dismissLoading();
                requestTradeAccess();
                subscriptionManager.onTradeTokenExpired();
            }

            @Override
            public void onTradeOrderFailed(String errorCode, String errorMsg) {
                dismissLoading();
                if (isEnable()) {
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Cancels the order together with its related open order, using the same comma-joined number
     * as modifyOrder. Unlike a change, a successful cancel reloads the list in every stage.
     */
    public final void cancelOrder(Order order) {
        String orderNo = order.getOrder_no();
        if (order.getRelated_open_orders() != null && !TextUtils.isEmpty(
                order.getRelated_open_orders().getOrder_no())) {
            orderNo = orderNo + "," + order.getRelated_open_orders().getOrder_no();
        }

        // Only the market and tokens go into the builder; no price or quantity is set for a
        // cancel.
        TradeOrderRequest tradeOrderRequest = new TradeOrderRequest.OrderBuilder(
                subscriptionManager.getMarket(), subscriptionManager.getToken(),
                subscriptionManager.getTradeToken())
                .build();
        tradeOrderRequest
                .cancelOrder(orderNo, new TradeOrderRequest.OrderCallback<String>() {

                    @Override
                    public void onTradeOrderSuccess(String string) {
                        dismissLoading();
                        if (isEnable()) {
                            loadOrders();
                            showToast(getString(R.string.bom));
                        }
                    }

                    @Override
                    public void onActionStart() {
                        showLoading();
                    }

                    @Override
                    public void onTradeOrderFailed(String errorCode, String errorMsg) {
                        dismissLoading();
                        if (isEnable()) {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        dismissLoading();
                        requestTradeAccess();
                        subscriptionManager.onTradeTokenExpired();
                    }
                });

    }

    /**
     * Fetches today's orders for the current market, keeps those whose code-market matches stock,
     * and shows them with the first row's selection toggled. The fixed arguments to todayOrder are
     * passed as they stand, and the response field named list is parsed into orders.
     */
    public final void loadOrders() {

        // Earlier subscriptions are dropped first, so a reload after a cancel or change replaces a
        // pending fetch rather than racing it.
        apiRequest.unAllSubscription();
        ApiService service = apiRequest.api(
                UrlBuilder.getTradeBaseUrl(subscriptionManager
                        .getMarket()), ApiService.class, false);

        apiRequest.subscriber(service.todayOrder(
                subscriptionManager.getToken(), "2", "0"), "list", true,
                new OnDataLoader<List<Order>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<Order> data) {
                        Log.d(TAG, "doRequestList----->>>" + data);
                        if (isEnable()) {
                            // A null or empty response shows the empty view, hides the view-all
                            // link and clears the adapter.
                            if (data != null && !data.isEmpty()) {
                                List<Order> orderList = new ArrayList<>();
                                for (Order order : data) {
                                    // Orders are matched by their code-market string against the
                                    // stock from the arguments. For example, 5 orders with 2 for
                                    // this stock leave cancelableTotal at 2.
                                    if (TextUtils.equals(order.getCodeMarket(), stock.getCodeMarket())) {
                                        orderList.add(order);
                                    }
                                }

                                int cancelableTotal = orderList.size();
                                if (cancelableTotal == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    // With three or more matches, the list height is fixed at 240
                                    // dp converted to pixels, so longer lists scroll inside that
                                    // height instead of growing the sheet.
                                    if (cancelableTotal >= 3) {
                                        int fixedSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixedSize);
                                        recyclerView.setLayoutParams(layoutParams);
                                    }
                                    // Only the first matching order decides the hint text and
                                    // which stock's quotes are subscribed.
                                    Order firstOrder = orderList.get(0);
                                    // The hint changes only when enable_change is 1; otherwise it
                                    // keeps its current text.
                                    if (TextUtils.equals(firstOrder.getEnable_change(), "1")) {
                                        hintText.setText(R.string.bon);
                                    }

                                    subscribeQuotes(firstOrder.getStock());
                                }

                                // The view-all link shows only when filtering removed some orders.
                                // Its text carries the count of all orders, so in the example
                                // above it shows 5 while the list holds 2.
                                if (cancelableTotal == data.size()) {
                                    viewAllText.setVisibility(View.GONE);
                                } else {
                                    viewAllText.setVisibility(View.VISIBLE);
                                }
                                viewAllText.setText(getString(R.string.boo, data.size()));
                                adapter.clearAddAll(orderList);
                                // The first row's selection is toggled only after the data is
                                // replaced, and only when there is at least one row.
                                if (!orderList.isEmpty()) {
                                    adapter.invertSelected(0);
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                viewAllText.setVisibility(View.GONE);
                                adapter.clear();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // A failure shows the empty view and hides the link but leaves any earlier
                        // rows in the adapter.
                        Log.d(TAG, "doRequestList onFailure code:"
                                + errorCode + "," + errorMsg);
                        if (isEnable()) {
                            emptyView.setVisibility(View.VISIBLE);
                            viewAllText.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Opens the trade password check. On success only a toast is shown, and the request that hit
     * the expired token is not resent.
     */
    public final void requestTradeAccess() {
        TradePasswordChecker checker = new TradePasswordChecker(getActivity(),
                getFragmentManager());
        checker.requireTradeAuth(getActivity(),
                new TradePasswordChecker.ActionCallback() {
                    @Override
                    public void onActionSuccess() {
                        showToast(R.string.afy);
                    }

                    @Override
                    public void onActionError(CharSequence errorMsg) {
                        showToast(errorMsg.toString());
                    }
                });
    }


    /**
     * Builds a confirmation dialog that lists the order's details as label and value rows and
     * sends the cancel from its right button. Which rows appear depends on market, derivative
     * type, order type and asset type, as traced below.
     */
    public void showCancelConfirm(final Order order) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
        // The icon choice matches bindOrder: B orders get the theme's buy icon, and every other
        // flag gets the sell icon.
        if (theme.isRedUpGreenDown()) {
            dialog.setTitle(
                    order.getDisPlayCode() + " " + order.getName(),
                    TextUtils.equals("B", order.getBs_flag()) ? R.mipmap.em : R.mipmap.er);
        } else {
            dialog.setTitle(
                    order.getDisPlayCode() + " " + order.getName(),
                    TextUtils.equals("B", order.getBs_flag()) ? R.mipmap.el : R.mipmap.es);
        }
        dialog.setContentView(R.layout.o1);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.b1c);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseRecyclerAdapter<OrderInfo> adapter = new TradeConfirmAdapter(getContext());
        recyclerView.setAdapter(adapter);
        List<OrderInfo> list = new ArrayList<>();

        String orderType;
        //订单类型
        if (subscriptionManager.getMarket() == 4) {
            if ("ContractFutures".equals(order.getAsset_type())) {
                orderType = getString(R.string.bq0);
            } else {
                orderType = getString(R.string.bq2);
            }
        } else {
            if (order.getDerivative() != null) {
                if ("Call".equals(order.getDerivative().getCp())) {
                    orderType = getString(R.string.bpz);
                } else if ("Put".equals(order.getDerivative().getCp())) {
                    orderType = getString(R.string.bq1);
                } else if ("Bull".equals(order.getDerivative().getCp())) {
                    orderType = getString(R.string.bpy);
                } else if ("Bear".equals(order.getDerivative().getCp())) {
                    orderType = getString(R.string.bpx);
                } else {
                    orderType = getString(R.string.bq2);
                }
            } else {
                orderType = getString(R.string.bq2);
            }
        }
        list.add(new OrderInfo(getString(R.string.bpw), orderType));

        // Futures get no currency suffix. CNH drops the first two characters of the currency name,
        // and other orders use the name as it is.
        String ccy_name;
        if (order.isFuExchange()){
            ccy_name = "";
        }else if (TextUtils.equals("CNH", order.getCcy())) {
            ccy_name = order.getCcy_name().substring(2);
        } else {
            ccy_name = order.getCcy_name();
        }

        // A stop-limit order lists its type, price and loss price, then the related open order's
        // type and price if there is one. Other orders list the related order's three rows first
        // and then the order's own type and price, or only the order's rows when there is no
        // related order.
        if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
            list.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
            list.add(new OrderInfo(getString(R.string.bt2), NumberFormatter.dashIfEmpty(order.getPrice()) + ccy_name));
            list.add(new OrderInfo(getString(R.string.bt3), order.getLoss_price() + ccy_name));
            Order.OpenOrders relatedOpenOrder = order.getRelated_open_orders();
            if (relatedOpenOrder != null) {
                list.add(new OrderInfo(getString(R.string.brr), relatedOpenOrder.getOrder_type_desc()));
                list.add(new OrderInfo(getString(R.string.bto), relatedOpenOrder.getPrice() + ccy_name));
            }
        } else {
            Order.OpenOrders relatedOpenOrder = order.getRelated_open_orders();
            if (relatedOpenOrder != null) {
                list.add(new OrderInfo(getString(R.string.brr), relatedOpenOrder.getOrder_type_desc()));
                list.add(new OrderInfo(getString(R.string.bt2), relatedOpenOrder.getPrice() + ccy_name));
                list.add(new OrderInfo(getString(R.string.bt3), relatedOpenOrder.getLoss_price() + ccy_name));

                list.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
                list.add(new OrderInfo(getString(R.string.bto), NumberFormatter.dashIfEmpty(order.getPrice()) + ccy_name));
            } else {
                list.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
                // Futures show the bare price under their own label. For other assets, a price
                // equal to the bound string resource is shown as it is; any other price goes
                // through dashIfEmpty and gets the currency suffix.
                if ("ContractFutures".equals(order.getAsset_type())) {
                    list.add(new OrderInfo(getString(R.string.bru), NumberFormatter.dashIfEmpty(order.getPrice())));
                } else {
                    list.add(new OrderInfo(getString(R.string.bg0),
                            TextUtils.equals(getString(R.string.brb), order.getPrice()) ? order.getPrice() : NumberFormatter.dashIfEmpty(order.getPrice()) + ccy_name));
                }
            }
        }

        // The outstanding quantity takes a different unit suffix for futures contracts than for
        // other assets.
        if ("ContractFutures".equals(order.getAsset_type())) {
            list.add(new OrderInfo(getString(R.string.bs_), order.getOutstand_qty() + getString(R.string.agn)));
        } else {
            list.add(new OrderInfo(getString(R.string.bs9), order.getOutstand_qty() + getString(R.string.b4h)));
        }

        // Only market 4 futures add a contract-unit row, built from the order's unit and the
        // settings' unit for its future type.
        if (subscriptionManager.getMarket() == 4 && "ContractFutures".equals(order.getAsset_type())) {
            list.add(new OrderInfo(getString(R.string.btz),
                    getString(R.string.b51, order.getContract_unit(), tradeSettings.getFuContractUnit(order.getFuture_type()))));
        }

        list.add(new OrderInfo(getString(R.string.br4), order.getTif()));
        adapter.clearAddAll(list);
        String relatedOrderNo;
        if (order.getRelated_open_orders() != null && !TextUtils.isEmpty(order.getRelated_open_orders().getOrder_no())) {
            relatedOrderNo = order.getOrder_no() + "," + order.getRelated_open_orders().getOrder_no();
        } else {
            relatedOrderNo = order.getOrder_no();
        }

        // The left button only records a click for this order.
        dialog.setLeftButtonInfo(getString(R.string.bft), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackOrderClick(getString(R.string.bft), order);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right button sends the cancel and then records the click. Loading, toasts and the
        // reload come from cancelOrder's callbacks.
        dialog.setRightButtonInfo(getString(R.string.bfu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                cancelOrder(order);
                trackOrderClick(getString(R.string.bfu), order);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RelatedCancelableOrderListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment");
        super.onResume();
        // Outside the list stage, quotes for the preset order's stock are subscribed on every
        // resume. The list stage subscribes from loadOrders instead, using the first matching
        // order.
        if (stage != Stage.RELATED_CANCELABLE && order != null) {
            subscribeQuotes(order.getStock());
        }
        NBSFragmentSession.fragmentSessionResumeEnd(RelatedCancelableOrderListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(RelatedCancelableOrderListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(RelatedCancelableOrderListFragment.class.getName(),
                        "com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RelatedCancelableOrderListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RelatedCancelableOrderListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
