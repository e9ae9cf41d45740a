/*
 * ListView adapter for a list of orders, using a holder cached in each row view's tag. In mode "2"
 * rows have no click actions and draw divider and link lines that pair up consecutive orders
 * carrying related orders. In every other mode each row reports item, detail and cancel clicks and
 * can show a selection box. Live last prices are written into the matching Order objects and
 * patched straight into visible rows; in edit mode the view patch is skipped and the list is
 * redrawn when edit mode ends.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderCancelAdapter extends BaseAdapter<Order> {

    /**
     * While true, updateRowLastPrice leaves views untouched. Switching it off triggers a full
     * redraw.
     */
    public boolean editMode = false;
    public OrderActionListener actionListener;
    public BaseTheme theme;
    /**
     * Maps a position to its first related order for rows drawn as the second of a pair. Entries
     * are written while rows are bound in mode "2", and cleared whenever the data is replaced so
     * old positions don't carry over.
     */
    public SparseArray<String> relatedOrders = new SparseArray<>();
    /**
     * Only the value "2" changes behaviour, choosing the pairing layout over the clickable one.
     */
    public String mode;

    public OrderCancelAdapter(Context context, BaseTheme theme) {
        super(context);
        this.theme = theme;
    }

    @Override
    public boolean clearAddAll(List<Order> orders) {
        relatedOrders.clear();
        return super.clearAddAll(orders);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag. A recycled row reuses its
        // holder.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.s5, parent, false);
            holder.container = convertView.findViewById(R.id.a7z);
            holder.exchangeText = convertView.findViewById(R.id.akv);
            holder.nameText = convertView.findViewById(R.id.al1);
            holder.cfdIcon = convertView.findViewById(R.id.akp);
            holder.codeText = convertView.findViewById(R.id.al7);
            holder.bsDescText = convertView.findViewById(R.id.akq);
            holder.statusText = convertView.findViewById(R.id.al6);
            holder.qtyText = convertView.findViewById(R.id.al4);
            holder.execQtyText = convertView.findViewById(R.id.akx);
            holder.priceText = convertView.findViewById(R.id.al3);
            holder.lastPriceText = convertView.findViewById(R.id.al2);

            holder.selectIcon = convertView.findViewById(R.id.als);
            holder.selectContainer = convertView.findViewById(R.id.ald);

            holder.detailLayout = convertView.findViewById(R.id.alq);
            holder.cancelLayout = convertView.findViewById(R.id.alw);
            holder.topDivider = convertView.findViewById(R.id.ahh);
            holder.relatedLine = convertView.findViewById(R.id.ahk);
            holder.bottomDivider = convertView.findViewById(R.id.ahl);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public final void bindView(final OrderViewHolder holder, Order data, final int position) {
        holder.exchangeText.setText(data.getExchange());
        // The checks run in order futures, US, HK, and the first match picks the background.
        // Everything else gets ci.
        if (data.isFuExchange()) {
            holder.exchangeText.setBackgroundResource(R.drawable.cf);
        } else if (data.isUsExchange()) {
            holder.exchangeText.setBackgroundResource(R.drawable.cm);
        } else if (data.isHkExchange()) {
            holder.exchangeText.setBackgroundResource(R.drawable.cg);
        } else {
            holder.exchangeText.setBackgroundResource(R.drawable.ci);
        }

        if ("CfdOnStock".equals(data.getAsset_type())) {
            holder.cfdIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon's space is kept.
            holder.cfdIcon.setVisibility(View.INVISIBLE);
        }

        if ("2".equals(mode)) {
            holder.selectContainer.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.INVISIBLE);
            List<String> orders = data.getRelated_orders();
            if (orders != null && !orders.isEmpty()) {
                // Only the first related order is looked at. An empty first entry hides all three
                // lines, just as a null or empty list does.
                if (!TextUtils.isEmpty(orders.get(0))) {
                    String order = orders.get(0);
                    holder.relatedLine.setVisibility(View.VISIBLE);
                    // A row joins the row above when that row also has a nonempty first related
                    // order and is not itself recorded as a second. It then shows the top divider
                    // and records itself; otherwise it starts a pair. With rows 0 to 3 all
                    // related: 0 starts, 1 joins, 2 starts because 1 is recorded, 3 joins 2. The
                    // result depends on entries written when earlier rows were bound.
                    if (position >= 1) {
                        Order previousOrder = getItem(position - 1);
                        if (previousOrder.getRelated_orders() != null && !previousOrder.getRelated_orders().isEmpty() && !TextUtils.isEmpty(previousOrder.getRelated_orders().get(0))
                                && TextUtils.isEmpty(relatedOrders.get(position - 1))) {
                            holder.topDivider.setVisibility(View.VISIBLE);
                            holder.bottomDivider.setVisibility(View.INVISIBLE);
                            relatedOrders.put(position, order);
                        } else {
                            holder.topDivider.setVisibility(View.INVISIBLE);
                            holder.bottomDivider.setVisibility(View.VISIBLE);
                        }
                    } else if (position == 0) {
                        holder.topDivider.setVisibility(View.INVISIBLE);
                        holder.bottomDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.topDivider.setVisibility(View.INVISIBLE);
                    holder.relatedLine.setVisibility(View.INVISIBLE);
                    holder.bottomDivider.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.topDivider.setVisibility(View.INVISIBLE);
                holder.relatedLine.setVisibility(View.INVISIBLE);
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            }

        } else {
            // In other modes the three listeners are rebuilt on each bind and pass the position
            // captured now.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onItemClick(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onDetail(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onCancel(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A select type of 1 shows the selection icon and its container. Any other value hides
            // them.
            if (getItemViewSelectType(position) == 1) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectContainer.setVisibility(View.VISIBLE);
            } else {
                holder.selectContainer.setVisibility(View.GONE);
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
        }
        holder.nameText.setText(data.getName());
        holder.codeText.setText(data.getDisPlayCode());
        holder.bsDescText.setText(data.getBs_desc());
        // Only the flag "B" gets the increase colour. Any other flag, null included, gets the
        // decrease colour.
        if ("B".equals(data.getBs_flag())) {
            holder.bsDescText.setTextColor(theme.getTcvIncreaseColor());
        } else {
            holder.bsDescText.setTextColor(theme.getTcvDecreaseColor());
        }
        holder.statusText.setText(data.getOrder_status_desc());
        holder.qtyText.setText(NumberFormatter.formatCompactNumber(data.getQty()));
        holder.execQtyText.setText(NumberFormatter.formatCompactNumber(data.getExec_qty()));
        // Stop-limit orders show the raw price followed by the loss price in brackets, without
        // number formatting. For example, "10.5" and "10" become "10.5(10)".
        if (TextUtils.equals("StopLimit", data.getOrder_type())) {
            String price = String.format("%s(%s)", data.getPrice(), data.getLoss_price());
            holder.priceText.setText(price);
        } else {
            holder.priceText.setText(NumberFormatter.formatCompactNumber(data.getPrice()));
        }
        holder.lastPriceText.setText(NumberFormatter.formatValue(data.getLastPrice(), data.getBitNum()));

        // The unit is appended after the quantities are set, since setText would replace it.
        if (data.isFuExchange()) {
            holder.qtyText.append(getContext().getString(R.string.agn));
            holder.execQtyText.append(getContext().getString(R.string.agn));
        }
    }

    /**
     * Matches rows on both symbol and exchange and updates every match, not just the first. The
     * price is stored in the Order itself, so a later full redraw also shows it.
     */
    public void updateLastPrice(ListView listView, Order order) {
        for (int i = 0; i < getItems().size(); i++) {
            Order data = getItem(i);
            if (TextUtils.equals(data.getSymbol(), order.getSymbol())
                    && TextUtils.equals(data.getExchange(), order.getExchange())) {
                data.setLastPrice(order.getLastPrice());
                data.setBitNum(order.getBitNum());
                updateRowLastPrice(listView, i, order);
            }
        }
    }

    /**
     * Changes only the price text of an on-screen row, without rebinding the rest of the row.
     */
    public void updateRowLastPrice(ListView listView, int idx, Order order) {
        // 批量编辑模式不刷新该数据
        if (editMode) {
            return;
        }
        // Rows outside the visible range have no view. They pick up the stored price when they are
        // next bound.
        if (idx < listView.getFirstVisiblePosition() || idx > listView.getLastVisiblePosition()) {
            return;
        }
        // Converts the adapter index to a child index. With the first visible position at 10,
        // index 12 is child 2.
        View view = listView.getChildAt(idx - listView.getFirstVisiblePosition());

        if (view != null) {
            if (view.getTag() != null) {
                OrderViewHolder holder = (OrderViewHolder) view.getTag();
                // A zero price shows "--". Otherwise the price is formatted with grouping and
                // bitNum decimals.
                if (NumberFormatter.isZero(order.getLastPrice())) {
                    holder.lastPriceText.setText("--");
                } else {
                    holder.lastPriceText.setText(NumberFormatter.formatGrouped(order.getLastPrice(), order.getBitNum()));
                }
            }
        }
    }

    /**
     * One instance per inflated row view, stored as its tag and reused when the row is recycled.
     */
    public static class OrderViewHolder {
        public LinearLayout container;
        public TextView exchangeText;
        public TextView nameText;
        public ImageView cfdIcon;
        public TextView codeText;
        public TextView bsDescText;
        public TextView statusText;
        public TextView qtyText;
        public TextView execQtyText;
        public TextView priceText;

        public TextView lastPriceText;

        public ImageView selectIcon;      // 批量选中按钮
        public LinearLayout selectContainer;

        public LinearLayout detailLayout;
        public LinearLayout cancelLayout;

        public View topDivider;
        public View relatedLine;
        public View bottomDivider;
    }

    /**
     * Only leaving edit mode redraws the list, which brings in the prices that arrived while
     * editing. Entering edit mode changes nothing on screen.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            notifyDataSetChanged();
        }
    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each callback gets the position captured when the row was last bound, not one looked up at
     * click time.
     */
    public interface OrderActionListener {
        void onItemClick(int position);

        void onCancel(int position);

        void onDetail(int position);
    }
}
