/*
 * Shows a portrait, scrollable table of stocks for one board and exchange, taken from the fragment
 * arguments, backed by a form model that FormManager supplies. onActivityCreated runs findViews,
 * initViews and initData in that order; initData reads the table's default sort field and then
 * makes the first request. Refreshes from the action bar, pull-down or a column sort all go
 * through requestData, which replaces the rows, while load-more pages through loadMoreData using
 * the shared mPage counter. Column titles are built once per view from the field list in the
 * server response, and most taps also send a NativeAppClick analytics event.
 */
package com.lorneza.app.view.sub_form;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.sub_form.view.FormScrollTableView;
import com.lorneza.app.view.sub_form.view.OnFieldClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 二级榜单列表
 */
@NBSInstrumented
public class StockFormListPortFragment extends BaseContentFragment {

    public NBSTraceUnit _nbs_trace;

    public FormScrollTableView mFormScrollTableView;

    /**
     * Board label, board name and exchange come from the "boardType", "boardName" and "exchange"
     * arguments; the label becomes the title, and the exchange and name pick the form model.
     */
    public String mBoardLabel;
    public String mBoardName;
    public String mExchange;
    public BaseFormModel mFormModel;
    /**
     * Number of the last page loaded; set back to 1 when a refresh succeeds, raised before each
     * load-more request and lowered again if it fails.
     */
    public int mPage = 1;

    /**
     * Sort field and sort type sent with every request; the field starts as the table's default in
     * initData and both change when the user sorts a column.
     */
    public String mSortField;
    public int mSortType = 1;
    /**
     * Time of the last search tap that opened search, used for the 2000 ms debounce in
     * onMenuActionSelected.
     */
    public long mSearchMenuLastTime = 0L;

    /**
     * Makes updateServerFormField build the titles only once; onDestroyView clears it so a
     * recreated view builds them again.
     */
    public boolean mIsServerFieldUpdate = false;

    @Override
    public void findViews(View rootView) {
        mFormScrollTableView = (FormScrollTableView) findViewById(R.id.qb);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(mBoardLabel);
        initActionBar();
        initFormScrollTableView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化默认排序字段
        mSortField = mFormScrollTableView.getDefaultSortFiled();
        // Needs mFormScrollTableView to be bound already, so findViews must run first; the sort
        // field is set before the request so the first request uses it.
        requestData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before initViews attaches listeners to the table, and before initData
        // reads its default sort field.
        findViews(getView());
        initViews(savedInstanceState);
        initData(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockFormListPortFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null and are passed to FormManager as they are.
        if (null != getArguments()) {
            mBoardLabel = getArguments().getString("boardType");
            mBoardName = getArguments().getString("boardName");
            mExchange = getArguments().getString("exchange");

            Log.d(TAG, "onCreate: mBoardLabel -> " + mBoardLabel
                    + ", mBoardName -> " + mBoardName
                    + ", mExchange -> " + mExchange);
        }
        // The model is resolved here, before any view exists, so that initData can request data
        // right after the view is built.
        mFormModel = FormManager.getInstance().getFormModel(mExchange, mBoardName);
        mFormModel.initRequestParams(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StockFormListPortFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockFormListPortFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListPortFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.e8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockFormListPortFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListPortFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the model's resources, lets the next view rebuild its titles, and turns off the
        // action-bar refresh that initActionBar turned on.
        mFormModel.recycler();
        mIsServerFieldUpdate = false;
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds the search item, whose icon resource is read from a theme attribute.
        menu.addMenu(R.id.at6, R.string.p0, getAttrTypedValue(R.attr.m2).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == R.id.at6) {
            // Ignores taps within 2000 ms of the last one that opened search; for example, taps at
            // 0 ms and 1500 ms open search only once. The item is consumed either way.
            if (System.currentTimeMillis() - mSearchMenuLastTime > 2000L && isEnable()) {
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere", getString(R.string.a_q));
                setContentFragment(MultipleSearchFragment.class, bundle);

                // The timestamp is updated only when search actually opens, so ignored taps do not
                // extend the window.
                mSearchMenuLastTime = System.currentTimeMillis();
                AnalyticsEvent event = new AnalyticsEvent();
                event.setPageTitle("行情-市场-二级列表");
                event.setElementContent("搜索");
                AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties
                    .jsonFromSource(event));
            }
            return true;
        }
        return super.onMenuActionSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,StockFormListPortFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockFormListPortFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListPortFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockFormListPortFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListPortFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockFormListPortFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListPortFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockFormListPortFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListPortFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockFormListPortFragment.class.getName(), isVisible());
        super.onPause();
    }

    private void initActionBar() {
        getCustomActionBar().enableRefresh(true, 5);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Kept per listener and starting at 0, so the first click always passes the interval
            // check.
            public long lastClick = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                long now = System.currentTimeMillis();
                // 刷新间隔至少1.2s
                if (now - lastClick > 1200L) {
                    lastClick = now;
                    if (!isEnable()) {
                        // The early return must still close the click instrumentation, so that
                        // every enter call is paired with an exit.
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    requestData();
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.setPageTitle("行情-市场-二级列表");
                    event.setElementContent("刷新");
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties
                            .jsonFromSource(event));
                } else {
                    Log.d(TAG, "click refresh too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initFormScrollTableView() {
        mFormScrollTableView.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onItemClick(int i, ArrayList<StockBoard.StockBean> items) {
                // A null bean at the tapped position is ignored, so neither navigation nor
                // tracking happens.
                StockBoard.StockBean stockBean = items.get(i);
                if (stockBean == null) {
                    return;
                }
                // 跳转到个股详情页
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stockBean.toStock());
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                // 埋点
                String titleName = "美股-行业板块";
                // The tracking title defaults to the US label and is replaced only for HKEX.
                if (TextUtils.equals(mExchange, "HKEX")) {
                    titleName = "港股-";
                }
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties
                        .titleEntranceStockProperties("行情-市场-二级列表", titleName, stockBean.toStock()));
            }

            @Override
            public void onFieldSort(int position, String field, int sortType, String fieldName) {
                // Stores the new sort and runs a full refresh, so the list restarts from page 1 in
                // the chosen order.
                mSortType = sortType;
                mSortField = field;
                requestData();
                AnalyticsEvent event = new AnalyticsEvent();
                event.setPageTitle("行情-市场-二级列表");
                event.setElementContent("字段排序-"+fieldName);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties
                        .jsonFromSource(event));
            }

            @Override
            public void onSwitchLandClick() {
                // Opens the landscape variant in DynamicActivity with the same arguments bundle,
                // so it shows the same board and exchange.
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                intent.putExtra("class", StockFormListLandFragment.class.getName());
                intent.putExtra("args", getArguments());
                startActivity(intent);
                AnalyticsEvent event = new AnalyticsEvent();
                event.setPageTitle("行情-市场-二级列表");
                event.setElementContent("切横屏");
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties
                        .jsonFromSource(event));
            }
        });
        // Pull-to-refresh reloads from the start; reaching the bottom fetches the next page.
        mFormScrollTableView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    private void requestData() {
        // With no model there is nothing to request, and neither loading state nor analytics is
        // touched.
        if (mFormModel == null) {
            return;
        }
        // A full refresh passes no page number; mPage returns to 1 once its rows replace the list,
        // so later load-more calls continue from the first page.
        mFormModel.requestData(mSortField, mSortType, new OnDataLoader<StockBoard>() {

            @Override
            public void onStart() {
                // The loading state starts before the response arrives; both the success and
                // failure paths stop the action-bar spinner.
                getCustomActionBar().refreshing(true);
                mFormScrollTableView.showLoading();
            }

            @Override
            public void onSuccess(StockBoard response) {
                // Once the fragment is no longer enabled, the response is dropped without touching
                // any views.
                if (!isEnable()) {
                    return;
                }
                getCustomActionBar().refreshing(false);
                mPage = 1;
                // Titles are set before the rows, so the first content is laid out against the
                // matched columns.
                updateServerFormField(response);
                // The false flag marks a refresh load, while loadMoreData passes true for its
                // pages; row rendering also depends on the model's level-2 rights.
                mFormScrollTableView.updateFormContent(response.getDetail_list(),
                        false, mFormModel.hasLevel2Rights(getContext()));
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isEnable()) {
                    return;
                }
                getCustomActionBar().refreshing(false);
                // The pull indicator is stopped, and the empty view with the error message is
                // shown only when no rows are loaded yet; otherwise the earlier rows stay visible.
                mFormScrollTableView.finishRefresh();
                if (mFormScrollTableView.getItems().isEmpty()) {
                    mFormScrollTableView.showEmpty(msg);
                }
                showToast(msg);
            }
        });
    }

    private void loadMoreData() {
        if (mFormModel == null) {
            return;
        }
        // Requests the page after the current one; for example, after a refresh mPage goes from 1
        // to 2.
        mPage++;
        mFormModel.loadMoreData(mSortField, mSortType, mPage, new OnDataLoader<StockBoard>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(StockBoard response) {
                // New rows go through the load-more path, flagged true, with the same level-2
                // rights check as a refresh.
                mFormScrollTableView.updateFormContent(response.getDetail_list(), true,
                        mFormModel.hasLevel2Rights(getContext()));
            }

            @Override
            public void onFailure(String code, String msg) {
                // Rolls the counter back so the next load-more asks for the same page again, for
                // example back from 2 to 1.
                mPage--;
                showToast(msg);
            }
        });
    }

    /**
     * 服务端字段 与 客户端UI字段 匹配， 多余字段不显示
     */
    private void updateServerFormField(StockBoard response) {
        // Runs only for the first successful refresh of each view; later refreshes keep the
        // existing titles.
        if (mIsServerFieldUpdate) {
            return;
        }
        mIsServerFieldUpdate = true;
        List<String> serverField = response.getFieldInfo();
        ArrayList<FormFieldBean> serverFormField = new ArrayList<>(); // 需更新到UI的字段信息

        List<FormFieldBean> data = mFormModel.getFieldData(getContext());

        // Columns follow the order of the server list, and server fields with no local match are
        // dropped. For example, server [a, c, x] against local [a, b, c] gives [a, c]. A field
        // repeated on either side is added once per match.
        for (int i = 0; i < serverField.size(); i++) {
            String tmpField = serverField.get(i);
            for (int j = 0; j < data.size(); j++) {
                FormFieldBean formFieldBean = data.get(j);
                if (TextUtils.equals(tmpField, formFieldBean.getFiled())) {
                    serverFormField.add(formFieldBean);
                }
            }
        }
        // The switch-screen control is shown only when more than two columns matched; for example,
        // two columns hide it and three show it.
        mFormScrollTableView.setSwitchScreenShow(serverFormField.size() <= 2 ? false : true);
        mFormScrollTableView.updateFormTitles(serverFormField);
    }
}
