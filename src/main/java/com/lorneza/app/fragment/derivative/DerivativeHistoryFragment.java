/*
 * Shows a ring chart that splits the hk amount into its qz part and the remainder, plus a history
 * line chart whose data list is chosen by one of five tabs. onCreate builds the request helper,
 * account manager and background task. onActivityCreated then binds views, configures the chart
 * and tabs, and starts both requests. The snapshot response is rendered at once. The history
 * response is cached in historyPercent, so tab changes re-render from memory using tabPosition.
 * The share menu item takes a delayed screenshot, merges it with an image inflated from a layout
 * in a background task, and hands the result to ShareUtils; isEnable() guards the callbacks that
 * can arrive late.
 */
package com.lorneza.app.fragment.derivative;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.DateUtil;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.markets.DerivativePercent;
import com.lorneza.app.model.markets.HistoryDerivativePercent;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.TurbineChartView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * 轮证占市场成交比例
 **/
@NBSInstrumented
public class DerivativeHistoryFragment extends BaseContentFragment {

    /**
     * Bound in findViews; these four hold the current snapshot and are filled only by
     * renderMarketPercent.
     */
    public PieChart pieChart;
    public TextView hkAmountView;
    public TextView qzAmountView;
    public TextView dateView;

    /**
     * History panel views, rewritten by renderHistoryData each time the tab or the cached response
     * changes.
     */
    public TabLayout tabLayout;
    public TurbineChartView turbineChart;
    public TextView titleView;
    public TextView startDateView;
    public TextView endDateView;
    public TextView maxLabelView;
    public TextView minLabelView;
    /**
     * Created in onCreate and shared by both requests; onDestroyView cancels all of its
     * subscriptions at once.
     */
    public RxApiRequest apiRequest;
    public AccountManager accountManager;
    /**
     * Set by shareScreenshot and read again by shareBitmap, which destroys its drawing cache after
     * a share returns code 100.
     */
    public View captureView; // 截图View
    public BackgroundTask shareHelper;

    /**
     * Last successful history response, null until the first one arrives; kept so that tab
     * switches redraw without a new request.
     */
    public HistoryDerivativePercent historyPercent; //历史占比
    /**
     * Selected tab index, 0 to 4. It starts at 0 because the first tab is added already selected,
     * and that initial selection never reaches the listener, which is attached afterwards.
     */
    public int tabPosition = 0;

    /**
     * Must run before initViews, because initViews and the render methods dereference these fields
     * without null checks.
     */
    @Override
    public void findViews(View view) {
        pieChart = view.findViewById(R.id.ax_);
        hkAmountView = view.findViewById(R.id.bz3);
        qzAmountView = view.findViewById(R.id.ld);
        dateView = view.findViewById(R.id.lj);

        tabLayout = view.findViewById(R.id.b8k);
        turbineChart = view.findViewById(R.id.hp);
        titleView = view.findViewById(R.id.lh);
        startDateView = view.findViewById(R.id.kr);
        endDateView = view.findViewById(R.id.ks);
        maxLabelView = view.findViewById(R.id.a5h);
        minLabelView = view.findViewById(R.id.a5k);
    }

    /**
     * Runs last in onActivityCreated, so both requests start only after the views and tabs exist.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_6);

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {

            // Throttle state belongs to this listener instance; it starts at 0, so the first click
            // always passes.
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                long currentTime = System.currentTimeMillis();
                // Example: a click at T loads; another at T+1500 ms is ignored; one at T+2500 ms
                // loads again. lastClickTime is updated only on accepted clicks, so ignored clicks
                // do not extend the wait.
                if (currentTime - lastClickTime > 2 * 1000) {
                    loadData();
                    lastClickTime = System.currentTimeMillis();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.of("轮证占市场成交", "刷新"));
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setupChart();

        // Tab order is a contract with renderHistoryData: positions 0 to 4 map to the qz, call,
        // put, bull and bear lists, and each tab's string resource is the same one that index uses
        // for its labels.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ay).setText(R.string.xw), true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ay).setText(R.string.xf), false);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ay).setText(R.string.ya), false);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ay).setText(R.string.xc), false);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ay).setText(R.string.x_), false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "tab layout: " + tab.getPosition() + " ," + tab.getText());
                // Stored so that a later history response renders this same tab; if no history has
                // arrived yet, renderHistoryData returns without drawing.
                tabPosition = tab.getPosition();
                renderHistoryData(historyPercent, tabPosition);

                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.of("轮证占市场成交", (String) tab.getText()));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Binds, configures and loads in that fixed order; loadData needs apiRequest and
     * accountManager from onCreate and the views from findViews.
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
        // Tracing hooks bracket super.onCreate. The helpers created between them live as long as
        // the fragment, so refresh and share reuse them.
        NBSTraceEngine.startTracingInFragment(DerivativeHistoryFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        shareHelper = new BackgroundTask();
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeHistoryFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeHistoryFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeHistoryFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the base class is not used; this inflated layout becomes the
        // fragment's root.
        View view = inflater.inflate(R.layout.cx, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeHistoryFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeHistoryFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the shared action bar refresh button and cancels pending requests, so no
        // response renders into views that are being torn down.
        getCustomActionBar().enableRefresh(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Starts the snapshot and history requests independently; neither waits for the other, and
     * either may finish first.
     */
    public final void loadData() {
        fetchMarketPercent();
        fetchHistoryPercent();
    }

    /**
     * 设置图表样式
     **/
    public final void setupChart() {
        // 基础样式配置
        pieChart.setDrawEntryLabels(false);
        // Slices are drawn as percentages of their total. Entry labels and values are off, so the
        // center text is the only place the ratio appears.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawSlicesUnderHole(false);
        pieChart.setDrawCenterText(true);
        // 14f applies only until renderMarketPercent sets 13f along with the first data.
        pieChart.setCenterTextSize(14f);
        pieChart.setCenterTextColor(getThemeAttrColor(R.attr.mm));
        pieChart.setHoleColor(getThemeAttrColor(R.attr.ku));
        // 设置圆环占比
        pieChart.setHoleRadius(61.8f);
        pieChart.getDescription().setEnabled(false);

        // 关闭图例
        pieChart.getLegend().setEnabled(false);
        // Animates 1500 ms on each axis; until setData is called, the chart shows the no-data text
        // set below.
        pieChart.animateXY(1500, 1500);
        pieChart.setNoDataText(getString(R.string.sz));
        pieChart.setNoDataTextColor(getThemeAttrColor(R.attr.mm));
        pieChart.setTouchEnabled(true);
    }

    /**
     * 获取市场占比
     */
    public final void fetchMarketPercent() {
        // Snapshot request sent with the account token. It never touches the refresh indicator,
        // which follows the history request only.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
                        .marketPercent(accountManager.getToken())
                , true, new OnDataLoader<DerivativePercent>() {
                    @Override
                    public void onSuccess(DerivativePercent derivativePercent) {
                        Log.d(TAG, "marketPercent onSuccess: " + derivativePercent);
                        // The response can land after the view is gone; isEnable() stops rendering
                        // in that case.
                        if (!isEnable()) return;
                        renderMarketPercent(derivativePercent);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "marketPercent onFailure " + message);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "marketPercent onStart");
                    }
                });
    }

    /**
     * 获取历史市场占比
     */
    public final void fetchHistoryPercent() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
                        .historyMarketPercent(accountManager.getToken()),
                true, new OnDataLoader<HistoryDerivativePercent>() {
                    @Override
                    public void onSuccess(HistoryDerivativePercent percent) {
                        Log.d(TAG, "historyMarketPercent onSuccess: " + percent);
                        if (!isEnable()) return;
                        // The indicator is cleared only after the enable check, so a response
                        // arriving after teardown leaves it untouched.
                        getCustomActionBar().refreshing(false);
                        // Caching before rendering lets later tab selections redraw from this same
                        // response.
                        historyPercent = percent;
                        renderHistoryData(percent, tabPosition);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "historyMarketPercent onFailure " + message);
                        getCustomActionBar().refreshing(false);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "historyMarketPercent onStart");
                        // Indicator turns on when the history request starts; both onSuccess and
                        // onFailure turn it off.
                        getCustomActionBar().refreshing(true);
                    }
                });
    }

    /**
     * 渲染历史占比的折线图
     **/
    public final void renderHistoryData(HistoryDerivativePercent historyDerivativePercent, int index) {
        // Null history, as before the first success, draws nothing; an index outside 0 to 4 also
        // draws nothing.
        if (historyDerivativePercent != null) {
            if (index == 0) {
                List<HistoryDerivativePercent.DataBean> data = historyDerivativePercent.getQz();
                // With an empty or null list the date labels keep the previous tab's values, while
                // setDataList below still receives the list.
                if (ListUtils.isNotEmpty(data)) {
                    // Dates arrive as second counts in strings, and multiplying by 1000 gives
                    // milliseconds (60 becomes 60000). The first entry feeds the start label and
                    // the last entry feeds the end label.
                    String startDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(0).getDate()) * 1000);
                    String endDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(data.size() - 1).getDate()) * 1000);
                    startDateView.setText(startDate);
                    endDateView.setText(endDate);
                }

                // The same tab string fills the max and min label formats and the chart's down
                // label, keeping all three in step with the selected tab.
                maxLabelView.setText(getString(R.string.y1, getString(R.string.xw)));
                minLabelView.setText(getString(R.string.x7, getString(R.string.xw)));
                titleView.setText(R.string.y5);
                turbineChart.setDownLabel(getString(R.string.xw));
                turbineChart.setDataList(data);
            } else if (index == 1) {
                // Same steps as index 0, using the call list and the strings of the second tab.
                List<HistoryDerivativePercent.DataBean> data = historyDerivativePercent.getCall();
                if (ListUtils.isNotEmpty(data)) {
                    String startDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(0).getDate()) * 1000);
                    String endDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(data.size() - 1).getDate()) * 1000);
                    startDateView.setText(startDate);
                    endDateView.setText(endDate);
                }

                maxLabelView.setText(getString(R.string.y1, getString(R.string.xf)));
                minLabelView.setText(getString(R.string.x7, getString(R.string.xf)));
                titleView.setText(R.string.y4);
                turbineChart.setDownLabel(getString(R.string.xf));
                turbineChart.setDataList(data);
            } else if (index == 2) {
                // Same steps, using the put list and the third tab's strings.
                List<HistoryDerivativePercent.DataBean> data = historyDerivativePercent.getPut();
                if (ListUtils.isNotEmpty(data)) {
                    String startDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(0).getDate()) * 1000);
                    String endDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(data.size() - 1).getDate()) * 1000);
                    startDateView.setText(startDate);
                    endDateView.setText(endDate);
                }

                maxLabelView.setText(getString(R.string.y1, getString(R.string.ya)));
                minLabelView.setText(getString(R.string.x7, getString(R.string.ya)));
                titleView.setText(R.string.y6);
                turbineChart.setDownLabel(getString(R.string.ya));
                turbineChart.setDataList(data);
            } else if (index == 3) {
                // Same steps, using the bull list and the fourth tab's strings.
                List<HistoryDerivativePercent.DataBean> data = historyDerivativePercent.getBull();
                if (ListUtils.isNotEmpty(data)) {
                    String startDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(0).getDate()) * 1000);
                    String endDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(data.size() - 1).getDate()) * 1000);
                    startDateView.setText(startDate);
                    endDateView.setText(endDate);
                }

                maxLabelView.setText(getString(R.string.y1, getString(R.string.xc)));
                minLabelView.setText(getString(R.string.x7, getString(R.string.xc)));
                titleView.setText(R.string.y3);
                turbineChart.setDownLabel(getString(R.string.xc));
                turbineChart.setDataList(data);
            } else if (index == 4) {
                // Same steps, using the bear list and the fifth tab's strings.
                List<HistoryDerivativePercent.DataBean> data = historyDerivativePercent.getBear();
                if (ListUtils.isNotEmpty(data)) {
                    String startDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(0).getDate()) * 1000);
                    String endDate = DateUtil.formatMonthDayMillis(NumberFormatter.parseLong(data.get(data.size() - 1).getDate()) * 1000);
                    startDateView.setText(startDate);
                    endDateView.setText(endDate);
                }

                maxLabelView.setText(getString(R.string.y1, getString(R.string.x_)));
                minLabelView.setText(getString(R.string.x7, getString(R.string.x_)));
                titleView.setText(R.string.y2);
                turbineChart.setDownLabel(getString(R.string.x_));
                turbineChart.setDataList(data);
            }
        }
    }

    /**
     * 实时占比饼图
     **/
    public final void renderMarketPercent(DerivativePercent derivativePercent) {
        // A null response leaves the previous snapshot on screen.
        if (derivativePercent != null) {
            // 1.更新顶部文本
            hkAmountView.setText(NumberFormatter.formatCompactNumber(derivativePercent.getHk_amount()));
            qzAmountView.setText(NumberFormatter.formatCompactNumber(derivativePercent.getQz_amount()));
            dateView.setText(getString(R.string.by9, derivativePercent.getDate()));

            // 2.设置饼图数据
            List<PieEntry> entries = new ArrayList<>();
            // The second slice is hk minus qz, clamped at 0. Example: hk 100 and qz 30 give slices
            // 30 and 70, shown as 30% and 70%. With qz 120 the remainder is 0, and the qz slice
            // fills the ring.
            float hkSurplus = NumberFormatter.parseFloat(derivativePercent.getHk_amount()) - NumberFormatter.parseFloat(derivativePercent.getQz_amount());
            float secondSlice = hkSurplus < 0 ? 0 : hkSurplus;
            entries.add(new PieEntry(NumberFormatter.parseFloat(derivativePercent.getQz_amount()), ""));
            entries.add(new PieEntry(secondSlice, ""));

            PieDataSet dataSet = new PieDataSet(entries, "");

            // 3.设置颜色
            dataSet.setDrawValues(false);
            // Colors follow entry order: the first goes to the qz slice, the second to the
            // remainder.
            List<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.a3));
            colors.add(getResources().getColor(R.color.a0));
            dataSet.setColors(colors);

            pieChart.setData(new PieData(dataSet));

            double hkAmount = NumberFormatter.parseDouble(derivativePercent.getHk_amount());
            // The ratio is qz divided by hk, times 100, with 2 decimals; for example 30 / 100
            // gives 30 before formatPercentSuffix is applied. A zero hk amount shows "--" instead
            // of dividing.
            String ratioText = NumberFormatter.isZero(hkAmount) ? "--" :
                    NumberFormatter.formatPercentSuffix(
                            NumberFormatter.parseDouble(derivativePercent.getQz_amount()) / hkAmount * 100, 2);
            // The format receives a hex text color picked by theme, dark on the light theme and
            // light otherwise, plus the ratio text; Html.fromHtml turns the result into styled
            // text.
            Spanned spanned = Html.fromHtml(getString(R.string.xz, ThemeFactory.TYPE_LIGHT == ThemeFactory.instance().getDefaultThemeType() ? "#333333" : "#E4EAEF",
                    ratioText));
            pieChart.setCenterText(spanned);
            pieChart.setCenterTextSize(13f);

            // Forces a redraw with the new data set and center text.
            pieChart.invalidate();
        }
    }

    /**
     * Captures a view looked up in the activity, not in the fragment's own layout; if that view is
     * absent, sharing does nothing.
     */
    public final void shareScreenshot() {
        if (!isEnable()) return;
        captureView = getActivity().findViewById(R.id.j1);
        if (captureView == null) return;
        // 延迟500ms截图
        captureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the fragment can go away during the 500 ms delay.
                if (!isEnable()) return;
                // 开启缓存
                captureView.setDrawingCacheEnabled(true);
                // 生成缓存
                captureView.buildDrawingCache();
                // 获取缓存位图
                final Bitmap cache = captureView.getDrawingCache();
                // Copying detaches the image from the drawing cache, which shareBitmap later
                // destroys. A null cache yields null here; mergeBitmaps then returns null, and the
                // failure toast is shown.
                final Bitmap bitmap = cache == null ? null : cache.copy(cache.getConfig(), false);

                final CommonLoadingDialog loadingDialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
                loadingDialog.show();

                shareHelper.execute(new BackgroundTask.TaskCallback<Bitmap>() {

                    @Override
                    public Bitmap call(String s) {
                        // Merges the screenshot with an image that captureBitmap renders from a
                        // freshly inflated layout on every share.
                        return mergeBitmaps(bitmap, captureBitmap());
                    }

                    @Override
                    public void result(final Bitmap result) {
                        // The fragment may be gone by the time the merge finishes, so only the
                        // loading dialog is dismissed, and nothing else is touched once isEnable()
                        // is false.
                        loadingDialog.dismiss();
                        if (!isEnable()) return;
                        if (result == null) {
                            showToast(R.string.ary);
                            return;
                        }
                        shareBitmap(result);
                    }
                });
            }
        }, 500);
    }

    /**
     * 合并位图
     **/
    public Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        // Either input being null gives null. Worked example: bitmap1 of 1080x2000 with a crop of
        // 150 keeps 1080x1850; with bitmap2 of 1000x400 and padding 40, the result is 1080x2290.
        if (bitmap1 == null || bitmap2 == null) return null;

        // 1. 裁剪掉第一个图片的底部
        int cropHeight = getResources().getDimensionPixelSize(R.dimen.iy);
        // Assumes bitmap1 is taller than the crop height, since Bitmap.createBitmap rejects a
        // height of zero or less.
        int remainingHeight = bitmap1.getHeight() - cropHeight;
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), remainingHeight);

        // Twice the dimension, so that half sits above bitmap2 and half below it.
        int padding = 2 * getResources().getDimensionPixelSize(R.dimen.iz); // 上下留间距
        // 2. 计算合并后的图片尺寸
        int width = Math.max(croppedBitmap.getWidth(), bitmap2.getWidth());
        int height = croppedBitmap.getHeight() + bitmap2.getHeight() + padding;

        // 3. 创建新的Bitmap来绘制合并后的图片
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, croppedBitmap.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        int backgroundColor;
        // Background is dark on the black theme and white otherwise, so transparent areas and the
        // bottom band match the theme.
        if (ThemeFactory.instance().getDefaultThemeType() == ThemeFactory.TYPE_BLACK) {
            backgroundColor = Color.parseColor("#161A22");
        } else {
            backgroundColor = Color.parseColor("#ffffff");
        }
        canvas.drawColor(backgroundColor);

        // 4. 绘制截取后的第一个图
        canvas.drawBitmap(croppedBitmap, new Matrix(), null);

        // 5. 填充底部区域背景色
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        if (ThemeFactory.instance().getDefaultThemeType() == ThemeFactory.TYPE_BLACK) {
            backgroundColor = Color.parseColor("#161A22");
        } else {
            backgroundColor = Color.parseColor("#ffffff");
        }
        paint.setColor(backgroundColor);
        // Centers bitmap2 horizontally: in the example, (1080 - 1000) / 2 gives a 40 px left
        // margin.
        float leftEmptyWidth = (width - bitmap2.getWidth()) / 2f;
        // Repaints the band from height minus bitmap2 minus padding down to the bottom, rows 1850
        // to 2290 in the example, which lies right below the cropped image. bitmap2 is then drawn
        // with its top at 2290 - 400 - 20 = 1870, leaving 20 px above and below.
        canvas.drawRect(0, mergedBitmap.getHeight() - bitmap2.getHeight() - padding, width, mergedBitmap.getHeight(), paint);

        // 绘制第二个图（水平居中）
        canvas.drawBitmap(bitmap2, leftEmptyWidth, (float) mergedBitmap.getHeight()  - bitmap2.getHeight() - padding / 2f, null);

        // 保存画布
        canvas.save();
        canvas.restore();

        // 6. 释放内存
        croppedBitmap.recycle();
        // bitmap2 is recycled here, so callers must not reuse the bitmap they passed in; bitmap1
        // is left to the caller.
        bitmap2.recycle();

        return mergedBitmap;
    }

    /**
     * Passes the merged image, the share texts and the current theme type to ShareUtils. The
     * callback checks isEnable() again because it can run after the share UI returns.
     */
    public void shareBitmap(Bitmap bitmap) {
        if (!isEnable()) return;
        String title = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(), title, String.format(getString(R.string.b04), title, "分享文本"
                , title, getString(R.string.as0)), getString(R.string.as0), bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer shareResultCode, Integer toastResId) {
                if (!isEnable()) return;
                // Any code other than 100 shows the toast resource supplied by ShareUtils; code
                // 100 only clears the drawing cache of the screenshot source.
                if (shareResultCode != 100) {
                    showToast(toastResId);
                } else {
                    if (captureView != null) {
                        captureView.destroyDrawingCache();
                    }
                }
            }
        });
    }

    /**
     * 由布局生成Bitmap
     **/
    public final Bitmap captureBitmap() {
        // Inflated without a parent, so it is measured at exactly the screen width with unbounded
        // height and laid out by hand before any drawing cache can exist.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.oh, null);
        int screenWidth = DeviceInfo.getDisplayMetrics(getContext()).widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache is enabled only for the moment needed to build the returned bitmap.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Adds the share item whose id onMenuActionSelected checks; its icon comes from a theme
        // attribute, so it follows the theme.
        actionMenu.addMenu(R.id.at8, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        // The share item is consumed even when the fragment is disabled; every other id goes to
        // the base class.
        if (actionMenuItem.getId() == R.id.at8) {
            if (isEnable()) {
                shareScreenshot();
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.of("轮证占市场成交",  "分享"));
            }
            return true;
        }
        return super.onMenuActionSelected(actionMenuItem);
    }

    @Override
    public void onPause() {
        // This and the lifecycle overrides below only wrap the base calls in tracing hooks and add
        // no behavior of their own.
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeHistoryFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeHistoryFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeHistoryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeHistoryFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeHistoryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(DerivativeHistoryFragment.class.getName(),
                        "com.lorneza.app.fragment.derivative.DerivativeHistoryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DerivativeHistoryFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeHistoryFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the tracing hooks before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeHistoryFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
