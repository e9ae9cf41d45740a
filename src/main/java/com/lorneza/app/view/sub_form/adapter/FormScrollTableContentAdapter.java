/*
 * Backs the vertical list of a scrollable table. Each row shows a stock's exchange, name and
 * symbol, plus a horizontal RecyclerView of field cells tied to FormScrollHelper, so every row
 * scrolls sideways together. Real rows are kept in cacheData. Each load or append rebuilds the
 * adapter list as the cached rows followed by one shared footerBean, and getItemViewType treats
 * the last position as the footer. A tap on any field cell is forwarded to the row's own click
 * handling.
 */
package com.lorneza.app.view.sub_form.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.sub_form.FormFieldBean;
import com.lorneza.app.view.sub_form.FormScrollHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FormScrollTableContentAdapter extends BaseRecyclerAdapter<StockBoard.StockBean> {
    public static final String TAG = "FormScrollTableContent";
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Shared with every row's field adapter, so each row's cells follow the same column order.
     */
    public final List<FormFieldBean> titles;
    public final FormScrollHelper formScrollHelper;
    /**
     * Read only when the footer binds. Changing it through the setter does not rebind, so the
     * footer shows the new value at its next bind.
     */
    public boolean hasLevel2Rights = false;
    public boolean isLandTable;
    /**
     * A single placeholder instance appended after the real rows. The footer binds without reading
     * its contents.
     */
    public StockBoard.StockBean footerBean = new StockBoard.StockBean();
    /**
     * Holds only real rows, never the footer, so repeated appends grow the data without leaving a
     * footer in the middle.
     */
    public ArrayList<StockBoard.StockBean> cacheData = new ArrayList<>();

    public FormScrollTableContentAdapter(Context context, List<FormFieldBean> titles, FormScrollHelper formScrollHelper, boolean isLandTable) {
        super(context);
        this.formScrollHelper = formScrollHelper;
        this.titles = titles;
        this.isLandTable = isLandTable;
    }

    /**
     * Calls super.clearAddAll rather than this class's override so cacheData is not cleared. For
     * example, 20 cached rows plus 10 new ones give 31 adapter items, with the footer at index 30.
     */
    @Override public void addAll(List<StockBoard.StockBean> data) {
        cacheData.addAll(data);
        ArrayList<StockBoard.StockBean> stockBeans = new ArrayList<>(cacheData);
        stockBeans.add(footerBean);
        super.clearAddAll(stockBeans);
    }

    /**
     * An empty list leaves a single item at position 0, which getItemViewType reports as the
     * footer.
     */
    @Override public boolean clearAddAll(List<StockBoard.StockBean> data) {
        cacheData.clear();
        cacheData.addAll(data);
        ArrayList<StockBoard.StockBean> stockBeans = new ArrayList<>(cacheData);
        stockBeans.add(footerBean);
        return super.clearAddAll(stockBeans);
    }

    @Override public int getItemViewType(int position) {
        List<StockBoard.StockBean> currentList = getItems();
        // The last item is always the footer bean appended when data is set
        if (currentList.size() > 0 && position == currentList.size() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void setHasLevel2Rights(boolean hasLevel2Rights) {
        this.hasLevel2Rights = hasLevel2Rights;
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            setFooterItemShowStyle(holder);
        } else {
            setContentItemShowStyle(holder, position);
        }
    }

    /**
     * The inner RecyclerView is connected to formScrollHelper only here, once per created holder,
     * so recycled holders are not connected again on rebind.
     */
    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r8);
        }
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), parent, R.layout.ix);
        RecyclerView recyclerView = viewHolder.getView(R.id.b1b);
        formScrollHelper.connectRecyclerView(recyclerView);
        return viewHolder;
    }

    private void setFooterItemShowStyle(BaseViewHolder holder) {
        FooterView footerView = holder.getView(R.id.q9);
        // The bitmap is shown only when the user lacks level-2 rights.
        footerView.setBmpVisibility(!hasLevel2Rights);
    }

    private void setContentItemShowStyle(BaseViewHolder holder, int position) {
        StockBoard.StockBean stockBean = getItem(position);
        AppCompatTextView textView = holder.getView(R.id.brt);
        // Names of 12 or more characters autosize between 12 and 16 sp in 1 sp steps. Shorter
        // names turn autosizing off and use a fixed 18 sp, which clears any autosize left on a
        // recycled view. An empty name leaves whatever size the recycled view already had.
        if (!TextUtils.isEmpty(stockBean.getName())) {
            if (stockBean.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 12, 16, 1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
        holder.getTextView(R.id.bqq).setText(stockBean == null ? getContext().getString(R.string.aek) : stockBean.getExchange());
        textView.setText(stockBean == null ? getContext().getString(R.string.aek) : stockBean.getName());
        holder.getTextView(R.id.bsf).setText(stockBean == null ? getContext().getString(R.string.aek) : stockBean.getSymbol());
        // The exchange label's background is picked in order: US, then HK, then one shared
        // drawable for every other exchange.
        if (stockBean.isUsExchange()) {
            holder.setBackgroundRes(R.id.bqq, R.drawable.cm);
        } else if (stockBean.isHkExchange()) {
            holder.setBackgroundRes(R.id.bqq, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.bqq, R.drawable.ci);
        }
        RecyclerView rvField = holder.getView(R.id.b1b);
        // A new field adapter and layout manager are built on each bind for this row's stock.
        // scroll2positionWithOffset then moves the new manager to the shared offset, so a recycled
        // row lines up with the rows already on screen.
        FormScrollTableContentFieldAdapter fieldAdapter = new FormScrollTableContentFieldAdapter(getContext(), titles, stockBean, isLandTable);
        rvField.setAdapter(fieldAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvField.setLayoutManager(manager);
        formScrollHelper.scroll2positionWithOffset(manager);

        // Reports the position captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(v, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The field adapter calls its listener on every cell click, so the listener is set on each
        // new adapter. It routes the tap through the row's own click handler.
        fieldAdapter.setOnItemClickListener((v, position1) -> holder.itemView.performClick());
    }
}
