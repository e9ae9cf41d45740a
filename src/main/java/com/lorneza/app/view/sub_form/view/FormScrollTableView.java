/*
 * Builds a spreadsheet-like stock table: a horizontal header list of fields above a vertical list
 * of stock rows, wrapped in a pull-to-refresh and load-more layout, with an empty prompt and a
 * loading view. The constructor inflates the layout and wires the landscape switch, refresh
 * layout, header list and content list before any public method runs. Callers push titles through
 * updateFormTitles and rows through updateFormContent, which picks a refresh or append path and
 * toggles which child is visible. Header taps cycle the sort state on the title beans and pass the
 * chosen field to OnFieldClickListener, while refresh and load-more gestures go to the external
 * listener.
 */
package com.lorneza.app.view.sub_form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.sub_form.FormFieldBean;
import com.lorneza.app.view.sub_form.FormScrollHelper;
import com.lorneza.app.view.sub_form.adapter.FormScrollTableContentAdapter;
import com.lorneza.app.view.sub_form.adapter.FormScrollTableHeadAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 仿 excle 的 表格view
 * 可扩展，非复用，自己创建
 */
public class FormScrollTableView extends ConstraintLayout {

    public static final String TAG = "FormScrollTableView";

    /**
     * Sort types stored on each title bean: NONE for unselected columns, DESC for the first tap on
     * a column, DEFAULT (original order) for the second tap on the same column.
     */
    private static final int SORT_NONE = -1;
    private static final int SORT_DEFAULT = 0;  // 原始
    private static final int SORT_DESC = 1;

    public View imageSwitch2Land;
    public PromptView promptView;
    public View loadingView;
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Field of the title marked selected in the last updateFormTitles call; header taps do not
     * change it.
     */
    public String defaultSortFiled;
    public OnFieldClickListener onFieldClickListener;
    /**
     * Tap counter for the column in sortAttribute; only its parity is read, and it is reset to 0
     * after reaching 2, so it is 0 or 1 between taps.
     */
    public int sortCount = 1;  // 排序计数
    public String sortAttribute;
    /**
     * Column definitions; this one list object is handed to the content adapter when that adapter
     * is built, so updateFormTitles refills it in place instead of replacing it.
     */
    public ArrayList<FormFieldBean> mTitles = new ArrayList<>();

    public FormScrollTableHeadAdapter mTitleAdapter;
    public FormScrollTableContentAdapter contentAdapter;
    /**
     * Created in the constructor before initView, because the header RecyclerView and the content
     * adapter both receive it there.
     */
    public final FormScrollHelper formScrollHelper;

    public boolean isLandTable;
    public OnRefreshLoadMoreListener listener;

    public FormScrollTableView(Context context) {
        this(context, null);
    }

    public FormScrollTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormScrollTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FormScrollTableView);
        // Read before initView, since both adapters take the landscape flag when they are
        // constructed.
        isLandTable = array.getBoolean(R.styleable.FormScrollTableView_fstv_a_land_table, false);
        array.recycle();
        formScrollHelper = new FormScrollHelper();
        initView(context);
    }

    /**
     * 分发一些展示上的东西
     * 比如获取到数据要刷新，然后要根据需求来定是否展示权限信息
     *
     * @param showLockPermission  是否有 Level2 权限
     */
    private void dispatchRefreshShowStyle(List<StockBoard.StockBean> beans, boolean showLockPermission) {
        // Empty refresh result: show the prompt text and switch the footer to its no-more-data
        // state.
        if (beans == null || beans.isEmpty()) {
            showEmpty(getContext().getString(R.string.apk));
            finishLoadMore(false);
        } else {
            finishLoadMore(true);
            // Load more stays enabled only when the Level2 flag is true; the adapter gets the same
            // flag before its rows are replaced.
            smartRefreshLayout.setEnableLoadMore(showLockPermission);
            contentAdapter.setHasLevel2Rights(showLockPermission);
            contentAdapter.clearAddAll(beans);
            showFormContent();
        }
        // Runs on both branches so the pull-to-refresh header closes whether or not rows came
        // back.
        finishRefresh();
    }

    /**
     * 加载更多的展示
     * 分发一些展示上的东西，比如分页结束，没有更多数据了
     */
    private void dispatchLoadMoreShowStyle(List<StockBoard.StockBean> beans) {
        if (beans == null || beans.isEmpty()) {
            finishLoadMore(false);
        } else {
            finishLoadMore(true);
            contentAdapter.addAll(beans);
        }
        // Content is shown even when the page came back empty; the footer just switches to
        // no-more-data and the existing rows stay.
        showFormContent();
    }

    private void initFormContentRecyclerView() {
        RecyclerView recyclerViewContent = findViewById(R.id.b18);
        contentAdapter = new FormScrollTableContentAdapter(getContext(), mTitles, formScrollHelper, isLandTable);
        recyclerViewContent.setAdapter(contentAdapter);
        recyclerViewContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener gets a new list copied from the adapter rows with the final entry removed,
        // so edits it makes to that list do not reach the adapter's list.
        contentAdapter.setOnItemClickListener((view, pos) -> {
            if (onFieldClickListener != null) {
                ArrayList<StockBoard.StockBean> beans = new ArrayList<>();
                List<StockBoard.StockBean> items = contentAdapter.getItems();
                beans.addAll(items);
                beans.remove(items.size() - 1);
                onFieldClickListener.onItemClick(pos, beans);
            }
        });
    }

    private void initFormTitleRecyclerView() {
        RecyclerView recyclerViewTitles = findViewById(R.id.b19);
        // The helper is attached to the header list here, and the same helper instance goes into
        // the content adapter.
        formScrollHelper.connectRecyclerView(recyclerViewTitles);
        mTitleAdapter = new FormScrollTableHeadAdapter(getContext(), isLandTable);
        recyclerViewTitles.setAdapter(mTitleAdapter);
        recyclerViewTitles.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTitleAdapter.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldClick(int pos, FormFieldBean bean) {
                // onFieldSort is still called when setSortStyle returns early for a non-sortable
                // field; the bean's sort type is then unchanged.
                setSortStyle(bean);
                if (onFieldClickListener != null) {
                    onFieldClickListener.onFieldSort(pos, bean.getFiled(), bean.getSortType(), bean.getTitle());
                }
            }
        });
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout = findViewById(R.id.b5q);
        smartRefreshLayout.setEnableLoadMore(true);
        // Only forwards the gestures; nothing here closes the header or footer, which is left to
        // finishRefresh and finishLoadMore.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onLoadMore(refreshLayout);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onRefresh(refreshLayout);
                }
            }
        });
    }

    private void initSwitch2LandImageView() {
        imageSwitch2Land = findViewById(R.id.yf);

        imageSwitch2Land.setOnClickListener(view -> {
            if (onFieldClickListener != null) {
                onFieldClickListener.onSwitchLandClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initView(Context context) {
        // Inflating comes first because every init step below looks up its child by id in this
        // layout, and the later show and finish methods rely on those fields.
        View.inflate(context, R.layout.m9, this);
        promptView = findViewById(R.id.az2);
        loadingView = findViewById(R.id.a_a);
        initSwitch2LandImageView();
        initSmartRefreshLayout();
        initFormTitleRecyclerView();
        initFormContentRecyclerView();
    }

    /**
     * 切换排序样式
     */
    private void setSortStyle(FormFieldBean bean) {
        Log.d(TAG, "setSortStyle: attribute -> " + bean.getFiled() + ", title -> " + bean.getTitle());
        if (bean == null || !bean.isCanSort()){
            return;
        }
        // Compared before sortAttribute is overwritten, to tell a repeat tap on the same column
        // from a tap on a new one.
        boolean isEqual = TextUtils.equals(bean.getFiled(), sortAttribute);
        // 获取新的点击item名字
        sortAttribute = bean.getFiled();
        // Example: column A is selected by updateFormTitles (count 1, DESC). Tap A: count 2, 2 % 2
        // = 0 gives DEFAULT and count resets to 0. Tap A again: count 1 gives DESC. Tap B: count 1
        // gives DESC for B, and A becomes NONE.
        if (isEqual) {
            sortCount++;
        } else {
            sortCount = 1;
        }
        int sortType;
        switch (sortCount % 2) {
            case 0:
                sortType = SORT_DEFAULT;
                sortCount = 0;
                break;
            case 1:
                sortType = SORT_DESC;
                break;
            default:
                sortType = SORT_NONE;
                break;
        }
        // 刷新相关item
        List<FormFieldBean> items = mTitleAdapter.getItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                FormFieldBean item = items.get(i);
                if (item == null) {
                    continue;
                }
                // Only the tapped field keeps the new type; every other non-null title is reset to
                // NONE, then the whole header is redrawn.
                item.setSortType(TextUtils.equals(item.getFiled(), bean.getFiled())
                        ? sortType : SORT_NONE);
            }
            mTitleAdapter.notifyDataSetChanged();
        }
    }

    private void showFormContent() {
        promptView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        smartRefreshLayout.setVisibility(VISIBLE);
    }

    /**
     * 结束刷新
     *
     * @param hasMoreData 是否支持上拉刷新
     */
    public void finishLoadMore(boolean hasMoreData) {
        if (smartRefreshLayout != null) {
            // true only closes the footer; false also marks that no further pages exist.
            if (hasMoreData) {
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * 停止刷新
     */
    public void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public String getDefaultSortFiled() {
        return defaultSortFiled;
    }

    /**
     * 获取所有的数据信息
     */
    public List<StockBoard.StockBean> getItems() {
        // Returns a read-only view over the adapter's list, or an empty list when the adapter or
        // its list is null, so callers cannot change rows through it.
        return Collections.unmodifiableList(contentAdapter != null && contentAdapter.getItems() != null ?
                contentAdapter.getItems() : Collections.emptyList());
    }

    public ArrayList<FormFieldBean> getTitles() {
        return mTitles;
    }

    public void setOnFieldClickListener(OnFieldClickListener onFieldClickListener) {
        this.onFieldClickListener = onFieldClickListener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setSwitchScreenShow(boolean visible) {
        imageSwitch2Land.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showEmpty(String content) {
        promptView.setVisibility(VISIBLE);
        promptView.showPrompt(content);
        loadingView.setVisibility(GONE);
        // Hides the refresh layout itself, so rows and pull gestures stay hidden until
        // showFormContent runs.
        smartRefreshLayout.setVisibility(GONE);
    }

    public void showLoading() {
        // Only reveals the loading view; showFormContent or showEmpty hides it again.
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * 更新 form content 的数据
     */
    public void updateFormContent(List<StockBoard.StockBean> beans, boolean shouldAddMore, boolean showLockPermission) {
        // The append path ignores showLockPermission and keeps the current load-more setting.
        if (shouldAddMore) {
            dispatchLoadMoreShowStyle(beans);
        } else {
            dispatchRefreshShowStyle(beans, showLockPermission);
        }
    }

    /**
     * 更新 form 数据
     *
     * @param beans 要展示的 form 标题
     */
    public void updateFormTitles(List<FormFieldBean> beans) {
        if (beans == null || beans.isEmpty()){
            return;
        }
        // If several beans are selected, the last one becomes both the default and the current
        // sort column; every other bean starts at NONE.
        for (int i = 0; i < beans.size(); i++) {
            FormFieldBean bean = beans.get(i);
            if (bean.isSelect()) {
                defaultSortFiled = bean.getFiled();
                sortAttribute = bean.getFiled();
                sortCount = 1;
                bean.setSortType(SORT_DESC);
            } else {
                bean.setSortType(SORT_NONE);
            }
        }
        // The beans already carry their initial sort types when they are stored and handed to the
        // header adapter.
        mTitles.clear();
        mTitles.addAll(beans);
        mTitleAdapter.clearAddAll(beans);
    }
}
