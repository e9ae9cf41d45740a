/*
 * Shows the account's positions on the trade home and sends each position action to an order page.
 * On start it first reads the last portfolio stored under a per-account cache key, so the list
 * fills quickly, and then asks for a live one with loadPortfolio(false). The loaded flag makes the
 * cached result lose whenever the live one has already arrived. Each portfolio passed to
 * onPortfolioLoaded updates the notice, the reference-rate text and the host listener, and is
 * written back to the cache for the next start. Buy, sell, stop and account actions go through the
 * parent TradeFragment's trade password check before any page opens.
 */
package com.lorneza.app.fragment.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.TradePasswordChecker;

import com.dlb.app.R;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.model.trade.RateList;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.cache.CacheLoader;
import mobi.brisatia.mobile.service.cache.CacheManager;

/**
 * 持仓面板
 */
@NBSInstrumented
public class TradePortfolioFragment extends TradeBasePositionFragment {
    /**
     * Host callbacks, set in onCreate only when the parent fragment implements PortfolioListener;
     * every use below is null-checked, so a host without it simply gets no updates.
     */
    public PortfolioListener listener;
    /**
     * Key of the cached portfolio, "Portfolio_<accountId>_<accountType>", so each account id and
     * type pair reads and writes its own entry.
     */
    public String cacheKey;
    /**
     * Set by onPortfolioLoaded; once true, a cache read that finishes later is ignored so it
     * cannot replace live data.
     */
    public boolean loaded;
    /**
     * The notice view is handed to the listener with the notice text in its tag; the rate view is
     * filled by showRates and its text is also forwarded to the listener.
     */
    public TextView noticeView, rateView;
    /**
     * App-wide cache service, fetched in onCreate; it must be set before onStart calls
     * loadCachedPortfolio.
     */
    public CacheManager cacheManager;

    @Override
    public void findViews(View view) {
        super.findViews(view);

        noticeView = (TextView) view.findViewById(R.id.bts);
        rateView = (TextView) view.findViewById(R.id.bdp);

        // The prompt's action button switches to the quote page and picks which market tab to open
        // from the current time in GMT+8.
        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 切换到市场页面
                int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
                        .get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(
                        Calendar.MINUTE);
                Log.d(TAG, "Current time--->>>" + hour + ":" + minute);

                Bundle arg = new Bundle();
                arg.putString("curTab", "1");
                // Account type 4 always gets tab "3". Otherwise 08:00 through 16:30 gets tab "1"
                // and every other time gets tab "2": 16:30 gives "1", 16:31 gives "2", 07:59 gives
                // "2" and 17:00 gives "2".
                if (accountManager.getAccountType() == 4) {
                    arg.putString("tab_type", "3");
                } else {
                    if (hour >= 8 && hour <= 16) {
                        if (hour == 16 && minute > 30) {
                            arg.putString("tab_type", "2");
                        } else {
                            arg.putString("tab_type", "1");
                        }
                    } else {
                        arg.putString("tab_type", "2");
                    }
                }

                setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), arg, 1);
                // 统计事件
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleProperties("交易首页", "持仓面板", "去市场"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Opens the cancel-order tabs only after the parent TradeFragment's password check succeeds;
     * with any other parent nothing happens. Both callbacks check isEnable() so that a result
     * arriving after the fragment stops being enabled does not touch it.
     */
    @Override
    public void refreshAccount() {
        Fragment f = getParentFragment();
        if (f instanceof TradeFragment) {
            ((TradeFragment) f).checkAndRun(new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionSuccess() {
                    if (isEnable()) {
                        setContentFragment(CancelOrderTabFragment.class,
                                CancelOrderTabFragment.class.getName(), null);
                    }

                }

                @Override
                public void onActionError(CharSequence error) {
                    if (isEnable()) {
                        showToast(error.toString());
                    }

                }

            }, false);
        }

    }

    /**
     * Buy on a position row: records the click, builds order arguments with side "B" and opens
     * TradePlaceFragment once the password check passes. The check is run with true here and for
     * sell, and with false for the other actions.
     */
    @Override
    public void onToggleClick(int position) {
        Product product = adapter.getItem(position);
        trackPositionEvent(R.string.bux, product);

        final Bundle arg = buildOrderArgs(product, R.string.p6, "B", "", "", "");
        Fragment f = getParentFragment();
        if (f instanceof TradeFragment) {
            ((TradeFragment) f).checkAndRun(new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionSuccess() {
                    setContentFragment(TradePlaceFragment.class, TradePlaceFragment.class.getName(),
                            arg);
                }

                @Override
                public void onActionError(CharSequence error) {
                    if (isEnable()) {
                        showToast(error.toString());
                    }

                }

            }, true);
        }
    }

    /**
     * Same as the buy path, but with side "S" and the sell label, and it opens the same
     * TradePlaceFragment.
     */
    @Override
    public void onCloseClick(int position) {
        Product product = adapter.getItem(position);
        trackPositionEvent(R.string.bvk, product);

        final Bundle arg = buildOrderArgs(product, R.string.p9, "S", "", "", "");
        Fragment f = getParentFragment();
        if (f instanceof TradeFragment) {
            ((TradeFragment) f).checkAndRun(new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionSuccess() {
                    setContentFragment(TradePlaceFragment.class, TradePlaceFragment.class.getName(),
                            arg);
                }

                @Override
                public void onActionError(CharSequence error) {
                    if (isEnable()) {
                        showToast(error.toString());
                    }

                }

            }, true);
        }
    }

    /**
     * Stop order on a position. The side is the opposite of the held quantity: qty "100" gives
     * "S", and "-100" or "0" gives "B". The average cost and quantity go along with the "stop"
     * type, and the page opened is TradePlaceTakeProfitFragment.
     */
    @Override
    public void onModifyClick(int position) {
        Product product = adapter.getItem(position);
        trackPositionEvent(R.string.bvm, product);

        final Bundle arg = buildOrderArgs(product, R.string.oq,
                NumberFormatter.parseInt(product.getQty()) > 0 ? "S"
                        : "B", "stop", product.getAvg_cost(),
                product.getQty());
        Fragment f = getParentFragment();
        if (f instanceof TradeFragment) {
            ((TradeFragment) f).checkAndRun(new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionSuccess() {
                    setContentFragment(TradePlaceTakeProfitFragment.class,
                            TradePlaceTakeProfitFragment.class.getName(), arg);
                }

                @Override
                public void onActionError(CharSequence error) {
                    if (isEnable()) {
                        showToast(error.toString());
                    }

                }

            }, false);
        }
    }

    /**
     * Reads the portfolio that onPortfolioLoaded cached. If the cache wins the race, it shows that
     * portfolio in the list, the empty prompt and the status bar, then subscribes the rows for
     * quotes.
     */
    public final void loadCachedPortfolio() {
        cacheManager.getContent(TAG, cacheKey, new CacheLoader() {
            @Override
            public void loading() {
                if (isEnable()) {
                    promptView.showLoading();
                }
            }

            @Override
            public void returnContent(Object data) {
                // A cache miss (null), a detached fragment or a loaded portfolio (the cache is read
                // on a background thread and can come second) leaves the view as it is.
                if (data != null && isEnable() && !loaded) {
                    Portfolio portfolio = (Portfolio) data;
                    final List<Product> products = new ArrayList<>();
                    // Each product gets its Stock built from itself. Account type 4 drops
                    // positions with zero quantity, the same filter that onPortfolioLoaded
                    // applies.
                    for (Product product : portfolio.getProducts()) {
                        product.setStock(product.toStock());
                        if ((4 == accountManager.getAccountType())
                                && (product.getQtyNum() == 0.0)) {
                            continue;
                        }
                        products.add(product);
                    }

                    // The extra empty view may be absent from the layout, so it is null-checked
                    // here.
                    View errorView = findViewById(R.id.az1);
                    if (products.isEmpty()) {
                        promptView.showPrompt(R.string.bv6,
                                getAttrTypedValue(R.attr.st).resourceId);
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        promptView.showContent();
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                    }

                    // 回传数据
                    if (null != listener) {
                        // The cache path passes true here; onPortfolioLoaded passes false for the
                        // same parameter.
                        listener.updatePortfolio(portfolio, true);
                        listener.setLoading(true);
                    }
                    // A ViewStub removes itself from the hierarchy when inflated, so this lookup
                    // finds it only the first time and the status bar is inflated at most once per
                    // view. Later cache reads leave its text as first set.
                    ViewStub stub = (ViewStub) findViewById(R.id.c1f);
                    if (stub != null) {
                        stub.setLayoutResource(R.layout.mo);
                        View statusBar = stub.inflate();
                        // For account type 4 the first line gets its own text and the second line
                        // is hidden; otherwise only the second line's text is set.
                        if (accountManager.getAccountType() == 4) {
                            ((TextView) statusBar.findViewById(R.id.b9x))
                                    .setText(R.string.bvd);
                            statusBar.findViewById(R.id.b9y).setVisibility(View.GONE);
                        } else {
                            ((TextView) statusBar.findViewById(R.id.b9y))
                                    .setText(R.string.bvb);
                        }

                    }
                    TradePortfolioFragment.this.adapter.clearAddAll(products);
                    // This is given the filtered list shown in the adapter, so subscription indices
                    // match the adapter rows.
                    subscribeStocks(products);
                } else {
                    // Reached on a cache miss, when the fragment is not enabled, or after live
                    // data has already arrived.
                    Log.d(TAG, "empty !!");
                }
            }
        });
    }

    @Override
    public void initData(Bundle args) {

    }

    /**
     * The cache service and the key must exist before onStart reads the cache. The key uses the
     * current account: for example, id "123" with type 1 gives "Portfolio_123_1".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradePortfolioFragment.class.getName());
        super.onCreate(savedInstanceState);
        cacheManager = (CacheManager) ((CoreApplication) getContext().getApplicationContext())
                .getAppService("CacheManager");
        if (getParentFragment() instanceof PortfolioListener) {
            listener = (PortfolioListener) getParentContentFragment();
        }
        cacheKey = String.format("Portfolio_%s_%s", accountManager.getAccountId(), accountManager.getAccountType());
        NBSFragmentSession.fragmentOnCreateEnd(TradePortfolioFragment.class.getName());
    }

    /**
     * The superclass view is created but its return value is dropped; this fragment's view is
     * always inflated from layout fe, with tracing calls around the inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradePortfolioFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fe, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradePortfolioFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioFragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradePortfolioFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioFragment");
        super.onStart();

        // The cache read starts before the live request so the list is not blank while waiting. If
        // the live result arrives first, loaded turns the cache result into a no-op.
        loadCachedPortfolio();

        loadPortfolio(false);
        NBSFragmentSession.fragmentStartEnd(TradePortfolioFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioFragment");
    }

    @Override
    public void onPortfolioLoading() {

    }

    /**
     * Sets loaded, refreshes the notice and rate text, informs the listener, rebuilds the empty
     * state from the filtered list and finally stores the portfolio in the cache.
     */
    @Override
    public void onPortfolioLoaded(Portfolio portfolio) {
        loaded = true;
        // A notice is shown only through the listener, so with no listener the notice view's
        // visibility is left as it was. A null or empty notice always hides it.
        if (!TextUtils.isEmpty(portfolio.getNotice())) {
            if (null != listener) {
                noticeView.setVisibility(View.VISIBLE);
                noticeView.setTag(portfolio.getNotice());
                listener.showNotice(noticeView);
            }
        } else {
            noticeView.setVisibility(View.GONE);
        }
        // The rate text must be rebuilt before updateRate below, because updateRate reads the text
        // back from the view.
        updateRateText(portfolio);

        if (null != listener) {
            listener.updatePortfolio(portfolio, false);
            listener.updateRate(rateView.getText().toString());
            listener.refresh();
        }
        final List<Product> products = new ArrayList<>();
        for (Product product : portfolio.getProducts()) {
            product.setStock(product.toStock());
            if ((4 == accountManager.getAccountType()) && (product.getQtyNum() == 0.0)) {
                continue;
            }
            products.add(product);
        }
        // The loading state is cleared here only for an empty filtered list; otherwise, within
        // this class, onStocksRefreshed is what clears it.
        if (products.isEmpty()) {
            if (null != listener) {
                listener.setLoading(false);
            }

            promptView.showPrompt(R.string.bv6,
                    getAttrTypedValue(R.attr.st).resourceId);
            findViewById(R.id.az1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.az1).setVisibility(View.GONE);
        }

        // Stored last, under the per-account key that loadCachedPortfolio reads on the next start.
        cacheManager.addContent(TAG, cacheKey, portfolio);
    }

    /**
     * Delegates to showRates with the current account type.
     */
    public final void updateRateText(Portfolio portfolio) {
        showRates(rateView, portfolio, accountManager.getAccountType());
    }

    /** The reference rates of the portfolio in the view (also the trade home's, which loads the portfolio itself). */
    public static void showRates(TextView rateView, Portfolio portfolio, int code) {
        // The view is reset to the fixed heading string and the rates are appended after it, so
        // repeated calls replace the text instead of stacking it.
        rateView.setText(R.string.a1m);
        // Hidden when there are no positions, although the text is still built; an account type
        // other than 1 or 4 hides it as well.
        if (portfolio.getProducts().isEmpty()) {
            rateView.setVisibility(View.GONE);
        } else {
            rateView.setVisibility(View.VISIBLE);
        }

        RateList rate = portfolio.getRate_list();
        String hkd_usd_ask = rate.getUsdHkdAsk();
        String hkd_usd_bid = rate.getUsdHkdBid();
        String hkd_cny_ask = rate.getCnyHkdAsk();
        String hkd_cny_bid = rate.getCnyHkdBid();
        // Type 1 shows USD and CNY rates as bid~ask in HKD; for example, bid 1.1 and ask 1.2 give
        // "1美元=1.1~1.2港元". The span paints everything from the newline through the last full-width
        // colon transparent, so the "参考汇率：" label keeps its space but cannot be seen.
        if (code == 1) {
            String content = String.format("1美元=%1s~%2s港元\n参考汇率：1人民币=%3s~%4s港元", hkd_usd_bid,
                    hkd_usd_ask, hkd_cny_bid, hkd_cny_ask);
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), content.indexOf("\n"),
                    content.lastIndexOf("：") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            rateView.append(ss);
            rateView.append("\n");
            rateView.append(rateView.getContext().getString(R.string.a2c));

        } else if (code == 4) {
            // Type 4 shows only the USD line, followed by the same trailing note.
            String content = String.format("1美元=%1s~%2s港元",
                    hkd_usd_bid, hkd_usd_ask);
            rateView.append(content);
            rateView.append("\n");
            rateView.append(rateView.getContext().getString(R.string.a2c));
        } else {
            // Any other account type hides the view, overriding the visibility set above.
            rateView.setVisibility(View.GONE);
        }

    }

    /**
     * On failure the host is only asked to refresh; the list and the cache are left as they are.
     */
    @Override
    public void onPortfolioFailed(String code, String msg) {
        if (null != listener) {
            listener.refresh();
        }
    }

    /**
     * Ends the host's loading state, the counterpart of setLoading(true) in the cache path.
     */
    @Override
    public void onStocksRefreshed() {
        if (null != listener) {
            listener.setLoading(false);
        }
    }

    /**
     * A throttled refresh is passed on to the host as a refresh request.
     */
    @Override
    public void onRefreshThrottled() {
        if (null != listener) {
            listener.refresh();
        }
    }

    /**
     * Opens TradePlaceFragment with the given arguments after the password check, which is run
     * with false as in refreshAccount.
     */
    @Override
    public void openTradePage(Bundle bundle) {
        Fragment f = getParentFragment();
        if (f instanceof TradeFragment) {
            ((TradeFragment) f).checkAndRun(new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionSuccess() {
                    if (isEnable()) {
                        setContentFragment(TradePlaceFragment.class,
                                TradePlaceFragment.class.getName(), bundle);
                    }

                }

                @Override
                public void onActionError(CharSequence error) {
                    if (isEnable()) {
                        showToast(error.toString());
                    }
                }

            }, false);
        }
    }

    /**
     * Implemented by the hosting trade page to mirror this panel: it gets the notice view (with
     * the notice in its tag), the portfolio, the rate text, the loading flag and refresh requests.
     */
    public interface PortfolioListener {
        void showNotice(TextView view);

        void updatePortfolio(Portfolio portfolio, boolean isEmpty);

        void updateRate(String rateText);

        void setLoading(boolean loading);

        void refresh();
    }

    /**
     * Page and module labels this fragment reports for analytics tracking.
     */
    @NonNull
    @Override
    public String getTrackPage() {
        return "交易首页";
    }

    @NonNull
    @Override
    public String getTrackModule() {
        return "持仓条目";
    }

    /**
     * The lifecycle overrides from here on only wrap the superclass call in performance-tracing
     * session calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradePortfolioFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradePortfolioFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradePortfolioFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradePortfolioFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
