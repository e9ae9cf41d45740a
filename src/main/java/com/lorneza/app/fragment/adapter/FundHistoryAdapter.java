/*
 * Binds fund history records into a list with sticky month headers. getHeaderId groups rows by the
 * first seven characters of each record's create_time, and getHeaderView prints part of that
 * prefix as the header text. getView fills each row with title, time, a status label, a signed
 * amount and two buttons. The buttons do no work themselves: they pass the bound record to the
 * OnActionListener set through setListener. The base adapter's selection state decides whether the
 * cancel area is shown.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundHistory;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 资金流水列表适配器
 */
public class FundHistoryAdapter extends BaseAdapter<FundHistory> implements StickyListHeadersAdapter {

    public FundHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public long getHeaderId(int position) {
        // create_time must have at least seven characters, otherwise substring throws. Rows whose
        // first seven characters are equal get the same hash and so the same header id.
        String createTime = getItem(position).getCreate_time();
        String month = createTime.substring(0, 7);
        return month.hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rd, parent, false);
            holder.monthText = (TextView) convertView.findViewById(R.id.ak1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String createTime = getItem(position).getCreate_time();
        // When create_time starts with the current year, the first five characters are dropped and
        // only characters 5 and 6 are shown. Otherwise all seven are kept, so other years stay
        // visible in the header.
        int index = createTime.startsWith(TimeUtils.getCurrentYear()) ? 5 : 0;
        String month = createTime.substring(index, 7);
        holder.monthText.setText(month + getResources().getString(R.string.bko));

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Views are looked up once when a row is inflated and kept in the tag, so a recycled row
        // reuses its holder.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r9, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.ajy);
            holder.createTime = (TextView) convertView.findViewById(R.id.ajx);
            holder.money = (TextView) convertView.findViewById(R.id.ajv);
            holder.status = (TextView) convertView.findViewById(R.id.ajw);
            holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.a8o);
            holder.detailButton = (TextView) convertView.findViewById(R.id.bd3);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.bb4);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final FundHistory item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.createTime.setText(item.getCreate_time());
        // The status label is chosen as follows. "Y" with type "1" gets one label, and "Y" with
        // any other type depends on whether bank_info is present. "N" and "REJ" each have their
        // own label. Any other value, including null, falls to a default label.
        if ("Y".equals(item.getStatus())) {
            if (TextUtils.equals("1", item.getType())) {
                holder.status.setText(R.string.bls);
            } else {
                if (item.getBank_info() != null) {
                    holder.status.setText(R.string.blu);
                } else {
                    holder.status.setText(R.string.blv);
                }
            }
        } else {
            if ("N".equals(item.getStatus())) {
                holder.status.setText(R.string.blt);
            } else if ("REJ".equals(item.getStatus())) {
                holder.status.setText(R.string.bly);
            } else {
                holder.status.setText(R.string.aek);
            }
        }
        // The cancel button is enabled only when enable_cancel is exactly 1; whether it is visible
        // is decided separately below.
        holder.cancelButton.setEnabled(item.getEnable_cancel() == 1);
        // The amount string is parsed and printed with sign, grouping and two decimals, followed
        // by the currency code. Positive amounts take one theme color; zero and negative amounts
        // take the other.
        double money = NumberFormatter.parseDouble(item.getMoney());
        holder.money.setText(String.format("%s %s", NumberFormatter.formatSignedGrouped(money, 2), item.getCcy()));
        if (money > 0) {
            holder.money.setTextColor(getThemeAttrColor(R.attr.mj));
        } else {
            holder.money.setTextColor(getThemeAttrColor(R.attr.mo));
        }
        // The cancel area appears only for a selected row whose show_cancel_btn is 1. The GONE
        // branch is needed because a recycled view may still show the area from a previous row.
        if (getItemSelected(position) && item.getShow_cancel_btn() == 1) {
            holder.cancelLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cancelLayout.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so they capture this bind's item and position
        // rather than those of the row the recycled view showed before. With a null listener, only
        // the tracking calls run.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemDetail(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemCancel(item, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public static class ItemHolder {

        public TextView title;
        public TextView createTime;
        public TextView money;
        public TextView status;
        public LinearLayout cancelLayout;
        public TextView detailButton;
        public TextView cancelButton;

        private ItemHolder() {}
    }

    public static class HeaderHolder {

        public TextView monthText;

        private HeaderHolder() {}
    }

    public OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemCancel also receives the position the row was bound at.
     */
    public interface OnActionListener {

        void onItemDetail(FundHistory item);

        void onItemCancel(FundHistory item, int position);
    }
}
