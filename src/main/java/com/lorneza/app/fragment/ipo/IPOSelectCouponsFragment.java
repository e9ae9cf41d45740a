/*
 * Takes the coupon list and the preselected index through fragment arguments (newInstance, then
 * onCreate), turns its dialog window into a full-width strip at the bottom, and lists the coupons
 * as single-choice rows. selectedIndex is the one piece of shared state: onCreate seeds it,
 * initData drops it to -1 when it lies outside the list, row taps toggle it, and confirm passes it
 * to the listener. onActivityCreated fixes the order: find views, build the list, then check the
 * saved choice.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoCoupon;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * Bottom sheet for choosing one of the IPO fee coupons: the coupon chosen so far is checked,
 * tapping the checked one unchecks it (no coupon, index -1), and confirm hands the index to the
 * listener.
 */
public class IPOSelectCouponsFragment extends BaseDialogFragment {
    private static final String ARG_COUPONS = "IPOSelectCouponsFragment_coupons";
    private static final String ARG_INDEX = "IPOSelectCouponsFragment_index";

    public List<IpoCoupon> coupons = new ArrayList<>();
    /**
     * -1 means no coupon; any other value is a position in coupons.
     */
    public int selectedIndex = -1;
    public ListView listView;
    /**
     * Held only in this field, not in the arguments, so an instance rebuilt from its arguments has
     * none until setListener is called again, and confirm then only dismisses.
     */
    public OnItemSelectedListener listener;

    /**
     * Pass -1 as index for no preselected coupon.
     */
    public static IPOSelectCouponsFragment newInstance(ArrayList<IpoCoupon> coupons, int index) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_COUPONS, coupons);
        bundle.putInt(ARG_INDEX, index);
        IPOSelectCouponsFragment fragment = new IPOSelectCouponsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<IpoCoupon> list = getArguments().getParcelableArrayList(ARG_COUPONS);
            // Without a list, coupons stays empty and any index later falls back to -1.
            if (list != null) {
                coupons = list;
            }
            // A missing index key also gives -1.
            selectedIndex = getArguments().getInt(ARG_INDEX, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the layout reach the screen edges.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and wrapped height place the dialog as a strip along the
        // bottom.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return inflater.inflate(R.layout.dr, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
        // Tapping this view dismisses without reporting a choice, and only while isEnable() holds.
        view.findViewById(R.id.gd).setOnClickListener(v -> {
            if (isEnable()) {
                dismiss();
            }
        });
        view.findViewById(R.id.iu).setOnClickListener(v -> {
            if (listener != null) {
                // selectedIndex can be -1 here, so the listener must treat -1 as no coupon.
                listener.onItemSelected(selectedIndex);
            }
            dismiss();
        });
        listView = view.findViewById(R.id.aia);
    }

    /** "amount  start ~ end" for each coupon. */
    static List<String> describe(List<IpoCoupon> coupons) {
        // Rows are built in coupon order, so a list position equals the index in coupons.
        List<String> rows = new ArrayList<>();
        for (IpoCoupon coupon : coupons) {
            rows.add(coupon.getAmount() + "  " + coupon.getUse_start_time() + " ~ " + coupon.getUse_end_time());
        }
        return rows;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, describe(coupons)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the checked row clears the choice: with selectedIndex 2, tapping row 2 gives
            // -1 and tapping row 0 gives 0.
            selectedIndex = position == selectedIndex ? -1 : position;
            // Single-choice mode has already checked the tapped row; this unchecks it again when
            // the tap cleared the choice.
            listView.setItemChecked(position, selectedIndex == position);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An out-of-range index, such as 5 with three coupons, becomes -1, so confirm never
        // reports a position that has no coupon.
        if (selectedIndex >= 0 && selectedIndex < coupons.size()) {
            listView.setItemChecked(selectedIndex, true);
        } else {
            selectedIndex = -1;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int idx);
    }
}
