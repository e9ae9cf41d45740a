/*
 * Shows one year's trading-account report. It fetches a YearReport for the year field using the
 * account token. It then passes the report to the light-moments pager, the yearly and monthly
 * profit views, the operation stats view, the event list and the ad banner. Lifecycle order
 * matters: onCreate builds the request helper, account manager and adapter; onActivityCreated then
 * finds the views, wires their listeners and starts the first load. Most share actions wait for a
 * loaded report and open a share screen whose bundle is keyed by shareType. The report is fetched
 * again, with a loading dialog, whenever the fragment is shown again while resumed.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.ReportEventAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.trade.EventReport;
import com.lorneza.app.model.trade.OperationTimes;
import com.lorneza.app.model.trade.ProfitLossWinningShare;
import com.lorneza.app.model.trade.ReportAd;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.IndicatorPagerView;
import com.lorneza.app.view.MonthOfYearProfitView;
import com.lorneza.app.view.YearProfitOperationView;
import com.lorneza.app.view.YearProfitView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Most handlers read the last loaded report from yearReport and do nothing until the first
 * successful load has stored it.
 */
@NBSInstrumented
public class TradeAccountAnalysisHKYearReportFragment extends BaseContentFragment {

    /**
     * View references are set by findViews and stay null until onActivityCreated runs it.
     */
    public ImageView shareButton;
    public IndicatorPagerView indicatorPager;
    public YearProfitView yearProfitView;
    public MonthOfYearProfitView monthOfYearProfitView;
    public YearProfitOperationView yearProfitOperationView;

    /**
     * Created in onCreate and kept for the fragment's life; onDestroyView cancels all its
     * subscriptions.
     */
    public RxApiRequest apiRequest;
    public AccountManager accountManager;
    /**
     * Created on the first showLoadingDialog call and reused by every later call.
     */
    public CommonLoadingDialog loadingDialog;
    /**
     * Built in onCreate, attached to the recycler in initViews, and refilled by bindEventList on
     * each report.
     */
    public ReportEventAdapter eventAdapter;
    public RecyclerView eventRecyclerView;
    public ImageView adImage;
    /**
     * The report from the most recent successful load, replaced on each reload; null before the
     * first load.
     */
    public YearReport yearReport;
    public TextView yearTitle;
    // Year of the report requested from the API and shown in the title
    public int year = 2020;
    public LinearLayout eventLayout;
    /**
     * The ad from the last bound report, or null; the ad click handler reads it, so a tap does
     * nothing when the report had no ad.
     */
    public ReportAd reportAd;

    @Override
    public void findViews(View view) {
        // Must run before initViews, which attaches listeners to these views.
        shareButton = (ImageView) view.findViewById(R.id.zi);
        indicatorPager = (IndicatorPagerView) view.findViewById(R.id.a2u);
        yearProfitView = (YearProfitView) view.findViewById(R.id.c3u);
        monthOfYearProfitView = (MonthOfYearProfitView) view.findViewById(R.id.aub);
        yearProfitOperationView = (YearProfitOperationView) view.findViewById(R.id.c3p);
        yearTitle = (TextView) view.findViewById(R.id.p0);
        eventLayout = (LinearLayout) view.findViewById(R.id.a8n);
        eventRecyclerView = (RecyclerView) view.findViewById(R.id.b1m);
        // Nested scrolling is switched off so the event list moves with its scrolling parent
        // instead of scrolling on its own.
        eventRecyclerView.setNestedScrollingEnabled(false);
        adImage = (ImageView) view.findViewById(R.id.ua);
    }

    @Override
    public void initData(Bundle bundle) {
        // The first load passes false, so no loading dialog appears on first display; reloads from
        // onHiddenChanged pass true.
        loadYearReport(false);
    }

    @Override
    public void initViews(Bundle bundle) {

        // The title depends only on year, so it is set before any data arrives.
        bindYearTitle();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Needs a loaded report with at least one light moment. The pager's selected index
                // is passed as the page to open and is also used to pick the tracked label.
                if (isEnable() && yearReport != null && ListUtils.isNotEmpty(yearReport.getLight())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.SHARE_TYPE_LIGHT_MOMENTS);
                    bundle.putInt("pageIndex", indicatorPager.getSelectIndex());
                    // The share screen gets the whole light list plus the index of the moment in
                    // view, not just the single moment.
                    bundle.putParcelableArrayList("LightList", (ArrayList<? extends Parcelable>) yearReport.getLight());
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    // Label of the moment in view; for example, selected index 2 tracks the label
                    // of the third list entry.
                    final String labelName = yearReport.getLight().get(indicatorPager.getSelectIndex()).getLabel_name();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventProperties("", labelName));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        monthOfYearProfitView.setActionListener(new MonthOfYearProfitView.onClickActionListener() {

            @Override
            public void onShare() {
                if(isEnable() && yearReport != null){
                    Bundle bundle=new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.SHARE_TYPE_YEAR_MONTH_AMOUNT);
                    bundle.putParcelableArrayList("yearMonthAmount",(ArrayList<? extends Parcelable>) yearReport.getMonth_list());
                    bundle.putString("shareTitle","");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    // The profit rate arrives as a string and is parsed to a number for tracking;
                    // year is sent as text.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", String.valueOf(year), null, null, NumberFormatter.parseDouble(yearReport.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
            }

        });
        yearProfitOperationView.setActionListener(new YearProfitOperationView.onClickActionListener() {
            @Override
            public void onYearOperationShare() {
                if (isEnable() && yearReport != null) {
                    // Folds the report into the single operation-count model that the share screen
                    // receives as one parcelable.
                    OperationTimes operation = yearReport.toYearOperation();
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.SHARE_TYPE_OPERATION_TIMES);
                    bundle.putParcelable("operationtimes", operation);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", String.valueOf(year), null, null, NumberFormatter.parseDouble(yearReport.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
            }

            @Override
            public void onWinningShare() {
                if (isEnable() && yearReport != null) {
                    ProfitLossWinningShare share = yearReport.toProfitShare();
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.SHARE_TYPE_PROFIT_LOSS_WINNING);
                    bundle.putParcelable("profitLossWinning", share);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", String.valueOf(year), null, null, NumberFormatter.parseDouble(yearReport.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
            }

            @Override
            public void doIpoTab() {
                if (isEnable()) {
                    // Switches the parent analysis screen to its tab at index 1; under any other
                    // parent the tap does nothing.
                    if (getParentFragment() instanceof TradeAccountAnalysisHKFragment) {
                        ((TradeAccountAnalysisHKFragment) getParentFragment()).selectTab(1);
                    }
                }
            }

            @Override
            public void onTop3Share() {
                // This share reads the winner list held by the view, not by yearReport, so it is
                // gated on that list being non-empty.
                if (isEnable() && yearProfitOperationView != null && ListUtils.isNotEmpty(yearProfitOperationView.getWinList())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("WinList", (ArrayList<? extends Parcelable>) yearProfitOperationView.getWinList());
                    bundle.putInt("shareType", TradeAnalysisShareFragment.SHARE_TYPE_TOP3_WINNERS);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", String.valueOf(year), null, null, NumberFormatter.parseDouble(yearReport.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
            }

            @Override
            public void onTop3ItemClick(WinBean winBean) {
                if (isEnable()) {
                    if (winBean != null) {
                        Bundle bundle = new Bundle();
                        // Opens stock details for the tapped winner; the stock and the winner's
                        // own profit rate are also sent in two tracking events.
                        bundle.putParcelable("stock", winBean.toStock());
                        setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", String.valueOf(year), null, winBean.toStock(), NumberFormatter.parseDouble(winBean.getProfit_rate())));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("", "", winBean.toStock()));
                    }
                }
            }
        });
        yearProfitView.setActionListener(new YearProfitView.onClickActionListener() {

            @Override
            public void onShare() {
                if (isEnable() && yearReport != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.SHARE_TYPE_YEAR_PROFIT);
                    // The share screen gets a year-profit model derived from the report rather
                    // than the report itself.
                    bundle.putParcelable("yearProfit", yearReport.toYearProfit());
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventProperties("", ""));
                }
            }

            @Override
            public void onTips() {
                if (isEnable()) {
                    showTipsDialog();
                }
                // Tracking sits outside the isEnable check, so the tap is recorded even when the
                // dialog is not shown.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("", "", "年度收益率解释"));
            }
        });

        // Attaches the adapter built in onCreate; bindEventList later swaps its contents.
        eventRecyclerView.setAdapter(eventAdapter);
        eventAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int i) {
                if (isEnable()) {
                    // The item at the clicked position opens its redirect URL in a web page, and
                    // its article id is tracked.
                    EventReport eventReport = eventAdapter.getItem(i);
                    WebUtils.openWeb(getContext(), "", eventReport.getRedirect_url(), false);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.yearMonthContentProperties("", "", String.valueOf(year), null , eventReport.getArticle_id()));
                }
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Taps do nothing until an ad with a non-empty redirect URL has been bound.
                    if (reportAd != null && !TextUtils.isEmpty(reportAd.getRedirect_url())) {
                        WebUtils.openWeb(getContext(), "", reportAd.getRedirect_url(), false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.yearMonthContentProperties("", "", String.valueOf(year), null, reportAd.getRedirect_url()));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Passes the report to each section in turn. A null report leaves every view as it was.
     */
    public final void updateViews(YearReport yearReport) {
        if (yearReport != null) {
            updateLightMoments(yearReport);
            yearProfitView.updateYearProfitViews(yearReport);
            monthOfYearProfitView.updateMonthOfYearViews(yearReport);
            yearProfitOperationView.updateYearProfitOperation(yearReport);
            bindEventList(yearReport);
            bindAdInfo(yearReport);
        }
    }

    /**
     * Hands the whole report to the pager, which picks out the light moments itself.
     */
    public final void updateLightMoments(YearReport yearReport) {
        if (yearReport != null) {
            indicatorPager.setYearLightMoments(yearReport);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up, then wired, then the load starts. initViews needs the found views,
        // and the load callbacks write into them.
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the create step. The helpers built between them live as long
        // as the fragment, not as long as its view.
        NBSTraceEngine.startTracingInFragment(TradeAccountAnalysisHKYearReportFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        eventAdapter = new ReportEventAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountAnalysisHKYearReportFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountAnalysisHKYearReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKYearReportFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the container attaches the view that is returned.
        View view = inflater.inflate(R.layout.gh, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountAnalysisHKYearReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKYearReportFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the view is torn down, so no load callback writes into
        // destroyed views.
        apiRequest.unAllSubscription();

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: "+hidden+" ,isResumed: "+isResumed());
        // Reloads with the dialog only when the fragment is shown again while resumed. Hiding it,
        // or a change while not resumed, sends no request.
        if (isResumed() && !hidden) {
            loadYearReport(true);
        }
    }

    public final void showTipsDialog() {
        // Shows a fixed-layout dialog whose right button gets a label and a null listener.
        CommonBigAlertDialog commonAlertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        commonAlertDialog.setContentView(R.layout.l4);
        commonAlertDialog.setDialogBackgroundLight();
        commonAlertDialog.setRightButtonInfo(getString(R.string.vz), null);
        commonAlertDialog.show();
    }


    public final void bindYearTitle() {
        // The string resource is formatted with year and then parsed as HTML so its markup styles
        // the title; with year 2020, the argument passed is 2020.
        yearTitle.setText(Html.fromHtml(getContext().getString(R.string.bbu, year)));
    }

    /**
     * The ad image is loaded and shown only when the report carries ad info. Otherwise it is
     * hidden, and reportAd is left null so taps do nothing.
     */
    public final void bindAdInfo(YearReport yearReport) {
        if (yearReport != null) {
            reportAd = yearReport.getAd_info();
            if (reportAd != null) {
                adImage.setVisibility(View.VISIBLE);
                // A theme attribute supplies the placeholder drawable shown until the image loads.
                ImageLoader.getInstance().loadWithPlaceholder(reportAd.getImg_url(), getAttrTypedValue(R.attr.p8).resourceId, adImage);

            } else adImage.setVisibility(View.GONE);
        } else adImage.setVisibility(View.GONE);

    }

    /**
     * Requests the report for year with the current account token from the CMS base URL. The flag
     * only decides whether onStart shows the dialog.
     */
    public final void loadYearReport(final boolean showLoadingDialog) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getYearReport(accountManager.getToken(), year), null, true, new OnDataLoader<YearReport>() {
            @Override
            public void onStart() {
                Log.d(TAG, "getMonthReport onStart");
                if (showLoadingDialog) {
                    showLoadingDialog();
                }

            }

            @Override
            public void onSuccess(YearReport output) {
                Log.d(TAG, "getMonthReport onSuccess : ");
                // The result is applied only while the fragment is still usable. Otherwise it is
                // dropped and yearReport keeps its old value.
                if (isEnable()) {
                    dismissLoadingDialog();
                    yearReport = output;
                    updateViews(output);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getMonthReport onFailure " + message);
                // On failure the dialog is closed and the returned message is shown as a toast;
                // the views keep their previous content.
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }


    public final void showLoadingDialog() {
        // Created once and kept, so repeated reloads reuse the same dialog.
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getActivity(), getString(R.string.wb));
        }
        loadingDialog.show();
    }

    public final void bindEventList(YearReport entity) {
        // A non-empty list replaces the adapter's items and shows the section. An empty list hides
        // the section but leaves the adapter's old items in place.
        List<EventReport> eventList = entity.getEvent_list();
        if (ListUtils.isNotEmpty(eventList)) {
            eventAdapter.clearAddAll(eventList);
            eventLayout.setVisibility(View.VISIBLE);
        } else eventLayout.setVisibility(View.GONE);
    }

    public final void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already closed, so both load
        // callbacks can call it whether or not it was shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The pause is reported to the tracer along with whether the fragment is visible, before
        // the base class pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountAnalysisHKYearReportFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end tracing calls bracket the super call so the tracer sees the resume
        // step as one span.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountAnalysisHKYearReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKYearReportFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountAnalysisHKYearReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKYearReportFragment");
    }

    @Override
    public void onStart() {
        // The start step is bracketed by tracing calls in the same way as resume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountAnalysisHKYearReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKYearReportFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountAnalysisHKYearReportFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKYearReportFragment");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // The visibility hint is reported to the tracer before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(visible, TradeAccountAnalysisHKYearReportFragment.class.getName());
        super.setUserVisibleHint(visible);
    }
}
