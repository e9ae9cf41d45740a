package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.AccountManager;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.helper.QuoteHelper;
import app.common.core.logic.handler.QuoteDetailLoader;
import app.common.core.logic.handler.QuoteTickLoader;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteSubscriber;
import app.format.NumberFormatter;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.model.quote.IconObjectTran;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.utils.QuoteDialog;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TickMmpHolderView;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import lib.common.util.collection.ListUtils;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 股票详情
 */
@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

    public static double defaultUsdCnyRate = 6.6147;

    public boolean hasLoaded;

    public TextView extraText;

    public boolean isDealSelected;

    public TextView dealPriceView;

    public PopupWindow fundPopup;

    public LinearLayout dealsLayout;

    public View topView;

    public TextView peText;

    public TextView pbText;

    public FrameLayout chartContainer;

    public TextView bvText;

    public LinearLayout chartLayout;

    public TimeChartView timeChart;
    public TimeChartView timeChart2;
    public TimeChartViewMultiDay multiDayChart;
    public KLineChartView klineChart;

    public ViewStub stubView;

    public TickMmpHolderView tickMmpView;

    public View delayNoticeView;

    public View coverView;

    public boolean isRefreshing;

    public QuickPlaceOrderView quickOrderView;

    public SmartRefreshLayout refreshLayout;

    public StockDiscussionFragment.DiscussionListener discussionCallback;

    public QuoteDetailLoader detailLoader;
    public QuoteTickLoader tickLoader;

    public TabLayout tabLayout;

    public RxApiRequest apiRequest;
    public AccountManager userSession;
    public ObserverManager observerManager;
    public QuoteSubscriber detailProvider;

    public StockDynaView dynaView;

    public NoticeView noticeView;

    public Stock stock;
    public Stock lastStock;

    public LinearLayout detailLayout;

    public String chartSelectTab;

    public int selectedTab;
    public int chartMode;

    public long startTime;
    public long endTime;
    public TextView amountText2;
    public long requestTime;
    public long updateTime;

    public QuoteHelper quoteHelper;

    public View headerView;

    public int selectedIndex = -1;

    public void setupViews() {

        if(stock == null || !isEnable()){
            return;
        }

        if(stock.isFuExchange()) {
            if(!stock.isCME() && getUserVisibleHint() && TextUtils.equals(userSession.getPushId2(), "0")){
                boolean hasShow = TextUtils.equals(getSession().getString("FutureDelay", null), "hasShow");
                if(!hasShow) {
                    QuoteDialog.showConfirmDialog(getContext(), userSession.getServicePhone(), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            getSession().saveString("FutureDelay", "hasShow");
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
            stock.setDelay(TextUtils.equals(userSession.getQuoteRight(stock.getMarket()), "0"));
        }else{
            stock.setDelay(!stock.isIndex() && stock.isUsExchange() && TextUtils.equals(userSession.getUsRight(), "0"));
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventProperties("", getCurrentStock(StockDetailsFragment.this)));
                loadIpoData(StockDetailsFragment.this);
            }
        });

        noticeView.setOnActionListener(new NoticeView.OnActionClickListener() {
            @Override
            public void onMoreClick() {
            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onTextClick() {
                if(isEnable()){
                    //点击吧，查看详情
                    if(getNoticeView(StockDetailsFragment.this).getTag()!=null){
                        String url = (String) getNoticeView(StockDetailsFragment.this).getTag();
                        if(!TextUtils.isEmpty(url)){
                            WebUtils.openWeb(getContext(), "", url, false);
                        }
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                }
            }
        });

        dynaView.initDynaData(stock);
        dynaView.setOnClickActionListener(new StockDynaView.OnActionListener() {
            @Override
            public void onRealClick(Stock stock) {
                if(isEnable() && stock != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, data);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("" + getCurrentStock(StockDetailsFragment.this).getCode(), getCurrentStock(StockDetailsFragment.this), ""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockComponentProperties("", "个股相关品种", getCurrentStock(StockDetailsFragment.this)));
                }
            }

            @Override
            public void onAdContentClick(String url) {
                if(isEnable()) {
                    // 广告栏 点击查看web
                    if (!TextUtils.isEmpty(url)) {
                        WebUtils.openWeb(getContext(), "", url, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                }
            }

            @Override
            public void onAdCloseClick(String code) {
                boolean isHS = getCurrentStock(StockDetailsFragment.this).isHsExchange();
                getSession().saveBoolean("ad_click:" + (isHS ? "" : getCurrentStock(StockDetailsFragment.this).getExchange()) + "_" + code, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void onHotContentClick(StockDetail.HotTopic content) {
                if(isEnable() && content  != null) {
                    //  热点词条 跳转到 热门-热点概念流股
                    Bundle data = new Bundle();
                    data.putString("code", content.getCode());
                    data.putString("type", content.getType());
                    setContentFragment(RankBoardStockFragment.class, data);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onHotCloseClick(String code) {
                getSession().saveBoolean("hot_click:" + getCurrentStock(StockDetailsFragment.this).getCode() +"_"+ code, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void onJumpClick(Class target, Bundle bundle) {
                if(isEnable()) {
                    setContentFragment(target, bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("" + getCurrentStock(StockDetailsFragment.this).getCode(), getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onEventCalendarClick(StockDetail.MessageWarning data) {
                if(isEnable() && getCurrentStock(StockDetailsFragment.this) != null) {
                    //事件提醒管理
                    if(isMessageWarningValid(StockDetailsFragment.this, getCurrentStock(StockDetailsFragment.this), data)){
                        applyMessageWarning(StockDetailsFragment.this, getCurrentStock(StockDetailsFragment.this), data);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }else{
                        updateMessageWarning(StockDetailsFragment.this, getCurrentStock(StockDetailsFragment.this), data);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                    getDynaView(StockDetailsFragment.this).updateEvents();
                }
            }

            @Override
            public void onNewsContentClick(String targetUrl) {
                if(isEnable()) {
                    if (!TextUtils.isEmpty(targetUrl)) {
                        //点击吧，查看详情
                        WebUtils.openWeb(getContext(), "", targetUrl, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                    }
                }
            }

            @Override
            public void onNewsCloseClick(String code) {
                getSession().saveBoolean("news_click:" +  getCurrentStock(StockDetailsFragment.this).getCode() + "_" + code, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }


            @Override
            public void onPriceChange(boolean isShow, double newPrice, double point) {
                if(isShow){
                    if(getSecondTimeChart(StockDetailsFragment.this) != null) {
                        getSecondTimeChart(StockDetailsFragment.this).setFlashColor(getChangeColor(newPrice - point));
                        getSecondTimeChart(StockDetailsFragment.this).startAnim();
                    }
                }
            }

            @Override
            public void onShow(IconObjectTran data) {
                if(isEnable()) {
                    if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                        List<IconObject> list = data.getList();
                        int size = data.getType();
                        showIconObjects(StockDetailsFragment.this, list, size);
                    }
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void onShowAllIndexPop() {
                if(isEnable()) {

                    if (getCurrentStock(StockDetailsFragment.this).isDerivative() && (getStockDetail(StockDetailsFragment.this) == null || getStockDetail(StockDetailsFragment.this).getDerivative() == null)) {
                        return;
                    }

                    QuoteDialog.showQuoteDetailDialog(getTheme(StockDetailsFragment.this), getContext(), getCurrentStock(StockDetailsFragment.this), getStockDetail(StockDetailsFragment.this),new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(final View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if(isEnable()) {
                                updateViewVisibility(StockDetailsFragment.this, view, -1);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if(isEnable()) {

                                //跳转web说明
                                if (getCurrentStock(StockDetailsFragment.this).isDerivative()) {
                                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("sampleco/Tooltip/wo-lun-niu-xiong-zheng.html"), false);
                                } else {
                                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("sampleco/Tooltip/gang-mei-gu-zheng.html"), false);
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onShowMarketCapPop(final View view) {
                if(isEnable()) {
                    updateViewVisibility(StockDetailsFragment.this, view, 0);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onShowCurrencyPop() {
                if(isEnable()) {
                    loadChartData(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }
        });


        klineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                            ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                            ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(true);
                        }
                        break;
                }
                return false;
            }
        });

        timeChart.setDrawOutside(false, 0, 0);
        timeChart.setDecimalBitNum(stock.getDecimalBitNum());
        timeChart.setDrawLatitudesDataCenter(true);//分时线右边两个轴都显示值
        timeChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        timeChart.setShowFull(true);
        timeChart.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> list, int index) {
                if(isEnable()) {
                    getDividerView(StockDetailsFragment.this).setVisibility(View.GONE);
                    getVolumeContainer(StockDetailsFragment.this).setVisibility(View.GONE);
                    if (index >= 0 && index < list.size()) {
                        TimeData tData = list.get(index);
                        updateTimeDataAt(StockDetailsFragment.this, getTabCount2(StockDetailsFragment.this), tData, false);
                    }
                }
            }
            @Override
            public void isMove(View view, boolean isMove, float changeX) {
                getDividerView(StockDetailsFragment.this).setVisibility(isMove ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void clickDeal(View view, TimeData data, List<Deal> kDatas) {
            }
        });

        timeChart2.setDrawOutside(false, 0, 0);
        timeChart2.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        timeChart2.setStrokeColor(getThemeAttrColor(R.attr.qp));
        timeChart2.setDecimalBitNum(stock.getDecimalBitNum());
        timeChart2.setDrawLatitudesDataCenter(false);
        timeChart2.setDrawAvgLine(stock.hasDrawAvgLine());
        timeChart2.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        timeChart2.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        timeChart2.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        timeChart2.setDrawDeal(AppSettings.getInstance().showDeal());
        timeChart2.setShowFull(true);
        timeChart2.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> list, int index) {
                if(!isEnable()){
                    return;
                }

                if (index >= 0 && index < list.size()) {
                    TimeData tData = list.get(index);
                    List<Deal> lDatas = tData.getDeals();
                    updateTimeDataAt(StockDetailsFragment.this, 0, tData, false);
                    getVolumeContainer(StockDetailsFragment.this).setVisibility(lDatas.isEmpty() ? View.GONE  : View.VISIBLE);
                    if (!lDatas.isEmpty()) {
                        Deal l = lDatas.get(0);
                        getPeText(StockDetailsFragment.this).setText(TimeUtils.formatYmdHms(l.getTrading_time() * 1000L));
                        getPbText(StockDetailsFragment.this).setText(getString(R.string.b51, l.getPrice(), getCurrentStock(StockDetailsFragment.this).isFuExchange() ? getCurrentStock(StockDetailsFragment.this).getCurrency() : l.getCcy_name()));
                        getRoeText(StockDetailsFragment.this).setText(l.getBs_desc());
                        getRoeText(StockDetailsFragment.this).setTextColor(TextUtils.equals(l.getBs_flag(), "") ? getTheme(StockDetailsFragment.this).getTcvIncreaseColor() : getTheme(StockDetailsFragment.this).getTcvDecreaseColor());
                        getRatioText(StockDetailsFragment.this).setText(getString(getCurrentStock(StockDetailsFragment.this).isFuExchange() ? R.string.c2v : R.string.a4d, l.getQty()));

                        //点击 可以查荐多条
                        if (lDatas.size() > 1) {
                            getYieldText(StockDetailsFragment.this).setText(getString(R.string.app, lDatas.size()));
                        }

                        getYieldText(StockDetailsFragment.this).setVisibility(lDatas.size() <= 1 ? View.GONE : View.VISIBLE);
                        getVolumeContainer(StockDetailsFragment.this).setTag(lDatas);
                    }
                }
            }

            @Override
            public void isMove(View view, boolean isMove, float changeX) {
                if(isEnable()) {
                    getDividerView(StockDetailsFragment.this).setVisibility(isMove ? View.VISIBLE : View.GONE);
                    if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                        ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(!isMove);
                    }
                }
            }


            @Override
            public void clickDeal(View view, TimeData data, List<Deal> kDatas) {
                if(isEnable()) {
                    Deal first = null;
                    if(ListUtils.isNotEmpty(data.getDeals())){
                        first = (Deal) data.getDeals().get(0);
                    }
                    if(first != null) {
                        updateKLineRange(StockDetailsFragment.this, first.getTrading_time(), data.getTradingDay(), kDatas);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }
        });

        //多档
        multiDayChart.setOnTimeChartClickListener(new TimeChartViewMultiDay.OnTimeChartClickListener() {

            private long lastClickTime = 0;

            @Override
            public void click(View view) {
                if (System.currentTimeMillis() - lastClickTime < 2000 && !isSuspendedFlag(StockDetailsFragment.this)) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void clickFull(View view) {
                if(isEnable()) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickSwitch(View view) {

                if(isEnable()) {
                    refreshRight(StockDetailsFragment.this);
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

        });
        multiDayChart.setDrawOutside(false, 0, 0);
        multiDayChart.setMultiDay(5);
        multiDayChart.setLongitudesTheme(TimeChartViewMultiDay.LongitudesTheme.getLongitudesThemeByCode(stock.getTimeMins()));
        multiDayChart.setDecimalBitNum(stock.getDecimalBitNum());
        multiDayChart.setDrawLatitudesDataCenter(false);
        multiDayChart.setDrawAvgLine(stock.hasDrawAvgLine());
        multiDayChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        multiDayChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        multiDayChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        multiDayChart.setShowFull(true);

        multiDayChart.setOnTimeListener(new TimeChartViewMultiDay.OnTimeListener() {

            @Override
            public void isMove(View view, boolean isMove, float changeX) {
                getDividerView(StockDetailsFragment.this).setVisibility(isMove ? View.VISIBLE : View.GONE);
                if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                    ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(!isMove);
                }
            }

            @Override
            public void clickDeal(View view, TimeData data, List<Deal> kDatas) {
                if(isEnable()) {
                    List<Deal> lDatas = data.getDeals();
                    //点击后，请求更多的tick
                    if(ListUtils.isNotEmpty(lDatas)){
                        Deal first = lDatas.get(0);
                        updateKLineRange(StockDetailsFragment.this, first.getTrading_time(), data.getTradingDay(), kDatas);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void listener(View view, List<TimeData> list, int index) {
                if (index >= 0 && index < list.size()) {
                    TimeData tData = list.get(index);
                    List<Deal> lDatas = tData.getDeals();
                    updateTimeDataAt(StockDetailsFragment.this, 0, tData, true);
                    getVolumeContainer(StockDetailsFragment.this).setVisibility(lDatas.isEmpty() ? View.GONE  : View.VISIBLE);
                    if (!lDatas.isEmpty()) {
                        Deal l = lDatas.get(0);
                        getPeText(StockDetailsFragment.this).setText(TimeUtils.formatYmdHms(l.getTrading_time() * 1000L));
                        getPbText(StockDetailsFragment.this).setText(getString(R.string.b51, l.getPrice(), getCurrentStock(StockDetailsFragment.this).isFuExchange() ? getCurrentStock(StockDetailsFragment.this).getCurrency() : l.getCcy_name()));
                        getRoeText(StockDetailsFragment.this).setText(l.getBs_desc());
                        getRoeText(StockDetailsFragment.this).setTextColor(TextUtils.equals(l.getBs_flag(), "") ? getTheme(StockDetailsFragment.this).getTcvIncreaseColor() : getTheme(StockDetailsFragment.this).getTcvDecreaseColor());
                        getRatioText(StockDetailsFragment.this).setText(getString(getCurrentStock(StockDetailsFragment.this).isFuExchange() ? R.string.c2v : R.string.a4d,l.getQty()));

                        //点击 可以查荐多条
                        if (lDatas.size() > 1) {
                            getYieldText(StockDetailsFragment.this).setText(getString(R.string.app, lDatas.size()));
                        }

                        getYieldText(StockDetailsFragment.this).setVisibility(lDatas.size() <= 1 ? View.GONE : View.VISIBLE);
                        getVolumeContainer(StockDetailsFragment.this).setTag(lDatas);
                    }
                }
            }
        });

        timeChart.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {

            private long lastClickTime = 0;

            @Override
            public void click(View view) {
                if (System.currentTimeMillis() - lastClickTime < 2000 && !isSuspendedFlag(StockDetailsFragment.this)) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void clickFull(View view) {
                if(isEnable()) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickSwitch(View view) {
                if(isEnable()) {
                    refreshRight(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

        });

        timeChart2.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {

            private long lastClickTime = 0;

            @Override
            public void click(View view) {
                if (System.currentTimeMillis() - lastClickTime < 2000 && !isSuspendedFlag(StockDetailsFragment.this)) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }

            @Override
            public void clickFull(View view) {
                if(!isEnable()){
                    return;
                }
                refreshSuspended(StockDetailsFragment.this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void clickSwitch(View view) {
                if(!isEnable()){
                    return;
                }
                refreshRight(StockDetailsFragment.this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }
        });

        klineChart.setDecimalBitNum(stock.getDecimalBitNum());
        klineChart.setMaSize(3);
        klineChart.setVolSize(2);
        klineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        klineChart.setDrawLatitudesDataCenter(false);
        klineChart.setDrawIndexDesc(true);
        klineChart.setDrawIndexSwitch(true);
        klineChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        klineChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        klineChart.setDrawGap(NumberFormatter.parseInt(AppSettings.getInstance().getGapNum()));
        klineChart.setDrawCandle(!AppSettings.getInstance().showKlineLineChar());
        klineChart.setDrawDeal(AppSettings.getInstance().showDeal());

        klineChart.setShowFull(true);
        klineChart.setKLineListener(new KLineChartView.KLineListener() {
            @Override
            public void transferData(View view, boolean isMove, float changeX, int[] cPos, int[] clPos, List<KLineData> list, int index, IndicatorType type) {
                if(!isEnable()){
                    return;
                }

                getPriceLayout(StockDetailsFragment.this).setVisibility(isMove?View.VISIBLE: View.GONE);
                if (index >= 0 && index < list.size()) {
                    KLineData kData = list.get(index);
                    List<Deal> lDatas = kData.getDeals();
                    updateKLineData(StockDetailsFragment.this, kData, getChartStyle(StockDetailsFragment.this));
                    getVolumeLayout(StockDetailsFragment.this).setVisibility(lDatas.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!lDatas.isEmpty()) {
                        Deal l = lDatas.get(0);
                        getHighText(StockDetailsFragment.this).setText(TimeUtils.formatYmdHms(l.getTrading_time() * 1000L));
                        getLowText(StockDetailsFragment.this).setText(getString(R.string.b51, l.getPrice(), getCurrentStock(StockDetailsFragment.this).isFuExchange() ? getCurrentStock(StockDetailsFragment.this).getCurrency() : l.getCcy_name()));
                        getOpenText(StockDetailsFragment.this).setText(l.getBs_desc());
                        getOpenText(StockDetailsFragment.this).setTextColor(TextUtils.equals(l.getBs_flag(), "") ? getTheme(StockDetailsFragment.this).getTcvIncreaseColor() : getTheme(StockDetailsFragment.this).getTcvDecreaseColor());
                        getCloseText(StockDetailsFragment.this).setText(getString(getCurrentStock(StockDetailsFragment.this).isFuExchange() ? R.string.c2v : R.string.a4d, l.getQty()));

                        //点击 可以查荐多条
                        if (lDatas.size() > 1) {
                            getTurnoverText(StockDetailsFragment.this).setText(getString(R.string.app, lDatas.size()));
                        }
                        getTurnoverText(StockDetailsFragment.this).setVisibility(lDatas.size() > 1 ? View.VISIBLE : View.GONE);
                        getVolumeLayout(StockDetailsFragment.this).setTag(lDatas);
                    }
                }
            }
        });

        klineChart.setOnKLineChartClickListener(new KLineChartView.OnKLineChartClickListener() {
            private long lastClickTime = 0;

            @Override
            public void click(View view, KLineData data) {
                loadTickHistoryAt(StockDetailsFragment.this, data.getExDividendDay(), getCurrentStock(StockDetailsFragment.this).getqData());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
            }

            @Override
            public void dragChart() {

            }

            @Override
            public void clickDeal(View view, KLineData data, List<Deal> kDatas) {
                if(isEnable()) {
                    List<Deal> lDatas = data.getDeals();
                    //点击后，请求更多的tick
                    if ((TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a8u)) || TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a91)) || TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a8y)) || TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a92)))) {
                        updateChartData(StockDetailsFragment.this, lDatas, 0);
                    } else {
                        if(ListUtils.isNotEmpty(lDatas)){
                            Deal first = lDatas.get(0);
                            updateKLineRange(StockDetailsFragment.this, first.getTrading_time(), data.getTradingDay(), kDatas);
                        }
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickFull(View view) {
                if(isEnable()) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void clickSwitch(View view, boolean isOptions) {
                if(isEnable()) {
                    showIndicatorPicker(StockDetailsFragment.this, isOptions);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void click(View view) {
                if(System.currentTimeMillis() - lastClickTime < 600 && !isSuspendedFlag(StockDetailsFragment.this)) {
                    refreshSuspended(StockDetailsFragment.this);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        klineChart.setOnSlideEdgeListener(new KLineChartView.OnSlideEdgeListener() {
            @Override
            public void slideToLeftEnd() {

                //判断是否有更多的 tick 数据
                if(getChartView(StockDetailsFragment.this).isHasMore()){
                    updateTickData(StockDetailsFragment.this, getChartView(StockDetailsFragment.this).getData(), getCurrentStock(StockDetailsFragment.this));
                }else{
                    //数据滑动到末尾，设置pager才可以滑动
                    if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                        ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(true);
                    }
                }
            }

            @Override
            public void slideToRightEnd() {
                //数据滑动到末尾，设置pager才可以滑动
                if(getParentFragment() != null && getParentFragment() instanceof StockDetailsTabFragment){
                    ((StockDetailsTabFragment) getParentFragment()).setPagerScanScroll(true);
                }
            }
        });

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isEnable()) {
                    if (getVolumeLayout(StockDetailsFragment.this).getTag() != null) {
                        List<Deal> deals2 = (List<Deal>) getVolumeLayout(StockDetailsFragment.this).getTag();
                        if (TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a8u)) || TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a91)) || TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a8y)) || TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a92))) {
                            updateChartData(StockDetailsFragment.this, deals2, 0);
                        } else {
                            List<Deal> lDatas = getChartView(StockDetailsFragment.this).getDeals();
                            if (ListUtils.isNotEmpty(deals2)) {
                                Deal first = deals2.get(0);
                                updateMinuteLines(StockDetailsFragment.this, first.getTrading_time(), lDatas);
                            }
                        }
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dealsLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isEnable()) {
                    if (TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a8w))) {
                        List<Deal> tickDatas = getSecondTimeChart(StockDetailsFragment.this).getDeals();
                        if (getVolumeContainer(StockDetailsFragment.this).getTag() != null) {
                            List<Deal> deals = (List<Deal>) getVolumeContainer(StockDetailsFragment.this).getTag();
                            if(ListUtils.isNotEmpty(deals)){
                                Deal first = deals.get(0);
                                updateMinuteLines(StockDetailsFragment.this, first.getTrading_time(), tickDatas);
                            }
                        }
                    } else if (TextUtils.equals(getStockCode(StockDetailsFragment.this), getString(R.string.a8r))) {
                        if (getVolumeContainer(StockDetailsFragment.this).getTag() != null) {
                            List<Deal> tickDatas = getMultiDayChart(StockDetailsFragment.this).getDeals();
                            List<Deal> deals = (List<Deal>) getVolumeContainer(StockDetailsFragment.this).getTag();
                            if(ListUtils.isNotEmpty(deals)){
                                Deal first = deals.get(0);
                                updateMinuteLines(StockDetailsFragment.this, first.getTrading_time(), tickDatas);
                            }
                        }
                    } else {
                        if (getVolumeContainer(StockDetailsFragment.this).getTag() != null) {
                            List<Deal> deals = (List<Deal>) getVolumeContainer(StockDetailsFragment.this).getTag();
                            updateChartData(StockDetailsFragment.this, deals, 0);
                        }
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        chartLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshChartData(StockDetailsFragment.this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if(stock == null){
            return;
        }
        if(stock.isCME() && TextUtils.equals(userSession.getQuoteRight(""), "0") && getSession().getBoolean("notice_delay_fu",true)){
            stubView.setLayoutResource(R.layout.nt);
            delayNoticeView = stubView.inflate();
            TextView actionBtn =  delayNoticeView.findViewById(R.id.bkj);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    boolean isLogin = getDataRequestHolder(StockDetailsFragment.this).isLoggedIn();
                    if(!isLogin) {
                        LoginActionManager.getInstance().resetLogin();
                    }else{
                        WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("app-h5-new/market-access.html#/info?type=cme-0"), false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            View delayBtn =  delayNoticeView.findViewById(R.id.f1);
            delayBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getSession().put("notice_delay_fu", false);
                    getDelayNoticeView(StockDetailsFragment.this).setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if(stock.isUsExchange() && !userSession.isLoggedIn() && getSession().getBoolean("notice_delay",true)){
            stubView.setLayoutResource(R.layout.ns);
            delayNoticeView = stubView.inflate();
            View actionBtn =  delayNoticeView.findViewById(R.id.bkj);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LoginActionManager.getInstance().resetLogin();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            View delayBtn =  delayNoticeView.findViewById(R.id.f1);
            delayBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getSession().put("notice_delay",false);
                    getDelayNoticeView(StockDetailsFragment.this).setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
