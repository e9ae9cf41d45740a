package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.ui.adapter.ActionAdapter;
import app.util.DensityUtils;
import app.util.UrlBuilder;
import com.dlb.app.R;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.NewStockInterStepView;
import com.lorneza.app.view.NewStockStepView;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;

/**
 * Stock detail screen. It builds the quote header, the chart tabs and the lower content tabs for
 * one Stock, and manages the quote subscriptions for that stock.
 */
@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {
    public String currentTag;

    public View contentView;
    public TextView openText;
    public TextView changeView;
    public TextView rateText;
    public LinearLayout priceContainer;
    public TextView lastPriceText;
    public ProgressBar loadingBar;
    public QuickPlaceOrderView quickOrderView;
    public StockDynaView dynaView;

    public Stock stock;
    public StockDetail stockDetail;

    public AppBarLayout appBarLayout;
    public TabLayoutPageManager pageManager;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public FrameLayout chartContainer;
    public TabLayout chartTabLayout;

    public ActionAdapter actionProvider;

    public KLineChartView klineChart;
    public TimeChartView timeChart2;

    public SmartRefreshLayout refreshLayout;
    public BaseTheme theme;
    public long lastQuoteTime;
    public long selectedTabPosition;
    public long lastTradeTime;

    public int dataPosition;
    public boolean isDealSelected;
    public boolean chartUpdateLocked = false;

    public TabLayout.Tab selectedTab;
    public TabLayout.Tab badgeTab;

    public int pendingTabIndex = -1;
    public boolean isShowingWarning = false;

    public ViewStub viewStub;
    public boolean stateFlag;
    public NewStockStepView newStockStepView;
    public View newStockStepContainer;
    public NewStockInterStepView newStockInterStepView;

    /**
     * The static helpers below take the fragment as an explicit argument, so the anonymous
     * listeners can reach it. The setters return the value they assign.
     */
    public static long setLastTradeTime(StockDetailsFragment fragment, long lastTradeTime) {
        fragment.lastTradeTime = lastTradeTime;
        return lastTradeTime;
    }

    public static long setSelectedTabPosition(StockDetailsFragment fragment, long position) {
        fragment.selectedTabPosition = position;
        return position;
    }

    public static long setLastQuoteTime(StockDetailsFragment fragment, long lastQuoteTime) {
        fragment.lastQuoteTime = lastQuoteTime;
        return lastQuoteTime;
    }

    public static void applyStock(StockDetailsFragment fragment, Stock stock) {
        fragment.applyStock(stock);
    }

    public static StockDetail setStockDetail(StockDetailsFragment fragment, StockDetail stockDetail) {
        fragment.stockDetail = stockDetail;
        return stockDetail;
    }

    public static void onDetailLoaded(StockDetailsFragment fragment, StockDetail detail) {
        fragment.onDetailLoaded(detail);
    }

    public static void applyChartData(StockDetailsFragment fragment, List list, Stock stock) {
        fragment.updateChartData(list, stock);
    }

    public static void loadDataByType(StockDetailsFragment fragment, Stock stock, int type) {
        fragment.loadBrokers(stock, type);
    }

    public static void showDetailInfo(StockDetailsFragment fragment, StockDetail detail) {
        fragment.showDetailInfo(detail);
    }

    public static void refreshDetail(StockDetailsFragment fragment, StockDetail detail) {
        fragment.refreshDetail(detail);
    }

    public static void handleTabText(StockDetailsFragment fragment, String text) {
        fragment.handleTabText(text);
    }

    public static void loadSubData(StockDetailsFragment fragment, Stock stock, int size) {
        fragment.updateMmpSize(stock, size);
    }

    public static void applyStockDetail(StockDetailsFragment fragment, StockDetail detail) {
        fragment.applyStockDetail(detail);
    }

    /**
     * Does nothing when the fragment is not enabled or the stock is null. The subscriptions run
     * inside a posted runnable, after the loading bar is shown and the time chart is cleared.
     */
    public final void loadStockData(final Stock newStock) {
        if (!isEnable() || newStock == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        if (timeChart2 != null) {timeChart2.cleanInvalidate();}
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Cancels the previous time-data request before subscribing, so only one time-data
                // subscription stays live per fragment. The new id is stored so the next call can
                // cancel it.
                getPageHolderOf(StockDetailsFragment.this).cancel((int) getLastUpdateTime(StockDetailsFragment.this));
                setTimeRequestId(StockDetailsFragment.this, getPageHolderOf(StockDetailsFragment.this).subscribeTimeData(newStock, null, new ReceiveListener<List<TimeData>>() {
                    @Override public void onReceive(int dataPosition, List<TimeData> obj) {
                        // The id delivered with the data replaces the stored one, so a later
                        // cancel targets the request that is actually delivering.
                        setTimeRequestId(StockDetailsFragment.this, dataPosition);
                        // Data can arrive after the fragment is disabled. The UI is only touched
                        // while it is still enabled, but the cancel check below still runs.
                        if (StockDetailsFragment.this.isEnable()) {
                            getProgressBar(StockDetailsFragment.this).setVisibility(View.GONE);
                            applyChartData(StockDetailsFragment.this, obj, getExtraIndicator(StockDetailsFragment.this));
                        }
                        // A stock that is not US, futures, HS or IPO gets no streaming without a
                        // realtime quote. The subscription is dropped after its first delivery,
                        // which leaves a one-time snapshot.
                        if (!newStock.isUsExchange() && !newStock.isFuExchange() &&!newStock.isHsExchange() && !newStock.isIpo() && !getDataRequestHolder(StockDetailsFragment.this).hasRealtimeQuote()) {
                            getPageHolderOf(StockDetailsFragment.this).cancel(dataPosition);
                        }
                    }
                }));
                // Tick data is requested only when the stock supports tick/depth for the current
                // realtime entitlement and the user setting shows ticks.
                if (newStock.hasTickMmp(getDataRequestHolder(StockDetailsFragment.this).hasRealtimeQuote()) && AppSettings.getInstance().showTick()) {
                    getPageHolderOf(StockDetailsFragment.this).subscribeTicks(0, newStock, 0L, new ReceiveListener<List<Tick>>() {
                        @Override public void onReceive(int dataPosition, List<Tick> obj) {
                            // Cancelled on first receipt, so this is a single fetch of ticks
                            // rather than a stream.
                            getPageHolderOf(StockDetailsFragment.this).cancel(dataPosition);
                            if (StockDetailsFragment.this.isEnable()) {
                                getTickView(StockDetailsFragment.this).updateTickNewData(obj, getCurrentStock(StockDetailsFragment.this).getDecimalBitNum());
                                applyChartData(StockDetailsFragment.this, obj, getCurrentStock(StockDetailsFragment.this));
                            }
                        }
                    });
                }
                // Depth level count per market, checked in this order: HS or CME gives 5, futures
                // 1, US 1 only when the US quote type is "2", HK IPO 5, HK derivative with
                // realtime 1, other HK 10. Any other market requests no depth.
                if (newStock.hasTickMmp(getDataRequestHolder(StockDetailsFragment.this).hasRealtimeQuote()) && AppSettings.getInstance().showTick()) {
                    if (newStock.isHsExchange() || getCurrentStock(StockDetailsFragment.this).isCME()) {
                        loadSubData(StockDetailsFragment.this, newStock, 5);
                    } else if (getCurrentStock(StockDetailsFragment.this).isFuExchange()) {
                        loadSubData(StockDetailsFragment.this, newStock, 1);
                    } else if (newStock.isUsExchange()) {
                        if (TextUtils.equals(getDataRequestHolder(StockDetailsFragment.this).getUsQuoteType(), "2")){
                            loadSubData(StockDetailsFragment.this, newStock, 1);
                         }
                    } else if (newStock.isHkExchange() && newStock.isIpo()) {
                        loadSubData(StockDetailsFragment.this, newStock, 5);
                    } else {
                        if (newStock.isHkExchange()) {
                            if (newStock.isDerivative() && getDataRequestHolder(StockDetailsFragment.this).hasRealtimeQuote()) {
                                loadSubData(StockDetailsFragment.this, newStock, 1);
                            } else {
                                loadSubData(StockDetailsFragment.this, newStock, 10);
                            }
                        }
                    }
                }
                // Broker data follows the same realtime gate and is loaded for the currently
                // selected tab index.
                if (newStock.hasBroker(getDataRequestHolder(StockDetailsFragment.this).hasRealtimeQuote())) {
                    loadDataByType(StockDetailsFragment.this, newStock, getTabIndex(StockDetailsFragment.this));
                }
            }
        });
    }


    /**
     * Builds the lower tab pager once. isDealSelected is set at the end, so later calls only take
     * the null check and return. The first matching branch decides the tab set, so the order of
     * the checks matters: a derivative is matched before any market test, and an IPO only once
     * US/HK is known.
     */
    public final void refreshWithStock(Stock newStock) {
        if (newStock == null) {
            return;
        }
        if (!isDealSelected) {
            pageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);
            pageManager.clear();
            // The discussion tab is created once and reused in every branch. The listener below
            // clears its badge when position 3 is selected.
            selectedTab = tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3g));
            // Derivative: capital, discussion, news, report.
            if (newStock.isDerivative()) {
                Bundle dealBundle = new Bundle();
                dealBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3l)),
                                   StockCapitalFragment.class, dealBundle, false);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

                Bundle newsBundle = new Bundle();
                newsBundle.putString("title", getString(R.string.b3v));
                newsBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3v)),
                                   StockNewsFragment.class, newsBundle, false);

                Bundle reportBundle = new Bundle();
                reportBundle.putString("title", getString(R.string.b40));
                reportBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3x)),
                                   StockReportFragment.class, reportBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

            } else if (newStock.isFuExchange()) {
                Bundle infoBundle = new Bundle();
                infoBundle.putString("title", getString(R.string.b3f));
                infoBundle.putParcelable("stock", newStock);
                infoBundle.putString("web_url", String.format(UrlBuilder.buildMobileUrl("app-h5/module/stock_contract_info.html?symbol=%s&exchange=%s"), newStock.getSymbol(), newStock.getExchange()));
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3f)),
                                   StockInfoFuFragment.class, infoBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

            } else if (newStock.isPlate()) {
                Bundle rankBundle = new Bundle();
                rankBundle.putString("title", getString(R.string.b3c));
                rankBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3c)),
                                   StockPlateRankFragment.class, rankBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);
            } else if (newStock.isIndex()) {
                Bundle newsBundle = new Bundle();
                newsBundle.putString("title", getString(R.string.b3v));
                newsBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3v)),
                                   StockNewsFragment.class, newsBundle, false);
                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

                Bundle bundleRelate = new Bundle();
                bundleRelate.putString("title", getString(R.string.b44));
                bundleRelate.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b44)),
                                   StockRelateFragment.class, bundleRelate, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

            } else if (!newStock.isUsExchange() && !newStock.isHkExchange()) {
                Bundle newsBundle = new Bundle();
                newsBundle.putString("title", getString(R.string.b3v));
                newsBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3v)),
                                   StockNewsFragment.class, newsBundle, false);
                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);
                Bundle reportBundle = new Bundle();
                reportBundle.putString("title", getString(R.string.b40));
                reportBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3x)),
                                   StockReportFragment.class, reportBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else if (newStock.isIpo()) {
                Bundle ipoBundle = new Bundle();
                ipoBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az)
                                       .setText(getString(R.string.b3i)),
                                   StockIpoFragment.class, ipoBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);
            } else {
                Bundle dealBundle = new Bundle();
                dealBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3l)),
                                   StockCapitalFragment.class, dealBundle, false);

                Bundle commentBundle = new Bundle();
                commentBundle.putString("title", getString(R.string.b3g));
                commentBundle.putParcelable("stock", newStock);
                pageManager.addTab(tabLayout.getTabCount(),
                                   selectedTab,
                                   StockDiscussionFragment.class, commentBundle, false);

                // The ETF flag is read from the stock field, not from newStock. With flag 0, news,
                // report and a finance web tab are added. badgeTab is only assigned in this
                // branch, so it stays null elsewhere.
                if (stock.getIsEtf() == 0) {
                    Bundle newsBundle2 = new Bundle();
                    newsBundle2.putString("title", getString(R.string.b3v));
                    newsBundle2.putParcelable("stock", newStock);
                    pageManager.addTab(tabLayout.getTabCount(),
                                       tabLayout.newTab().setCustomView(R.layout.az)
                                           .setText(getString(R.string.b3v)),
                                       StockNewsFragment.class, newsBundle2, false);

                    Bundle reportBundle2 = new Bundle();
                    reportBundle2.putString("title", getString(R.string.b40));
                    reportBundle2.putParcelable("stock", newStock);
                    pageManager.addTab(tabLayout.getTabCount(),
                                       tabLayout.newTab().setCustomView(R.layout.az)
                                           .setText(getString(R.string.b3x)),
                                       StockReportFragment.class, reportBundle2, false);

                    Bundle financeBundle = new Bundle();
                    financeBundle.putString("web_title", getString(R.string.b3h));
                    financeBundle.putParcelable("stock", newStock);
                    financeBundle.putString("web_url", String.format(UrlBuilder.buildMobileUrl("app-h5/module/finance.html?market=%s&symbol=%s"), newStock.getExchange(), newStock.getSymbol()));
                    badgeTab = tabLayout.newTab().setCustomView(R.layout.az)
                        .setText(getString(R.string.b3h));
                    pageManager.addTab(tabLayout.getTabCount(),
                                       badgeTab,
                                       StockFinanceFragment.class, financeBundle, false);
                }

                Bundle infoBundle = new Bundle();
                infoBundle.putString("title", getString(R.string.b3y));
                infoBundle.putParcelable("stock", newStock);
                // The info page path is chosen from the ETF flag as text, for example "0" or "1".
                // Exchange and symbol are then filled into its two placeholders, in that order.
                infoBundle.putString("web_url", String.format(UrlBuilder.buildMobileUrl(UrlBuilder.getStockInfoPagePath("" + newStock.getIsEtf())), newStock.getExchange(), newStock.getSymbol()));
                pageManager.addTab(tabLayout.getTabCount(),
                                   tabLayout.newTab().setCustomView(R.layout.az).setText(getString(R.string.b3y)),
                                   stock.getIsEtf() == 1 ? StockInfoEtfFragment.class : StockInfoFragment.class,
                                   infoBundle, false);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            // Starts on tab 1 while the warning is shown, otherwise on the stored dataPosition.
            pageManager.setCurrentTab(isShowingWarning ? 1 : dataPosition);
            // 设置TAB点击监听
            pageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
                @Override
                public void onSelected(int position) {
                    // Selection callbacks can arrive after teardown, so the UI and state are only
                    // changed while the fragment is enabled.
                    if (isEnable()) {
                        // The top-right text is shown only on tab 0, and only when it carries a
                        // tag.
                        if (getRightTopText(StockDetailsFragment.this).getTag() != null) {
                            getRightTopText(StockDetailsFragment.this).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                        }
                        // Selecting position 1 clears the chart tab badge. Position 3 clears the
                        // discussion tab badge. Each check first confirms the tab and its custom
                        // view exist.
                        if (position == 1 && getChartTab(StockDetailsFragment.this) != null && getChartTab(StockDetailsFragment.this).getCustomView() != null) {
                            ((BadgeTextView) getChartTab(StockDetailsFragment.this).getCustomView().findViewById(android.R.id.text1)).setBadgeShown(false);
                        }
                        if (position == 3 && (getSelectedTab(StockDetailsFragment.this) != null &&
                                              getSelectedTab(StockDetailsFragment.this).getCustomView() != null)) {
                            ((BadgeTextView) getSelectedTab(StockDetailsFragment.this).getCustomView().findViewById(android.R.id.text1)).setBadgeShown(false);
                        }
                        setDiscussionVisible(StockDetailsFragment.this, true);
                        setSelectedTabPosition(StockDetailsFragment.this, position);
                    }
                }

                @Override public void onTabSelectedText(CharSequence text) {
                    // The selected tab text is stored as the stock key and sent with the analytics
                    // click event, prefixed "tab-".
                    setStockKey(StockDetailsFragment.this, text.toString());
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                                                EventProperties.stockEventOptionalComponentProperties("tab-" + text,
                                                                                                      newStock, "分析数据"));
                }
            });

            // Marks the tabs as built so later refreshes do not rebuild them.
            isDealSelected = true;
        }
    }

    /**
     * 美股且图表首个Tab处于选中时，按其标题返回 -1 或 1，否则返回 0
     */
    public final int getSelectedTradeMode() {
        if(stock.isUsExchange()){
            // Assumes the chart tab layout has at least one tab. Only the first tab's selection
            // and title matter here.
            TabLayout.Tab first = chartTabLayout.getTabAt(0);
            if (first.isSelected() && (TextUtils.equals(first.getText(), getString(R.string.b36)) || TextUtils.equals(first.getText(), getString(R.string.b34)))) {
                if (TextUtils.equals(first.getText(), getString(R.string.b36))) {
                    return -1;
                }
                return 1;
            }
        }
        return 0;
    }

    /**
     * Selects a chart tab by title. Does nothing when disabled or before the chart tabs exist. An
     * empty title falls back to the default tab titled a8w. A title matching neither list leaves
     * the selection unchanged.
     */
    public void selectTabByTitle(String title) {
        if (!isEnable() || chartTabLayout == null) {
            return;
        }
        if(TextUtils.isEmpty(title)) {
            for (int i = 0; i < chartTabLayout.getTabCount(); i++) {
                if (TextUtils.equals(getString(R.string.a8w), chartTabLayout.getTabAt(i).getText())) {
                    chartTabLayout.getTabAt(i).select();
                    break;
                }
            }
        } else if (TextUtils.equals(title, getString(R.string.b36)) || TextUtils.equals(title, getString(R.string.b34))){
            chartTabLayout.getTabAt(0).select();
        } else if (Arrays.asList(getResources().getStringArray(R.array.a8)).contains(title)) {
            for (int i = 0; i < chartTabLayout.getTabCount(); i++) {
                if (TextUtils.equals(title, chartTabLayout.getTabAt(i).getText())) {
                    chartTabLayout.getTabAt(i).select();
                    break;
                }
            }
        } else {
            // Titles in the aa array are not their own tabs. The last tab is relabelled with the
            // chosen title and selected, and the action adapter gets that title's index in the
            // array.
            List<String> moreTitles = Arrays.asList(getResources().getStringArray(R.array.aa));
            if(moreTitles.contains(title)) {
                pendingTabIndex = 0;
                actionProvider.singleSelected(moreTitles.indexOf(title));
                chartTabLayout.getTabAt(chartTabLayout.getTabCount() - 1).setText(title);
                chartTabLayout.getTabAt(chartTabLayout.getTabCount() - 1).select();
            }
        }
    }

    /**
     * Opens the quick order panel for the current stock. "B" picks one label of each pair and any
     * other value picks the other. Futures and non-futures log different label pairs.
     */
    public final void onQuickOrderClicked(String orderType) {
        quickOrderView.setOrderPanel(stock, orderType);
        if (stock.isFuExchange()) {
            AnalyticsTracker.getInstance().track("NativeAppClick",
                                                 EventProperties.eventTitleComponentStockProperties("\u4e2a\u80a1\u9875", TextUtils.equals("B", orderType) ? "\u505a\u591a" : "\u505a\u7a7a", "\u5feb\u6377\u4ea4\u6613\u5165\u53e3", stock));
        } else {
            AnalyticsTracker.getInstance().track("NativeAppClick",
                                                 EventProperties.eventTitleComponentStockProperties("\u4e2a\u80a1\u9875", TextUtils.equals("B", orderType) ? "\u4e70\u5165" : "\u5356\u51fa", "\u5feb\u6377\u4ea4\u6613\u5165\u53e3", stock));
        }
    }

    /**
     * True only when the discussion tab is current, its list is not empty, and either the offset
     * is past 150dp or the whole app bar scrolls less than 150dp. At density 3, 150dp is 450px, so
     * an offset of -451 qualifies. Returns false without a context.
     */
    public final boolean isTabScrollBlocked(int verticalOffset) {
        if (getContext() != null) {
            boolean isDiscussion = pageManager != null && pageManager.getCurrentTab() instanceof StockDiscussionFragment;
            boolean scrolled = Math.abs(verticalOffset) > DensityUtils.dpToPx(getContext(), 150.0F) || appBarLayout.getTotalScrollRange() < DensityUtils.dpToPx(getContext(), 150.0F);
            // When the current tab is not discussion, empty is true, which keeps the cast from
            // running on another fragment type.
            boolean empty = !isDiscussion || ((StockDiscussionFragment)pageManager.getCurrentTab()).isListEmpty();
            return scrolled && isDiscussion && !empty;
        }
        return false;
    }

    /**
     * Ignores a null stock. The rate is shown signed and grouped with 2 decimals plus "%", in the
     * theme colour for that rate's sign.
     */
    public final void updateQuoteRate(Stock stock) {
        if (stock == null) {
            return;
        }
        dynaView.updateQuoteBoardRate(NumberFormatter.formatSignedGrouped(stock.getRate(), 2) + "%", theme.getQuoteTextColor(stock.getRate()));
        BaseFragment baseFragment = (BaseFragment) pageManager.getCurrentTab();
        // The rate is forwarded only when the current tab is an enabled StockInfoFragment.
        if (baseFragment instanceof StockInfoFragment && baseFragment.isEnable()) {
            StockInfoFragment infoFragment = (StockInfoFragment) baseFragment;
            infoFragment.showRate(stock.getRate());
        }
    }

}
