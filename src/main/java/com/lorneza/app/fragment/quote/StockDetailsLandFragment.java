/*
 * Shows one stock in landscape as a full-screen chart screen: a quote header, a tab strip that
 * switches between the intraday, five-day, extended-session and K-line charts, a side panel with
 * ticks or an order book, and indicator lists. Setup runs in a fixed order. onCreate reads the
 * stock and the last tab text from the arguments and creates one QuoteSubscriber.
 * onActivityCreated builds the views and tabs, and onStart registers the subscriber and calls
 * initData. initData starts the quote streams and restores the saved tab, whose listener reaches
 * updateTabSelection, which shows the chart views for that tab and calls its loader. All loaders
 * share the subscription-id fields, curTabText, klineOffset, marketType and the indicator fields,
 * and each replaces the previous subscription before opening a new one.
 */
package com.lorneza.app.fragment.quote;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.core.AppSettings;
import app.format.NumberFormatter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.ActionTextAdapter;
import app.ui.adapter.ChartOptionAdapter;
import app.ui.adapter.DealAdapter;
import app.ui.adapter.ExDividendAdapter;
import app.ui.adapter.LabelAdapter;
import app.ui.adapter.MmpTypedAdapter;
import app.ui.adapter.StockActionAdapter;
import app.ui.adapter.TickAdapter;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.FloatMessengerManager;
import app.util.ThemeBackgrounds;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.ChartOption;
import com.lorneza.app.stock.model.DataType;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * As the ConnectionListener passed to the subscriber in onStart, the fragment resumes the
 * subscriber when the quote connection comes back; onStop detaches it so no callback reaches a
 * stopped fragment.
 */
@NBSInstrumented
public class StockDetailsLandFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Toggled by drawerButton, closed by onStockChanged once a new stock has been applied, and
     * closed by onBackPressed before any other back handling.
     */
    public DrawerLayout drawer;
    /**
     * Added as a lifecycle observer of the view lifecycle in findViews and removed again in
     * onDestroyView, so it follows only the current view's lifecycle.
     */
    public NetworkStatusNoticeView networkStatusView;

    /**
     * Instrument shown by every view. Quote callbacks pass their own Stock objects to
     * updateQuoteView and refreshExtendedPrice, but tab logic, formatting digits and exchange
     * checks read this field, so it must be set before any other step of onStockChanged.
     */
    public Stock stock;
    public BaseTheme theme;
    /**
     * Market type passed to the K-line requests: onCreate picks 1 for plates, indexes and stocks
     * outside the US and HK exchanges, and 0 otherwise; the period list sets 0, 1 or 2 by
     * position, and 2 also turns off the cost line in loadKLine.
     */
    public int marketType;
    public AccountManager userSession;
    public RxApiRequest apiRequest;
    /**
     * One subscriber per fragment, keyed by the fragment tag plus the stock's code and market.
     * Every streaming request goes through it, and it is destroyed and unregistered in onStop.
     */
    public QuoteSubscriber dataManager;
    /**
     * Position of minIndicator in the time indicator list, set by updateTabSelection as VOL 0,
     * MACD 1, KDJ 2 and any other type 3.
     */
    public int timeIndicatorIndex;
    /**
     * Holds the K-line period type passed to loadKLine, a DataType type or a parsed Action type.
     * loadMoreKLine, setKLineData and showKLineInfo read it later, and values below 10 make the
     * chart draw times.
     */
    public int klineOffset;
    /**
     * Subscription id shared by the intraday, five-day, extended-session and K-line requests. Each
     * of those loaders unsubscribes this id before it requests, so opening one chart ends the
     * stream of the chart shown before it.
     */
    public long timeCursor;
    /**
     * Id of the order-book subscription from requestLevel2; loadTimeData unsubscribes it before
     * asking again.
     */
    public long tickCursor;
    /**
     * Holds the id of the newer-tick subscription opened by loadNewerTicks; the name does not
     * match that use.
     */
    public long klineCursor;
    /**
     * Text of the tab selected in the tick panel's own tab strip. Loading older ticks happens only
     * while it equals the b43 string, and scrollToPosition does nothing while it is the b43 or b3n
     * string.
     */
    public String selectedTabText;
    /**
     * Set once the user drags the tick list, so updateOrderBook stops moving the list; a call to
     * scrollToPosition with resetScroll true, made when the panel tab changes, clears it.
     */
    public boolean scrollLocked;
    /**
     * Makes the next reselection of a tab apply that tab through updateTabSelection, even when the
     * tab was already selected. onStockChanged and onStop set it; the reselect handler and
     * onDestroyView clear it.
     */
    public boolean tabChanging;

    /**
     * Text of the tab last applied by updateTabSelection. It comes from the arguments, is saved to
     * the session in onPause, is used to select the tab again after rebuilds or dismissed popups,
     * and routes indicator and deal clicks to the right chart.
     */
    public String curTabText;
    /**
     * Indicator drawn under the time charts; loaded from AppSettings in onCreate, replaced and
     * saved by the time indicator list.
     */
    public IndicatorType minIndicator;
    /**
     * Written with the indicator position when the five-day tab is applied or its indicator is
     * clicked.
     */
    public int klineIndicatorIndex;
    /**
     * Main and sub K-line indicators. Their enum names are matched against the label strings in
     * setupIndicatorAdapters, and the indicator lists set them with IndicatorType.valueOf on the
     * clicked label.
     */
    public IndicatorType klineUpIndicator;
    public IndicatorType klineDownIndicator;

    public TextView titleText;
    public ImageView drawerButton;
    public TextView priceText;
    public TextView changeText;
    public TextView rateText;
    public TextView volumeText;
    public TextView timeText;
    public ImageView backButton;

    public LinearLayout chartSettingsLayout;
    /**
     * Created the first time a line or candle option is opened in the chart-settings popup, then
     * reused by later popups.
     */
    public ActionAdapter chartTypeAdapter;
    public TabLayout tabLayout;
    /**
     * Choices for the popup of the last tab. The type strings "5" to "9" are parsed into K-line
     * periods when that tab is applied.
     */
    public ActionAdapter periodOptionAdapter;
    /**
     * Time indicator list built by setupTimeIndicatorList; the null checks in updateTabSelection
     * skip its selection until it exists.
     */
    public ActionTextAdapter timeIndicatorAdapter;
    public ListView periodListView;
    /**
     * Three labels whose positions 0, 1 and 2 become marketType when clicked.
     */
    public LabelAdapter timePeriodAdapter;
    public ListView mainIndicatorListView;
    public LabelAdapter mainIndicatorAdapter;
    public ListView subIndicatorListView;
    public LabelAdapter subIndicatorAdapter;

    /**
     * The three time charts: timeChart draws the extended sessions, secondTimeChart the intraday
     * tab and multiDayChart the five-day tab. updateTabSelection shows one by its view id.
     */
    public TimeChartView timeChart;
    public TimeChartView secondTimeChart;
    public TimeChartViewMultiDay multiDayChart;
    public ListView timeIndicatorListView;
    /**
     * Kept so setupTabs and onDestroyView can remove it; otherwise each rebuild would add one more
     * listener and handle each tab event again.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Two options for the extended tab. Index 0 is the b36 text and index 1 the b34 text, matching
     * the indexes setupTabs selects from the quote status.
     */
    public StockActionAdapter tabOptionAdapter;
    /**
     * Holds the tick panel inflated by setupTickContainer; it stays empty when the stock has no
     * tick data or the setting is off.
     */
    public FrameLayout tickContainer;
    public TickAdapter tickAdapter;
    /**
     * Rows for the order-book view, filled by updateOrderBook with sells reversed, a zero
     * separator and then buys.
     */
    public MmpTypedAdapter orderBookAdapter;
    /**
     * Header of the tick list; its ig child is a loading mark shown while older ticks are loading.
     */
    public View tickHeaderView;
    public ListView tickListView;
    /**
     * These four texts exist only when setupQuoteColors has run on the one-row layout;
     * updateOrderBook writes them only for the same markets.
     */
    public TextView buyPriceText;
    public TextView buyVolumeText;
    public TextView sellPriceText;
    public TextView sellVolumeText;
    public KLineChartView kLineChart;
    /**
     * Shown by each chart loader and hidden when its first result arrives while the fragment is
     * enabled.
     */
    public ProgressBar loadingView;

    /**
     * Shown only while the user drags a time chart, through the isMove callbacks.
     */
    public LinearLayout timeInfoLayout;
    public TextView timeInfoTimeText;
    public TextView timeInfoPriceText;
    public TextView timeInfoChangeText;
    public TextView timeInfoRateText;
    public TextView timeInfoVolumeText;
    public TextView timeInfoAvgPriceText;
    public LinearLayout dealsLayout;
    public TextView dealTimeText;
    public TextView dealPriceText;
    public TextView dealSideText;
    public TextView dealQtyText;
    public TextView dealCountText;

    /**
     * Shown only while the user drags the K-line chart, through transferData.
     */
    public LinearLayout klineInfoLayout;
    public LinearLayout klineDealsLayout;
    public TextView klineDateText;
    public TextView klineOpenText;
    public TextView klineCloseText;
    public TextView klineHighText;
    public TextView klineLowText;
    public TextView klineChangeRateText;
    public TextView klineChangeText;
    public TextView klineVolumeText;
    public TextView klineTurnoverRateText;
    public TextView klineDealTimeText;
    public TextView klineDealPriceText;
    public TextView klineDealBsText;
    public TextView klineDealQtyText;
    public TextView klineDealCountText;

    /**
     * Applies a newly picked stock, and the order of steps matters. The tick panel and tabs are
     * rebuilt because their layout depends on the exchange, views are wired again, and streams are
     * restarted. tabChanging is raised before the saved tab is selected, so that tab is applied
     * even if it is already the selected one.
     */
    public void onStockChanged(Stock newStock) {
        this.stock = newStock;
        setupTickContainer(tickContainer);
        setupTabs();
        initViews(null);
        requestDividends(newStock);
        requestDeals(this.stock);
        loadStockDetail(newStock);
        tabChanging = true;
        restoreTabSelection();
        setupIndicatorAdapters();
        drawer.closeDrawer(Gravity.LEFT);
    }

    /**
     * curTabText is null on a first start without that argument, and selectTabByName then picks
     * tab 0.
     */
    public final void restoreTabSelection() {
        selectTabByName(curTabText);
    }

    /**
     * The first option's label names the chart style that is not drawn now, read from the
     * line-chart setting; icon 0 on the second option means it has no icon. The click handler in
     * initViews matches these labels by text.
     */
    public final ChartOptionAdapter createChartOptionAdapter() {
        ChartOptionAdapter adapter = new ChartOptionAdapter(getContext());
        List<ChartOption> options = new ArrayList<>();
        options.add(new ChartOption(R.mipmap.b0,
                getString(AppSettings.getInstance().showKlineLineChar()
                        ? R.string.a8g
                        : R.string.a8f)));
        options.add(new ChartOption(0, getString(R.string.a8e)));
        adapter.clearAddAll(options);
        return adapter;
    }

    /**
     * The type ids "1" and "2" are not what gets stored: the click handler picks the saved value,
     * "1" or "4", by comparing the clicked label.
     */
    public final ActionAdapter createChartTypeAdapter() {
        ActionAdapter typeAdapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("1", getString(R.string.a8f)));
        actions.add(new Action("2", getString(R.string.a8g)));
        typeAdapter.clearAddAll(actions);
        return typeAdapter;
    }

    /**
     * All five types parse to periods below 10, so K-lines loaded from this popup always draw
     * times in setKLineData.
     */
    public final ActionAdapter createPeriodAdapter() {
        ActionAdapter periodAdapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("5", getString(R.string.a8p)));
        actions.add(new Action("6", getString(R.string.a8t)));
        actions.add(new Action("7", getString(R.string.a8k)));
        actions.add(new Action("8", getString(R.string.a8m)));
        actions.add(new Action("9", getString(R.string.a8o)));
        periodAdapter.clearAddAll(actions);
        return periodAdapter;
    }

    // -1: pre-market tab selected, 1: post-market tab selected, 0: otherwise
    public final int getExtendedSession() {
        // Only US stocks get the extended tab, and only at index 0. A US stock whose tab 0 is not
        // selected, or carries another text, also yields 0, which callers treat as no extended
        // session.
        if (stock.isUsExchange()) {
            TabLayout.Tab preTab = tabLayout.getTabAt(0);
            if (preTab.isSelected() && (
                    TextUtils.equals(preTab.getText(), getString(R.string.b36))
                            || TextUtils.equals(preTab.getText(), getString(R.string.b34)))) {
                return TextUtils.equals(preTab.getText(), getString(R.string.b36)) ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Gets the current stock so its rows can depend on it; setupTabs later marks one row from the
     * quote status.
     */
    public final StockActionAdapter createTabOptionAdapter() {
        StockActionAdapter optionAdapter = new StockActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("1", getString(R.string.b36)));
        actions.add(new Action("2", getString(R.string.b34)));
        optionAdapter.clearAddAll(actions);
        optionAdapter.setStock(stock);
        return optionAdapter;
    }

    /**
     * Rebuilds the whole strip. Ten fixed tabs carry DataType tags: -1 and -2 for the two time
     * charts, 10, 11, 12 and 15 and then 1, 3 and 4 for K-line periods, and 0 for the last tab,
     * which opens a period popup. Tabs are added unselected, so nothing loads until a selection is
     * restored.
     */
    public final void setupTabs() {
        tabLayout.removeAllTabs();
        List<DataType> dataTypes = new ArrayList<>();
        dataTypes.add(new DataType(getString(R.string.a8w), -1));
        dataTypes.add(new DataType(getString(R.string.a8r), -2));
        dataTypes.add(new DataType(getString(R.string.a8u), 10));
        dataTypes.add(new DataType(getString(R.string.a91), 11));
        dataTypes.add(new DataType(getString(R.string.a8y), 12));
        dataTypes.add(new DataType(getString(R.string.a92), 15));
        dataTypes.add(new DataType(getString(R.string.a8n), 1));
        dataTypes.add(new DataType(getString(R.string.a8s), 3));
        dataTypes.add(new DataType(getString(R.string.a8l), 4));
        dataTypes.add(new DataType(getString(R.string.a8z), 0));

        for (int index = 0; index < dataTypes.size(); index++) {
            DataType dataType = dataTypes.get(index);
            // The last tab gets its own layout with the wc child made visible; the onTabSelected
            // handler treats the last index as this tab.
            if (TextUtils.equals(dataType.getName(), getString(R.string.a8z))) {
                View tabView = LayoutInflater.from(getContext())
                        .inflate(R.layout.pa, null);
                tabView.findViewById(R.id.wc).setVisibility(View.VISIBLE);
                TabLayout.Tab tab = tabLayout.newTab()
                        .setCustomView(tabView)
                        .setText(dataType.getName());
                tab.setTag(dataType);
                tabLayout.addTab(tab, false);
            } else {
                TabLayout.Tab tab = tabLayout.newTab()
                        .setCustomView(R.layout.ax)
                        .setText(dataType.getName());
                tab.setTag(dataType);
                tabLayout.addTab(tab, false);
            }
        }
        // For US stocks that are not plates or indexes, an extended tab with type -3 goes in at
        // index 0 and pushes every other tab one place right. Quote status 12 labels it with the
        // b36 text and marks option 0; any other status uses the b34 text and option 1.
        if (stock.isUsExchange() && !stock.isPlate() && !stock.isIndex()) {
            DataType preDataType;
            if (stock.getQuoteStatus() == 12) {
                preDataType = new DataType(getString(R.string.b36), -3);
                tabOptionAdapter.singleSelected(0);
            } else {
                preDataType = new DataType(getString(R.string.b34), -3);
                tabOptionAdapter.singleSelected(1);
            }
            View tabView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pb, null);
            tabView.findViewById(R.id.wc).setVisibility(View.VISIBLE);
            TabLayout.Tab preTab = tabLayout.newTab()
                    .setCustomView(tabView)
                    .setText(preDataType.getName());
            preTab.setTag(preDataType);
            tabLayout.addTab(preTab, 0, false);
        }
        // Removing the old listener first keeps repeated setupTabs calls, as from onStockChanged,
        // from stacking duplicate handlers.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        this.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, " onTabReselected land :" + tab.getPosition() + " , tab:" + tab.getText());
                if (StockDetailsLandFragment.this.tabChanging) {
                    updateTabSelection(tab.getPosition(), tab);
                    tabChanging = false;
                } else {
                    if (tab.getPosition() == tabLayout.getTabCount() - 1
                            || TextUtils.equals(tab.getText(), getString(R.string.b36))
                            || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                        this.onTabSelected(tab);
                    }
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabSelected " + tab.getPosition() + " , tab:" + tab.getText());
                // The last tab opens a popup of periods under its tab view; tabLayout's first
                // child is the strip that holds one view per tab. A choice sets the tab's text and
                // tag to the chosen Action, so updateTabSelection takes the K-line branch and
                // parses that Action's type.
                if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                    CommonPopupWindow.build(StockDetailsLandFragment.this.getContext(),
                            StockDetailsLandFragment.this.getResources().getDimensionPixelSize(R.dimen.iw),
                            periodOptionAdapter,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int index) {
                                    periodOptionAdapter.singleSelected(index);
                                    tabLayout.getTabAt(tab.getPosition()).setText(periodOptionAdapter.getItem(index).getName());
                                    tab.setTag(periodOptionAdapter.getItem(index));
                                    updateTabSelection(tab.getPosition(), tab);
                                }
                            }, new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Closing the popup with no period chosen selects the
                                    // previously applied tab again by curTabText, so the strip
                                    // does not stay on a tab whose chart never loaded.
                                    if (StockDetailsLandFragment.this.isEnable()
                                            && periodOptionAdapter.getSelectedAction() == null) {
                                        selectTabByName(curTabText);
                                    }
                                }
                            }).showAsDropDown(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                } else {
                    if (TextUtils.equals(tab.getText(), getString(R.string.b36))
                            || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                        // The popup is wider or narrower depending on whether the quote status is
                        // 4 or 13.
                        int popupWidth = stock.getQuoteStatus() != 4
                                && stock.getQuoteStatus() != 13
                                ? StockDetailsLandFragment.this.getResources().getDimensionPixelSize(R.dimen.iv)
                                : StockDetailsLandFragment.this.getResources().getDimensionPixelSize(R.dimen.iu);
                        CommonPopupWindow.build(StockDetailsLandFragment.this.getContext(),
                                popupWidth,
                                tabOptionAdapter,
                                new CommonPopupWindow.OnActionListener() {
                                    @Override
                                    public void onClick(int index) {
                                        // Only the label changes; the tag stays the DataType with
                                        // type -3, and the label alone tells updateTabSelection
                                        // and getExtendedSession which session to use.
                                        tabOptionAdapter.singleSelected(index);
                                        tabLayout.getTabAt(tab.getPosition()).setText(tabOptionAdapter.getItem(index).getName());
                                        updateTabSelection(tab.getPosition(), tab);
                                    }
                                }, new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // With no option marked, the previous tab is selected
                                        // again. With an option marked, which setupTabs always
                                        // leaves, and a previous tab that was not extended, the
                                        // tab is applied on dismiss. So tapping the extended tab
                                        // and closing the popup still opens the extended chart for
                                        // the marked option, and a click already handled is not
                                        // applied twice.
                                        if (StockDetailsLandFragment.this.isEnable()) {
                                            if (tabOptionAdapter.getSelectedAction() == null) {
                                                selectTabByName(curTabText);
                                            } else {
                                                if (!TextUtils.equals(curTabText, getString(R.string.b36))
                                                        && !TextUtils.equals(curTabText, getString(R.string.b34))) {
                                                    updateTabSelection(tab.getPosition(), tab);
                                                }
                                            }
                                        }
                                    }
                                }).showAsDropDown(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                    } else {
                        updateTabSelection(tab.getPosition(), tab);
                    }
                    // Leaving the last tab puts its default label back and clears its period
                    // choice. The next popup then opens with nothing chosen, and closing it
                    // restores curTabText.
                    tabLayout.getTabAt(tabLayout.getTabCount() - 1).setText(getString(R.string.a8z));
                    periodOptionAdapter.clearSelect();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(this.tabSelectedListener);
    }

    /**
     * Routes a tab by its text to one of four view sets and loaders: extended session, intraday,
     * five-day, or any K-line period. It ends by storing the text in curTabText, which is not done
     * when the early isEnable check returns.
     */
    public final void updateTabSelection(int position, TabLayout.Tab tab) {
        if (!isEnable()) return;
        Log.d("updateTabSelect " + position);
        String tabText = String.valueOf(tab.getText());
        if (TextUtils.equals(tabText, getString(R.string.b36))
                || TextUtils.equals(tabText, getString(R.string.b34))) {
            // aek holds the three time charts and is shown here; aei, shown only in the K-line
            // branch, is hidden.
            findViewById(R.id.aek).setVisibility(View.VISIBLE);
            findViewById(R.id.hn).setVisibility(View.VISIBLE);
            findViewById(R.id.hl).setVisibility(View.GONE);
            findViewById(R.id.hm).setVisibility(View.GONE);
            // The tick panel is shown only when the stock has tick data for the user's HKEX
            // level-2 right and the tick setting is on.
            if (tickContainer != null) {
                final boolean isTickModel = stock.hasTickMmp(userSession.hasHkexLevel2())
                        && AppSettings.getInstance().showTick();
                tickContainer.setVisibility(isTickModel ? View.VISIBLE : View.GONE);
            }
            findViewById(R.id.aei).setVisibility(View.GONE);
            // Both calls read the session from tab 0's current text, which the popup click has
            // already set, so the chart and the one-row order book switch together.
            loadStaticTime(stock);
            updateExtendedOrders(stock);
            if (timeIndicatorAdapter != null) {
                // Same mapping as the time indicator list: VOL 0, MACD 1, KDJ 2, anything else 3.
                if (minIndicator == IndicatorType.VOL) {
                    timeIndicatorIndex = 0;
                } else if (minIndicator == IndicatorType.MACD) {
                    timeIndicatorIndex = 1;
                } else if (minIndicator == IndicatorType.KDJ) {
                    timeIndicatorIndex = 2;
                } else {
                    timeIndicatorIndex = 3;
                }
                timeIndicatorAdapter.singleSelected(timeIndicatorIndex);
            }
        } else if (TextUtils.equals(tabText, getString(R.string.a8w))) {
            findViewById(R.id.aek).setVisibility(View.VISIBLE);
            findViewById(R.id.hn).setVisibility(View.GONE);
            findViewById(R.id.hl).setVisibility(View.VISIBLE);
            findViewById(R.id.hm).setVisibility(View.GONE);
            if (tickContainer != null) {
                final boolean isTickModel = stock.hasTickMmp(userSession.hasHkexLevel2())
                        && AppSettings.getInstance().showTick();
                tickContainer.setVisibility(isTickModel ? View.VISIBLE : View.GONE);
            }
            findViewById(R.id.aei).setVisibility(View.GONE);
            // Intraday data for the stored stock; loadTimeData also restarts the order-book and
            // tick streams when the panel is shown.
            loadTimeData(stock);
            if (timeIndicatorAdapter != null) {
                if (minIndicator == IndicatorType.VOL) {
                    timeIndicatorIndex = 0;
                } else if (minIndicator == IndicatorType.MACD) {
                    timeIndicatorIndex = 1;
                } else if (minIndicator == IndicatorType.KDJ) {
                    timeIndicatorIndex = 2;
                } else {
                    timeIndicatorIndex = 3;
                }
                timeIndicatorAdapter.singleSelected(timeIndicatorIndex);
            }
        } else if (TextUtils.equals(tabText, getString(R.string.a8r))) {
            findViewById(R.id.aek).setVisibility(View.VISIBLE);
            findViewById(R.id.hn).setVisibility(View.GONE);
            findViewById(R.id.hl).setVisibility(View.GONE);
            // The five-day tab always hides the tick panel.
            findViewById(R.id.hm).setVisibility(View.VISIBLE);
            findViewById(R.id.aei).setVisibility(View.GONE);
            if (tickContainer != null) {
                tickContainer.setVisibility(View.GONE);
            }
            loadMultiDayData(stock);
            // Uses the same time indicator list as the other time tabs, but stores the position in
            // klineIndicatorIndex.
            if (timeIndicatorAdapter != null) {
                if (minIndicator == IndicatorType.VOL) {
                    klineIndicatorIndex = 0;
                } else if (minIndicator == IndicatorType.MACD) {
                    klineIndicatorIndex = 1;
                } else if (minIndicator == IndicatorType.KDJ) {
                    klineIndicatorIndex = 2;
                } else {
                    klineIndicatorIndex = 3;
                }
                timeIndicatorAdapter.singleSelected(klineIndicatorIndex);
            }
        } else {
            findViewById(R.id.aek).setVisibility(View.GONE);
            findViewById(R.id.aei).setVisibility(View.VISIBLE);
            if (tickContainer != null) {
                tickContainer.setVisibility(View.GONE);
            }
            // Fixed tabs carry a DataType, tabs changed by the popup an Action. For example,
            // choosing the popup item of type "7" runs Integer.parseInt("7") and calls
            // loadKLine(7, marketType) with the current market type.
            if (tab.getTag() instanceof DataType) {
                loadKLine(((DataType) tab.getTag()).getType(), marketType);
            } else {
                int period = Integer.parseInt(((Action) tab.getTag()).getType());
                loadKLine(period, marketType);
            }
            // The market-type list is offered only for US and HK stocks that are neither plates
            // nor indexes, the same rule onCreate uses to leave marketType at 0.
            if ((stock.isUsExchange() || stock.isHkExchange()) && !stock.isPlate() && !stock.isIndex()) {
                periodListView.setVisibility(View.VISIBLE);
            } else {
                periodListView.setVisibility(View.GONE);
            }
        }
        curTabText = String.valueOf(tab.getText());
    }

    /**
     * An empty name and the extended-session names select tab 0, where setupTabs puts the
     * extended-session tab. Any name in array a_ jumps to index 1. Names in array a9 are matched
     * by label. Any other name leaves the selection unchanged.
     */
    public void selectTabByName(String targetText) {
        if (TextUtils.isEmpty(targetText)) {
            tabLayout.getTabAt(0).select();
        } else if (TextUtils.equals(targetText, getString(R.string.b36))
                || TextUtils.equals(targetText, getString(R.string.b34))) {
            tabLayout.getTabAt(0).select();
        } else if (Arrays.asList(getResources().getStringArray(R.array.a9)).contains(targetText)) {
            // Tabs are matched on their current text, so a name that no tab shows at the moment
            // selects nothing; the first match wins.
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                if (TextUtils.equals(targetText, tabLayout.getTabAt(index).getText())) {
                    tabLayout.getTabAt(index).select();
                    break;
                }
            }
        } else if (Arrays.asList(getResources().getStringArray(R.array.a_)).contains(targetText)) {
            tabLayout.getTabAt(1).select();
        }
    }

    /**
     * Builds a two-row book, one buy and one sell, from the fields of the extended session in tab
     * 0. Mode -1 reads the getPreMarket values and mode 1 the getPostMarket values. Each row's
     * change is its price minus that session's previous price, which updateOrderBook uses for
     * colour: a buy at 10.50 against 10.00 gives +0.50.
     */
    public final void updateExtendedOrders(Stock stock) {
        // Checks tick support on the fragment's stock but reads prices from the argument; the
        // callers pass that same object.
        if (!this.stock.hasTickMmp(userSession.hasHkexLevel2())
                || !AppSettings.getInstance().showTick()) {
            return;
        }
        final int mode = getExtendedSession();
        // With no extended tab selected there is no session to show, so the order book is left as
        // it is.
        if (mode == 0) return;
        List<Mmp> mmpList = new ArrayList<>();
        Mmp buyMmp = new Mmp();
        buyMmp.setBuy(true);
        buyMmp.setPrice(mode == -1
                ? stock.getPreMarketBuyPrice()
                : stock.getPostMarketBuyPrice());
        // Volumes are cut to whole numbers by the long cast, so 150.7 becomes 150.
        buyMmp.setVolume((long) (mode == -1
                ? stock.getPreMarketBuyVolume()
                : stock.getPostMarketBuyVolume()));
        buyMmp.setChange((mode == -1
                ? stock.getPreMarketBuyPrice()
                : stock.getPostMarketBuyPrice()) - (mode == -1
                ? stock.getPreMarketPrePrice()
                : stock.getPostMarketPrePrice()));
        mmpList.add(buyMmp);
        Mmp sellMmp = new Mmp();
        sellMmp.setBuy(false);
        sellMmp.setPrice(mode == -1
                ? stock.getPreMarketSellPrice()
                : stock.getPostMarketSellPrice());
        sellMmp.setVolume((long) (mode == -1
                ? stock.getPreMarketSellVolume()
                : stock.getPostMarketSellVolume()));
        sellMmp.setChange((mode == -1
                ? stock.getPreMarketSellPrice()
                : stock.getPostMarketSellPrice()) - (mode == -1
                ? stock.getPreMarketPrePrice()
                : stock.getPostMarketPrePrice()));
        mmpList.add(sellMmp);
        updateOrderBook(mmpList);
    }

    /**
     * Loads the intraday chart and, when the tick panel applies, restarts the order book and tick
     * list. The requests run inside postRunnable, after the loading mark is shown and the old
     * drawing is cleared.
     */
    public final void loadTimeData(final Stock stock) {
        if (!isEnable()) return;
        loadingView.setVisibility(View.VISIBLE);
        if (secondTimeChart != null) {
            secondTimeChart.cleanInvalidate();
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Ends whichever chart stream held the shared id before this request takes it
                // over.
                dataManager.unSubscribe((int) timeCursor);
                dataManager.requestMin(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int id, List<TimeData> timeDataList) {
                        timeCursor = id;
                        if (StockDetailsLandFragment.this.isEnable()) {
                            setTimeDataInstance(timeDataList);
                            loadingView.setVisibility(View.GONE);
                        }
                        // Except for US, futures, HS or IPO stocks or users with HKEX level 2, the
                        // stream is dropped after its first result, so no live updates come
                        // through this id.
                        if (!stock.isUsExchange()
                                && !stock.isFuExchange() && !stock.isHsExchange()
                                && !stock.isIpo() && !userSession.hasHkexLevel2()) {
                            dataManager.unSubscribe(id);
                        }
                    }
                });
                // Sets the order-book depth before subscribing: 5 for HS and CME, 1 for US and
                // futures, 5 for HK IPOs, 1 for HK derivatives with level 2 and 10 for other HK
                // stocks; other stocks keep their depth. The HK IPO check must come before the
                // general HK check.
                final boolean isTickModel = stock.hasTickMmp(userSession.hasHkexLevel2())
                        && AppSettings.getInstance().showTick();
                if (isTickModel) {
                    if (stock.hasTickMmp(userSession.hasHkexLevel2())) {
                        if (stock.isHsExchange() || StockDetailsLandFragment.this.stock.isCME()) {
                            stock.setMmpSize(5);
                        } else if (stock.isUsExchange() || StockDetailsLandFragment.this.stock.isFuExchange()) {
                            stock.setMmpSize(1);
                        } else if (stock.isHkExchange() && stock.isIpo()) {
                            stock.setMmpSize(5);
                        } else if (stock.isHkExchange()) {
                            if (stock.isDerivative() && userSession.hasHkexLevel2()) {
                                stock.setMmpSize(1);
                            } else {
                                stock.setMmpSize(10);
                            }
                        }
                    }
                    // Only one order-book stream stays live; its id replaces tickCursor on each
                    // result.
                    dataManager.unSubscribe((int) tickCursor);
                    dataManager.requestLevel2(stock, new ReceiveListener<List<Mmp>>() {
                        @Override
                        public void onResult(int id, List<Mmp> mmps) {
                            tickCursor = id;
                            if (isEnable()) {
                                updateOrderBook(mmps);
                            }
                        }
                    });
                    // Loads tick history from offset 0 once, ends that request, shows the newest
                    // tick at the bottom and hands the list to loadNewerTicks to follow live ticks
                    // from there.
                    dataManager.requestTickBefore(stock, 0L, new ReceiveListener<List<Tick>>() {
                        @Override
                        public void onResult(int id, List<Tick> tickList) {
                            dataManager.unSubscribe(id);
                            if (isEnable()) {
                                if (isEnable() && tickAdapter != null
                                        && tickListView != null) {
                                    tickAdapter.clearAddAll(tickList);
                                    tickListView.setSelection(tickAdapter.getCount() - 1);
                                    loadNewerTicks(tickList, StockDetailsLandFragment.this.stock);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests five days of minute data for the five-day chart. The shared id is taken both from
     * the request's return value and from each result.
     */
    public final void loadMultiDayData(final Stock stock) {
        if (!isEnable()) return;
        loadingView.setVisibility(View.VISIBLE);
        if (multiDayChart != null) {
            multiDayChart.cleanInvalidate();
            multiDayChart.setDrawDeal(AppSettings.getInstance().showDeal());
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                dataManager.unSubscribe((int) timeCursor);
                timeCursor = dataManager.requestMinHistory(stock, 5, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int id, List<TimeData> timeDataList) {
                        timeCursor = id;
                        if (StockDetailsLandFragment.this.isEnable()) {
                            setMultiDayTimeDataInstance(timeDataList);
                            loadingView.setVisibility(View.GONE);
                        }
                        // Same one-result rule as the intraday loader, except IPOs are not kept
                        // live here.
                        if (!stock.isUsExchange()
                                && !stock.isFuExchange() && !stock.isHsExchange()
                                && !userSession.hasHkexLevel2()) {
                            dataManager.unSubscribe(id);
                        }
                    }
                });
            }
        });
    }

    /**
     * Draws intraday data with the high, low and previous price of the fragment's stock; flashing
     * is off for indexes. It also runs again with the chart's own data when the indicator changes.
     */
    public final void setTimeDataInstance(List<TimeData> timeDataList) {
        if (!isEnable()) return;
        if (secondTimeChart == null || stock == null) return;
        secondTimeChart.setShowFlash(!stock.isIndex());
        secondTimeChart.setFiveAverVolume(stock.getFiveAverVolume(), stock.getTradingDay());
        secondTimeChart.setTimesList(
                timeDataList,
                (float) stock.getHighestPrice(),
                (float) stock.getLowestPrice(), 0.0f,
                (float) stock.getPrePrice(),
                false, minIndicator);
    }

    /**
     * Redraws the five-day chart with its data and the current minIndicator, which the indicator
     * list relies on.
     */
    public final void setMultiDayTimeDataInstance(List<TimeData> timeDataList) {
        if (!isEnable()) return;
        if (multiDayChart == null || stock == null) return;
        multiDayChart.setFiveAverVolume(stock.getFiveAverVolume(), stock.getTradingDay());
        multiDayChart.setTimesList(
                timeDataList,
                (float) stock.getHighestPrice(),
                (float) stock.getLowestPrice(), 0.0f,
                (float) stock.getPrePrice(),
                false, minIndicator);
    }

    /**
     * Opens a live tick stream starting one past the newest tick shown: a last id of 1234 starts
     * at 1235, and an empty or null list starts at 0. Its session comes from getExtendedSession,
     * so extended tabs get their own stream.
     */
    public final void loadNewerTicks(final List<Tick> currentTicks, final Stock stock) {
        if (!isEnable()) return;
        long nextOffset = 0L;
        if (currentTicks != null && !currentTicks.isEmpty()) {
            nextOffset = currentTicks.get(currentTicks.size() - 1).getId() + 1L;
        }
        dataManager.unSubscribe((int) klineCursor);
        dataManager.requestTickStartByType(getExtendedSession(), stock, nextOffset, new ReceiveListener<List<Tick>>() {
            @Override
            public void onResult(int id, List<Tick> newTicks) {
                klineCursor = id;
                if (isEnable() && newTicks != null) {
                    // When the newest incoming tick is on a different day from the last shown
                    // tick, both compared as seconds times 1000, the list is cleared first so
                    // ticks of two days never mix.
                    if (tickAdapter.getCount() > 0 && !newTicks.isEmpty()) {
                        long newestTime = newTicks.get(newTicks.size() - 1).getTime() * 1000L;
                        long lastItemTime = tickAdapter.getItem(tickAdapter.getCount() - 1).getTime() * 1000L;
                        if (!DateUtil.isSameDay(lastItemTime, newestTime)) {
                            tickAdapter.clear();
                        }
                    }
                    tickAdapter.addAll(newTicks);
                    // The list follows new ticks only when the user is near the bottom. With 200
                    // rows and the last visible position at 195, it is above 190, so the list
                    // jumps to the end; at 150 it stays put. Tick property 2 flashes the last row
                    // with 1.0, property 1 with -1.0, and anything else flashes neutral.
                    if (!newTicks.isEmpty() && tickAdapter.getCount() > 0
                            && tickListView.getLastVisiblePosition() > tickAdapter.getCount() - 10) {
                        tickListView.setSelection(tickAdapter.getCount() - 1);
                        Tick tick = tickAdapter.getItem(tickAdapter.getCount() - 1);
                        if (tick.getProperty() == 2L) {
                            ThemeBackgrounds.flashBackground(
                                    tickListView.getChildAt(tickListView.getChildCount() - 1),
                                    false, 1.0);
                        } else if (tick.getProperty() == 1L) {
                            ThemeBackgrounds.flashBackground(
                                    tickListView.getChildAt(tickListView.getChildCount() - 1),
                                    false, -1.0);
                        } else {
                            ThemeBackgrounds.flashBackground(
                                    tickListView.getChildAt(tickListView.getChildCount() - 1),
                                    true, 0.0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the page before the oldest tick shown, so a first id of 500 asks before 499, and
     * puts the result at the top of the adapter's list. The header's loading mark stays visible
     * until that page arrives.
     */
    public final void loadOlderTicks(List<Tick> currentTicks, final Stock stock) {
        if (!isEnable()) return;
        final long olderOffset = currentTicks != null && !currentTicks.isEmpty()
                ? currentTicks.get(0).getId() - 1L : 0L;
        tickHeaderView.setVisibility(View.VISIBLE);
        tickHeaderView.findViewById(R.id.ig).setVisibility(View.VISIBLE);
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                dataManager.requestTickBefore(stock, olderOffset, new ReceiveListener<List<Tick>>() {
                    @Override
                    public void onResult(int id, List<Tick> olderTicks) {
                        if (StockDetailsLandFragment.this.isEnable()) {
                            tickAdapter.getItems().addAll(0, olderTicks);
                            tickAdapter.notifyDataSetChanged();
                            tickHeaderView.setVisibility(View.GONE);
                            tickHeaderView.findViewById(R.id.ig).setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the tick panel for the current stock and leaves the container empty when ticks are
     * not shown. It must run after stock and userSession are set, and it replaces tickListView,
     * tickHeaderView and both adapters.
     */
    public final void setupTickContainer(FrameLayout container) {
        container.removeAllViews();
        final boolean isTickModel = stock.hasTickMmp(userSession.hasHkexLevel2())
                && AppSettings.getInstance().showTick();
        if (!isTickModel) {
            return;
        }
        View tickPanel = ViewGroup.inflate(getActivity(), R.layout.pf, null);
        container.addView(tickPanel);
        tickHeaderView = ViewGroup.inflate(getActivity(), R.layout.n0, null);
        tickListView = (ListView) container.findViewById(R.id.aii);
        tickListView.addHeaderView(tickHeaderView);
        tickListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down the list asks its parent not to take the gesture, so vertical
                // drags scroll the list; touch-up gives the gesture back.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return v.onTouchEvent(event);
            }
        });
        tickListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the header at the top while the b43 panel tab is
                // shown, older ticks are requested; a first tick id of 0 is treated as the start
                // of the history, so no further page is asked for.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (TextUtils.equals(selectedTabText, getString(R.string.b43))) {
                        if (view.getFirstVisiblePosition() == 0 && !tickAdapter.getItems().isEmpty()) {
                            Tick firstTick = tickAdapter.getItem(0);
                            if (firstTick.getId() != 0L) {
                                loadOlderTicks(tickAdapter.getItems(), stock);
                            }
                        }
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollLocked = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        tickAdapter = new TickAdapter(getActivity());
        // Adapters take their number format from the stock: HS volumes are shown in lots, prices
        // use the stock's decimal digits, and arrows are shown for HK, US and futures.
        tickAdapter.setVolumeInLots(stock.isHsExchange());
        tickAdapter.setPriceDigits(stock.getDecimalBitNum());
        tickAdapter.setShowArrow(stock.isHkExchange() || stock.isUsExchange() || stock.isFuExchange());
        orderBookAdapter = new MmpTypedAdapter(getActivity());
        orderBookAdapter.setShowLots(stock.isHsExchange());
        orderBookAdapter.setUseAltLayout(stock.isCME());
        orderBookAdapter.setDecimalDigits(stock.getDecimalBitNum());
        // The stub is filled by market. HK non-derivatives, HS and CME get the tabbed layout,
        // where ticks and the order book share one list. US, futures and HK derivatives get the
        // one-row quote layout, with the list showing ticks. Other markets inflate nothing, and
        // the list keeps no adapter.
        ViewStub stub = (ViewStub) container.findViewById(R.id.c1l);
        if ((stock.isHkExchange() && !stock.isDerivative()) || stock.isHsExchange() || stock.isCME()) {
            stub.setLayoutResource(R.layout.pc);
            setupDataTypeTabs(stub.inflate());
        } else if (stock.isUsExchange() || stock.isFuExchange()
                || (stock.isHkExchange() && stock.isDerivative())) {
            stub.setLayoutResource(R.layout.pq);
            setupQuoteColors(stub.inflate());
            tickListView.setAdapter(tickAdapter);
        }
    }

    /**
     * Adds two panel tabs. The first, labelled b3n for HS, IPO and CME stocks and b3s otherwise,
     * shows the order book; the b43 tab shows ticks. The listener is attached before the first tab
     * is added as selected, so the order book is attached at once.
     */
    public final void setupDataTypeTabs(View tabsView) {
        TabLayout tabs = (TabLayout) tabsView.findViewById(R.id.b95);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabText = (String) tab.getText();
                if (TextUtils.equals(selectedTabText, getString(R.string.b3n))
                        || TextUtils.equals(selectedTabText, getString(R.string.b3s))) {
                    tickHeaderView.findViewById(R.id.ig).setVisibility(View.GONE);
                    tickListView.setAdapter(orderBookAdapter);
                    // scrollToPosition returns at once while selectedTabText is b3n, so this
                    // centring only takes effect for the b3s label.
                    scrollToPosition(tickListView, 4, true);
                } else {
                    tickListView.setAdapter(tickAdapter);
                    tickListView.setSelection(tickAdapter.getCount() - 1);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayout.Tab tickTab = tabs.newTab();
        tickTab.setText(getString(stock.isHsExchange() || stock.isIpo() || stock.isCME() ? R.string.b3n : R.string.b3s));
        tabs.addTab(tickTab, true);
        TabLayout.Tab orderTab = tabs.newTab();
        orderTab.setText(getString(R.string.b43));
        tabs.addTab(orderTab);
    }

    /**
     * Colours the bid side with the theme's increase colour and the ask side with its decrease
     * colour. For US stocks the panel ends up visible only when getUsRight() returns "2", whatever
     * the account state.
     */
    public final void setupQuoteColors(View quoteView) {
        sellPriceText = (TextView) quoteView.findViewById(R.id.bvz);
        sellVolumeText = (TextView) quoteView.findViewById(R.id.bw0);
        buyPriceText = (TextView) quoteView.findViewById(R.id.bvw);
        buyVolumeText = (TextView) quoteView.findViewById(R.id.bvx);
        TextView bidPriceLabel = (TextView) quoteView.findViewById(R.id.bvv);
        TextView askPriceLabel = (TextView) quoteView.findViewById(R.id.bvy);
        bidPriceLabel.setBackgroundColor(theme.getTcvIncreaseColor());
        askPriceLabel.setBackgroundColor(theme.getTcvDecreaseColor());
        buyPriceText.setTextColor(theme.getTcvIncreaseColor());
        sellPriceText.setTextColor(theme.getTcvDecreaseColor());
        if (stock.isUsExchange()) {
            if (!userSession.isNewAccountOpened()) {
                quoteView.setVisibility(View.GONE);
            }
            if (TextUtils.equals(userSession.getUsRight(), "2")) {
                quoteView.setVisibility(View.VISIBLE);
            } else {
                quoteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the extended session's rate into tab 0's axp text. A zero session price leaves the
     * old text in place, and the order-book rows are refreshed only while that tab is selected.
     */
    public final void refreshExtendedPrice(Stock stock) {
        Log.d(TAG, stock.getCodeMarket() + " updatePostView " + stock.getPreMarketPrice());
        if (!isEnable() || stock == null || tabLayout == null) {
            return;
        }
        TabLayout.Tab preTab = tabLayout.getTabAt(0);
        if (TextUtils.equals(preTab.getText(), getString(R.string.b36))
                || TextUtils.equals(preTab.getText(), getString(R.string.b34))) {
            TextView posText = (TextView) preTab.getCustomView().findViewById(R.id.axp);
            if (TextUtils.equals(preTab.getText(), getString(R.string.b36))) {
                if (!NumberFormatter.isZero(stock.getPreMarketPrice())) {
                    posText.setText(NumberFormatter.formatSignedPercent(stock.getPreMarketRate(), 2));
                    posText.setTextColor(theme.getQuoteTextColor(stock.getPreMarketRate()));
                }
            } else if (TextUtils.equals(preTab.getText(), getString(R.string.b34))) {
                if (!NumberFormatter.isZero(stock.getPostMarketPrice())) {
                    posText.setText(NumberFormatter.formatSignedPercent(stock.getPostMarketRate(), 2));
                    posText.setTextColor(theme.getQuoteTextColor(stock.getPostMarketRate()));
                }
            }
            if (preTab.isSelected()) {
                updateExtendedOrders(stock);
            }
        }
    }

    /**
     * Updates the header from whichever quote stream answered. The previous rounded price is kept
     * in priceText's tag; when the new rounded price differs, the intraday chart flashes in the
     * colour for that move.
     */
    public final void updateQuoteView(Stock stock) {
        if (!isEnable()) return;
        if (stock != null) {
            // The time shows characters 11 to 15 of the formatted timestamp, the hour and minute
            // part of a year-month-day hour:minute:second string; a time of 0 or less shows the
            // aek text.
            String timeStr = stock.getTime() <= 0L
                    ? getResources().getString(R.string.aek)
                    : TimeUtils.formatYmdHms(stock.getTime() * 1000L).substring(11, 16);
            double currentPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
            // With no earlier tag the previous price is 0.0, so the first positive price flashes
            // as a rise. For example, a tag of 10.20 and a new 10.25 give +0.05 and the increase
            // flash colour.
            double lastPrice = priceText.getTag() == null
                    ? 0.0 : (Double) priceText.getTag();
            timeText.setText(timeStr);
            priceText.setText(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()));
            priceText.setTag(Double.valueOf(NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum())));
            // A zero last price switches change and rate to their unsigned formats; otherwise both
            // get a sign and grouping.
            if (NumberFormatter.isZero(stock.getLastPrice())) {
                changeText.setText(NumberFormatter.formatValueNoSign(stock.getChange(), stock.getDecimalBitNum()));
                rateText.setText(NumberFormatter.formatPercentValue(stock.getRate(), 2));
            } else {
                changeText.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
                rateText.setText(NumberFormatter.formatSignedGrouped(stock.getRate(), 2) + "%");
            }
            if (stock.isFuExchange()) {
                volumeText.setText(NumberFormatter.formatLargeNumber(Double.valueOf(stock.getVolume()), 2));
            } else {
                // Every market except futures gets the b4h unit after the volume.
                volumeText.setText(NumberFormatter.formatLargeNumber(Double.valueOf(stock.getVolume()), 2) + getString(R.string.b4h));
            }
            priceText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
            changeText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
            rateText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
            if (currentPrice != lastPrice && secondTimeChart != null) {
                secondTimeChart.setFlashColor(getFlashColor(currentPrice - lastPrice));
                secondTimeChart.startAnim();
            }
            if (secondTimeChart != null) {
                secondTimeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(this.stock));
            }
            if (multiDayChart != null) {
                multiDayChart.setLongitudesTheme(TimeChartViewMultiDay.LongitudesTheme.getLongitudesThemeByCode(this.stock.getTimeMins()));
            }
        }
    }

    /**
     * Loads 300 bars of the given period and market type. Both values are saved first because
     * loadMoreKLine, setKLineData and showKLineInfo read them later, and the cost line is drawn
     * only when the setting is on and the market type is not 2.
     */
    public final void loadKLine(final int periodType, final int market) {
        if (!isEnable()) return;
        marketType = market;
        klineOffset = periodType;
        loadingView.setVisibility(View.VISIBLE);
        if (kLineChart != null) {
            kLineChart.reset();
            kLineChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine()
                    && marketType != 2);
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // K-line data takes over the shared id, so any live time-chart stream ends here.
                dataManager.unSubscribe((int) timeCursor);
                dataManager.requestKlineHistory(stock, periodType, market,
                        300, new ReceiveListener<List<KLineData>>() {
                            @Override
                            public void onResult(int id, List<KLineData> klineDataList) {
                                timeCursor = id;
                                if (StockDetailsLandFragment.this.isEnable()) {
                                    if (klineDataList != null) {
                                        setKLineData((ArrayList<KLineData>) klineDataList);
                                    }
                                    loadingView.setVisibility(View.GONE);
                                }
                                if (!stock.isUsExchange()
                                        && !stock.isFuExchange() && !stock.isHsExchange()
                                        && !userSession.hasHkexLevel2()) {
                                    dataManager.unSubscribe(id);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Pages older bars before the oldest one shown, 300 at a time. hasMore is cleared first so
     * further slides to the left edge do nothing until the page returns; a full page of 300 turns
     * paging back on, and a page of 120 stops it.
     */
    public final void loadMoreKLine(final List<KLineData> currentKLines, final Stock stock) {
        if (!isEnable()) return;
        kLineChart.setHasMore(false);
        long lastTime = 0L;
        if (currentKLines != null && !currentKLines.isEmpty()) {
            lastTime = currentKLines.get(0).getTime();
        }
        final long finalLastTime = lastTime;
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                dataManager.requestKlineHistoryAt(stock, klineOffset, marketType,
                        finalLastTime, 300, new ReceiveListener<List<KLineData>>() {
                            @Override
                            public void onResult(int id, List<KLineData> klineDataList) {
                                if (isEnable()) {
                                    kLineChart.setHasMore(klineDataList.size() >= 300);
                                    kLineChart.addMore(klineDataList, klineUpIndicator,
                                            klineDownIndicator, StockDetailsLandFragment.this.stock.getqData(),
                                            klineOffset);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Periods below 10 (1, 3, 4 and the popup's 5 to 9) draw times on the axis; 10, 11, 12 and 15
     * do not. Dividend data from the stock is passed along with the bars.
     */
    public final void setKLineData(ArrayList<KLineData> klineDataList) {
        if (!isEnable()) return;
        kLineChart.setShowTime(klineOffset < 10);
        kLineChart.setDrawQ(true);
        kLineChart.setData(klineDataList, klineUpIndicator, klineDownIndicator,
                stock.getqData(), klineOffset);
    }

    public final void loadStockDetail(final Stock stock) {
        if (!isEnable()) return;
        // Futures are delayed when the user's quote right for that market is "0"; other stocks
        // only when they are US non-index stocks and the US right is "0".
        if (stock.isFuExchange()) {
            String rightId = userSession.getQuoteRight(stock.getMarket());
            boolean isDelayedQuote = TextUtils.equals(rightId, "0");
            stock.setDelay(isDelayedQuote);
        } else {
            boolean isDelayRequired = !stock.isIndex() && stock.isUsExchange() && TextUtils.equals(userSession.getUsRight(), "0");
            stock.setDelay(isDelayRequired);
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Every subscription of this subscriber is dropped before the quote streams start
                // again, including ids still held in the cursor fields.
                dataManager.unSubscribeAll();
                // Four quote streams all feed the same header update, so whichever answers last
                // sets what is shown.
                dataManager.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int id, Stock data) {
                        if (StockDetailsLandFragment.this.isEnable()) {
                            updateQuoteView(data);
                            if (!StockDetailsLandFragment.this.stock.isPlate() && data.isUsExchange()) {
                                refreshExtendedPrice(data);
                            }
                        }
                    }
                });
                dataManager.requestStatic(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int id, Stock data) {
                        if (StockDetailsLandFragment.this.isEnable()) {
                            updateQuoteView(data);
                        }
                    }
                });
                dataManager.requestStatistics(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int id, Stock data) {
                        if (StockDetailsLandFragment.this.isEnable()) {
                            updateQuoteView(data);
                        }
                    }
                });
                dataManager.requestDyna(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int id, Stock data) {
                        if (StockDetailsLandFragment.this.isEnable()) {
                            updateQuoteView(data);
                        }
                    }
                });
                // US stocks that are not plates also get four extended-session streams, each
                // updating tab 0's rate and, when that tab is selected, the one-row book.
                if (!stock.isPlate() && stock.isUsExchange()) {
                    dataManager.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock data) {
                            if (StockDetailsLandFragment.this.isEnable()) {
                                refreshExtendedPrice(data);
                            }
                        }
                    });
                    dataManager.requestDynaPre(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock data) {
                            if (StockDetailsLandFragment.this.isEnable()) {
                                refreshExtendedPrice(data);
                            }
                        }
                    });
                    dataManager.requestPostStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock data) {
                            if (StockDetailsLandFragment.this.isEnable()) {
                                refreshExtendedPrice(data);
                            }
                        }
                    });
                    dataManager.requestDynaPost(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock data) {
                            if (StockDetailsLandFragment.this.isEnable()) {
                                refreshExtendedPrice(data);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Puts the search fragment into the qo container with a state-loss-tolerant commit, so it also
     * works when called after state is saved.
     */
    public final void initStockSearch() {
        StockSearchFragment searchFragment = (StockSearchFragment) Fragment.instantiate(
                getContext(),
                StockSearchFragment.class.getName());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.qo, searchFragment, StockSearchFragment.class.getName())
                .commitAllowingStateLoss();
        findViewById(R.id.qo);
    }

    /**
     * Fills the market-type list, selected on its first entry, and the main and sub indicator
     * lists. An indicator label is marked when it equals the current enum name, and no match
     * leaves nothing marked. The labels must be IndicatorType constant names, because the list
     * clicks pass them to IndicatorType.valueOf.
     */
    public final void setupIndicatorAdapters() {
        List<String> periodLabels = new ArrayList<>();
        periodLabels.add(getString(R.string.a8j));
        periodLabels.add(getString(R.string.a8h));
        periodLabels.add(getString(R.string.a8i));
        timePeriodAdapter.clearAddAll(periodLabels);
        timePeriodAdapter.setSelectedMode(true);
        timePeriodAdapter.singleSelected(0);
        List<String> mainLabels = new ArrayList<>();
        mainLabels.add(getString(R.string.b9_));
        mainLabels.add(getString(R.string.b8v));
        mainLabels.add(getString(R.string.b95));
        mainIndicatorAdapter.clearAddAll(mainLabels);
        mainIndicatorAdapter.setSelectedMode(true);
        for (int index = 0; index < mainLabels.size(); index++) {
            if (TextUtils.equals(mainLabels.get(index), klineUpIndicator.name())) {
                mainIndicatorAdapter.singleSelected(index);
            }
        }
        List<String> subLabels = new ArrayList<>();
        subLabels.add(getString(R.string.b9l));
        subLabels.add(getString(R.string.b9b));
        subLabels.add(getString(R.string.b98));
        subLabels.add(getString(R.string.b9h));
        subLabels.add(getString(R.string.b9n));
        subLabels.add(getString(R.string.b8t));
        subLabels.add(getString(R.string.b8r));
        subLabels.add(getString(R.string.b8x));
        subLabels.add(getString(R.string.b93));
        subLabels.add(getString(R.string.b8z));
        subLabels.add(getString(R.string.b9d));
        subLabels.add(getString(R.string.b91));
        subLabels.add(getString(R.string.b9j));
        subIndicatorAdapter.clearAddAll(subLabels);
        subIndicatorAdapter.setSelectedMode(true);
        for (int i = 0; i < subLabels.size(); i++) {
            if (TextUtils.equals(subLabels.get(i), klineDownIndicator.name())) {
                subIndicatorAdapter.singleSelected(i);
            }
        }
    }

    public final void requestDividends(final Stock stock) {
        // Fetches dividend records and stores them on the given stock, where the K-line chart and
        // the dividend dialog read them through getqData.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
                        .stockDividends(stock.getSymbol(), stock.getMarket()),
                null,
                true,
                new OnDataLoader<ExDividend>() {
                    @Override
                    public void onSuccess(ExDividend data) {
                        Log.d("stockDividends onSuccess " + data.getData());
                        if (StockDetailsLandFragment.this.isEnable()) {
                            // 按除权日期倒序，最新的排在前面
                            Collections.sort(data.getData(), new Comparator<ExDividend.Item>() {
                                @Override
                                public int compare(ExDividend.Item item1, ExDividend.Item item2) {
                                    return (int) (item2.getExDate() - item1.getExDate());
                                }
                            });
                            stock.setqData(data.getData());
                        }
                    }

                    @Override
                    public void onFailure(String status, String message) {
                        Log.d(TAG, "stockDividends onFailure code:" + status + "," + message);
                        // On failure nothing changes beyond the log, so the stock keeps any
                        // dividend list it had.
                        StockDetailsLandFragment.this.isEnable();
                    }

                    @Override
                    public void onStart() {
                        Log.d("stockDividends onStart");
                    }
                });
    }

    /**
     * Saves the line or candle choice to the server, and to local settings only after success. On
     * failure the chart has already been redrawn, the stored setting keeps its old value and a
     * toast shows the message.
     */
    public final void saveChartSelection(final String value) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                        .userSet(userSession.getToken(), value),
                true,
                new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG, "userset:" + result);
                        AppSettings.getInstance().setKlineLineChar(value);
                    }

                    @Override
                    public void onFailure(String status, String message) {
                        if (StockDetailsLandFragment.this.isEnable()) {
                            StockDetailsLandFragment.this.showToast(message);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    public final void requestDeals(Stock stock) {
        // Users who are not logged in get no deal marks on the charts.
        if (!userSession.isLoggedIn()) {
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userSession.getBrokerType()), ApiService.class, false)
                        .stockDeals(userSession.getToken(), stock.getSymbol(), stock.getExchange()),
                "list",
                true,
                new OnDataLoader<List<Deal>>() {
                    @Override
                    public void onSuccess(List<Deal> data) {
                        Log.d("stockDeals onSuccess " + data);
                        if (isEnable()) {
                            // Deals are added to the K-line, five-day and intraday charts
                            // together, with the current indicators, dividends and period, so each
                            // chart can mark them.
                            kLineChart.setData(kLineChart.getData(), data, klineUpIndicator,
                                    klineDownIndicator, StockDetailsLandFragment.this.stock.getqData(), klineOffset);
                            multiDayChart.setDeals(data);
                            secondTimeChart.setDeals(data);
                        }
                    }

                    @Override
                    public void onFailure(String status, String message) {
                        Log.d(TAG, "stockDeals onFailure code:" + status + "," + message);
                        StockDetailsLandFragment.this.isEnable();
                    }

                    @Override
                    public void onStart() {
                        Log.d("stockDeals onStart");
                    }
                });
    }

    /**
     * Builds the deal dialog titled with the first deal's trading time, seconds times 1000, and
     * puts the selected row in place. Null or empty lists open nothing.
     */
    public final void showDealList(List<Deal> dealList, int selectedIndex) {
        if (dealList == null || dealList.isEmpty()) {
            return;
        }
        BaseAdapter<Deal> adapter = new DealAdapter(getContext(), selectedIndex, stock.isFuExchange());
        adapter.clearAddAll(dealList);
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setTitle(getString(R.string.zw, DateUtil.formatFullDateGmt8(dealList.get(0).getTrading_time() * 1000L)));
        dialog.setListViewInfo(adapter, null, 180, selectedIndex);
        dialog.setRightButtonInfo(getString(R.string.yz), null);
    }

    /**
     * Moves the order-book list so the given row is in view. It is skipped after a user drag
     * unless resetScroll is true, and skipped on the b43 and b3n panel tabs. A row above the top
     * is put at the top, a row below the bottom too, and a visible row is kept where it is: with
     * rows 2 to 8 visible, row 4 keeps child 2's top.
     */
    public void scrollToPosition(ListView listView, int position, boolean resetScroll) {
        if (resetScroll) {
            scrollLocked = false;
        }
        if (!scrollLocked && !TextUtils.equals(selectedTabText, getString(R.string.b43))
                && !TextUtils.equals(selectedTabText, getString(R.string.b3n))) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position <= firstVisiblePosition) {
                listView.setSelection(position);
            } else if (position <= lastVisiblePosition) {
                // When the target row is visible, it is selected at its child's pixel top, so it
                // stays where it is.
                listView.setSelectionFromTop(position, listView.getChildAt(position - firstVisiblePosition).getTop());
            } else {
                listView.setSelection(position);
            }
        }
    }

    public final void refreshTitle() {
        final String nameAndSymbol = stock.getName() + "(" + stock.getSymbol() + ")";
        titleText.setText("." + "(" + stock.getSymbol() + ")" + stock.getName());
        titleText.post(new Runnable() {
            @Override
            public void run() {
                // After layout, the name is shortened by the number of cut characters and "." plus
                // "(symbol)" is added. A 12-character name with 5 cut keeps 7 characters; if the
                // name is not longer than the cut count, only "(symbol)" is shown, and with
                // nothing cut the full "name(symbol)" is used.
                int ellipsisCount = titleText.getLayout() == null
                        ? 0 : titleText.getLayout().getEllipsisCount(0);
                if (ellipsisCount > 0) {
                    if (stock.getName().length() > ellipsisCount) {
                        String finalTitle = new StringBuilder()
                                .append(stock.getName(), 0, stock.getName().length() - ellipsisCount)
                                .append('.')
                                .append("(" + stock.getSymbol() + ")").toString();
                        titleText.setText(finalTitle);
                    } else {
                        titleText.setText("(" + stock.getSymbol() + ")");
                    }
                } else {
                    titleText.setText(nameAndSymbol);
                }
            }
        });
    }

    /**
     * The fourth entry's type is a non-ASCII label that the click handler maps to QRR, since
     * IndicatorType.valueOf needs the enum name.
     */
    public final void setupTimeIndicatorList() {
        timeIndicatorAdapter = new ActionTextAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("VOL", "VOL"));
        actions.add(new Action("MACD", "MACD"));
        actions.add(new Action("KDJ", "KDJ"));
        actions.add(new Action("QRR", "\u91cf\u6bd4"));
        timeIndicatorAdapter.clearAddAll(actions);
        timeIndicatorListView.setAdapter(timeIndicatorAdapter);
        timeIndicatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (StockDetailsLandFragment.this.isEnable()) {
                    timeIndicatorAdapter.singleSelected(position);
                    String type = timeIndicatorAdapter.getItem(position).getType();
                    String indicatorName = "\u91cf\u6bd4".equalsIgnoreCase(type) ? "QRR" : type;
                    minIndicator = IndicatorType.valueOf(indicatorName);
                    // The click redraws whichever time chart the current tab shows, with its own
                    // data. On an extended tab it redraws timeChart for the session in curTabText,
                    // and on K-line tabs only the setting is saved. The choice is kept in
                    // AppSettings either way.
                    if (!TextUtils.equals(curTabText, getString(R.string.b36))
                            && !TextUtils.equals(curTabText, getString(R.string.b34))) {
                        if (TextUtils.equals(curTabText, getString(R.string.a8w))) {
                            timeIndicatorIndex = position;
                            setTimeDataInstance(secondTimeChart.getTimeData());
                        } else if (TextUtils.equals(curTabText, getString(R.string.a8r))) {
                            klineIndicatorIndex = position;
                            setMultiDayTimeDataInstance(multiDayChart.getTimeData());
                        }
                    } else {
                        timeIndicatorIndex = position;
                        setPreMarketTimes(timeChart.getTimeData(),
                                TextUtils.equals(curTabText, getString(R.string.b36)));
                    }
                    AppSettings.getInstance().setMinIndex(minIndicator);
                }
            }
        });
    }

    /**
     * Loads the extended-session chart and ticks for US stocks; other stocks do nothing. The
     * session is taken from tab 0 as it is now, so the caller must already have set that tab's
     * label.
     */
    public final void loadStaticTime(final Stock stock) {
        if (this.stock == null) {
            return;
        }
        if (this.stock.isUsExchange()) {
            if (timeChart != null) {
                timeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(this.stock, getExtendedSession()));
                timeChart.cleanInvalidate();
            }
            TabLayout.Tab preTab = tabLayout.getTabAt(0);
            if (TextUtils.equals(preTab.getText(), getString(R.string.b36))
                    || TextUtils.equals(preTab.getText(), getString(R.string.b34))) {
                TextView posText = (TextView) preTab.getCustomView().findViewById(R.id.axp);
                // The tab's rate is refreshed from the stock's getRate for the same session before
                // the data arrives.
                posText.setText(NumberFormatter.formatSignedPercent(stock.getRate(getExtendedSession()), 2));
                posText.setTextColor(theme.getQuoteTextColor(stock.getRate(getExtendedSession())));
            }
            final int mode = getExtendedSession();
            // Pre-market (-1) and post-market (1) each take over the shared chart id; the loading
            // mark is hidden on their first result.
            if (mode == -1) {
                dataManager.unSubscribe((int) timeCursor);
                dataManager.requestMinPre(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int id, List<TimeData> timeDataList) {
                        timeCursor = id;
                        if (StockDetailsLandFragment.this.isEnable()) {
                            loadingView.setVisibility(View.GONE);
                            setPreMarketTimes(timeDataList, true);
                        }
                    }
                });
            } else if (mode == 1) {
                dataManager.unSubscribe((int) timeCursor);
                dataManager.requestMinPost(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int id, List<TimeData> timeDataList) {
                        timeCursor = id;
                        if (StockDetailsLandFragment.this.isEnable()) {
                            loadingView.setVisibility(View.GONE);
                            setPreMarketTimes(timeDataList, false);
                        }
                    }
                });
            }
            // Tick history for the same session is loaded once from offset 0, and loadNewerTicks
            // then follows live ticks from the last id.
            dataManager.requestTickBeforeByType(mode, stock, 0L,
                    new ReceiveListener<List<Tick>>() {
                        @Override
                        public void onResult(int id, List<Tick> tickList) {
                            dataManager.unSubscribe(id);
                            if (StockDetailsLandFragment.this.isEnable()
                                    && tickAdapter != null
                                    && tickListView != null) {
                                tickAdapter.clearAddAll(tickList);
                                tickListView.setSelection(tickAdapter.getCount() - 1);
                                loadNewerTicks(tickList, StockDetailsLandFragment.this.stock);
                            }
                        }
                    });
        }
    }

    /**
     * Draws an extended-session chart with zero high, low and middle values and that session's
     * previous price as the base, and with the session's five-day average volume.
     */
    public final void setPreMarketTimes(List<TimeData> timeDataList, boolean isPre) {
        if (!isEnable()) return;
        if (timeChart == null || stock == null) return;
        timeChart.setFiveAverVolume(isPre ? stock.getFiveAverVolumePre()
                        : stock.getFiveAverVolumePost(),
                stock.getTradingDay());
        timeChart.setTimesList(timeDataList, 0.0f, 0.0f, 0.0f,
                (float) (isPre ? stock.getPreMarketPrePrice() : stock.getPostMarketPrePrice()),
                false, minIndicator);
    }

    /**
     * Maps a price move to a flash colour: +0.05 gives the increase colour, -0.05 the decrease
     * colour and 0 transparent.
     */
    public int getFlashColor(double change) {
        if (change > 0) {
            return theme.getFlashIncreaseColor();
        } else if (change < 0) {
            return theme.getFlashDecreaseColor();
        } else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Lays out the book for the list as sells in reverse order, a zero separator row, then buys.
     * Five levels per side give s5 to s1 at rows 0 to 4, the separator at 5 and b1 to b5 at rows 6
     * to 10. Markets with the one-row layout only get their text views written instead.
     */
    public final void updateOrderBook(List<Mmp> orders) {
        if (!isEnable()) return;
        List<Mmp> combinedMmpList = new ArrayList<>();
        List<Mmp> buyMmpList = new ArrayList<>();
        List<Mmp> sellMmpList = new ArrayList<>();
        for (int index = 0; index < orders.size(); index++) {
            if (orders.get(index).isBuy()) {
                buyMmpList.add(orders.get(index));
            } else {
                sellMmpList.add(orders.get(index));
            }
        }
        Collections.reverse(sellMmpList);
        combinedMmpList.addAll(sellMmpList);
        combinedMmpList.add(new Mmp(false, "0", 0.0, 0L, 0.0));
        combinedMmpList.addAll(buyMmpList);
        // US, non-CME futures and HK derivatives use the one-row layout. When several rows come
        // for one side, the last one written stays shown.
        if (stock.isUsExchange() || (stock.isFuExchange() && !stock.isCME())
                || (stock.isHkExchange() && stock.isDerivative())) {
            for (int index = 0; index < orders.size(); index++) {
                if (orders.get(index).isBuy()) {
                    buyPriceText.setText(NumberFormatter.formatGrouped(orders.get(index).getPrice(), stock.getDecimalBitNum()));
                    buyPriceText.setTextColor(theme.getQuoteTextColor(orders.get(index).getChange()));
                    buyVolumeText.setText(NumberFormatter.formatCountShort(orders.get(index).getVolume()));
                } else {
                    sellPriceText.setText(NumberFormatter.formatGrouped(orders.get(index).getPrice(), stock.getDecimalBitNum()));
                    sellPriceText.setTextColor(theme.getQuoteTextColor(orders.get(index).getChange()));
                    sellVolumeText.setText(NumberFormatter.formatCountShort(orders.get(index).getVolume()));
                }
            }
        } else {
            if (orderBookAdapter != null) {
                orderBookAdapter.clearAddAll(combinedMmpList);
                // The list is moved to row 4 without resetting a user's drag, so manual scrolling
                // is not undone by each update.
                scrollToPosition(tickListView, 4, false);
            }
        }
    }

    /**
     * Opens the dividend dialog on the record whose ex-date equals the tapped date, or on the
     * first record if none matches. The price currency type is 1-based into array bl: type 2 picks
     * the second entry, and 0 or a value past the end sets none.
     */
    public final void showDividendList(long exDate, List<ExDividend.Item> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int index = 0; index < data.size(); index++) {
            if (exDate == data.get(index).getExDate()) {
                currentIndex = index;
                break;
            }
        }
        ExDividendAdapter adapter = new ExDividendAdapter(getContext());
        adapter.clearAddAll(data);
        adapter.setCurrentDate(exDate);
        int priceCurrencyType = NumberFormatter.toInt(stock.getPriceMoneyType());
        if (priceCurrencyType > 0 && priceCurrencyType <= getResources().getStringArray(R.array.bl).length) {
            String eventType = getResources().getStringArray(R.array.bl)[priceCurrencyType - 1];
            adapter.setEventType(eventType);
        }
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setTitle(getString(R.string.zy));
        dialog.setListViewInfo(adapter, null, 180);
        ListView listView = (ListView) dialog.findViewById(R.id.m1);
        listView.setSelection(currentIndex);
        dialog.setRightButtonInfo(getString(R.string.yz), null);
    }

    public final void showTimeInfo(int session, TimeData data, boolean multiDay) {
        if (!isEnable()) return;
        // Five-day charts show the month-day part above the hour and minute; single-day charts
        // show only the hour and minute.
        if (multiDay) {
            timeInfoTimeText.setText(data.getTime() <= 0L ? getResources().getString(R.string.aek)
                    : TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(5, 10) + "\n"
                    + TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(11, 16));
        } else {
            timeInfoTimeText.setText(data.getTime() <= 0L ? getResources().getString(R.string.aek)
                    : TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(11, 16));
        }
        timeInfoPriceText.setText(NumberFormatter.formatValue(data.getPrice(), stock.getDecimalBitNum()));
        if (NumberFormatter.isZero(data.getPrice())) {
            timeInfoChangeText.setText(NumberFormatter.formatValueNoSign(data.getChange(), stock.getDecimalBitNum()));
            timeInfoRateText.setText(NumberFormatter.formatPercentValue(data.getRate(), 2));
        } else {
            timeInfoChangeText.setText(NumberFormatter.formatSignedGrouped(data.getChange(), stock.getDecimalBitNum()));
            timeInfoRateText.setText(NumberFormatter.formatSignedPercent(data.getRate(), 2));
        }
        if (stock.isFuExchange()) {
            timeInfoVolumeText.setText(NumberFormatter.formatLargeNumber(Double.valueOf(data.getVolume()), 2));
        } else {
            timeInfoVolumeText.setText(NumberFormatter.formatLargeNumber(Double.valueOf(data.getVolume()), 2) + getString(R.string.b4h));
        }
        timeInfoAvgPriceText.setText(NumberFormatter.formatGrouped(data.getAvgPrice(), stock.getDecimalBitNum()));
        timeInfoPriceText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
        timeInfoChangeText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
        timeInfoRateText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
        timeInfoAvgPriceText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
        // Colours the average price against the previous price of the given session, 0 for the
        // regular session and the extended mode for timeChart.
        timeInfoAvgPriceText.setTextColor(ThemeFactory.instance().getDefaultTheme()
                .getQuoteTextColor(data.getAvgPrice() - stock.getPrePrice(session)));
        // aem is hidden for indexes.
        findViewById(R.id.aem).setVisibility(stock.isIndex() ? View.GONE : View.VISIBLE);
    }

    public final void showKLineInfo(KLineData data, int period) {
        if (!isEnable()) return;
        // Daily and longer periods, 10 and above, show the year above the month-day part; shorter
        // ones show month-day above the hour and minute.
        if (period >= 10) {
            klineDateText.setText(data.getTime() <= 0L ? getResources().getString(R.string.aek)
                    : TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(0, 4) + "\n"
                    + TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(5, 10));
        } else {
            klineDateText.setText(data.getTime() <= 0L ? getResources().getString(R.string.aek)
                    : TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(5, 10) + "\n"
                    + TimeUtils.formatYmdHms(data.getTime() * 1000L).substring(11, 16));
        }
        klineOpenText.setText(NumberFormatter.formatGrouped(data.getOpen(), stock.getDecimalBitNum()));
        klineCloseText.setText(NumberFormatter.formatGrouped(data.getClose(), stock.getDecimalBitNum()));
        klineHighText.setText(NumberFormatter.formatGrouped(data.getHighPrice(), stock.getDecimalBitNum()));
        klineLowText.setText(NumberFormatter.formatGrouped(data.getLowPrice(), stock.getDecimalBitNum()));
        klineChangeRateText.setText(NumberFormatter.formatSignedPercent(data.getChangeRate(), 2));
        klineChangeText.setText(NumberFormatter.formatSignedGrouped(data.getChange(), stock.getDecimalBitNum()));
        klineVolumeText.setText(new StringBuilder().append(NumberFormatter.formatLargeNumber(Double.valueOf(data.getCjl()), 2))
                .append(stock.isFuExchange() ? "" : getString(R.string.b4h)).toString());
        // Turnover is volume over shares times 100: 2,000,000 over 100,000,000 gives 2.00. HS and
        // HK stocks use the float share count instead of shares outstanding.
        klineTurnoverRateText.setText(NumberFormatter.formatRate(data.getCjl() / stock.getSharesOut() * 100.0, 2));
        if (stock.isFuExchange()) {
            klineVolumeText.setText(NumberFormatter.formatLargeNumber(Double.valueOf(data.getCjl()), 2));
        } else {
            klineVolumeText.setText(getString(R.string.b4l, NumberFormatter.formatLargeNumber(Double.valueOf(data.getCjl()), 2)));
        }
        klineChangeRateText.setText(NumberFormatter.formatSignedPercent(data.getChangeRate(), 2));
        klineChangeText.setText(NumberFormatter.formatSignedGrouped(data.getChange(), stock.getDecimalBitNum()));
        if (!stock.isHsExchange() && !stock.isHkExchange()) {
            klineTurnoverRateText.setText(NumberFormatter.formatRate(data.getCjl() / stock.getSharesOut() * 100.0, 2));
        } else {
            klineTurnoverRateText.setText(NumberFormatter.formatRate(data.getCjl() / stock.getSharesOutTotalFloat() * 100.0, 2));
        }
        // Open, close, high and low are coloured against the bar's previous close, and change and
        // rate against the bar's change.
        klineOpenText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getOpen() - data.getPreClose()));
        klineCloseText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getClose() - data.getPreClose()));
        klineHighText.setTextColor(ThemeFactory.instance().getDefaultTheme()
                .getQuoteTextColor(data.getHighPrice() - data.getPreClose()));
        klineLowText.setTextColor(ThemeFactory.instance().getDefaultTheme()
                .getQuoteTextColor(data.getLowPrice() - data.getPreClose()));
        klineChangeRateText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
        klineChangeText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
    }

    /**
     * The arguments must carry a parcelable "stock", because the subscriber key reads it straight
     * away; "curTabPositionText" is optional and becomes curTabText. Indicator choices come from
     * AppSettings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockDetailsLandFragment.class.getName());
        super.onCreate(savedInstanceState);
        theme = ThemeFactory.instance().getDefaultTheme();
        userSession = AccountManager.get(getContext());
        apiRequest = new RxApiRequest();
        if (getArguments() != null) {
            stock = (Stock) getArguments().getParcelable("stock");
            curTabText = getArguments().getString("curTabPositionText");
        }
        dataManager = new QuoteSubscriber(getTag() + "_" + stock.getCodeMarket());
        // Market type 1 for plates, indexes and stocks outside the US and HK exchanges, 0
        // otherwise. A US stock starts at 0, and an A-share-like stock from another market at 1.
        marketType = (!stock.isUsExchange() && !stock.isHkExchange()) || stock.isPlate() || stock.isIndex()
                ? 1
                : 0;
        minIndicator = AppSettings.getInstance().getMinIndex();
        klineUpIndicator = AppSettings.getInstance().getkLineUpIndex();
        klineDownIndicator = AppSettings.getInstance().getkLineDownIndex();
        NBSFragmentSession.fragmentOnCreateEnd(StockDetailsLandFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockDetailsLandFragment.class.getName(), StockDetailsLandFragment.class.getCanonicalName(), container);
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fl, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockDetailsLandFragment.class.getName(), StockDetailsLandFragment.class.getCanonicalName());
        return contentView;
    }

    /**
     * Switches the activity to full-screen landscape and hides the floating messenger, which
     * onDestroyView undoes. findViews must come before initViews, which uses the fields it sets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FloatMessengerManager.getInstance().hideMessenger();
        getActionBarActivity().setActionbarShow(false);
        getActionBarActivity().setStatusBarTintColor(Color.TRANSPARENT);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBarActivity().setFullScreen(true);
        findViews(getView());
        initViews(savedInstanceState);
        initStockSearch();
    }

    /**
     * Registration runs inside postRunnable. initData runs on each start, so all streams and the
     * tab are reloaded after every stop.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockDetailsLandFragment.class.getName(), StockDetailsLandFragment.class.getCanonicalName());
        super.onStart();
        if (dataManager != null) {
            dataManager.setConnectionListener(this);
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(dataManager);
            }
        });
        initData(null);
        NBSFragmentSession.fragmentStartEnd(StockDetailsLandFragment.class.getName(), StockDetailsLandFragment.class.getCanonicalName());
    }

    /**
     * Marks the tab for applying again on the next start and detaches the listener at once.
     * Destroying and unregistering the subscriber runs inside postRunnable.
     */
    @Override
    public void onStop() {
        super.onStop();
        tabChanging = true;
        if (dataManager != null) dataManager.setConnectionListener((ConnectionListener) null);
        if (dataManager != null) {
            dataManager.clearListeners();
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (dataManager != null) {
                        dataManager.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(dataManager);
                }
            });
        }
    }

    /**
     * Resuming and pausing only forward to the subscriber; pause also saves curTabText to the
     * session under "curTabChartSelect".
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockDetailsLandFragment.class.getName(), StockDetailsLandFragment.class.getCanonicalName());
        super.onResume();
        if (dataManager != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    dataManager.resume();
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(StockDetailsLandFragment.class.getName(), StockDetailsLandFragment.class.getCanonicalName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockDetailsLandFragment.class.getName(), isVisible());
        super.onPause();
        if (dataManager != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    dataManager.pause();
                }
            });
        }
        getSession().saveString("curTabChartSelect", curTabText);
    }

    /**
     * Removes the tab listener and puts the portrait orientation, status bar colour, action bar
     * and window mode back, then shows the messenger again.
     */
    @Override
    public void onDestroyView() {
        tabChanging = false;
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.ai));
        getActionBarActivity().setActionbarShow(true);
        getActionBarActivity().setFullScreen(false);
        if (networkStatusView != null) {
            getViewLifecycleOwner().getLifecycle().removeObserver(networkStatusView);
        }
        super.onDestroyView();
        FloatMessengerManager.getInstance().showMessenger();
    }

    @Override
    public void onConnecting() {
    }

    /**
     * After a reconnect, the subscriber resumes only if it reports itself activated.
     */
    @Override
    public void onConnected() {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (dataManager != null && dataManager.isActivated()) {
                    dataManager.resume();
                }
            }
        });
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Binds views and builds the tick panel and tab strip. The two popup adapters must exist
     * before setupTabs, which marks one of tabOptionAdapter's rows and whose listener uses both.
     */
    @Override
    public void findViews(View root) {
        drawer = (DrawerLayout) root.findViewById(R.id.b5l);
        networkStatusView = (NetworkStatusNoticeView) root.findViewById(R.id.av8);
        getViewLifecycleOwner().getLifecycle().addObserver(networkStatusView);
        drawerButton = (ImageView) root.findViewById(R.id.xw);
        titleText = (TextView) root.findViewById(R.id.brt);
        priceText = (TextView) root.findViewById(R.id.bs0);
        rateText = (TextView) root.findViewById(R.id.bs7);
        changeText = (TextView) root.findViewById(R.id.bpu);
        volumeText = (TextView) root.findViewById(R.id.bsk);
        timeText = (TextView) root.findViewById(R.id.bsh);
        backButton = (ImageView) root.findViewById(R.id.bpw);

        chartSettingsLayout = (LinearLayout) root.findViewById(R.id.b8p);
        tabLayout = (TabLayout) root.findViewById(R.id.b8o);
        periodListView = (ListView) root.findViewById(R.id.aqc);
        mainIndicatorListView = (ListView) root.findViewById(R.id.aqd);
        subIndicatorListView = (ListView) root.findViewById(R.id.aqb);

        timeChart = (TimeChartView) root.findViewById(R.id.hn);
        secondTimeChart = (TimeChartView) root.findViewById(R.id.hl);
        multiDayChart = (TimeChartViewMultiDay) root.findViewById(R.id.hm);
        loadingView = (ProgressBar) root.findViewById(R.id.ayz);
        kLineChart = (KLineChartView) root.findViewById(R.id.hk);
        tickContainer = (FrameLayout) root.findViewById(R.id.c2l);
        timeIndicatorListView = (ListView) root.findViewById(R.id.ati);

        setupTickContainer(tickContainer);

        klineInfoLayout = (LinearLayout) root.findViewById(R.id.aej);
        klineDealsLayout = (LinearLayout) root.findViewById(R.id.a88);
        klineDateText = (TextView) root.findViewById(R.id.brc);
        klineOpenText = (TextView) root.findViewById(R.id.brg);
        klineCloseText = (TextView) root.findViewById(R.id.brb);
        klineHighText = (TextView) root.findViewById(R.id.brd);
        klineLowText = (TextView) root.findViewById(R.id.brf);
        klineChangeRateText = (TextView) root.findViewById(R.id.brj);
        klineChangeText = (TextView) root.findViewById(R.id.bri);
        klineVolumeText = (TextView) root.findViewById(R.id.brh);
        klineTurnoverRateText = (TextView) root.findViewById(R.id.bre);
        // These three title views are found but not kept.
        TextView klineDealTitle1 = (TextView) root.findViewById(R.id.a68);
        TextView klineDealTitle2 = (TextView) root.findViewById(R.id.a67);
        TextView klineDealTitle3 = (TextView) root.findViewById(R.id.a66);
        klineDealTimeText = (TextView) root.findViewById(R.id.bcs);
        klineDealPriceText = (TextView) root.findViewById(R.id.bco);
        klineDealBsText = (TextView) root.findViewById(R.id.bca);
        klineDealQtyText = (TextView) root.findViewById(R.id.bcq);
        klineDealCountText = (TextView) root.findViewById(R.id.bcm);

        timeInfoLayout = (LinearLayout) root.findViewById(R.id.ael);
        dealsLayout = (LinearLayout) root.findViewById(R.id.a86);
        timeInfoTimeText = (TextView) root.findViewById(R.id.brr);
        timeInfoPriceText = (TextView) root.findViewById(R.id.brp);
        timeInfoChangeText = (TextView) root.findViewById(R.id.bro);
        timeInfoRateText = (TextView) root.findViewById(R.id.brq);
        timeInfoVolumeText = (TextView) root.findViewById(R.id.brs);
        timeInfoAvgPriceText = (TextView) root.findViewById(R.id.brn);
        dealTimeText = (TextView) root.findViewById(R.id.bck);
        dealPriceText = (TextView) root.findViewById(R.id.bcg);
        dealSideText = (TextView) root.findViewById(R.id.bcc);
        dealQtyText = (TextView) root.findViewById(R.id.bci);
        dealCountText = (TextView) root.findViewById(R.id.bce);

        periodOptionAdapter = createPeriodAdapter();
        periodOptionAdapter.setSelectedMode(true);

        tabOptionAdapter = createTabOptionAdapter();
        tabOptionAdapter.setSelectedMode(true);

        setupTabs();
    }

    /**
     * Same requests as onStockChanged for the stock already held. Restoring the tab after
     * loadStockDetail lets the tab's loader open its chart stream once the quote streams are set
     * up.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        requestDividends(stock);
        requestDeals(stock);
        loadStockDetail(stock);
        restoreTabSelection();
        setupIndicatorAdapters();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleText.setText(stock.getName() + "(" + stock.getSymbol() + ")");
        String timeStr = stock.getTime() <= 0L
                ? getResources().getString(R.string.aek)
                : TimeUtils.formatYmdHms(stock.getTime() * 1000L).substring(11, 16);
        timeText.setText(timeStr);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        refreshTitle();
        setupTimeIndicatorList();
        // The four charts are configured from AppSettings once here; a setting changed elsewhere
        // takes effect when initViews runs again.
        timeChart.setDrawOutside(false, 0.0f, 0.0f);
        timeChart.setDrawLatitudesDataCenter(true);
        timeChart.setDrawIndexSwitch(false);
        timeChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        timeChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        timeChart.setDecimalBitNum(stock.getDecimalBitNum());
        timeChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        timeChart.setDrawDeal(AppSettings.getInstance().showDeal());
        timeChart.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> dataList, int currentIndex) {
                // While the user drags, the point under the finger fills the info box, with the
                // extended session's previous price as the base. The first deal at that point
                // fills the deal row, and the whole list is kept in the row's tag for the click
                // handler.
                if (currentIndex >= 0 && currentIndex < dataList.size()) {
                    List<Deal> currentDeals = dataList.get(currentIndex).getDeals();
                    showTimeInfo(getExtendedSession(), dataList.get(currentIndex), false);
                    dealsLayout.setVisibility(currentDeals.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!currentDeals.isEmpty()) {
                        Deal deal = currentDeals.get(0);
                        dealTimeText.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        dealPriceText.setText(getString(R.string.b51,
                                deal.getPrice(), stock.isFuExchange()
                                        ? stock.getCurrency()
                                        : deal.getCcy_name()));
                        dealSideText.setText(deal.getBs_desc());
                        dealSideText.setTextColor(TextUtils.equals(deal.getBs_flag(), "B")
                                ? theme.getTcvIncreaseColor()
                                : theme.getTcvDecreaseColor());
                        dealQtyText.setText(getString(stock.isFuExchange()
                                ? R.string.c2v : R.string.a4d, deal.getQty()));
                        // The count is shown only when more than one deal falls on the point.
                        if (currentDeals.size() > 1) {
                            dealCountText.setText(getString(R.string.app, currentDeals.size()));
                        }
                        dealCountText.setVisibility(currentDeals.size() > 1 ? View.VISIBLE : View.GONE);
                        dealsLayout.setTag(currentDeals);
                    }
                }
            }

            @Override
            public void clickDeal(View view, TimeData timeData, List<Deal> deals) {
                // The deal list is cut in place to the trading day of the tapped point, going from
                // the end so removing by index does not skip items. The dialog then opens on the
                // deal whose trading time equals the first deal at the point, or on row 0.
                if (StockDetailsLandFragment.this.isEnable()) {
                    Deal currentDeal = null;
                    if (timeData.getDeals() != null && !timeData.getDeals().isEmpty()) {
                        currentDeal = timeData.getDeals().get(0);
                    }
                    if (deals != null && !deals.isEmpty()) {
                        long timeMs = timeData.getTradingDay() * 1000L;
                        for (int i = deals.size() - 1; i >= 0; i--) {
                            Deal deal = deals.get(i);
                            String newDate = TimeUtils.formatYmd(deal.getTrading_time() * 1000L);
                            String oldDate = TimeUtils.formatYmd(timeMs);
                            if (!TextUtils.equals(newDate, oldDate)) {
                                deals.remove(i);
                            }
                        }
                    }
                    int selectedPosition = 0;
                    if (currentDeal != null && deals != null) {
                        for (int i = 0; i < deals.size(); i++) {
                            final Deal deal = deals.get(i);
                            if (currentDeal.getTrading_time() == deal.getTrading_time()) {
                                selectedPosition = i;
                                break;
                            }
                        }
                    }
                    showDealList(deals, selectedPosition);
                }
            }

            @Override
            public void isMove(View view, boolean isMoving, float x) {
                timeInfoLayout.setVisibility(isMoving ? View.VISIBLE : View.GONE);
            }
        });
        secondTimeChart.setDrawOutside(false, 0.0f, 0.0f);
        secondTimeChart.setDrawLatitudesDataCenter(true);
        secondTimeChart.setStrokeColor(getThemeAttrColor(R.attr.qp));
        secondTimeChart.setDrawIndexSwitch(false);
        secondTimeChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        secondTimeChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        secondTimeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        secondTimeChart.setDecimalBitNum(stock.getDecimalBitNum());
        secondTimeChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        secondTimeChart.setDrawDeal(AppSettings.getInstance().showDeal());
        secondTimeChart.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> dataList, int currentIndex) {
                if (currentIndex >= 0 && currentIndex < dataList.size()) {
                    List<Deal> currentDeals = dataList.get(currentIndex).getDeals();
                    // The intraday chart always uses session 0, the regular previous price, for
                    // the average-price colour.
                    showTimeInfo(0, dataList.get(currentIndex), false);
                    dealsLayout.setVisibility(currentDeals.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!currentDeals.isEmpty()) {
                        Deal deal = currentDeals.get(0);
                        dealTimeText.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        dealPriceText.setText(getString(R.string.b51,
                                deal.getPrice(), stock.isFuExchange()
                                        ? stock.getCurrency()
                                        : deal.getCcy_name()));
                        dealSideText.setText(deal.getBs_desc());
                        dealSideText.setTextColor(TextUtils.equals(deal.getBs_flag(), "B")
                                ? theme.getTcvIncreaseColor()
                                : theme.getTcvDecreaseColor());
                        dealQtyText.setText(getString(stock.isFuExchange()
                                ? R.string.c2v : R.string.a4d, deal.getQty()));
                        if (currentDeals.size() > 1) {
                            dealCountText.setText(getString(R.string.app, currentDeals.size()));
                        }
                        dealCountText.setVisibility(currentDeals.size() > 1 ? View.VISIBLE : View.GONE);
                        dealsLayout.setTag(currentDeals);
                    }
                }
            }

            @Override
            public void clickDeal(View view, TimeData timeData, List<Deal> deals) {
                if (StockDetailsLandFragment.this.isEnable()) {
                    Deal currentDeal = null;
                    if (timeData.getDeals() != null && !timeData.getDeals().isEmpty()) {
                        currentDeal = timeData.getDeals().get(0);
                    }
                    if (deals != null && !deals.isEmpty()) {
                        long timeMs = timeData.getTradingDay() * 1000L;
                        for (int i = deals.size() - 1; i >= 0; i--) {
                            Deal deal = deals.get(i);
                            String newDate = TimeUtils.formatYmd(deal.getTrading_time() * 1000L);
                            String oldDate = TimeUtils.formatYmd(timeMs);
                            if (!TextUtils.equals(newDate, oldDate)) {
                                deals.remove(i);
                            }
                        }
                    }
                    int selectedPosition = 0;
                    if (currentDeal != null && deals != null) {
                        for (int i = 0; i < deals.size(); i++) {
                            final Deal deal = deals.get(i);
                            if (currentDeal.getTrading_time() == deal.getTrading_time()) {
                                selectedPosition = i;
                                break;
                            }
                        }
                    }
                    showDealList(deals, selectedPosition);
                }
            }

            @Override
            public void isMove(View view, boolean isMoving, float x) {
                timeInfoLayout.setVisibility(isMoving ? View.VISIBLE : View.GONE);
            }
        });
        multiDayChart.setDrawOutside(false, 0.0f, 0.0f);
        multiDayChart.setDrawLatitudesDataCenter(true);
        multiDayChart.setDrawIndexSwitch(false);
        multiDayChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        multiDayChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        // Draws five days of data with marks from the stock's minute layout; the average line is
        // drawn only when the stock allows it.
        multiDayChart.setMultiDay(5);
        multiDayChart.setLongitudesTheme(TimeChartViewMultiDay.LongitudesTheme.getLongitudesThemeByCode(stock.getTimeMins()));
        multiDayChart.setDecimalBitNum(stock.getDecimalBitNum());
        multiDayChart.setDrawAvgLine(stock.hasDrawAvgLine());
        multiDayChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        multiDayChart.setOnTimeListener(new TimeChartViewMultiDay.OnTimeListener() {
            @Override
            public void listener(View view, List<TimeData> dataList, int currentIndex) {
                if (currentIndex >= 0 && currentIndex < dataList.size()) {
                    List<Deal> currentDeals = dataList.get(currentIndex).getDeals();
                    showTimeInfo(0, dataList.get(currentIndex), true);
                    dealsLayout.setVisibility(currentDeals.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!currentDeals.isEmpty()) {
                        Deal deal = currentDeals.get(0);
                        dealTimeText.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        dealPriceText.setText(getString(R.string.b51,
                                deal.getPrice(), stock.isFuExchange()
                                        ? stock.getCurrency()
                                        : deal.getCcy_name()));
                        dealSideText.setText(deal.getBs_desc());
                        dealSideText.setTextColor(TextUtils.equals(deal.getBs_flag(), "B")
                                ? theme.getTcvIncreaseColor()
                                : theme.getTcvDecreaseColor());
                        dealQtyText.setText(getString(stock.isFuExchange()
                                ? R.string.c2v : R.string.a4d, deal.getQty()));
                        if (currentDeals.size() > 1) {
                            dealCountText.setText(getString(R.string.app, currentDeals.size()));
                        }
                        dealCountText.setVisibility(currentDeals.size() > 1 ? View.VISIBLE : View.GONE);
                        dealsLayout.setTag(currentDeals);
                    }
                }
            }

            @Override
            public void clickDeal(View view, TimeData model, List<Deal> deals) {
                // Deals are cut to the day of the first deal at the tapped point, comparing
                // formatted year-month-day strings, and the dialog opens on the deal with the same
                // trading time. A point with no deals shows the list uncut on row 0.
                if (StockDetailsLandFragment.this.isEnable()) {
                    List<Deal> modelDeals = model.getDeals();
                    Deal selectedDeal = null;
                    int selectedPosition = 0;
                    if (deals != null && !deals.isEmpty() && modelDeals != null && !modelDeals.isEmpty()) {
                        long selectedTime = modelDeals.get(0).getTrading_time();
                        Iterator<Deal> iterator = deals.iterator();
                        while (iterator.hasNext()) {
                            Deal current = iterator.next();
                            String newDate = TimeUtils.formatYmd(current.getTrading_time() * 1000L);
                            String oldDate = TimeUtils.formatYmd(selectedTime * 1000L);
                            if (!TextUtils.equals(newDate, oldDate)) {
                                iterator.remove();
                            }
                        }
                        if (deals != null) {
                            for (int index = 0; index < deals.size(); index++) {
                                selectedDeal = deals.get(index);
                                if (selectedTime == selectedDeal.getTrading_time()) {
                                    selectedPosition = index;
                                    break;
                                }
                            }
                        }
                    }
                    showDealList(deals, selectedPosition);
                }
            }

            @Override
            public void isMove(View view, boolean isMoving, float x) {
                timeInfoLayout.setVisibility(isMoving ? View.VISIBLE : View.GONE);
            }
        });
        kLineChart.setDecimalBitNum(stock.getDecimalBitNum());
        kLineChart.setDrawLatitudesDataCenter(true);
        kLineChart.setDrawIndexDesc(true);
        kLineChart.setDrawIndexSwitch(false);
        kLineChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
        kLineChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
        // Gap count, candle or line style and deal marks all come from AppSettings; a line-chart
        // setting turns candles off.
        kLineChart.setDrawGap(NumberFormatter.parseInt(AppSettings.getInstance().getGapNum()));
        kLineChart.setDrawCandle(!AppSettings.getInstance().showKlineLineChar());
        kLineChart.setDrawDeal(AppSettings.getInstance().showDeal());
        kLineChart.setKLineListener(new KLineChartView.KLineListener() {
            @Override
            public void transferData(View view, boolean isMoving, float x, int[] ints, int[] ints1,
                                     List<KLineData> kLineDataList, int currentIndex,
                                     IndicatorType indicatorType) {
                // Dragging shows the K-line info box and, for the bar under the finger, its first
                // deal, with all of that bar's deals kept in the row's tag.
                if (!StockDetailsLandFragment.this.isEnable()) return;
                klineInfoLayout.setVisibility(isMoving ? View.VISIBLE : View.GONE);
                if (currentIndex >= 0 && currentIndex < kLineDataList.size()) {
                    List<Deal> currentDeals = kLineDataList.get(currentIndex).getDeals();
                    showKLineInfo(kLineDataList.get(currentIndex), klineOffset);
                    klineDealsLayout.setVisibility(currentDeals.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!currentDeals.isEmpty()) {
                        Deal deal = currentDeals.get(0);
                        klineDealTimeText.setText(TimeUtils.formatYmdHms(deal.getTrading_time() * 1000L));
                        klineDealPriceText.setText(getString(R.string.b51,
                                deal.getPrice(), stock.isFuExchange()
                                        ? stock.getCurrency()
                                        : deal.getCcy_name()));
                        klineDealBsText.setText(deal.getBs_desc());
                        klineDealBsText.setTextColor(TextUtils.equals(deal.getBs_flag(), "B")
                                ? theme.getTcvIncreaseColor()
                                : theme.getTcvDecreaseColor());
                        klineDealQtyText.setText(getString(stock.isFuExchange()
                                ? R.string.c2v : R.string.a4d, deal.getQty()));
                        if (currentDeals.size() > 1) {
                            klineDealCountText.setText(getString(R.string.app, currentDeals.size()));
                        }
                        klineDealCountText.setVisibility(currentDeals.size() > 1 ? View.VISIBLE : View.GONE);
                        klineDealsLayout.setTag(currentDeals);
                    }
                }
            }
        });
        kLineChart.setOnKLineChartClickListener(new KLineChartView.OnKLineChartClickListener() {
            @Override
            public void click(View view, KLineData kLineData) {
                // Tapping a bar opens the dividend list on that bar's ex-dividend day.
                showDividendList(kLineData.getExDividendDay(), stock.getqData());
            }

            @Override
            public void click(View view) {

            }

            @Override
            public void dragChart() {

            }

            @Override
            public void clickDeal(View view, KLineData klineData, List<Deal> deals) {
                if (StockDetailsLandFragment.this.isEnable()) {
                    List<Deal> klineDeals = klineData.getDeals();
                    Deal selectedDeal = null;
                    int selectedPosition = 0;
                    // For the period types 10, 11, 12 and 15, a bar's own deals are listed as they
                    // are. Shorter periods list the chart's deals cut to the day of the bar's
                    // first deal, and a bar without deals opens nothing.
                    if (TextUtils.equals(curTabText, getString(R.string.a8u))
                            || TextUtils.equals(curTabText, getString(R.string.a91))
                            || TextUtils.equals(curTabText, getString(R.string.a8y))
                            || TextUtils.equals(curTabText, getString(R.string.a92))) {
                        showDealList(klineDeals, selectedPosition);
                        return;
                    }
                    if (deals != null && !deals.isEmpty() && klineDeals != null && !klineDeals.isEmpty()) {
                        long selectedTime = klineDeals.get(0).getTrading_time();
                        Iterator<Deal> iterator = deals.iterator();
                        while (iterator.hasNext()) {
                            Deal current = iterator.next();
                            String newDate = TimeUtils.formatYmd(current.getTrading_time() * 1000L);
                            String oldDate = TimeUtils.formatYmd(selectedTime * 1000L);
                            if (!TextUtils.equals(newDate, oldDate)) {
                                iterator.remove();
                            }
                        }
                        if (deals != null) {
                            for (int index = 0; index < deals.size(); index++) {
                                selectedDeal = deals.get(index);
                                if (selectedTime == selectedDeal.getTrading_time()) {
                                    selectedPosition = index;
                                    break;
                                }
                            }
                        }
                        showDealList(deals, selectedPosition);
                    }
                }
            }

            @Override
            public void clickSwitch(View view, boolean isBoth) {

            }

            @Override
            public void clickFull(View view) {

            }
        });
        kLineChart.setOnSlideEdgeListener(new KLineChartView.OnSlideEdgeListener() {
            @Override
            public void slideToLeftEnd() {
                // Reaching the left edge pages older bars only while the last page was full.
                if (kLineChart.isHasMore()) {
                    loadMoreKLine(kLineChart.getData(), stock);
                }
            }

            @Override
            public void slideToRightEnd() {

            }
        });
        klineDealsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tagged deals of the bar last touched: the longer periods list them
                // directly, and the shorter ones list the chart's deals cut to that deal's day.
                if (StockDetailsLandFragment.this.isEnable() && klineDealsLayout.getTag() != null) {
                    @SuppressWarnings("unchecked")
                    List<Deal> deals = (List<Deal>) klineDealsLayout.getTag();
                    if (TextUtils.equals(curTabText, getString(R.string.a8u))
                            || TextUtils.equals(curTabText, getString(R.string.a91))
                            || TextUtils.equals(curTabText, getString(R.string.a8y))
                            || TextUtils.equals(curTabText, getString(R.string.a92))) {
                        showDealList(deals, 0);
                        return;
                    }
                    List<Deal> klineDeals = kLineChart.getDeals();
                    if (klineDeals != null && !klineDeals.isEmpty() && deals != null && !deals.isEmpty()) {
                        long time = deals.get(0).getTrading_time();
                        Iterator<Deal> iterator = klineDeals.iterator();
                        while (iterator.hasNext()) {
                            Deal current = iterator.next();
                            String newDate = TimeUtils.formatYmd(current.getTrading_time() * 1000L);
                            String oldDate = TimeUtils.formatYmd(time * 1000L);
                            if (!TextUtils.equals(newDate, oldDate)) {
                                iterator.remove();
                            }
                        }
                    }
                    showDealList(klineDeals, 0);
                }
            }
        });
        dealsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // On the intraday tab the chart's deals are cut to the day of the touched deal and
                // the dialog opens on that deal. On the five-day tab they are cut but opened on
                // row 0, and on other tabs the tagged list is shown as it is.
                if (StockDetailsLandFragment.this.isEnable()) {
                    List<Deal> timeDeals = null;
                    if (TextUtils.equals(curTabText, getString(R.string.a8w))) {
                        timeDeals = secondTimeChart.getDeals();
                        int selectedPosition = 0;
                        Deal selectedDeal = null;
                        if (dealsLayout.getTag() != null) {
                            List<Deal> deals = (List<Deal>) dealsLayout.getTag();
                            if (deals != null && !deals.isEmpty()) {
                                selectedDeal = deals.get(0);
                            }
                            if (selectedDeal != null && !timeDeals.isEmpty()) {
                                long timeMs = selectedDeal.getTrading_time() * 1000L;
                                Iterator<Deal> iterator = timeDeals.iterator();
                                while (iterator.hasNext()) {
                                    Deal current = iterator.next();
                                    String newDate = TimeUtils.formatYmd(current.getTrading_time() * 1000L);
                                    String oldDate = TimeUtils.formatYmd(timeMs);
                                    if (!TextUtils.equals(newDate, oldDate)) {
                                        iterator.remove();
                                    }
                                }
                                for (int index = 0; index < timeDeals.size(); index++) {
                                    final Deal deal = timeDeals.get(index);
                                    if (selectedDeal.getTrading_time() == deal.getTrading_time()) {
                                        selectedPosition = index;
                                        break;
                                    }
                                }
                            }
                        }
                        showDealList(timeDeals, selectedPosition);
                    } else {
                        if (TextUtils.equals(curTabText, getString(R.string.a8r))) {
                            if (dealsLayout.getTag() != null) {
                                List<Deal> deals = (List<Deal>) dealsLayout.getTag();
                                timeDeals = multiDayChart.getDeals();
                                if (timeDeals != null && !timeDeals.isEmpty()
                                        && deals != null && !deals.isEmpty()) {
                                    long time = deals.get(0).getTrading_time();
                                    Iterator<Deal> iterator = timeDeals.iterator();
                                    while (iterator.hasNext()) {
                                        Deal current = iterator.next();
                                        String newDate = TimeUtils.formatYmd(current.getTrading_time() * 1000L);
                                        String oldDate = TimeUtils.formatYmd(time * 1000L);
                                        if (!TextUtils.equals(newDate, oldDate)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        } else if (dealsLayout.getTag() != null) {
                            timeDeals = (List<Deal>) dealsLayout.getTag();
                        }
                        showDealList(timeDeals, 0);
                    }
                }
            }
        });
        chartSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup lists the chart-style option and the settings option. The style option
                // fills the second list with candle and line, marked from the current setting, and
                // the settings option opens ChartSettingFragment.
                final ChartOptionAdapter chartOptionAdapter = createChartOptionAdapter();
                View chartPopupView = ViewGroup.inflate(getContext(),
                        R.layout.o3, null);
                final PopupWindow popupWindow = CommonPopupWindow.build(
                        getContext(), ViewGroup.LayoutParams.WRAP_CONTENT,
                        chartPopupView, 0.6f);
                popupWindow.showAsDropDown(chartSettingsLayout, DensityUtils.dpToPx(getContext(), 12.0f), 0);
                ListView optionListView = (ListView) chartPopupView.findViewById(R.id.axk);
                final ListView chartTypeListView = (ListView) chartPopupView.findViewById(R.id.axl);
                optionListView.setAdapter(chartOptionAdapter);
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        if (!StockDetailsLandFragment.this.isEnable()) {
                            return;
                        }
                        final ChartOption option = (ChartOption) chartOptionAdapter.getItem(position);
                        if (TextUtils.equals(option.getName(), getString(R.string.a8e))) {
                            setContentFragment(ChartSettingFragment.class, null);
                            popupWindow.dismiss();
                        } else if (TextUtils.equals(option.getName(), getString(R.string.a8f))
                                || TextUtils.equals(option.getName(), getString(R.string.a8g))) {
                            if (chartTypeAdapter == null) {
                                chartTypeAdapter = createChartTypeAdapter();
                            }
                            chartTypeListView.setAdapter(chartTypeAdapter);
                            if (!AppSettings.getInstance().showKlineLineChar()) {
                                chartTypeAdapter.singleSelected(0);
                            } else {
                                chartTypeAdapter.singleSelected(1);
                            }
                            chartOptionAdapter.singleSelected(position);
                        }
                    }
                });
                chartTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        if (!StockDetailsLandFragment.this.isEnable()) {
                            return;
                        }
                        Action action = ((ActionAdapter) chartTypeListView.getAdapter()).getItem(position);
                        if (TextUtils.equals(action.getName(), getString(R.string.a8f))) {
                            kLineChart.setDrawCandle(true);
                            chartTypeAdapter.singleSelected(position);
                            // A broker type of -1 stores the style only locally; other users save
                            // it to the server first, stored as "1" for candles and "4" for lines.
                            if (userSession.getBrokerType() != -1) {
                                saveChartSelection("1");
                            } else {
                                AppSettings.getInstance().setKlineLineChar("1");
                            }
                        } else if (TextUtils.equals(action.getName(), getString(R.string.a8g))) {
                            kLineChart.setDrawCandle(false);
                            chartTypeAdapter.singleSelected(position);
                            if (userSession.getBrokerType() != -1) {
                                saveChartSelection("4");
                            } else {
                                AppSettings.getInstance().setKlineLineChar("4");
                            }
                        }
                        popupWindow.dismiss();
                    }
                });
            }
        });
        if (timePeriodAdapter == null) {
            timePeriodAdapter = new LabelAdapter(getContext());
        }
        periodListView.setAdapter(timePeriodAdapter);
        periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0, 1 or 2 becomes the market type and reloads the current period, so
                // the period stays and only the market changes.
                String period = (String) adapterView.getItemAtPosition(position);
                timePeriodAdapter.singleSelected(position);
                Log.d(this + " singleSelected=" + position);
                if (position == 0) {
                    marketType = 0;
                    loadKLine(klineOffset, marketType);
                } else if (position == 1) {
                    marketType = 1;
                    loadKLine(klineOffset, marketType);
                } else {
                    marketType = 2;
                    loadKLine(klineOffset, marketType);
                }
            }
        });
        // Same market rule as in onCreate and updateTabSelection.
        if ((!stock.isUsExchange() && !stock.isHkExchange()) || stock.isPlate()
                || stock.isIndex()) {
            periodListView.setVisibility(View.GONE);
        } else {
            periodListView.setVisibility(View.VISIBLE);
        }
        if (mainIndicatorAdapter == null) {
            mainIndicatorAdapter = new LabelAdapter(getContext());
        }
        mainIndicatorListView.setAdapter(mainIndicatorAdapter);
        mainIndicatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The label itself is turned into the enum with valueOf, the chart is redrawn with
                // both indicators and the choice is kept in AppSettings.
                String name = (String) adapterView.getItemAtPosition(position);
                klineUpIndicator = IndicatorType.valueOf(name);
                mainIndicatorAdapter.singleSelected(position);
                kLineChart.setData(kLineChart.getData(), klineUpIndicator, klineDownIndicator);
                AppSettings.getInstance().setkLineUpIndex(klineUpIndicator);
            }
        });
        if (subIndicatorAdapter == null) {
            subIndicatorAdapter = new LabelAdapter(getContext());
        }
        subIndicatorListView.setAdapter(subIndicatorAdapter);
        subIndicatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String name = (String) adapterView.getItemAtPosition(position);
                klineDownIndicator = IndicatorType.valueOf(name);
                subIndicatorAdapter.singleSelected(position);
                Log.d(this + " singleSelected=" + position);
                kLineChart.setData(kLineChart.getData(), klineUpIndicator, klineDownIndicator);
                AppSettings.getInstance().setkLineDownIndex(klineDownIndicator);
            }
        });
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawer(Gravity.LEFT);
                } else {
                    drawer.openDrawer(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * An open drawer is closed first and the back press stops there.
     */
    @Override
    public boolean onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockDetailsLandFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
