/*
 * Shows a list of IPO subscription quantity tiers in a dialog anchored to the bottom of the
 * screen, lets the user highlight one row, and reports that row's index to a listener when the
 * user confirms. newInstance packs the tiers and settings into arguments, and onCreate unpacks
 * them into fields and copies the display settings into a QuantityAdapter. onActivityCreated then
 * binds the views, fills the list and applies the starting selection, in that order. In cash mode
 * any highlighted row is reported. In margin mode, the loan for a row is computed from
 * maxMarginRatio and the row's amount, and the listener fires only if that loan lies within the
 * min and max loan limits; the adapter uses the same test to flag rows outside those limits. The
 * confirm button closes the dialog in both modes.
 */
package com.lorneza.app.fragment.ipo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoInfo;
import com.lorneza.app.view.listview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * IPO认购数量选
 */
public class IPOSelectQuantityFragment extends BaseDialogFragment {
    /**
     * Receives the row index on confirm; if it is left null, confirming only closes the dialog.
     */
    public ItemSelectedListener itemSelectedListener;
    /**
     * Holds the quantity tiers shown in the list. onCreate replaces it with the list from the
     * arguments, and initData reads it to bound the scroll position.
     */
    public List<IpoInfo.QtyListBean> qtyList = new ArrayList<>();
    /**
     * Built in onCreate, so it exists before the views are bound; the confirm handler reads the
     * selected row's amount from it.
     */
    public QuantityAdapter adapter;
    /**
     * Found in findViews and given the adapter in initViews.
     */
    public ListView listView;
    /**
     * Position of the highlighted row. It starts from the arguments and is then updated by each
     * row click; the confirm handler reports this value.
     */
    public int selectedIndex;
    //位置不小于此值时显示提示
    public int thresholdIndex;
    /**
     * Lot size as a numeric string; a zero value makes each row show "--" for its lot count.
     */
    public String lot;
    /**
     * True selects cash mode, where any highlighted row is accepted; false selects margin mode,
     * which applies the loan limits.
     */
    public boolean tradeStyleCash;
    /**
     * The loan limits and the margin ratio are kept as strings and parsed on each use. They are
     * also copied to the adapter, so the list flags and the confirm check work from the same
     * numbers.
     */
    public String minLoan;
    public String maxLoan;
    public String maxMarginRatio;

    /**
     * index is the initially selected row; thresholdIndex is the row position from which the hint is
     * shown. The loan values and maxMarginRatio are numeric strings, and -1 for a loan means no
     * limit.
     */
    public static IPOSelectQuantityFragment newInstance(@NonNull ArrayList<IpoInfo.QtyListBean> qtyList, String exchange, int index, int thresholdIndex, String lot, boolean tradeStyleCash, String minLoan, String maximumLoan, String maxMarginRatio) {
        Bundle bundle = new Bundle();
        // Each key is prefixed with the simple class name. onCreate must read with the identical
        // keys, so any key change here must be matched there.
        bundle.putParcelableArrayList(IPOSelectQuantityFragment.class.getSimpleName() + "_QtyListBean", qtyList);
        bundle.putString(IPOSelectQuantityFragment.class.getSimpleName() + "_Exchange", exchange);
        bundle.putInt(IPOSelectQuantityFragment.class.getSimpleName() + "_index", index);
        // The threshold index is stored under the "_index_1" key, not under a name of its own.
        bundle.putInt(IPOSelectQuantityFragment.class.getSimpleName() + "_index_1", thresholdIndex);
        bundle.putString(IPOSelectQuantityFragment.class.getSimpleName() + "_lot", lot);
        bundle.putBoolean(IPOSelectQuantityFragment.class.getSimpleName() + "_tradeStyleCash", tradeStyleCash);
        bundle.putString(IPOSelectQuantityFragment.class.getSimpleName() + "_min_loan", minLoan);
        bundle.putString(IPOSelectQuantityFragment.class.getSimpleName() + "_max_loan", maximumLoan);
        bundle.putString(IPOSelectQuantityFragment.class.getSimpleName() + "_max_margin_ratio", maxMarginRatio);
        IPOSelectQuantityFragment fragment = new IPOSelectQuantityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before the user confirms, because the listener is read only when the confirm
     * button is tapped.
     */
    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Alias that routes to setItemSelectedListener, so both setters fill the same field.
     */
    public void setListener(ItemSelectedListener itemSelectedListener) {
        setItemSelectedListener(itemSelectedListener);
    }

    /** The trade page's name for ItemSelectedListener. */
    public interface OnItemSelectedListener extends ItemSelectedListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This default is used only when the fragment has no arguments. With arguments, a missing
        // exchange key leaves this null, which the adapter treats as not matching this value.
        String exchange = "HKEX";
        if (getArguments() != null) {
            // Replaces the empty default list with the tiers stored by newInstance.
            qtyList = getArguments().getParcelableArrayList(IPOSelectQuantityFragment.class.getSimpleName() + "_QtyListBean");
            exchange = getArguments().getString(IPOSelectQuantityFragment.class.getSimpleName() + "_Exchange");
            // With no stored index the first row is selected; with no threshold the hint starts
            // from position 1, the second row.
            selectedIndex = getArguments().getInt(IPOSelectQuantityFragment.class.getSimpleName() + "_index", 0);
            thresholdIndex = getArguments().getInt(IPOSelectQuantityFragment.class.getSimpleName() + "_index_1", 1);
            lot = getArguments().getString(IPOSelectQuantityFragment.class.getSimpleName() + "_lot");
            tradeStyleCash = getArguments().getBoolean(IPOSelectQuantityFragment.class.getSimpleName() + "_tradeStyleCash");
            minLoan = getArguments().getString(IPOSelectQuantityFragment.class.getSimpleName() + "_min_loan");
            maxLoan = getArguments().getString(IPOSelectQuantityFragment.class.getSimpleName() + "_max_loan");
                maxMarginRatio = getArguments().getString(IPOSelectQuantityFragment.class.getSimpleName() + "_max_margin_ratio");
        }
        // The adapter is built here, before any view exists, and gets copies of the settings so
        // getView can work without reaching back into the fragment.
        adapter = new QuantityAdapter(getContext(), thresholdIndex);
        adapter.exchange = exchange;
        adapter.lot = lot;
        adapter.cashStyle = tradeStyleCash;
        adapter.minLoan = minLoan;
        adapter.maxLoan = maxLoan;
        adapter.maxMarginRatio = maxMarginRatio;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: findViews sets listView, initViews fills the adapter and attaches it,
        // and only then can initData mark and scroll to the selection.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The title feature is removed here, before the inflated view becomes the dialog's
        // content, because Android accepts window features only before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // A transparent window background plus zero decor padding lets the layout's own background
        // reach the screen edges.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //去掉系统底部padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom at full screen width, sized to the height of its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return inflater.inflate(R.layout.dr, container, false);
    }

    @Override
    public void findViews(View view) {
        // Tapping this view closes the dialog only when the base class's isEnable() returns true;
        // no listener is called.
        view.findViewById(R.id.gd).setOnClickListener(v -> {
            if (isEnable()) {
                dismiss();
            }
        });
        // Confirm handler: reports the selected row if it is allowed, then always dismisses. A row
        // rejected by the loan limits therefore closes the dialog without any callback.
        view.findViewById(R.id.iu).setOnClickListener(v -> {
            // A negative selectedIndex skips the callback, as does a missing listener.
            if (itemSelectedListener != null && selectedIndex >= 0) {
                IpoInfo.QtyListBean bean = adapter.getItem(selectedIndex);
                // Cash mode reports the row without any loan check.
                if (tradeStyleCash) {
                    itemSelectedListener.onItemSelected(selectedIndex);
                } else {
                    /**
                     * 融资比例 = maxMarginRatio / 100
                     * 融资额 = 融资比例 * 该档金额
                     *
                     *    minLoan、maxLoan 为 -1 时表示不限制；
                     *    融资额满足 minLoan ≤ 融资额 ≤ maxLoan 时才回调选中
                     */
                    double ratio = NumberFormatter.parseDouble(maxMarginRatio) / 100d;
                    // Example: maxMarginRatio "60" and a row amount of "25000" give a ratio of 0.6
                    // and a loan of 15000.
                    double amount = ratio * NumberFormatter.parseDouble(bean.getAmount());
                    // A bound equal to -1 drops that side of the check. Both bounds are inclusive,
                    // matching the adapter, which flags only loans strictly below minLoan or
                    // strictly above maxLoan.
                    if (NumberFormatter.parseDouble(minLoan) == -1 && NumberFormatter.parseDouble(maxLoan) == -1) {
                        itemSelectedListener.onItemSelected(selectedIndex);
                    } else if (NumberFormatter.parseDouble(minLoan) != -1 && NumberFormatter.parseDouble(maxLoan) == -1) {
                        if (amount >= NumberFormatter.parseDouble(minLoan)) {
                            itemSelectedListener.onItemSelected(selectedIndex);
                        }
                    } else if (NumberFormatter.parseDouble(minLoan) == -1 && NumberFormatter.parseDouble(maxLoan) != -1) {
                        if (amount <= NumberFormatter.parseDouble(maxLoan)) {
                            itemSelectedListener.onItemSelected(selectedIndex);
                        }
                    } else {
                        // Both bounds set: with minLoan 10000 and maxLoan 20000, the 15000 loan
                        // from the example above is reported, while a 25000 loan is not.
                        if (amount >= NumberFormatter.parseDouble(minLoan) && amount <= NumberFormatter.parseDouble(maxLoan)) {
                            itemSelectedListener.onItemSelected(selectedIndex);
                        }
                    }
                }
            }
            dismiss();
        });
        // Found last so that initViews, which runs next, can attach the adapter to it.
        listView = view.findViewById(R.id.aia);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Fills the adapter with the tiers before the list is bound to it, so the first layout
        // already has every row.
        adapter.clearAddAll(qtyList);
        listView.setAdapter(adapter);
        // Turns on single-selection tracking in the base adapter, which getView reads through
        // getItemSelected.
        adapter.setSelectedMode(true);
        // A row tap only moves the highlight and records the index; reporting waits for the
        // confirm button.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            adapter.singleSelected(selectedIndex);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Highlights the starting row passed in the arguments.
        adapter.singleSelected(selectedIndex);
        // Position 0 is already at the top, and an index outside the list is not scrolled to.
        if (selectedIndex > 0 && selectedIndex < qtyList.size()) {
            listView.smoothScrollToPosition(selectedIndex);
        }
    }

    /**
     * Caches a row's three text views in the row's tag, so a reused row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView quantityText, amountText, hintText;

        private ViewHolder() {}
    }

    /**
     * Renders one quantity tier per row and, in margin mode, flags rows whose loan falls outside
     * the limits. The fragment sets the public settings below before the list is shown.
     */
    public static class QuantityAdapter extends BaseAdapter<IpoInfo.QtyListBean> {
        /**
         * Row position from which the standard hint becomes visible on rows not flagged for a loan
         * limit.
         */
        public int thresholdIndex;
        public String exchange;
        public String lot;
        public boolean cashStyle;
        public String minLoan;
            public String maxLoan;
        public String maxMarginRatio;

        public QuantityAdapter(Context context, int thresholdIndex) {
            super(context);
            this.thresholdIndex = thresholdIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the list has none to reuse; otherwise the holder
            // stored in the tag is used.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jh, parent, false);
                holder = new ViewHolder();
                holder.quantityText = (TextView) convertView.findViewById(R.id.bbr);
                holder.amountText = (TextView) convertView.findViewById(R.id.ba7);
                holder.hintText = (TextView) convertView.findViewById(R.id.bhq);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IpoInfo.QtyListBean bean = getItem(position);
            // The share count is shown with no decimals and the amount with two.
            String street = NumberFormatter.formatStringFixed(bean.getQty(), 0);
            String price = NumberFormatter.formatStringFixed(bean.getAmount(), 2);
            // The suffix appended to the amount depends on whether exchange equals the literal
            // default; any other value, including null, picks the second string.
            String extra = TextUtils.equals(exchange, "HKEX") ? getResources().getString(R.string.bj9) : getResources().getString(R.string.bja);
            //手数
            String hands = (NumberFormatter.isZero(NumberFormatter.parseDouble(lot)) ? "--" : "" + NumberFormatter.parseInt(bean.getQty()) / NumberFormatter.parseInt(lot));
            // Builds text such as "4手(2000…)": the lot count, then the share count followed by a
            // unit string.
            String quantity = String.format("%s手(%s)", hands, street + getResources().getString(R.string.b4h));
            String amount = String.format("%s%s", price, extra);
            holder.quantityText.setText(quantity);
            holder.amountText.setText(amount);

            //小图标
            holder.quantityText.setCompoundDrawablePadding(15);
            // Cash mode never applies loan limits. The group value only picks the row icon, and
            // the hint's visibility follows thresholdIndex.
            if (cashStyle) {
                if (TextUtils.equals("0", bean.getGroup())) {
                    holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ix, 0, 0, 0);
                } else {
                    holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iz, 0, 0, 0);
                }
                holder.hintText.setText(getResources().getString(R.string.bk));
                holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
            } else {
                /*融资比例 = maxMarginRatio / 100
                 * 融资额 = 融资比例 * 该档金额
                 *
                 *    minLoan、maxLoan 为 -1 时表示不限制；
                 *    融资额低于 minLoan 或高于 maxLoan 时，以提示样式显示并给出对应提示
                 */
                double ratio = NumberFormatter.parseDouble(maxMarginRatio) / 100d;
                // Uses the same loan formula as the confirm handler, so a row flagged here is a
                // row the confirm button will not report. Example: a ratio of "50" and an amount
                // of "20000" give a loan of 10000.
                double loanAmount = ratio * NumberFormatter.parseDouble(bean.getAmount());
                // Group "0" uses one pair of normal and flagged icons, and any other group uses
                // another pair; the limit logic in both branches is the same.
                if (TextUtils.equals("0", bean.getGroup())) {
                    // In margin mode every case sets the icon, both text colors, the hint text and
                    // the hint's visibility, because a reused row still carries the look of the
                    // row it showed before.
                    if (NumberFormatter.parseDouble(minLoan) == -1 && NumberFormatter.parseDouble(maxLoan) == -1) {
                        holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ix, 0, 0, 0);
                        holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                        holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                        holder.hintText.setText(getResources().getString(R.string.bk));
                        holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                    } else if (NumberFormatter.parseDouble(minLoan) != -1 && NumberFormatter.parseDouble(maxLoan) == -1) {
                        // Loan below minLoan: the hint names the minimum with no decimals, and the
                        // row takes the flagged icon and color and shows its hint whatever its
                        // position.
                        if (loanAmount < NumberFormatter.parseDouble(minLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bm, NumberFormatter.formatStringFixed(minLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iy, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            holder.hintText.setText(getResources().getString(R.string.bk));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ix, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                            // A row within the limits looks like an unrestricted row, and its hint
                            // follows thresholdIndex.
                            holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                        }

                    } else if (NumberFormatter.parseDouble(minLoan) == -1 && NumberFormatter.parseDouble(maxLoan) != -1) {
                        // Loan above maxLoan: the row gets the same flagged look, with the hint
                        // naming the maximum. Example: a 10000 loan with maxLoan "8000" is flagged
                        // and the hint shows 8000.
                        if (loanAmount > NumberFormatter.parseDouble(maxLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bu, NumberFormatter.formatStringFixed(maxLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iy, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            holder.hintText.setText(getResources().getString(R.string.bk));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ix, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                        }

                    } else {
                        // With both limits set, the minimum is tested first; a loan equal to
                        // either bound is not flagged.
                        if (loanAmount < NumberFormatter.parseDouble(minLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bm, NumberFormatter.formatStringFixed(minLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iy, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else if (loanAmount > NumberFormatter.parseDouble(maxLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bu, NumberFormatter.formatStringFixed(maxLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iy, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            holder.hintText.setText(getResources().getString(R.string.bk));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ix, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                        }
                    }
                } else {
                    // Branch for any group other than "0": the same limit tests, but with its own
                    // pair of icons.
                    if (NumberFormatter.parseDouble(minLoan) == -1 && NumberFormatter.parseDouble(maxLoan) == -1) {
                        holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iz, 0, 0, 0);
                        holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                        holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                        holder.hintText.setText(getResources().getString(R.string.bk));
                        holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                    } else if (NumberFormatter.parseDouble(minLoan) != -1 && NumberFormatter.parseDouble(maxLoan) == -1) {
                        if (loanAmount < NumberFormatter.parseDouble(minLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bm, NumberFormatter.formatStringFixed(minLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.j0, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            holder.hintText.setText(getResources().getString(R.string.bk));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iz, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                        }

                    } else if (NumberFormatter.parseDouble(minLoan) == -1 && NumberFormatter.parseDouble(maxLoan) != -1) {
                        if (loanAmount > NumberFormatter.parseDouble(maxLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bu, NumberFormatter.formatStringFixed(maxLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.j0, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            holder.hintText.setText(getResources().getString(R.string.bk));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iz, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        if (loanAmount < NumberFormatter.parseDouble(minLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bm, NumberFormatter.formatStringFixed(minLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.j0, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else if (loanAmount > NumberFormatter.parseDouble(maxLoan)) {
                            holder.hintText.setText(getResources().getString(R.string.bu, NumberFormatter.formatStringFixed(maxLoan, 0)));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.j0, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.mi));
                            holder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            holder.hintText.setText(getResources().getString(R.string.bk));
                            holder.quantityText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.iz, 0, 0, 0);
                            holder.quantityText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.amountText.setTextColor(getThemeAttrColor(R.attr.a74));
                            holder.hintText.setVisibility(position >= thresholdIndex ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
            // Selection state comes from the base adapter's single-selection tracking, which the
            // fragment updates through singleSelected.
            boolean selected = getItemSelected(position);
            if (!selected) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // The background is set on both paths, so a reused row never keeps the highlight
                // of an earlier row.
                convertView.setBackgroundColor(getThemeAttrColor(R.attr.yn));
            }
            // Also marks the row view as selected, so drawables with selected states can react.
            convertView.setSelected(selected);
            return convertView;
        }
    }

    /**
     * Callback for the confirm button; it receives the list position of the chosen row.
     */
    public interface ItemSelectedListener {
        /**
         * 选中的列表项
         *
         * @param selectedIndex
         */
        void onItemSelected(int selectedIndex);
    }
}
