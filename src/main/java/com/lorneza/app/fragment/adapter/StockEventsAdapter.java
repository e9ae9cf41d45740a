/*
 * Fills a list of stock events, one row each. Each row has an icon whose image shows whether the
 * event is already saved in the application session, a title shaped by the event type, and a count
 * when the event carries more than one data entry. Taps go to one OnEventClickListener: the icon
 * reports onClick, and the title or count reports onDetail, each with the row position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockEventsAdapter extends BaseAdapter<StockDetail.MessageWarning> {
    /**
     * Prefix of the session key built in isWarningSaved; it is set once by the constructor.
     */
    public String pageKey;
    /**
     * This may stay null; every click handler checks it before calling.
     */
    public OnEventClickListener listener;

    public StockEventsAdapter(Context context, String pageKey) {
        super(context);
        this.pageKey = pageKey;
    }

    public void setListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
        // when no view is passed in; otherwise the cached holder is reused. Because of this, every
        // field below must be set again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qw, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.b73);
            holder.countView = (TextView) convertView.findViewById(R.id.oy);
            holder.iconView = (ImageView) convertView.findViewById(R.id.b72);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockDetail.MessageWarning item = getItem(position);

        // Each branch resolves one theme attribute to a drawable resource id; which one is shown
        // depends only on the saved state.
        if (isWarningSaved(item)) {
            holder.iconView.setImageResource(getAttrTypedValue(R.attr.py).resourceId);
        } else {
            holder.iconView.setImageResource(getAttrTypedValue(R.attr.pz).resourceId);
        }
        String type = item.getType();
        String title = item.getTitle();

        // For "both_trade", the text before the title's first "$" becomes the prefix and is
        // formatted with the related stock's symbol. For example, title "AB$CD" with symbol "X"
        // passes "AB" and "X" to the string resource, and the result is parsed as HTML.
        if (TextUtils.equals(type, "both_trade") && item.getRelation_stock() != null) {
            String prefix = title.substring(0, title.indexOf("$"));
            String symbol = item.getRelation_stock().getSymbol();
            holder.titleView.setText(Html.fromHtml(getResources().getString(R.string.aoz, prefix, symbol)));
        } else if (TextUtils.equals(type, "countdown") && item.getRelation_stock() != null) {
            // The title is split only at "$$$", so a "-" inside a part stays in that part;
            // "A$$$B" gives start A and end B. With fewer than two parts, including a title
            // without "$$$", the plain title is shown.
            String[] split = title.split("\\$\\$\\$");
            if (split.length >= 2) {
                String start = split[0];
                String end = split[1];
                holder.titleView.setText(Html.fromHtml(getResources().getString(R.string.ap4, start, end)));
            } else {
                holder.titleView.setText(title);
            }
        } else {
            holder.titleView.setText(title);
        }
        // Only "event" rows show the icon; every other type, including unknown ones, hides it. A
        // hidden icon cannot be tapped, so onClick is reachable only from event rows.
        if (TextUtils.equals(type, "event")) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(type, "trade_right")) {
            holder.iconView.setVisibility(View.GONE);
        } else if (TextUtils.equals(type, "both_trade")) {
            holder.iconView.setVisibility(View.GONE);
        } else if (TextUtils.equals(type, "countdown")) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // A list with one entry or none shows no count; a list of three entries formats the count
        // string with 3.
        if (item.getData_array() != null && item.getData_array().size() > 1) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(getContext().getString(R.string.aq0, item.getData_array().size()));
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDetail(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.countView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDetail(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    /**
     * The context's application object must be a ForthrightApplication, or the cast throws. For
     * page key "p", the lookup key is "p:Calendar:" followed by the title's hashCode. Titles with
     * equal hashes therefore share one saved state, and the same title under another page key is
     * tracked separately.
     */
    public final boolean isWarningSaved(StockDetail.MessageWarning item) {
        return ((ForthrightApplication) getContext().getApplicationContext()).getSession()
                .containsKey(pageKey + ":Calendar:" + (item.getTitle().hashCode()));
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView countView;
        public ImageView iconView;
    }

    public interface OnEventClickListener {
        void onClick(int pos);
        void onDetail(int pos);
    }
}
