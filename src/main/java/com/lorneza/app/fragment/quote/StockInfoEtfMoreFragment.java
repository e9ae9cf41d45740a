/*
 * Shows an ETF's allocation breakdown as a stack of pie-chart cards and lets the user share those
 * cards as a single poster image. onCreate reads the id and stock from the arguments and creates
 * the request and background-task helpers, then onActivityCreated runs findViews, initViews and
 * initData in that order so the card container exists before any data is drawn. initData redraws a
 * cached allocation or requests a new one, and showAllocation rebuilds five cards. Each card is
 * built by a create...View method that collects labelled values and hands them to fillPieChart.
 * The share menu item captures the container, merges it with a header and footer in a background
 * task, and passes the image to the share helper, while the lifecycle callbacks also report to the
 * NBS instrumentation session.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.core.task.BackgroundTask;
import app.format.NumberFormatter;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.EtfAllocation;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * ETF 详情.
 */
@NBSInstrumented
public class StockInfoEtfMoreFragment extends BaseContentFragment {
    /**
     * Card container looked up in initViews. showAllocation clears and refills it, and
     * shareEtfImage captures it as the middle of the poster.
     */
    public LinearLayout container;
    /**
     * Taken from the "mastar_id" argument in onCreate and passed to loadAllocation as the symbol;
     * it stays null when the fragment has no arguments.
     */
    public String masterId;
    /**
     * Created once in onCreate; onDestroyView calls unAllSubscription on it for the requests made
     * by loadAllocation.
     */
    public RxApiRequest apiRequest;
    /**
     * Parcelable "stock" argument, used only to draw the poster header in shareEtfImage.
     */
    public Stock stock;
    /**
     * Last allocation drawn, stored by showAllocation. If the view is recreated while this
     * instance survives, initData redraws from it instead of issuing a new request.
     */
    public EtfAllocation allocation;
    /**
     * Created in onCreate and reused for every share; it runs the poster-building callback and
     * then delivers the bitmap to result.
     */
    public BackgroundTask bitmapLoader;

    /**
     * Called from onActivityCreated with the root view; it only sets the screen title.
     */
    @Override
    public void findViews(View view) {
        setTitle(R.string.as9);
    }

    /**
     * Must run before initData, because showAllocation writes into the container found here.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        container = findViewById(R.id.adh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The NBS begin and end calls bracket the inflation so the instrumentation can time view
        // creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(StockInfoEtfMoreFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockInfoEtfMoreFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // parent itself.
        View view = inflater.inflate(R.layout.fo, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockInfoEtfMoreFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockInfoEtfMoreFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drives the setup order: titles, then the container lookup, then the data, each relying
        // on the step before.
        final View view = getView();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockInfoEtfMoreFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        bitmapLoader = new BackgroundTask();
        // Without arguments both masterId and stock stay null, and loadAllocation is then called
        // with a null symbol.
        if (null != getArguments()) {
            masterId = getArguments().getString("mastar_id");
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockInfoEtfMoreFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        // The null check only matters if onCreate did not run, since onCreate always assigns
        // apiRequest.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds one item with id 1, the id onMenuActionSelected matches to start sharing. The icon
        // resource is resolved from a theme attribute, so it follows the current theme.
        menu.addMenu(1, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        Log.d("onMenuActionSelected ");
        // Any other item id falls straight through to the base handling.
        if (item.getId() == 1) {
            shareEtfImage();
        }
        return super.onMenuActionSelected(item);
    }

    /**
     * 分享 ETF 海报图片.
     */
    public final void shareEtfImage() {
        // The dialog is dismissed in result, whether or not the fragment is still enabled.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        // Shown before the capture so the user gets feedback while the poster is merged.
        dialog.show();
        // If the allocation has not loaded yet, the capture holds whatever the container shows at
        // that moment.
        final Bitmap capture = ImageUtils.captureView(container);
        bitmapLoader.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String input) {
                // The poster is stacked top to bottom: stock header, a capture of the allocation
                // cards, then the footer. The capture is taken on the UI thread before the task
                // starts, so it reflects the cards as they are when share is tapped.
                return ImageUtils.mergeVertical(ImageUtils.mergeVertical(ImageUtils.createStockHeader(getContext(), stock),
                        capture, 0),
                        ImageUtils.createShareFooter(getContext()), 0);
            }

            @Override
            public void result(Bitmap bitmap) {
                // Dismissed first, so the dialog closes even when the fragment can no longer show
                // a toast or start a share.
                dialog.dismiss();
                if (isEnable()) {
                    // A null merge result shows an error toast instead of opening the share flow.
                    if (bitmap == null) {
                        showToast(R.string.ary);
                    } else {
                        shareBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // A non-null allocation means an earlier load succeeded on this instance, so no request is
        // repeated.
        if (allocation != null) {
            showAllocation(allocation);
        } else {
            loadAllocation(masterId);
        }
    }

    /**
     * 请求 ETF 的资产配置.
     */
    public final void loadAllocation(final String symbol) {
        // Builds the stock API client and subscribes to the ETF allocation call for the symbol.
        // Each callback checks isEnable first, so a response that arrives after the fragment stops
        // being usable is ignored.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getEtfAllocation(symbol),
                true, new OnDataLoader<EtfAllocation>() {

                    @Override
                    public void onStart() {
                        // Nothing is done when a request starts; the check guards an empty body.
                        if (isEnable()) {

                        }
                    }

                    @Override
                    public void onSuccess(EtfAllocation data) {
                        if (isEnable()) {
                            // Successful data is drawn and cached through showAllocation.
                            showAllocation(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            // On failure the server message is shown and the container keeps
                            // whatever it held before.
                            showToast(message);
                        }
                    }
                });
    }

    public final void showAllocation(EtfAllocation allocation) {
        // The allocation itself must not be null, because its getters are called directly. Each
        // section it returns may be null, and the card builders show their empty state in that
        // case.
        this.allocation = allocation;
        // 清空
        container.removeAllViews();
        // 资产配置
        container.addView(createAssetAllocationView(allocation.getAsset_allocation()));
        // 行业占比
        container.addView(createSectorView(allocation.getSector_data()));
        // 风格配比
        container.addView(createStyleBoxView(allocation.getStyle_box()));
        // 地区占比
        container.addView(createRegionView(allocation.getRegion()));
        // 债券信用占比
        container.addView(createCreditQualityView(allocation.getCredit_quality()));
    }

    /**
     * 地区占比.
     */
    public final View createRegionView(List<EtfAllocation.Region> region) {
        // Every card inflates the same layout: bqb is the title, ado holds the chart and legend
        // rows, and adp is the empty-state view. Exactly one of ado and adp is made visible.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ow, null);
        TextView title = view.findViewById(R.id.bqb);
        title.setText(R.string.asx);
        // A null or empty list shows the empty state instead of a chart.
        if (region != null && !region.isEmpty()) {
            // Ten labels indexed by position; the sort_index codes below pick into this array out
            // of its order.
            String[] desc = {
                    getString(R.string.asy), getString(R.string.asz),
                    getString(R.string.at0), getString(R.string.at1),
                    getString(R.string.at2), getString(R.string.at3),
                    getString(R.string.at4), getString(R.string.at5),
                    getString(R.string.at6), getString(R.string.at7)
            };
            List<EtfAllocation.PieItem> items = new ArrayList<>();
            // Items keep the server's list order, not the label order. For example, codes "11",
            // "0", "6" give labels desc[1] then desc[0], and "6" is skipped because only the codes
            // 0, 2, 3, 4, 5, 7, 8, 11, 12 and 15 are mapped.
            for (int i = 0; i < region.size(); i++) {
                EtfAllocation.Region oneMessage = region.get(i);
                String item = "";
                if (TextUtils.equals("0", oneMessage.getSort_index())) {
                    item = desc[0];
                } else if (TextUtils.equals("2", oneMessage.getSort_index())) {
                    item = desc[4];
                } else if (TextUtils.equals("3", oneMessage.getSort_index())) {
                    item = desc[5];
                } else if (TextUtils.equals("4", oneMessage.getSort_index())) {
                    item = desc[6];
                } else if (TextUtils.equals("5", oneMessage.getSort_index())) {
                    item = desc[7];
                } else if (TextUtils.equals("7", oneMessage.getSort_index())) {
                    item = desc[8];
                } else if (TextUtils.equals("8", oneMessage.getSort_index())) {
                    item = desc[9];
                } else if (TextUtils.equals("11", oneMessage.getSort_index())) {
                    item = desc[1];
                } else if (TextUtils.equals("12", oneMessage.getSort_index())) {
                    item = desc[2];
                } else if (TextUtils.equals("15", oneMessage.getSort_index())) {
                    item = desc[3];
                } else {
                    // Unmapped codes add nothing, so a list made only of unmapped codes reaches
                    // fillPieChart empty and the chart area still shows, with the placeholder
                    // ring.
                    continue;
                }
                if (!TextUtils.isEmpty(item)) {
                    EtfAllocation.PieItem pieItem = new EtfAllocation.PieItem(item, oneMessage.getValue());
                    items.add(pieItem);
                }
            }
            fillPieChart(view, items, false);
            view.findViewById(R.id.ado).setVisibility(View.VISIBLE);
            view.findViewById(R.id.adp).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ado).setVisibility(View.GONE);
            view.findViewById(R.id.adp).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 债券信用占比.
     */
    public final View createCreditQualityView(EtfAllocation.Credit_quality credit_quality) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ow, null);
        TextView title = view.findViewById(R.id.bqb);
        title.setText(R.string.ase);
        // Up to seven candidates are added, in the order AAA, AA, A, B, BB, BBB, other. Empty
        // values are skipped, and fillPieChart shows at most six items, so "other" appears only
        // when at least one grade is empty.
        if (credit_quality != null) {
            List<EtfAllocation.PieItem> items = new ArrayList<>();
            if (!TextUtils.isEmpty(credit_quality.getCredit_aaa())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.ash), credit_quality.getCredit_aaa());
                items.add(item);
            }
            if (!TextUtils.isEmpty(credit_quality.getCredit_aa())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asg), credit_quality.getCredit_aa());
                items.add(item);
            }
            if (!TextUtils.isEmpty(credit_quality.getCredit_a())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asf), credit_quality.getCredit_a());
                items.add(item);
            }
            if (!TextUtils.isEmpty(credit_quality.getCredit_b())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asi), credit_quality.getCredit_b());
                items.add(item);
            }
            if (!TextUtils.isEmpty(credit_quality.getCredit_bb())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asj), credit_quality.getCredit_bb());
                items.add(item);
            }
            if (!TextUtils.isEmpty(credit_quality.getCredit_bbb())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.ask), credit_quality.getCredit_bbb());
                items.add(item);
            }
            if (!TextUtils.isEmpty(credit_quality.getOther())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asl), credit_quality.getOther());
                items.add(item);
            }
            fillPieChart(view, items, false);
            view.findViewById(R.id.ado).setVisibility(View.VISIBLE);
            view.findViewById(R.id.adp).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ado).setVisibility(View.GONE);
            view.findViewById(R.id.adp).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 风格配比.
     */
    public final View createStyleBoxView(EtfAllocation.Style_box style_box) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ow, null);
        TextView title = view.findViewById(R.id.bqb);
        title.setText(R.string.atk);
        // Three candidates are added: large, mid and small. Each one is added only if its value
        // string is non-empty.
        if (style_box != null) {
            List<EtfAllocation.PieItem> items = new ArrayList<>();
            if (!TextUtils.isEmpty(style_box.getLarge())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atl), style_box.getLarge());
                items.add(item);
            }
            if (!TextUtils.isEmpty(style_box.getMid())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atm), style_box.getMid());
                items.add(item);
            }
            if (!TextUtils.isEmpty(style_box.getSmall())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atn), style_box.getSmall());
                items.add(item);
            }
            fillPieChart(view, items, false);
            view.findViewById(R.id.ado).setVisibility(View.VISIBLE);
            view.findViewById(R.id.adp).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ado).setVisibility(View.GONE);
            view.findViewById(R.id.adp).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 行业占比.
     */
    public final View createSectorView(EtfAllocation.Sector_data sectorData) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ow, null);
        TextView title = view.findViewById(R.id.bqb);
        title.setText(R.string.at8);
        // Twelve candidates are added in a fixed order, but fillPieChart keeps only the first six
        // non-empty ones. With all twelve present, healthcare and every sector after it get no row
        // or slice.
        if (sectorData != null) {
            List<EtfAllocation.PieItem> items = new ArrayList<>();
            if (!TextUtils.isEmpty(sectorData.getBasic_materials())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.at9), sectorData.getBasic_materials());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getCommunication_services())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.at_), sectorData.getCommunication_services());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getConsumer_cyclical())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.ata), sectorData.getConsumer_cyclical());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getConsumer_defensive())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atb), sectorData.getConsumer_defensive());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getEnergy())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atc), sectorData.getEnergy());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getFinancial_services())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atd), sectorData.getFinancial_services());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getHealthcare())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.ate), sectorData.getHealthcare());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getIndustrials())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atf), sectorData.getIndustrials());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getReal_estate())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.ath), sectorData.getReal_estate());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getTechnology())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.ati), sectorData.getTechnology());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getUtilities())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atj), sectorData.getUtilities());
                items.add(item);
            }
            if (!TextUtils.isEmpty(sectorData.getOther())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.atg), sectorData.getOther());
                items.add(item);
            }
            fillPieChart(view, items, false);
            view.findViewById(R.id.ado).setVisibility(View.VISIBLE);
            view.findViewById(R.id.adp).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ado).setVisibility(View.GONE);
            view.findViewById(R.id.adp).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 资产配置.
     */
    public final View createAssetAllocationView(EtfAllocation.Asset_allocation asset_allocation) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ow, null);
        TextView title = view.findViewById(R.id.bqb);
        title.setText(R.string.as_);
        // Four candidates are added in the order stock, cash, bond, other. Empty values are
        // skipped, so the legend rows close up with no gaps.
        if (asset_allocation != null) {
            List<EtfAllocation.PieItem> items = new ArrayList<>();
            if (!TextUtils.isEmpty(asset_allocation.getStock_net())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asd), asset_allocation.getStock_net());
                items.add(item);
            }
            if (!TextUtils.isEmpty(asset_allocation.getCash_net())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asb), asset_allocation.getCash_net());
                items.add(item);
            }
            if (!TextUtils.isEmpty(asset_allocation.getBond_net())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asa), asset_allocation.getBond_net());
                items.add(item);
            }
            if (!TextUtils.isEmpty(asset_allocation.getOther_net())) {
                EtfAllocation.PieItem item = new EtfAllocation.PieItem(getString(R.string.asc), asset_allocation.getOther_net());
                items.add(item);
            }
            fillPieChart(view, items, false);
            view.findViewById(R.id.ado).setVisibility(View.VISIBLE);
            view.findViewById(R.id.adp).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ado).setVisibility(View.GONE);
            view.findViewById(R.id.adp).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 填充饼图数据.
     */
    public final void fillPieChart(View container, List<EtfAllocation.PieItem> items, boolean isAnimateXY) {
        // The four arrays are index-aligned: slot n uses colors[n] for its slice, titles[n] and
        // values[n] for its legend text, and descContainerId[n] for its legend row.
        PieChart pieChart = container.findViewById(R.id.axb);
        int[] colors = new int[]{
                R.color.qr,
                R.color.qs,
                R.color.qt,
                R.color.qu,
                R.color.qv,
                R.color.qw
        };
        int[] titles = new int[]{
                R.id.bqc, R.id.bqd, R.id.bqe, R.id.bqf, R.id.bqg, R.id.bqh
        };
        int[] values = new int[]{
                R.id.bqi, R.id.bqj, R.id.bqk, R.id.bql, R.id.bqm, R.id.bqn
        };
        int[] descContainerId = new int[]{
                R.id.adi, R.id.adj, R.id.adk, R.id.adl, R.id.adm, R.id.adn
        };
        List<PieEntry> entries = new ArrayList<>();
        // The data set is created over the same list that the loop fills, so entries added later
        // are part of the set.
        PieDataSet set = new PieDataSet(entries, "");
        if (items != null && !items.isEmpty()) {
            List<Integer> colorItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Only six slots exist, so items beyond the sixth are dropped. Because of this,
                // pos below always equals i.
                if (i >= values.length) {
                    break;
                }
                EtfAllocation.PieItem item = items.get(i);
                int pos = i % values.length;
                // Only used slots are made visible here; unused rows keep whatever visibility the
                // layout gives them.
                container.findViewById(descContainerId[pos]).setVisibility(View.VISIBLE);
                // 设置标题
                TextView title = container.findViewById(titles[pos]);
                title.setText(item.getTitle());
                // 设置比例
                TextView value = container.findViewById(values[pos]);
                // Empty values are shown as a dash through dashIfEmpty.
                value.setText(NumberFormatter.dashIfEmpty(item.getValue()));
                // 设置圆饼图的值
                if (!TextUtils.isEmpty(item.getValue()) && !TextUtils.equals(item.getValue(), "--")) {
                    // The percent sign is stripped, then the value is parsed and made positive.
                    // For example, "-12.5%" becomes "-12.5" and then a slice of 12.5.
                    PieEntry entry = new PieEntry(
                            Math.abs(NumberFormatter.parseFloat(item.getValue().replace("%", ""))));
                    entries.add(entry);
                    colorItems.add(getResources().getColor(colors[pos]));
                }
            }
            // 设置饼图颜色
            set.setColors(colorItems);
        }
        // 空数据填充占位
        if (isAnimateXY || entries.isEmpty()) {
            PieEntry entry = new PieEntry(NumberFormatter.parseFloat("100.00"), "");
            entries.add(entry);
            set.setColors(new int[]{getThemeAttrColor(R.attr.q1)});
        }
        // Slice values and entry labels are hidden; the legend rows outside the chart carry the
        // text.
        set.setDrawValues(false);
        PieData data = new PieData(set);
        pieChart.setData(data);
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(true);
        pieChart.setDrawSlicesUnderHole(false);
        pieChart.setDrawCenterText(false);
        pieChart.setHoleColor(getThemeAttrColor(R.attr.ku));
        // A hole of 61.8 percent of the radius, filled with the theme color, turns the pie into a
        // ring.
        pieChart.setHoleRadius(61.8f);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        // The 1500 ms animation on both axes replays each time a card is built, which happens on
        // every showAllocation.
        pieChart.animateXY(1500, 1500);
        // The no-data text only shows when the chart has no data set. Here the chart always
        // receives one, because the placeholder fills any empty case.
        pieChart.setNoDataText(getString(R.string.sz));
        pieChart.setNoDataTextColor(getThemeAttrColor(R.attr.mm));
        // Touch is disabled, so slices cannot be selected or rotated.
        pieChart.setTouchEnabled(false);
        pieChart.invalidate();
    }

    /**
     * 分享图片.
     */
    public void shareBitmap(Bitmap bitmap) {
        // Returns early if the fragment is no longer usable; result already checks this too, so a
        // direct caller is also covered.
        if (!isEnable()) {
            return;
        }
        String shareContent = getString(R.string.qz);
        final int shareTextRes = R.string.as0;
        // The b04 format string is filled with the share content, a fixed text, the content again
        // and the share label, in that order. The result callback shows the returned message
        // resource as a toast if the fragment is still usable.
        ShareUtils.shareBitmap(getActionBarActivity(), shareContent, String.format(getString(R.string.b04),
                shareContent, "分享文本", shareContent, getString(shareTextRes)), getString(shareTextRes), bitmap,
                false, false, false, true,
                ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer requestCode, Integer messageRes) {
                        if (isEnable()) {
                            showToast(messageRes);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // Reports the pause to the instrumentation session together with whether the fragment is
        // visible, before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(StockInfoEtfMoreFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume-begin and resume-end calls bracket the base onResume so its time is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(StockInfoEtfMoreFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockInfoEtfMoreFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockInfoEtfMoreFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockInfoEtfMoreFragment");
    }

    @Override
    public void onStart() {
        // The start-session and start-end calls likewise bracket the base onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StockInfoEtfMoreFragment.class.getName(),
                        "com.lorneza.app.fragment.quote.StockInfoEtfMoreFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockInfoEtfMoreFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockInfoEtfMoreFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards visibility changes to the instrumentation before the base class records them.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockInfoEtfMoreFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
