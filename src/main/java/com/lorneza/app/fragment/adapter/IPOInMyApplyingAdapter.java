/*
 * Binds the user's IPO subscription orders (IpoOrderNew) into cards of layout j4, showing shares
 * and lots, amounts, fees, any financing details and the listing date. Each bind picks one of two
 * footers: an order with is_ipo "1" whose attached Stock has quote status 3 or 4 shows last price
 * and change coloured by the theme, and every other order goes through bindActionButtons for the
 * cancel and modify buttons, tip text and cancel deadline. Cancel and modify taps lead either to
 * the action or to a notice URL, depending on the order's "Y" flags. A card tap calls the base
 * adapter's invertSelected, redraws the selection icon in place and reports the new state.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoOrderNew;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

public class IPOInMyApplyingAdapter extends BaseRecyclerAdapter<IpoOrderNew> {

    public interface MyApplyingActionListener extends BaseRecyclerAdapter.OnItemClickListener {
        // 撤销订单
        void onCancelOrderClicked(int position);
        void onOrderDetailClicked(IpoOrderNew orderNew);
        void onOrderSelectChanged(IpoOrderNew orderNew, boolean isSelected);
        // 撤单公告
        void onCancelNoticeClicked(String url);
        // 修改订单
        void onModifyOrderClicked(int position);
        // 修单公告
        void onModifyNoticeClicked(String url);
    }

    /**
     * Taken from the factory's default once when the adapter is built; getQuoteTextColor of the
     * rate gives the colour for both price and change.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    /**
     * Every handler null-checks it; with no listener a card tap still toggles selection, while the
     * other taps do nothing.
     */
    public MyApplyingActionListener listener;

    public IPOInMyApplyingAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
            Log.d("IPOInMyApplyingAdapter", "onBindViewHolder---->>>");
            final IpoOrderNew ion = getItem(position);
            holder.setText(R.id.bkc, ion.getName());
            holder.setText(R.id.bbi, ion.getSymbol());
            String tempValue = "";
            // Lots come from integer division: apply_qty "2600" with board_lot "500" gives 5, the
            // remainder dropped. A board lot parsing to zero shows "--" instead of dividing.
            if (NumberFormatter.isZero(NumberFormatter.parseDouble(ion.getBoard_lot()))) {
                tempValue = "--" + getResources().getString(R.string.b4i);
            } else {
                final int applyQty = NumberFormatter.parseInt(ion.getApply_qty());
                final int boardLot = NumberFormatter.parseInt(ion.getBoard_lot());
                tempValue = applyQty / boardLot + getResources().getString(R.string.b4i);
            }

            // Raw share count first, lot text in parentheses, e.g. apply_qty "2600" gives 2600股
            // followed by the 5-lot text.
            holder.setText(R.id.bmo, String.format("%s股(%s)", ion.getApply_qty(),tempValue));
            String applyAmt = ion.getApply_amt();
            holder.setText(R.id.ba7, String.format("%1$s", getResources().getString(R.string.y, NumberFormatter.formatDecimalAuto(applyAmt))));

            String loanAmt = ion.getLoan_amt();

            holder.setText(R.id.bmf, getResources().getString(R.string.y, NumberFormatter.formatDecimalAuto(ion.getPrincipal_amt())));
            // Exactly "0" for voucher_id shows the fee alone; any other id, null included, uses b2
            // with fee and voucher amount.
            if (TextUtils.equals(ion.getVoucher_id(), "0")) {
                holder.setText(R.id.beg, getResources().getString(R.string.y, ion.getHandling_fee()));
            } else {
                holder.setText(R.id.beg, getResources().getString(R.string.b2, ion.getHandling_fee(), ion.getVoucher_amount()));
            }

            // apply_mode "3" is checked first, so such an order never shows the financing block
            // even with a positive loan_amt; otherwise a loan above 0 fills leverage, rate, days
            // and interest, and anything else hides the block.
            if (TextUtils.equals(ion.getApply_mode(), "3")) {
                holder.setText(R.id.bja, R.string.co);
                holder.setVisibility(R.id.a8u, View.GONE);
            } else if (NumberFormatter.parseDouble(loanAmt) > 0) {
                holder.setVisibility(R.id.a8u, View.VISIBLE);
                holder.setText(R.id.bja, R.string.cl);
                holder.setText(R.id.bep, getContext().getString(R.string.y,
                        NumberFormatter.formatDecimalAuto(loanAmt)));
                holder.setText(R.id.bis, ion.getLeverage() + "倍");
                // Interest rate to two decimals; interest_day goes through formatCountShort with
                // the n string appended.
                holder.setText(R.id.bes, NumberFormatter.formatStringValue(ion.getInterest_rate(), 2));
                holder.setText(R.id.bie, NumberFormatter.formatCountShort(ion.getInterest_day())
                        + getResources().getString(R.string.n));
                holder.setText(R.id.bid, getContext().getString(R.string.y, ion.getInterest()));
            } else {
                holder.setVisibility(R.id.a8u, View.GONE);
                holder.setText(R.id.bja, R.string.cj);
            }

            holder.setText(R.id.bpo, ion.getTips());
            holder.setText(R.id.bc5, ion.getTrue_listing_date());
            Stock stock = ion.getStock();
            // Quote status 3 or 4 on an IPO order shows the live price and change in place of the
            // action buttons. The cancel and modify buttons and deadline are hidden first, because
            // this branch never shows them again.
            if (stock != null) {
                int status = stock.getQuoteStatus();
                holder.setVisibility(R.id.bb4, View.GONE);
                holder.setVisibility(R.id.bjw, View.GONE);
                holder.setVisibility(R.id.bc9, View.GONE);
                // Both conditions are needed; a stock with another status, or an order whose
                // is_ipo is not "1", falls through to bindActionButtons, which brings back the
                // buttons hidden just above.
                if (TextUtils.equals("1", ion.getIs_ipo())
                        && (status == 3 || status == 4)) {
                    // Status 3 shows bua and status 4 shows btt, never both; biq and bn2 carry
                    // price and change while the tip row bkj is hidden.
                    holder.setVisibility(R.id.bua, status == 3 ? View.VISIBLE : View.GONE);
                    holder.setVisibility(R.id.btt, status == 4 ? View.VISIBLE : View.GONE);
                    holder.setVisibility(R.id.biq, View.VISIBLE);
                    holder.setVisibility(R.id.bn2, View.VISIBLE);

                    holder.setVisibility(R.id.bkj, View.GONE);
                    NumberFormatter.parseDouble(Double.valueOf(stock.getPreClosePrice()));
                    // Last price grouped with 3 decimals and rate as a signed percent with 2, both
                    // coloured from the same rate.
                    holder.setText(R.id.biq, NumberFormatter.formatGrouped(stock.getLastPrice(),3));
                    holder.setText(R.id.bn2, NumberFormatter.formatSignedPercent(stock.getRate(), 2));

                    holder.setTextColor(R.id.biq, theme.getQuoteTextColor(stock.getRate()));
                    holder.setTextColor(R.id.bn2, theme.getQuoteTextColor(stock.getRate()));
                } else {
                    bindActionButtons(holder, ion);
                }
            } else {
                bindActionButtons(holder, ion);
            }

            // Handlers are set whichever footer was chosen; when the quote footer hid bjw and bb4
            // with GONE they cannot be tapped.
            holder.setOnClickListener(R.id.bjw, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 点击修改
                    if (listener != null) {
                        // The button shows for any allow_modify other than "N", but only "Y" opens
                        // the modify flow by current position; other visible values send the
                        // modify notice URL instead.
                        if (TextUtils.equals("Y", ion.getAllow_modify())) {
                            listener.onModifyOrderClicked(holder.getAdapterPosition());
                        } else {
                            listener.onModifyNoticeClicked(ion.getModify_notice());
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.setOnClickListener(R.id.bb4, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 点击取消
                    if (listener != null) {
                        // Same split for cancel: allow_web_cancel "Y" cancels by current adapter
                        // position, and any other value that left the button visible opens the
                        // cancel notice.
                        if (TextUtils.equals("Y", ion.getAllow_web_cancel())) {
                            listener.onCancelOrderClicked(holder.getAdapterPosition());
                        } else {
                            listener.onCancelNoticeClicked(ion.getCancel_notice());
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 点击查看订单详情
            int visibility = (TextUtils.equals("1", ion.getStatus()) || TextUtils.equals("2", ion.getStatus()))
                    ? View.VISIBLE : View.INVISIBLE;
            // Status "1" or "2" shows the detail entry; other statuses make it INVISIBLE, so the
            // layout keeps its space and the entry takes no taps.
            holder.setVisibility(R.id.bob, visibility);
            holder.setOnClickListener(R.id.bob, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onOrderDetailClicked(ion);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Select type 1 from the base adapter shows a8o and the agu icon; any other value
            // hides a8o and uses agt.
            if (getItemViewSelectType(position) == 1) {
                holder.setVisibility(R.id.a8o, View.VISIBLE);
                holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agu).resourceId);
            } else {
                holder.setVisibility(R.id.a8o, View.GONE);
                holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agt).resourceId);
            }

            // 这个item全都绑定
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) when the holder has
                    // no current position; the early return still calls the exit and tracking
                    // hooks so the instrumentation bracket is closed.
                    if (position < 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // invertSelected runs before getItemSelected, so the icon and the listener
                    // both see the state after the flip.
                    invertSelected(position);
                    // The icon mapping here matches the bind above (agu when selected), so after a
                    // click the icon agrees with what the next rebind shows.
                    if (getItemSelected(position)) {
                        holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agu).resourceId);
                    } else {
                        holder.setImageResource(R.id.vj, getAttrTypedValue(R.attr.agt).resourceId);
                    }
                    if (listener != null) {
                        listener.onOrderSelectChanged(ion, getItemSelected(position));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.setOnClickListener(R.id.a9_, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClicked(v, holder.getAdapterPosition());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("IPOInMyApplyingAdapter", "onCreateViewHolder---->>>");
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j4);
    }

    /**
     * Clears the quote views the other footer shows, then lays out tip, cancel, modify and
     * deadline from the order's flags; the deadline checks below read the visibility and selected
     * state written earlier in this method.
     */
    public final void bindActionButtons(BaseViewHolder holder, IpoOrderNew ion) {
        holder.setVisibility(R.id.biq, View.GONE);
        holder.setVisibility(R.id.bn2, View.GONE);

        holder.setVisibility(R.id.bua, View.GONE);
        holder.setVisibility(R.id.btt, View.GONE);

        String btnTips = ion.getBtn_tips();
        if (TextUtils.isEmpty(btnTips)) {
            holder.setVisibility(R.id.bkj, View.GONE);
        } else {
            holder.setText(R.id.bkj, btnTips);
            holder.setVisibility(R.id.bkj, View.VISIBLE);
        }

        String allowWebCancel = ion.getAllow_web_cancel();
        // allow_web_cancel "N" removes the button, "Y" shows it selected in mo colour and any
        // other value shows it unselected in mi colour; allow_modify below follows the same
        // three-way rule for bjw.
        if (TextUtils.equals(allowWebCancel, "N")) {
            holder.setVisibility(R.id.bb4, View.GONE);
        } else {
            holder.setVisibility(R.id.bb4, View.VISIBLE);
            if (TextUtils.equals("Y", allowWebCancel)) {
                holder.setSelected(R.id.bb4, true);
                holder.setTextColor(R.id.bb4, getThemeAttrColor(R.attr.mo));
            } else {
                holder.setSelected(R.id.bb4, false);
                holder.setTextColor(R.id.bb4, getThemeAttrColor(R.attr.mi));
            }
        }
        String allowModify = ion.getAllow_modify();
        if (TextUtils.equals(allowModify, "N")) {
            holder.setVisibility(R.id.bjw, View.GONE);
        } else {
            holder.setVisibility(R.id.bjw, View.VISIBLE);
            if (TextUtils.equals("Y", allowModify)) {
                holder.setSelected(R.id.bjw, true);
                holder.setTextColor(R.id.bjw, getThemeAttrColor(R.attr.mo));
            } else {
                holder.setSelected(R.id.bjw, false);
                holder.setTextColor(R.id.bjw, getThemeAttrColor(R.attr.mi));
            }
        }

        if (TextUtils.isEmpty(ion.getCancel_deadline_time())) {
            holder.setVisibility(R.id.bc9, View.GONE);
        } else {
            // The text depends only on bjw's own visibility as set above, so a row not yet
            // attached picks the same text as an attached one.
            if (holder.getView(R.id.bjw).getVisibility() == View.VISIBLE) {
                holder.setText(R.id.bc9, getResources().getString(R.string.a7h,ion.getCancel_deadline_time()));
            } else {
                holder.setText(R.id.bc9, getResources().getString(R.string.a7i,ion.getCancel_deadline_time()));
            }

            // The deadline shows when either flag is "Y", e.g. allow_web_cancel "N" with
            // allow_modify "Y".
            if (TextUtils.equals(allowWebCancel,"Y") || TextUtils.equals(allowModify,"Y")) {
                holder.setVisibility(R.id.bc9, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.bc9, View.GONE);
            }
        }

        // This check can override the one above: with allow_modify "Y" and allow_web_cancel "P",
        // bb4 was set unselected, so a non-empty deadline is hidden again.
        if (!holder.getView(R.id.bb4).isSelected()) {
            holder.setVisibility(R.id.bc9, View.GONE);
        }
    }

    public void setListener(MyApplyingActionListener listener) {
        this.listener = listener;
    }
}
