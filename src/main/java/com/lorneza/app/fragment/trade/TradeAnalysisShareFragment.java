/*
 * Builds a shareable image of one trade-analysis result and hands it to a sharing helper or to an
 * in-app page. The integer shareType from the fragment arguments decides everything that follows:
 * which adapter onCreate creates, which ViewStub layout findViews inflates, whether initViews
 * builds a tab strip over a ViewPager, and which fill block initData runs. Single-page types draw
 * one inflated view that becomes currentView. Multi-page types show pages in a pager, and the
 * pager is captured instead. The shared fields shareText and analysisTitle are set by the fill
 * routines and by updateShareTitle, then read when a share is tracked or sent in-app.
 */
package com.lorneza.app.fragment.trade;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.GalleryUtils;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.ProfitLossTop3Adapter;
import com.lorneza.app.fragment.adapter.SharePagerIPOProfitAdapter;
import com.lorneza.app.fragment.adapter.SharePagerProfitAdapter;
import com.lorneza.app.fragment.adapter.SharePagerProfitChartAdapter;
import com.lorneza.app.fragment.adapter.SharePagerTop3Adapter;
import com.lorneza.app.fragment.adapter.SharePagerYearLightAdapter;
import com.lorneza.app.model.trade.Equity;
import com.lorneza.app.model.trade.IPOReport;
import com.lorneza.app.model.trade.OperationTimes;
import com.lorneza.app.model.trade.ProfitLossWinningShare;
import com.lorneza.app.model.trade.ProfitRate;
import com.lorneza.app.model.trade.ProfitRateShare;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TradeAnalysisShareFragment extends BaseContentFragment {
    public TextView backButton;
    public LinearLayout wxFriendButton, wechatButton, bullmanButton, weiboButton;
    /**
     * Read once from the arguments in onCreate and compared with == against the type constants
     * below. It is 0 when no argument is given, which matches no type, so no stub is inflated and
     * no fill block runs.
     */
    public int shareType;
    /**
     * The tab to select first on multi-page types. setupTabs falls back to the first tab when this
     * index is past the last one.
     */
    public int pageIndex;

    public ViewPager pager; // 分享页面
    /**
     * Shared by the stock profit and closed IPO types: both read totals, dates, exchange and
     * symbol from this bean, and trackShareChannel reads it for either type.
     */
    public WinBean stockBean;
    public ProfitLossWinningShare winningShare;
    public ProfitRateShare profitRateShare;
    public List<YearReport.MonthAmount> monthAmounts;
    public List<YearReport.LightMoment> lightMoments;
    public IPOReport.IPOProfitShare ipoProfitShare;
    public YearReport.YearProfit yearProfit;
    public OperationTimes operationTimes;
    public AccountManager accountManager;
    /**
     * For single-page types this is the inflated content root. Multi-page types leave it unset in
     * findViews and point it at the pager just before a bitmap is drawn.
     */
    public View currentView; // 生成图片的目标view
    /**
     * Only changes the analysisTitle picked by the stock profit block and by fillProfitRate; the
     * rendered views are the same either way.
     */
    public boolean isMonthlyShare = false;

    // tabs
    public TextView pageSwitchButton;
    public RadioGroup tabGroup;
    /**
     * Tab labels in pager order. When a tab is checked, its title's index in this list is used as
     * the page index.
     */
    public List<String> tabTitles;
    public ImageView prevArrow, nextArrow;

    // template variable
    public String shareText, analysisTitle;
    /**
     * Each shareType value from the arguments is matched against these thirteen distinct numbers,
     * 1 to 13.
     */
    public static int stockProfitShareType = 1; // 股票盈亏
    public static int profitRateShareType = 2; // 收益率
    public static int closedIpoShareType = 3; // 已平仓新股盈亏
    public static int top3ShareType = 4; // 盈亏 TOP3
    public static int winRateShareType = 5; // 胜率
    public static int profitLossWinningShareType = 6; // 盈亏胜率
    public static int yearLightShareType = 7; // 年度点亮时刻
    public static int yearProfitShareType = 8; // 年度盈利率和盈利额
    public static int profitLossTop3ShareType = 9; // 盈亏 TOP3
    public static int ipoProfitShareType = 10; // 总盈亏和中签率
    public static int monthlyChartShareType = 11; // 月盈亏统计图
    public static int operationTimesShareType = 12; // 操作次数
    public static int profitChartShareType = 13; // 收益走势
    // The year report's names for the share types above.
    public static final int SHARE_TYPE_LIGHT_MOMENTS = yearLightShareType;
    public static final int SHARE_TYPE_YEAR_MONTH_AMOUNT = monthlyChartShareType;
    public static final int SHARE_TYPE_OPERATION_TIMES = operationTimesShareType;
    public static final int SHARE_TYPE_PROFIT_LOSS_WINNING = profitLossWinningShareType;
    public static final int SHARE_TYPE_TOP3_WINNERS = profitLossTop3ShareType;
    public static final int SHARE_TYPE_YEAR_PROFIT = yearProfitShareType;

    /**
     * The top3 pager type hands both lists to its adapter; the profit-loss top3 type renders only
     * winList.
     */
    public List<WinBean> winList, lossList;
    /**
     * Passed to the top3 adapter's setTitle in onCreate; no other type reads it.
     */
    public String ipoUpdateDate;
    public String top3Type;
    public List<Equity> equityList;
    public List<ProfitRate.Profit> profitList;
    public List<ProfitRate.IndexProfit> indexProfitList;
    public String shareTitle;

    /**
     * Two placeholders in the base layout. Single-page types inflate a layout into
     * contentViewStub, and multi-page types inflate the pager layout into extraViewStub. A
     * ViewStub can be inflated only once, so findViews must run only once per view.
     */
    public ViewStub contentViewStub;
    public ViewStub extraViewStub;

    // adapters
    public SharePagerTop3Adapter top3Adapter;
    public SharePagerYearLightAdapter yearLightAdapter;
    public SharePagerProfitAdapter yearProfitAdapter;
    public ProfitLossTop3Adapter profitLossTop3Adapter;
    public SharePagerIPOProfitAdapter ipoProfitAdapter;
    public SharePagerProfitChartAdapter profitChartAdapter;

    // stock profit
    public RelativeLayout stockProfitBackground;
    public ImageView stockProfitIcon;
    public TextView stockShareText, stockDateRange, stockTotalAmount, stockCcy, stockExchange, stockNameText,
            stockSymbolText, stockOperateNum, stockUpdateTime, stockUserName;

    // profit rate
    public LinearLayout profitRateLayout;
    public TextView profitRateTitle, profitRateDateRange, profitRateText;
    public RelativeLayout profitRateBackground;
    public TextView profitRateValue;
    public LinearLayout profitRateUpLayout, profitRateDownLayout;
    public TextView indexProfitRate, indexTagText, profitRateTime, profitRateUserName;

    // closed ipo
    public RelativeLayout closedIpoBackground;
    public ImageView closedIpoIcon;
    public TextView closedIpoShareText, closedIpoDateRange, closedIpoAmount, closedIpoCcy, closedIpoExchange,
            closedIpoName, closedIpoSymbol, closedIpoProfitRate, closedIpoLot, closedIpoUpdateTime, closedIpoUserName;

    // win rate
    public TextView winRateDateRange, winRateText, winTotalAmount;
    public SeekBar winProgress;
    public TextView winProfitCount, winLossCount, winUpdateTime, winUserName;

    // profit loss winning
    public RelativeLayout yearProfitBackground;
    public ImageView yearProfitIcon;
    public TextView yearProfitCcy, yearProfitText, yearProfitDateRange, yearProfitAmount, yearProfitTime,
            yearProfitUserName;

    // profit loss top3
    public RecyclerView top3RecyclerView;
    public TextView top3UpdateTime, top3UserName;

    // monthly chart
    public BarChart monthlyChart;
    public TextView chartUpdateTime, chartUserName;

    // operation times
    public TextView operationTitle, operationDateRange, operationBuyNum, operationSellNum, operationAllotNum,
            operationUpdateTime, operationUserName;

    @Override
    public void findViews(View view) {

        contentViewStub = (ViewStub) view.findViewById(R.id.c1c);
        extraViewStub = (ViewStub) view.findViewById(R.id.c1d);

        // Each branch sets the stub layout before inflating, because ViewStub.inflate uses the
        // layout resource set at that moment. Content-stub branches keep the inflated root as
        // currentView and bind its children. Extra-stub branches bind only the two arrows and the
        // pager, which setupTabs needs next. The branches are exclusive, so at most one stub is
        // inflated.
        if (shareType == stockProfitShareType) {
            // 股票分享
            contentViewStub.setLayoutResource(R.layout.xh);
            currentView = contentViewStub.inflate();
            findStockProfitViews(view);
        } else if (shareType == profitRateShareType) {
            // 我的收益率
            contentViewStub.setLayoutResource(R.layout.xg);
            currentView = contentViewStub.inflate();
            findProfitRateViews(view);
        } else if (shareType == closedIpoShareType) {
            // 已平仓新股
            contentViewStub.setLayoutResource(R.layout.xe);
            currentView = contentViewStub.inflate();
            findClosedIpoViews(view);
        } else if (shareType == top3ShareType) {
            // TOP3
            extraViewStub.setLayoutResource(R.layout.xf);
            extraViewStub.inflate();
            prevArrow = (ImageView) view.findViewById(R.id.xl);
            nextArrow = (ImageView) view.findViewById(R.id.xp);
            pager = (ViewPager) findViewById(R.id.awx);

        } else if (shareType == winRateShareType) {
            // 胜率
            contentViewStub.setLayoutResource(R.layout.xl);
            currentView = contentViewStub.inflate();
            findWinRateViews(view);
        } else if (shareType == profitLossWinningShareType) {
            contentViewStub.setLayoutResource(R.layout.xk);
            currentView = contentViewStub.inflate();
            findProfitLossWinningViews(view);
        } else if (shareType == yearLightShareType) {
            // 点亮时刻
            extraViewStub.setLayoutResource(R.layout.xf);
            extraViewStub.inflate();
            prevArrow = (ImageView) view.findViewById(R.id.xl);
            nextArrow = (ImageView) view.findViewById(R.id.xp);
            pager = (ViewPager) findViewById(R.id.awx);
        } else if (shareType == yearProfitShareType) {
            // 年度盈利
            extraViewStub.setLayoutResource(R.layout.xf);
            extraViewStub.inflate();
            prevArrow = (ImageView) view.findViewById(R.id.xl);
            nextArrow = (ImageView) view.findViewById(R.id.xp);
            pager = (ViewPager) findViewById(R.id.awx);
        } else if (shareType == profitLossTop3ShareType) {
            // 盈亏top3
            contentViewStub.setLayoutResource(R.layout.xi);
            currentView = contentViewStub.inflate();
            findProfitLossTop3Views(view);
        } else if (shareType == ipoProfitShareType) {
            // 新股中签率
            extraViewStub.setLayoutResource(R.layout.xf);
            extraViewStub.inflate();
            prevArrow = (ImageView) view.findViewById(R.id.xl);
            nextArrow = (ImageView) view.findViewById(R.id.xp);
            pager = (ViewPager) findViewById(R.id.awx);
        } else if (shareType == monthlyChartShareType) {
            // 月盈亏
            contentViewStub.setLayoutResource(R.layout.y7);
            currentView = contentViewStub.inflate();
            findMonthlyChartViews(view);
        } else if (shareType == operationTimesShareType) {
            // 操作次数
            contentViewStub.setLayoutResource(R.layout.wu);
            currentView = contentViewStub.inflate();
            findOperationTimesViews(view);
        } else if (shareType == profitChartShareType) {
            // 收益走势
            extraViewStub.setLayoutResource(R.layout.xf);
            extraViewStub.inflate();
            prevArrow = (ImageView) view.findViewById(R.id.xl);
            nextArrow = (ImageView) view.findViewById(R.id.xp);
            pager = (ViewPager) findViewById(R.id.awx);
        }

        // These controls live in the base layout, so they are bound for every type, including an
        // unmatched one.
        pageSwitchButton = (TextView) view.findViewById(R.id.ff);
        tabGroup = (RadioGroup) view.findViewById(R.id.azd);

        bullmanButton = (LinearLayout) view.findViewById(R.id.ai5);
        wechatButton = (LinearLayout) view.findViewById(R.id.ai9);
        wxFriendButton = (LinearLayout) view.findViewById(R.id.ai_);
        weiboButton = (LinearLayout) view.findViewById(R.id.ai8);

        backButton = (TextView) view.findViewById(R.id.bb4);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs last in onActivityCreated, after findViews bound the views and setupTabs attached
        // any adapter, so each fill block writes into views that already exist.
        fillShareData();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bn3);

        // 多页分享带Tab
        if (shareType == top3ShareType || shareType == yearLightShareType || shareType == yearProfitShareType || shareType == ipoProfitShareType || shareType == profitChartShareType) {
            // setupTabs needs the pager and arrows bound by findViews and the adapter created in
            // onCreate. This list of types must stay the same as the extra-stub branches in
            // findViews, or the pager would be null here.
            setupTabs();
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            tabGroup.setVisibility(View.GONE);
        }

        // Only points currentView at the pager for multi-page types; nothing is drawn or shared by
        // this click.
        pageSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    if (shareType == top3ShareType || shareType == yearLightShareType || shareType == yearProfitShareType || shareType == profitChartShareType || shareType == ipoProfitShareType) {
                        currentView = pager;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The back-stack pop and the click event happen only when isEnable() returns true; the
        // auto-track call runs on every click.
        backButton.setOnClickListener(v -> {
            if (isEnable()) {
                popBackStack();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.clickEvent("返回", backButton.toString()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Each button passes a fixed media key. trackShareChannel maps these four keys to channel
        // labels, and ShareUtils receives the key as given.
        weiboButton.setOnClickListener(v -> {
            shareCurrentView("weibo");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        wxFriendButton.setOnClickListener(v -> {
            shareCurrentView("wxfriend");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        wechatButton.setOnClickListener(v -> {
            shareCurrentView("wechat");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bullmanButton.setOnClickListener(v -> {
            shareCurrentView("bullman");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: findViews inflates the stubs and binds fields, initViews attaches tabs
        // and listeners to those fields, and initData fills them. Swapping any two steps would
        // dereference views that are not bound yet.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The create, start and resume hooks bracket each superclass call with begin and end calls
        // to the tracing session, keyed by the class name.
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAnalysisShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeAnalysisShareFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gj, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAnalysisShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeAnalysisShareFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAnalysisShareFragment.class.getName());
        super.onCreate(savedInstanceState);

        // Keys missing from the bundle give null objects, 0 ints and false booleans; only
        // shareTitle gets an explicit empty-string default. Without any arguments every field
        // keeps its default and shareType stays 0.
        if (getArguments() != null) {
            shareType = getArguments().getInt("shareType");
            pageIndex = getArguments().getInt("pageIndex");
            stockBean = getArguments().getParcelable("profitStock");
            profitRateShare = getArguments().getParcelable("profitShare");
            winList = getArguments().getParcelableArrayList("WinList");
            lossList = getArguments().getParcelableArrayList("LossList");
            ipoUpdateDate = getArguments().getString("ipoUpdateDate");
            winningShare = getArguments().getParcelable("profitLossWinning");
            lightMoments = getArguments().getParcelableArrayList("LightList");
            yearProfit = getArguments().getParcelable("yearProfit");
            ipoProfitShare = getArguments().getParcelable("ipoProfit");
            monthAmounts = getArguments().getParcelableArrayList("yearMonthAmount");
            operationTimes = getArguments().getParcelable("operationtimes");
            equityList = getArguments().getParcelableArrayList("totalEquity");
            profitList = getArguments().getParcelableArrayList("myProfitRateList");
            indexProfitList = getArguments().getParcelableArrayList("indexRateList");
            top3Type = getArguments().getString("top3Type");
            shareTitle = getArguments().getString("shareTitle", "");
            isMonthlyShare = getArguments().getBoolean("shareTypeMonth");

            Log.e(TAG, "shareType: " + shareType + " , pagerIndex: " + pageIndex + " ,shareTitle: " + shareTitle);
        }
        // Held so every card can print the user's nickname.
        accountManager = AccountManager.get(getContext());

        // The adapters exist before onActivityCreated runs, so setupTabs and fillShareData can
        // configure them without creating them.
        if (shareType == top3ShareType) {
            top3Adapter = new SharePagerTop3Adapter(getContext());
            // The top3 adapter is the only one given extra settings here, the IPO update date and
            // top3Type, before the tabs are built.
            top3Adapter.setTitle(ipoUpdateDate);
            top3Adapter.setType(top3Type);
        } else if (shareType == yearLightShareType) {
            yearLightAdapter = new SharePagerYearLightAdapter(getContext());
        } else if (shareType == yearProfitShareType) {
            yearProfitAdapter = new SharePagerProfitAdapter(getContext());
        } else if (shareType == profitLossTop3ShareType) {
            profitLossTop3Adapter = new ProfitLossTop3Adapter(getContext());
        } else if (shareType == ipoProfitShareType) {
            ipoProfitAdapter = new SharePagerIPOProfitAdapter(getContext());
        } else if (shareType == profitChartShareType) {
            profitChartAdapter = new SharePagerProfitChartAdapter(getContext());
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradeAnalysisShareFragment.class.getName());
    }

    /**
     * These binders look up children from the fragment root passed in by findViews, after the stub
     * has been inflated into it; run before inflation, they would find nothing.
     */
    public final void findOperationTimesViews(View view) {
        operationTitle = (TextView) view.findViewById(R.id.aw_);
        operationDateRange = (TextView) view.findViewById(R.id.aw5);
        operationBuyNum = (TextView) view.findViewById(R.id.avx);
        operationSellNum = (TextView) view.findViewById(R.id.avz);
        operationAllotNum = (TextView) view.findViewById(R.id.avy);
        operationUpdateTime = (TextView) view.findViewById(R.id.aw0);
        operationUserName = (TextView) view.findViewById(R.id.aw3);
    }

    public final void findWinRateViews(View view) {
        winRateDateRange = (TextView) view.findViewById(R.id.c38);
        winRateText = (TextView) view.findViewById(R.id.c39);
        winTotalAmount = (TextView) view.findViewById(R.id.bz9);
        winProgress = (SeekBar) view.findViewById(R.id.ayv);
        // Disabled so the seek bar only shows the win share and cannot be dragged.
        winProgress.setEnabled(false);
        winProfitCount = (TextView) view.findViewById(R.id.ay9);
        winLossCount = (TextView) view.findViewById(R.id.aru);
        winUpdateTime = (TextView) view.findViewById(R.id.c3a);
        winUserName = (TextView) view.findViewById(R.id.c3b);
    }

    public final void findProfitRateViews(View view) {
        profitRateLayout = (LinearLayout) view.findViewById(R.id.aap);
        profitRateTitle = (TextView) view.findViewById(R.id.ayc);
        profitRateDateRange = (TextView) view.findViewById(R.id.ay3);
        profitRateText = (TextView) view.findViewById(R.id.ay2);
        profitRateBackground = (RelativeLayout) view.findViewById(R.id.aak);
        profitRateValue = (TextView) view.findViewById(R.id.av1);
        profitRateUpLayout = (LinearLayout) view.findViewById(R.id.a_t);
        profitRateDownLayout = (LinearLayout) view.findViewById(R.id.a9u);
        indexProfitRate = (TextView) view.findViewById(R.id.a1r);
        indexTagText = (TextView) view.findViewById(R.id.a1e);
        profitRateTime = (TextView) view.findViewById(R.id.ayd);
        profitRateUserName = (TextView) view.findViewById(R.id.ayi);
    }

    /**
     * Binds the views of the profit-loss-winning card; only that type's block in fillShareData
     * fills them.
     */
    public final void findProfitLossWinningViews(View view) {
        yearProfitBackground = (RelativeLayout) view.findViewById(R.id.b7n);
        yearProfitIcon = (ImageView) view.findViewById(R.id.b7k);
        yearProfitCcy = (TextView) view.findViewById(R.id.b7o);
        yearProfitText = (TextView) view.findViewById(R.id.b9t);
        yearProfitDateRange = (TextView) view.findViewById(R.id.b7j);
        yearProfitAmount = (TextView) view.findViewById(R.id.b7p);
        yearProfitTime = (TextView) view.findViewById(R.id.b7m);
        yearProfitUserName = (TextView) view.findViewById(R.id.b7r);
    }

    public final void findStockProfitViews(View view) {
        stockProfitBackground = (RelativeLayout) view.findViewById(R.id.b53);
        stockProfitIcon = (ImageView) view.findViewById(R.id.xk);
        stockShareText = (TextView) view.findViewById(R.id.byr);
        stockDateRange = (TextView) view.findViewById(R.id.kq);
        stockTotalAmount = (TextView) view.findViewById(R.id.bz3);
        stockCcy = (TextView) view.findViewById(R.id.h1);
        stockExchange = (TextView) view.findViewById(R.id.b79);
        stockNameText = (TextView) view.findViewById(R.id.b7d);
        stockSymbolText = (TextView) view.findViewById(R.id.b7u);
        stockOperateNum = (TextView) view.findViewById(R.id.aw2);
        stockUpdateTime = (TextView) view.findViewById(R.id.bpb);
        stockUserName = (TextView) view.findViewById(R.id.c0y);
    }

    public final void findMonthlyChartViews(View view) {
        monthlyChart = (BarChart) view.findViewById(R.id.he);
        chartUpdateTime = (TextView) view.findViewById(R.id.c3l);
        chartUserName = (TextView) view.findViewById(R.id.c3m);
    }

    public final void findProfitLossTop3Views(View view) {
        top3RecyclerView = (RecyclerView) view.findViewById(R.id.b1k);
        top3UpdateTime = (TextView) view.findViewById(R.id.c3w);
        top3UserName = (TextView) view.findViewById(R.id.c3x);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAnalysisShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeAnalysisShareFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAnalysisShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeAnalysisShareFragment");
    }

    /**
     * closedIpoUserName is looked up with the same id as stockUserName. The two are never bound
     * together, because only one content layout is inflated.
     */
    public final void findClosedIpoViews(View view) {
        closedIpoBackground = (RelativeLayout) view.findViewById(R.id.a3f);
        closedIpoIcon = (ImageView) view.findViewById(R.id.a37);
        closedIpoShareText = (TextView) view.findViewById(R.id.a3t);
        closedIpoDateRange = (TextView) view.findViewById(R.id.a35);
        closedIpoAmount = (TextView) view.findViewById(R.id.a3v);
        closedIpoCcy = (TextView) view.findViewById(R.id.a33);
        closedIpoExchange = (TextView) view.findViewById(R.id.a3m);
        closedIpoName = (TextView) view.findViewById(R.id.a3n);
        closedIpoSymbol = (TextView) view.findViewById(R.id.a3p);
        closedIpoProfitRate = (TextView) view.findViewById(R.id.a3o);
        closedIpoLot = (TextView) view.findViewById(R.id.a40);
        closedIpoUpdateTime = (TextView) view.findViewById(R.id.a3e);
        closedIpoUserName = (TextView) view.findViewById(R.id.c0y);
    }

    /**
     * Sets shareText and analysisTitle for the page the pager shows. It is called from
     * onPageSelected and once at the end of setupTabs. Single-page types match no branch and keep
     * the values their fill routine set.
     */
    public final void updateShareTitle(int currentPos) {
        if (shareType == profitChartShareType) {
            // Page 1 gets one pair of texts and every other page gets the other. fillShareData
            // gives this adapter two pages, so position 0 takes the else branch.
            if (currentPos == 1) {
                shareText = getContext().getString(R.string.bbg);
                analysisTitle = "净资产走势图";
            } else {
                shareText = getContext().getString(R.string.bcq);
                analysisTitle = "收益对比走势图";
            }
        } else if (shareType == ipoProfitShareType) {
            // Only shareText depends on data here; it keeps its previous value when ipoProfitShare
            // is null. The title is fixed for all three pages.
            if (ipoProfitShare != null) {
                shareText = ipoProfitShare.getText();
            }
            analysisTitle = "总盈亏和中签率";
        } else if (shareType == yearProfitShareType) {
            shareText = getContext().getString(R.string.beb);
            // The title follows page position, not view type: fillShareData lists this adapter's
            // view types as 1 then 0, so page 0 shows view type 1 but takes the first title.
            if (currentPos == 0) {
                analysisTitle = "年度收益率";
            } else {
                analysisTitle = "年度收益额";
            }
        } else if (shareType == yearLightShareType) {
            shareText = "";
            // The position indexes lightMoments directly, so page n is titled by the n-th moment's
            // label name. An empty or null list leaves analysisTitle unchanged.
            if (ListUtils.isNotEmpty(lightMoments)) {
                analysisTitle = lightMoments.get(currentPos).getLabel_name();
            }
        } else if (shareType == top3ShareType) {
            // Page 1 is the loss page. Both pages pick their share text by whether top3Type equals
            // "IPO": with "IPO" on page 0 the IPO gain text is used, and any other value gives the
            // non-IPO gain text.
            if (currentPos == 1) {
                analysisTitle = "亏损TOP3";
                shareText = getContext().getString(TextUtils.equals(top3Type, "IPO") ? R.string.bc7 : R.string.bdu);
            } else {
                shareText = getContext().getString(TextUtils.equals(top3Type, "IPO") ? R.string.bby : R.string.bdr);
                analysisTitle = "盈利TOP3";
            }
        }
    }


    /**
     * Fills the profit rate card from profitRateShare, which fillShareData has already checked for
     * null. The user's rate is compared with one index rate, and the result picks the backgrounds
     * and margins.
     */
    public final void fillProfitRate() {
        // Monthly shares use a fixed title; otherwise the share's own title is used, and it is
        // what tracking later sends.
        analysisTitle = isMonthlyShare ? "月度关键词" : profitRateShare.getTitle();
        profitRateTitle.setText(profitRateShare.getTitle());
        profitRateDateRange.setText(getString(R.string.bbo, profitRateShare.getFirst_trade_date(), profitRateShare.getLast_trade_date()));
        shareText = profitRateShare.getText();
        profitRateText.setText(profitRateShare.getText());
        String profitRate = profitRateShare.getProfit_rate();
        profitRateValue.setText(NumberFormatter.formatRate(profitRate, 2));

        indexTagText.setText(profitRateShare.getIndexTag());
        String indexRate;
        // The index tag is compared with three string resources to pick which index rate to show.
        // A tag matching none falls back to the same rate as the first match.
        if (TextUtils.equals(profitRateShare.getIndexTag(), getString(R.string.a6c))) {
            indexRate = profitRateShare.getHs_profit_rate();
        } else if (TextUtils.equals(profitRateShare.getIndexTag(), getString(R.string.a6a))) {
            indexRate = profitRateShare.getBp_profit_rate();
        } else if (TextUtils.equals(profitRateShare.getIndexTag(), getString(R.string.a6d))) {
            indexRate = profitRateShare.getSz_profit_rate();
        } else {
            indexRate = profitRateShare.getHs_profit_rate();
        }
        indexProfitRate.setText(NumberFormatter.formatRate(indexRate, 2));

        // Rates arrive as strings and are compared as parsed doubles. For example, profit "5.20"
        // against index "3.10" gives 5.2 > 3.1 and takes the second branch.
        double pRate = NumberFormatter.parseDouble(profitRate);
        double iRate = NumberFormatter.parseDouble(indexRate);
        // Exact equality of the parsed values picks the first background, and no margin is
        // changed.
        if (pRate == iRate) {
            // 收益率和指数收益率相等
            profitRateBackground.setBackgroundResource(R.mipmap.o5);
        } else if (pRate > iRate) {
            // 收益率大于指数收益率
            profitRateBackground.setBackgroundResource(R.mipmap.o7);
            // The winning case moves the up layout 40dp from the left. setSideMargin casts to
            // RelativeLayout params, so these layouts must sit directly in a RelativeLayout.
            setSideMargin(profitRateUpLayout, DensityUtils.dpToPx(getContext(), 40), true);
        } else {
            // The losing case also swaps the outer layout's background and moves the down layout
            // 40dp from the right.
            profitRateLayout.setBackgroundResource(R.mipmap.c);
            profitRateBackground.setBackgroundResource(R.mipmap.o6);
            setSideMargin(profitRateDownLayout, DensityUtils.dpToPx(getContext(), 40), false);
        }
        // Stamped with the device's current time when the card is filled, in the pattern
        // year/month/day hour:minute:second, not with a time taken from the data.
        profitRateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        profitRateUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));

    }

    /**
     * Fills whichever card or adapter shareType selects. The blocks are separate ifs, but
     * shareType holds one value, so at most one runs. Most blocks also require their data object
     * to be non-null; otherwise the views stay as inflated.
     */
    public final void fillShareData() {

        // stock profit
        if (stockBean != null && shareType == stockProfitShareType) {
            analysisTitle = isMonthlyShare ? "个股月度盈亏" : "个股全部盈亏";
            double profit = NumberFormatter.parseDouble(stockBean.getTotal_amount());
            stockProfitBackground.setBackgroundResource(profit > 0 ? R.drawable.f8 : R.drawable.f5);
            stockProfitIcon.setImageResource(profit > 0 ? R.mipmap.u0 : R.mipmap.tz);
            shareText = stockBean.getShare_text();
            stockShareText.setText(stockBean.getShare_text());
            stockDateRange.setText(getString(R.string.bbo, stockBean.getFirst_trade_date(), stockBean.getLast_trade_date()));
            stockTotalAmount.setText(NumberFormatter.formatAmount(profit, 2));
            stockCcy.setText(stockBean.getCcy());
            stockNameText.setText(stockBean.getName());
            stockSymbolText.setText(stockBean.getSymbol());
            stockOperateNum.setText(String.valueOf(stockBean.getOperate_num()));
            // Exchange badge: US first, then the three HK codes, then a default background for
            // anything else. Null also gets the default, since both checks call equalsIgnoreCase
            // on a constant.
            if (isUsMarket(stockBean.getExchange())) {
                stockExchange.setBackgroundResource(R.drawable.cn);
            } else if (isHkMarket(stockBean.getExchange())) {
                stockExchange.setBackgroundResource(R.drawable.ch);
            } else {
                stockExchange.setBackgroundResource(R.drawable.cj);
            }
            stockExchange.setText(stockBean.getExchange());
            stockUpdateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
            stockUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));
        }

        // my profit rate
        if (profitRateShare != null && shareType == profitRateShareType) {
            fillProfitRate();
        }

        // closed ipo profit
        if (stockBean != null && shareType == closedIpoShareType) {
            analysisTitle = "已平仓新股盈亏";
            double amount = NumberFormatter.parseDouble(stockBean.getTotal_amount());
            closedIpoBackground.setBackgroundResource(amount > 0 ? R.drawable.f8 : R.drawable.f5);
            closedIpoIcon.setImageResource(amount > 0 ? R.mipmap.u0 : R.mipmap.tz);
            shareText = stockBean.getShare_text();
            closedIpoShareText.setText(stockBean.getShare_text());
            closedIpoDateRange.setText(getString(R.string.bbo, stockBean.getFirst_trade_date(), stockBean.getLast_trade_date()));
            closedIpoAmount.setText(NumberFormatter.formatAmount(amount, 2));
            closedIpoCcy.setText(stockBean.getCcy());
            if (isUsMarket(stockBean.getExchange())) {
                closedIpoExchange.setBackgroundResource(R.drawable.cn);
            } else if (isHkMarket(stockBean.getExchange())) {
                closedIpoExchange.setBackgroundResource(R.drawable.ch);
            } else {
                closedIpoExchange.setBackgroundResource(R.drawable.cj);
            }
            closedIpoExchange.setText(stockBean.getExchange());
            closedIpoName.setText(stockBean.getName());
            closedIpoSymbol.setText(stockBean.getSymbol());
            closedIpoProfitRate.setText(stockBean.getProfit_rate());
            // Lots are shown as actual over applied, so 1 and 10 become "1/10".
            closedIpoLot.setText(stockBean.getActual_lot() + "/" + stockBean.getApply_lot());
            closedIpoUpdateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
            closedIpoUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));
        }

        // The top3 pager gets two pages, view types 0 and 1. updateShareTitle gives page 0 the
        // gain texts and page 1 the loss texts.
        if (shareType == top3ShareType) {
            // 分享Top3
            List<Integer> viewTypeMap = new ArrayList<>();
            viewTypeMap.add(0);
            viewTypeMap.add(1);
            top3Adapter.clearAddAll(viewTypeMap);
        }

        // my win rate
        if (winningShare != null && shareType == winRateShareType) {
            fillWinRate();
        }
        // The currency label is picked by comparing winningShare's ccy with two string resources;
        // any other value, null included, takes the third label.
        if (winningShare != null && shareType == profitLossWinningShareType) {
            //盈亏胜率
            if (TextUtils.equals(winningShare.getCcy(), getString(R.string.apc))) {
                yearProfitCcy.setText(R.string.bdo);
            } else if (TextUtils.equals(winningShare.getCcy(), getString(R.string.aph))) {
                yearProfitCcy.setText(R.string.bdq);
            } else {
                yearProfitCcy.setText(R.string.bdp);
            }

            yearProfitDateRange.setText(getString(R.string.bbo, winningShare.getFirst_trade_date(), winningShare.getLast_trade_date()));
            shareText = winningShare.getText();
            yearProfitText.setText(winningShare.getText());
            // total is already a double here, unlike the string totals of the stock types. A total
            // above 0 picks the first background and icon; zero or a loss picks the other.
            double total = winningShare.getTotal_amount();
            yearProfitBackground.setBackgroundResource(total > 0 ? R.drawable.f8 : R.drawable.f5);
            yearProfitIcon.setImageResource(total > 0 ? R.mipmap.u0 : R.mipmap.tz);
            yearProfitAmount.setText(NumberFormatter.formatTotal(total, 2));
            yearProfitTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
            yearProfitUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));
        }

        // The view types are listed 1 then 0, so page 0 shows view type 1.
        if (shareType == yearProfitShareType) {
            // 分享
            List<Integer> viewTypeMap = new ArrayList<>();
            viewTypeMap.add(1);
            viewTypeMap.add(0);
            yearProfitAdapter.clearAddAll(viewTypeMap);
        }

        // Only the winning list is rendered, and both texts are fixed to the gain title; lossList
        // is not used by this type.
        if (shareType == profitLossTop3ShareType && winList != null) {
            // 分享 盈亏top3
            analysisTitle = "盈利TOP3";
            shareText = getString(R.string.bdr);
            top3RecyclerView.setAdapter(profitLossTop3Adapter);
            profitLossTop3Adapter.clearAddAll(winList);

            top3UpdateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
            top3UserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));
        }

        // The IPO profit pager gets three pages, view types 0, 1 and 2.
        if (shareType == ipoProfitShareType) {
            // 分享
            List<Integer> viewTypeMap = new ArrayList<>();
            viewTypeMap.add(0);
            viewTypeMap.add(1);
            viewTypeMap.add(2);
            ipoProfitAdapter.clearAddAll(viewTypeMap);
        }

        // Both this block and the operation-count block are skipped when their data is null,
        // leaving the inflated layout unfilled.
        if (shareType == monthlyChartShareType && monthAmounts != null) {
            // 月盈亏统计图
            fillMonthlyChart();
        }

        if (shareType == operationTimesShareType && operationTimes != null) {
            // 操作次数
            fillOperationTimes();
        }

        // Two pages, view types 0 and 1, matching the two cases in updateShareTitle.
        if (shareType == profitChartShareType) {
            // 分享
            List<Integer> viewTypeMap = new ArrayList<>();
            viewTypeMap.add(0);
            viewTypeMap.add(1);

            profitChartAdapter.clearAddAll(viewTypeMap);
        }
    }

    /**
     * Configures the bar chart for a monthly profit-and-loss card from monthAmounts, with one bar
     * per list entry in list order.
     */
    public final void fillMonthlyChart() {
        analysisTitle = "月度盈亏统计图";
        shareText = getString(R.string.bed);
        chartUpdateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        chartUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));

        // Description, legend, scaling, highlighting and value labels are all switched off, so the
        // chart is a static picture.
        monthlyChart.getDescription().setEnabled(false);
        monthlyChart.setScaleEnabled(false);
        monthlyChart.setDrawGridBackground(false);
        monthlyChart.setDrawBorders(false);
        monthlyChart.setBorderColor(ContextCompat.getColor(getContext(), R.color.uy));

        Legend legend = monthlyChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = monthlyChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Asks for 12 x labels without forcing the count, so the chart may draw fewer.
        xAxis.setLabelCount(12, false);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.lq));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bar x values are list indices starting at 0, so the label adds 1 and pads to two
                // digits: index 0 shows "01" and index 11 shows "12".
                int val = (int) value + 1;
                try {
                    return String.format("%02d", val);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "--";
                }
            }
        });

        YAxis yAxis = monthlyChart.getAxisLeft();
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.uy));
        // Bars are drawn as absolute values, so the left axis starts at 0 and the sign is shown
        // only by color.
        yAxis.setAxisMinimum(0F);
        yAxis.setLabelCount(6, false);
        yAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.uy));
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.lq));
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return NumberFormatter.formatAxis(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "--";
                }
            }
        });

        // The right axis keeps its line as a frame but draws no labels or grid.
        YAxis yAxis2 = monthlyChart.getAxisRight();
        yAxis2.setDrawAxisLine(true);
        yAxis2.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.uy));
        yAxis2.setDrawGridLines(false);
        yAxis2.setDrawLabels(false);

        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        YearReport.MonthAmount data;
        for (int i = 0; i < monthAmounts.size(); i++) {
            data = monthAmounts.get(i);
            // The amount is parsed twice: once as an absolute value for the bar height, and once
            // to choose the color. For example, "-300" gives a bar of height 300 in the second
            // color, and "0" gives a zero bar, also in the second color.
            float value = Math.abs(NumberFormatter.parseFloat(data.getTotal_amount()));
            entries.add(new BarEntry(i, value));
            if (NumberFormatter.parseFloat(data.getTotal_amount()) > 0) {
                colors.add(getResources().getColor(R.color.a2z));
            } else {
                colors.add(getResources().getColor(R.color.a2x));
            }
        }

        // colors is filled in the same order as entries, so each bar takes the color computed in
        // its own loop step.
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        BarData chartData = new BarData(dataSet);
        chartData.setHighlightEnabled(false);
        monthlyChart.setData(chartData);
        monthlyChart.invalidate();
    }

    /**
     * Fills the operation-count card from operationTimes, which fillShareData has already checked
     * for null.
     */
    public final void fillOperationTimes() {
        analysisTitle = "操作次数";
        // A non-zero year gives a yearly card with a fixed title and range. A zero year gives a
        // monthly title built from getMonth and the trade date range.
        if (operationTimes.getYear() != 0) {
            operationTitle.setText(getString(R.string.bco));
            operationDateRange.setText("2020.01.01-2020.12.31");
        } else {
            operationTitle.setText(getString(R.string.bcn, operationTimes.getMonth()));
            operationDateRange.setText(getString(R.string.bbo, operationTimes.getFirst_trade_date(), operationTimes.getLast_trade_date()));
        }
        // Reads the title back after it was set, so shareText matches whichever branch ran; moving
        // this line above the branch would share old text.
        shareText = operationTitle.getText().toString();
        operationBuyNum.setText(String.valueOf(operationTimes.getB_number()));
        operationSellNum.setText(String.valueOf(operationTimes.getS_number()));
        operationAllotNum.setText(String.valueOf(operationTimes.getAllot_number()));

        // Each count uses one color when it is zero and another when it is non-zero; the allot
        // count has its own non-zero color.
        operationBuyNum.setTextColor(ContextCompat.getColor(getContext(), operationTimes.getB_number() == 0 ? R.color.lq : R.color.m_));
        operationSellNum.setTextColor(ContextCompat.getColor(getContext(), operationTimes.getS_number() == 0 ? R.color.lq : R.color.m_));
        operationAllotNum.setTextColor(ContextCompat.getColor(getContext(), operationTimes.getAllot_number() == 0 ? R.color.lq : R.color.a5));

        operationUpdateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        operationUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));

    }


    @Override
    public void onPause() {
        // Fragment visibility is reported to the tracing session before the superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAnalysisShareFragment.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * Fills the win-rate card from winningShare. The title and share text are fixed, and the
     * profit and loss counts drive both the labels and the read-only bar.
     */
    public final void fillWinRate() {
        analysisTitle = "胜率";
        shareText = getString(R.string.be4);
        winRateDateRange.setText(getString(R.string.bbo, winningShare.getFirst_trade_date(), winningShare.getLast_trade_date()));
        // The win rate is passed unformatted into a string resource.
        winRateText.setText(getString(R.string.bdz, winningShare.getWin_rate()));
        double total = winningShare.getTotal_amount();

        // The color string starts as the zero color; a positive total switches to one color and a
        // negative total to another. It is inserted into a string resource, and the result is
        // parsed by Html.fromHtml.
        String color = "#868E95";
        if (total == 0) {
            color = "#868E95";
        } else if (total > 0) {
            color = "#DE4843";
        } else {
            color = "#379E48";
        }
        winTotalAmount.setText(Html.fromHtml(getString(R.string.bdt, color, NumberFormatter.formatAmount(total, 2))));

        // The bar's max is wins plus losses and its progress is wins, so 7 wins and 3 losses show
        // 7 of 10; with no trades, both values are 0.
        int max = winningShare.getLoss_num() + winningShare.getProfit_num();
        winProgress.setMax(max);
        winProgress.setProgress(winningShare.getProfit_num());

        winProfitCount.setText(getString(R.string.bd5, winningShare.getProfit_num()));
        winLossCount.setText(getString(R.string.bcd, winningShare.getLoss_num()));

        winUpdateTime.setText(getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        winUserName.setText(getString(R.string.b51, "@", accountManager.getUser().getNickname()));
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAnalysisShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeAnalysisShareFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAnalysisShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeAnalysisShareFragment");

    }

    /**
     * Each tab is wrap-content with 7dp on both sides, so neighbouring tabs sit 14dp apart.
     */
    public RadioGroup.LayoutParams createTabLayoutParams() {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dpToPx(getContext(), 7);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 7);

        return params;
    }

    /**
     * A case-insensitive match on "US" only; null returns false.
     */
    public boolean isUsMarket(String exchange) {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * Any of three case-insensitive codes counts as HK; null returns false.
     */
    public boolean isHkMarket(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast throws. Only the
     * margin field of the chosen side is changed.
     */
    public void setSideMargin(View view, int margin, boolean isleft) {

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (isleft) {
            ((RelativeLayout.LayoutParams) params).leftMargin = margin;
        } else {
            ((RelativeLayout.LayoutParams) params).rightMargin = margin;
        }
    }

    /**
     * Builds the tab strip and wires the pager for the five multi-page types. Titles come from a
     * string array or, for light moments, from the data. Each title becomes a RadioButton, and
     * tabs, arrows and pager are kept in step by two listeners.
     */
    public final void setupTabs() {
        // Starts empty, so a case that sets no titles adds no tabs and leaves the later loops with
        // nothing to do.
        tabTitles = new ArrayList<>();

        // The top3 adapter receives both lists here, before fillShareData adds its two page types.
        if (shareType == top3ShareType) {
            tabTitles = Arrays.asList(getResources().getStringArray(R.array.h));
            top3Adapter.setGainList(winList);
            top3Adapter.setLossList(lossList);
            pager.setAdapter(top3Adapter);

        } else if (shareType == yearLightShareType) {
            // With no moments, no adapter is attached and no tabs are made.
            if (ListUtils.isNotEmpty(lightMoments)) {
                // A single moment with label 4 hides both arrows and adds no tab, but the adapter
                // still gets that moment. A single moment with any other label, such as 2, gets
                // one tab named by its label name.
                if (lightMoments.size() == 1 && lightMoments.get(0).getLabel() == 4) {
                    // 只有一页时隐藏箭头
                    prevArrow.setVisibility(View.INVISIBLE);
                    nextArrow.setVisibility(View.INVISIBLE);
                } else {
                    for (YearReport.LightMoment item : lightMoments) {
                        tabTitles.add(item.getLabel_name());
                    }
                }
                yearLightAdapter.clearAddAll(lightMoments);
                pager.setAdapter(yearLightAdapter);
            }
        } else if (shareType == yearProfitShareType) {
            tabTitles = Arrays.asList(getResources().getStringArray(R.array.g));
            yearProfitAdapter.setYearProfit(yearProfit);
            pager.setAdapter(yearProfitAdapter);
        } else if (shareType == ipoProfitShareType) {
            tabTitles = Arrays.asList(getResources().getStringArray(R.array.d));
            ipoProfitAdapter.setIpoProfitShare(ipoProfitShare);
            pager.setAdapter(ipoProfitAdapter);
        } else if (shareType == profitChartShareType) {
            tabTitles = Arrays.asList(getResources().getStringArray(R.array.f));
            profitChartAdapter.setEquities(equityList);
            profitChartAdapter.setProfits(profitList);
            profitChartAdapter.setIndexProfits(indexProfitList);
            pager.setAdapter(profitChartAdapter);
        }

        // Tab ids run from 1 upward, so the third tab gets id 3. The checked listener maps a tab
        // back to its page by text, not by id.
        for (int i = 0; i < tabTitles.size(); i++) {
            final RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(i + 1);
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.f4);
            radioButton.setPadding(DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 12), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 12));
            radioButton.setTextColor(getResources().getColorStateList(R.color.a15));
            radioButton.setTextSize(14);
            radioButton.setText(tabTitles.get(i));
            tabGroup.addView(radioButton, createTabLayoutParams());
        }
        // Finds the checked tab by id, then finds its page by matching the tab's text against
        // tabTitles; if two titles are equal, the last match decides the page. The first page
        // hides the previous arrow, the last page hides the next arrow, and a middle page shows
        // both.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = group.findViewById(checkedId);
            Log.e(TAG, "radio button: " + rb.getText());
            for (int i = 0; i < tabTitles.size(); i++) {
                if (TextUtils.equals(rb.getText(), tabTitles.get(i))) {
                    if (i == 0) {
                        prevArrow.setVisibility(View.INVISIBLE);
                        nextArrow.setVisibility(View.VISIBLE);
                    } else if (i == tabTitles.size() - 1) {
                        nextArrow.setVisibility(View.INVISIBLE);
                        prevArrow.setVisibility(View.VISIBLE);
                    } else {
                        nextArrow.setVisibility(View.VISIBLE);
                        prevArrow.setVisibility(View.VISIBLE);
                    }
                    // Clicking a tab moves the pager. A swipe checks the tab in onPageSelected,
                    // which comes back into this listener and asks for the page already shown.
                    pager.setCurrentItem(i);
                }
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
        // pageIndex picks the initial tab when it is in range; for example, pageIndex 3 with two
        // tabs falls back to tab 0. Checking the tab fires the listener above, which moves the
        // pager.
        if (tabGroup.getChildCount() > 0) {
            // check radio button
            if (pageIndex <= tabGroup.getChildCount() - 1) {
                ((RadioButton) tabGroup.getChildAt(pageIndex)).setChecked(true);
            } else {
                ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
            }
        }
        prevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Steps one page back. ViewPager keeps the item inside its page range, so a press
                // on the first page stays there; the next arrow works the same way at the last
                // page.
                int currentItem = pager.getCurrentItem();
                int prevItem = currentItem - 1;
                pager.setCurrentItem(prevItem);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.slideEvent(shareTitle, "左滑"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int currentItem = pager.getCurrentItem();
                int nextItem = currentItem + 1;
                pager.setCurrentItem(nextItem);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.slideEvent(shareTitle, "右滑"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Makes the tab strip and the share texts follow swipes: the tab at the new position is
        // checked, then updateShareTitle runs for that position.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
                // Runs after the tab is checked, so the texts match the new position.
                updateShareTitle(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The initial tab check above runs before the page listener is attached, so the pager move
        // it causes does not reach updateShareTitle. The share title and analysis title are set
        // here for the page the pager shows.
        updateShareTitle(pager.getCurrentItem());
    }

    /**
     * Picks the view to capture, turns it into a bitmap and passes it on. Any exception from
     * capturing or sharing is logged and the share is dropped.
     */
    public void shareCurrentView(String media) {
        try {
            // Multi-page types capture the pager itself, so the image shows the page on screen;
            // single-page types keep the content view set in findViews.
            if (shareType == top3ShareType || shareType == yearLightShareType || shareType == yearProfitShareType || shareType == profitChartShareType
                    || shareType == ipoProfitShareType) {
                currentView = pager;
            }
            Bitmap bitmap = ImageUtils.viewToBitmap(currentView);
            shareBitmap(bitmap, media);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Tracks the channel first, then hands the bitmap, a download link and the share text to
     * ShareUtils. A filter gets first look at the chosen media type and can handle it here. The
     * result callback shows a message if isEnable() still returns true.
     */
    public final void shareBitmap(Bitmap bitmap, String media) {
        // Nothing is tracked or shared when isEnable() returns false.
        if (!isEnable()) {
            return;
        }
        trackShareChannel(media);

        String appDownloadUrl = getString(R.string.qz);

        // The share text comes from formatting a string resource with the download link twice, a
        // literal placeholder text and another resource. The bitmap and the default theme type are
        // passed along.
        ShareUtils.shareBitmapWithLoading(getActivity(), media, appDownloadUrl, String.format(getString(R.string.b04), appDownloadUrl, "分享文本", appDownloadUrl, getString(R.string.as0)), getString(R.string.as0), bitmap, ThemeFactory.instance().getDefaultThemeType(), new ShareUtils.SelectFilter<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer mediaType) {
                // Only the media type equal to the ordinal of SHARE_MEDIA.BULLMAN is handled here,
                // and only when isEnable() returns true; the filter then returns true. Every other
                // case returns false.
                if (isEnable())
                    if (mediaType.intValue() == SHARE_MEDIA.BULLMAN.ordinal()) {
                        // An empty encoding shows an error toast and stores nothing; the filter
                        // still returns true for this media type.
                        String base64 = GalleryUtils.bitmapToBase64(bitmap);
                        if (TextUtils.isEmpty(base64)) {
                            showToast(R.string.ary);
                        } else {
                            // 放到session里
                            JSONObject shareData = new JSONObject();
                            // The session payload holds the base64 image, type 5 and the current
                            // shareText. A JSON failure is logged, and the partly filled object is
                            // still stored.
                            try {
                                shareData.put("image", base64);
                                shareData.put("type", 5);
                                shareData.put("content", shareText);
                            } catch (JSONException e) {
                                Log.e(TAG, "shareData", e);
                            }

                            // The payload is stored under "shareData" in the session before the
                            // in-app page is opened.
                            getSession().put("shareData", shareData);
                            Log.d(TAG, "shareData" + shareData);
                            WebUtils.openWebPage(getActivity(), "", UrlBuilder.getIpoAreaUrl(), false);
                            // if bitmap can recycle

                            if (bitmap != null && !bitmap.isRecycled()) {
                                // The bitmap is recycled only on this path, after its base64 copy
                                // has been made.
                                bitmap.recycle();
                            }
                        }
                        return true;
                    }
                return false;
            }
        }, new ShareUtils.ResultCallback<java.lang.Integer, java.lang.Integer>() {
            @Override
            public void invoke(Integer mediaType, Integer messageId) {
                // messageId is a string resource id, passed straight to showToast.
                if (isEnable()) {
                    showToast(messageId.intValue());
                }
            }
        });
    }

    /**
     * The media key is mapped to a channel label, and any key that is not mapped keeps "取消".
     * An event is sent for every media key, with the mapped channel label.
     */
    public final void trackShareChannel(String media) {
        // Copies the field into a local, which either event below receives.
        String shareTitle = TradeAnalysisShareFragment.this.shareTitle;
        String channel = "取消";
        // Each line replaces channel only when its key matches exactly, case-sensitively, so an
        // unknown key keeps the default label. media must not be null, since equals is called on
        // it.
        channel = media.equals("wechat") ? "朋友圈" : channel;
        channel = media.equals("wxfriend") ? "微信好友" : channel;
        channel = media.equals("weibo") ? "微博" : channel;
        channel = media.equals("bullman") ? "收益比拼" : channel;
        // Stock and closed IPO types that have a bean send a fuller stock event and return, so the
        // generic event below is skipped for them; without a bean they fall through to it.
        if (shareType == stockProfitShareType || shareType == closedIpoShareType) {
            if (stockBean != null) {
                double profit = NumberFormatter.parseDouble(stockBean.getTotal_amount());
                // Market label: US gets one label, the HK codes override it with another, and
                // anything else keeps the third. For example, "hkex" fails the US test, takes the
                // default, and then the HK test replaces it.
                String market = isUsMarket(stockBean.getExchange()) ? "美股" : "沪深港通";
                if (isHkMarket(stockBean.getExchange())) {
                    market = "港股";
                }
                String symbol = stockBean.getSymbol();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockShareEvent(shareTitle, channel, "分享渠道选择", analysisTitle, profit, market, symbol));
                return;
            }
        }

        // Sent for every other case with the channel and the current analysisTitle, which holds
        // whatever the last page change or fill routine set.
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.shareEvent(shareTitle, channel, analysisTitle));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports visibility changes to the tracing session before passing them to the superclass.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAnalysisShareFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
