/*
 * Shared base for screens that list a trading account's orders. It builds the list, sends row
 * actions from the order adapter to detail pages, analytics and cancellation, and shows a
 * cancel-confirmation dialog. onCreate prepares the account, request helper, adapter and trade
 * settings. onActivityCreated then runs findViews, initViews and initData in that order, so views
 * are found before they are set up. Subclasses supply how orders load and refresh, plus the page
 * name and title used in every analytics event. Cancelling goes from showOrderConfirmDialog to
 * cancelOrder, whose success path calls refreshOrders; onDestroyView drops all subscriptions held
 * by apiRequest.
 */
package com.lorneza.app.fragment.trade;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.ui.adapter.TradeOrderHelper;
import app.util.AssetsUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.adapter.TradeConfirmAdapter;
import com.lorneza.app.fragment.adapter.TradeOrderAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.HeaderAndFooterWrapper;
import com.lorneza.app.view.span.TextLinkSpan;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

/**
 * 委托列表基类
 */
public abstract class TradeBaseOrdersFragment extends BaseContentFragment implements TradeOrderAdapter.OrderActionListener {

    public RecyclerView recyclerView;
    /**
     * Order rows sit inside a header wrapper, so the adapter is given the header count as its
     * position offset in initViews.
     */
    public TradeOrderAdapter orderAdapter;
    public PromptView promptView;
    public AccountManager mTradeAccount;
    /**
     * Owns every request subscription started here; they are all dropped in onDestroyView.
     */
    public RxApiRequest apiRequest;
    public long mTimestamp;
    /**
     * Broker-specific settings, shared through the session so the same instance is reused across
     * screens.
     */
    public TradeSettings mTradeSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTradeAccount = AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();
        orderAdapter = new TradeOrderAdapter(getActivity(), ThemeFactory.instance().getDefaultTheme());
        // Reuse the settings stored in the session under "tradeSettings". Only when none exist are
        // they loaded from assets for this broker type and stored for later fragments.
        mTradeSettings = (TradeSettings) getSession().get("tradeSettings");
        if (mTradeSettings == null) {
            mTradeSettings = AssetsUtils.getTradeSettings(getContext(), mTradeAccount.getBrokerType());
            getSession().put("tradeSettings", mTradeSettings);
        }
    }

    @Override
    public void findViews(View view) {
        recyclerView = view.findViewById(R.id.b0n);
        promptView = view.findViewById(R.id.az0);
        final TextView serviceView = view.findViewById(R.id.c0e);
        serviceView.setVisibility(View.VISIBLE);
        // The service text is split by searching for specific characters. Every lookup below
        // expects those characters to appear in this order; a missing one makes indexOf return -1,
        // and the substring or setSpan call then throws.
        String testString = getString(R.string.brp);
        SpannableString spannableString = new SpannableString(testString);

        // The first number runs from the first '4' through the first '9', hence the +1 to make the
        // end index exclusive.
        int numStart0 = testString.indexOf("4");
        int numEnd0 = testString.indexOf("9") + 1;
        String number0 = testString.substring(numStart0, numEnd0);
        // Tapping the first number opens the dialer prefilled with "tel:" plus the number, then
        // logs a click event carrying the page name and the number.
        spannableString.setSpan(new TextLinkSpan(number0, 2) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + number0);
                intent.setData(uri);
                startActivity(intent);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(getPageName(), number0));
            }
        }, numStart0, numEnd0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Colour single characters with a0: the first '1' after the first number, then the next
        // '5' after that '1'.
        int colorStart0 = testString.indexOf('1', numEnd0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), colorStart0, colorStart0 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int colorEnd0 = testString.indexOf('5', colorStart0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), colorEnd0, colorEnd0 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Make transparent the text from two characters past the first ')' after the first number
        // up to the next '('. That '(' is also where the second number starts.
        int bracketStart = testString.indexOf(")", numEnd0);
        int bracketEnd = testString.indexOf("(", bracketStart);
        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), bracketStart + 2, bracketEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The second number is the substring from that '(' through the last '8' in the string, so
        // it begins with the bracket character.
        int numStart = bracketEnd;
        int numEnd = testString.lastIndexOf("8") + 1;
        final String number = testString.substring(numStart, numEnd);
        spannableString.setSpan(new TextLinkSpan(number, 2) {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + number);
                intent.setData(uri);
                startActivity(intent);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(getPageName(), number));
            }
        }, numStart, numEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Only broker types 1 and 4 show the text, each with its own heading line above the
        // spannable. The movement method is what lets the link spans receive taps. Any other
        // broker hides the view, although the spannable is still built.
        if (mTradeAccount.getBrokerType() == 1) {
            serviceView.setText(R.string.bb4);
            serviceView.append("\n");
            serviceView.append(spannableString);
            serviceView.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else if (mTradeAccount.getBrokerType() == 4) {
            serviceView.setText(R.string.bb5);
            serviceView.append("\n");
            serviceView.append(spannableString);
            serviceView.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else {
            serviceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Put one inflated header row above the orders and pass the header count to the adapter as
        // its position offset.
        HeaderAndFooterWrapper<TradeOrderAdapter> wrapper = new HeaderAndFooterWrapper<>(orderAdapter);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.mh, recyclerView, false);
        wrapper.addHeaderView(headerView);
        orderAdapter.setPositionOffset(wrapper.getHeadersCount());
        recyclerView.setAdapter(wrapper);

        // Tapping the prompt reloads through the subclass's loadOrders, but only while isEnable()
        // is true.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable()) return;
                loadOrders();
            }
        });
        // Detail, modify, select and change events from the rows come back to the matching methods
        // of this fragment.
        orderAdapter.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() must already be non-null here. initViews relies on recyclerView and promptView
        // being set by findViews, so the order of these calls matters.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * 打开委托详情
     */
    @Override
    public void onDetail(int position) {
        // Negative positions are ignored. The detail page gets the order number and an entrance
        // label, chosen by whether the parent fragment is a TradeFragment.
        if (position < 0) return;
        Order order = orderAdapter.getItem(position);
        Bundle args = new Bundle();
        args.putString("orderNo", order.getOrder_no());
        args.putString("OrderDetailEntrance", getString(getParentFragment() instanceof TradeFragment ? R.string.bfa : R.string.bf_));
        setContentFragment(OrderDetailsFragment.class, OrderDetailsFragment.class.getName(), args);

        // 委托详情点击
        trackOrderAction(R.string.bop, order);
    }

    /**
     * 打开股票详情
     */
    @Override
    public void onModify(int position) {
        // Opens the stock details page with the order's stock and its IPO flag. With no stock
        // nothing opens, and both tracking calls below return without logging.
        if (!isEnable() || position < 0) {
            return;
        }
        Order order = orderAdapter.getItem(position);
        final Stock stock = order.getStock();
        if (stock != null) {
            Bundle args = new Bundle();
            args.putParcelable("stock", stock);
            args.putString("isIpo", stock.getIs_ipo());
            setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);
        }

        trackOrderAction(R.string.bvj, order);
        trackQuoteClick(order);
    }

    /**
     * 委托列表点击行情按钮
     *
     * @param order 委托
     */
    public void trackQuoteClick(Order order) {
        // Orders without a stock are not tracked; otherwise a quote-button click is logged with
        // the page name and the stock.
        Stock stock = order.getStock();
        if (stock == null) {
            return;
        }

        AnalyticsTracker
                .getInstance()
                .track(
                        "NativeAppClick",
                        EventProperties.titleEntranceStockProperties(getPageName(), "委托列表点击行情按钮",
                                stock));
    }

    @Override
    public void onSelect(int position) {
        // Ignores negative positions and positions greater than the item count, then toggles that
        // row's selection in the adapter.
        if (position < 0 || orderAdapter.getItemCount() < position) return;
        orderAdapter.invertSelected(position);
    }

    /**
     * 撤单
     *
     * @param orderNos 订单ID
     */
    public final void cancelOrder(final Order order, String orderNos) {
        // Sends a cancel request for the given order numbers, using the account token and trade
        // token, to the trade base URL of this broker type. A loading dialog is created in onStart
        // and dismissed by each outcome. Success reloads the list through refreshOrders; failure
        // shows the server message as a toast.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(mTradeAccount.getBrokerType()), ApiService.class).cancelrder(mTradeAccount.getToken(), mTradeAccount.getTradeToken(), orderNos), "list", true, new OnDataLoader<String>() {
            // Kept between onStart and the outcome callbacks so the same dialog can be dismissed.
            CommonLoadingDialog dialog;

            @Override
            public void onStart() {
                Log.d("cancelrder onStart");
                // Every callback returns early when isEnable() is false, so no dialog or toast is
                // touched once the fragment can't be used.
                if (!isEnable()) return;
                dialog = CommonLoadingDialog.show(getContext(), R.string.wd);
            }

            @Override
            public void onSuccess(String response) {
                Log.d("cancelrder onSuccess " + response);
                if (!isEnable()) return;
                dialog.dismiss();
                refreshOrders();
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "cancelrder onFailure code:" + code + "," + msg);
                if (!isEnable()) return;
                dialog.dismiss();
                showToast(msg);
            }

            @Override
            public boolean onCancel(String code, String msg) {
                // Dismisses the dialog and returns false in both branches.
                if (!isEnable()) return false;
                dialog.dismiss();
                return false;
            }
        });
    }

    /**
     * 记录用户的一系列操作
     *
     * @param title task
     * @param order order
     */
    public void trackOrderAction(@StringRes int title, Order order) {
        // Skips orders without a stock. Otherwise it logs the action label from the given string
        // resource with the subclass's page name and page title.
        if (order.getStock() == null) {
            return;
        }
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.orderEventProperties(getPageName(), getString(title), getPageTitle(), order));
    }

    /**
     * Called after a successful cancel to reload the list.
     */
    public abstract void refreshOrders();

    /**
     * Called when the prompt view is tapped.
     */
    public abstract void loadOrders();

    /**
     * Passed into every analytics event built here, so it must not be null.
     */
    @NonNull
    public abstract String getPageName();

    @NonNull
    public abstract String getPageTitle();

    @Override
    public void onChange(int position) {
        // Hands the changed row's position and this fragment to TradeOrderHelper.bindHolder.
        TradeOrderHelper.bindHolder(this, position);
    }

    /**
     * 撤单对话框
     *
     * @param order 委托
     */
    public void showOrderConfirmDialog(final Order order) {
        /* 初始化 标题 */
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // The title icon depends on whether bs_flag equals "B" and on whether the default theme
        // uses red for up, giving four icon choices. The title text is the display code and name
        // in both themes.
        if (ThemeFactory.instance().getDefaultTheme().isRedUpGreenDown()) {
            String title = order.getDisPlayCode() + " " + order.getName();
            dialog.setTitle(title, "B".equals(order.getBs_flag()) ? R.mipmap.em : R.mipmap.er);
        } else {
            String title = order.getDisPlayCode() + " " + order.getName();
            dialog.setTitle(title, "B".equals(order.getBs_flag()) ? R.mipmap.el : R.mipmap.es);
        }

        /* 初始化 内容 */
        dialog.setContentView(R.layout.o1);
        // Rows are collected as label/value OrderInfo pairs and given to the adapter once, with
        // clearAddAll, after all are built.
        RecyclerView rv_trade_confirm = (RecyclerView) dialog.findViewById(R.id.b1c);
        rv_trade_confirm.setLayoutManager(new LinearLayoutManager(getContext()));
        TradeConfirmAdapter tradeConfirmAdapter = new TradeConfirmAdapter(getContext());
        rv_trade_confirm.setAdapter(tradeConfirmAdapter);
        List<OrderInfo> data = new ArrayList<>();
        String target;
        // Product label: broker type 4 picks by asset type between bq0 for contract futures and
        // bq2. Otherwise a derivative's cp of Call, Put, Bull or Bear picks its own label, and any
        // other cp, or no derivative, falls back to bq2.
        if (mTradeAccount.getBrokerType() == 4) {
            target = "ContractFutures".equals(order.getAsset_type()) ? getString(R.string.bq0) :
                    getString(R.string.bq2);
        } else if (order.getDerivative() != null) {
            if ("Call".equals(order.getDerivative().getCp())) {
                target = getString(R.string.bpz);
            } else if ("Put".equals(order.getDerivative().getCp())) {
                target = getString(R.string.bq1);
            } else if ("Bull".equals(order.getDerivative().getCp())) {
                target = getString(R.string.bpy);
            } else if ("Bear".equals(order.getDerivative().getCp())) {
                target = getString(R.string.bpx);
            } else {
                target = getString(R.string.bq2);
            }
        } else {
            target = getString(R.string.bq2);
        }
        data.add(new OrderInfo(getString(R.string.bpw), target));
        OrderInfo curInfo;
        // Currency suffix: empty for futures-exchange orders. For CNH the currency name drops its
        // first two characters, which needs a name at least two characters long; any other
        // currency uses the name unchanged.
        String ccy = order.isFuExchange() ? "" : TextUtils.equals("CNH", order.getCcy()) ? order.getCcy_name().substring(2) : order.getCcy_name();
        // StopLimit orders list their own type, price and loss price, then the related open
        // order's type and price when one exists. Other orders that have a related open order list
        // that order first (type, price, loss price), then their own type and price.
        if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
            data.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
            data.add(new OrderInfo(getString(R.string.bt2), NumberFormatter.dashIfEmpty(order.getPrice()) + ccy));
            data.add(new OrderInfo(getString(R.string.bt3), order.getLoss_price() + ccy));
            if (order.getRelated_open_orders() != null) {
                curInfo = new OrderInfo(getString(R.string.brr), order.getRelated_open_orders().getOrder_type_desc());
                data.add(curInfo);
                curInfo = new OrderInfo(getString(R.string.bto), order.getRelated_open_orders().getPrice() + ccy);
                data.add(curInfo);
            }
        } else if (order.getRelated_open_orders() != null) {
            data.add(new OrderInfo(getString(R.string.brr), order.getRelated_open_orders().getOrder_type_desc()));
            data.add(new OrderInfo(getString(R.string.bt2), order.getRelated_open_orders().getPrice() + ccy));
            data.add(new OrderInfo(getString(R.string.bt3), order.getRelated_open_orders().getLoss_price() + ccy));
            data.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
            data.add(new OrderInfo(getString(R.string.bto), NumberFormatter.dashIfEmpty(order.getPrice()) + ccy));
        } else {
            data.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
            // Plain orders: contract futures show the price without a currency under bru. Others
            // show it under bg0 with the currency, unless it equals the brb string, in which case
            // it is shown bare.
            if ("ContractFutures".equals(order.getAsset_type())) {
                curInfo = new OrderInfo(getString(R.string.bru), NumberFormatter.dashIfEmpty(order.getPrice()));
            } else {
                curInfo = new OrderInfo(getString(R.string.bg0), TextUtils.equals(getString(R.string.brb), order.getPrice()) ? order.getPrice() : NumberFormatter.dashIfEmpty(order.getPrice()) + ccy);
            }
            data.add(curInfo);
        }
        // Outstanding quantity uses a different label and unit string for contract futures than
        // for other assets.
        curInfo = "ContractFutures".equals(order.getAsset_type()) ? new OrderInfo(getString(R.string.bs_), order.getOutstand_qty() + getString(R.string.agn)) : new OrderInfo(getString(R.string.bs9), order.getOutstand_qty() + getString(R.string.b4h));
        data.add(curInfo);
        // Contract futures under broker type 4 add a contract-unit row, formatted from the order's
        // contract unit and the settings' unit for its future type.
        if (mTradeAccount.getBrokerType() == 4 && "ContractFutures".equals(order.getAsset_type())) {
            curInfo = new OrderInfo(getString(R.string.btz), getString(R.string.b51, order.getContract_unit(), mTradeSettings.getFuContractUnit(order.getFuture_type())));
            data.add(curInfo);
        }
        curInfo = new OrderInfo(getString(R.string.br4), order.getTif());
        data.add(curInfo);
        tradeConfirmAdapter.clearAddAll(data);

        String orderNos;
        // When a related open order has a non-empty number, both orders are cancelled together as
        // "main,related"; for example order A1 with related B2 gives "A1,B2".
        if (order.getRelated_open_orders() != null && !TextUtils.isEmpty(order.getRelated_open_orders().getOrder_no())) {
            orderNos = order.getOrder_no() + "," + order.getRelated_open_orders().getOrder_no();
        } else {
            orderNos = order.getOrder_no();
        }
        /* 初始化 按钮 */
        dialog.setLeftButtonInfo(getString(R.string.bft), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(final View v) {
                // The left button only logs the click under its label.
                trackButtonClick(getString(R.string.bft), order);
            }
        });
        dialog.setRightButtonInfo(getString(R.string.bfu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(final View v) {
                // The right button sends the cancel request for orderNos, then logs the click
                // under its label.
                cancelOrder(order, orderNos);
                trackButtonClick(getString(R.string.bfu), order);
            }
        });
        dialog.show();
    }

    /**
     * 记录用户的一系列操作
     *
     * @param buttonName name
     * @param order order
     */
    public void trackButtonClick(String buttonName, Order order) {
        // Orders with no stock are not logged; otherwise the button label and the order go into an
        // order-submit event.
        if (order.getStock() == null) {
            return;
        }
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.orderSubmitProperties(buttonName, order));
    }
}
