/*
 * Renders Order rows in a list using one of two row layouts, chosen by the string `type`. With "0"
 * a row shows the date, the ordered and executed quantity and price, and any reject reason. With
 * "1" a row shows the date and time taken from the update timestamp, and only the executed
 * figures. Child views are looked up once per inflated row and cached in an OrderViewHolder stored
 * as the view's tag. Clicks on the row, its detail view and its cancel view are forwarded with the
 * row position to the OnOrderActionListener, which may be unset. setType should be called with "0"
 * or "1" before rows are built, because holder views are only looked up for those two values.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.listview.BaseAdapter;

public class OrderHistoryAdapter extends BaseAdapter<Order> {
    /**
     * Layout and binding selector; it is compared with TextUtils.equals, so null or any other
     * value matches neither branch.
     */
    public String type;
    /**
     * May stay null; every click handler checks it before calling.
     */
    public OnOrderActionListener listener;
    /**
     * Supplies the increase and decrease colours used for the buy/sell text.
     */
    public BaseTheme theme;
    /**
     * When false, both the check column and the check icon are hidden with GONE, whatever the
     * selection state is.
     */
    public boolean selectable;


    public OrderHistoryAdapter(Context context, BaseTheme theme, boolean selectable) {
        super(context);
        this.theme = theme;
        this.selectable = selectable;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        OrderViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row takes its cached
        // holder from the tag instead.
        if (null == convertView) {
            holder = new OrderViewHolder();
            if (TextUtils.equals(type, "0")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.s7, parent, false);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.a7z);
                holder.dateView = (TextView) convertView.findViewById(R.id.aks);
                holder.nameView = (TextView) convertView.findViewById(R.id.al1);
                holder.codeView = (TextView) convertView.findViewById(R.id.al7);
                holder.assetIcon = (ImageView) convertView.findViewById(R.id.akp);
                holder.sideView = (TextView) convertView.findViewById(R.id.akq);
                holder.statusView = (TextView) convertView.findViewById(R.id.al6);
                holder.qtyView = (TextView) convertView.findViewById(R.id.al4);
                holder.execQtyView = (TextView) convertView.findViewById(R.id.akx);
                holder.priceView = (TextView) convertView.findViewById(R.id.al3);
                holder.execPriceView = (TextView) convertView.findViewById(R.id.akw);
                holder.rejectView = (TextView) convertView.findViewById(R.id.akz);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.als);
                holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.ald);
                holder.detailView = convertView.findViewById(R.id.alq);
                holder.cancelView = convertView.findViewById(R.id.alw);

                convertView.setTag(holder);
            } else if (TextUtils.equals(type, "1")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.s6, parent, false);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.a7z);
                holder.dateView = (TextView) convertView.findViewById(R.id.aks);
                // Only layout s6 has a time view, and only type "1" binds it. For type "0"
                // timeView stays null, and for type "1" the quantity, price and reject views stay
                // null; neither branch touches the fields it leaves null.
                holder.timeView = (TextView) convertView.findViewById(R.id.akt);
                holder.nameView = (TextView) convertView.findViewById(R.id.al1);
                holder.codeView = (TextView) convertView.findViewById(R.id.al7);
                holder.assetIcon = (ImageView) convertView.findViewById(R.id.akp);
                holder.sideView = (TextView) convertView.findViewById(R.id.akq);
                holder.statusView = (TextView) convertView.findViewById(R.id.al6);
                holder.execQtyView = (TextView) convertView.findViewById(R.id.akx);
                holder.execPriceView = (TextView) convertView.findViewById(R.id.akw);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.als);
                holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.ald);
                holder.detailView = convertView.findViewById(R.id.alq);
                holder.cancelView = convertView.findViewById(R.id.alw);
                convertView.setTag(holder);
            }
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        Order order = getItem(position);

        if (TextUtils.equals(type, "0")) {
            // The first ten characters of the creation timestamp form the date; a null value or
            // one shorter than ten characters makes this line throw.
            holder.dateView.setText(order.getCreate_time().substring(0, 10));
            holder.nameView.setText(order.getName());
            holder.codeView.setText(String.format("(%s)", order.getDisPlayCode()));
            holder.sideView.setText(order.getBs_desc());
            // A bs_flag of exactly "B" gets the increase colour; any other value, including null,
            // gets the decrease colour.
            holder.sideView.setTextColor("B".equals(order.getBs_flag()) ? theme.getTcvIncreaseColor() : theme.getTcvDecreaseColor());
            holder.statusView.setText(order.getOrder_status_desc());
            // Forced orders use the fixed colour resource ev, and all others use the theme
            // attribute mi. Both branches set a colour, so a recycled row never keeps the forced
            // colour.
            if ("Force".equals(order.getOrder_status())) {
                holder.statusView.setTextColor(getResources().getColor(R.color.ev));
            } else {
                holder.statusView.setTextColor(getThemeAttrColor(R.attr.mi));
            }
            holder.qtyView.setText(NumberFormatter.formatCompactNumber(order.getQty()));
            holder.execQtyView.setText(NumberFormatter.formatCompactNumber(order.getExec_qty()));
            holder.priceView.setText(NumberFormatter.formatCompactNumber(order.getPrice()));
            holder.execPriceView.setText(NumberFormatter.formatCompactNumber(order.getExec_price()));
            String rejectReason = order.getReject_reason();
            // The reject view is hidden when the reason is null or empty, so a row recycled from a
            // rejected order shows no stale reason.
            if (TextUtils.isEmpty(rejectReason)) {
                holder.rejectView.setVisibility(View.GONE);
            } else {
                holder.rejectView.setVisibility(View.VISIBLE);
                holder.rejectView.setText(rejectReason);
            }
            // For fu-exchange orders the string agn is appended after the formatted quantities.
            // This runs after setText has replaced the text, so the suffix is added only once per
            // bind.
            if (order.isFuExchange()) {
                holder.qtyView.append(getContext().getString(R.string.agn));
                holder.execQtyView.append(getContext().getString(R.string.agn));
            }

        } else if (TextUtils.equals(type, "1")) {
            // The same update timestamp is split in two: characters 0 to 9 become the date and
            // everything from index 10 onward becomes the time, including any separator at that
            // index.
            holder.dateView.setText(order.getUpdated_time().substring(0, 10));
            holder.timeView.setText(order.getUpdated_time().substring(10));
            holder.nameView.setText(order.getName());
            // Unlike type "0", the code is shown without parentheses.
            holder.codeView.setText(order.getDisPlayCode());
            holder.sideView.setText(order.getBs_desc());
            holder.sideView.setTextColor("B".equals(order.getBs_flag()) ? theme.getTcvIncreaseColor() : theme.getTcvDecreaseColor());
            // In the compact layout the status appears only for forced orders; every other status
            // hides the view.
            if ("Force".equals(order.getOrder_status())) {
                holder.statusView.setText(order.getOrder_status_desc());
                holder.statusView.setTextColor(getResources().getColor(R.color.ev));
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            holder.execQtyView.setText(NumberFormatter.formatCompactNumber(order.getExec_qty()));
            holder.execPriceView.setText(NumberFormatter.formatCompactNumber(order.getExec_price()));
            if (order.isFuExchange()) {
                holder.execQtyView.append(getContext().getString(R.string.agn));
            }
        }

        // Both branches set the visibility, so a recycled row never keeps the icon from a previous
        // CfdOnStock order.
        if ("CfdOnStock".equals(order.getAsset_type())) {
            holder.assetIcon.setVisibility(View.VISIBLE);
        } else {
            holder.assetIcon.setVisibility(View.GONE);
        }

        // The check column shows only when the adapter is selectable and the base class reports
        // select type 1 for this position. Otherwise the column is GONE, and the icon is INVISIBLE
        // while selectable or GONE when not.
        if (selectable) {
            if (getItemViewSelectType(position) == 1) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkLayout.setVisibility(View.VISIBLE);
            } else {
                holder.checkLayout.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.checkLayout.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
        }

        // The three listeners are rebound on every bind because each one captures this call's
        // position.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(position);
                }
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(position);
                }
            }
        });

        return convertView;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the position the row was bound with, not one re-read when the click
     * happens.
     */
    public interface OnOrderActionListener {

        void onItemClick(int position);

        void onCancel(int position);

        void onDetail(int position);
    }


    /**
     * Fields whose views are absent from the inflated layout stay null.
     */
    public static class OrderViewHolder {
        public LinearLayout rootLayout;
        public TextView dateView;
        public TextView timeView;
        public TextView nameView;
        public TextView codeView;
        public ImageView assetIcon;
        public TextView sideView;
        public TextView statusView;
        public TextView qtyView;
        public TextView execQtyView;
        public TextView priceView;
        public TextView execPriceView;
        public TextView rejectView;
        public View detailView;
        public View cancelView;

        public ImageView checkIcon;
        public LinearLayout checkLayout;
    }
}
