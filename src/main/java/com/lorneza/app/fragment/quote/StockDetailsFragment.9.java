package com.lorneza.app.fragment.quote;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlb.app.R;
import app.core.AppSettings;
import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.ActionAdapter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.TradeCalc;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.quote.EventStatus;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.view.NewStockInterStepView;
import com.lorneza.app.view.NewStockStepView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.StockDetailBottomView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.TickMmpHolderView;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

    public static double defaultUsdCnyRate = 6.6147;
    public static double defaultHkdCnyRate = 0.845;
    public static double defaultTwdCnyRate = 0.2022;
    public static double defaultEurCnyRate = 7.8599;

    public Stock stock;
    public Stock compareStock;
    public int chartPeriod;
    public IndicatorType kLineUpIndex;

    public NoticeView noticeView;

    public AccountManager userSession;
    public boolean isRefreshing;
    public RxApiRequest apiRequest;

    public StockDynaView dynaView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout priceContainer;
    public TextView priceText;
    public TextView changeText;
    public TextView changeView;
    public TextView openText;
    public TextView lastPriceText;
    public TextView changeText3;
    public TextView topicButton;
    public NewStockStepView ipoStepView;
    public NewStockInterStepView interStepView;
    public TimeChartView timeChart2; // 分时图
    public TimeChartViewMultiDay multiDayChart; // 多日分时
    public KLineChartView klineChart; // K线图
    public FrameLayout chartContainer;
    public ImageView floatIconView;
    public View contentView;
    public ViewStub stubView;
    public TabLayout.Tab selectedTab;
    public TabLayout.Tab badgeTab;

    public ActionAdapter dynaViewHolder;

    public LinearLayout bottomInfoLayout;
    public StockDetailBottomView bottomView;
    public TabLayoutPageManager pageManager;
    public String currentTag;

    public TickMmpHolderView tickMmpView;
    public TabLayout tabLayout;

    public boolean hasLoaded;
    public PopupWindow popupWindow;
    public boolean isDealSelected;
    public BackgroundTask callbackQueue;

    public final void initTickMmpView(View view) {
        if (stock == null) {
            return;
        }
        tickMmpView = (TickMmpHolderView) view.findViewById(R.id.bya);

        boolean isShowTick = stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick();

        tickMmpView.setVisibility(isShowTick ? View.VISIBLE : View.GONE);

        tickMmpView.setInitViews(stock, userSession.hasHkexLevel2());
        tickMmpView.setOnTickMmpActionListener(new TickMmpHolderView.OnTickMmpActionListener() {
            @Override
            public void onJumpToTickDetail() {
                if (isEnable()) {
                    int isTickDealError = 0;
                    if (getCurrentStock(StockDetailsFragment.this).isUsExchange()) {
                        TabLayout.Tab tab = getChartTabs(StockDetailsFragment.this)
                                .getTabAt(getChartTabs(StockDetailsFragment.this).getSelectedTabPosition());
                        if (TextUtils.equals(tab.getText(), getString(R.string.b36))) {
                            isTickDealError = -1;
                        } else if (TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                            isTickDealError = 1;
                        }
                    }
                    Bundle params = new Bundle();
                    params.putParcelable("stock", getCurrentStock(StockDetailsFragment.this));
                    params.putInt("status", isTickDealError);
                    setContentFragment(DealDetailFragment.class, params);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties("", getCurrentStock(StockDetailsFragment.this), ""));
                }
            }

            @Override
            public void onJumpToBrokerDetail() {
                if (isEnable()) {
                    Bundle params = new Bundle();
                    params.putParcelable("stock", getCurrentStock(StockDetailsFragment.this));
                    setContentFragment(BrokerDetailFragment.class, params);
                }
            }

            @Override
            public void onSubscribeTickMoreHistory(List<Tick> list) {
                loadTickHistory(list);
            }
        });
    }

    public static void accessUpdateKLineData(StockDetailsFragment fragment, KLineData data, int index) {
        fragment.updateKLineData(data, index);
    }

    public final Bitmap createShareBitmap() {
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.ve, null);
        TextView textView = bottomView.findViewById(R.id.b4z);
        textView.setText(randomShareText());

        bottomView.measure(
                View.MeasureSpec.makeMeasureSpec(DeviceInfo.getDisplayMetrics(getContext()).widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bottomView.layout(0, 0, bottomView.getMeasuredWidth(), bottomView.getMeasuredHeight());
        bottomView.setDrawingCacheEnabled(true);
        Bitmap cache = bottomView.getDrawingCache();
        final Bitmap bitmap = Bitmap.createBitmap(cache);
        bottomView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static void accessLoadTickHistory(StockDetailsFragment fragment, List list) {
        fragment.loadTickHistory(list);
    }

    public static void accessUpdateTickHistory(StockDetailsFragment fragment, long time, List list) {
        fragment.updateTickHistory(time, list);
    }

    public final void loadTradeSettings(String action) {
        RxApiRequest request = apiRequest;
        request.subscriber(request.api(UrlBuilder.getTradeApiUrl(), ApiService.class, false)
                        .getTradeSetting(userSession.getAccessToken()), true,
                new OnDataLoader<TradeSettings>() {
                    @Override
                    public void onSuccess(TradeSettings settings) {
                        Log.d("getTradeSetting onSuccess " + settings);
                        if (settings != null) {
                            StockDetailsFragment.this.getSession().put("tradeSettings", settings);
                            if (!TextUtils.isEmpty(action)) {
                                StockDetailsFragment.handleTradeAction(StockDetailsFragment.this, action);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(StockDetailsFragment.getLogTag(StockDetailsFragment.this),
                                "getTradeSetting onFailure errorCode:" + code + "," + msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d("getTradeSetting onStart");
                    }
                });
    }

    public static ActionAdapter setDynaViewHolder(StockDetailsFragment fragment, ActionAdapter holder) {
        fragment.dynaViewHolder = holder;
        return holder;
    }

    public final void updateIpoInfo(StockDetail.Ipo ipo) {
        if (ipo != null) {
            updateIpoMode(ipo.getMode());
            NewStockStepView stepView = ipoStepView;
            if (stepView != null) {
                stepView.updateViews(userSession.isLogged(), stock, ipo);
            }
            NewStockInterStepView interView = interStepView;
            if (interView != null) {
                interView.updateViews(userSession.isLogged(), stock, ipo.getInter(), ipo.getMode(), ipo.getHas_apply());
            }
            if (TextUtils.equals(ipo.getHas_apply(), "1")) {
                interStepView.showTips(ipo.getInter().getTips());
            }
            bindIpo(ipo);
            TabLayoutPageManager manager = pageManager;
            if (manager != null && manager.getCurrentTab() instanceof StockDiscussionFragment) {
                topicButton.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(ipo.getTopic_url())) {
                topicButton.setVisibility(View.GONE);
            } else {
                topicButton.setVisibility(View.VISIBLE);
                topicButton.setTag(ipo.getTopic_url());
            }
        }
    }

    public static int setChartPeriod(StockDetailsFragment fragment, int period) {
        fragment.chartPeriod = period;
        return period;
    }

    public final void subscribeStock(Stock target) {
        if (isEnable() && target != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).unsubscribeAll();
                    StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeQuote(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onReceive(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.refreshQuote(StockDetailsFragment.this, stock);
                                StockDetailsFragment.refreshDyna(StockDetailsFragment.this, stock);
                                if (!StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).isPlate() && stock.isUsExchange()) {
                                    StockDetailsFragment.refreshUsQuote(StockDetailsFragment.this, stock);
                                }
                                if (stock.isIpo() && stock.getQuoteStatus() == 3 && stock.getIpoStatus() < 4
                                        && StockDetailsFragment.getIpoSubscribeView(StockDetailsFragment.this).getVisibility() == View.GONE) {
                                    StockDetailsFragment.showIpoView(StockDetailsFragment.this, stock);
                                }
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeStaticData(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onReceive(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.getTickView(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.getTimeChart(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.getMultiDayChart(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.getKLineChart(StockDetailsFragment.this)
                                        .setDecimalBitNum(stock.getDecimalBitNum());
                                StockDetailsFragment.refreshCharts(StockDetailsFragment.this, stock);
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeTrade(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onReceive(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.refreshQuote(StockDetailsFragment.this, stock);
                                StockDetailsFragment.refreshTick(StockDetailsFragment.this, stock);
                                StockDetailsFragment.refreshStatus(StockDetailsFragment.this, stock);
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeSnapshot(target, new ReceiveListener<Stock>() {
                        @Override
                        public void onReceive(int code, Stock stock) {
                            if (StockDetailsFragment.this.isEnable()) {
                                StockDetailsFragment.refreshDyna(StockDetailsFragment.this, stock);
                                StockDetailsFragment.refreshQuote(StockDetailsFragment.this, stock);
                                StockDetailsFragment.refreshTick(StockDetailsFragment.this, stock);
                                StockDetailsFragment.refreshStatus(StockDetailsFragment.this, stock);
                            }
                        }
                    });
                    if (!target.isPlate() && target.isUsExchange()) {
                        StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeUsQuote(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onReceive(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.refreshUsQuote(StockDetailsFragment.this, stock);
                                }
                            }
                        });
                        StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeUsTrade(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onReceive(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.refreshUsQuote(StockDetailsFragment.this, stock);
                                }
                            }
                        });
                        StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeUsSnapshot(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onReceive(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.refreshUsQuote(StockDetailsFragment.this, stock);
                                }
                            }
                        });
                        StockDetailsFragment.getQuoteClient(StockDetailsFragment.this).subscribeUsStatus(target, new ReceiveListener<Stock>() {
                            @Override
                            public void onReceive(int code, Stock stock) {
                                if (StockDetailsFragment.this.isEnable()) {
                                    StockDetailsFragment.refreshUsQuote(StockDetailsFragment.this, stock);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public static void accessHandleTabSelected(StockDetailsFragment fragment, int index, int type) {
        fragment.handleTabSelected(index, type);
    }

    public final void onTradeClick(String action) {
        if (TextUtils.equals("", action)) {
            Object tag = bottomView.getTag();
            if (tag != null && TextUtils.equals("1", (String) tag)
                    && !TextUtils.equals(userSession.getUserInfo().getStock_high_risk(), "1")) {
                int riskState = userSession.getRiskTradeState();
                if (riskState == 1) {
                    showRiskTradeTips(riskState);
                    return;
                }
            }
        }
        openTrade(action);
    }

    public final void updateSelfSelectState() {
        if (isEnable()) {
            if (1 == stock.getIsSelf()) {
                bottomView.setSelfSelectAndText(true, getString(R.string.arn));
            } else {
                bottomView.setSelfSelectAndText(false, getString(R.string.arm));
            }
        }
    }

    public final void checkNasdaqEvent() {

        if (stock == null || !stock.isUsExchange()
                || !TextUtils.equals(userSession.getUsRight(), "2") || !getUserVisibleHint()) {
            return;
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).checkHandledEvent(userSession.getAccessToken(), ""), true, new OnDataLoader<EventStatus>() {
            @Override
            public void onSuccess(EventStatus result) {
                Log.d(getTagOfHolder(StockDetailsFragment.this), "checkNasdaqEvent: " + result + ", " + getCurrentStock(StockDetailsFragment.this).getName());
                if (isEnable() && getUserVisibleHint() && result.getStatus() == 0) {
                    WebUtils.openWebForResult(StockDetailsFragment.this, "", UrlBuilder.buildMobileUrl("app-h5-new/nasdaq_declare.html"), false, 1000);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    public static IndicatorType setKLineUpIndex(StockDetailsFragment fragment, IndicatorType type) {
        fragment.kLineUpIndex = type;
        return type;
    }

    public final void updateQuoteBoard(StockDetail detail) {
        if (isEnable() && detail != null) {
            dynaView.updateStockEventView(detail);
            dynaView.updateQuoteBoardView(detail);
            StockDetail.QuoteBoard quoteBoard = detail.getQuote_board();
            if (quoteBoard != null) {
                compareStock = quoteBoard.toStock();
                updateQuoteBoardStock(compareStock);
            }
        }
    }

    public final void updateStockDetail(StockDetail detail) {
        bindDetailHeader(detail);
        bindDetailNotice(detail);
        updateQuoteBoard(detail);
        updateTitleIcons(detail);
        bindDetailEvents(detail);
        bindDetailBottom(detail);
        bottomView.setTag(detail.getRisk_trade_able());
        double hkdCnyRate = NumberFormatter.parseDouble(detail.getHkd_cny_rate());
        double usdCnyRate = NumberFormatter.parseDouble(detail.getUsd_cny_rate());
        double twdCnyRate = NumberFormatter.parseDouble(detail.getTwd_cny_rate());
        double eurCnyRate = NumberFormatter.parseDouble(detail.getEur_cny_rate());
        double usdHkdRate = NumberFormatter.parseDouble(detail.getUsd_hkd_rate());
        double cnyHkdRate = NumberFormatter.parseDouble(detail.getCny_hkd_rate());
        stock.setHkd2cnyRate(hkdCnyRate);
        stock.setUsd2cnyRate(usdCnyRate);
        stock.setUsd2hkdRate(usdHkdRate);
        stock.setTwd2cnyRate(twdCnyRate);
        stock.setEur2cnyRate(eurCnyRate);
        stock.setCny_hkd_rate(cnyHkdRate);
        stock.setRateFrom(detail.getRate_from());
        stock.setCostPrice(NumberFormatter.parseDouble(detail.getCost_price()));
        timeChart2.setCostPrice((float) stock.getCostPrice());
        multiDayChart.setCostPrice((float) stock.getCostPrice());
        klineChart.setCostPrice((float) stock.getCostPrice());
        // keep the previous rate when the received one is invalid or zero
        defaultUsdCnyRate = NumberFormatter.isInvalid(usdCnyRate) || NumberFormatter.isZero(usdCnyRate) ? defaultUsdCnyRate : usdCnyRate;
        defaultHkdCnyRate = NumberFormatter.isInvalid(hkdCnyRate) || NumberFormatter.isZero(hkdCnyRate) ? defaultHkdCnyRate : hkdCnyRate;
        defaultTwdCnyRate = NumberFormatter.isInvalid(twdCnyRate) || NumberFormatter.isZero(twdCnyRate) ? defaultTwdCnyRate : twdCnyRate;
        defaultEurCnyRate = NumberFormatter.isInvalid(eurCnyRate) || NumberFormatter.isZero(eurCnyRate) ? defaultEurCnyRate : eurCnyRate;
        TabLayout.Tab tab = this.badgeTab;
        if (tab != null && tab.getCustomView() != null
                && this.badgeTab.getCustomView().findViewById(android.R.id.text1) instanceof BadgeTextView) {
            BadgeTextView badgeView = (BadgeTextView) this.badgeTab.getCustomView().findViewById(android.R.id.text1);
            if (TextUtils.equals("1", detail.getRed_dot())) {
                badgeView.setBadgeShown(true);
            } else {
                badgeView.setBadgeShown(false);
            }
        }
    }

    public static void accessSetKLineData(StockDetailsFragment fragment, List list, boolean append, IndicatorType type) {
        fragment.setKLineData(list, append, type);
    }

    public final void updateTitleIcons(StockDetail detail) {
        if (isEnable() && detail != null) {
            StockDetail.IconInfo iconInfo = detail.getIcon_list();
            if (iconInfo != null) {
                List<IconObject> list = new ArrayList<>();
                boolean empty = TextUtils.isEmpty(iconInfo.getRight());
                String defaultText = "";
                if (!empty) {
                    list.add(new IconObject("right", iconInfo.getRight(),
                            iconInfo.getRight_icon() != null ? iconInfo.getRight_icon().getLabel() : "",
                            iconInfo.getRight_icon() != null ? iconInfo.getRight_icon().getUrl() : ""));
                }
                if (stock.isFuExchange()) {
                    if (!NumberFormatter.isZero(NumberFormatter.parseDouble(stock.getBasicInitial()))) {
                        // contract value divided by the initial margin
                        String multiple;
                        if (NumberFormatter.isZero(stock.getLastPrice())) {
                            multiple = NumberFormatter.format(TradeCalc.divide(TradeCalc.multiply(TradeCalc.multiply(stock.getPreClosePrice(),
                                    NumberFormatter.parseDouble(stock.getContractUnit())),
                                    NumberFormatter.parseDouble(stock.getPerHand())), NumberFormatter.parseDouble(stock.getBasicInitial())), 1);
                        } else {
                            multiple = NumberFormatter.format(TradeCalc.divide(TradeCalc.multiply(TradeCalc.multiply(stock.getLastPrice(),
                                    NumberFormatter.parseDouble(stock.getContractUnit())),
                                    NumberFormatter.parseDouble(stock.getPerHand())), NumberFormatter.parseDouble(stock.getBasicInitial())), 1);
                        }
                        String label = getString(R.string.aqb, multiple);
                        String url = String.format(UrlBuilder.buildMobileUrl("fdzq/Icon/support-leveraged-trade.html?symbol=%s&exchange=%s&multiple=%s"),
                                stock.getSymbol(), stock.getExchange(), multiple);
                        list.add(new IconObject("trade", multiple, label, url));
                    }
                } else if (!TextUtils.isEmpty(iconInfo.getTrade())) {
                    if (iconInfo.getTrade().contains("%")) {
                        String url = String.format(UrlBuilder.buildMobileUrl("fdzq/Icon/support-mortgage.html?symbol=%s&exchange=%s&mortgage_rate=%s"),
                                stock.getSymbol(), stock.getExchange(),
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getLabel() : "");
                        list.add(new IconObject("trade", iconInfo.getTrade(),
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getLabel() : defaultText, url));
                    } else {
                        list.add(new IconObject("trade", iconInfo.getTrade(),
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getLabel() : "",
                                iconInfo.getTrade_icon() != null ? iconInfo.getTrade_icon().getUrl() : defaultText));
                    }
                }
                dynaView.setTitleIcon(list, stock.getType());
            }
        }
    }

    public static void accessSetIndicatorData(StockDetailsFragment fragment, List list, IndicatorType type) {
        fragment.setIndicatorData(list, type);
    }

    public final String randomShareText() {
        final String[] texts = getResources().getStringArray(R.array.c6);
        return texts[new Random().nextInt(texts.length)];
    }

    public static void accessHandleAction(StockDetailsFragment fragment, String action, int type) {
        fragment.handleAction(action, type);
    }

    public final void checkSelfSelect(Stock target) {
        if (target == null) {
            return;
        }
        callbackQueue.execute(new BackgroundTask.TaskCallback<Boolean>() {
            @Override
            public void result(Boolean isSelf) {
                if (StockDetailsFragment.this.isEnable() && StockDetailsFragment.this.isResumed()) {
                    StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIsSelf(isSelf.booleanValue() ? 1 : 0);
                    if (1 == target.getIsSelf()) {
                        StockDetailsFragment.getBottomView(StockDetailsFragment.this)
                                .setSelfSelectAndText(true,
                                        StockDetailsFragment.this.getString(R.string.arn));
                    } else {
                        StockDetailsFragment.getBottomView(StockDetailsFragment.this)
                                .setSelfSelectAndText(false,
                                        StockDetailsFragment.this.getString(R.string.arm));
                    }
                }
            }

            @Override
            public Boolean call(String param) {
                if (StockDetailsFragment.this.isEnable()) {
                    return StockDetailsFragment.getSelfSelectStore(StockDetailsFragment.this)
                            .contains(StockDetailsFragment.getUserSession(StockDetailsFragment.this).getUserId(),
                                    target.getSymbol(), target.getExchange());
                }
                return false;
            }
        });
    }
}
