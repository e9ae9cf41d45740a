/*
 * Implements PickerListener on the com.bigkoo.pickerview options picker. Each fillData builds a
 * new OptionsPickerView, routes its selection callback to the caller's OnPickerListener, loads the
 * given lists and shows it at once. outTouch and currentPosition are read when fillData runs, so
 * they must be set first; currentPosition is used only by the one-list form. mPickView keeps the
 * most recently built picker for getPickView.
 */
package com.lorneza.app.view.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

public class PickerViewManager<T> implements PickerListener<T> {
    /**
     * Replaced on every fillData call; null until the first one.
     */
    public OptionsPickerView mPickView;
    public int currentPosition = 0;
    public boolean outTouch = false;

    public void fillData(Context context, List<T> options1Items, OnPickerListener onPickerListener) {
        mPickView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A null listener is accepted, in which case the selection is not passed on.
                if (onPickerListener != null) {
                    onPickerListener.OnSelectPickerView(options1, option2, options3);
                }
            }
        }).setOutSideCancelable(outTouch)
                .build();
        mPickView.setPicker(options1Items);
        // Zero is the default and is skipped; otherwise the index must be below the list size,
        // e.g. with 5 items, position 4 is preselected and 5 is ignored.
        if (currentPosition != 0 && currentPosition < options1Items.size()) {
            mPickView.setSelectOptions(currentPosition);
        }
        mPickView.show();
    }

    public void fillData(Context context, List<T> options1Items, List<T> options2Items, OnPickerListener onPickerListener) {
        mPickView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (onPickerListener != null) {
                    onPickerListener.OnSelectPickerView(options1, option2, options3);
                }
            }
        }).setOutSideCancelable(outTouch)
                .build();
        // The two-list form does not apply currentPosition, so the picker opens at the library's
        // default selection.
        mPickView.setPicker(options1Items, options2Items);
        mPickView.show();
    }

    @Override
    public void fillData(Context context, List<T> options1Items, List<T> options2Items, List<T> options3Items, OnPickerListener onPickerListener) {
        mPickView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (onPickerListener != null) {
                    onPickerListener.OnSelectPickerView(options1, option2, options3);
                }
            }
        }).setOutSideCancelable(outTouch)
                .build();
        // Like the two-list form, this ignores currentPosition.
        mPickView.setPicker(options1Items, options2Items, options3Items);
        mPickView.show();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public OptionsPickerView getPickView() {
        if (mPickView != null) {
            return mPickView;
        }
        return null;
    }

    public void setCurrentPosition(int index) {
        currentPosition = index;
    }

    /**
     * Read only when a picker is built, so a change affects the next fillData call, not a picker
     * already shown.
     */
    public void setOutTouch(boolean enable) {
        outTouch = enable;
    }
}
