/*
 * Fills ListView rows with each device's name, agent name and last login time, and styles the
 * first row differently when it is the current device. Taps on the row and on the check button go
 * to one OnDeviceActionListener as separate callbacks. Whether the check button shows and whether
 * the row can swipe both depend on the base adapter's isSelectedMode and on the current-device
 * test.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.dlb.app.R;
import com.lorneza.app.model.trade.Device;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradeDeviceAdapter extends BaseAdapter<Device> {
    /**
     * Read when a tap happens; while it is null, taps only reach the tracking hooks.
     */
    public OnDeviceActionListener listener;

    public TradeDeviceAdapter(Context context) {
        super(context);
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The helper gets convertView and parent, and getView returns the holder's view at the
        // end.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.qr);
        Device device = getItem(position);
        holder.setText(R.id.aji, device.getDeviceName());
        holder.setText(R.id.ajf, device.getAgentName());
        holder.setText(R.id.ajh, device.getLastLoginTime());
        // A row counts as the current device only at position 0 and only when its last login time
        // equals the bin string; the same text at position 1 gives an ordinary row. The check
        // button shows only in selection mode, swiping works only outside it, and the
        // current-device row gets neither.
        boolean isCurrentDevice = position == 0 && TextUtils.equals(getResources().getString(R.string.bin),
                device.getLastLoginTime());
        //勾选按钮
        holder.setVisibility(R.id.ajd, isSelectedMode() && !isCurrentDevice ? View.VISIBLE : View.GONE);
        ((SwipeLayout) holder.getView(R.id.ajg)).setSwipeEnabled(!isSelectedMode() && !isCurrentDevice);
        //当前设备
        holder.setVisibility(R.id.aje, isCurrentDevice ? View.VISIBLE : View.GONE);
        // The current device uses the mk theme color for both name and agent and hides its login
        // time; other rows use ms and mi.
        holder.setTextColor(R.id.aji, getThemeAttrColor(isCurrentDevice ? R.attr.mk : R.attr.ms));
        holder.setTextColor(R.id.ajf, getThemeAttrColor(isCurrentDevice ? R.attr.mk : R.attr.mi));
        holder.setVisibility(R.id.ajh, isCurrentDevice ? View.GONE : View.VISIBLE);
        //Item点击
        holder.setOnClickListener(R.id.ajc, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Taps on ajc call onItemClick and taps on ajd call onCheckClick, each with
                    // the position captured in this getView call.
                    listener.onItemClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.ajd, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCheckClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return holder.getConvertView();
    }


    public interface OnDeviceActionListener {
        void onItemClick(View v, int position);

        void onCheckClick(View v, int position);
    }
}
