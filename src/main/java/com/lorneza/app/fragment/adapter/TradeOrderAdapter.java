/*
 * Binds trading orders into rows that show exchange, security, side, status, quantities and
 * prices, with a badge for each exchange and buy/sell colours from the supplied theme. Row buttons
 * send select, cancel, change, detail and modify taps to one OrderActionListener, passing the
 * adapter position minus positionOffset. Consecutive orders that carry related order ids are
 * marked in pairs. relatedOrderIds records which rows close a pair as they are bound, and it is
 * emptied whenever the list is replaced through clearAddAll. The broker type, read in the
 * constructor, and selectMode decide which edit buttons show.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TradeOrderAdapter extends BaseRecyclerAdapter<Order> {
    /**
     * Maps a row position to its first related order id, but only for rows bound as the second row
     * of a pair. An empty entry at position-1 tells the next row that it may close a pair.
     */
    public SparseArray<String> relatedOrderIds = new SparseArray<>();
    public OrderActionListener listener;
    public BaseTheme theme;
    /**
     * Set from AccountManager's broker type in the constructor. A value of 1 shows the change
     * button; any other value hides it.
     */
    public int accountType;
    /**
     * Subtracted from the adapter position before every listener callback. For example, with
     * offset 1, adapter position 3 is reported as index 2.
     */
    public int positionOffset;
    /**
     * When this is 1, the modify button is hidden in every row; any other value shows it. A change
     * takes effect on the next bind.
     */
    public int selectMode = 0;

    public TradeOrderAdapter(Context context, BaseTheme baseTheme) {
        super(context);
        this.theme = baseTheme;
        accountType = AccountManager.get(context).getBrokerType();
    }

    @Override
    public boolean clearAddAll(List<Order> data) {
        // Pair state belongs to the old rows. A stale entry at some position could make the next
        // new row skip its pair marking.
        relatedOrderIds.clear();
        return super.clearAddAll(data);
    }

    public void setPositionOffset(int offset) {
        this.positionOffset = offset;
    }

    public void setSelectMode(int mode){
        this.selectMode = mode;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        Order item = getItem(position);
        holder.setText(R.id.akv, item.getExchange());// 交易类别
        holder.setText(R.id.al1, item.getName());// 股票名
        holder.setText(R.id.al7, item.getDisPlayCode());// 股票代码
        holder.setText(R.id.akq, item.getBs_desc());// 买卖类型
        // Any bs_flag other than "B", including null, gets the decrease colour.
        if ("B".equals(item.getBs_flag())) {
            holder.setTextColor(R.id.akq, theme.getTcvIncreaseColor());
        } else {
            holder.setTextColor(R.id.akq, theme.getTcvDecreaseColor());
        }
        // INVISIBLE rather than GONE keeps the marker's space, so neighbouring views do not shift.
        if("CfdOnStock".equals(item.getAsset_type())) {
            holder.setVisibility(R.id.akp, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.akp, View.INVISIBLE);
        }
        holder.setText(R.id.al6, item.getOrder_status_desc());// 订单状态
        if (TextUtils.equals(item.getOrder_status(), "Force")) {
            holder.setTextColor(R.id.al6, getResources().getColor(R.color.ev));  // 当订单状态为强平订单时，设置文字颜色
        } else {
            holder.setTextColor(R.id.al6, getThemeAttrColor(R.attr.ms)); //还原订单状态颜色
        }
        holder.setText(R.id.al4, NumberFormatter.formatCompactNumber(item.getQty()));// 数量
        holder.setText(R.id.akx, NumberFormatter.formatCompactNumber(item.getExec_qty()));// 成交数量
        // Stop-limit orders show the price with the loss price in parentheses, unformatted. For
        // example, price 10 and loss price 9.5 give "10(9.5)". Other order types use compact
        // formatting.
        if (TextUtils.equals("StopLimit", item.getOrder_type())) {
            // 止损限价单格式化
            holder.setText(R.id.al3, String.format("%s(%s)", item.getPrice(), item.getLoss_price()));// 价格
        } else {
            holder.setText(R.id.al3, NumberFormatter.formatCompactNumber(item.getPrice()));// 价格
        }
        holder.setText(R.id.akw, NumberFormatter.formatCompactNumber(item.getExec_price()));// 成交价

        // These views already hold the formatted quantities set above, and futures rows get the
        // unit string appended. Because each bind calls setText first, the suffix does not pile up
        // on recycled rows.
        TextView tabBuyCount = holder.getTextView(R.id.al4);
        TextView tabSuccessCount = holder.getTextView(R.id.akx);
        if (item.isFuExchange()) {
            holder.setBackgroundRes(R.id.akv, R.drawable.cf);
            String string = getContext().getString(R.string.agn);
            tabBuyCount.append(string);
            tabSuccessCount.append(string);
        } else if(item.isUsExchange()){
            holder.setBackgroundRes(R.id.akv, R.drawable.cm);
        } else if(item.isHkExchange()){
            holder.setBackgroundRes(R.id.akv, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.akv, R.drawable.ci);
        }

        // With broker type 1, the change button shows and the modify button collapses in select
        // mode. Otherwise the change button is gone, and the modify button only turns invisible,
        // keeping its space.
        if(accountType == 1){
            holder.setVisibility(R.id.al0, View.VISIBLE);
            holder.setVisibility(R.id.al5, selectMode == 1? View.GONE : View.VISIBLE);      // 更改按钮
        }else{
            holder.setVisibility(R.id.al0, View.GONE);
            holder.setVisibility(R.id.al5, selectMode == 1? View.INVISIBLE : View.VISIBLE);      // 隐藏更改按钮
        }
        // Both selection views follow getItemViewSelectType. The first keeps its space when
        // hidden; the second collapses.
        holder.setVisibility(R.id.aky, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.setVisibility(R.id.akn, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.GONE);

        // Only the first related id counts. A null list, an empty list or an empty first id leaves
        // all four pair indicators hidden.
        List<String> relatedIds = item.getRelated_orders();
        if (relatedIds == null || relatedIds.isEmpty() || TextUtils.isEmpty(relatedIds.get(0))) {
            holder.setVisibility(R.id.ahh, View.INVISIBLE);
            holder.setVisibility(R.id.ahk, View.INVISIBLE);
            holder.setVisibility(R.id.ahl, View.INVISIBLE);
            holder.setVisibility(R.id.ahg, View.INVISIBLE);
        } else {
            // Rows with related ids are paired in order. If the row above has related ids and was
            // not recorded as a pair's second row, this row closes the pair: ahh shows and the
            // position is recorded. Otherwise this row opens a pair, with ahl and ahg shown.
            // Example: if rows 0, 1 and 2 all have ids, row 0 opens, row 1 closes and is recorded,
            // and row 2 opens because row 1 is recorded.
            String orderNumber = relatedIds.get(0);
            holder.setVisibility(R.id.ahk, View.VISIBLE);
            // The check reads relatedOrderIds at position-1, which is filled only when that row is
            // bound. So the result depends on which earlier rows have been bound since the last
            // clearAddAll.
            if (position >= 1) {
                Order preItem = getItem(position - 1);
                List<String> preRelatedIds = preItem.getRelated_orders();
                if (preRelatedIds != null && !preRelatedIds.isEmpty() && !TextUtils.isEmpty(preRelatedIds.get(0))
                        && TextUtils.isEmpty(relatedOrderIds.get(position - 1))) { //上一个item没有与之配对，该item可以开始配对使用
                    holder.setVisibility(R.id.ahh, View.VISIBLE);
                    holder.setVisibility(R.id.ahl, View.INVISIBLE);
                    holder.setVisibility(R.id.ahg, View.INVISIBLE);
                    relatedOrderIds.put(position, orderNumber);
                } else {
                    holder.setVisibility(R.id.ahh, View.INVISIBLE);
                    holder.setVisibility(R.id.ahl, View.VISIBLE);
                    holder.setVisibility(R.id.ahg, View.VISIBLE);
                }
            } else if (position == 0) {
                holder.setVisibility(R.id.ahh, View.INVISIBLE);
                holder.setVisibility(R.id.ahl, View.VISIBLE);
                holder.setVisibility(R.id.ahg, View.VISIBLE);
            }

        }
        // Each click handler reads the holder's current adapter position when the tap happens and
        // subtracts positionOffset, so the index stays right after rows move. The null check lets
        // taps do nothing before setListener is called.
        holder.setOnClickListener(R.id.akm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onSelect(holder.getAdapterPosition() - positionOffset);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //按钮
        holder.setEnabled(R.id.akr, "1".equals(item.getEnable_cancel()));//取消
        holder.setEnabled(R.id.al0, "1".equals(item.getEnable_change()));//更改
        holder.setOnClickListener(R.id.akr, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null && v.isEnabled()) {
                    listener.onCancel(holder.getAdapterPosition() - positionOffset);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.al0, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null && v.isEnabled()) {
                    listener.onChange(holder.getAdapterPosition() - positionOffset);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.aku, new View.OnClickListener() {//详情
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDetail(holder.getAdapterPosition() - positionOffset);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Unlike change, the modify handler does not check isEnabled, so the button's visibility
        // alone decides whether onModify can be reached.
        holder.setOnClickListener(R.id.al5, new View.OnClickListener() { // 更改
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onModify(holder.getAdapterPosition() - positionOffset);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All orders share one row layout; viewType is not used.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.s9);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public interface OrderActionListener {
        void onCancel(int position);
        void onChange(int position);
        void onDetail(int position);
        void onModify(int position);
        void onSelect(int position);
    }
}
