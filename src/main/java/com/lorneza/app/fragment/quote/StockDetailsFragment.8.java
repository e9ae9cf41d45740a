package com.lorneza.app.fragment.quote;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.client.base.ui.account.AccountSwitchHelper;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.ChartOptionAdapter;
import app.util.LoginActionManager;
import app.util.StockFormatter;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.lorneza.app.fragment.adapter.BottomItemAdapter;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.ChartOption;
import com.lorneza.app.model.quote.ItemOption;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.NewStockInterStepView;
import com.lorneza.app.view.NewStockStepView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.pickerview.PickFactory;
import com.lorneza.app.view.pickerview.PickerListener;
import com.lorneza.app.view.pickerview.PickerViewManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 股票详情页。
 */
@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {
    public boolean chartUpdateLocked;
    public TextView lastPriceText;
    public boolean isRefreshing;
    public IndicatorType mainIndicator;
    public IndicatorType kLineUpIndex;
    public IndicatorType kLineDownIndex;
    public boolean extraIndicatorEnabled;
    public NewStockStepView ipoStepView;
    public View firstStepView;
    public NewStockInterStepView interStepView;
    public TextView highText;
    public TextView lowText;
    public TextView changeText;
    public TabLayout chartTabLayout;
    public LinearLayout chartLayout;
    public TimeChartView timeChart;
    public TimeChartView intradayChart;
    public TimeChartViewMultiDay multiDayChart;
    public KLineChartView klineChart;
    public ViewStub stubView;
    public StockDetail stockDetail;
    public View contentView;
    public boolean hasLoaded;
    public QuickPlaceOrderView quickOrderView;
    public SmartRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public StockDiscussionFragment.DiscussionListener discussionCallback;
    public int dataPosition;
    public String currentTag;
    public ActionAdapter dataRequester;
    public TabLayout tabLayout;
    public boolean isDealDialogShown;
    public TabLayout.Tab selectedTab;
    public TabLayoutPageManager pageManager;
    public AccountManager userSession;
    public QuoteSubscriber detailProvider;
    public StockDynaView dynaView;
    public BaseTheme theme;
    public NoticeView noticeView;
    public Stock stock;
    public Stock compareStock;
    public LinearLayout priceContainer;
    public LinearLayout detailLayout;
    public String chartSelectTab;
    public TextView rateText;
    public int chartPeriod;
    public TextView amountText;
    public long lastRequestTime;
    public int pendingTabIndex = -1;
    public Animator fadeAnimator = null;

    public static void callUpdateIpoViews(StockDetailsFragment fragment, StockDetail.Ipo ipo) {
        fragment.updateIpoViews(ipo);
    }

    public static void callShowIndicatorPicker(StockDetailsFragment fragment, boolean isUp) {
        fragment.showIndicatorPicker(isUp);
    }

    public static boolean setDealDialogShown(StockDetailsFragment fragment, boolean shown) {
        fragment.isDealDialogShown = shown;
        return shown;
    }

    public StockDiscussionFragment.DiscussionListener getDiscussionListener() {
        if (discussionCallback == null) {
            discussionCallback = new StockDiscussionFragment.DiscussionListener() {
                @Override
                public void setScrollState(int newState) {
                    StockDetailsFragment.callSetRefreshEnabled(StockDetailsFragment.this, newState == 0);
                }

                @Override
                public void setVisibleArticles(List<StockArticle> articles) {
                    StockDetailsFragment.callSetRefreshEnabled(StockDetailsFragment.this, true);
                }
            };
        }
        return discussionCallback;
    }

    public static void callSetKLineData(StockDetailsFragment fragment, ArrayList list) {
        fragment.setKLineData(list);
    }

    public static void callUpdateTopicButton(StockDetailsFragment fragment, StockDetail.Ipo ipo) {
        fragment.updateTopicButton(ipo);
    }

    public static void callAddCalendarReminders(StockDetailsFragment fragment, Stock stock, StockDetail.MessageWarning warning) {
        fragment.addCalendarReminders(stock, warning);
    }

    public static String setCurrentTag(StockDetailsFragment fragment, String tag) {
        fragment.currentTag = tag;
        return tag;
    }

    public final void handleTradeAction(String tradeDirection) {
        if (isEnable() && stock != null) {
            if (userSession.isLoggedIn()) {
                int brokerType = userSession.getBrokerType();
                if (stock.isFuExchange()) {
                    if (brokerType == 1) {
                        //期货账户切换
                        AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
                        fragment.setStage(AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade);
                        fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                            @Override
                            public void onAccountChanged() {
                                StockDetailsFragment.callStartTrade(StockDetailsFragment.this, tradeDirection);
                            }

                            @Override
                            public void onCancel() {
                                AccountSwitchHelper.onAccountSwitch(this);
                            }
                        });
                        fragment.show(getFragmentManager(), "AccountSwitchFragment");
                        return;
                    }
                } else if (brokerType == 4 || brokerType == 5) {
                    AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
                    fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_Trade);
                    fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                        @Override
                        public void onAccountChanged() {
                            StockDetailsFragment.callStartTrade(StockDetailsFragment.this, tradeDirection);
                        }

                        @Override
                        public void onCancel() {
                            AccountSwitchHelper.onAccountSwitch(this);
                        }
                    });
                    fragment.show(getFragmentManager(), "AccountSwitchFragment");
                    return;
                }
                if (!userSession.isNewAccountOpened()) {
                    setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
                    return;
                }
                new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                    @Override
                    public void onActionError(CharSequence message) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.this.showToast(message.toString());
                        }
                    }

                    @Override
                    public void onActionSuccess() {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.callOnTradeAuthorized(StockDetailsFragment.this, tradeDirection);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                LoginActionManager.getInstance().loginWithNoHome(true);
            }
        }
    }

    public Stock getLatestStock() {
        return compareStock;
    }

    public static boolean setExtraIndicatorEnabled(StockDetailsFragment fragment, boolean enabled) {
        fragment.extraIndicatorEnabled = enabled;
        return enabled;
    }

    public static void callSetRefreshEnabled(StockDetailsFragment fragment, boolean enabled) {
        fragment.setRefreshEnabled(enabled);
    }

    public static boolean setRefreshing(StockDetailsFragment fragment, boolean refreshing) {
        fragment.isRefreshing = refreshing;
        return refreshing;
    }

    public final void showBottomMenu() {
        if (stock == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(com.dlb.app.R.layout.wd);
        TextView closeView = (TextView) dialog.findViewById(com.dlb.app.R.id.bbe);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(com.dlb.app.R.id.arg);
        StockDetail detail = stockDetail;
        boolean hasRelateStock = detail != null && detail.getDerivative() != null && stockDetail.getDerivative().getRelate_stock() != null;
        BottomItemAdapter adapter = StockFormatter.createBottomItemAdapter(getContext(), stock.getTypeNew(), hasRelateStock, stock.getExchange(), stock.getIsDerivative());
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        adapter.setOnItemClickListener(new BottomItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ItemOption option) {
                dialog.dismiss();
                if (StockDetailsFragment.this.isEnable() && StockDetailsFragment.getCurrentStock(StockDetailsFragment.this) != null) {
                    if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.aqr))) {
                        StockDetailsFragment.openStockRemind(StockDetailsFragment.this);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.apy))) {
                        StockDetailsFragment.openStockCompare(StockDetailsFragment.this);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.ar_))) {
                        StockDetailsFragment.openStockNote(StockDetailsFragment.this);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.aqp))) {
                        StockDetailsFragment.shareStock(StockDetailsFragment.this);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.apz))) {
                        WebUtils.openWebPage(StockDetailsFragment.this.getContext(), "",
                                UrlBuilder.build(String.format("ai-stock/#/info?hardwareAccelerated=false&symbol=%s&exchange=%s&market=%s",
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getSymbol(),
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getExchange(),
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getMarket())), false, true);
                    } else if (TextUtils.equals(option.getName(),
                            StockDetailsFragment.this.getString(com.dlb.app.R.string.aqo))) {
                        StockDetailsFragment.openStockFeedback(StockDetailsFragment.this);
                    }
                    AnalyticsTracker.getInstance()
                            .track("NativeAppClick",
                            EventProperties.create(option.getName(), StockDetailsFragment.getCurrentStock(StockDetailsFragment.this), ""));
                }
            }
        });
        dialog.show();
    }

    public void updateNewStockViews(String type) {
        if (TextUtils.equals(type, "3")) {
            ipoStepView.setVisibility(View.VISIBLE);
            ipoStepView.setBuyText(com.dlb.app.R.string.at);
            ipoStepView.setTitleVisible(View.VISIBLE);
            firstStepView.setVisibility(View.VISIBLE);
            interStepView.setVisibility(View.VISIBLE);
            interStepView.setBuyText(com.dlb.app.R.string.as);
            interStepView.setTitleVisible(View.VISIBLE);
        } else if (TextUtils.equals(type, "2")) {
            ipoStepView.setVisibility(View.GONE);
            firstStepView.setVisibility(View.GONE);
            interStepView.setVisibility(View.VISIBLE);
            interStepView.setTitleVisible(View.GONE);
        } else {
            ipoStepView.setVisibility(View.VISIBLE);
            ipoStepView.setTitleVisible(View.GONE);
            firstStepView.setVisibility(View.GONE);
            interStepView.setVisibility(View.GONE);
        }
    }

    public final ChartOptionAdapter buildChartOptions() {
        ChartOptionAdapter chartOptionAdapter = new ChartOptionAdapter(getContext());
        List<ChartOption> chartOptions = new ArrayList<>();
        if (chartTabLayout.getSelectedTabPosition() != 0 && chartTabLayout.getSelectedTabPosition() != 1
                && !TextUtils.equals(chartSelectTab, getString(com.dlb.app.R.string.a8r))) {
            if ((stock.isHkExchange() || stock.isUsExchange()) && !stock.isIndex() && !stock.isPlate() && !stock.isDerivative()) {
                if (chartPeriod == 0) {
                    chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0, getString(com.dlb.app.R.string.a8j)));
                } else if (chartPeriod == 1) {
                    chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0, getString(com.dlb.app.R.string.a8h)));
                } else {
                    chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0, getString(com.dlb.app.R.string.a8i)));
                }
            }
            chartOptions.add(new ChartOption(com.dlb.app.R.mipmap.b0,
                    getString(!AppSettings.getInstance().showKlineLineChar() ? com.dlb.app.R.string.a8f : com.dlb.app.R.string.a8g)));
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.as1)));
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.a8e)));
        } else {
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.as1)));
            chartOptions.add(new ChartOption(0, getString(com.dlb.app.R.string.a8e)));
        }
        chartOptionAdapter.clearAddAll(chartOptions);
        return chartOptionAdapter;
    }

    public final void showStockInfo(Stock stock) {
        if (isEnable() && stock != null && !hasLoaded) {
            dynaView.updateStockIndex(stock);
        }
    }

    public static void callUpdateStockDetail(StockDetailsFragment fragment, StockDetail detail) {
        fragment.updateStockDetail(detail);
    }

    public static void callCancelWarningCalendar(StockDetailsFragment fragment, Stock stock, StockDetail.MessageWarning warning) {
        fragment.cancelWarningCalendar(stock, warning);
    }

    public static IndicatorType setMainIndicator(StockDetailsFragment fragment, IndicatorType type) {
        fragment.mainIndicator = type;
        return type;
    }

    public final void refreshQuoteState(Stock stock) {
        if (this.stock == null) {
            return;
        }
        if (this.stock.isUsExchange()) {
            Log.d(TAG, "subscriberMinPre " + getSelectedTradeMode());
            if (timeChart != null) {
                timeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(this.stock, getSelectedTradeMode()));
                timeChart.cleanInvalidate();
            }
            //修改分时的涨幅情况
            TabLayout.Tab firstTab = chartTabLayout.getTabAt(0);
            if (TextUtils.equals(firstTab.getText(), getString(com.dlb.app.R.string.b36))
                    || TextUtils.equals(firstTab.getText(), getString(com.dlb.app.R.string.b34))) {
                TextView tvContent = (TextView) firstTab.getCustomView().findViewById(com.dlb.app.R.id.axp);
                tvContent.setText(NumberFormatter.formatPercent(stock.getRate(getSelectedTradeMode()), 2));
                tvContent.setTextColor(theme.getQuoteTextColor(stock.getRate(getSelectedTradeMode())));
            }

            if (getSelectedTradeMode() == -1) {
                detailProvider.unSubscribe((int) lastRequestTime);
                detailProvider.requestMinPre(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int seq, List<TimeData> rateItems) {
                        Log.d(StockDetailsFragment.getTagNameOf(StockDetailsFragment.this), "subscribeMinPreR ");
                        StockDetailsFragment.setLastRequestTime(StockDetailsFragment.this, seq);
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.getProgressView(StockDetailsFragment.this).setVisibility(View.GONE);
                            StockDetailsFragment fragment = StockDetailsFragment.this;
                            StockDetailsFragment.callUpdateMinData(fragment, rateItems, true, StockDetailsFragment.isExtraIndicatorEnabled(fragment));
                        }
                    }
                });
            } else if (getSelectedTradeMode() == 1) {
                //盘后数据
                detailProvider.unSubscribe((int) lastRequestTime);
                detailProvider.requestMinPost(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int seq, List<TimeData> rateItems) {
                        Log.d(StockDetailsFragment.getTagOfView(StockDetailsFragment.this), "subscribeMinPostR ");
                        StockDetailsFragment.setLastRequestTime(StockDetailsFragment.this, seq);
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.getProgressView(StockDetailsFragment.this).setVisibility(View.GONE);
                            StockDetailsFragment fragment = StockDetailsFragment.this;
                            StockDetailsFragment.callUpdateMinData(fragment, rateItems, false, StockDetailsFragment.isExtraIndicatorEnabled(fragment));
                        }
                    }
                });
            }

            detailProvider.requestTickBeforeByType(getSelectedTradeMode(), stock, 0L, new ReceiveListener<List<Tick>>() {
                @Override
                public void onResult(int seq, List<Tick> tickItems) {
                    Log.d(StockDetailsFragment.getTagOfValue(StockDetailsFragment.this), "subscriberMinPreT");
                    //注销股票的tick订阅
                    StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).unSubscribe(seq);
                    if (StockDetailsFragment.this.isEnable()) {
                        //初始化并刷新tick图的显示
                        StockDetailsFragment.getTickView(StockDetailsFragment.this)
                                .updateTickNewData(tickItems,
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getDecimalBitNum());
                        StockDetailsFragment fragment = StockDetailsFragment.this;
                        StockDetailsFragment.callUpdateTicks(fragment, tickItems, StockDetailsFragment.getCurrentStock(fragment));
                    }
                }
            });
        }
    }

    public final void updateIpoStep(Stock stock) {
        if (stock.isIpo() && ipoStepView != null && stockDetail != null) {
            ipoStepView.updateViews(userSession.isLoggedIn(), stock, stockDetail.getIpo());
        }
    }

    public static void callUpdateIpo(StockDetailsFragment fragment, StockDetail.Ipo ipo) {
        fragment.updateIpo(ipo);
    }

    public static void callOnListUpdated(StockDetailsFragment fragment, List list, int position) {
        fragment.onListUpdated(list, position);
    }

    public static void callHandleTradeAction(StockDetailsFragment fragment, String tradeDirection) {
        fragment.handleTradeAction(tradeDirection);
    }

    public static Animator setFadeAnimator(StockDetailsFragment fragment, Animator animator) {
        fragment.fadeAnimator = animator;
        return animator;
    }

    public static void callSetTimeDataList(StockDetailsFragment fragment, List list, Stock stock) {
        fragment.setTimeDataList(list, stock);
    }

    public static int setPendingTabIndex(StockDetailsFragment fragment, int index) {
        fragment.pendingTabIndex = index;
        return index;
    }

    /**
     * Refresh from stock.
     *
     * @param stock the stock
     */
    public final void refreshFromStock(final Stock stock) {
        if (!this.isEnable() || stock == null) {
            return;
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int seq, Stock item) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.callUpdateQuote(StockDetailsFragment.this, item);
                        }
                    }
                });

                StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).requestStatistics(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int seq, Stock item) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.callUpdateQuote(StockDetailsFragment.this, item);
                        }
                    }
                });

                StockDetailsFragment.getDetailProvider(StockDetailsFragment.this).requestDyna(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int seq, Stock item) {
                        if (StockDetailsFragment.this.isEnable()) {
                            StockDetailsFragment.callUpdateQuote(StockDetailsFragment.this, item);
                        }
                    }
                });
            }
        });
    }

    public static void callPlaceOrder(StockDetailsFragment fragment, double volume, String exchange, String tradeDirection) {
        fragment.placeOrder(volume, exchange, tradeDirection);
    }

    public static void callShowDealsOfDay(StockDetailsFragment fragment, long count, List list) {
        fragment.showDealsOfDay(count, list);
    }

    public static void callStartTrade(StockDetailsFragment fragment, String tradeDirection) {
        fragment.startTrade(tradeDirection);
    }

    public static ActionAdapter setDataRequester(StockDetailsFragment fragment, ActionAdapter requester) {
        fragment.dataRequester = requester;
        return requester;
    }

    public static void callShowOptionPopup(StockDetailsFragment fragment, View view, int position) {
        fragment.showOptionPopup(view, position);
    }

    public static void callLoadTradeSettings(StockDetailsFragment fragment, String tradeDirection) {
        fragment.loadTradeSettings(tradeDirection);
    }

    public final void updateLongitudesTheme(Stock stock) {
        intradayChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        multiDayChart.setLongitudesTheme(TimeChartViewMultiDay.LongitudesTheme.getLongitudesThemeByCode(stock.getTimeMins()));
    }

    public static boolean callHasCalendarReminder(StockDetailsFragment fragment, Stock stock, StockDetail.MessageWarning warning) {
        return fragment.hasCalendarReminder(stock, warning);
    }

    public static IndicatorType setKLineDownIndex(StockDetailsFragment fragment, IndicatorType type) {
        fragment.kLineDownIndex = type;
        return type;
    }

    public static void callOnListLoaded(StockDetailsFragment fragment, List list, int position) {
        fragment.onListLoaded(list, position);
    }

    public static void callUpdateIndicator(StockDetailsFragment fragment, List list, IndicatorType type) {
        fragment.updateIndicator(list, type);
    }

    public final void showIndicatorPicker(boolean isUp) {
        List names = StockFormatter.getIndicatorNames(getContext(), isUp);
        int position = 0;
        for (int i = 0; i < names.size(); i++) {
            String name = ((String) names.get(i)).split(" ")[0];
            if (isUp && kLineUpIndex.name().equalsIgnoreCase(name) || !isUp && kLineDownIndex.name().equalsIgnoreCase(name)) {
                position = i;
                break;
            }
        }
        PickerViewManager pickViewManager = new PickFactory().getPickViewManager();
        pickViewManager.setCurrentPosition(position);
        pickViewManager.fillData(getContext(), names, new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int option1, int option2, int option3) {
                if (!StockDetailsFragment.this.isEnable()) {
                    return;
                }
                String selected = ((String) names.get(option1)).split(" ")[0];
                if (isUp) {
                    StockDetailsFragment.setKLineUpIndex(StockDetailsFragment.this, IndicatorType.valueOf(selected));
                    AppSettings.getInstance().setkLineUpIndex(StockDetailsFragment.getKLineUpIndex(StockDetailsFragment.this));
                } else {
                    StockDetailsFragment.setKLineDownIndex(StockDetailsFragment.this, IndicatorType.valueOf(selected));
                    AppSettings.getInstance().setkLineDownIndex(StockDetailsFragment.getKLineDownIndex(StockDetailsFragment.this));
                }
                StockDetailsFragment.getChartView(StockDetailsFragment.this)
                        .setData(StockDetailsFragment.getChartView(StockDetailsFragment.this).getData(),
                        StockDetailsFragment.getKLineUpIndex(StockDetailsFragment.this),
                        StockDetailsFragment.getKLineDownIndex(StockDetailsFragment.this));
            }
        });
    }

    public static void callUpdateTimeInfo(StockDetailsFragment fragment, int num, TimeData data, boolean usePre) {
        fragment.updateTimeInfo(num, data, usePre);
    }

    public static int setDataPosition(StockDetailsFragment fragment, int position) {
        fragment.dataPosition = position;
        return position;
    }

    public static void callShowDealsOfDayRange(StockDetailsFragment fragment, long min, long max, List list) {
        fragment.showDealsOfDayRange(min, max, list);
    }
}
