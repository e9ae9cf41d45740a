/*
 * Shows an ETF's profile for the Stock passed in the "stock" argument. It loads one EtfInfo
 * through RxApiRequest, keyed by exchange and display code, and renders four parts: fund facts, an
 * asset-allocation pie chart, a top-10 holdings list with relative weight bars, and a dividends
 * list. onActivityCreated runs findViews, initViews and initData in that order, and both initData
 * and refreshOnVisible go through loadEtfInfo, whose callbacks switch the PromptView state and
 * call renderEtfInfo. The last rendered response is kept in etfInfo for the fund-detail click
 * handler. The share button captures part of the screen, wraps it with a header and footer in a
 * BackgroundTask, and opens a share sheet.
 */
package com.lorneza.app.fragment.quote;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.format.NumberFormatter;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockEtfDividendsAdapter;
import com.lorneza.app.fragment.adapter.StockEtfTop10Adapter;
import com.lorneza.app.model.quote.EtfInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.scrollview.MyScrollView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * The lifecycle overrides at the end only bracket the super calls with NBSFragmentSession hooks,
 * and onCreate and onCreateView do the same with NBSTraceEngine and NBSFragmentSession.
 */
@NBSInstrumented
public class StockInfoEtfFragment extends BaseContentFragment {
    /**
     * Holds the subscription for the ETF request; onDestroyView cancels everything subscribed
     * through it.
     */
    private RxApiRequest apiRequest;
    /**
     * Its call() builds the share image and its result() receives that image; see shareScreenshot.
     */
    private BackgroundTask screenshotHelper;
    private MyScrollView scrollView;
    private PromptView promptView;

    /**
     * These views are filled from fund_info and asset_allocation in renderEtfInfo and
     * renderAssetAllocation.
     */
    private TextView stockNameView;
    private TextView inceptionDateView;
    private TextView providerCompanyView;
    private TextView expenseRatioView;
    private TextView fundTypeView;
    private TextView leverView;
    private TextView top10WeightView;
    private TextView stockNetView;
    private TextView cashNetView;
    private TextView bondNetView;
    private TextView otherNetView;

    private RecyclerView top10RecyclerView;
    /**
     * Created in onCreate, before any view exists, so initViews can attach it and its item
     * listener can read rows back by position.
     */
    private StockEtfTop10Adapter top10Adapter;
    private RecyclerView dividendsRecyclerView;
    /**
     * loadEtfInfo reads this Stock's exchange and display code, so the fragment expects a "stock"
     * argument.
     */
    private Stock stock;
    /**
     * Null until a response is rendered, so the bq4 click does nothing before data arrives.
     */
    private EtfInfo etfInfo;

    /**
     * Made invisible while a share image is being built and visible again when the loading dialog
     * is dismissed.
     */
    private ImageView shareButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockInfoEtfFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        screenshotHelper = new BackgroundTask();

        // Without arguments, stock stays null.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        // Uses getContext() as it stands during onCreate; the adapter is reused across reloads
        // through clearAddAll.
        top10Adapter = new StockEtfTop10Adapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StockInfoEtfFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockInfoEtfFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoEtfFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container; views are looked up later in onActivityCreated,
        // not here.
        View view = inflater.inflate(R.layout.fn, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockInfoEtfFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoEtfFragment");
        return view;
    }

    @Override
    public void findViews(View v) {
        // Caches the views that initViews and the render methods use, so it must run before both.
        promptView = findViewById(R.id.az0);
        scrollView = findViewById(R.id.b2y);

        TextView topWarningView = findViewById(R.id.bsm);
        TextView bottomWarningView = findViewById(R.id.bsn);
        ImageView collapseBtn = findViewById(R.id.y4);

        stockNameView = findViewById(R.id.bqa);
        inceptionDateView = findViewById(R.id.bq7);
        providerCompanyView = findViewById(R.id.bqo);
        expenseRatioView = findViewById(R.id.bqp);
        fundTypeView = findViewById(R.id.bq9);
        leverView = findViewById(R.id.bq_);
        top10WeightView = findViewById(R.id.bsj);
        stockNetView = findViewById(R.id.bq6);
        cashNetView = findViewById(R.id.bq3);
        bondNetView = findViewById(R.id.bq2);
        otherNetView = findViewById(R.id.bq5);
        top10RecyclerView = findViewById(R.id.aq9);
        dividendsRecyclerView = findViewById(R.id.aq8);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Nested scrolling is turned off on both lists so they move with the enclosing scroll view
        // instead of scrolling on their own.
        top10RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        dividendsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        top10RecyclerView.setNestedScrollingEnabled(false);
        dividendsRecyclerView.setNestedScrollingEnabled(false);

        top10RecyclerView.setAdapter(top10Adapter);
        // Tapping a holding opens StockDetailsFragment for it; rows with an empty symbol or market
        // do nothing.
        top10Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                EtfInfo.Top10_data data = top10Adapter.getItem(position);
                if (!TextUtils.isEmpty(data.getSymbol()) && !TextUtils.isEmpty(data.getMarket())) {
                    // A new local Stock shadows the field, so the fragment's own stock is left
                    // unchanged.
                    Stock stock = new Stock();
                    stock.setSymbol(data.getSymbol());
                    stock.setExchange(data.getExchange());
                    stock.setMarket(data.getMarket());
                    stock.setName(data.getName());

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                }
            }
        });

        // Opens StockInfoEtfMoreFragment inside DynamicActivity, passing the stock and fund_info's
        // mstar id under the key "mastar_id"; it needs a rendered response with fund_info.
        findViewById(R.id.bq4).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (etfInfo != null && etfInfo.getFund_info() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    bundle.putString("mastar_id", etfInfo.getFund_info().getMstar_id());
                    Intent intent = new Intent(getContext(), DynamicActivity.class);
                    intent.putExtra("class", StockInfoEtfMoreFragment.class.getName());
                    intent.putExtra("args", bundle);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens StockInfoMoreFragment with type "5"; renderDividends hides this view when there is
        // no dividend data.
        findViewById(R.id.bq8).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                bundle.putString("type", "5");
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                intent.putExtra("class", StockInfoMoreFragment.class.getName());
                intent.putExtra("args", bundle);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareButton = findViewById(R.id.xx);
        // An invisible view takes no clicks, so hiding the button blocks a second capture until
        // the loading dialog is dismissed.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    shareButton.setVisibility(View.INVISIBLE);
                    shareScreenshot();
                    // The tracking event is sent after the share work has started and only when
                    // isEnable() passed.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadEtfInfo();
    }

    /**
     * The order findViews, then initViews, then initData matters: initViews dereferences the
     * cached views, and a load started earlier could render into null fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Subscriptions are cancelled before super so a late response is not delivered while the views
     * are being torn down.
     */
    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Reloads whatever the value of autoRefresh; each call subscribes a new request through
     * apiRequest.
     */
    public void refreshOnVisible(boolean autoRefresh) {
        loadEtfInfo();
    }

    private void loadEtfInfo() {
        // onStart shows the loading state, onSuccess shows content and renders, and onFailure
        // shows the server message and hides the scroll view; each one checks isEnable() first, so
        // callbacks that arrive when the fragment is no longer usable change nothing.
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getEtfBaseInfo(stock.getExchange(), stock.getDisplayCode()), true, new OnDataLoader<EtfInfo>() {
                    @Override
                    public void onSuccess(EtfInfo response) {
                        if (isEnable()) {
                            promptView.showContent();
                            renderEtfInfo(response);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isEnable()) {
                            promptView.showPrompt(msg);
                            scrollView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            promptView.showLoading();
                        }
                    }
                }
        );
    }

    private void shareScreenshot() {
        // A modal loading dialog covers the whole capture-and-compose step; its dismissal also
        // restores the share button.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        // The capture is taken synchronously before execute, so it reflects the screen as it was
        // when the button was tapped.
        final Bitmap capture = ImageUtils.captureView(findViewById(R.id.ada));

        screenshotHelper.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public void result(Bitmap result) {
                // Dismissed before the isEnable check, so the dialog and the dismiss listener run
                // even if the fragment is no longer usable.
                dialog.dismiss();
                if (isEnable()) {
                    // A null image gives a toast instead of a share sheet.
                    if (result == null) {
                        showToast(R.string.ary);
                    } else {
                        showShareDialog(result);
                    }
                }
            }

            @Override
            public Bitmap call(String arg) {
                // The stock header is merged onto the capture first, and then that result is
                // merged with the footer; the pieces are combined in this order.
                Bitmap header = ImageUtils.createStockHeader(getContext(), stock);
                Bitmap headerAndCapture = ImageUtils.mergeBitmaps(header, capture, 0);
                Bitmap footer = ImageUtils.createShareFooter(getContext());
                return ImageUtils.mergeBitmaps(headerAndCapture, footer, 0);
            }
        });
        // Restores the share button whichever way the dialog gets dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void renderEtfInfo(EtfInfo etfInfo) {
        // A null response shows the apk prompt and hides the scroll view; otherwise the response
        // is stored in etfInfo for the click handlers before anything is drawn.
        if (etfInfo != null) {
            scrollView.setVisibility(View.VISIBLE);
            this.etfInfo = etfInfo;
            // A fund the server has no profile of comes without fund_info; its other sections still show.
            if (etfInfo.getFund_info() != null) {
                stockNameView.setText(NumberFormatter.formatValue(etfInfo.getFund_info().getStock_name()));
                inceptionDateView.setText(NumberFormatter.formatValue(etfInfo.getFund_info().getInception_date()));
                providerCompanyView.setText(NumberFormatter.formatValue(etfInfo.getFund_info().getProvide_company_name()));
                expenseRatioView.setText(NumberFormatter.formatValue(etfInfo.getFund_info().getGross_expense_ratio()));

                // Only the exact string "1" selects asr; any other value, null included, shows
                // asq.
                if (TextUtils.equals(etfInfo.getFund_info().getGo_short(), "1")) {
                    fundTypeView.setText(getString(R.string.asr));
                } else {
                    fundTypeView.setText(getString(R.string.asq));
                }
                // The text is set only when lever is non-null, and the aef row is hidden
                // otherwise, so a hidden row keeps whatever text it had before.
                if (etfInfo.getFund_info().getLever() != null) {
                    leverView.setText(etfInfo.getFund_info().getLever());
                }
                findViewById(R.id.aef).setVisibility(etfInfo.getFund_info().getLever() == null ? View.GONE : View.VISIBLE);
            }
            // These three sections render even when fund_info is missing, and each one handles its
            // own null input.
            renderAssetAllocation(etfInfo.getAsset_allocation());
            renderTop10(etfInfo.getTop10_data(), etfInfo.getTop10_total_weight());
            renderDividends(etfInfo.getDivided_data());
        } else {
            promptView.showPrompt(getString(R.string.apk));
            scrollView.setVisibility(View.GONE);
        }
    }

    private void renderTop10(List<EtfInfo.Top10_data> top10Datas, String top10TotalWeight) {
        // Null or empty holdings hide aez and show af0; a non-empty list does the reverse.
        if (top10Datas == null || top10Datas.isEmpty()) {
            findViewById(R.id.aez).setVisibility(View.GONE);
            findViewById(R.id.af0).setVisibility(View.VISIBLE);
        } else {
            top10WeightView.setText(top10TotalWeight);
            // Bars are scaled against the largest parsed weight after "%" is stripped. For
            // example, "8.5%" and "4.25%" give a max of 8.5 and rates of 1.0 and 0.5.
            float maxWeight = 0;
            for (int index = 0; index < top10Datas.size(); index++) {
                EtfInfo.Top10_data top10Data = top10Datas.get(index);
                float weight = NumberFormatter.parseFloat(top10Data.getWeight().replace("%", ""));
                // index 0 seeds the max with the first weight, so a list of only negative weights
                // still gets a real maximum rather than 0.
                if (index == 0 || weight > maxWeight) {
                    maxWeight = weight;
                }
            }
            for (int index = 0; index < top10Datas.size(); index++) {
                EtfInfo.Top10_data top10Data = top10Datas.get(index);
                float weight = NumberFormatter.parseFloat(top10Data.getWeight().replace("%", ""));
                // When the max is 0, for example when every weight is "0%", no rate is set and
                // each row keeps its previous rate, which avoids dividing by zero.
                if (maxWeight != 0) {
                    top10Datas.get(index).setRate(weight * 1f / maxWeight);
                }
            }
            // clearAddAll replaces the rows, so a reload does not append to the previous list.
            top10Adapter.clearAddAll(top10Datas);
            findViewById(R.id.aez).setVisibility(View.VISIBLE);
            findViewById(R.id.af0).setVisibility(View.GONE);
        }
    }

    private void renderDividends(List<EtfInfo.Divided_data> dividedDatas) {
        // No dividends hides both bq8 and ade and shows adf.
        if (dividedDatas == null || dividedDatas.isEmpty()) {
            findViewById(R.id.bq8).setVisibility(View.GONE);
            findViewById(R.id.ade).setVisibility(View.GONE);
            findViewById(R.id.adf).setVisibility(View.VISIBLE);
        } else {
            // A fresh adapter is built on each render instead of reusing one, as the top-10 list
            // does.
            StockEtfDividendsAdapter dividendsAdapter = new StockEtfDividendsAdapter(getContext(), dividedDatas);
            dividendsRecyclerView.setAdapter(dividendsAdapter);
            // dividedDatas is non-empty in this branch, so this always resolves to VISIBLE.
            findViewById(R.id.bq8).setVisibility(dividedDatas.isEmpty() ? View.GONE : View.VISIBLE);
            findViewById(R.id.ade).setVisibility(View.VISIBLE);
            findViewById(R.id.adf).setVisibility(View.GONE);
        }
    }

    /**
     * 更新资产配置区域数据及饼图
     */
    private void renderAssetAllocation(EtfInfo.Asset_allocation allocation) {
        // Logs only the stock net value, or null when there is no allocation.
        Log.d(TAG, "updateAllocationView allocation=" + (allocation != null ? allocation.getStock_net() : null));
        // With an allocation, the four net values are shown as text and drawn as a pie; without
        // one, bq4 and adb are hidden and adc is shown.
        if (allocation != null) {
            stockNetView.setText(NumberFormatter.formatValue(allocation.getStock_net()));
            cashNetView.setText(NumberFormatter.formatValue(allocation.getCash_net()));
            bondNetView.setText(NumberFormatter.formatValue(allocation.getBond_net()));
            otherNetView.setText(NumberFormatter.formatValue(allocation.getOther_net()));

            PieChart pieChartView = findViewById(R.id.axa);
            List<PieEntry> entries = new ArrayList<>();
            PieDataSet dataSet = new PieDataSet(entries, "");
            if (allocation == null) {
                entries.add(new PieEntry(NumberFormatter.parseFloat("100.00"), ""));
                dataSet.setColors(new int[]{getThemeAttrColor(R.attr.q1)});
            } else {
                // A category adds a slice only when its value is non-empty and not "--"; "%" is
                // stripped and the absolute value is used, so "-2.5%" draws a slice of 2.5.
                if (!TextUtils.isEmpty(allocation.getStock_net()) && !TextUtils.equals(allocation.getStock_net(), "--")) {
                    entries.add(new PieEntry(Math.abs(NumberFormatter.parseFloat(allocation.getStock_net().replace("%", "")))));
                }
                if (!TextUtils.isEmpty(allocation.getCash_net()) && !TextUtils.equals(allocation.getCash_net(), "--")) {
                    entries.add(new PieEntry(Math.abs(NumberFormatter.parseFloat(allocation.getCash_net().replace("%", "")))));
                }
                if (!TextUtils.isEmpty(allocation.getBond_net()) && !TextUtils.equals(allocation.getBond_net(), "--")) {
                    entries.add(new PieEntry(Math.abs(NumberFormatter.parseFloat(allocation.getBond_net().replace("%", "")))));
                }
                if (!TextUtils.isEmpty(allocation.getOther_net()) && !TextUtils.equals(allocation.getOther_net(), "--")) {
                    entries.add(new PieEntry(Math.abs(NumberFormatter.parseFloat(allocation.getOther_net().replace("%", "")))));
                }

                // Colors are added under the same four conditions and in the same order as the
                // entries, so color i belongs to entry i: stock qr, cash qs, bond qt, other qu.
                // Changing one condition without the other misaligns them.
                List<Integer> colors = new ArrayList();
                if (!TextUtils.isEmpty(allocation.getStock_net()) && !TextUtils.equals(allocation.getStock_net(), "--")) {
                    colors.add(getResources().getColor(R.color.qr));
                }
                if (!TextUtils.isEmpty(allocation.getCash_net()) && !TextUtils.equals(allocation.getCash_net(), "--")) {
                    colors.add(getResources().getColor(R.color.qs));
                }
                if (!TextUtils.isEmpty(allocation.getBond_net()) && !TextUtils.equals(allocation.getBond_net(), "--")) {
                    colors.add(getResources().getColor(R.color.qt));
                }
                if (!TextUtils.isEmpty(allocation.getOther_net()) && !TextUtils.equals(allocation.getOther_net(), "--")) {
                    colors.add(getResources().getColor(R.color.qu));
                }
                // If every category was skipped, a single 100 slice in the theme color q1 keeps
                // the ring drawn.
                if (!entries.isEmpty()) {
                    dataSet.setColors(colors);
                } else {
                    entries.add(new PieEntry(NumberFormatter.parseFloat("100.00"), ""));
                    dataSet.setColors(new int[]{getThemeAttrColor(R.attr.q1)});
                }
            }
            // Values and labels are off and the legend is disabled, so the chart shows only
            // colored slices while the text views carry the numbers.
            dataSet.setDrawValues(false);
            pieChartView.setData(new PieData(dataSet));
            pieChartView.setDrawEntryLabels(false);
            // Slice angles follow each value's share of the total, so entries do not need to sum
            // to 100. For example, 90, 5 and 5 give 90%, 5% and 5% of the circle.
            pieChartView.setUsePercentValues(true);
            pieChartView.setDrawSlicesUnderHole(false);
            pieChartView.setDrawCenterText(false);
            pieChartView.setHoleColor(getThemeAttrColor(R.attr.ku));
            // MPAndroidChart takes the hole radius as a percent of the chart radius, so this
            // leaves a ring about 38% thick.
            pieChartView.setHoleRadius(61.8f);
            pieChartView.getDescription().setEnabled(false);
            pieChartView.getLegend().setEnabled(false);
            // Animates over 1500 ms on both axes on every render, including each reload.
            pieChartView.animateXY(1500, 1500);
            pieChartView.setNoDataText(getString(R.string.sz));
            pieChartView.setNoDataTextColor(getThemeAttrColor(R.attr.mm));
            pieChartView.setTouchEnabled(false);
            pieChartView.invalidate();
            // bq4, the click target that opens fund details, is shown only when allocation data
            // exists.
            findViewById(R.id.bq4).setVisibility(View.VISIBLE);
            findViewById(R.id.adb).setVisibility(View.VISIBLE);
            findViewById(R.id.adc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bq4).setVisibility(View.GONE);
            findViewById(R.id.adb).setVisibility(View.GONE);
            findViewById(R.id.adc).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the fragment is not usable. The subject qz and the as0 string fill the
     * b04 template, and the bitmap is handed to ShareUtils with the current default theme type.
     */
    public void showShareDialog(Bitmap bitmap) {
        if (!isEnable()) {
            return;
        }
        String shareSubject = getString(R.string.qz);
        String shareText = String.format(getString(R.string.b04), shareSubject, "", shareSubject, getString(R.string.as0));
        ShareUtils.shareBitmap(getActionBarActivity(), shareSubject, shareText, getString(R.string.as0), bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer type, Integer count) {
                // The result callback shows a toast with the returned count, but only while the
                // fragment is still usable.
                if (isEnable()) {
                    showToast(count);
                }
            }
        });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockInfoEtfFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockInfoEtfFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoEtfFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockInfoEtfFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoEtfFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockInfoEtfFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoEtfFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockInfoEtfFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoEtfFragment");
    }

    /**
     * Forwards the visibility hint to NBSFragmentSession before the normal handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockInfoEtfFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
