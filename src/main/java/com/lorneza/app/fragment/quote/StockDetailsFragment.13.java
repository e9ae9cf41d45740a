package com.lorneza.app.fragment.quote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.Advertise;
import com.lorneza.app.model.quote.StockArticle;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.SmartRefreshHeader;
import com.lorneza.app.view.SmartRefreshHeader2;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.TickMmpHolderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;
import app.core.AccountManager;
import app.core.AppSettings;
import app.ui.adapter.ActionAdapter;
import app.format.NumberFormatter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.ReceiveListener;
import app.core.util.CalendarHelper;
import app.util.NoOpActions;
import app.util.ShareUtils;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {
    public TabLayout tabLayout;

    public ViewStub stubView;
    public QuickPlaceOrderView quickOrderView;
    public StockDynaView dynaView;

    public ActionAdapter dataRequester;

    public SmartRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;

    public int chartPeriod;
    public int chartStyle;

    public KLineChartView klineChart;
    public TimeChartView timeChart;
    public TimeChartView timeChart2;
    public ProgressBar loadingBar;
    public TickMmpHolderView tickMmpView;
    public IndicatorType kLineUpIndex;
    public IndicatorType kLineDownIndex;
    public TextView

            lastPriceText, changeText3, changeText, marketCapText,
            highText, lowText, openText, changeRateView, changeView2,
            avgPriceText, amountText2, priceLabel
             ;
    public LinearLayout fundLayout, priceContainer, detailLayout;
    public TextView fundText;
    public ImageView expandIcon;

    public Stock stock;
    public boolean hasLoaded;
    public boolean isRefreshing;
    public CalendarHelper calendarHelper;

    public RxApiRequest apiRequest;
    public AccountManager userSession;
    public BaseTheme theme;
    public TabLayoutPageManager pageManager;
    public boolean isDealSelected;

    public final void showKLineInfo(KLineData entity, int selectedIndex) {
        if (isEnable() && stock != null) {
            if (hasLoaded) {
                return;
            }
            if (selectedIndex < 10) {
                // Times are in seconds and are multiplied by 1000 to get milliseconds. The
                // substrings assume formatYmdHms returns "yyyy-MM-dd HH:mm:ss". Below index 10,
                // (5,10) gives "MM-dd" and (11,16) gives "HH:mm". A time of zero or less shows the
                // placeholder string instead.
                lastPriceText.setText(0 >= entity.getTime() ? getResources().getString(R.string.aek) :
                        (TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(5, 10) + "\n" + TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(11, 16)));
            } else {
                // From index 10 up, the label shows the year (0,4) above "MM-dd" (5,10), with no
                // clock time.
                lastPriceText.setText(0 >= entity.getTime() ? getResources().getString(R.string.aek) :
                        (TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(0, 4) + "\n" + TimeUtils.formatYmdHms(entity.getTime() * 1000).substring(5, 10)));
            }
            changeText3.setText(NumberFormatter.formatGrouped(entity.getOpen(), stock.getDecimalBitNum()));
            highText.setText(NumberFormatter.formatGrouped(entity.getClose(), stock.getDecimalBitNum()));
            lowText.setText(NumberFormatter.formatGrouped(entity.getHighPrice(), stock.getDecimalBitNum()));
            openText.setText(NumberFormatter.formatGrouped(entity.getLowPrice(), stock.getDecimalBitNum()));
            if (stock.isFuExchange()) {
                changeText.setText(NumberFormatter.formatLargeNumber(entity.getCjl(), 2));
            } else {
                changeText.setText(getString(R.string.b4l, NumberFormatter.formatLargeNumber(entity.getCjl(), 2)));
            }
            changeRateView.setText(NumberFormatter.formatSignedPercent(entity.getChangeRate(), 2));
            changeView2.setText(NumberFormatter.formatSignedGrouped(entity.getChange(), stock.getDecimalBitNum()));
            if (stock.isHsExchange() || stock.isHkExchange()) {
                // Turnover is volume divided by shares, times 100. HS and HK stocks divide by
                // floating shares and every other market by total shares outstanding. For example,
                // 2,000,000 traded over 100,000,000 float shares shows 2.00%.
                marketCapText.setText(NumberFormatter.formatPercent(entity.getCjl() / stock.getSharesOutTotalFloat() * 100, 2));
            } else {
                marketCapText.setText(NumberFormatter.formatPercent(entity.getCjl() / stock.getSharesOut() * 100, 2));
            }
            // Each price is coloured by the sign of its difference from the previous close, so
            // rising and falling values take the theme's up and down colours.
            changeText3.setTextColor(theme.getQuoteTextColor(entity.getOpen() - entity.getPreClose()));
            highText.setTextColor(theme.getQuoteTextColor(entity.getClose() - entity.getPreClose()));
            lowText.setTextColor(theme.getQuoteTextColor(entity.getHighPrice() - entity.getPreClose()));
            openText.setTextColor(theme.getQuoteTextColor(entity.getLowPrice() - entity.getPreClose()));
            changeRateView.setTextColor(theme.getQuoteTextColor(entity.getChange()));
            changeView2.setTextColor(theme.getQuoteTextColor(entity.getChange()));
        }
    }

    public final void loadTicks(List<Tick> list) {
        if (isEnable() && stock != null) {
            final long firstId;
            if (list == null || list.isEmpty()) {
                firstId = 0;
            } else {
                // Requests ticks older than the oldest one already loaded: a first id of 500 asks
                // from 499 down. An empty or null list sends 0.
                firstId = list.get(0).getId() - 1;
            }
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    getPageHolderOf(StockDetailsFragment.this).requestTicks(getTabCount2(StockDetailsFragment.this), getCurrentStock(StockDetailsFragment.this), firstId, new ReceiveListener<List<Tick>>() {
                        @Override
                        public void onResult(int code, List<Tick> data) {
                            // The answer arrives later, so the fragment may be gone or hasLoaded
                            // may have been set in the meantime. Both are checked before touching
                            // the tick view.
                            if (isEnable() && !isLoadedFlag(StockDetailsFragment.this)) {
                                getTickView(StockDetailsFragment.this).updateTickFirstData(data);
                            }
                        }
                    });
                }
            });
        }
    }

    public final void loadBrokers(final Stock stock, int brokerLevel) {
        if (isEnable() && stock != null) {
            if (hasLoaded) {
                return;
            }
            // The level is always set to 40; the brokerLevel argument is not used.
            stock.setBrokerLevel(40);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    // Drop the previous broker subscription before starting a new one
                    getPageHolderOf(StockDetailsFragment.this).unsubscribe((int) getLastQuoteTime(StockDetailsFragment.this));
                    // The handle returned by subscribeBrokers is stored so the next call can
                    // unsubscribe it first. Each result then overwrites the stored value with its
                    // code.
                    setMinuteTimestamp(StockDetailsFragment.this, getPageHolderOf(StockDetailsFragment.this).subscribeBrokers(stock, new ReceiveListener<List<Broker>>() {
                        @Override
                        public void onResult(int code, List<Broker> data) {
                            setMinuteTimestamp(StockDetailsFragment.this, (long) code);
                            if (isEnable() && !isLoadedFlag(StockDetailsFragment.this)) {
                                getTickView(StockDetailsFragment.this).updateBrokerViews(data);
                            }
                        }
                    }));
                }
            });
        }

    }

    public final void updateMinuteChartPre(List<TimeData> data, boolean isPreMarket, IndicatorType indicatorType) {
        if (!isEnable()) {
            return;
        }
        if (timeChart != null && stock != null) {
            if (isPreMarket) {
                timeChart.setFiveAverVolume(stock.getFiveAverVolumePre(), stock.getTradingDay());
            } else {
                timeChart.setFiveAverVolume(stock.getFiveAverVolumePost(), stock.getTradingDay());
            }
            // Pre- and post-market charts pass 0 for high and low and use the session's own
            // reference price.
            timeChart.setTimesList(data, 0f, 0f, 0f,
                    isPreMarket ? (float) stock.getPreMarketPrePrice() : (float) stock.getPostMarketPrePrice(), false, indicatorType);
        }
    }

    /**
     * Stores the new style and period before posting the load, because setKLineData and the chart
     * callbacks read these fields.
     */
    public final void reloadKLine(final int chartStyle, int chartPeriod) {
        if (isEnable() && stock != null) {
            this.chartPeriod = chartPeriod;
            this.chartStyle = chartStyle;
            loadingBar.setVisibility(View.VISIBLE);
            if (klineChart != null) {
                klineChart.reset();
                boolean isShowCostPrice = AppSettings.getInstance().showCostPriceLine();
                // The cost line is drawn only when the setting is on and the period is not 2.
                boolean isDaily = this.chartPeriod != 2;
                klineChart.setDrawCostLine(isShowCostPrice && isDaily);
            }
            // The chart is reset before the load task is posted, so stale bars are never shown
            // mixed with the new ones.
            postRunnable(new KLineLoadTask(this, chartStyle, chartPeriod));
        }
    }

    public final void loadDeals(final Stock stock) {
        if (userSession.isLoggedIn() && stock != null) {
            apiRequest.subscriber(apiRequest.api(UrlBuilder.buildTradeUrl(userSession.getBrokerType()), ApiService.class, false)
                    .stockDeals(userSession.getToken(), stock.getSymbol(), stock.getExchange()), "list", true, new OnDataLoader<List<Deal>>() {
                @Override
                public void onSuccess(final List<Deal> data) {
                    Log.d("stockDeals onSuccess " + data);
                    if (isEnable()) {
                        // The existing bars are kept, and only the deal markers are replaced, on
                        // the K-line chart and on both time charts.
                        getChartView(StockDetailsFragment.this).setData(getChartView(StockDetailsFragment.this).getData(),
                                data, getMainIndicator(StockDetailsFragment.this), getSubIndicator(StockDetailsFragment.this), getCurrentStock(StockDetailsFragment.this).getqData(), getChartStyle(StockDetailsFragment.this));
                        getMultiDayChart(StockDetailsFragment.this).setDeals(data);
                        getSecondTimeChart(StockDetailsFragment.this).setDeals(data);
                    }
                }

                @Override
                public void onStart() {
                    Log.d("stockDeals onStart");
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.d(getTagOfLabel(StockDetailsFragment.this), "stockDeals onFailure code:" + code + "," + message);
                    isEnable();
                }
            });
        }
    }

    public final void loadMoreKLine(List<KLineData> result, final Stock stock) {
        if (isEnable() && this.stock != null) {
            // "Has more" is switched off while the request is in flight, so scrolling cannot start
            // a second load for the same range.
            klineChart.setHasMore(false);
            final long firstTime;
            if (result == null || result.isEmpty()) {
                firstTime = 0;
            } else {
                // The oldest loaded bar's time marks where the next page of history begins. An
                // empty list sends 0.
                firstTime = result.get(0).getTime();
            }
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    // Adjustment flag: 1 unless the stock is a US/HK listed equity
                    getPageHolderOf(StockDetailsFragment.this).requestKLines(stock, getChartStyle(StockDetailsFragment.this),
                            (!getCurrentStock(StockDetailsFragment.this).isUsExchange() && !getCurrentStock(StockDetailsFragment.this).isHkExchange()) || getCurrentStock(StockDetailsFragment.this).isPlate() || getCurrentStock(StockDetailsFragment.this).isIndex() ? 1 : 0,
                            firstTime, 300, new ReceiveListener<List<KLineData>>() {
                                @Override
                                public void onResult(int code, List<KLineData> data) {
                                    if (isEnable()) {
                                        // A page is 300 bars, so a reply with fewer than 300 means
                                        // no older history remains and paging stops.
                                        getChartView(StockDetailsFragment.this).setHasMore(data.size() >= 300);
                                        getChartView(StockDetailsFragment.this).addMore(data, getMainIndicator(StockDetailsFragment.this), getSubIndicator(StockDetailsFragment.this), getCurrentStock(StockDetailsFragment.this).getqData(), getChartStyle(StockDetailsFragment.this));
                                    }
                                }
                            });
                }
            });
        }
    }

    public final void updateFiveDayChart(List<TimeData> data, IndicatorType indicatorType) {
        if (!isEnable()) {
            return;
        }
        if (timeChart2 != null && stock != null) {
            // The flash effect is turned off for indices.
            timeChart2.setShowFlash(!stock.isIndex());
            timeChart2.setFiveAverVolume(stock.getFiveAverVolume(), stock.getTradingDay());
            timeChart2.setTimesList(data, (float) stock.getHighestPrice(), (float) stock.getLowestPrice(),
                    0f, (float) stock.getPrePrice(),
                    false, indicatorType);
        }
    }

    public final void setKLineData(ArrayList<KLineData> list) {
        if (isEnable() && stock != null) {
            if (hasLoaded) {
                return;
            }
            klineChart.setFingerZoom(true);
            // Time labels are shown only for chart styles below 10, matching the label split in
            // showKLineInfo.
            klineChart.setShowTime(chartStyle < 10);
            klineChart.setDrawQ(true);
            klineChart.setData(list, kLineUpIndex, kLineDownIndex, stock.getqData(), chartStyle);
        }
    }

    public Bitmap mergeShareBitmaps(Bitmap originTimeChart, Bitmap shareImage) {
        // Returns null unless both bitmaps are given.
        if (originTimeChart != null && shareImage != null) {
            // Crops a strip of height R.dimen.iy off the bottom of the chart before stacking.
            Bitmap timeChart = Bitmap.createBitmap(originTimeChart, 0, 0,
                    originTimeChart.getWidth(), originTimeChart.getHeight() - getResources().getDimensionPixelSize(R.dimen.iy));
            int width = Math.max(timeChart.getWidth(), shareImage.getWidth());
            // The height is the chart plus the share image plus an R.dimen.iz margin above and
            // below it. For example, a 1000 px chart, a 300 px image and a 20 px margin give 1340
            // px.
            int height = timeChart.getHeight() + shareImage.getHeight() + getResources().getDimensionPixelSize(R.dimen.iz) * 2;
            Bitmap result = Bitmap.createBitmap(width, height, timeChart.getConfig());
            Canvas canvas = new Canvas(result);
            // Theme type 0 gets the dark background; any other value gets white.
            canvas.drawColor(ThemeFactory.instance().getDefaultThemeType() == 0 ? Color.parseColor("#161A22") : Color.parseColor("#ffffff"));
            canvas.drawBitmap(timeChart, new Matrix(), null);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ThemeFactory.instance().getDefaultThemeType() == 0 ? Color.parseColor("#161A22") : Color.parseColor("#ffffff"));
            // Repaints the lower band behind the share image in the background colour.
            canvas.drawRect(0, result.getHeight() - shareImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.iz) * 2, width, result.getHeight(), paint);
            // The share image is centred horizontally and sits one R.dimen.iz margin above the
            // bottom edge.
            canvas.drawBitmap(shareImage, ((float) (width - shareImage.getWidth())) / 2,
                    result.getHeight() - shareImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.iz), null);
            canvas.save();
            canvas.restore();
            timeChart.recycle();
            // The cropped chart and shareImage are both recycled here, so callers must not use
            // shareImage after this returns.
            shareImage.recycle();
            return result;
        }
        return null;
    }

    public void shareBitmap(Bitmap image) {
        if (!isEnable()) {
            return;
        }
        if (stock == null) {
            return;
        }
        String title = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(),
                title,
                String.format(getString(R.string.b04), title, "分享文本", title, getString(R.string.as0)),
                getString(R.string.as0),
                image,
                false,
                false,
                false,
                true,
                ThemeFactory.instance().getDefaultThemeType(),
                null,
                new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer result, Integer text) {
                        if (isEnable()) {
                            // 100 means the share succeeded
                            if (result != 100) {
                                showToast(text);
                            } else {
                                if (getPlaceholder(StockDetailsFragment.this) != null) {
                                    getPlaceholder(StockDetailsFragment.this).destroyDrawingCache();
                                }
                            }
                        }
                    }
                });
    }

    public final void loadAdvertise(StockDetail result) {
        if (result != null && stock != null) {
            if (isEnable()) {
                Advertise ad = result.getCms_info();
                if (ad != null) {
                    List<Advertise.StockDetailAd> list1 = ad.getAds();
                    // Only the first ad in the list is shown.
                    if (!list1.isEmpty()) {
                        showAd(list1.get(0));
                    }
                    showNews2(ad.getNews());
                }
            }
        }
    }

    public final void showAd(Advertise.StockDetailAd adDataBean) {
        if (adDataBean != null && stock != null && isEnable()) {
            // The click key is built per exchange and ad id, with HS stocks filed under "CN". Once
            // the key is stored as true, the ad is not shown again.
            String adClickIndicator = "ad_click:" + (stock.isHsExchange() ? "CN" : stock.getExchange()) +
                    "_" + adDataBean.getId();
            boolean isClicked = getSession().getBoolean(adClickIndicator, false);
            if (isClicked) {
                return;
            }
            dynaView.updateAdvertiseView(adDataBean);
            showAdBanner(adDataBean);
        }
    }

    public void showNews(Advertise.News news) {
        if (news == null) {
            return;
        }
        fundLayout.setVisibility(View.VISIBLE);
        fundText.setText(news.getTitle());
        fundText.setTag(news.getJump_url());
        expandIcon.setTag(news.getId());
    }

    public final void showCountdown(StockDetail.OpenTime time) {
        if (!isEnable() || stock == null)
            return;
        long seconds = 0;
        if (time != null) {
            String s = time.getSeconds();
            try {
                // A missing or non-numeric value is logged and leaves seconds at 0, so no
                // countdown header is installed.
                seconds = Long.parseLong(s);
            } catch (Exception e) {
                Log.e(TAG, "parseLong", e);
            }
            Log.d("getStockInfo seconds " + s);
        }
        // A countdown header is only installed when one is not already in place. When the
        // countdown ends, onFinish swaps back to the plain header.
        if (seconds > 0 && !(refreshLayout.getRefreshHeader() instanceof SmartRefreshHeader2)) {
            SmartRefreshHeader2.CountCallback countCallback = new SmartRefreshHeader2.CountCallback() {
                @Override
                public void onFinish() {
                    if (getRefreshLayout(StockDetailsFragment.this) != null) {
                        getRefreshLayout(StockDetailsFragment.this).setRefreshHeader(new SmartRefreshHeader(getActivity()));
                    }
                }
            };
            SmartRefreshHeader2 smartRefreshHeader = new SmartRefreshHeader2(getActivity());
            String content = "";
            // Indices and markets not listed here get empty countdown text.
            if (!stock.isIndex()) {
                if (stock.isUsExchange()) {
                    content = getString(R.string.b4m);
                } else if (stock.isHsExchange()) {
                    content = getString(R.string.av_);
                } else if (stock.isHkExchange()) {
                    content = getString(R.string.av8);
                } else if (stock.isFuExchange()) {
                    content = getString(R.string.auh);
                }
            }
            smartRefreshHeader.setCountTime(content, time, countCallback);
            refreshLayout.setRefreshHeader(smartRefreshHeader);
        }
    }

    public final void updateIpo(StockDetail.Ipo ipo) {
        if (ipo != null) {
            dynaView.updateIpoStep(userSession.isLoggedIn(), stock, ipo);
        }
    }

    public final void addCalendarReminders(Stock stock, StockDetail.MessageWarning data) {
        if (calendarHelper == null) {
            calendarHelper = CalendarHelper.getInstance();
        }
        // Without calendar permission, nothing is written and no toast is shown.
        if (calendarHelper.hasPermission(getActivity())) {
            Set<String> eventIds = new HashSet<>();
            for (int i = 0; i < data.getData_array().size(); ++i) {
                StockDetail.DataArray dataBean = data.getData_array().get(i);
                String title = stock.getName() + " " + dataBean.getType();
                String description = dataBean.getTitle() + " " + dataBean.getLabel();
                // Dates arrive in seconds and are turned into milliseconds. US stocks use EST with
                // hour 18, and all others use Asia/Shanghai with hour 8.
                long date = NumberFormatter.parseLong(dataBean.getDate()) * 1000L;
                int eventId = calendarHelper.addEvent(getContext(), title, description, date,
                        stock.isUsExchange() ? "EST" : "Asia/Shanghai", stock.isUsExchange() ? 18 : 8);
                // Only positive event ids count as created; failed inserts are left out of the
                // stored set.
                if (eventId > 0) {
                    eventIds.add(eventId + "");
                }
            }
            // Remember created event ids so the reminders can be found again later
            getSession().saveStringSet(stock.getCodeMarket() + ":" + "Calendar:" + data.getTitle().hashCode(), eventIds);
            showToast(getString(R.string.pg));
        }
    }

    public final void showDiscussion(StockArticle post) {
        BaseFragment fragment = (BaseFragment) pageManager.getCurrentTab();
        // The post is prepended only when the discussion tab is the current one; otherwise it is
        // dropped.
        if (fragment instanceof StockDiscussionFragment) {
            StockDiscussionFragment stockDiscussionFragment = (StockDiscussionFragment) fragment;
            stockDiscussionFragment.prependArticle(post);
        }
    }

    public final void placeOrder(final double lastTradedPx, final String orderType, final String bsFlag) {
        // The order is placed only after trade authentication succeeds. The fragment is checked
        // again at that point because it may have been detached while the prompt was open.
        new TradePasswordChecker(getActivity(), getFragmentManager())
                .requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                    @Override
                    public void onActionSuccess() {
                        if (isEnable() && getQuickOrderViewOf(StockDetailsFragment.this) != null) {
                            getQuickOrderViewOf(StockDetailsFragment.this).doPlacingOrder(lastTradedPx, orderType, bsFlag);
                        }
                    }

                    @Override
                    public void onActionError(CharSequence errorMsg) {
                        showToast(errorMsg.toString());
                    }

                    @Override
                    public void onCancel2() {
                        NoOpActions.ignore(this);
                    }
                });
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }
}
