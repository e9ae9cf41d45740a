/*
 * Shows an intraday chart for the stock passed in the fragment arguments. It has a price chart and
 * a volume chart, only one of them visible at a time, plus a text panel of time, price, change,
 * rate, volume and average price. onCreate reads the stock and account, and onCreateView inflates
 * the layout. onActivityCreated then binds views, installs listeners and applies chart settings,
 * in that order, and onStart applies the settings again. Callers push data through showMainChart
 * or showVolumeChart, which switch the visible chart, fill the panel from the last point and keep
 * the list so onStart can redraw it.
 */
package com.lorneza.app.fragment.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;
import app.core.AppSettings;
import app.format.NumberFormatter;
import app.quote.bridge.ConnectionListener;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 分时图
 */
@NBSInstrumented
public class TimeChartFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Both charts live in the same layout; initViews and the two show methods toggle their
     * visibility so only one of them is visible.
     */
    private TimeChartView mainChart;
    private TimeChartView volumeChart;
    /**
     * Shown only for broker types 1 and 4, each with its own text; hidden for any other broker
     * type.
     */
    private TextView statusText;

    /**
     * Detail panel fields, written only by showTimeDetail, either from a chosen point or with
     * placeholders.
     */
    private TextView timeText;
    private TextView priceText;
    private TextView changeText;
    private TextView rateText;
    private TextView volumeText;
    private TextView avgPriceText;

    /**
     * Read from the "stock" argument in onCreate and null when there are no arguments or no such
     * key; initData then clears both charts, and showTimeDetail needs it whenever it gets a data
     * point.
     */
    private Stock stock;
    private AccountManager accountState;
    /**
     * Last list passed to showMainChart or showVolumeChart; onStart redraws it in the main chart
     * whichever of the two stored it.
     */
    private List<TimeData> timeDataList;

    @Override
    public void findViews(View root) {
        /* 价格指数和成交量 */
        mainChart = root.findViewById(R.id.bzf);
        mainChart.setDrawOutside(false, 0f, 0f);
        mainChart.setDrawLatitudesDataCenter(false);
        volumeChart = root.findViewById(R.id.bzg);
        volumeChart.setDrawOutside(false, 0f, 0f);

        /* 文字 */
        timeText = root.findViewById(R.id.brr);
        priceText = root.findViewById(R.id.brp);
        changeText = root.findViewById(R.id.bro);
        rateText = root.findViewById(R.id.brq);
        volumeText = root.findViewById(R.id.brs);
        avgPriceText = root.findViewById(R.id.brn);

        /* 状态 */
        statusText = root.findViewById(R.id.c0e);
    }

    /**
     * Runs from onActivityCreated and again from onStart with a null bundle, so it must bear
     * repeated calls. It re-reads the settings toggles each time, so a changed cost-line,
     * latest-price-line or deal option takes effect on the next start.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (stock != null) {
            mainChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
            mainChart.setDecimalBitNum(stock.getDecimalBitNum());
            mainChart.setDrawAvgLine(stock.hasDrawAvgLine());
            mainChart.setDrawCostLine(AppSettings.getInstance().showCostPriceLine());
            mainChart.setDrawLatestLine(AppSettings.getInstance().showNowPriceLine());
            // Stocks on the futures exchange get an empty volume label; all others use a string
            // resource.
            mainChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
            mainChart.setDrawDeal(AppSettings.getInstance().showDeal());

            /* 分时图颜色主题 */
            int status = 0;
            if (stock.getQuoteStatus() == 12) {
                status = -1;
            } else if (stock.getQuoteStatus() == 13 || stock.getQuoteStatus() == 4) {
                status = 1;
            }
            volumeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock, status));
            volumeChart.setDecimalBitNum(stock.getDecimalBitNum());
            volumeChart.setDrawLatitudesDataCenter(true);
            volumeChart.setDrawIndexSwitch(false);
            volumeChart.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        } else {
            // With no stock, both charts get a null list and zero bounds, and the panel is reset
            // to placeholders.
            mainChart.setTimesList(null, 0f, 0f, 0f, 0f, false);
            volumeChart.setTimesList(null, 0f, 0f, 0f, 0f, false);
            showTimeDetail(null, false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Returning true consumes every touch event, so the chart's own onTouchEvent does not
        // receive them.
        mainChart.setOnTouchListener((v, event) -> true);
        mainChart.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, final List<TimeData> dataList, final int position) {
                // Only an in-range position, from 0 to size minus 1, updates the panel. It passes
                // isUi true so the time line includes the date part.
                if (position >= 0 && position < dataList.size()) {
                    showTimeDetail(dataList.get(position), true);
                }
            }

            @Override
            public void isMove(View view, boolean isMove, float position) {

            }

            @Override
            public void clickDeal(View view, TimeData data, List<Deal> dealList) {

            }
        });
        volumeChart.setOnTouchListener((v, event) -> true);
        // Same detail callback as the main chart, so whichever chart is visible drives the panel.
        volumeChart.setOnTimeListener(new TimeChartView.OnTimeListener() {
            @Override
            public void listener(View view, final List<TimeData> dataList, final int position) {
                if (position >= 0 && position < dataList.size()) {
                    showTimeDetail(dataList.get(position), true);
                }
            }

            @Override
            public void isMove(View view, boolean isMove, float position) {

            }

            @Override
            public void clickDeal(View view, TimeData data, List<Deal> dealList) {

            }
        });

        // Starts on the price chart; the volume chart appears only after showVolumeChart.
        mainChart.setVisibility(View.VISIBLE);
        volumeChart.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        if (accountState.getBrokerType() == 1) {
            statusText.setText(R.string.bb4);
        } else if (accountState.getBrokerType() == 4) {
            statusText.setText(R.string.bb5);
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * findViews must run first because initViews and initData use the views it binds; initViews
     * also reads accountState, set in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TimeChartFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        accountState = AccountManager.get(getActivity());
        Log.d(TAG + "_Create", "Stock: " + stock);
        NBSFragmentSession.fragmentOnCreateEnd(TimeChartFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TimeChartFragment.class.getName(), "com.lorneza.app.fragment.trade.TimeChartFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ga, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TimeChartFragment.class.getName(), "com.lorneza.app.fragment.trade.TimeChartFragment");
        return rootView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TimeChartFragment.class.getName(), "com.lorneza.app.fragment.trade.TimeChartFragment");
        super.onStart();

        // Reapplies chart settings on every start and, when data already arrived, redraws it in
        // the main chart and refreshes the panel from its last point.
        initData(null);

        if (timeDataList != null && !timeDataList.isEmpty()) {
            showMainChart(timeDataList);
        }
        NBSFragmentSession.fragmentStartEnd(TimeChartFragment.class.getName(), "com.lorneza.app.fragment.trade.TimeChartFragment");
    }

    /**
     * Fills the panel from one point. isUi is true for a point picked on a chart, which shows the
     * time with a date part. It is false for the latest point after new data, where the time text
     * is set but hidden. With non-null data it dereferences stock, so the stock argument must be
     * present.
     */
    private void showTimeDetail(TimeData data, boolean isUi) {
        // A null point resets every field to the same placeholder string and hides the time.
        if (data == null) {
            timeText.setVisibility(View.GONE);
            timeText.setText(R.string.aek);
            priceText.setText(R.string.aek);
            changeText.setText(R.string.aek);
            rateText.setText(R.string.aek);
            volumeText.setText(R.string.aek);
            avgPriceText.setText(R.string.aek);
        } else {
            if (isUi) {
                // getTime() is multiplied by 1000 before formatting. The substrings [5,10) and
                // [11,16) of the formatted string are joined by a newline, and a time of zero or
                // less shows the placeholder.
                timeText.setText((data.getTime() <= 0) ? getResources().getString(R.string.aek) : TimeUtils.formatYmdHms(data.getTime() * 1000).substring(5, 10) + "\n"
                        + TimeUtils.formatYmdHms(data.getTime() * 1000).substring(11, 16));
            } else {
                timeText.setText(data.getTime() <= 0 ? getResources().getString(R.string.aek) : TimeUtils.formatYmdHms(data.getTime() * 1000).substring(11, 16));
            }
            timeText.setVisibility(isUi ? View.VISIBLE : View.GONE);
            // setPadding takes pixels; the left padding is reapplied on each call with data.
            priceText.setPadding(12, 0, 0, 0);
            changeText.setPadding(12, 0, 0, 0);
            rateText.setPadding(12, 0, 0, 0);
            priceText.setText(NumberFormatter.formatValue(data.getPrice(), stock.getDecimalBitNum()));
            // A zero price shows the change unsigned and the rate as a plain percent; otherwise
            // both carry a sign and the change is also grouped.
            if (NumberFormatter.isZero(data.getPrice())) {
                changeText.setText(NumberFormatter.formatValueNoSign(data.getChange(), stock.getDecimalBitNum()));
                rateText.setText(NumberFormatter.formatPercentValue(data.getRate(), 2));
            } else {
                changeText.setText(NumberFormatter.formatSignedGrouped(data.getChange(), stock.getDecimalBitNum()));
                rateText.setText(NumberFormatter.formatSignedPercent(data.getRate(), 2));
            }
            // Futures-exchange stocks show the bare formatted volume; others wrap it in a format
            // string.
            if (stock.isFuExchange()) {
                volumeText.setText(NumberFormatter.formatLargeNumber(data.getVolume(), 2));
            } else {
                volumeText.setText(getString(R.string.b4l, NumberFormatter.formatLargeNumber(data.getVolume(), 2)));
            }
            avgPriceText.setText(NumberFormatter.formatGrouped(data.getAvgPrice(), stock.getDecimalBitNum()));
            // Price, change and rate all take the default theme's quote color for the change
            // value.
            priceText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
            changeText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
            rateText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getChange()));
            // Average price is colored relative to the previous close: with avg 10.50 and
            // pre-price 10.00, getQuoteTextColor receives 0.50.
            avgPriceText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(data.getAvgPrice() - stock.getPrePrice()));
        }
    }

    public void showMainChart(List<TimeData> timeDatas) {
        // Does nothing while isEnable() is false, so data sent then is neither stored nor drawn. A
        // null or empty list leaves the panel as it was but still reaches the chart. The chart
        // gets the stock's highest, lowest and previous close with a 0 in between.
        if (isEnable()) {
            timeDataList = timeDatas;
            mainChart.setVisibility(View.VISIBLE);
            volumeChart.setVisibility(View.GONE);

            if (timeDatas != null && !timeDatas.isEmpty()) {
                showTimeDetail(timeDatas.get(timeDatas.size() - 1), false);
            }
            /* 分时图 */
            if (mainChart != null && stock != null) {
                mainChart.setTimesList(timeDatas, (float) stock.getHighestPrice(), (float) stock.getLowestPrice(), 0f, (float) stock.getPrePrice(), false);
            }
        }
    }

    public void showVolumeChart(List<TimeData> timeDatas, double max) {
        // Same flow as showMainChart for the volume chart. max goes in the fourth bound, the other
        // bounds are zero, and the VOL indicator is chosen.
        if (isEnable()) {
            timeDataList = timeDatas;
            mainChart.setVisibility(View.GONE);
            volumeChart.setVisibility(View.VISIBLE);
            if (timeDatas != null && !timeDatas.isEmpty()) {
                showTimeDetail(timeDatas.get(timeDatas.size() - 1), false);
            }
            if (volumeChart != null && stock != null) {
                volumeChart.setTimesList(timeDatas, 0f, 0f, 0f, (float) max, false, IndicatorType.VOL);
            }
        }
    }

    /**
     * 刷新版式
     */
    public void refreshMainChartTheme() {
        // Re-derives the main chart theme from stock and redraws. The view must already be bound
        // by findViews.
        mainChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        mainChart.cleanInvalidate();
    }

    /**
     * 刷新版式
     */
    public void refreshVolumeChartTheme() {
        // Same quote-status mapping as initData, reapplied before redrawing the volume chart.
        int status = 0;
        if (stock.getQuoteStatus() == 12) {
            status = -1;
        } else if (stock.getQuoteStatus() == 13 || stock.getQuoteStatus() == 4) {
            status = 1;
        }
        volumeChart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock, status));
        volumeChart.cleanInvalidate();
    }

    /**
     * The connection callbacks take no action; the charts change only through the show methods.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Each lifecycle override brackets its super call with the instrumentation session calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TimeChartFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TimeChartFragment.class.getName(), "com.lorneza.app.fragment.trade.TimeChartFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TimeChartFragment.class.getName(), "com.lorneza.app.fragment.trade.TimeChartFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TimeChartFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
