/*
 * Shows the user's saved stock list as a selectable list that can be reordered by dragging, with
 * rows that can be pinned or unpinned and a batch delete. onCreate builds the request helper,
 * account and cache stores, background runner and adapter. onActivityCreated then runs findViews,
 * initViews and initData in that order, so the views and listeners exist before the server list
 * fills the adapter. Each pin, unpin or drag sends the adapter's whole order to the server through
 * editOptional; on success the list is written to the local cache on syncManager. Deletion
 * confirms, calls the server, removes rows, then removes them from the cache.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.common.core.task.BackgroundTask;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SelfEditAdapter;
import com.lorneza.app.model.quote.Optional;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 自选编辑
 */
@NBSInstrumented
public class SelfEditFragment extends BaseContentFragment {
    public DynamicListView listView;
    public TextView selectAllButton;
    public TextView deleteButton;
    /**
     * Holds both the displayed order and the selection; editOptional sends exactly this list's
     * order, so the adapter is the single source of ordering.
     */
    public SelfEditAdapter adapter;
    /**
     * Tracks the request subscriptions made here so onDestroyView can end them all at once.
     */
    public RxApiRequest apiRequest;
    /**
     * Runs local cache writes after server edits and deletes; cancelled in onDestroyView.
     */
    public BackgroundTask syncManager;

    public PromptView promptView;
    public AccountManager stockStore;
    public OptionalStockCache localStore;
    /**
     * Set only when a list load succeeds; the adapter is filled from it.
     */
    public List<Stock> optionalStocks;

    @Override
    public void findViews(View root) {
        // Called from onActivityCreated before initViews, which uses every view found here.
        listView = (DynamicListView) root.findViewById(R.id.aic);
        selectAllButton = (TextView) root.findViewById(R.id.bnr);
        deleteButton = (TextView) root.findViewById(R.id.bns);
        promptView = (PromptView) root.findViewById(R.id.az0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadOptionalList();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b4g);
        // Selection mode is on, so a row tap goes to the listener's onClick and toggles that row's
        // selection.
        adapter.setSelectedMode(true);
        listView.setAdapter(adapter);
        listView.enableDragAndDrop();
        // Dragging starts only from the handle view inside each row, not from a touch anywhere on
        // the row.
        listView.setDraggableManager(new TouchViewDraggableManager(R.id.amh));
        listView.setOnItemMovedListener(new OnItemMovedListener() {
            @Override
            public void onItemMoved(int originalPosition, int newPosition) {
                Log.d(originalPosition + ">-->" + newPosition);
                // The pinned flag of the moved row is fixed to match its new neighbours before the
                // order is sent. For example, from [A pinned, B, C], dragging C to index 0 puts it
                // above pinned A, so toggleTop marks C pinned.
                toggleTop(newPosition);
                // backAfterEdit is false, so no loading dialog is shown and the screen stays open
                // after the save.
                editOptional(adapter.getItems(), false);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("自选-批量编辑", "拖动"));
            }
        });
        adapter.setClickListener(new SelfEditAdapter.SelfEditListener() {
            @Override
            public void onPin(int position) {
                // The row moves to index 0 first and the new order is sent afterwards, so the
                // server receives the list with this row at the top.
                pinToTop(position);
                editOptional(adapter.getItems(), false);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("自选-批量编辑", "置顶"));
            }

            @Override
            public void onUnpin(int position) {
                // The row is moved to just after the pinned block before the new order is sent.
                unpin(position);
                editOptional(adapter.getItems(), false);
            }

            @Override
            public void onClick(int position) {
                // refreshButtons must follow every selection change so the delete count and the
                // select-all label stay in step.
                adapter.invertSelected(position);
                refreshButtons();
                if (adapter.getItemSelected(position)) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("自选-批量编辑", "单个选择"));
                }
            }
        });

        // The select-all button starts in the selected state.
        selectAllButton.setSelected(true);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With an empty list there is nothing to select; the exit and tracking calls still
                // run before returning, so each enter call is paired with an exit on every path.
                if (adapter.getItems().isEmpty()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The button toggles: if not everything is selected, select all; otherwise
                // invertAll, which turns a full selection into an empty one.
                if (!adapter.isSelectAll()) {
                    adapter.selectAll();
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("自选-批量编辑", "全选"));
                } else {
                    adapter.invertAll();
                }
                refreshButtons();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirm dialog is built only when at least one row is selected; with none
                // selected, a tap does nothing but record the click.
                if (!adapter.getSelected().isEmpty()) {
                    showDeleteConfirm();
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("自选-批量编辑", "删除"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reads the selection state before removing, because removal shifts indexes; the row is
     * reinserted at 0 and, if it was selected, marked selected again at 0. Example: a selected row
     * at index 3 ends at index 0, still selected.
     */
    public final void pinToTop(int position) {
        Stock stock = adapter.getItem(position);
        stock.setIsTop("1");
        boolean isSelected = adapter.getItemSelected(position);
        adapter.remove(stock);
        adapter.add(0, stock);
        if (isSelected)
            adapter.selected(0);
    }

    /**
     * Reinserts the row just after the last pinned row, keeping pinned rows in one block at the
     * top. Example: with [A pinned, B pinned, C, D], unpinning A leaves [B, C, D]; the first
     * unpinned row is C at index 1, so A goes there, giving [B, A, C, D]. The selection state is
     * read before removal and applied again at the new index.
     */
    public final void unpin(int position) {
        Stock stock = adapter.getItem(position);
        stock.setIsTop("0");
        boolean isSelected = adapter.getItemSelected(position);
        adapter.remove(stock);

        boolean found = false;
        List<Stock> items = adapter.getItems();
        if (!items.isEmpty()) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (!TextUtils.equals("1", items.get(i).getIsTop())) {
                    adapter.add(i, stock);
                    if (isSelected)
                        adapter.selected(i);
                    found = true;
                    break;
                }
            }
            // Every remaining row is pinned, so the loop found no slot and the row goes to the
            // end, at index count.
            if (!found) {
                //其余均已置顶，追加到末尾
                adapter.add(count, stock);
                if (isSelected)
                    adapter.selected(count);
            }
        } else {
            // The unpinned row was the only one, so it goes back at index 0.
            adapter.add(0, stock);
            if (isSelected)
                adapter.selected(0);
        }
    }


    /**
     * The order matters: views first, then adapter and listeners, then the load, whose result goes
     * into the adapter set up in initViews.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * The adapter, stores and runners are made here, before any view exists, so initViews and the
     * callbacks can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SelfEditFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        stockStore = AccountManager.get(getContext());
        localStore = new OptionalStockCache(getContext());
        syncManager = new BackgroundTask();
        adapter = new SelfEditAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SelfEditFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SelfEditFragment.class.getName(),
                "com.lorneza.app.fragment.quote.SelfEditFragment", container);
        // The super result is not used; this layout is inflated with attachToRoot false and
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.e4, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SelfEditFragment.class.getName(),
                "com.lorneza.app.fragment.quote.SelfEditFragment");
        return v;
    }


    /**
     * Ends pending requests and cancels background cache work when the view is torn down, before
     * the super call.
     */
    @Override
    public void onDestroyView() {
        if (null != apiRequest) {
            apiRequest.unAllSubscription();
        }
        if (null != syncManager) {
            syncManager.cancel();
        }
        super.onDestroyView();
    }


    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Adds one menu entry with id 1; onMenuActionSelected handles that id.
        actionMenu.addMenu(1, R.string.ov, -1, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        switch (item.getId()) {
            case 1:
                // Pops back only when isEnable() holds, but returns true either way, so the event
                // counts as handled.
                if (isEnable()) popBackStack();
                return true;
            default:
                return super.onMenuActionSelected(item);
        }
    }

    /**
     * The left button only records the click. The right button deletes a shallow copy of the
     * current selection, so the list that deleteOptional walks, including in its later success
     * callback, does not change when the adapter's selection changes.
     */
    public final void showDeleteConfirm() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.z7);
        dialog.setLeftButtonInfo(getString(R.string.vs),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.setRightButtonInfo(getString(R.string.vu),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ArrayList<Stock> deleted = (ArrayList<Stock>) ((ArrayList<Stock>) adapter.getSelected()).clone();
                        deleteOptional(deleted);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }


    /**
     * Three states: everything selected, some selected, none. When any row is selected the delete
     * label gets the count appended; with 3 selected it reads as the delete text followed by
     * "(3)". The delete button's selected state is false only when nothing is selected.
     */
    public final void refreshButtons() {
        if (adapter.isSelectAll()) {
            selectAllButton.setText(R.string.vs);
            deleteButton.setText(getString(R.string.b20) + "(" + adapter.getSelected().size() + ")");
            deleteButton.setSelected(true);
        } else {
            selectAllButton.setText(getString(R.string.b1y));

            if (adapter.getSelected().isEmpty()) {
                deleteButton.setText(getString(R.string.b20));
                deleteButton.setSelected(false);
            } else {
                deleteButton.setSelected(true);
                deleteButton.setText(getString(R.string.b20) + "(" + adapter.getSelected().size() + ")");
            }
        }
    }

    /**
     * Runs after a drag. A pinned row whose row above is unpinned becomes unpinned. An unpinned
     * row whose row below is pinned becomes pinned. Other cases leave the flag as it is. An index
     * at or past the list size returns at once.
     */
    public final void toggleTop(int position) {
        List<Stock> items = adapter.getItems();
        if (position >= items.size()) {//防止最后一个的操作
            return;
        }
        Stock stock = items.get(position);
        if (TextUtils.equals("1", stock.getIsTop())) {/***上置顶**/
            // Index 0 has no row above it, so a pinned row at the top keeps its pin.
            if (position > 0) {
                Stock item = items.get(position - 1);
                if (!TextUtils.equals("1", item.getIsTop())) {
                    stock.setIsTop("0");
                    adapter.notifyDataSetChanged();
                }
            }
        } else {/***下置顶**/
            if (position + 1 < items.size()) {
                Stock item = items.get(position + 1);
                if (TextUtils.equals("1", item.getIsTop())) {
                    stock.setIsTop("1");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces the adapter's rows with this list.
     */
    public final void setAdapterItems(List<Stock> stocks) {
        adapter.clearAddAll(stocks);
    }

    /**
     * Requests the list with the account token and an empty second argument. On success the
     * content view is shown and the adapter filled. On failure the content is shown anyway, so the
     * list stays as it was. Each callback acts only while isEnable() holds.
     */
    public final void loadOptionalList() {
        Log.d(TAG, "getOptionalList");
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .optionalList(stockStore.getToken(), ""),
                null, true,
                new OnDataLoader<Optional>() {

                    @Override
                    public void onSuccess(Optional data) {
                        Log.d("optionalList onSuccess");
                        if (isEnable()) {
                            promptView.showContent();
                            optionalStocks = data.getList();
                            setAdapterItems(optionalStocks);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("optionalList onStart");
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "optionalList onFailure code:" + errorCode + "," + msg);
                        if (isEnable()) {
                            promptView.showContent();
                        }
                    }
                });
    }

    /**
     * Builds "symbol.exchange" pairs joined by commas, with none after the last; two stocks X on A
     * and Y on B give "X.A,Y.B". onStart shows a loading dialog. On success each deleted stock
     * gets isSelf 0 and leaves the adapter; the cache removal runs in the background, and its
     * result dismisses the dialog, refreshes the buttons and leaves the screen if no rows remain.
     */
    public final void deleteOptional(List<Stock> deleted) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < deleted.size(); i++) {
            sb.append(deleted.get(i).getSymbol());
            sb.append(".");
            sb.append(deleted.get(i).getExchange());
            if (i != deleted.size() - 1) {
                sb.append(",");
            }
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                        .optionalDelete(stockStore.getToken(), sb.toString()),
                true,
                new OnDataLoader<String>() {
                    // Set in onStart and used by the success and failure paths of this same
                    // request.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String data) {
                        Log.d("optionalDelete onSuccess");
                        if (isEnable()) {
                            for (int i = 0; i < deleted.size(); i++) {
                                Stock stock = deleted.get(i);
                                stock.setIsSelf(0);
                                adapter.remove(stock);
                            }
                            // call() does the cache removal; result() then updates the UI, but
                            // only while the fragment is still enabled.
                            syncManager.execute(new BackgroundTask.TaskCallback<Void>() {

                                @Override
                                public void result(Void data) {
                                    if (isEnable()) {
                                        loadingDialog.dismiss();
                                        refreshButtons();
                                        if (adapter.getItems().isEmpty()) {
                                            popBackStack();
                                        }
                                    }
                                }

                                @Override
                                public Void call(String param) {
                                    localStore.removeStocks(deleted);
                                    return null;
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("optionalDelete onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "optionalDelete onFailure code:" + errorCode + "," + msg);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(msg);
                        }
                    }
                }
        );
    }

    /**
     * Each stock's sno is set to its list index, so the saved order matches the list. symbols
     * lists every stock in order; tops lists only pinned ones, with a comma added before each
     * entry after the first. Example: [A.X pinned, B.Y] gives symbols "A.X,B.Y" and tops "A.X";
     * with nothing pinned tops is empty.
     */
    public final void editOptional(final List<Stock> stocks, final boolean backAfterEdit) {
        Log.d(TAG, "doOptionalEdit");
        StringBuilder symbols = new StringBuilder();
        StringBuilder tops = new StringBuilder();
        for (int i = 0; i < stocks.size(); i++) {
            Stock stock = stocks.get(i);
            stock.setSno(i);
            symbols.append(stock.getSymbol());
            symbols.append(".");
            symbols.append(stock.getExchange());
            if (TextUtils.equals("1", stock.getIsTop())) {
                if (tops.length() > 0)
                    tops.append(",");
                tops.append(stock.getSymbol());
                tops.append(".");
                tops.append(stock.getExchange());
            }
            if (i != stocks.size() - 1) {
                symbols.append(",");
            }
        }
        Log.d(TAG, "symbols = " + symbols);
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .optionalEdit(stockStore.getToken(), symbols.toString(), tops.toString()),
                true,
                new EditCallback(this, backAfterEdit, stocks)
        );
    }

    /**
     * Static loader that keeps the fragment, the back flag and the list sent, so the background
     * save and the pop-back after success can reach them.
     */
    public static class EditCallback extends OnDataLoader<String> {
        private final boolean popBack;
        private final SelfEditFragment fragment;
        private final List stocks;
        public CommonLoadingDialog loadingDialog;

        public EditCallback(SelfEditFragment fragment, boolean back, List stocks) {
            this.fragment = fragment;
            this.popBack = back;
            this.stocks = stocks;
        }

        @Override
        public void onSuccess(String data) {
            Log.d("optionalEdit onSuccess");
            if (fragment.isEnable()) {
                // After a successful edit the same list is saved to the local cache; the dialog
                // closes and any pop-back happens only when that save's result comes in.
                fragment.syncManager.execute(new EditResultCallback(this));
            }
        }

        @Override
        public void onStart() {
            Log.d("optionalEdit onStart");
            // The loading dialog appears only for edits meant to leave the screen; drag and pin
            // edits run without it.
            if (fragment.isEnable() && popBack) {
                loadingDialog = CommonLoadingDialog.show(fragment.getContext());
            }
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            Log.d(fragment.TAG, "optionalEdit onFailure code:" + errorCode + "," + msg);
            if (fragment.isEnable()) {
                // The dialog may never have been created when popBack is false, hence the null and
                // showing checks.
                if (null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
                fragment.showToast(msg);
            }
        }
    }

    public static class EditResultCallback implements BackgroundTask.TaskCallback<Void> {
        private final EditCallback callback;

        public EditResultCallback(EditCallback callback) {
            this.callback = callback;
        }

        @Override
        public void result(Void data) {
            if (callback.fragment.isEnable()) {
                if (null != callback.loadingDialog && callback.loadingDialog.isShowing())
                    callback.loadingDialog.dismiss();
                if (callback.popBack) {
                    callback.fragment.popBackStack();
                }
            }
        }

        @Override
        public Void call(String param) {
            // Runs in the background: stores the list sent to the server in the local cache under
            // the account's suid.
            callback.fragment.localStore.saveStocks(callback.fragment.stockStore.getSuid(), callback.stocks);
            return null;
        }
    }

    @Override
    public void onPause() {
        // Each lifecycle override reports to the fragment session tracker around its super call.
        NBSFragmentSession.getInstance().fragmentSessionPause(SelfEditFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SelfEditFragment.class.getName(),
                "com.lorneza.app.fragment.quote.SelfEditFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SelfEditFragment.class.getName(),
                "com.lorneza.app.fragment.quote.SelfEditFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SelfEditFragment.class.getName(),
                "com.lorneza.app.fragment.quote.SelfEditFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SelfEditFragment.class.getName(),
                "com.lorneza.app.fragment.quote.SelfEditFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SelfEditFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
