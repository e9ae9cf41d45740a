/*
 * Shows a bar of market index quotes in one of two modes: a compact marquee that flips through one
 * market's indices, or an expanded panel with one child tab per market. On start it registers a
 * push subscriber with the shared bridge and fetches the index lists over the API. It then picks
 * one market's list from the "exchange" argument or the hour of day and subscribes that list, so
 * statistic, static and dynamic results repaint the matching marquee items. Expanding swaps in the
 * tab panel and drops the marquee subscriptions; collapsing clears the tabs and resubscribes the
 * current list. Lifecycle and visibility callbacks pause or resume the push feed, and resume it
 * only while the bar is collapsed.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.ui.adapter.StockTileAdapter;
import app.util.UrlBuilder;
import com.gongwen.marqueen.util.OnItemClickListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.IndexData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.TabLayoutManager;
import com.gongwen.marqueen.MarqueeView;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockIndexFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Source label read from the arguments in onCreate and copied into each tab's bundle in
     * initTabBar; the analytics label built in expandViews is a separate local variable with the
     * same name.
     */
    public String fromWhere;
    public TabLayoutManager tabLayoutManager;
    public TabLayout tabLayout;
    public MarqueeView marqueeView;
    public StockTileAdapter marqueeAdapter;

    /**
     * Market code from the arguments. selectTabStocks maps it to one of the three index lists, and
     * an empty code means the list is chosen by time of day.
     */
    public String exchange;
    /**
     * Read from the arguments and appended to the push subscriber's name in onCreate, and also
     * written into log lines.
     */
    public String flag;
    public String name;
    /**
     * True while the tab panel is shown. Every resume path checks it, so the marquee feed stays
     * paused while the bar is expanded.
     */
    public boolean expanded;

    public LinearLayout stockListLayout;
    public View expandedLayout;
    public ImageView expandButton, collapseButton;
    /**
     * List currently shown in the marquee. It is set by selectTabStocks and replaced by the tab
     * listener, so a later collapse resubscribes whichever market tab was chosen last.
     */
    public List<Stock> stocks;
    public RxApiRequest apiRequest;
    /**
     * Supplies the API token for the index request and the US quote right that decides the delay
     * flag on US indices.
     */
    public AccountManager quoteManager;
    /**
     * Created once in onCreate and registered with the bridge in onStart, then unregistered in
     * onStop; the field is never reassigned, so the same object is registered again on each start.
     * Every call on it is posted through postRunnable.
     */
    public QuoteSubscriber pushSubscriber;
    /**
     * Last successful API result, kept so that initTabBar and the tab listener can read the HK, US
     * and CN lists from it.
     */
    public IndexData indexData;

    /**
     * Binds the marquee, the expand and collapse buttons, the collapsed list container, the
     * expanded panel and the tab strip; onActivityCreated calls it once the view exists.
     */
    @Override
    public void findViews(View view) {
        marqueeView = view.findViewById(R.id.asg);
        expandButton = view.findViewById(R.id.ug);
        collapseButton = view.findViewById(R.id.uh);

        stockListLayout = view.findViewById(R.id.aes);
        expandedLayout = view.findViewById(R.id.aek);
        tabLayout = view.findViewById(R.id.b8r);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Expands on the index currently on screen, taken from the shown marquee item's tag.
        // Nothing happens when no item is shown or its tag is not a Stock.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (marqueeView.getCurrentView() != null && marqueeView.getCurrentView().getTag() instanceof Stock) {
                    Stock index = (Stock) marqueeView.getCurrentView().getTag();
                    expandViews(true, index);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping a marquee item expands with that item's index, so initTabBar can preselect its
        // market tab and its position in the list.
        marqueeView.setOnItemClickListener(new OnItemClickListener<Stock>() {
            @Override
            public void onItemClickListener(View v, Stock data, int position) {

                expandViews(true, data);
            }
        });
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //收起和用户查看的交易所无关,默认关闭.
                expandViews(false, stocks.get(0));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * onCreateView only inflates the layout. Binding, listener setup and data init run here in
     * that order, because initViews uses the fields that findViews sets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onConnecting() {

    }

    /**
     * Resumes the feed when the push connection comes up, but only if this fragment and its parent
     * are both visible and not hidden. The posted task checks again that the fragment is resumed,
     * the subscriber is activated and the bar is collapsed, since it runs later than the callback.
     */
    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected UserVisibleHint="+getUserVisibleHint()+",isHidden="+isHidden());
        if (getUserVisibleHint() && !isHidden() &&
                getParentFragment() != null && !getParentFragment().isHidden()&&
                getParentFragment().getUserVisibleHint() ) {
            postRunnable(new StaticInnerRunnable(){
                @Override
                public void run() {
                    if (isResumed() &&
                            pushSubscriber != null && pushSubscriber.isActivated() && !isExpanded()) {
                        pushSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Arguments are read before the subscriber is built because its name includes flag. Without
     * arguments flag stays null, and string concatenation then puts the text "null" into the name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockIndexFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exchange = getArguments().getString("exchange");
            flag = getArguments().getString("flag");
            name = getArguments().getString("name");
            fromWhere = getArguments().getString("fromWhere");
        }
        pushSubscriber = new QuoteSubscriber(TAG + " " + flag, "index");
        apiRequest = new RxApiRequest();
        quoteManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StockIndexFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockIndexFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View localStockIndexFragmentView =  inflater.inflate(R.layout.df, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockIndexFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexFragment");
        return  localStockIndexFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending API subscriptions, and tears down the tab manager only if the panel
        // was expanded at least once.
        apiRequest.unAllSubscription();
        if (tabLayoutManager != null) {
            tabLayoutManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged UserVisibleHint="+getUserVisibleHint()+",isHidden="+hidden+",isResumed="+isResumed());
        // Acts only while resumed and with a visible parent: hiding pauses the feed, and showing
        // resumes it unless the bar is expanded. The pass to child fragments below runs in every
        // case.
        if(isResumed()&&getUserVisibleHint() &&
                getParentFragment() != null && !getParentFragment().isHidden()&&
                getParentFragment().getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable(){
                @Override
                public void run() {
                    if (pushSubscriber != null) {
                        if (hidden) {
                            pushSubscriber.pause();
                        } else if(!isExpanded()){
                            pushSubscriber.resume();
                        }
                    }
                }
            });
        }
        //在Fragment嵌套Fragment的情况下,需要手动调用子Fragment的onHiddenChanged
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if(fragmentList!=null){
            for(int i=0,v=fragmentList.size();i<v;i++){
                fragmentList.get(i).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockIndexFragment.class.getName(), isVisible());
        super.onPause();
        // Pauses the feed only if this fragment was visible and not hidden when it paused; like
        // every other subscriber call, the pause is posted.
        if (getUserVisibleHint() && !isHidden() && pushSubscriber != null) {
            postRunnable(new StaticInnerRunnable(){
                @Override
                public void run() {
                    if (pushSubscriber != null) {
                        pushSubscriber.pause();
                    }
                }
            });
        }

    }

    public void onRefresh() {
        // Refetches only when the fragment is enabled, visible and not hidden and its parent is
        // visible. The response goes through requestIndex's success path, which reselects the list
        // and resubscribes it.
        if (isEnable() && getUserVisibleHint() && !isHidden() &&
                getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
            Log.d(TAG, "detail onRefresh: " + exchange + " , " + name);
            requestIndex();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockIndexFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexFragment");
        super.onResume();
        Log.d(TAG, "onResume UserVisibleHint="+getUserVisibleHint()+",isHidden="+isHidden());
        // Same visibility test as onConnected, but the posted task checks only the subscriber and
        // the collapsed state before resuming.
        if(getUserVisibleHint() && !isHidden() &&
                getParentFragment() != null && !getParentFragment().isHidden() &&
                getParentFragment().getUserVisibleHint()) {
                    postRunnable(new StaticInnerRunnable(){
                        @Override
                        public void run() {
                            if (pushSubscriber != null)
                                if(!isExpanded()){
                                    pushSubscriber.resume();
                                }
                        }
                    });
                }
        NBSFragmentSession.fragmentSessionResumeEnd(StockIndexFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockIndexFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexFragment");
        super.onStart();
        // This fragment is set as the connection listener before registration is posted, so
        // onConnected can resume the feed once the bridge connects. The index fetch and marquee
        // flipping start whether or not a subscriber exists.
        if (pushSubscriber != null) {
            pushSubscriber.setConnectionListener(this);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(pushSubscriber);
                }
            });

        }
        requestIndex();
        marqueeView.startFlipping();
        NBSFragmentSession.fragmentStartEnd(StockIndexFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reverses onStart. The connection listener and per-stock listeners are dropped at once,
        // while destroying and unregistering the subscriber happen on the posted task.
        if (pushSubscriber != null) {
            pushSubscriber.setConnectionListener(null);
            pushSubscriber.clearListeners();
            // 注销订阅
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (pushSubscriber != null)
                        pushSubscriber.destroy();
                    QuoteBridge.getInstance().unregisterSubscriber(pushSubscriber);
                }
            });

        }
        marqueeView.stopFlipping();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockIndexFragment.class.getName());
        // Reads the hint before super replaces it, and uses it only for the log line.
        boolean mVisible = getUserVisibleHint();
        Log.d(TAG, flag + exchange + " setUserVisibleHint "+isVisibleToUser+","+mVisible+","+isResumed());
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed the hint is only stored. Once resumed, it is forwarded to
        // the current tab's fragment and toggles the feed; resuming is skipped while the bar is
        // expanded.
        if (isResumed()) {
            if (isVisibleToUser) {
                if (tabLayoutManager != null && tabLayoutManager.getCurrentTab()!=null) {
                    tabLayoutManager.getCurrentTab().setUserVisibleHint(true);
                }
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (pushSubscriber != null && !isExpanded())
                            pushSubscriber.resume();
                    }
                });
            } else {
                if (tabLayoutManager != null && tabLayoutManager.getCurrentTab()!=null) {
                    tabLayoutManager.getCurrentTab().setUserVisibleHint(false);
                }
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (pushSubscriber != null)
                            pushSubscriber.pause();
                    }
                });
            }
        }
    }

    public final void requestIndex() {
        // Fetches all index lists with the account token. onSuccess ignores results once the
        // fragment is disabled and goes on only when the HK list is non-empty. For example, a
        // response with US and CN lists but an empty HK list still replaces indexData, yet leaves
        // stocks and the marquee unchanged.
        apiRequest.subscriber(apiRequest.api(
                UrlBuilder.getStockApi2Url(),
                ApiService.class, false)
                .getStockIndex(quoteManager.getToken()), null, true, new OnDataLoader<IndexData>() {

            @Override
            public void onSuccess(IndexData data) {
                Log.d("getStockIndex onSuccess ");

                if (isEnable() && data != null) {
                    indexData = data;
                    if (indexData.getHk() != null && !indexData.getHk().isEmpty()) {
                        selectTabStocks(exchange);
                        subscribeStocks(stocks);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getStockIndex onFailure code:" + code + "," + message);
            }

            @Override
            public void onStart() {
                Log.d("getStockIndex onStart");
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Clears the marquee subscriptions first. Collapsing shows the list and rebuilds it from
     * stocks; expanding shows the panel and builds the tabs with index preselected. Both paths end
     * by sending one click event.
     */
    public final void expandViews(boolean expand, Stock index) {
        Log.d(TAG, "expandViews " + expand);
        resetPushState();
        if (!expand) {
            expanded = false;

            expandedLayout.setVisibility(View.GONE);
            stockListLayout.setVisibility(View.VISIBLE);

            // Removes the tabs built by initTabBar. The manager object itself stays and is
            // replaced on the next expand.
            tabLayoutManager.clear();
            subscribeStocks(stocks);

        } else {
            expanded = true;

            expandedLayout.setVisibility(View.VISIBLE);
            stockListLayout.setVisibility(View.GONE);
            initTabBar(indexData, index);
        }

        // The event's source label depends on the type of the parent that hosts this bar. Only a
        // details-page parent adds its stock; any other parent sends an empty label and no stock.
        Stock stock = null;
        String fromWhere = "";
        if (getParentContentFragment() instanceof SelfListFragment) {
            fromWhere = "行情-自选";
        } else if (getParentContentFragment() instanceof StockDetailsFragment) {
            fromWhere = "个股页";
            stock = ((StockDetailsFragment)getParentContentFragment()).getStock();
        }
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.titleComponentStockEventProperties(fromWhere, "置底指数栏", expand
                        ? "展开" : "收起",stock));

    }

    /**
     * Removes every push subscription held by the subscriber. The call is posted rather than run
     * inline, like every other subscriber call here.
     */
    public final void resetPushState() {
        postRunnable(new StaticInnerRunnable(){
            @Override
            public void run() {
                pushSubscriber.unSubscribeAll();
            }
        });
    }

    /**
     * Chooses the marquee list. An empty exchange picks by local hour, with hours 9 through 20
     * giving HK: 14:00 shows HK, while 21:00 or 08:00 shows US. HKEX and US map directly, and CN,
     * SZ, SH, SZA and SHA all map to the CN list. TextUtils.equals treats null and the empty
     * string as different, so a null or unknown code matches no branch and stocks keeps its
     * previous value.
     */
    public final void selectTabStocks(String exchange) {
        //选中哪个Tab?
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (TextUtils.equals(exchange, "")) {
            if (hour >= 9 && hour < 21) {
                stocks = indexData.getHk();
            } else {
                stocks = indexData.getUs();
            }
        } else if (TextUtils.equals(exchange, "HKEX")) {
            stocks = indexData.getHk();
        } else if (TextUtils.equals(exchange, "US")) {
            stocks = indexData.getUs();
        } else if (TextUtils.equals(exchange, "CN") || TextUtils.equals(exchange, "SZ") || TextUtils.equals(exchange, "SH") || TextUtils.equals(exchange, "SZA") || TextUtils.equals(exchange, "SHA")) {
            //表示支持 CN SH SZ SZA SHA
            stocks = indexData.getCn();
        }
    }

    /**
     * Rebuilds the marquee with a fresh adapter over the list. The posted task then clears the old
     * subscriptions and requests three streams for each index. It returns early when the fragment
     * is disabled or the list is null; an empty list gives an empty marquee and no requests.
     */
    public final void subscribeStocks(final List<Stock> stocks) {
        Log.d(TAG, "subscriberData ");
        if (!isEnable() || stocks == null) {
            return;
        }
        marqueeAdapter = new StockTileAdapter(getContext());
        marqueeAdapter.setData(stocks);
        marqueeView.setMarqueeFactory(marqueeAdapter);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (stocks == null) {
                    return;
                }
                pushSubscriber.unSubscribeAll();
                for (int i = 0; i < stocks.size(); i++) {
                    Stock indexStock = stocks.get(i);
                    // A US index is flagged as delayed when the account's US right is "0"; indices
                    // of other markets are always set to not delayed here.
                    indexStock.setDelay(indexStock.isUsExchange() && TextUtils.equals(quoteManager.getUsRight(), "0"));
                    //防止 异步的时候会混乱的问题.
                    final int position = i;

                    // Each of the three callbacks repaints the marquee item at this index's
                    // position, which is captured on each loop turn. bindStockView then drops any
                    // result whose item view now shows a different index.
                    pushSubscriber.requestStatistics(indexStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(final int errno, final Stock stock) {
                            if (!isEnable()) {
                                return;
                            }
                            bindStockView(marqueeAdapter.getItemView(position), stock);
                        }
                    });
                    pushSubscriber.requestStatic(indexStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(final int errno, final Stock stock) {
                            if (!isEnable()) {
                                return;
                            }
                            bindStockView(marqueeAdapter.getItemView(position), stock);
                        }
                    });
                    pushSubscriber.requestDyna(indexStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(final int errno, final Stock stock) {
                            if (!isEnable()) {
                                return;
                            }
                            bindStockView(marqueeAdapter.getItemView(position), stock);
                        }
                    });

                }
            }
        });
    }

    /**
     * Writes the name, price, change and percent only when the view's tag equals the stock. A
     * result for an item that now holds a different index is logged and ignored.
     */
    public final void bindStockView(View view, Stock stock) {
        if (stock.equals(view.getTag())) {
            //股票简称
            TextView txtName = view.findViewById(R.id.brt);
            //股票价格、涨跌额、涨跌幅
            TextView txtPrice = view.findViewById(R.id.bs0);
            TextView txtPriceChange = view.findViewById(R.id.bpu);
            TextView txtPriceChangePercent = view.findViewById(R.id.bs7);
            txtName.setText(stock.getName());
            txtPrice.setText(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()));

            // With a zero last price, the change is shown without a sign and the rate goes through
            // the percent formatter. Otherwise both values get an explicit sign and grouping, and
            // the "%" is appended here.
            if (NumberFormatter.isZero(stock.getLastPrice())) {
                txtPriceChange.setText(NumberFormatter.formatValueNoSign(stock.getChange(), stock.getDecimalBitNum()));
                txtPriceChangePercent.setText(NumberFormatter.formatPercentValue(stock.getRate(), 2));
            } else {
                txtPriceChange.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
                txtPriceChangePercent.setText(NumberFormatter.formatSignedGrouped(stock.getRate(), 2)+"%");
            }

            // All three numbers take their colour from the change value through the default theme.
            txtPrice.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
            txtPriceChange.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
            txtPriceChangePercent.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));

        } else {
            Log.d(TAG, "tag not " + stock.getCodeMarket());
        }
    }

    /**
     * Replaces any earlier tab manager with a new one on the child fragment manager. It adds up to
     * three tabs at fixed positions (0 HK, 1 US, 2 CN) and skips each market whose list is null or
     * empty. Each tab's bundle carries its list, its title and fromWhere, plus a "select" index
     * when defaultStock is in that list.
     */
    public final void initTabBar(IndexData indexData, Stock defaultStock) {
        Log.d(TAG, "initTabBar " + defaultStock);
        int defaultItem = 0;
        if (tabLayoutManager != null)
            tabLayoutManager.clear();
        tabLayoutManager = new TabLayoutManager(getChildFragmentManager(), R.id.qk, tabLayout);
        if (indexData.getHk() != null && !indexData.getHk().isEmpty()) {
            Bundle bundleHk = new Bundle();
            // defaultItem stays 0 unless a later list holds the stock: a match in US gives 1 and a
            // match in CN gives 2, and a later match overrides an earlier one.
            if (indexData.getHk().contains(defaultStock)) {
                bundleHk.putInt("select", indexData.getHk().indexOf(defaultStock));
                defaultItem = 0;
            }
            bundleHk.putParcelableArrayList("stocks", (ArrayList) indexData.getHk());
            bundleHk.putString("tabName", getString(R.string.a4u));
            bundleHk.putString("fromWhere", fromWhere);
            tabLayoutManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.a4u), StockIndexTabFragment.class, bundleHk, false);
        }
        if (indexData.getUs() != null && !indexData.getUs().isEmpty()) {
            Bundle bundleUs = new Bundle();
            if (indexData.getUs().contains(defaultStock)) {
                defaultItem = 1;
                bundleUs.putInt("select", indexData.getUs().indexOf(defaultStock));
            }
            bundleUs.putParcelableArrayList("stocks", (ArrayList) indexData.getUs());
            bundleUs.putString("tabName", getString(R.string.byu));
            bundleUs.putString("fromWhere", fromWhere);
            tabLayoutManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.byu), StockIndexTabFragment.class, bundleUs, false);
        }
        if (indexData.getCn() != null && !indexData.getCn().isEmpty()) {
            Bundle bundleCn = new Bundle();
            if (indexData.getCn().contains(defaultStock)) {
                defaultItem = 2;
                bundleCn.putInt("select", indexData.getCn().indexOf(defaultStock));
            }
            bundleCn.putParcelableArrayList("stocks", (ArrayList) indexData.getCn());
            bundleCn.putString("tabName", getString(R.string.vj));
            bundleCn.putString("fromWhere", fromWhere);
            tabLayoutManager.addTab(2, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.vj), StockIndexTabFragment.class, bundleCn, false);

        }
        tabLayoutManager.setCurrentTab(defaultItem);
        // Selecting a tab replaces stocks with that market's list (position 0 HK, 1 US, any other
        // CN), so a later collapse shows the market chosen last. The selection is also tracked
        // with the tab title.
        tabLayoutManager.setOnTabSelectedListener(new TabLayoutManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position, CharSequence title) {
                Log.d(TAG, "onSelected " + position);

                if (position == 0) {
                    stocks = StockIndexFragment.this.indexData.getHk();
                } else if (position == 1) {
                    stocks = StockIndexFragment.this.indexData.getUs();
                } else {
                    stocks = StockIndexFragment.this.indexData.getCn();
                }

                Stock stock = null;
                String fromWhere = "";
                if (getParentContentFragment() instanceof SelfListFragment) {
                    fromWhere = "行情-自选";
                } else if (getParentContentFragment() instanceof StockDetailsFragment) {
                    fromWhere = "个股页";
                    stock = ((StockDetailsFragment) getParentContentFragment()).getStock();
                }
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentStockEventProperties(fromWhere, "置底指数栏", "tab-"
                                + title, stock));
            }
        });
    }
}
