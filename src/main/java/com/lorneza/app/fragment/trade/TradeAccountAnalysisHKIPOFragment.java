/*
 * Loads an IPO report for the signed-in account and shows it in one of two modes: a no-allotment
 * page with an image and an IPO count, or a full summary. The summary has the profit rate, total
 * amount, allot rate, trade date range, a top-three list switched between wins and losses by two
 * tabs, and a closed-position list. onCreate builds the request helper and both adapters.
 * onActivityCreated then runs findViews, initViews and initData in that order, and initData starts
 * the first load. The last successful report is kept in a field so tab switches and share buttons
 * reuse it without another request.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.lorneza.app.fragment.adapter.IPOCloseStockAdapter;
import com.lorneza.app.fragment.adapter.ProfitLossTop3Adapter;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.trade.IPOReport;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.SelectTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * State shared across callbacks: report holds the last response, winList and lossList hold its
 * reshaped top-three lists, and selectedTabIndex picks which of those two lists is shown.
 */
@NBSInstrumented
public class TradeAccountAnalysisHKIPOFragment extends BaseContentFragment {
    /**
     * Created in onCreate; every subscription made through it is cancelled in onDestroyView.
     */
    private RxApiRequest apiRequest;

    /**
     * Stub content shown only when the report carries no-allot data; bindReport hides
     * normalContent and the related sections in that case.
     */
    private View noAllotView;
    private ImageView noAllotImage;
    private TextView ipoNumberText;

    private View normalContent;
    private LinearLayout summaryLayout;
    private ImageView helpButton;
    private TextView summaryText;
    private ImageView shareButton;
    private TextView profitRateText;
    private TextView totalAmountText;
    private TextView allotRateText;
    private TextView tradeDateText;
    private TextView newStockText;
    private LinearLayout newStockContainer;
    private TabLayout tabLayout;
    private ImageView shareListButton;
    private RecyclerView winRecyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    private LinearLayout closeStockLayout;
    private TextView closedExplainText;
    private RecyclerView closeStockRecyclerView;
    private TextView updateTimeText;

    private AccountManager accountInfo;

    private ProfitLossTop3Adapter top3Adapter;
    private IPOCloseStockAdapter closeStockAdapter;

    /**
     * Assigned only by padWinLossLists, and only when the report's matching list is non-empty;
     * showListForTab reads these fields rather than the report's lists.
     */
    private List<WinBean> winList;
    private List<WinBean> lossList;
    /**
     * Null until the first successful load, which is why the share handlers check it before use.
     */
    private IPOReport report;
    /**
     * Only the first entry is displayed; its redirect URL is carried in newStockText's tag.
     */
    private List<IPOReport.NewStockOperation> newStockOperations;
    private ViewStub viewStub;
    /**
     * title and redirectUrl come from the no-allot data; the image click handler uses them and
     * does nothing while redirectUrl is empty.
     */
    private String title;
    private String redirectUrl;

    /**
     * 0 selects the win list and any other value the loss list. It is a field rather than view
     * state, so a later initViews run on the same instance re-selects the tab chosen before.
     */
    private int selectedTabIndex = 0;

    /**
     * Created lazily on the first showLoadingDialog call and reused afterwards.
     */
    private CommonLoadingDialog loadingDialog;

    /**
     * Must run before initViews, since the listeners there attach to these fields. The stub is
     * inflated at once and then hidden, so noAllotView is never null and bindReport only needs to
     * toggle its visibility.
     */
    @Override
    public void findViews(View view) {
        viewStub = (ViewStub) view.findViewById(R.id.c1c);
        noAllotView = viewStub.inflate();
        noAllotView.setVisibility(View.GONE);
        noAllotImage = (ImageView) view.findViewById(R.id.vw);
        ipoNumberText = (TextView) view.findViewById(R.id.a3b);

        normalContent = view.findViewById(R.id.a_e);
        summaryLayout = (LinearLayout) view.findViewById(R.id.a9z);
        helpButton = (ImageView) view.findViewById(R.id.a3r);
        summaryText = (TextView) view.findViewById(R.id.a3q);
        shareButton = (ImageView) view.findViewById(R.id.a3s);
        profitRateText = (TextView) view.findViewById(R.id.a41);
        totalAmountText = (TextView) view.findViewById(R.id.a3d);
        allotRateText = (TextView) view.findViewById(R.id.cq);
        tradeDateText = (TextView) view.findViewById(R.id.a3y);
        newStockText = (TextView) view.findViewById(R.id.a3c);
        newStockContainer = (LinearLayout) view.findViewById(R.id.aao);
        tabLayout = (TabLayout) view.findViewById(R.id.b92);
        shareListButton = (ImageView) view.findViewById(R.id.ay8);
        closeStockLayout = (LinearLayout) view.findViewById(R.id.a9x);
        closedExplainText = (TextView) view.findViewById(R.id.a34);

        winRecyclerView = (RecyclerView) view.findViewById(R.id.b1l);
        emptyLayout = (LinearLayout) view.findViewById(R.id.oo);
        emptyText = (TextView) view.findViewById(R.id.om);
        closeStockRecyclerView = (RecyclerView) view.findViewById(R.id.b14);
        updateTimeText = (TextView) view.findViewById(R.id.c0s);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load passes false, so no loading dialog appears while the page first opens;
        // only reloads from onHiddenChanged show one.
        loadReport(false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Puts the empty-state icon above the text; the text itself is set per tab in
        // showListForTab.
        emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.j9, 0, 0);

        // Opens the URL that bindReport stored in the tag from the first new-stock operation;
        // without a tag the click does nothing.
        newStockText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    if (v.getTag() != null) {
                        String noAllotUrl = (String) v.getTag();
                        WebUtils.openWeb(getContext(), "", noAllotUrl, false);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the no-allot redirect only when bindReport has set a non-empty URL, and tracks the
        // click with the no-allot title.
        noAllotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        WebUtils.openWeb(getContext(), "", redirectUrl, false);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.componentContentProperties("", "", title));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens the IPO screen with its tab and sub-tab passed as the strings "1" and "0" in the
        // bundle.
        ipoNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("IPOFragment_tab", "1");
                    bundle.putString("IPOFragment_sub_tab", "0");
                    setContentFragment(IPOFragment.class, IPOFragment.class.getName(), bundle, 8);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter already exists because onCreate builds it before the views are set up. A row
        // click opens stock details for the WinBean at that position in the adapter's current
        // list.
        winRecyclerView.setAdapter(top3Adapter);
        top3Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                if (isEnable()) {
                    WinBean winBean = top3Adapter.getItem(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("stock", winBean.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), mBundle);
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", null,null, winBean.toStock(), NumberFormatter.parseDouble(winBean.getProfit_rate())));
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", null,null, winBean.toStock(), NumberFormatter.parseDouble(winBean.getProfit_rate())));
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("", "", winBean.toStock()));
                }
            }
        });

        // With nested scrolling turned off, an enclosing scrolling parent handles the scroll
        // instead of this list.
        closeStockRecyclerView.setNestedScrollingEnabled(false);
        closeStockRecyclerView.setAdapter(closeStockAdapter);
        // Closed-position rows have two actions: the detail action opens the share screen with the
        // WinBean itself and the closed-IPO share type, while a row click opens the stock details
        // page.
        closeStockAdapter.setListener(new IPOCloseStockAdapter.OnWinItemListener() {
            @Override
            public void onDetailClicked(WinBean item) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("profitStock", item);
                    bundle.putInt("shareType", TradeAnalysisShareFragment.closedIpoShareType);
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", null, null,  item.toStock(), NumberFormatter.parseDouble(item.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
            }

            @Override
            public void onItemClick(WinBean item) {
                if (isEnable()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("stock", item.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), mBundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", null, null,item.toStock(), NumberFormatter.parseDouble(item.getProfit_rate())));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("", "", item.toStock()));
                }
            }
        });


        // The help icon and closedExplainText both open the same rule dialog; only the tracked
        // label differs.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    showRuleDialog();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleElementProperties("", "", ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // report must be non-null because it is converted with toIPOProfit both for the bundle and
        // for the tracked profit rate.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && report != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareType", TradeAnalysisShareFragment.ipoProfitShareType);
                    bundle.putParcelable("ipoProfit", report.toIPOProfit());
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockYearMonthGainProperties("", "", "", null,
                            null, null, NumberFormatter.parseDouble(report.toIPOProfit().getProfit_rate())));
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventProperties("","\u603b\u76c8\u4e8f\u548c\u4e2d\u7b7e\u7387"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both tabs are added before the listener below is registered, so selecting the first tab
        // here does not call showListForTab. The list is filled later, when bindReport runs.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getString(R.string.be1), false)).setText(R.string.be1), true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getString(R.string.bci), false)).setText(R.string.bci), false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Logged at error level, so it appears even when lower log levels are filtered
                // out.
                Log.e(TAG, "tab text:" + tab.getText() + " ," + "position: " + tab.getPosition());
                selectedTabIndex = tab.getPosition();
                // Reuses the stored report and passes false so the lists are not padded twice. A
                // second pass would swap the first two entries back: [B,A,P] would become [A,B,P].
                // Before the first load, report is null and nothing changes.
                showListForTab(report, false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleElementProperties("", "", tab.getText().toString()));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after the listener is registered, so tab.select() fires onTabSelected and shows the
        // matching list once a report is present.
        if (selectedTabIndex != 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(selectedTabIndex);
            if (tab != null) {
                tab.select();
            }
        }


        // Sends the report's win and loss lists, as the getters return them, to the top-three
        // share screen; the casts require those lists to be ArrayList instances at runtime.
        shareListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && report != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("WinList", (ArrayList<WinBean>) report.getWin_list());
                    bundle.putParcelableArrayList("LossList", (ArrayList<WinBean>) report.getLoss_list());
                    // Passes the date range text that bindReport last wrote into tradeDateText,
                    // not the raw first and last trade dates.
                    bundle.putString("ipoUpdateDate", tradeDateText.getText().toString());
                    bundle.putInt("shareType", TradeAnalysisShareFragment.top3ShareType);
                    bundle.putString("", "");
                    bundle.putString("shareTitle", "");
                    setContentFragment(TradeAnalysisShareFragment.class, TradeAnalysisShareFragment.class.getName(), bundle);

                    if (tabLayout.getSelectedTabPosition() == 0) {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.yearMonthGainProperties("", "", null, null, NumberFormatter.parseDouble(report.getProfit_rate())));
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.yearMonthGainProperties("", "", null, null,  NumberFormatter.parseDouble(report.getProfit_rate())));
                    }
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventProperties("",""));

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens the same rule dialog as the help icon, tracked under its own element label.
        closedExplainText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    showRuleDialog();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleElementProperties("", "", "\u5df2\u5e73\u4ed3\u65b0\u80a1\u89e3\u91ca"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Wires the fragment in a fixed order once the activity exists: look up views, attach
     * listeners and adapters, then start loading. getView() returns the root inflated in
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Builds the request helper, the account handle that supplies the token, and both adapters
     * before any view exists, so initViews can attach the adapters directly. The surrounding calls
     * only mark tracing start and end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAccountAnalysisHKIPOFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountInfo = AccountManager.get(getContext());
        top3Adapter = new ProfitLossTop3Adapter(getContext());
        closeStockAdapter = new IPOCloseStockAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountAnalysisHKIPOFragment.class.getName());
    }

    /**
     * Inflates the layout without attaching it to the container; the base class's own onCreateView
     * result is ignored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountAnalysisHKIPOFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKIPOFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.gf, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountAnalysisHKIPOFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKIPOFragment");
        return rootView;
    }

    /**
     * Cancels pending requests before the view is torn down, so a late report is not bound into
     * views that are being released.
     */
    @Override
    public void onDestroyView() {
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * Reloads, with the loading dialog, only when the fragment becomes shown while resumed; hide
     * events and changes while not resumed trigger no request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden + " ,isResumed: " + isResumed());
        if (isResumed() && !hidden) {
            loadReport(true);
        }
    }

    /**
     * Does nothing when no dialog has been created yet or when it is not currently showing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Builds a new dialog on each call. Its content comes from a layout, and the single right
     * button has a null listener.
     */
    private void showRuleDialog() {
        CommonBigAlertDialog build = CommonBigAlertDialog.creatDialog(getActivity());
        build.setContentView(R.layout.kx);
        build.setDialogBackgroundLight();
        build.setRightButtonInfo(getString(R.string.vz), null);
        build.show();
    }

    /**
     * Reuses one dialog instance, so repeated reloads do not create a new dialog each time.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getActivity(), getString(R.string.wb));
        }
        loadingDialog.show();
    }

    /**
     * Requests the IPO report from the CMS base URL with the account token. onStart shows the
     * dialog only when showDialog is true. onSuccess stores and binds the data only while
     * isEnable() holds. onFailure dismisses any dialog and shows the server message whatever that
     * check returns.
     */
    private void loadReport(final boolean showDialog) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .getIPOReport(accountInfo.getToken()), null, true, new OnDataLoader<IPOReport>() {
            @Override
            public void onSuccess(IPOReport data) {
                Log.d(TAG, "getIPOReport onSuccess : ");
                if (isEnable()) {
                    dismissLoadingDialog();
                    report = data;
                    bindReport(data);
                }
            }

            @Override
            public void onFailure(String statusCode, String message) {
                Log.d(TAG, "getIPOReport onFailure " + message);
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "getIPOReport onStart");
                if (showDialog) showLoadingDialog();
            }
        });
    }

    /**
     * Does nothing for a null report. initPad is true only when bindReport calls it, so padding
     * runs once per fetched report, while tab switches pass false. A non-empty list replaces the
     * adapter contents; an empty or unset one shows the empty layout with a tab-specific message.
     */
    public void showListForTab(IPOReport report, boolean initPad) {
        if (report != null) {
            if (initPad) {
                padWinLossLists(report);
            }
            if (selectedTabIndex == 0) {
                // Reads the fields set by padWinLossLists, not the report passed in, so the padded
                // and reordered lists are what get displayed.
                if (ListUtils.isNotEmpty(winList)) {
                    winRecyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    top3Adapter.clearAddAll(winList);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    winRecyclerView.setVisibility(View.GONE);
                    emptyText.setText(R.string.bct);
                }
            } else {
                if (ListUtils.isNotEmpty(lossList)) {
                    winRecyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    top3Adapter.clearAddAll(lossList);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    winRecyclerView.setVisibility(View.GONE);
                    emptyText.setText(R.string.bcc);
                }
            }
        }
    }

    /**
     * Chooses the mode by whether the report has no-allot data. Each branch sets the visibility of
     * every section, so a report of one mode fully replaces a previous report of the other mode.
     */
    private void bindReport(IPOReport report) {
        if (report != null) {
            IPOReport.NoAllotData noAllotData = report.getNo_allot_data();
            if (noAllotData != null) {
                noAllotView.setVisibility(View.VISIBLE);

                normalContent.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.GONE);
                newStockContainer.setVisibility(View.GONE);
                closeStockLayout.setVisibility(View.GONE);
                updateTimeText.setVisibility(View.GONE);

                title = noAllotData.getTitle();
                redirectUrl = noAllotData.getRedirect_url();
                // The placeholder image is resolved from a theme attribute, so it follows the
                // current theme.
                ImageLoader.getInstance().loadWithPlaceholder(noAllotData.getImg_url(), getAttrTypedValue(R.attr.p8).resourceId, noAllotImage);

                // Formats the report's IPO number into a string resource and shows it on the text
                // that opens the IPO screen.
                ipoNumberText.setText(getString(R.string.bbw, report.getIpo_number()));
            } else {
                noAllotView.setVisibility(View.GONE);

                normalContent.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.VISIBLE);
                newStockContainer.setVisibility(View.VISIBLE);
                closeStockLayout.setVisibility(View.VISIBLE);
                updateTimeText.setVisibility(View.VISIBLE);

                summaryText.setText(report.getText());
                // The profit rate is shown as a signed percentage and the total amount as a signed
                // grouped number, both to two decimals.
                profitRateText.setText(NumberFormatter.formatPercentStringSigned(report.getProfit_rate(), 2));
                totalAmountText.setText(NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(report.getTotal_amount()), 2));

                // Both texts are coloured by the sign of the parsed total amount. For example,
                // "-1200.5" parses to -1200.5, which is nonzero and not positive, so
                // getProfitColor returns the a1 colour.
                profitRateText.setTextColor(getProfitColor(NumberFormatter.parseDouble(report.getTotal_amount())));
                totalAmountText.setTextColor(getProfitColor(NumberFormatter.parseDouble(report.getTotal_amount())));

                allotRateText.setText(NumberFormatter.formatStringValue(report.getAllot_rate(), 2));
                // Fills a string resource with the first and last trade dates to form the date
                // range.
                tradeDateText.setText(getString(R.string.bbo, report.getFirst_trade_date(), report.getLast_trade_date()));

                this.newStockOperations = report.getNew_stock_operation();
                // Only the first operation is used: its title becomes the text and its redirect
                // URL the tag that the click handler opens. An empty list hides the text instead.
                if (ListUtils.isNotEmpty(newStockOperations)) {
                    newStockText.setText(newStockOperations.get(0).getTitle());
                    newStockText.setTag(newStockOperations.get(0).getRedirect_url());
                    newStockText.setVisibility(View.VISIBLE);
                } else {
                    newStockText.setVisibility(View.GONE);
                }

                //win loss list
                showListForTab(report, true);

                //close stock
                closeStockAdapter.clearAddAll(report.getClose_position_list());
                // Shown only in the normal mode; the no-allot branch hides it.
                updateTimeText.setText(getString(R.string.bc9, report.getUpdate_time()));
            }
        }
    }

    // Pads each list to three entries with placeholders and moves the first entry to the middle.
    public void padWinLossLists(IPOReport report) {
        // Adds to and reorders the lists the getters return, then keeps references in the fields.
        // For example, [A,B] becomes [A,B,P] and then [B,A,P], and [A] becomes [A,P,P] and then
        // [P,A,P], so the first real entry ends up in the middle. Win placeholders are built with
        // -1 and "1", loss placeholders with -1 and "-1". Lists of three or more only have their
        // first two entries swapped, and longer lists are not trimmed.
        List<WinBean> winList = report.getWin_list();
        List<WinBean> lossList = report.getLoss_list();
        if (ListUtils.isNotEmpty(winList)) {
            if (winList.size() == 2) {
                winList.add(new WinBean(-1, "1"));
            } else if (winList.size() == 1) {
                winList.add(new WinBean(-1, "1"));
                winList.add(new WinBean(-1, "1"));
            }
            // Padding ensures that any non-empty list reaching this swap has at least two entries,
            // so index 1 always exists.
            Collections.swap(winList, 1, 0);
            this.winList = winList;
        }
        if (ListUtils.isNotEmpty(lossList)) {
            if (lossList.size() == 2) {
                lossList.add(new WinBean(-1, "-1"));
            } else if (lossList.size() == 1) {
                lossList.add(new WinBean(-1, "-1"));
                lossList.add(new WinBean(-1, "-1"));
            }
            Collections.swap(lossList, 1, 0);
            this.lossList = lossList;
        }
    }

    /**
     * A zero value gets the lq colour, a positive value a5, and a negative one a1. For example,
     * 0.0 gives lq, 35.2 gives a5, and -3 gives a1.
     */
    private int getProfitColor(double profitRate) {
        if (NumberFormatter.isZero(profitRate))
            return ContextCompat.getColor(getContext(), R.color.lq);
        else
            return ContextCompat.getColor(getContext(), NumberFormatter.parseDouble(profitRate) > 0 ? R.color.a5 : R.color.a1);
    }

    /**
     * Inflates the tab layout with no parent and sets the name on the SelectTextView found at
     * android.R.id.text1. showCompound adds an end drawable, and both tabs here pass false.
     */
    private View createTabView(String tabName, boolean showCompound) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.b2, null);
        SelectTextView tv = (SelectTextView) view.findViewById(android.R.id.text1);
        tv.setText(tabName);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, showCompound ? R.mipmap.oa : 0, 0);
        return view;
    }


    /**
     * This override and the resume, start and visible-hint overrides below only wrap the
     * superclass call with fragment session timing hooks; they add no screen logic.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountAnalysisHKIPOFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountAnalysisHKIPOFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKIPOFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountAnalysisHKIPOFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKIPOFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountAnalysisHKIPOFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKIPOFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountAnalysisHKIPOFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisHKIPOFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountAnalysisHKIPOFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
