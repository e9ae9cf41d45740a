// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog with up to three wheel columns
// (NumberPicker). setPicker links the columns (column 2 lists the items of the column-1 choice, column 3 those of
// the column-1/2 choice); setNPicker keeps them independent. Submit reports the chosen indices.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private final OnOptionsSelectListener mListener;
    private final TextView mSubmit;
    private boolean mLinked;
    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mLinked2;
    private List<List<List<T>>> mLinked3;
    private List<T> mOptions2;
    private List<T> mOptions3;
    private final int[] mSelected = new int[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        Context context = builder.context;
        mListener = builder.optionsSelectListener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "Cancel");
        mSubmit = button(context, "Submit");
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(mSubmit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Each column here is a platform NumberPicker, not the library's own drawn wheel view.
            mWheels[i] = new NumberPicker(context);
            mWheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mWheels[i].setWrapSelectorWheel(false);
            mWheels[i].setTextColor(0xFF2A2A2A); // the library's dark item text, on its white sheet
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> select(column, newVal));
            columns.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(columns);
        // This stub always shows the picker in a Dialog pinned to the bottom of the window, while
        // the library by default adds its view to the activity's decor view and uses a dialog only
        // when set to do so.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dismiss());
        mSubmit.setOnClickListener(v -> returnData());
    }

    private static TextView button(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(0xFF057DFF);
        b.setTextSize(16f);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mLinked = true;
        mOptions1 = options1 == null ? Collections.emptyList() : options1;
        mLinked2 = options2;
        mLinked3 = options3;
        refresh();
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        mLinked = false;
        mOptions1 = options1 == null ? Collections.emptyList() : options1;
        mOptions2 = options2;
        mOptions3 = options3;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelected[0] = option1;
        mSelected[1] = option2;
        mSelected[2] = option3;
        refresh();
    }

    /** The items a column lists now (empty when the column is unused). */
    public List<T> columnItems(int column) {
        List<T> items = null;
        if (column == 0) {
            items = mOptions1;
        } else if (!mLinked) {
            items = column == 1 ? mOptions2 : mOptions3;
        } else if (column == 1 && mLinked2 != null && mSelected[0] < mLinked2.size()) {
            items = mLinked2.get(mSelected[0]);
        } else if (column == 2 && mLinked3 != null && mSelected[0] < mLinked3.size()) {
            List<List<T>> byFirst = mLinked3.get(mSelected[0]);
            items = byFirst != null && mSelected[1] < byFirst.size() ? byFirst.get(mSelected[1]) : null;
        }
        return items == null ? Collections.emptyList() : items;
    }

    private void select(int column, int index) {
        mSelected[column] = index;
        if (mLinked && column < 2) {
            for (int c = column + 1; c < 3; c++) {
                mSelected[c] = 0;
            }
        }
        refresh();
    }

    private void refresh() {
        for (int c = 0; c < 3; c++) {
            List<T> items = columnItems(c);
            NumberPicker wheel = mWheels[c];
            wheel.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            mSelected[c] = items.isEmpty() ? 0 : Math.max(0, Math.min(mSelected[c], items.size() - 1));
            String[] labels = new String[Math.max(1, items.size())];
            labels[0] = "";
            for (int i = 0; i < items.size(); i++) {
                labels[i] = String.valueOf(items.get(i));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(mSelected[c]);
        }
    }

    public int[] getCurrentItems() {
        return mSelected.clone();
    }

    /** Confirms: hands the chosen indices to the listener and closes. */
    public void returnData() {
        if (mListener != null) {
            mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], mSubmit);
        }
        // The library's returnData only hands the chosen indices to the listener, and its submit
        // click closes the picker afterwards; in this stub returnData closes it too, so calling it
        // directly also dismisses the dialog.
        dismiss();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
