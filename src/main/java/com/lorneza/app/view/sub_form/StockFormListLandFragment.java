/*
 * Shows one market board as a full-screen landscape table of stocks, which can be sorted and
 * paged. The board's exchange and name come from the fragment arguments and choose a form model
 * from FormManager; that model makes every request, and the table view shows the rows. On the
 * first successful load, the table's column headers are rebuilt to follow the field order the
 * server returns. Header taps re-sort and reload from the first page, pull-up loading fetches the
 * next page, and tapping a row opens the stock's detail screen. Orientation and window chrome are
 * switched on entry and restored when the view is destroyed.
 */
package com.lorneza.app.view.sub_form;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.sub_form.view.FormScrollTableView;
import com.lorneza.app.view.sub_form.view.OnFieldClickListener;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class StockFormListLandFragment extends BaseContentFragment {

    public NBSTraceUnit _nbs_trace;
    public String mBoardLabel;
    public String mBoardName;
    public String mExchange;
    public TextView mTextTitle;
    public ImageView mImageClose;
    public FormScrollTableView mFormScrollTableView;

    public BaseFormModel mFormModel;
    /**
     * Page index of the rows shown so far; it is reset to 1 on each full load and moved forward
     * before each load-more request.
     */
    public int mPage = 1;
    /**
     * Sort direction sent with mSortField on every request; it starts at 1 and is replaced only by
     * the header sort callback.
     */
    public int mSortType = 1;
    public String mSortField;
    /**
     * Makes the header rebuild happen only once per view; onDestroyView clears it so a recreated
     * view rebuilds its headers again.
     */
    public boolean mIsServerFieldUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket super.onCreate and the model setup, so the timed
        // span covers both.
        NBSTraceEngine.startTracingInFragment(StockFormListLandFragment.class.getName());

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBoardLabel = getArguments().getString("boardType");
            mBoardName = getArguments().getString("boardName");
            mExchange = getArguments().getString("exchange");
            Log.d(TAG, "onCreate: mBoardLabel -> " + mBoardLabel + ", mBoardName -> " +
                    mBoardName + ", mExchange -> " + mExchange);
        }

        // The model is chosen by exchange and board name, which stay null if no arguments were
        // passed; its request parameters must be set up before requestData or loadMoreData use it.
        mFormModel = FormManager.getInstance().getFormModel(mExchange, mBoardName);
        mFormModel.initRequestParams(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StockFormListLandFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockFormListLandFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListLandFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.e5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockFormListLandFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListLandFragment");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces landscape; onDestroyView sets portrait back, along with the action bar, status
        // bar tint and full-screen mode changed here.
        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBarActivity().setActionbarShow(false);
        getActionBarActivity().setStatusBarTintColor(Color.TRANSPARENT);
        getActionBarActivity().setFullScreen(true);
        // Order matters: the view fields must be bound before initViews and the listener setup use
        // them, and initData runs last because it reads the default sort field from the table
        // view.
        findViews(getView());
        initViews(savedInstanceState);
        initFormScrollTableView();
        initData(null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first request sorts by the table's default column, while mSortType keeps its current
        // value, which is 1 on a fresh fragment.
        mSortField = mFormScrollTableView.getDefaultSortFiled();

        requestData();
    }


    @Override
    public void findViews(View view) {
        mTextTitle = (TextView) findViewById(R.id.btu);
        mImageClose = (ImageView) findViewById(R.id.uz);
        mFormScrollTableView = (FormScrollTableView) findViewById(R.id.qb);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // An empty or null board label falls back to a fixed string resource.
        mTextTitle.setText(TextUtils.isEmpty(mBoardLabel) ? getText(R.string.aek) : mBoardLabel);
        mImageClose.setOnClickListener(v -> {
            // When the fragment is detached, only the click-tracking call runs; no analytics event
            // is sent and nothing is finished.
            if (getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEvent event = new AnalyticsEvent();
            event.setPageTitle("行情-市场-二级列表");
            event.setElementContent("关闭横屏");
            tracker.track("NativeAppClick", EventProperties.jsonFromSource(event));
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initFormScrollTableView() {
        mFormScrollTableView.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldSort(int sortIndex, String sortFiled, int sortType, String sortName) {
                // The new sort state is stored before requestData, because requestData reads these
                // fields; the reload then replaces all rows, starting from page 1.
                mSortType = sortType;
                mSortField = sortFiled;

                requestData();
                AnalyticsEvent event = new AnalyticsEvent();
                event.setPageTitle("行情-市场-二级列表");
                event.setElementContent("字段排序-" + sortName);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));

            }

            @Override
            public void onItemClick(int position, ArrayList<StockBoard.StockBean> items) {
                StockBoard.StockBean stockBean = items.get(position);
                // A null entry at the tapped position is ignored, so no navigation or tracking
                // happens.
                if (stockBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stockBean.toStock());
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);

                // Any exchange other than "HKEX", null included, is given the second label.
                String type = TextUtils.equals(mExchange, "HKEX") ? "港股-" : "美股-行业板块";
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("行情-市场-二级列表", type,
                        stockBean.toStock()));
            }
        });

        mFormScrollTableView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up appends the next page, and pull-down reloads from the start.
                loadMoreData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }


    /**
     * Loads the first page with the current sort field and direction. Both the initial load and
     * every refresh or sort change go through here.
     */
    private void requestData() {
        if (mFormModel == null) {
            return;
        }
        mFormModel.requestData(mSortField, mSortType, new OnDataLoader<StockBoard>() {
            @Override
            public void onStart() {
                mFormScrollTableView.showLoading();
            }

            @Override
            public void onSuccess(StockBoard data) {
                // Results are dropped when isEnable() is false, so a late response does not touch
                // the table or the headers.
                if (!isEnable()) {
                    return;
                }
                // The headers are rebuilt before the rows are set, so the new rows are laid out
                // under the server's column order.
                updateServerFormField(data);
                // Passing false replaces the rows instead of appending them, so a refresh or a
                // sort starts over from the first page, and mPage is reset to match.
                mPage = 1;
                mFormScrollTableView.updateFormContent(data.getDetail_list(), false, mFormModel.hasLevel2Rights(getContext()));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isEnable()) {
                    return;
                }
                mFormScrollTableView.finishRefresh();
                // Rows already on screen are kept after a failure; the empty state with the error
                // message replaces the table only when there is nothing to show.
                if (mFormScrollTableView.getItems().isEmpty()) {
                    mFormScrollTableView.showEmpty(errorMsg);
                }
                showToast(errorMsg);
            }
        });
    }

    private void loadMoreData() {
        if (mFormModel == null) {
            return;
        }

        // The page number is raised before the request is sent. For example, after the first page
        // mPage is 1 and page 2 is requested; if that fails, onFailure sets it back to 1, so the
        // next pull asks for page 2 again.
        mFormModel.loadMoreData(mSortField, mSortType, ++mPage, new OnDataLoader<StockBoard>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(StockBoard data) {
                mFormScrollTableView.updateFormContent(data.getDetail_list(), true, mFormModel.hasLevel2Rights(getContext()));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mPage--;
                showToast(errorMsg);
            }
        });
    }

    /**
     * Orders the locally configured field beans by the server's field list. For example, server
     * fields [b, a] and local beans [a, b, c] give [b, a]. Local beans that the server does not
     * list are dropped, server names with no matching bean are skipped, and two beans with the
     * same name are both added.
     */
    private void updateServerFormField(StockBoard data) {
        if (mIsServerFieldUpdate) {
            return;
        }
        mIsServerFieldUpdate = true;
        //新的表头排序字段
        List<String> fieldList = data.getFieldInfo();
        //原字段配置
        List formFieldBeans = mFormModel.getFieldData(getContext());

        ArrayList<FormFieldBean> resultFieldBeans = new ArrayList<>();
        for (int i = 0; i < fieldList.size(); i++) {
            String filedName = fieldList.get(i);
            // For each server field name in turn, every local bean is scanned, so the output
            // follows the server's order, not the local one.
            for (int j = 0; j < formFieldBeans.size(); j++) {
                FormFieldBean fieldBean = (FormFieldBean) formFieldBeans.get(j);
                if (TextUtils.equals(filedName, fieldBean.getFiled())) {
                    resultFieldBeans.add(fieldBean);
                }
            }
        }
        mFormScrollTableView.updateFormTitles(resultFieldBeans);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockFormListLandFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListLandFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockFormListLandFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListLandFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockFormListLandFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListLandFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockFormListLandFragment.class.getName(), "com.lorneza.app.view.sub_form.StockFormListLandFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockFormListLandFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the model's resources, and clears the header flag so a new view asks the server
        // for the field order again.
        mFormModel.recycler();
        mIsServerFieldUpdate = false;

        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Restores the status bar tint from the theme attribute, replacing the transparent tint
        // set on entry.
        getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.ai));

        getActionBarActivity().setActionbarShow(true);
        getActionBarActivity().setFullScreen(false);

        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockFormListLandFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
