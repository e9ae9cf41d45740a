/*
 * Binds each Portfolio.Cash to a row showing the currency name with a suffix and the amount to two
 * decimals. The setters configure the whole adapter and take effect on the next bind. When detail
 * mode is on, the row also shows the available amount (the amount minus the held amount), the held
 * amount, and a refund button. Refund clicks go to the registered listener with the row's Cash.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CashAdapter extends BaseRecyclerAdapter<Portfolio.Cash> {
    /**
     * Text appended after every currency name.
     */
    public String mItemSuffix;
    public boolean mShowRefund;
    /**
     * Switches every row between the compact layout and the layout with available, held and refund
     * views.
     */
    public boolean mShowDetailCash;
    public TradeAvailCashView.CashReFundListener mCashReFundListener;

    public CashAdapter(Context context, List<Portfolio.Cash> list) {
        super(context, list);
    }

    public void setItemSuffix(String itemSuffix) {
        mItemSuffix = itemSuffix;
    }

    public void setOnCashReFundListener(TradeAvailCashView.CashReFundListener listener) {
        mCashReFundListener = listener;
    }

    public void setShowCashDetail(boolean showCashDetail) {
        mShowDetailCash = showCashDetail;
    }

    public void setShowRefund(boolean showRefund) {
        mShowRefund = showRefund;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Portfolio.Cash cash = getItem(position);
        String amt = cash.getAmt();
        String ccyName = cash.getCcy_name();
        StringBuilder cashName = new StringBuilder(ccyName).append(mItemSuffix);
        holder.getTextView(R.id.bb9).setText(cashName);
        holder.getTextView(R.id.bb_).setText(NumberFormatter.formatStringFixed(amt, 2));
        TextView totalKeyTv = holder.getTextView(R.id.bah);
        TextView totalValueTv = holder.getTextView(R.id.bai);
        TextView lockKeyTv = holder.getTextView(R.id.bhs);
        TextView lockValueTv = holder.getTextView(R.id.bht);
        TextView refundTv = holder.getTextView(R.id.bnj);
        if (mShowDetailCash) {
            // With no held amount, the default comes from a string resource; it is parsed as a
            // double below, so it must be numeric.
            String lockAmt = getContext().getString(R.string.c2u);
            if (!TextUtils.isEmpty(cash.getHold_amt())) {
                lockAmt = cash.getHold_amt();
            }
            // Example: amt "1000" and hold "250" give 750.0, shown as "750.00".
            double available = Double.parseDouble(amt) - Double.parseDouble(lockAmt);
            totalKeyTv.setText(getContext().getString(R.string.a1_, ccyName));
            totalValueTv.setText(NumberFormatter.formatStringFixed(String.valueOf(available), 2));
            lockKeyTv.setText(getContext().getString(R.string.a1b, ccyName));
            lockValueTv.setText(NumberFormatter.formatStringFixed(lockAmt, 2));
            totalKeyTv.setVisibility(View.VISIBLE);
            totalValueTv.setVisibility(View.VISIBLE);
            lockKeyTv.setVisibility(View.VISIBLE);
            lockValueTv.setVisibility(View.VISIBLE);
            // Despite its name, this flag is true when the currency is not CNY.
            boolean cnyCurrency = !"CNY".equalsIgnoreCase(cash.getCcy());
            boolean negative = Double.parseDouble(amt) < 0;
            // The refund button appears only for a negative non-CNY balance with refunds enabled.
            // Example: USD at "-12.5" shows it, while CNY at "-12.5" does not.
            boolean visible = negative && cnyCurrency && mShowRefund;
            refundTv.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The listener is reset on every bind and captures this row's cash, so a recycled
            // holder reports the item it currently shows.
            refundTv.setOnClickListener(v -> {
                if (mCashReFundListener != null) {
                    mCashReFundListener.onRefund(v, cash);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // Every detail view is hidden explicitly so a recycled row that last showed detail
            // mode does not keep those views.
            refundTv.setVisibility(View.GONE);
            totalKeyTv.setVisibility(View.GONE);
            totalValueTv.setVisibility(View.GONE);
            lockKeyTv.setVisibility(View.GONE);
            lockValueTv.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.q7);
    }
}
