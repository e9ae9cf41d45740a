/*
 * Binds each IpoInterOrder to one row layout and forwards the user's taps to the single listener
 * field. Each bind fills in the name, symbol, apply amount, deposit, fee, tips and listing date.
 * It also sets up a cancel control and its deadline text from allow_web_cancel, a status button
 * that shows only for status "1" or "2", and a selection icon. Selection state lives in the base
 * adapter, so a row tap toggles it there and redraws the icon in place. Every callback is skipped
 * while no listener is set.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoInterOrder;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

public class IPOInMyApplyingInterAdapter extends BaseRecyclerAdapter<IpoInterOrder> {

    public OnApplyingActionListener listener;

    public IPOInMyApplyingInterAdapter(Context context) {
        super(context);
    }

    /**
     * Hides biq and bn2 on every bind, then handles three cases of allow_web_cancel. "N" hides
     * bb4. "Y" shows it selected with the mo color. Any other value, null included, shows it
     * unselected with the mi color. For example, null gives a visible, unselected bb4 and a hidden
     * deadline text.
     */
    public final void bindCancelButtons(BaseViewHolder holder , IpoInterOrder order){

        holder.setVisibility(R.id.biq,View.GONE);
        holder.setVisibility(R.id.bn2,View.GONE);

        String allow_web_cancel = order.getAllow_web_cancel();
        if(TextUtils.equals(allow_web_cancel,"N")){
            holder.setVisibility(R.id.bb4,View.GONE);
        }else {
            holder.setVisibility(R.id.bb4,View.VISIBLE);
            if(TextUtils.equals("Y",allow_web_cancel)){
                holder.setSelected(R.id.bb4,true);
                holder.setTextColor(R.id.bb4,getThemeAttrColor(R.attr.mo));
            }else {
                holder.setSelected(R.id.bb4,false);
                holder.setTextColor(R.id.bb4,getThemeAttrColor(R.attr.mi));
            }
        }

        // The deadline text is always set but is visible only for "Y", so a recycled row never
        // keeps another order's deadline.
        holder.setText(R.id.bc9,getResources().getString(R.string.a7i,order.getCancel_deadline_time()));
        if(TextUtils.equals(allow_web_cancel,"Y")){
            holder.setVisibility(R.id.bc9,View.VISIBLE);
        }else {
            holder.setVisibility(R.id.bc9,View.GONE);
        }
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        Log.d("IPOInMyApplyingInterAdapter","onBindViewHolder---->>>");
        final IpoInterOrder order = getItem(position);
        holder.setText(R.id.bkc,order.getName());
        holder.setText(R.id.bbi,order.getSymbol());
        //  申请数量
        String apply_amt = order.getApply_amt();
        // The amount is fixed to 2 decimals and then wrapped by resource y; the "%1$s" format
        // returns that string unchanged.
        holder.setText(R.id.ba7,String.format("%1$s",getResources().getString(R.string.y,NumberFormatter.formatStringFixed(apply_amt,2))));
        // 保证金
        String security_deposit = order.getDeposit_paid();
        holder.setText(R.id.bmf,getResources().getString(R.string.y,NumberFormatter.formatStringFixed(security_deposit,2)));
        // 手续费
        String handling_fee = order.getHandling_fee();
        // The fee, tips and listing date are shown as raw strings with no number formatting.
        holder.setText(R.id.beg,handling_fee);
        // 提示语
        String tips = order.getTips();
        holder.setText(R.id.bpo,tips);
        // 上市日期
        String listing_date = order.getListing_date();
        holder.setText(R.id.bc5,listing_date);
        // 撤单区域
        bindCancelButtons(holder,order);

        // Checks allow_web_cancel again at click time, so a bb4 shown but not selected does
        // nothing. It reports the holder's current adapter position rather than the bound one.
        holder.setOnClickListener(R.id.bb4, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener != null && TextUtils.equals("Y",order.getAllow_web_cancel())){
                    listener.onCancelAt(holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The button is hidden unless the status is exactly "1" or "2". For example, "3" or null
        // gives INVISIBLE, which keeps the button's space in the layout, unlike GONE.
        int statusButtonVisibility = View.VISIBLE;
        String tradeStatus = order.getStatus();
        if(!TextUtils.equals("1",tradeStatus) && !TextUtils.equals("2",tradeStatus)){
            statusButtonVisibility = View.INVISIBLE;
        }else{
            statusButtonVisibility = View.VISIBLE;
        }
        //  设置隐藏
        holder.setVisibility(R.id.bob,statusButtonVisibility);
        holder.setOnClickListener(R.id.bob, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onStatusButtonClick(order);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Selection type 1 shows the selected marker and sets the vj icon to agu; the click
        // handler below uses the same mapping.
        if (getItemViewSelectType(position) == 1) {
            holder.setVisibility(R.id.a8o, View.VISIBLE);
            holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agu).resourceId);
        } else {
            holder.setVisibility(R.id.a8o, View.GONE);
            holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agt).resourceId);
        }

        // Tapping the row toggles selection in the base adapter, updates the vj icon directly
        // without a rebind, and then reports the new state. The icon and the value passed to the
        // listener both come from getItemSelected after the toggle.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int position = holder.getAdapterPosition();
                // A negative position means the holder is no longer bound to an item. The exit and
                // tracking calls are repeated here because the return skips the ones at the end.
                if (position < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                invertSelected(position);
                if (getItemSelected(position)) {
                    holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agu).resourceId);
                } else {
                    holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agt).resourceId);
                }
                if(listener != null){
                    listener.onItemSelectChanged(order,getItemSelected(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Goes through the listener field, which inherits onItemClicked, rather than the base
        // adapter's onItemClickListener.
        holder.setOnClickListener(R.id.a9_, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onItemClicked(v,holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("IPOInMyApplyingInterAdapter","onCreateViewHolder---->>>");
        // Every view type inflates the same layout j5.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j5);
    }

    public void setListener(OnApplyingActionListener listener) {
        this.listener = listener;
    }

    /**
     * Extends OnItemClickListener, so one implementation receives the item clicks as well as the
     * cancel, status and selection callbacks.
     */
    public interface OnApplyingActionListener extends OnItemClickListener {
        //  可撤销
        void onCancelAt(int position);

        void onStatusButtonClick(IpoInterOrder order);

        void onItemSelectChanged(IpoInterOrder order,boolean isSelected);
    }
}
