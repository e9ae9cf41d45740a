/*
 * Shows a stock's financial summary as three charts (cash flow, assets with liabilities, and
 * profit), loads the data for them from the stock API, and lets the user share a screenshot or
 * open a web detail page for each section. Lifecycle drives the flow: onCreate builds the helpers
 * and reads the stock argument, then onActivityCreated runs findViews, initViews and initData in
 * that order. initData either rebinds the held financeInfo or calls loadFinance, whose success
 * callback stores the response and passes it to bindFinanceInfo, which fans out to the three bind
 * methods. Touching any chart clears the highlight on the other two. Async callbacks check
 * isEnable() before touching views, and onDestroyView cancels all outstanding requests.
 */
package com.lorneza.app.fragment.quote;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.FinanceInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.chart.ChartMarker;
import com.lorneza.app.view.chart.CustomCombinedChartRenderer;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * The fields are public and shared between the lifecycle methods and the async callbacks. The view
 * and chart fields are assigned only in findViews, so they stay null until onActivityCreated has
 * run.
 */
@NBSInstrumented
public class StockFinanceFragment extends BaseContentFragment {

    /**
     * Owns every subscription made by loadFinance. onDestroyView calls unAllSubscription on it, so
     * a response that arrives after the view is torn down is not delivered to the chart code.
     */
    public RxApiRequest apiRequest;
    /**
     * Runs the screenshot composition in captureAndShare. The same instance is reused for every
     * tap on the share button.
     */
    public BackgroundTask screenshotTask;
    /**
     * Supplies the token that loadFinance sends with the finance request.
     */
    public AccountManager cacheManager;

    /**
     * Read from the "stock" argument in onCreate. initViews, loadFinance, the click handlers and
     * the screenshot header all dereference it without a null check, so the fragment must be
     * created with that argument.
     */
    public Stock stock;
    /**
     * Holds the last successful response. It belongs to the fragment instance rather than the
     * view, so when the view is rebuilt, initData rebinds it instead of issuing a new request.
     */
    public FinanceInfo financeInfo;

    /**
     * The view whose snapshot sits between the header and the footer in the shared image.
     */
    public View captureView;

    public TextView titleText;
    public PromptView promptView;
    /**
     * The profit and assets charts combine two grouped bar sets on the left axis with a ratio line
     * on the right axis. cashChart draws three lines on the left axis only.
     */
    public CombinedChart profitChart;
    public CombinedChart assetsChart;
    public LineChart cashChart;
    public ImageView shareButton;

    /**
     * The order of these three calls matters. initViews uses the fields that findViews sets, and
     * initData may bind the charts immediately, which needs both of the earlier steps.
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
        // Tracing calls wrap the super call here and in the other lifecycle overrides, with a
        // begin call before it and an end call after it.
        NBSTraceEngine.startTracingInFragment(StockFinanceFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These helpers are created once per fragment instance, before any view exists, so they
        // outlive view recreation just as financeInfo does.
        apiRequest = new RxApiRequest();
        screenshotTask = new BackgroundTask();
        cacheManager = AccountManager.get(getContext());

        // With no arguments, stock stays null.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockFinanceFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockFinanceFragment.class.getName(), "com.lorneza.app.fragment.quote.StockFinanceFragment",
                container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it; the container only supplies layout
        // parameters, and the fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fp, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockFinanceFragment.class.getName(), "com.lorneza.app.fragment.quote.StockFinanceFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here, and not only in onDestroy, stops a late response from binding into
        // charts whose hierarchy is gone. financeInfo keeps anything that already arrived, for the
        // next view.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void findViews(View rootView) {
        captureView = findViewById(R.id.adt);
        titleText = (TextView) findViewById(R.id.bqv);
        promptView = (PromptView) findViewById(R.id.az0);
        profitChart = (CombinedChart) findViewById(R.id.du);
        assetsChart = (CombinedChart) findViewById(R.id.dt);
        cashChart = (LineChart) findViewById(R.id.ahs);
        shareButton = (ImageView) findViewById(R.id.y1);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title resource is chosen by stock.isHkExchange().
        titleText.setText(stock.isHkExchange() ? R.string.au_ : R.string.aua);

        // These colours and texts apply while a chart has no data set, which covers the time
        // before the first load completes and any load that fails.
        profitChart.setNoDataText(getString(R.string.sz));
        profitChart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));
        assetsChart.setNoDataText(getString(R.string.sz));
        assetsChart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));
        cashChart.setNoDataText(getString(R.string.sz));
        cashChart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click is ignored unless isEnable() holds. The button is hidden before the
                // capture starts, so it is absent from the snapshot. The dismiss listener set in
                // captureAndShare makes it visible again.
                if (isEnable()) {
                    shareButton.setVisibility(View.INVISIBLE);
                    captureAndShare();

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.y0).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The three detail buttons open the same web page with the stock symbol. They
                // differ only in f_type: income here, then debt and cash_stream below. The query
                // string is appended to the page path and then passed to buildMobilePageUrl.
                StringBuilder params = new StringBuilder();
                params.append("market=" + (stock.isUsExchange() ? "" : "")).append("&symbol=" + stock.getSymbol()).append(
                        "&f_type=income");
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("/app-h5/module/financeDetail.html?" + params.toString()),
                        true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This handler works like the income handler but requests the debt view.
        findViewById(R.id.xy).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StringBuilder params = new StringBuilder();
                params.append("market=" + (stock.isUsExchange() ? "" : "")).append("&symbol=" + stock.getSymbol()).append("&f_type=debt");
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("/app-h5/module/financeDetail.html?" + params.toString()),
                        true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This handler works like the income handler but requests the cash_stream view.
        findViewById(R.id.xz).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StringBuilder params = new StringBuilder();
                params.append("market=" + (stock.isUsExchange() ? "" : "")).append("&symbol=" + stock.getSymbol()).append(
                        "&f_type=cash_stream");
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("/app-h5/module/financeDetail.html?" + params.toString()),
                        true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A held response is rebound without any network traffic; otherwise a request starts.
        // Nothing in this method sets financeInfo to null, so after one success every later view
        // reuses that data until refreshFinance is called.
        if (financeInfo != null) {
            bindFinanceInfo(financeInfo);
        } else {
            loadFinance();
        }
    }

    public final void loadFinance() {
        // The request carries the account token, the stock symbol and the exchange. Each callback
        // checks isEnable() first, so a callback that arrives while the fragment cannot update its
        // views does nothing.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(),
                ApiService.class, false).getFinance(cacheManager.getToken(), stock.getSymbol(),
                stock.getExchange()), true, new OnDataLoader<FinanceInfo>() {
            @Override
            public void onSuccess(FinanceInfo info) {
                // The content is shown before binding, and financeInfo is stored first, so a later
                // view recreation can rebind without another request.
                if (isEnable()) {
                    promptView.showContent();
                    financeInfo = info;
                    bindFinanceInfo(info);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure only changes the prompt text. financeInfo is left as it was, so if
                // nothing was stored before, the next initData requests again.
                if (isEnable()) {
                    promptView.showPrompt(message);
                }
            }

            @Override
            public void onStart() {
                // The loading state is shown when the subscription starts, before any result.
                if (isEnable()) {
                    promptView.showLoading();
                }
            }
        });
    }

    public final void captureAndShare() {
        // The dialog covers the whole capture. The result callback dismisses it on every path,
        // including the early returns, so the share button always comes back.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        screenshotTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public void result(Bitmap bitmap) {
                dialog.dismiss();
                // The fragment may have become unusable while the bitmap was being built; in that
                // case the image is dropped without a message.
                if (!isEnable()) {
                    return;
                }
                // A null bitmap from call is reported with a toast and never reaches shareBitmap.
                if (bitmap == null) {
                    showToast(R.string.ary);
                    return;
                }
                shareBitmap(bitmap);
            }

            @Override
            public Bitmap call(String params) {
                Bitmap bitmap = ImageUtils.stockHeaderBitmap(getContext(), stock);
                bitmap = ImageUtils.mergeBitmaps(bitmap, ImageUtils.viewToBitmap(captureView), 0);
                bitmap = ImageUtils.mergeBitmaps(bitmap, ImageUtils.createShareFooter(getContext()), 0);
                return bitmap;
            }
        });
        // This listener restores the share button that the click handler hid, whenever the loading
        // dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the assets chart with grouped total-assets and total-liabilities bars and a rate line.
     * A null list returns at once and leaves the chart untouched. An empty list shows the adq
     * placeholder, fixes both y axes to 0..1 and labels them "--".
     */
    public final void bindAssetsChart(CombinedChart chart, List<FinanceInfo.Assets> items) {
        if (items == null) {
            return;
        }
        // The placeholder is visible exactly when the list is empty, and hidden in every other
        // case.
        findViewById(R.id.adq).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The renderer is replaced on every bind, so rebinding the same chart works on a fresh
        // renderer.
        chart.setRenderer(new CustomCombinedChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        List<FinanceInfo.Assets> list = items;
        // A list of seven or more items is cut to its first five. A list of six or fewer is used
        // as it is. Later steps all use list, so the entries, labels and markers stay in step.
        if (items.size() > 6) {
            list = items.subList(0, 5);
        }
        List<BarEntry> barEntries1 = new ArrayList<>();
        List<BarEntry> barEntries2 = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();
        // hasNegative becomes true if any total assets or total liabilities value parses below
        // zero; the rate values are not checked. It switches the left axis between a three-label
        // scale starting at zero and a free two-label scale with a dashed zero line.
        boolean hasNegative = false;
        for (int index = 0; index < list.size(); index++) {
            FinanceInfo.Assets assets = list.get(index);
            if (NumberFormatter.parseFloat(assets.getTotal_assets()) < 0 || NumberFormatter.parseFloat(assets.getTotal_liabilities()) < 0) {
                hasNegative = true;
            }
            // Items sit at x = index + 1, so the first item is at 1. With the x axis set to
            // 0..n+1, that leaves a margin slot at each end. The column value is stored as entry
            // data.
            barEntries1.add(new BarEntry(index + 1, NumberFormatter.parseFloat(assets
                    .getTotal_assets()), assets.getColumn()));
            barEntries2.add(new BarEntry(index + 1, NumberFormatter.parseFloat(assets
                    .getTotal_liabilities()), assets.getColumn()));
            lineEntries.add(new Entry(index + 1, NumberFormatter.parseFloat(assets.getRate()), assets
                    .getColumn()));
            Log.d(TAG, (index + 1) + ":" + barEntries1.get(index).toString()
                    + barEntries2.get(index).toString() + lineEntries.get(index).toString());
        }
        Log.d(TAG, "updateDebtView hasNegative " + hasNegative);

        // create a dataset and give it a type
        BarDataSet set1 = new BarDataSet(barEntries1, getString(R.string.au1));
        // The assets bars plot against the left axis. An EMPTY legend form draws no legend swatch,
        // and the legend itself is disabled further down.
        set1.setColor(getThemeAttrColor(R.attr.v4));
        set1.setForm(Legend.LegendForm.EMPTY);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberFormatter.formatLargeNumber(Float.valueOf(value), 2);
            }
        });

        // create a dataset and give it a type
        BarDataSet set2 = new BarDataSet(barEntries2, getString(R.string.atz));
        set2.setColor(getThemeAttrColor(R.attr.v5));
        set2.setForm(Legend.LegendForm.EMPTY);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Of the two setDrawCircles calls, the later one (true) takes effect, so points are drawn
        // as solid dots of radius 2 with no hole.
        LineDataSet set3 = new LineDataSet(lineEntries, getString(R.string.au0));
        set3.setColor(getThemeAttrColor(R.attr.v6));
        set3.setDrawCircles(false);
        set3.setDrawFilled(false);
        set3.setMode(LineDataSet.Mode.LINEAR);
        // Highlighting is turned off for the rate line, so a tap selects a bar and the marker is
        // driven by the bar's x value.
        set3.setHighlightEnabled(false);
        set3.setDrawValues(false);
        set3.setLineWidth(1.5f);
        set3.setCircleColor(getThemeAttrColor(R.attr.v6));
        set3.setCircleRadius(2f);
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(true);
        // The rate line is put on the right axis so its percentage scale is independent of the bar
        // amounts on the left.
        set3.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // create a data object with the data sets
        BarData data = new BarData(set1, set2);
        // Values are not drawn on the bars, so the formatter and text size only matter if value
        // drawing is switched on again.
        data.setDrawValues(false);
        data.setValueTextSize(10f);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberFormatter.formatLargeNumber(Float.valueOf(value), 2);
            }
        });
        // Because the x axis spans n + 1 units, dividing by groupWidth keeps the bars the same
        // on-screen width for any item count. For n = 5, groupWidth = 1, so bars are 0.15 wide
        // with 0.05 between them. For n = 2, groupWidth = 2, so bars are 0.075 wide with 0.025
        // between them.
        float groupWidth = 6 / ((float) list.size() + 1);
        float barWidth = 0.15f / groupWidth;
        data.setBarWidth(barWidth); // set custom bar width
        float space = 0.05f / groupWidth;
        // Each group's width is 2 × (bar + space) + group space, which is 0.4/g + 1 − 0.4/g = 1
        // for any g. Starting at 0.5, group i therefore spans i + 0.5 to i + 1.5, centred on x = i
        // + 1, the same x as the line entry.
        data.groupBars(0.5f, 1 - 0.4f / groupWidth, space); // perform the explicit grouping

        // A CombinedData holds the bar data and the line data together so one chart can render
        // both.
        CombinedData combinedData = new CombinedData();
        combinedData.setData(data);
        combinedData.setData(new LineData(set3));

        // set data
        chart.setData(combinedData);

        chart.getAxisLeft().setEnabled(true);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setZeroLineColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        // When there are negatives, two forced labels let the library choose the minimum below
        // zero. Otherwise the axis starts at 0 and gets three labels.
        leftAxis.setLabelCount(hasNegative ? 2 : 3, true);
        if (!hasNegative) {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setXOffset(1f);
        leftAxis.setYOffset(-4f);
        leftAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setTextColor(getThemeAttrColor(R.attr.mi));

        // An empty list has no values to scale from, so both axes are pinned to 0..1. Together
        // with the "--" formatters, this gives a stable empty grid.
        if (list.isEmpty()) {
            leftAxis.setAxisMinimum(0f);
        }
        if (list.isEmpty()) {
            leftAxis.setAxisMaximum(1f);
        }
        // The formatters and the marker keep this final reference to the possibly trimmed list, so
        // their lookups match the entry positions built above.
        final List<FinanceInfo.Assets> shownItems = list;
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return shownItems.isEmpty() ? "--" : NumberFormatter.formatLargeNumber(Float.valueOf(value), 2);
            }
        });
        Log.d(TAG, "hasNegative LimitLine " + hasNegative);
        // The dashed line at zero marks the sign change on the free-scaled axis. It is added only
        // when some bar is negative.
        if (hasNegative) {
            LimitLine limitLine = new LimitLine(0f);
            limitLine.setLineWidth(1f);
            limitLine.setLabel("0");
            limitLine.setTextColor(getThemeAttrColor(R.attr.q1));
            limitLine.setLineColor(getThemeAttrColor(R.attr.v_));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            limitLine.enableDashedLine(5, 5, 0f);
            leftAxis.addLimitLine(limitLine);
        }

        // The right axis uses the same styling as the left, but it always has three labels and no
        // forced zero minimum. Its labels are formatted as signed percentages for the rate line.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setZeroLineColor(getThemeAttrColor(R.attr.qe));
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        rightAxis.setLabelCount(3, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setXOffset(1f);
        rightAxis.setYOffset(-4f);
        rightAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        rightAxis.setTextColor(getThemeAttrColor(R.attr.mi));

        if (list.isEmpty()) {
            rightAxis.setAxisMinimum(0f);
        }
        if (list.isEmpty()) {
            rightAxis.setAxisMaximum(1f);
        }
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return shownItems.isEmpty() ? "--" : NumberFormatter.formatSignedPercent(value, 2);
            }
        });

        // With granularity 1, labels fall on whole numbers. For n = 5 the range 0..6 puts items at
        // 1 through 5, with the two ends left blank.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(list.size() + 1f);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getThemeAttrColor(R.attr.ku));
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setTextColor(getThemeAttrColor(R.attr.mi));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncation maps the label position to an item: value 3.0 gives _index 3, which
                // reads shownItems.get(2). Only positions 1 to 5 that fall within the list return
                // a column; every other position is blank.
                int _index = (int) value;
                if (_index > 0 && _index < 6) {
                    if (_index - 1 < shownItems.size()) {
                        FinanceInfo.Assets items = shownItems.get(_index - 1);
                        return items.getColumn();
                    }
                }
                return "";
            }
        });

        // The marker fills its four text views from the item nearest the tapped x. The marker is
        // attached to the chart so it draws within the chart's bounds.
        ChartMarker marker = new ChartMarker(getContext());
        marker.setChartView(chart);
        marker.setOnTapListener(new ChartMarker.OnTapListener() {
            @Override
            public void onTap(float value, TextView first, TextView second, TextView third, TextView four) {
                // Rounding picks the nearest item, so a tap at x = 2.4 shows shownItems.get(1).
                // The bounds check keeps out-of-range x values from indexing the list.
                int _index = Math.round(value);
                if (_index > 0 && _index < 6) {
                    if (_index - 1 < shownItems.size()) {
                        FinanceInfo.Assets items = shownItems.get(_index - 1);
                        first.setText(items.getColumn());
                        String assetsText = NumberFormatter.formatLargeNumber((Object) items.getTotal_assets(), 2);
                        second.setText(getContext().getString(R.string.au1) + ":" + assetsText);
                        String liabilitiesText = NumberFormatter.formatLargeNumber((Object) items.getTotal_liabilities(), 2);
                        third.setText(getContext().getString(R.string.atz) + ":" + liabilitiesText);
                        // The rate is parsed to a float and shown as a plain percentage. The two
                        // amount fields are passed to formatLargeNumber directly.
                        String rateText = NumberFormatter.formatPercent(NumberFormatter.parseFloat(items.getRate()), 2);
                        four.setText(getContext().getString(R.string.au0) + ":" + rateText);
                    }
                }
            }
        });
        chart.setMarker(marker);
        chart.setDrawMarkers(true);

        // Dragging is allowed while every kind of zoom is disabled, so the chart keeps its fixed
        // scale.
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.sz));
        chart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Touching this chart clears the highlighted value on the profit and cash charts.
        // Returning false lets the chart handle the touch itself, so taps and drags still work.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                profitChart.highlightValue(null);
                cashChart.highlightValue(null);
                return false;
            }
        });
        // invalidate forces a redraw with the new data and axis settings.
        chart.invalidate();
    }

    /**
     * Fills the profit chart with grouped revenue and net-income bars and a net-interest-rate
     * line. The layout, trimming and empty handling are the same as bindAssetsChart, including the
     * bar width and spacing arithmetic. Differences: the first bar set gets a compact formatter,
     * the left-axis label colour and the zero-line width are different, and the marker formats the
     * rate with formatValueNoSign.
     */
    public final void bindProfitChart(CombinedChart chart, List<FinanceInfo.Profit> items) {
        if (items == null) {
            return;
        }
        findViewById(R.id.ads).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        chart.setRenderer(new CustomCombinedChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        List<FinanceInfo.Profit> list = items;
        if (items.size() > 6) {
            list = items.subList(0, 5);
        }
        List<BarEntry> barEntries1 = new ArrayList<>();
        List<BarEntry> barEntries2 = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();
        boolean hasNegative = false;
        for (int index = 0; index < list.size(); index++) {
            FinanceInfo.Profit profit = list.get(index);
            // Only revenue and net income decide hasNegative; a negative rate alone keeps the
            // zero-based left axis.
            if (NumberFormatter.parseFloat(profit.getRevenue()) < 0 || NumberFormatter.parseFloat(profit.getNet_income()) < 0) {
                hasNegative = true;
            }
            barEntries1.add(new BarEntry(index + 1, NumberFormatter.parseFloat(profit
                    .getRevenue()), profit.getColumn()));
            barEntries2.add(new BarEntry(index + 1, NumberFormatter.parseFloat(profit
                    .getNet_income()), profit.getColumn()));
            lineEntries.add(new Entry(index + 1, NumberFormatter.parseFloat(profit.getNet_interest_rate()), profit
                    .getColumn()));
            Log.d(TAG, (index + 1) + ":" + barEntries1.get(index).toString()
                    + barEntries2.get(index).toString() + lineEntries.get(index).toString());
        }

        // create a dataset and give it a type
        BarDataSet set1 = new BarDataSet(barEntries1, getString(R.string.au7));
        set1.setColor(getThemeAttrColor(R.attr.va));
        set1.setForm(Legend.LegendForm.EMPTY);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // This is a compact number format, unlike the two-decimal large-number format that
                // the BarData formatter below applies.
                return NumberFormatter.formatCompactNumber(Float.valueOf(value));
            }
        });

        // create a dataset and give it a type
        BarDataSet set2 = new BarDataSet(barEntries2, getString(R.string.au8));
        set2.setColor(getThemeAttrColor(R.attr.vb));
        set2.setForm(Legend.LegendForm.EMPTY);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set3 = new LineDataSet(lineEntries, getString(R.string.au9));
        set3.setColor(getThemeAttrColor(R.attr.vc));
        set3.setDrawCircles(false);
        set3.setDrawFilled(false);
        set3.setMode(LineDataSet.Mode.LINEAR);
        set3.setHighlightEnabled(false);
        set3.setDrawValues(false);
        set3.setLineWidth(1.5f);
        set3.setCircleColor(getThemeAttrColor(R.attr.vc));
        set3.setCircleRadius(2f);
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(true);
        set3.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // create a data object with the data sets
        BarData data = new BarData(set1, set2);
        data.setDrawValues(false);
        data.setValueTextSize(10f);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberFormatter.formatLargeNumber(Float.valueOf(value), 2);
            }
        });
        // This gives the same arithmetic as the assets chart: each group comes out exactly one
        // unit wide and centred on item position index + 1.
        float groupWidth = 6 / ((float) list.size() + 1);
        float barWidth = 0.15f / groupWidth;
        data.setBarWidth(barWidth); // set custom bar width
        float space = 0.05f / groupWidth;
        data.groupBars(0.5f, 1 - 0.4f / groupWidth, space); // perform the explicit grouping

        CombinedData combinedData = new CombinedData();
        combinedData.setData(data);
        combinedData.setData(new LineData(set3));

        // set data
        chart.setData(combinedData);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setZeroLineColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setLabelCount(hasNegative ? 2 : 3, true);
        if (!hasNegative) {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setXOffset(1f);
        leftAxis.setYOffset(-4f);
        leftAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        // The left-axis labels here use the q1 attribute colour, while the right axis and the
        // assets chart use mi.
        leftAxis.setTextColor(getThemeAttrColor(R.attr.q1));

        if (list.isEmpty()) {
            leftAxis.setAxisMinimum(0f);
        }
        if (list.isEmpty()) {
            leftAxis.setAxisMaximum(1f);
        }
        final List<FinanceInfo.Profit> shownItems = list;
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return shownItems.isEmpty() ? "--" : NumberFormatter.formatLargeNumber(Float.valueOf(value), 2);
            }
        });
        Log.d(TAG, "hasNegative LimitLine " + hasNegative);
        if (hasNegative) {
            LimitLine limitLine = new LimitLine(0f);
            // This zero line is 0.5 wide, half the width of the one in the assets chart.
            limitLine.setLineWidth(0.5f);
            limitLine.setLabel("0");
            limitLine.setTextColor(getThemeAttrColor(R.attr.q1));
            limitLine.setLineColor(getThemeAttrColor(R.attr.v_));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            limitLine.enableDashedLine(5, 5, 0f);
            leftAxis.addLimitLine(limitLine);
        }

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setZeroLineColor(getThemeAttrColor(R.attr.qe));
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        rightAxis.setLabelCount(3, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setXOffset(1f);
        rightAxis.setYOffset(-4f);
        rightAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        rightAxis.setTextColor(getThemeAttrColor(R.attr.mi));

        if (list.isEmpty()) {
            rightAxis.setAxisMinimum(0f);
        }
        if (list.isEmpty()) {
            rightAxis.setAxisMaximum(1f);
        }
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return shownItems.isEmpty() ? "--" : NumberFormatter.formatSignedPercent(value, 2);
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(list.size() + 1f);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getThemeAttrColor(R.attr.ku));
        xAxis.setDrawLabels(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setTextColor(getThemeAttrColor(R.attr.mi));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int _index = (int) value;
                if (_index > 0 && _index < 6) {
                    if (_index - 1 < shownItems.size()) {
                        FinanceInfo.Profit items = shownItems.get(_index - 1);
                        return items.getColumn();
                    }
                }
                return "";
            }
        });

        ChartMarker marker = new ChartMarker(getContext());
        marker.setChartView(chart);
        marker.setOnTapListener(new ChartMarker.OnTapListener() {
            @Override
            public void onTap(float value, TextView first, TextView second, TextView third, TextView four) {
                // Rounding the tapped x gives the item: x = 4.6 becomes 5, which reads
                // shownItems.get(4) if the list has five items.
                int _index = Math.round(value);
                if (_index > 0 && _index < 6) {
                    if (_index - 1 < shownItems.size()) {
                        FinanceInfo.Profit items = shownItems.get(_index - 1);
                        first.setText(items.getColumn());
                        String assetsText = NumberFormatter.formatLargeNumber((Object) items.getRevenue(), 2);
                        second.setText(getContext().getString(R.string.au7) + ":" + assetsText);
                        String liabilitiesText = NumberFormatter.formatLargeNumber((Object) items.getNet_income(), 2);
                        third.setText(getContext().getString(R.string.au8) + ":" + liabilitiesText);
                        // The net interest rate is passed to formatValueNoSign as the raw field,
                        // with no parseFloat step.
                        String rateText = NumberFormatter.formatValueNoSign(items.getNet_interest_rate(), 2);
                        four.setText(getContext().getString(R.string.au9) + ":" + rateText);
                    }
                }
            }
        });
        chart.setMarker(marker);
        chart.setDrawMarkers(true);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.sz));
        chart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Touching the profit chart clears the highlight on the assets and cash charts, and
        // returns false so the chart still gets the touch.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                assetsChart.highlightValue(null);
                cashChart.highlightValue(null);
                return false;
            }
        });
        chart.invalidate();
    }

    /**
     * Draws operating, investing and financing cash flow as three lines on the left axis, with the
     * right axis disabled. A null list returns without changes. An empty list shows the adr
     * placeholder and a 0..1 axis labelled "--". Unlike the other two charts, this one keeps the
     * default renderer and adds no zero line.
     */
    public final void bindCashChart(LineChart chart, List<FinanceInfo.Cash> items) {
        if (items == null) {
            return;
        }
        findViewById(R.id.adr).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        List<FinanceInfo.Cash> list = items;
        // The trimming rule matches the bar charts: seven or more items are cut to the first five.
        if (items.size() > 6) {
            list = items.subList(0, 5);
        }

        List<Entry> lineEntries1 = new ArrayList<>();
        List<Entry> lineEntries2 = new ArrayList<>();
        List<Entry> lineEntries3 = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            FinanceInfo.Cash cash = list.get(index);
            // All three series share x = index + 1 for the same item, so a tap at one x matches a
            // single period across the three lines.
            lineEntries1.add(
                    new Entry(index + 1, NumberFormatter.parseFloat(cash.getOperating_cash_flow())));
            lineEntries2
                    .add(new Entry(index + 1, NumberFormatter.parseFloat(cash.getInvesting_cash_flow())));
            lineEntries3
                    .add(new Entry(index + 1, NumberFormatter.parseFloat(cash.getFinancing_cash_flow())));
            Log.d(TAG, (index + 1) + ":" + lineEntries1.get(index)
                    .toString() + lineEntries2.get(index).toString() + lineEntries3
                    .get(index).toString());
        }
        // The three line sets differ only in label resource and colour. Highlighting is enabled on
        // each, unlike the rate lines in the bar charts, because taps here land on line points.
        LineDataSet set1 = new LineDataSet(lineEntries1, getString(R.string.au5));
        set1.setColor(getThemeAttrColor(R.attr.v7));
        set1.setDrawFilled(false);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setHighlightEnabled(true);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(false);
        set1.setLineWidth(1.5f);
        set1.setCircleColor(getThemeAttrColor(R.attr.v7));
        set1.setCircleRadius(2f);
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(true);

        LineDataSet set2 = new LineDataSet(lineEntries2, getString(R.string.au4));
        set2.setColor(getThemeAttrColor(R.attr.v8));
        set2.setDrawFilled(false);
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setHighlightEnabled(true);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawValues(false);
        set2.setLineWidth(1.5f);
        set2.setCircleColor(getThemeAttrColor(R.attr.v8));
        set2.setCircleRadius(2f);
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(true);

        LineDataSet set3 = new LineDataSet(lineEntries3, getString(R.string.au3));
        set3.setColor(getThemeAttrColor(R.attr.v9));
        set3.setDrawFilled(false);
        set3.setMode(LineDataSet.Mode.LINEAR);
        set3.setHighlightEnabled(true);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setDrawValues(false);
        set3.setLineWidth(1.5f);
        set3.setCircleColor(getThemeAttrColor(R.attr.v9));
        set3.setCircleRadius(2f);
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(true);

        // One LineData holds all three series, so the left axis scales to the combined minimum and
        // maximum.
        LineData cashChartData = new LineData(set1, set2, set3);
        chart.setData(cashChartData);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // For n = 4 the range is 0..5, giving blank margins at 0 and 5 around items 1 to 4.
        xAxis.setAxisMaximum(list.size() + 1f);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getThemeAttrColor(R.attr.ku));
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getThemeAttrColor(R.attr.mi));
        final List<FinanceInfo.Cash> shownItems = list;
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int _index = (int) value;
                if (_index > 0 && _index < 6) {
                    if (_index - 1 < shownItems.size()) {
                        FinanceInfo.Cash items = shownItems.get(_index - 1);
                        return items.getColumn();
                    }
                }
                return "";
            }
        });

        // No minimum is forced here when data exists, so negative flows plot below zero with the
        // library's automatic range.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setLabelCount(3, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(1f);
        leftAxis.setYOffset(-4f);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setTextColor(getThemeAttrColor(R.attr.mi));
        if (list.isEmpty()) {
            leftAxis.setAxisMinimum(0f);
        }
        if (list.isEmpty()) {
            leftAxis.setAxisMaximum(1f);
        }
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return shownItems.isEmpty() ? "--" : NumberFormatter.formatLargeNumber(Float.valueOf(value), 2);
            }
        });

        ChartMarker marker = new ChartMarker(getContext());
        marker.setChartView(chart);
        marker.setOnTapListener(new ChartMarker.OnTapListener() {
            @Override
            public void onTap(float value, TextView title, TextView first, TextView second, TextView third) {
                int _index = Math.round(value);
                if (_index > 0 && _index < 6) {
                    if (_index - 1 < shownItems.size()) {
                        FinanceInfo.Cash items = shownItems.get(_index - 1);
                        title.setText(items.getColumn());
                        String assetsText = NumberFormatter.formatLargeNumber((Object) items.getOperating_cash_flow(), 2);
                        first.setText(getContext().getString(R.string.au5) + ":" + assetsText);
                        String liabilitiesText = NumberFormatter.formatLargeNumber((Object) items.getInvesting_cash_flow(), 2);
                        second.setText(getContext().getString(R.string.au4) + ":" + liabilitiesText);
                        String rateText = NumberFormatter.formatLargeNumber((Object) items.getFinancing_cash_flow(), 2);
                        third.setText(getContext().getString(R.string.au3) + ":" + rateText);
                    }
                }
            }
        });
        chart.setMarker(marker);
        chart.setDrawMarkers(true);
        // Every series uses the left axis, so the right axis is switched off entirely.
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.sz));
        chart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Touching this chart clears the highlight on the profit and assets charts and returns
        // false, so normal chart handling continues.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                profitChart.highlightValue(null);
                assetsChart.highlightValue(null);
                return false;
            }
        });
        chart.invalidate();
    }

    /**
     * Sets each section title to the currency name, and binds all three charts. A section's title
     * shows "--" when its list is null or empty, and getCurrency() is called only when that list
     * has data.
     */
    public final void bindFinanceInfo(FinanceInfo info) {
        TextView financeCashTitleText = (TextView) findViewById(R.id.bqt);
        TextView financeAssetsTitleText = (TextView) findViewById(R.id.bqs);
        TextView financeProfitTitleText = (TextView) findViewById(R.id.bqu);

        financeCashTitleText.setText(getString(R.string.auc, info.getCash() == null
                || info.getCash().isEmpty() ? "--" : info.getCurrency().getName()));
        financeAssetsTitleText.setText(getString(R.string.auc, info.getAssets() == null
                || info.getAssets().isEmpty() ? "--" : info.getCurrency().getName()));
        financeProfitTitleText.setText(getString(R.string.auc, info.getProfit() == null
                || info.getProfit().isEmpty() ? "--" : info.getCurrency().getName()));

        // A null list becomes an empty one, so each bind method takes its empty path (placeholder
        // shown, 0..1 axes) rather than returning early and leaving earlier data on screen.
        bindCashChart(cashChart, info.getCash() == null ? new ArrayList<FinanceInfo.Cash>()
                : info.getCash());
        bindAssetsChart(assetsChart, info.getAssets() == null ? new ArrayList<FinanceInfo
                .Assets>() : info.getAssets());
        bindProfitChart(profitChart, info.getProfit() == null ? new ArrayList<FinanceInfo
                .Profit>() : info.getProfit());
    }

    public void shareBitmap(Bitmap imageBitmap) {
        // This is reached from the screenshot callback, which already checked isEnable(); the
        // check here covers direct calls.
        if (!isEnable()) {
            return;
        }

        String title = getString(R.string.qz);
        // The description is built by formatting the b04 string with the title twice, an empty
        // string, and the as0 text.
        String description = String.format(getString(R.string.b04), title, "", title, getString
                (R.string.as0));
        ShareUtils.shareBitmap(getActionBarActivity(), title, description, getString(R.string.as0), imageBitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(),
                null, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer shareType, Integer resultType) {
                        // The share result can arrive after the fragment stops being usable; in
                        // that case no toast is shown.
                        if (!isEnable()) {
                            return;
                        }
                        // The result type is passed straight to showToast as its int value.
                        showToast(resultType.intValue());
                    }
                });
    }

    /**
     * These overrides only add tracing calls around the super call; the fragment logic itself
     * lives in the methods above.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockFinanceFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockFinanceFragment.class.getName(), "com.lorneza.app.fragment.quote.StockFinanceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockFinanceFragment.class.getName(), "com.lorneza.app.fragment.quote.StockFinanceFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockFinanceFragment.class.getName(), "com.lorneza.app.fragment.quote.StockFinanceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockFinanceFragment.class.getName(), "com.lorneza.app.fragment.quote.StockFinanceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockFinanceFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Ignores isForce and always calls loadFinance, so every call starts a new request even when
     * financeInfo is already held. On success the stored response is replaced and the charts are
     * rebound.
     */
    public void refreshFinance(boolean isForce) {
        loadFinance();
    }
}
