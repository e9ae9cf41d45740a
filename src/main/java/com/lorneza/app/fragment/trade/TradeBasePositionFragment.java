/*
 * Shows a trading account's positions in a list, keeps each row's quote live, and turns row
 * actions into stock-detail, share and close-order flows, while subclasses supply the trade page,
 * tracking names and account refresh. onCreate builds the request holder, account manager,
 * adapter, stock cache and quote subscriber, and onActivityCreated then finds views, sets up the
 * list and hint text, and calls initData. loadPortfolio fetches positions, fills the adapter and
 * passes the same list to subscribeStocks, whose listeners map each quote update back to a row
 * index through refreshStockAt. The quote subscriber is registered in onStart, resumed and paused
 * with the fragment, and torn down in onStop. Portfolio and pending queries share one
 * RxApiRequest, so starting either one cancels the other.
 */
package com.lorneza.app.fragment.trade;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.adapter.TradePositionAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.trade.Pending;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.model.trade.ShareData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.span.TextLinkSpan;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

/**
 * 交易持仓基类
 */
public abstract class TradeBasePositionFragment extends BaseContentFragment implements ConnectionListener, TradePositionAdapter.PositionActionListener {

    /**
     * List of position rows; its adapter is attached in initViews, so findViews must run first.
     */
    public RecyclerView recyclerView;
    /**
     * Switches between an error prompt and the list content; tapping the prompt retries
     * loadPortfolio without pending orders.
     */
    public PromptView promptView;
    public TextView hintView;
    /**
     * Created in onCreate with the broker type, so it exists before initViews attaches it to the
     * list.
     */
    public TradePositionAdapter adapter;
    public AccountManager accountManager;
    /**
     * Created in onCreate and registered with the quote bridge only between onStart and onStop;
     * the subscription task and every quote listener reach it through the fragment.
     */
    public QuoteSubscriber quoteSubscriber;
    /**
     * Receives every subscribed stock in StockSubscribeTask before its quotes are requested.
     */
    public OptionalStockCache stockRegistry;

    /**
     * Created on first use by showLoadingDialog and then reused, so dismissLoadingDialog must
     * check it for null.
     */
    public CommonLoadingDialog loadingDialog;
    /**
     * Shared by queryPending and loadPortfolio; each calls unAllSubscription before subscribing,
     * and onDestroyView cancels whatever is still running.
     */
    public RxApiRequest apiRequest;
    /**
     * Millisecond time of the last portfolio request that got past the throttle; it starts at 0,
     * so the first call always passes.
     */
    public long lastPortfolioRequestTime;

    @Override
    public void findViews(View view) {
        // Resource lookups by id; initViews relies on all three being non-null.
        recyclerView = view.findViewById(R.id.b0n);
        promptView = view.findViewById(R.id.az0);
        hintView = view.findViewById(R.id.c0e);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Vertical, non-reversed layout, so adapter positions run top to bottom and match the list
        // indices used by the quote listeners.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyItemChanged calls from quote updates redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter.setListener(this);
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                loadPortfolio(false);
            }
        });
        // The hint text is split by character search, so it must hold a '4' before a '9', then a
        // '1', a '5', a ')' and a '(' in that order, plus a later '8'; if any indexOf returns -1,
        // substring or setSpan throws.
        final String tip = getString(R.string.brp);
        SpannableString spannableString = new SpannableString(tip);
        int start = tip.indexOf("4");
        int end = tip.indexOf("9");
        // The first dial link runs from the first '4' through the first '9' inclusive; for
        // example, a '4' at index 3 and a '9' at index 14 give a 12-character number covering
        // indices 3 to 14.
        final String phone1 = tip.substring(start, end + 1);
        spannableString.setSpan(new TextLinkSpan(phone1, 2) {
            @Override
            public void onClick(View v) {
                //拨号:调用系统的拨号服务实现电话拨打功能
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone1));
                startActivity(intent);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(getTrackPage(), phone1));
            }
        }, start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors a single character: the first '1' after the end of the first link, then the first
        // '5' after that '1'.
        start = tip.indexOf('1', end);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), start, start + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start = tip.indexOf("5", start);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), start, start + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Makes the text transparent from two characters past the first ')' after the first link
        // up to the next '('; that '(' then becomes the start of the second link.
        start = tip.indexOf(")", end);
        end = tip.indexOf("(", start);
        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), start + 2, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        start = end;
        // The second dial link runs from that '(' through the last '8' in the string, and phone2
        // is that same substring passed to the dialer.
        end = tip.lastIndexOf("8");
        final String phone2 = tip.substring(start, end + 1);
        spannableString.setSpan(new TextLinkSpan(phone2, 2) {
            @Override
            public void onClick(View v) {
                //拨号:调用系统的拨号服务实现电话拨打功能
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone2));
                startActivity(intent);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(getTrackPage(), phone2));
            }
        }, start, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hintView.setVisibility(View.VISIBLE);
        // Only broker types 1 and 4 show the hint, each with its own first line followed by the
        // linked phone text; any other type hides the view.
        if (accountManager.getBrokerType() == 1) {
            hintView.setText(R.string.bb4);
            hintView.append("\n");
            hintView.append(spannableString);
            // Without a movement method the TextLinkSpan click handlers would not receive taps.
            hintView.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else if (accountManager.getBrokerType() == 4) {
            hintView.setText(R.string.bb5);
            hintView.append("\n");
            hintView.append(spannableString);
            hintView.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else {
            hintView.setVisibility(View.GONE);
        }

    }

    /**
     * Lazily creates the dialog through CommonLoadingDialog.show and afterwards only re-shows it
     * when hidden, so repeated calls do not stack dialogs.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.show(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: findViews fills the view fields that initViews uses, and initData runs
        // only after both.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Runs through postRunnable; the subscriber resumes only if it was already activated, and
        // the parent is then told the channel's real connection state.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    if (quoteSubscriber.isActivated()) {
                        quoteSubscriber.resume();
                    }
                    notifyParentFragment(quoteSubscriber.isChannelConnected());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything created here exists before the view callbacks, which use adapter and
        // accountManager without null checks.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getActivity());
        adapter = new TradePositionAdapter(getActivity(), accountManager.getBrokerType());
        stockRegistry = new OptionalStockCache(getActivity());
        // Built with the fragment TAG and the "index" label; onStart registers it with the bridge.
        quoteSubscriber = new QuoteSubscriber(TAG, "index");
    }

    @Override
    public void onDestroyView() {
        // Cancels pending portfolio or pending-order requests before the view goes away; the
        // callbacks also check isEnable for requests that still finish.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onDisconnected() {
        // A lost connection is reported to the parent as not connected, without querying the
        // subscriber.
        notifyParentFragment(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("onHiddenChanged:" + hidden + ",isResumed:" + isResumed() + ",getUserVisibleHint:" + getUserVisibleHint() + ",QuoteSubscriber=" + quoteSubscriber);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.resume();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (quoteSubscriber != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (quoteSubscriber != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (quoteSubscriber != null) {
            // The listener is attached right away, but registration with the bridge is posted, so
            // connection callbacks arrive only after that runnable runs.
            quoteSubscriber.setConnectionListener(this);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
                }
            });

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (quoteSubscriber != null) {
            // Listeners are cleared before the posted destroy and unregister, so no quote callback
            // reaches the rows after onStop.
            quoteSubscriber.setConnectionListener(null);
            quoteSubscriber.clearListeners();
            postRunnable(new StaticInnerRunnable() {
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

    @Override
    public void onConnecting() {

    }

    @Override
    public void onSellClick(int position) {
        // Opens stock details for the row's stock and records a click; when the row has no stock
        // only trackPositionEvent is called, and it returns early.
        Product product = adapter.getItem(position);
        Stock stock = product.getStock();

        if (stock != null) {
            Bundle args = new Bundle();
            args.putParcelable("stock", stock);
            args.putString("fromWhere", getString(R.string.bvg));
            args.putString("isIpo", stock.getIs_ipo());
            // The details page is opened with this fragment's tag name and receives the stock, the
            // fromWhere label and the IPO flag.
            setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);
        }
        trackPositionEvent(R.string.bvj, product);
        if (stock != null) {
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties(getTrackPage(), "持仓列表点击行情按钮", stock));
        }


    }

    /**
     * 通知父容器刷新状态
     */
    public final void notifyParentFragment(boolean connected) {
        // Only a TradeFragment parent is told; under any other parent the connection state is
        // dropped.
        if (getParentFragment() instanceof TradeFragment) {
            ((TradeFragment) getParentFragment()).setLoading2(connected);
        }
    }

    /**
     * Builds a profit-and-loss snapshot of the row and opens it in TradePositionShareFragment
     * through DynamicActivity; rows without a product or stock are ignored.
     */
    @Override
    public void onCancelClick(int position) {
        final Product product = adapter.getItem(position);
        if (product == null || product.getStock() == null) {
            return;
        }
        ShareData shareData = new ShareData();
        shareData.setName(product.getName());
        shareData.setExchange(product.getExchange());
        shareData.setSymbol(product.getSymbol());
        shareData.setMarket(product.getMarket());
        shareData.setFuture_type(NumberFormatter.parseInt(product.getFuture_type()));
        shareData.setDerivative_type(NumberFormatter.parseInt(product.getDerivative_type()));
        shareData.setIs_stock_index(0);
        shareData.setCfd("CfdOnStock".equals(product.getAsset_type()));
        // A parsed quantity of 0 falls back to today_sell, so a position closed today still shares
        // the amount sold.
        shareData.setQty(NumberFormatter.parseInt(NumberFormatter.parseInt(product.getQty()) == 0 ? product.getToday_sell() : product.getQty()));
        shareData.setCost(NumberFormatter.parseDouble(product.getAvg_cost()));
        shareData.setTime(System.currentTimeMillis());
        // The IPO flag wins over first-trading: an IPO row gets flag 2 even if it is also
        // first-trading, first-trading alone gets 1, and anything else gets 0.
        if ("1".equals(product.getIs_ipo())) {
            shareData.setFlag(2);
        } else if ("1".equals(product.getFirst_trading())) {
            shareData.setFlag(1);
        } else {
            shareData.setFlag(0);
        }
        double hold = 0.0;
        double rate = 0.0;
        // For a closed position, hold is the reported realized pl, the snapshot is marked closed,
        // and no price, value or rate is set, so rate stays 0.
        if (NumberFormatter.parseInt(product.getQty()) == 0) {
            hold = NumberFormatter.parseDouble(product.getPl());
            shareData.setClose(true);

        } else if (product.getStock() != null) {
            double curPrice;
            // For broker type 1 on a US exchange, quote status 12 uses the pre-market price and
            // statuses 4 or 13 use the post-market price; a zero or missing price in either case
            // falls back to the last price.
            if (AccountManager.get(getContext()).getBrokerType() == 1
                    && product.getStock().isUsExchange()) {
                switch (product.getStock().getQuoteStatus()) {
                    case 12:
                        curPrice = product.getStock().getPreMarketPrice();
                        break;
                    case 4:
                    case 13:
                        curPrice = product.getStock().getPostMarketPrice();
                        break;
                    default:
                        curPrice = 0;
                        break;
                }
                if (curPrice <= 0) {
                    curPrice = product.getStock().getLastPrice();
                }

            } else {
                curPrice = product.getStock().getLastPrice();
            }
            shareData.setPrice(curPrice);
            long qty = NumberFormatter.parseLong(product.getQty());
            // Market value is price times quantity times contract unit, for example 12 × 100 × 1 =
            // 1200.
            shareData.setValue(curPrice * qty * NumberFormatter.parseInt(product.getContract_unit()));
            // With no positive price, rate and hold stay 0 while price and value are still stored.
            if (curPrice > 0) {
                // The per-unit gain is rounded to the stock's decimal places before use; for
                // example, price 12 against cost 10 gives 2, so the rate is 100 × 2 / 10 = 20 and
                // hold is 2 × 100 × 1 = 200.
                double prof = NumberFormatter.roundDouble(curPrice - NumberFormatter.parseDouble(product.getAvg_cost()), product.getStock().getDecimalBitNum());
                rate = 100 * prof / NumberFormatter.parseDouble(product.getAvg_cost());
                hold = prof * qty * NumberFormatter.parseInt(product.getContract_unit());
                // For a short quantity the rate's sign is flipped, while hold already carries the
                // negative quantity: qty -100 gives rate -20 and hold -200 in the example above.
                rate = rate * (qty > 0 ? 1 : -1);
            }
        }
        shareData.setCny(getExchangeLabel(product.getStock()));
        // Only the rate is rounded to two places; hold is stored unrounded.
        shareData.setRate(NumberFormatter.roundDouble(rate, 2));
        shareData.setHold(hold);


        final Intent intent = new Intent(getContext(), DynamicActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("shareData", shareData);
        args.putString("shareTitle", "个股持仓盈亏分享页");
        intent.putExtra("class", TradePositionShareFragment.class.getName());
        intent.putExtra("args", args);
        startActivity(intent);
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("个股持仓盈亏分享页"));
    }

    @Override
    public void onDetailClick(int position) {
        // A detail tap first asks the server about pending orders for this product, and the result
        // decides whether a close order opens or a warning appears.
        Product product = adapter.getItem(position);
        queryPending(product);
        trackPositionEvent(R.string.bv2, product);

    }

    /**
     * Only dismisses a dialog that exists and is showing, so it can be called when no loading
     * dialog was ever shown.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(int position) {
        adapter.invertSelected(position);
    }

    public void subscribeStocks(List<Product> list) {
        // Subscription is posted instead of run inline; the task keeps the list it was given, so
        // later changes to the adapter do not reach it.
        postRunnable(new StockSubscribeTask(this, list));
    }

    /**
     * Rebuilds the full quote subscription for one position list, giving every listener the row
     * index and a shared map from code-market key to row.
     */
    private static class StockSubscribeTask extends StaticInnerRunnable {
        private final TradeBasePositionFragment fragment;
        private final List<Product> list;

        public StockSubscribeTask(TradeBasePositionFragment fragment, List<Product> list) {
            this.fragment = fragment;
            this.list = list;
        }

        @Override
        public void run() {
            // Drops all earlier subscriptions first so quotes for an older list cannot refresh
            // rows by stale indices.
            fragment.quoteSubscriber.unSubscribeAll();
            ArrayMap<String, Integer> map = new ArrayMap<>();
            for (int i = 0; i < list.size(); i++) {
                Product product = list.get(i);
                Stock stock = product.getStock();
                fragment.stockRegistry.addStock(stock);
                // If two rows share a code-market key, the later row's index overwrites the
                // earlier one, so the map always points to the last such row.
                map.put(stock.getCodeMarket(), i);
                // Instrument status is requested with a listener that does nothing; rows refresh
                // only from the listeners below.
                fragment.quoteSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock stock) {
                    }
                });
                // The static, statistics and dynamic streams each refresh the row with the flag
                // set to true.
                fragment.quoteSubscriber.requestStatic(stock, new LastPriceListener(this, map, i));
                fragment.quoteSubscriber.requestStatistics(stock, new QuoteChangeListener(this, map, i));
                fragment.quoteSubscriber.requestDyna(stock, new PriceUpdateListener(this, map, i));
                // Four extra streams are added only for broker type 1 on US exchanges, and their
                // listeners refresh the row with the flag false.
                if (fragment.accountManager.getBrokerType() == 1
                        && stock.isUsExchange()) {
                    fragment.quoteSubscriber.requestPreStatistics(stock, new UsPreMarketListener(this, map, i));
                    fragment.quoteSubscriber.requestDynaPre(stock, new UsPostMarketListener(this, map, i));
                    fragment.quoteSubscriber.requestPostStatistics(stock, new UsHaltListener(this, map, i));
                    fragment.quoteSubscriber.requestDynaPost(stock, new UsSuspendListener(this, map, i));
                }
            }
        }
    }

    /**
     * Refreshes its row on every static quote result while the fragment is enabled.
     */
    private static class LastPriceListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public LastPriceListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            if (task.fragment.isEnable()) {
                task.fragment.refreshStockAt(stock, map, index, task.list, true);
            }
        }
    }

    private static class QuoteChangeListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public QuoteChangeListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            if (task.fragment.isEnable()) {
                task.fragment.refreshStockAt(stock, map, index, task.list, true);
            }
        }
    }

    private static class PriceUpdateListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public PriceUpdateListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            if (task.fragment.isEnable()) {
                // Dynamic quotes also push the current channel state to the parent, so its loading
                // indicator follows live ticks.
                task.fragment.notifyParentFragment(task.fragment.quoteSubscriber.isChannelConnected());
                task.fragment.refreshStockAt(stock, map, index, task.list, true);
            }

        }
    }

    private static class UsPreMarketListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public UsPreMarketListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            // Refreshes only while the quote status is 12, the same status for which onCancelClick
            // reads the pre-market price.
            if (task.fragment.isEnable() && stock.getQuoteStatus() == 12) {
                task.fragment.refreshStockAt(stock, map, index, task.list, false);
            }
        }
    }

    private static class UsPostMarketListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public UsPostMarketListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            // Uses the same status-12 check as UsPreMarketListener even though it is attached to
            // the requestDynaPre stream.
            if (task.fragment.isEnable() && stock.getQuoteStatus() == 12) {
                task.fragment.refreshStockAt(stock, map, index, task.list, false);
            }
        }
    }

    private static class UsHaltListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public UsHaltListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            // Refreshes only for quote status 4 or 13, the statuses for which onCancelClick reads
            // the post-market price.
            if (task.fragment.isEnable() && (stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13)) {
                task.fragment.refreshStockAt(stock, map, index, task.list, false);
            }
        }
    }

    private static class UsSuspendListener implements ReceiveListener<Stock> {
        private final StockSubscribeTask task;
        private final ArrayMap<String, Integer> map;
        private final int index;

        public UsSuspendListener(StockSubscribeTask task, ArrayMap<String, Integer> map, int index) {
            this.task = task;
            this.map = map;
            this.index = index;
        }

        @Override
        public void onResult(int code, Stock stock) {
            // Applies the same 4-or-13 check to the requestDynaPost stream.
            if (task.fragment.isEnable() && (stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13)) {
                task.fragment.refreshStockAt(stock, map, index, task.list, false);
            }
        }
    }

    /**
     * Repaints the row for an incoming quote and calls the onStocksRefreshed hook; the map lookup
     * decides whether a second row also needs the new stock.
     */
    public final void refreshStockAt(Stock stock, ArrayMap<String, Integer> map, int index, List<Product> list, boolean freshView) {
        int tIndex = NumberFormatter.parseInt(map.get(stock.getCodeMarket()));
        // When a key is shared, for example rows 0 and 2 both map to row 2, a callback for row 0
        // copies the stock into row 2's product and repaints row 2, then also repaints row 0.
        if (tIndex != index) {
            Product product = list.get(tIndex);
            product.setStock(stock);
            adapter.notifyItemChanged(tIndex, stock);
        }
        // The stock is passed as the change payload, so the adapter can bind just the quote part
        // of the row.
        adapter.notifyItemChanged(index, stock);
        onStocksRefreshed();
    }

    /**
     * Asks the trade server whether the product has pending orders, showing the loading dialog
     * while the request runs.
     */
    public final void queryPending(final Product product) {
        // Cancels any running request on the shared holder, including a portfolio load, before
        // starting this one.
        apiRequest.unAllSubscription();
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false).hasPending(accountManager.getToken(),
                product.getExchange(), product.getSymbol(), product.getAsset_type()), true, new OnDataLoader<Pending>() {
            @Override
            public void onStart() {
                Log.d("hasPending onStart");
                // Every callback checks isEnable, so results that arrive after the fragment is
                // disabled change no UI.
                if (isEnable()) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Pending data) {
                Log.d("hasPending onSuccess:" + data.getPending());
                if (isEnable()) {
                    dismissLoadingDialog();
                    handlePending(product, data);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                Log.d(TAG, "hasPending onFailure code:" + code + "," + errorMsg);
                if (isEnable()) {
                    dismissLoadingDialog();
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Fetches positions for a logged-in account; loadPending is sent as 1 or 0 and is true only on
     * the retry after a zero-quantity pending result.
     */
    public void loadPortfolio(boolean loadPending) {
        if (!accountManager.isLoggedIn()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Calls within 1100 ms of the last accepted one are dropped without moving the timestamp:
        // with the last at 1000, a call at 1900 is throttled and one at 2200 goes through.
        if (now - lastPortfolioRequestTime < 1100L) {
            onRefreshThrottled();
            return;
        }
        lastPortfolioRequestTime = now;
        // Logs only whether a token exists, never the token itself.
        Log.d("GetPortfolio", "Token present: " + !TextUtils.isEmpty(accountManager.getToken()));
        apiRequest.unAllSubscription();
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()),
                ApiService.class, false).portfolio(accountManager.getToken(), accountManager.getTradeToken(), (loadPending ? 1 : 0)), true, new OnDataLoader<Portfolio>() {
            @Override
            public void onStart() {
                Log.d(TAG, "portfolio onStart ");
                if (isEnable()) {
                    onPortfolioLoading();
                }
            }

            @Override
            public void onSuccess(Portfolio data) {
                if (isEnable()) {
                    Log.d(TAG, "portfolio onSuccess " + data);
                    // The account month is updated before filtering, even when the filtered list
                    // turns out empty.
                    accountManager.updateAccountMonth(data.getAccount_month());
                    List<Product> products = data.getProducts();
                    List<Product> allList = new ArrayList<>();
                    for (Product p : products) {
                        // Every product gets its stock before filtering, since the subscription
                        // task and the adapter both read getStock from each row.
                        p.setStock(p.toStock());
                        // Broker type 4 hides rows with zero quantity from the list. The same
                        // filtered list goes to subscribeStocks, so indices in the subscription
                        // map follow the adapter rows.
                        if (4 == accountManager.getBrokerType()
                                && p.getQtyNum() == 0) {
                            continue;
                        }
                        allList.add(p);
                    }
                    // Subclasses receive the full response, including rows that the broker type 4
                    // filter dropped.
                    onPortfolioLoaded(data);
                    // On an empty filtered list the prompt view is not switched to content.
                    if (!allList.isEmpty()) {
                        // The header stub can be inflated only once; afterwards the lookup should
                        // no longer find it, and the null check skips inflation.
                        ViewStub stub = (ViewStub) findViewById(R.id.c1f);
                        Log.d(TAG, "stub " + stub);
                        if (stub != null) {
                            stub.setLayoutResource(R.layout.mo);
                            View headerView = stub.inflate();
                            // Broker type 4 gets a different header title and hides the second
                            // column; other brokers set that column's text instead.
                            if (accountManager.getBrokerType() == 4) {
                                ((TextView) headerView.findViewById(R.id.b9x)).setText(R.string.bvd);
                                headerView.findViewById(R.id.b9y).setVisibility(View.GONE);
                            } else {
                                ((TextView) headerView.findViewById(R.id.b9y)).setText(R.string.bvb);
                            }
                        }
                        promptView.showContent();
                    }
                    // Rows are replaced even when the filtered list is empty, which clears the
                    // previous positions.
                    adapter.clearAddAll(allList);
                    // Subscriptions are rebuilt from the filtered list, so each index matches the
                    // adapter position that notifyItemChanged refreshes.
                    subscribeStocks(allList);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {

                Log.d(TAG, "portfolio onFailure code:" + code + "," + errorMsg);
                if (isEnable()) {
                    // On failure the error text replaces the list area, and tapping it runs
                    // loadPortfolio(false) again.
                    promptView.showPrompt(errorMsg);
                    onPortfolioFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * Picks the next step after a pending-order query: a zero quantity shows a notice whose button
     * reloads positions, pending orders without stop-limit show a warning, and anything else opens
     * the close-order page directly.
     */
    public final void handlePending(Product product, Pending data) {
        // 挂单返回数量为0时提示并刷新持仓
        if (!TextUtils.isEmpty(data.getQty())
                && TextUtils.equals("0", data.getQty())) {
            CommonBigAlertDialog.creatDialog(getActivity())
                    .setTitle(R.string.aiw)
                    .setMessage(R.string.acm)
                    .setRightButtonInfo(getString(R.string.ve), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPortfolio(true);
                        }
                    }).show();
            return;
        }
        // The warning appears only when has_stop_limit is exactly "0" and the pending count parses
        // above 0; a missing stop-limit value goes straight to the close order.
        if (TextUtils.equals(data.getHas_stop_limit(), "0")
                && NumberFormatter.parseInt(data.getPending()) > 0) {
            showClosePendingDialog(product);
        } else {
            // A positive quantity closes with "S" and any other quantity, including 0 or negative,
            // with "B"; no cost or hold values are passed.
            openTradePage(buildOrderArgs(product, R.string.ol, NumberFormatter.parseInt(product.getQty()) > 0 ? "S" : "B", "close", "", ""));
        }
    }

    /**
     * 平仓时弹出排队订单提醒弹窗
     *
     * @param product 选择的产品
     */
    public void showClosePendingDialog(final Product product) {
        // Three exits: the left button refreshes the account, the right button opens the same
        // close order as handlePending, and the close button only records the click.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setTitle(R.string.aak);
        dialog.setMessage(R.string.big);
        dialog.setLeftButtonInfo(getString(R.string.bie), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    refreshAccount();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.optionalTitlePopupProperties("交易首页", "平仓时有排队订单提醒弹窗", getString(R.string.bie)));
                }
            }
        });
        dialog.setRightButtonInfo(getString(R.string.bqi), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.optionalTitlePopupProperties("交易首页", "平仓时有排队订单提醒弹窗", getString(R.string.bqi)));
                    Bundle args = buildOrderArgs(product, R.string.ol, NumberFormatter.parseInt(product.getQty()) > 0 ? "S" : "B", "close", "", "");
                    openTradePage(args);
                }
            }
        });
        dialog.showCloseButton(true);
        dialog.setOnCloseClickListener(new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.optionalTitlePopupProperties("交易首页", "平仓时有排队订单提醒弹窗", "关闭"));
                }
            }
        });
        dialog.show();
    }

    /**
     * Exchange checks come before future-type checks; HK exchanges and MHI or HSI futures get one
     * label, HS another, and US, GC, SI and every other case share the third.
     */
    public final String getExchangeLabel(Stock stock) {
        if (stock.isHsExchange()) {
            return getString(R.string.bj8);
        } else if (stock.isHkExchange()) {
            return getString(R.string.bj9);
        } else if (stock.isUsExchange()) {
            return getString(R.string.bja);
        } else if ("GC".equals(stock.getFutureType())) {
            return getString(R.string.bja);
        } else if ("SI".equals(stock.getFutureType())) {
            return getString(R.string.bja);
        } else if ("MHI".equals(stock.getFutureType())) {
            return getString(R.string.bj9);
        } else if ("HSI".equals(stock.getFutureType())) {
            return getString(R.string.bj9);
        } else {
            return getString(R.string.bja);
        }
    }


    /**
     * Stock, side, asset type and entrance page are always stored; the action type, average cost
     * and position hold are added only when non-empty, so callers passing "" leave those keys out.
     */
    public Bundle buildOrderArgs(Product product, @StringRes int entrancePage, String bsflag, String actionType, String avgCost, String positionHold) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", product.getStock());
        bundle.putString("bsflag", bsflag);
        bundle.putString("assetType", product.getAsset_type());
        bundle.putInt("entrance_page", entrancePage);
        if (!TextUtils.isEmpty(actionType)) {
            bundle.putString("actionType", actionType);
        }
        if (!TextUtils.isEmpty(avgCost)) {
            bundle.putString("avgCost", avgCost);
        }
        if (!TextUtils.isEmpty(positionHold)) {
            bundle.putString("positionHold", positionHold);
        }
        return bundle;
    }

    /**
     * Subclasses open the order screen with the bundle from buildOrderArgs.
     */
    public abstract void openTradePage(Bundle bundle);

    /**
     * Records a position click with a gain of quantity times last price minus average cost, for
     * example 100 × (12 − 10) = 200, ignoring contract unit, unlike the share snapshot; rows
     * without a stock are not tracked.
     */
    public void trackPositionEvent(@StringRes int titleRes, Product product) {
        Stock stock = product.getStock();
        if (stock == null) {
            return;
        }
        double qty = NumberFormatter.parseLong(product.getQty());
        double tprice = NumberFormatter.parseDouble(stock.getLastPrice());
        double avgCost = NumberFormatter.parseDouble(product.getAvg_cost());
        double stockGain = qty * (tprice - avgCost);
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.stockGainProperties(getTrackPage(), getTrackModule(), getString(titleRes), product.getQty(), product.getStock(), stockGain));
    }

    @NonNull
    public abstract String getTrackPage();

    @NonNull
    public abstract String getTrackModule();

    /**
     * No-op hook called when a portfolio request starts while the fragment is enabled.
     */
    public void onPortfolioLoading() {
    }

    public void onPortfolioLoaded(Portfolio portfolio) {
    }

    public void onPortfolioFailed(String code, String message) {
    }

    /**
     * No-op hook called when loadPortfolio is dropped by the 1100 ms throttle.
     */
    public void onRefreshThrottled() {
    }

    /**
     * Called from the left button of the pending-order warning.
     */
    public abstract void refreshAccount();

    /**
     * No-op hook called after every row refresh driven by a quote update.
     */
    public void onStocksRefreshed() {
    }
}
