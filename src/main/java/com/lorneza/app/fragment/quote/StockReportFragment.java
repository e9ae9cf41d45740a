/*
 * Shows a paged list of announcements for one stock, which arrives as the "stock" Parcelable
 * argument. onCreate builds the request helper and the item adapter, then onActivityCreated calls
 * findViews, initViews and initData in that order, because initViews wraps the adapter made in
 * onCreate and initData starts the first load. loadAnnouncements asks for pages of ten. Its
 * success callback restores each item's read flag from session storage and passes the page to
 * showReports, which either seeds or appends the list and sets whether more pages exist.
 * mNewCurrentIndex is shared by load-more, retry, refresh and the reply callbacks, and replies for
 * any other page are ignored.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockReportAdapter;
import com.lorneza.app.model.quote.StockReport;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.utils.StringUtils;

/**
 * 个股公告
 */
@NBSInstrumented
public class StockReportFragment extends BaseContentFragment {

    public PromptView promptView;
    public RecyclerView recyclerView;
    public LoadMoreRecyclerAdapter<StockReport> mLoadMoreAdapter;
    public StockReportAdapter mReportsAdapter;

    /**
     * Set in onCreate from the "stock" argument; its exchange and display code pick the request
     * parameters and the click branch.
     */
    public Stock stock;
    /**
     * Holds the request subscriptions, which onDestroyView cancels together.
     */
    public RxApiRequest mApiRequest;
    /**
     * One-based number of the page most recently requested; reply callbacks compare their own page
     * against it.
     */
    public int mNewCurrentIndex = 1;
    public FooterView footerView;

    @Override
    public void findViews(View view) {
        // These ids belong to the layout inflated in onCreateView, and this runs from
        // onActivityCreated with getView().
        promptView = (PromptView) view.findViewById(R.id.az0);
        recyclerView = (RecyclerView) view.findViewById(R.id.b0n);
        footerView = (FooterView) view.findViewById(R.id.b71);
    }

    @Override
    public void initData(Bundle bundle) {
        // Requests whatever page the counter holds, which is page 1 on first creation.
        loadAnnouncements(mNewCurrentIndex);
    }

    @Override
    public void initViews(Bundle bundle) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hl));
        recyclerView.addItemDecoration(divider);

        // The load-more wrapper receives the data, while click handling and getItem go through the
        // inner adapter it wraps.
        mLoadMoreAdapter = new LoadMoreRecyclerAdapter<>(mReportsAdapter);
        mLoadMoreAdapter.setIsPullMode(true);
        mLoadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(mLoadMoreAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        mReportsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                StockReport report = mReportsAdapter.getItem(position);
                Log.d(TAG, "news=" + report.toString());
                report.setRead(true);
                // The key is "Report:" plus the md5 of the event id, the same key applyReadState
                // reads, so the mark survives a reload of the list.
                getSession().saveBoolean("Report:" + StringUtils.md5(report.getEventId()), true);
                mReportsAdapter.notifyItemChanged(position);
                String newURl = null;
                // Non-HS stocks with an event id open the report-detail page, and HS stocks with a
                // PDF link open the file and stop. Anything else, such as an HS stock whose
                // pdf_link is empty, falls back to the report's own URL.
                if (!TextUtils.isEmpty(report.getEventId()) && !stock.isHsExchange()) {
                    newURl = UrlBuilder.buildMobileUrl("report-detail.html?eventid=") + report.getEventId();
                } else if (!TextUtils.isEmpty(report.getPdf_link()) && stock.isHsExchange()) {
                    //hs
                    WebUtils.openFile(getContext(), null, UrlBuilder.extractPdfUrl(report.getPdf_link()));
                    return;
                } else {
                    newURl = report.getUrl();
                }

                // An empty fallback URL is only logged and nothing opens.
                if (TextUtils.isEmpty(newURl)) {
                    Log.e(TAG, "newURl is null");
                } else {
                    WebUtils.openWeb(getContext(), getResources().getString(R.string.aj7), newURl, false);
                }
            }
        });
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter is advanced before the request and is not rolled back on
                // failure; the adapter then stays loading until a reload restarts at page 1.
                mNewCurrentIndex++;
                loadAnnouncements(mNewCurrentIndex);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry restarts at page 1, so the reply goes through the first-page branch of
                // showReports and the prompt shows its result.
                mNewCurrentIndex = 1;
                loadAnnouncements(mNewCurrentIndex);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 公司公告
     *
     * @param page 页码
     */
    public final void loadAnnouncements(final int page) {
        // Any exchange starting with "HK" is sent as "hk", and others are sent unchanged. The page
        // goes as a string, and the fixed page size "10" is what the size check in showReports
        // compares against.
        mApiRequest.subscriber(mApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getStockAnnouncement("",stock.getExchange().startsWith("HK") ? "hk" : stock.getExchange(), stock.getDisplayCode(),
                                String.valueOf(page),"10"),
                "lists",true, new OnDataLoader<List<StockReport>>() {
                    @Override
                    public void onSuccess(List<StockReport> objects) {
                        // Drops stale replies: if page 3 was in flight when a retry reset the
                        // counter to 1, the page-3 result no longer matches and is discarded.
                        if (isEnable() && page == mNewCurrentIndex) {
                            StockReportFragment.this.applyReadState(objects);
                            StockReportFragment.this.showReports(objects);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The full-screen loading state is shown only for page 1, so appending
                        // later pages leaves the visible list in place.
                        if (isEnable() && page == 1) promptView.showLoading();
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        // Failures on later pages leave the prompt and footer as they are.
                        if (isEnable() && page == 1) {
                            promptView.showPrompt(message);
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Changes the items in place and returns the same list. A null or empty list passes through
     * untouched, and each item without a stored flag is set to unread.
     */
    public final List<StockReport> applyReadState(List<StockReport> reports) {
        if (reports != null && !reports.isEmpty()) {
            for (int i = 0; i < reports.size(); i++) {
                reports.get(i).setRead(getSession().getBoolean("Report:" + StringUtils.md5(reports.get(i).getEventId()), false));
            }
        }
        return reports;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockReportFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because initViews wraps mReportsAdapter and sets
        // its click listener.
        mApiRequest = new RxApiRequest();
        mReportsAdapter = new StockReportAdapter(getContext());
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockReportFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockReportFragment.class.getName(), "com.lorneza.app.fragment.quote.StockReportFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fu, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockReportFragment.class.getName(), "com.lorneza.app.fragment.quote.StockReportFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mApiRequest != null) {
            // Cancelling here keeps late replies from reaching views that are being torn down.
            mApiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    public final void showReports(List<StockReport> reports) {
        // Page 1 replaces the empty-state handling and seeds the list with addData; later pages
        // append with addMoreData. This reads the field; a reply that arrives after
        // mNewCurrentIndex has moved away from its requested page is dropped before reaching here.
        if (mNewCurrentIndex == 1) {
            if (reports != null && !reports.isEmpty()) {
                footerView.setVisibility(View.VISIBLE);
                mLoadMoreAdapter.addData(reports);
                promptView.showContent();
            } else {
                // An empty or null first page shows the empty-state message with an icon resolved
                // from a theme attribute, and hides the footer.
                promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
                footerView.setVisibility(View.GONE);
            }
        } else {
            mLoadMoreAdapter.addMoreData(reports);
            promptView.showContent();
        }
        // Exactly ten items means another page may exist: 10 sets hasMore, while 7 or null clears
        // it. A last page of exactly ten therefore triggers one more request, which returns fewer
        // items.
        if (reports != null && reports.size() == 10) {
            mLoadMoreAdapter.setHasMore(true);
        } else {
            mLoadMoreAdapter.setHasMore(false);
        }
    }

    /**
     * The boolean is ignored, and every call restarts from page 1.
     */
    public void refresh(boolean refresh) {
        mNewCurrentIndex = 1;
        loadAnnouncements(mNewCurrentIndex);
    }

    @Override
    public void onPause() {
        // The session-tracking calls wrap each lifecycle super call, recording its start and end
        // under the class name.
        NBSFragmentSession.getInstance().fragmentSessionPause(StockReportFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockReportFragment.class.getName(), "com.lorneza.app.fragment.quote.StockReportFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockReportFragment.class.getName(), "com.lorneza.app.fragment.quote.StockReportFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockReportFragment.class.getName(), "com.lorneza.app.fragment.quote.StockReportFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockReportFragment.class.getName(), "com.lorneza.app.fragment.quote.StockReportFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockReportFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
