/*
 * Builds the market tab of the quote screen for one exchange, taken from the "market" argument:
 * index tiles, stock board groups, hot rank boards, industry sectors, the up/down survey, the HKEX
 * sentiment gauge and shortcut entries. onCreate creates the adapters and the quote subscriber.
 * onActivityCreated then runs findViews and initViews to bind views and click handlers. onStart
 * registers the subscriber and calls initData, which fires one API request per section; each
 * handler checks isEnable before it touches views. Index tiles get live quotes through the
 * subscriber, which the lifecycle and visibility callbacks pause, resume and tear down, while
 * pull-to-refresh, the prompt retry and refreshData re-run subsets of the loaders.
 */
package com.lorneza.app.fragment.quote;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.UrlBuilder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.adapter.MarketListIndexAdapter;
import com.lorneza.app.fragment.adapter.MarketSectorAdapter;
import com.lorneza.app.fragment.adapter.MarketStockBoardGroupAdapter;
import com.lorneza.app.fragment.adapter.OperationFuncAdapter;
import com.lorneza.app.fragment.adapter.RankBoardPageAdapter;
import com.lorneza.app.fragment.adapter.RankBoardTextAdapter;
import com.lorneza.app.fragment.derivative.DerivativeFeatureFragment;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.MarketEmotion;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.model.quote.Industry;
import com.lorneza.app.model.quote.Market;
import com.lorneza.app.model.quote.MarketInfo;
import com.lorneza.app.model.quote.MarketSector;
import com.lorneza.app.model.quote.MarketStockBoard;
import com.lorneza.app.model.quote.MarketSurvey;
import com.lorneza.app.model.quote.Sector;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.HorizontalPageLayoutManager;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.DividerItemDecoration;
import com.lorneza.app.view.recyleview.PagingScrollHelper;
import com.lorneza.app.view.recyleview.RecyclerItemClickListener;
import com.lorneza.app.view.sub_form.StockFormListPortFragment;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 行情-市场tab
 */

@NBSInstrumented
public class MarketListFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Holds every API subscription this fragment starts, so onDestroyView can cancel them all at
     * once and late responses stop reaching released views.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    /**
     * Read from the "market" argument in onCreate and dereferenced by nearly every method, so the
     * fragment cannot work without that argument. The exchange values the code tells apart are
     * "HKEX", "US" and "CN".
     */
    public Market market;
    /**
     * Taken from the arguments and only forwarded to the stock detail page that opens from a board
     * stock.
     */
    public String fromWhere;
    public RecyclerView indexRecyclerView;
    public MarketListIndexAdapter indexAdapter;
    public RecyclerView rankBoardRecycler;
    public RankBoardPageAdapter rankBoardPageAdapter;
    public RankBoardTextAdapter rankBoardTextAdapter;
    public ViewPager rankBoardPager;
    public ExpandableStickyListHeadersListView stockBoardListView;
    public MarketStockBoardGroupAdapter stockBoardAdapter;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Named after TAG plus the exchange. It is registered with QuoteBridge in onStart, destroyed
     * and unregistered in onStop, and paused or resumed by the visibility callbacks; index tile
     * quotes arrive through it.
     */
    public QuoteSubscriber quoteSubscriber;
    public View emotionView;
    public View commonsView;
    public RecyclerView operationRecycler;
    public LinearLayout pageIndicatorLayout;
    public OperationFuncAdapter operationFuncAdapter;
    public RecyclerView sectorRecycler;
    public MarketSectorAdapter sectorAdapter;
    public LinearLayout surveyLayout;
    /**
     * Last market home result. When it is set, initData shows it directly instead of requesting it
     * again, and every later successful load replaces it through showMarketInfo.
     */
    public MarketInfo marketInfo;
    public BaseTheme theme;
    public TextView upNumText;
    public TextView downNumText;
    public TextView upBar;
    public TextView downBar;
    public TextView balanceBar;
    /**
     * Inflated only for the US market while the user is logged out and the session still allows
     * the delayed-quote notice; noticeView stays null in every other case.
     */
    public ViewStub noticeStub;
    public View noticeView;
    /**
     * Root of the content inflated from the stub in findViews; most section views are looked up
     * inside it.
     */
    public View marketContentView;

    /**
     * Looks up and wires the views. onActivityCreated calls it before initViews, and it relies on
     * the adapters created in onCreate because it attaches listeners to rankBoardTextAdapter and
     * rankBoardPageAdapter. The content stub must be inflated before any lookup through
     * marketContentView, or those lookups return null.
     */
    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        // The footer is attached here, before initViews sets the adapter on the list.
        View stockFooterView = View.inflate(getContext(), R.layout.m6, null);

        stockBoardListView = view.findViewById(R.id.aic);
        stockBoardListView.setDividerHeight(0);
        stockBoardListView.addFooterView(stockFooterView);

        refreshLayout = view.findViewById(R.id.b8f);
        ViewStub contentViewStub = (ViewStub) view.findViewById(R.id.c1f);
        contentViewStub.setLayoutResource(R.layout.mf);
        contentViewStub.inflate();

        marketContentView  = view.findViewById(R.id.a9k);
        emotionView = marketContentView.findViewById(R.id.a_j);
        indexRecyclerView = marketContentView.findViewById(R.id.b0n);
        commonsView = marketContentView.findViewById(R.id.a_i);
        operationRecycler = marketContentView.findViewById(R.id.b15);
        pageIndicatorLayout = marketContentView.findViewById(R.id.a9v);
        sectorRecycler = marketContentView.findViewById(R.id.b0x);
        // Pre-sizes the sector list for two rows on Android 6.0 and below; showSectors later
        // resizes it to the real sector count.
        setSectorListHeight(sectorRecycler, 2);
        surveyLayout = marketContentView.findViewById(R.id.asd);
        TextView overviewTv = marketContentView.findViewById(R.id.b8e);

        upNumText = marketContentView.findViewById(R.id.c0q);
        downNumText = marketContentView.findViewById(R.id.n0);
        upBar = marketContentView.findViewById(R.id.c0r);
        downBar = marketContentView.findViewById(R.id.n1);
        balanceBar = marketContentView.findViewById(R.id.a9j);
        rankBoardPager = marketContentView.findViewById(R.id.awv);
        rankBoardRecycler = marketContentView.findViewById(R.id.b0g);

        // Three-column vertical grid for the index tiles at the top.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        indexRecyclerView.setLayoutManager(layoutManager);
        indexRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, R.drawable.hj));

        /**
         * 未登录时的美股延时提示
         */
        noticeStub = view.findViewById(R.id.c1e);
        // Only HKEX shows the sentiment gauge. loadEmotion also returns early for other exchanges,
        // so the section never loads there.
        if(market != null && TextUtils.equals(market.getExchange(), "HKEX")){
            //港股显示market emotion，美股则隐藏
            emotionView.setVisibility(View.VISIBLE);
        }else{
            emotionView.setVisibility(View.GONE);
        }

        // 榜单
        rankBoardRecycler.setAdapter(rankBoardTextAdapter);
        rankBoardRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // A tapped tab is selected in the strip and the pager moves to the same index. Both
        // adapters hold the same list (see showHotBoards), so the indexes match, and the bounds
        // check keeps out-of-range positions away from the pager.
        rankBoardTextAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){
            @Override
            public void onItemClicked(View itemView, int position) {
                rankBoardTextAdapter.singleSelected(position);
                if(position >= 0 && position < rankBoardTextAdapter.getCount()){
                    rankBoardPager.setCurrentItem(position);
                }

                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleEventSimpleProperties(
                                TextUtils.equals(market.getExchange(),"HKEX")?"行情-市场-港股":"行情-市场-美股",
                                "市场热点-热点"));
            }
        });
        // The same board list drives the pager, so page i shows the board of text tab i.
        rankBoardPager.setAdapter(rankBoardPageAdapter);
        //滑动切换页面
        rankBoardPageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                rankBoardTextAdapter.singleSelected(position);
                if(position >= 0 && position < rankBoardTextAdapter.getCount()){
                    rankBoardRecycler.smoothScrollToPosition(position);
                }
            }
        });
        rankBoardPageAdapter.setListener(new RankBoardPageAdapter.OnRankPageListener() {
            @Override
            public void onBoardClick(RankBoard item) {
                Log.d(TAG,"toDetail onItemClick " + item.getSymbol());
                // 登陆控制
                if(userManager.isLoggedIn()){
                    //查看
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("board",item);
                    setContentFragment(RankBoardStockFragment.class, RankBoardStockFragment.class.getName(), bundle);
                }else{
                    LoginActionManager.getInstance().resetLogin();
                }
            }
        });

        //筛选更多
        marketContentView.findViewById(R.id.t2).setOnClickListener(v->{
            // The "more" button opens the filter page with curTab "hk" for HKEX in any letter case
            // and "us" for every other exchange, or starts login when logged out. The click is
            // tracked either way.
            if(userManager.isLoggedIn()){
                Bundle bundle = new Bundle();
                bundle.putString("curTab", "HKEX".equalsIgnoreCase(market.getExchange())?"hk":"us");
                setContentFragment(FilterFragment.class, FilterFragment.class.getName(),bundle);
            }else{
                LoginActionManager.getInstance().resetLogin();
            }

            AnalyticsTracker.getInstance().track(
                    "NativeAppClick",
                    EventProperties.titleEventSimpleProperties(
                            TextUtils.equals(market.getExchange(),"HKEX")?"行情-市场-港股":"行情-市场-美股",
                            "市场热点-更多"));
        });
        //筛选
        marketContentView.findViewById(R.id.wz).setOnClickListener((v)->{
            // Same filter navigation as the "more" button, without tracking.
            if(userManager.isLoggedIn()){
                Bundle bundle = new Bundle();
                bundle.putString("curTab", "HKEX".equalsIgnoreCase(market.getExchange())?"hk":"us");
                setContentFragment(FilterFragment.class, FilterFragment.class.getName(),bundle);
            }else{
                LoginActionManager.getInstance().resetLogin();
            }
        });

        //行情概览
        overviewTv.setOnClickListener(v->{
            // Does nothing unless isEnable passes. When logged in it opens the overview page for
            // this exchange; otherwise it starts login, and the click is tracked in both cases.
            if(isEnable()){
                if (userManager.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("exchange", market.getExchange());
                    setContentFragment(MarketOverviewFragment.class, MarketOverviewFragment.class.getName(), bundle);
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }

                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleEventSimpleProperties(
                                TextUtils.equals(market.getExchange(), "HKEX") ? "行情-市场-港股" : "行情-市场-美股",
                                "市场概况"
                        ));
            }
        });
    }

    /**
     * Fires one request per section with the current exchange. onStart calls this every time the
     * fragment starts, so sections reload after each return to the screen. Sectors cached in the
     * session are shown first, so the list is filled while loadIndustrySectors runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadBoardStocks(market.getExchange());
        loadHotBoards(market.getExchange());
        // showSectors stores the value under "sectorList" plus the exchange. The unchecked cast
        // sits in a try, so a value of another type is only printed.
        if (getSession().containsKey("sectorList"+market.getExchange())) {
            try{
                List<Sector> sectorList = (List<Sector>)getSession().get("sectorList"+market.getExchange());
                if (sectorList != null) {
                    sectorAdapter.clearAddAll(sectorList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Sectors are requested even when the cache filled the list, so fresh data replaces the
        // cached copy.
        loadIndustrySectors(market.getExchange(), "app_home");
        /**已有市场数据时直接展示，否则请求marketHome**/
        if(marketInfo == null){
            // The first start requests the market home. Later starts reuse marketInfo, so only
            // refresh paths fetch it again.
            loadMarketHome(market.getExchange());
        }else{
            showMarketInfo(marketInfo);
        }
        loadEmotion();
        loadUpDownSurvey();
        loadCommons(market.getExchange());
    }

    /**
     * Sets adapters and click handlers once per view creation; onActivityCreated runs it right
     * after findViews.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        indexAdapter.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position) {
                // The tile order matches marketInfo's index list, because showMarketInfo builds
                // the adapter list in that order.
                Stock stock = indexAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleEntranceStockProperties(
                                "行情-市场",
                                (TextUtils.equals(market.getExchange(), "HKEX") ? "港股-" : "美股-") + "顶部三宫格",
                                stock));
            }
        });
        indexRecyclerView.setAdapter(indexAdapter);
        stockBoardListView.setAdapter(stockBoardAdapter);

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                // Clears existing quote subscriptions before reloading, because showMarketInfo
                // subscribes the index tiles again. The retry reloads only the board stocks, the
                // market home and the sectors.
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.unSubscribeAll();
                        }
                    }
                });
                loadBoardStocks(market.getExchange());
                loadMarketHome(market.getExchange());
                loadIndustrySectors(market.getExchange(), "app_home");
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh does what the prompt retry does, plus sentiment and survey;
                // shortcut entries are not reloaded. Only loadMarketHome's success or failure
                // handler closes the refresh indicator, so the spinner follows that one request.
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.unSubscribeAll();
                        }
                    }
                });
                loadBoardStocks(market.getExchange());
                loadMarketHome(market.getExchange());
                loadIndustrySectors(market.getExchange(), "app_home");
                loadEmotion();
                loadUpDownSurvey();
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleEventSimpleProperties(
                                "行情-市场",
                                "下拉刷新"
                        ));
            }
        });

        stockBoardAdapter.setListener(new MarketStockBoardGroupAdapter.GroupActionListener() {
            @Override
            public void onGroupClicked(String boardType, String label) {
                Log.d(TAG, "onAll " + boardType + "," + label);
                if(isEnable()) {
                    // A "derivative" group, in any letter case, opens the derivative feature page
                    // as a sub page. Every other group opens the stock list page with the group's
                    // type, label and exchange.
                    if ("derivative".equalsIgnoreCase(boardType)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSubPage", true);
                        setContentFragment(DerivativeFeatureFragment.class, DerivativeFeatureFragment.class.getName(),bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("boardName", boardType);
                        bundle.putString("boardType", label);
                        bundle.putString("exchange", market.getExchange());
                        setContentFragment(StockFormListPortFragment.class, StockFormListPortFragment.class.getName(), bundle);
                    }


                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties(
                                    TextUtils.equals(market.getExchange(), "HKEX") ? "行情-市场-港股" : "行情-市场-美股",
                                    label
                            ));
                }
            }

            @Override
            public void onStockBeanClicked(StockBoard.StockBean item) {
                // Board stocks open the detail page, with fromWhere forwarded from this fragment's
                // arguments.
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", item.toStock());
                    bundle.putString("fromWhere", fromWhere);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEntranceStockProperties(
                                    "行情-市场",
                                    (TextUtils.equals(market.getExchange(), "HKEX") ? "港股-" : "美股-") + item.getGroupName(),
                                    item.toStock()
                            ));
                }
            }
        });
        operationRecycler.setAdapter(operationFuncAdapter);
        operationFuncAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position) {
                FuncWrapper.OperationItemFunc item = operationFuncAdapter.getItem(position);
                // Shortcut entries are routed through OpenRoute with the item's type and JSON
                // payload, but only for logged-in users; others are sent to login. The click is
                // tracked in both cases.
                if(userManager.isLoggedIn()){
                    new OpenRoute().execute(MarketListFragment.this,item.getType(),item.getJsonData());
                }else{
                    LoginActionManager.getInstance().resetLogin();
                }

                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleEventSimpleProperties(
                                TextUtils.equals(market.getExchange(), "HKEX") ? "行情-市场-港股" : "行情-市场-美股",
                                "快捷入口-" + item.getTitle()
                        ));
            }
        });

        // The paging helper moves the shortcut grid page by page. Its callback enables only the
        // indicator dot at the new index, matching the one dot per page of eight that
        // showOperationFuncs builds.
        PagingScrollHelper pagingScrollHelper = new PagingScrollHelper();
        pagingScrollHelper.setUpRecycleView(operationRecycler);
        pagingScrollHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                //底部页码指示
                for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
                    View pageView = pageIndicatorLayout.getChildAt(i);
                    if (i == index) {
                        pageView.setEnabled(true);
                    } else {
                        pageView.setEnabled(false);
                    }
                }
            }
        });

        sectorRecycler.setAdapter(sectorAdapter);
        sectorAdapter.setListener(new MarketSectorAdapter.SectorSelectListener() {
            @Override
            public void onLabelClicked(String boardType, String boardId) {
                // Label clicks open the plate list for the clicked board id and type on this
                // exchange.
                if(isEnable()){
                    Bundle bundle = new Bundle();
                    bundle.putString("exchange", market.getExchange());
                    bundle.putString("board_id", boardId);
                    bundle.putString("board_type", boardType);
                    setContentFragment(PlateListFragment.class, PlateListFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties(
                                    TextUtils.equals(market.getExchange(), "HKEX") ? "行情-市场-港股" : "行情-市场-美股",
                                    "行业板块"
                            ));
                }
            }

            @Override
            public void onIndustrySectorClicked(Sector.IndustrySector item) {
                // An industry sector row is converted to a Stock and opens the stock detail page.
                if(isEnable()){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", item.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEntranceStockProperties(
                                    "行情-市场",
                                    (TextUtils.equals(market.getExchange(), "HKEX") ? "港股-" : "美股-") + "行业板块",
                                    item.toStock()
                            ));
                }
            }
        });

        // The delayed-quote notice appears only for US, while the user is logged out and session
        // flag "notice_delay" is true (true when absent). Closing it stores false, so it stays
        // hidden for the rest of the session. Logging in through its button hides it through the
        // observer callback.
        if(TextUtils.equals("US",market.getExchange()) && !userManager.isLoggedIn() && getSession().getBoolean("notice_delay", true)){
            noticeStub.setLayoutResource(R.layout.ns);
            noticeView = noticeStub.inflate();
            noticeView.findViewById(R.id.bkj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //登录开户
                    LoginActionManager.getInstance().clickLogin(new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            noticeView.setVisibility(View.GONE);
                        }
                    });
                }
            });
            noticeView.findViewById(R.id.f1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSession().put("notice_delay",false);
                    noticeView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * View wiring runs here, after onCreateView has returned the view. The order matters, because
     * initViews attaches adapters to views that findViews looked up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {
        // After a reconnect, quote pushes resume only if this tab is user-visible and not hidden,
        // and only for a subscriber that reports itself activated.
        if(getUserVisibleHint() && !isHidden()){
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null && quoteSubscriber.isActivated()) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Creates the request holder, the account manager, the theme and every adapter before any view
     * exists, so findViews can rely on them. The market must be in the arguments, because the
     * subscriber name dereferences it even when there are no arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MarketListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();
        if (getArguments() != null) {
            market = getArguments().getParcelable("market");
            fromWhere = getArguments().getString("fromWhere");
            Log.i(TAG, "market name" + market.getName() + market.getExchange());
        }
        quoteSubscriber = new QuoteSubscriber(TAG + market.getExchange());

        indexAdapter = new MarketListIndexAdapter(getActivity());
        stockBoardAdapter = new MarketStockBoardGroupAdapter(getContext());
        sectorAdapter = new MarketSectorAdapter(getContext());
        rankBoardPageAdapter = new RankBoardPageAdapter(getContext());
        rankBoardTextAdapter = new RankBoardTextAdapter(getContext());
        operationFuncAdapter = new OperationFuncAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(MarketListFragment.class.getName());

    }

    /**
     * Only inflates the layout. View lookups wait for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MarketListFragment.class.getName(),"com.lorneza.app.fragment.quote.MarketListFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e7, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MarketListFragment.class.getName(),"com.lorneza.app.fragment.quote.MarketListFragment");
        return view;
    }

    /**
     * Clears the action bar refreshing state and cancels all pending API subscriptions before the
     * view is released.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().refreshing(false);
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Quotes resume only when the fragment is resumed, user-visible and shown, and its parent
        // fragment exists and is shown. Any other combination pauses them, so hiding either this
        // tab or its parent stops pushes.
        if (isResumed() && getUserVisibleHint() && !hidden
                && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        } else {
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
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MarketListFragment.class.getName(),isVisible());
        super.onPause();
        // Pauses quotes on pause only when the tab was user-visible; a tab that was already off
        // screen is left as is.
        if (quoteSubscriber != null && getUserVisibleHint()) {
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
        NBSFragmentSession.fragmentSessionResumeBegin(MarketListFragment.class.getName(),"com.lorneza.app.fragment.quote.MarketListFragment");
        super.onResume();
        // Same resume rule as onHiddenChanged, checked against this fragment's own hidden flag.
        // Without a parent fragment, quotes are paused.
        if (getUserVisibleHint() && !isHidden()
                && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }

        NBSFragmentSession.fragmentSessionResumeEnd(MarketListFragment.class.getName(),"com.lorneza.app.fragment.quote.MarketListFragment");

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MarketListFragment.class.getName(),"com.lorneza.app.fragment.quote.MarketListFragment");
        super.onStart();
        // The connection listener is attached at once, registration with QuoteBridge is posted,
        // and then initData reloads every section. onStop undoes each step, so registration pairs
        // with each start and stop.
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
            }
        });

        initData(null);
        NBSFragmentSession.fragmentStartEnd(MarketListFragment.class.getName(),"com.lorneza.app.fragment.quote.MarketListFragment");


    }

    @Override
    public void onStop() {
        // Listeners are detached immediately so no quote callback runs after stop. Destroying and
        // unregistering the subscriber is posted like the other subscriber calls.
        super.onStop();
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(null);
        }
        if (quoteSubscriber != null) {
            quoteSubscriber.clearListeners();
        }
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,MarketListFragment.class.getName());
        // The old hint is read before super changes it, so only a real change while resumed
        // toggles quotes. Setting true twice resumes at most once.
        boolean oldVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()
                && quoteSubscriber != null
                && isVisibleToUser != oldVisible) {
            if (isVisibleToUser) {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.resume();
                        }
                    }
                });
            } else {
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
    }

    /**
     * Maps the exchange to "hk", "us" or "cn" and requests the up and down counts. Any other
     * exchange makes no request and leaves the survey as it was; a failure hides the survey.
     */
    public final void loadUpDownSurvey() {
        String market = this.market.getExchange();
        String tag;
        if (TextUtils.equals(market, "HKEX")) {
            tag = "hk";
        } else if (TextUtils.equals(market ,"US")) {
            tag = "us";
        } else if (TextUtils.equals(market ,"CN")) {
            tag = "cn";
        } else {
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getQuoteUpDownInfo(userManager.getToken(), tag), null, true, new OnDataLoader<MarketSurvey>() {
            @Override
            public void onStart() {
                Log.d(TAG, "getQuoteUpDownInfo onStart");
            }

            @Override
            public void onSuccess(MarketSurvey result) {
                Log.d(TAG, "getQuoteUpDownInfo onSuccess : " + result);
                if (isEnable()) {
                    showSurvey(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(TAG, "getQuoteUpDownInfo onFailure " + errorMessage);
                if (isEnable()) {
                    surveyLayout.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Uses "hk" for HKEX in any letter case and "us" for everything else. Unlike the other loaders
     * it passes "hot_board" where they pass null. A failure only logs, so boards already shown
     * stay.
     */
    public final void loadHotBoards(String market) {
        String tag = "HKEX".equalsIgnoreCase(market)?"hk":"us";
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getHotBoardList(userManager.getToken()
                , tag, "3"), "hot_board", true, new OnDataLoader<List<RankBoard>>() {
            @Override
            public void onStart() {
                Log.d("getHotBoardList onStart");
            }

            @Override
            public void onSuccess(List<RankBoard> result) {
                Log.d("getHotBoardList onSuccess "+result);
                if (isEnable()) {
                    showHotBoards(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(TAG, "getHotBoardList onFailure errorCode:"+errorCode+","+errorMessage);
            }
        });
    }

    /**
     * Only HKEX loads sentiment. On failure the gauge is hidden and the error message is shown as
     * a toast.
     */
    public final void loadEmotion(){
        if(!TextUtils.equals(market.getExchange(), "HKEX")){
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getEmotionalIndicators(userManager.getToken()), null, true, new OnDataLoader<MarketEmotion>() {
            @Override
            public void onStart() {
                Log.d(TAG, "getEmotionalIndicators onStart");
            }

            @Override
            public void onSuccess(MarketEmotion result) {
                Log.d(TAG, "getEmotionalIndicators onSuccess " + result);
                if (isEnable()) {
                    showEmotion(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(TAG, "getEmotionalIndicators onFailure " + errorMessage);
                if (isEnable()) {
                    emotionView.setVisibility(View.GONE);
                    showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Reloads every section, including the shortcut entries, but only when forced and when the tab
     * is visible to the user. A call with false does nothing.
     */
    public void refreshData(boolean force) {
        if (force) {
            if (isVisible() && getUserVisibleHint()) {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.unSubscribeAll();
                        }
                    }
                });
                loadBoardStocks(market.getExchange());
                loadMarketHome(market.getExchange());
                loadIndustrySectors(market.getExchange(), "app_home");
                loadEmotion();
                loadUpDownSurvey();
                loadCommons(market.getExchange());
            }
        }
    }

    public final void loadBoardStocks(String market) {

        // "US" maps to "us", "HKEX" to "hk", and any other value, null included, to "cn". Letter
        // case matters here, unlike in loadHotBoards. A failure only logs.
        String tag = TextUtils.equals(market, "US") ? "us" : (TextUtils.equals(market, "HKEX") ? "hk" : "cn");

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketListBoardStock(userManager.getToken(), tag, "app_home"), null, true, new OnDataLoader<MarketStockBoard>() {

            @Override
            public void onStart() {
                Log.d(MarketListFragment.this.market.getExchange() + " marketListBoardStock onStart");
            }

            @Override
            public void onSuccess(MarketStockBoard marketStockBoard) {
                Log.d(MarketListFragment.this.market.getExchange() + " marketListBoardStock onSuccess:" + marketStockBoard);
                if (isEnable()) {
                    showStockBoards(marketStockBoard);
                }
            }

            @Override
            public void onFailure(String error, String errorMessage) {
                Log.d(TAG, MarketListFragment.this.market.getExchange() + " marketListBoardStock onFailure code:" + error + "," + errorMessage);
            }
        });

    }

    public final void loadMarketHome(String exchange) {
        // The only loader that drives the loading prompt, the pull-to-refresh indicator and the
        // action bar spinner.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketHome(userManager.getToken(), exchange), null, true, new OnDataLoader<MarketInfo>() {
            @Override
            public void onStart() {
                Log.d(MarketListFragment.this.market.getExchange() + " marketList onStart");
                if (isEnable()) {
                    // 如果刷新状态不在加载中，promptView 显示加载中
                    if (refreshLayout.getState() != RefreshState.Refreshing) {
                        promptView.showLoading();
                    }
                    // The action bar spinner turns on even during pull-to-refresh, and both end
                    // states turn it off again.
                    getCustomActionBar().refreshing(true);
                }
            }

            @Override
            public void onSuccess(MarketInfo result) {
                Log.d(MarketListFragment.this.market.getExchange() + " marketList onSuccess: " + result.getIndex_list());
                if (isEnable()) {
                    promptView.showContent();
                    refreshLayout.finishRefresh(true);
                    getCustomActionBar().refreshing(false);
                    showMarketInfo(result);
                }
            }

            @Override
            public void onFailure(String error, String errorMessage) {
                Log.d(TAG, MarketListFragment.this.market.getExchange() + " marketList onFailure code:" + error + "," + errorMessage);
                if (isEnable()) {
                    // A failure swaps the content for the prompt; tapping it retries through the
                    // prompt listener set in initViews.
                    promptView.showPrompt(errorMessage);
                    refreshLayout.finishRefresh(false);
                    getCustomActionBar().refreshing(false);
                    showToast(errorMessage);
                }
            }
        });
    }



    public final void showEmotion(MarketEmotion data) {
        // Fills the sentiment card: two percentages, the chip value, a status colored by the chip
        // (below 1, exactly 1, above 1), a needle rotated along a half circle and a donut chart of
        // the two percentages. Null data hides the card.
        if (data == null) {
            emotionView.setVisibility(View.GONE);
        } else {
            emotionView.setVisibility(View.VISIBLE);
            TextView dateText = emotionView.findViewById(R.id.bjk);
            TextView emotionText = emotionView.findViewById(R.id.bjj);
            TextView moreText = emotionView.findViewById(R.id.bjl);
            TextView lessText = emotionView.findViewById(R.id.bjh);
            TextView chipText = emotionView.findViewById(R.id.bji);
            ImageView pointView = emotionView.findViewById(R.id.w8);
            dateText.setText(getString(R.string.tm, data.getDate() + " " + data.getTime()));
            moreText.setText(data.getRetail_mood_more() + "%");
            lessText.setText(data.getRetail_mood_less() + "%");
            chipText.setText(data.getMain_bargaining_chip() + "");
            emotionText.setText(data.getStatus() + "");
            if (data.getMain_bargaining_chip() < 1) {
                emotionText.setTextColor(getResources().getColor(R.color.vh));
            } else if (data.getMain_bargaining_chip() == 1) {
                emotionText.setTextColor(getResources().getColor(R.color.vi));
            } else {
                emotionText.setTextColor(getResources().getColor(R.color.vj));
            }
            // Chip values are capped at 2 and mapped onto 0 to 180 degrees. Chip 0.5 gives 45,
            // chip 1 gives 90, and chip 3 is capped to 2 and gives 180.
            float rotation = (data.getMain_bargaining_chip() > 2 ? 2 : data.getMain_bargaining_chip()) / 2f * 180;
            // Places the chip label on an arc with a 120dp horizontal and 50dp vertical radius. At
            // 45 degrees, top = 50dp − 50dp·sin45 ≈ 14.6dp and right = 120dp·cos45 ≈ 84.9dp, which
            // pushes the label left of center.
            if (rotation < 90) {
                double y = DensityUtils.dpToPxFloat(getContext(), 50) + DensityUtils.dpToPxFloat(getContext(), 50) * -1 * Math.sin(rotation * Math.PI / 180);
                double x = DensityUtils.dpToPxFloat(getContext(), 120) * Math.cos(rotation * Math.PI / 180);
                chipText.setPadding(0, (int) y, (int) x, 0);
            } else {
                // Past 90 degrees the cosine is negative, and its negation becomes left padding.
                // At 135 degrees left ≈ 84.9dp and top ≈ 14.6dp; at exactly 90 both paddings are
                // 0.
                double x = DensityUtils.dpToPxFloat(getContext(), 120) * Math.cos(rotation * Math.PI / 180);
                double y = DensityUtils.dpToPxFloat(getContext(), 50) - DensityUtils.dpToPxFloat(getContext(), 50) * Math.sin(rotation * Math.PI / 180);
                chipText.setPadding((int) x * -1, (int) y, 0, 0);
            }
            Log.d(TAG, "rotation=" + rotation + ",left=" + chipText.getPaddingLeft() + ",right=" + chipText.getPaddingRight() + ",top=" + chipText.getPaddingTop());
            // The pointer turns by rotation minus 90. Chip 1 (90 degrees) leaves it upright, and
            // chip 0 turns it 90 degrees counterclockwise.
            pointView.setRotation(rotation - 90);


            PieChart mChart = (PieChart) findViewById(R.id.ol);
            List<PieEntry> entries = new ArrayList<>();
            PieDataSet set = new PieDataSet(entries, "");
            if(data == null){
                entries.add(new PieEntry(NumberFormatter.parseFloat("100.00"),""));
                set.setDrawValues(false);
                set.setColors(new int[]{getResources().getColor(R.color.eb)});
            }else{
                // A slice and its color are each added only when the value parses above zero, and
                // in the same order, so entries and colors stay paired. More "60" with less "0"
                // gives one slice with the "more" color. The color pick flips with
                // theme.isRedUpGreenDown.
                if(NumberFormatter.parseFloat(data.getRetail_mood_more()) > 0){
                    entries.add(new PieEntry(NumberFormatter.parseFloat(data.getRetail_mood_more())));
                }
                if(NumberFormatter.parseFloat(data.getRetail_mood_less()) > 0){
                    entries.add(new PieEntry(NumberFormatter.parseFloat(data.getRetail_mood_less())));
                }
                List<Integer> colorList = new ArrayList<>();
                if(NumberFormatter.parseFloat(data.getRetail_mood_more()) > 0){
                    colorList.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.vj) : getResources().getColor(R.color.vh));
                }
                if(NumberFormatter.parseFloat(data.getRetail_mood_less()) > 0){
                    colorList.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.vh) : getResources().getColor(R.color.vj));
                }
                set.setDrawValues(false);
                set.setColors(colorList);

            }
            // The chart draws percentages without labels, legend or description, as a ring with a
            // 75 radius hole, animated over 1500ms on both axes.
            PieData pieData = new PieData(set);
            mChart.setData(pieData);
            mChart.setDrawEntryLabels(false);//设置是否绘制饼图文字
            mChart.setUsePercentValues(true);//规定是否用百分比表示
            mChart.setDrawSlicesUnderHole(false);
            mChart.setDrawCenterText(false);//设置是否画中心的文字
            mChart.setHoleColor(getThemeAttrColor(R.attr.ku));
            mChart.setHoleRadius(75);//设置中间饼图中空部分的半径
            mChart.getDescription().setEnabled(false);//设置是否显示描述
            mChart.getLegend().setEnabled(false);
            mChart.animateXY(1500, 1500);//设置动画
            mChart.setNoDataText(getString(R.string.sz));
            mChart.setNoDataTextColor(getThemeAttrColor(R.attr.mm));
            mChart.setTouchEnabled(true);//触摸
            mChart.invalidate();
        }
    }

    /**
     * 漲跌概況
     */
    public final void showSurvey(MarketSurvey data) {

        // Each bar's width is its share of up + down + balance counts. With 600 up, 300 down and
        // 100 balance, the bars get 0.6, 0.3 and 0.1 of the bar width. Text colors and bar
        // drawables swap with the theme's red-up setting.
        if(data == null){
            surveyLayout.setVisibility(View.GONE);
        }else{
            surveyLayout.setVisibility(View.VISIBLE);
            upNumText.setText(getString(R.string.az9,data.getUp_num()));
            downNumText.setText(getString(R.string.ayd,data.getDown_num()));

            if(theme.isRedUpGreenDown()){
                upNumText.setTextColor(getThemeAttrColor(R.attr.j8));
                downNumText.setTextColor(getThemeAttrColor(R.attr.jk));
                upBar.setBackgroundResource(R.drawable.l2);
                downBar.setBackgroundResource(R.drawable.jo);
            }else{
                upNumText.setTextColor(getThemeAttrColor(R.attr.jk));
                downNumText.setTextColor(getThemeAttrColor(R.attr.j8));
                upBar.setBackgroundResource(R.drawable.jp);
                downBar.setBackgroundResource(R.drawable.l3);
            }
            //计算长度比例
            int total = NumberFormatter.parseInt(data.getUp_num()) +
                    NumberFormatter.parseInt(data.getDown_num()) +
                    NumberFormatter.parseInt(data.getBal_num());

            setSurveyBarWidth(upBar, NumberFormatter.parseDouble(data.getUp_num())/total);
            setSurveyBarWidth(downBar, NumberFormatter.parseDouble(data.getDown_num())/total);
            setSurveyBarWidth(balanceBar, NumberFormatter.parseDouble(data.getBal_num())/total);
        }
    }

    /**
     * The available width is the screen width minus 130dp, and each bar gets its percent of that
     * but never less than 20dp. At 1080px and density 3 the available width is 690px: 0.6 gives
     * 414px, while 0.05 gives 34px, raised to 60px. The bar's parent must be a LinearLayout for
     * the params cast.
     */
    public final void setSurveyBarWidth(View view ,double percent){
        int totalWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(),130);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = (int)(totalWidth * percent);
        ((LinearLayout.LayoutParams)params).width = (width < DensityUtils.dpToPx(getContext(),20))?DensityUtils.dpToPx(getContext(),20):width;
        view.setLayoutParams(params);
    }

    /**
     * Flattens the board groups into one bean list and tags each bean with its group's name and
     * label; the group adapter and the click handlers read these back. A null result leaves the
     * list unchanged, while a result with empty groups clears it.
     */
    public final void showStockBoards(MarketStockBoard item) {
        if (item != null) {
            List<StockBoard> marketStockBoards = item.getList();
            List<StockBoard.StockBean> data = new ArrayList<>();
            for (StockBoard board:marketStockBoards) {
                String boardName = board.getName();
                String boardType = board.getLabel();
                List<StockBoard.StockBean> stockList = board.getDetail_list();
                for (StockBoard.StockBean bean:stockList) {
                    bean.setGroupName(boardName);
                    bean.setGroupLabel(boardType);
                    data.add(bean);
                    // US beans are flagged delayed when the user's US right value is "0".
                    // subscribeStockQuotes applies the same rule to the index tiles.
                    bean.setDelay("US".equalsIgnoreCase(bean.getExchange()) && TextUtils.equals(userManager.getUsRight(), "0"));
                }
            }
            stockBoardAdapter.clearAddAll(data);
        }
    }

    public final void showHotBoards(List<RankBoard> data){
        //无数据时隐藏热点板块
        if(data != null && !data.isEmpty()){
            // The pager returns to the first page, and both adapters get the same list, so tab i
            // and page i always point to the same board; tab 0 is selected to match.
            rankBoardPager.setCurrentItem(0);
            rankBoardPageAdapter.clearAddAll(data);
            rankBoardTextAdapter.clearAddAll(data);
            rankBoardTextAdapter.singleSelected(0);

            marketContentView.findViewById(R.id.as8).setVisibility(View.VISIBLE);
        }else{
            marketContentView.findViewById(R.id.as8).setVisibility(View.GONE);
        }
    }

    public final void showSectors(List<Sector> sectors) {
        // An empty or failed sector result hides the list, and a later non-empty result shows it
        // again. Successful lists are cached in the session per exchange for
        // initData to show at once.
        if (sectors != null && !sectors.isEmpty()) {
            sectorAdapter.clearAddAll(sectors);
            setSectorListHeight(sectorRecycler,sectors.size());
            sectorRecycler.setVisibility(View.VISIBLE);
            getSession().put("sectorList" + market.getExchange(), sectors);
            return;
        }
        sectorRecycler.setVisibility(View.GONE);

    }

    /**
     * Android 6.0 及以下手动设置列表高度
     */
    public final void setSectorListHeight(View view, int size) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Two rows give 414dp, and five sectors give 1035dp. Newer versions keep the layout's
            // own height.
            params.height = DensityUtils.dpToPx(getContext(), size * 207.0F);
            view.setLayoutParams(params);
        }
    }

    public final void loadIndustrySectors(String market, String source) {
        // Skips empty and "CN" exchanges. "US" maps to "us", "HKEX" to "hk", and any other value
        // to an empty tag. Success hands the list to showSectors, and failure hands it null, which
        // hides the list.
        if (TextUtils.isEmpty(market) || TextUtils.equals(market, "CN")) {
            return;
        }
        String tag = TextUtils.equals(market, "US") ? "us" : (TextUtils.equals(market, "HKEX") ? "hk" : "");
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketListBoard(userManager.getToken(), tag, source), null, true, new OnDataLoader<MarketSector>() {
            @Override
            public void onStart() {
                Log.d(MarketListFragment.this.market.getExchange() + " IndustrySector onStart");
            }

            @Override
            public void onSuccess(MarketSector result) {
                Log.d(MarketListFragment.this.market.getExchange() + " IndustrySector onSuccess:" + result);
                if (isEnable()) {
                    showSectors(result.getList());
                }
            }

            @Override
            public void onFailure(String error, String errorMessage) {
                Log.d(TAG, MarketListFragment.this.market.getExchange() + " IndustrySector onFailure code:" + error + "," + errorMessage);
                if (isEnable()) {
                    showSectors(null);
                }
            }
        });
    }

    public final void loadCommons(String market) {

        // Shortcut entries come from the CMS base URL with region "HK" for HKEX in any letter case
        // and "US" otherwise; the third api argument is the inverse of login state. An empty or
        // null list hides the section, and a failure only logs.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class,!userManager.isLoggedIn())
                .marketFuncPosition(userManager.getToken(),"HKEX".equalsIgnoreCase(this.market.getExchange())?"HK":"US")
                , new OnDataLoader<List<FuncWrapper.OperationItemFunc>>() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "getCommons onStart");
                    }

                    @Override
                    public void onSuccess(List<FuncWrapper.OperationItemFunc> result) {

                        Log.d(TAG, "getCommons onSuccess " + result);
                        if (isEnable()) {
                            if (result == null || result.isEmpty()) {
                                commonsView.setVisibility(View.GONE);
                            } else {
                                showOperationFuncs(result);
                                commonsView.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (isEnable()) {
                            Log.d(TAG, "getCommons onFailure " + errorCode + "," + errorMessage);
                        }
                    }
                });
    }

    public final void showOperationFuncs(List<FuncWrapper.OperationItemFunc> datas) {

        // Four entries or fewer fit one row of four, 72.5dp high. More entries use two rows of
        // four, with a 145dp height value on the same params.
        if (datas.size() <= 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) operationRecycler.getLayoutParams();
            params.height = (int)(DeviceInfo.getDensity(getContext()) * 72.5);
            operationRecycler.setLayoutParams(params);
            operationRecycler.setLayoutManager(new HorizontalPageLayoutManager(1, 4));

        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) operationRecycler.getLayoutParams();
            params.height = (int)(DeviceInfo.getDensity(getContext()) * 145);
            operationRecycler.setLayoutManager(new HorizontalPageLayoutManager(2, 4));
        }

        operationRecycler.setVisibility(View.VISIBLE);
        // Badges are hidden for logged-in users before the entries are loaded.
        operationFuncAdapter.setHideBadge(userManager.isLoggedIn());
        operationFuncAdapter.clearAddAll(datas);
        pageIndicatorLayout.removeAllViews();

        // A page holds eight entries. Eight entries give one page and no indicator, nine give two,
        // and seventeen give three. The first dot starts enabled, and the paging callback in
        // initViews moves the enabled state.
        int count = (datas.size() / 8) + (datas.size() % 8 == 0 ? 0 : 1);

        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            TextView pageLayout = new TextView(getContext());
            pageLayout.setBackgroundResource(R.drawable.db);
            pageLayout.setEnabled(i == 0);
            pageIndicatorLayout.addView(pageLayout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageLayout.getLayoutParams();
            if (params != null) {
                params.width = (int) DensityUtils.dpToPxFloat(getContext(), 5);
                params.height = (int) DensityUtils.dpToPxFloat(getContext(), 5);
                // setMargins takes pixels, so the margins are 5px while the dot size is 5dp.
                params.setMargins(5, 5, 5, 5);
                pageLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * For each tile stock, sets the delay flag and requests static, statistics and dynamic data;
     * each callback refreshes the same tile by its captured index, with the result as the change
     * payload. A null or empty list does nothing, and refresh paths call unSubscribeAll before
     * these requests are made again.
     */
    public final void subscribeStockQuotes(final List<Stock> stockList) {
        if (stockList != null && !stockList.isEmpty()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    for (int i = 0; i < stockList.size(); i++) {
                        final Stock stock = stockList.get(i);
                        stock.setDelay(stock.isUsExchange() && TextUtils.equals(userManager.getUsRight(),"0"));
                        // The index is copied per iteration so each anonymous listener refreshes
                        // its own tile.
                        final int position = i;
                        quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int errorCode, Stock result) {
                                if (isEnable()) {
                                    indexAdapter.notifyItemChanged(position, result);
                                }
                            }
                        });

                        quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int errorCode, Stock result) {
                                if (isEnable()) {
                                    indexAdapter.notifyItemChanged(position, result);
                                }
                            }
                        });
                        quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(final int errorCode, final Stock result) {
                                if (isEnable()) {
                                    indexAdapter.notifyItemChanged(position, result);
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    public final void showMarketInfo(MarketInfo data) {
        // Stores the data in marketInfo, converts each index entry (cast to Industry) into a Stock
        // for the tiles, and subscribes their quotes. The grid hides when the index list is empty.
        // initData calls this with cached data, and loadMarketHome calls it on success.
        marketInfo = data;
        // 顶部三宫格
        List<Stock> stockList = new ArrayList();
        for (int i = 0; i < marketInfo.getIndex_list().size(); i++) {
            Industry item = (Industry) marketInfo.getIndex_list().get(i);
            stockList.add(item.toStock());
        }
        indexAdapter.clearAddAll(stockList);
        subscribeStockQuotes(stockList);

        indexRecyclerView.setVisibility(stockList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
