/*
 * Contract for showing a picker built from one, two or three option lists of one element type,
 * with the chosen indices returned through OnPickerListener.
 */
package com.lorneza.app.view.pickerview;

import android.content.Context;

import java.util.List;

public interface PickerListener<T> {

    void fillData(Context context, List<T> options1Items, OnPickerListener onPickerListener);

    void fillData(Context context, List<T> options1Items, List<T> options2Items, OnPickerListener onPickerListener);

    void fillData(Context context, List<T> options1Items, List<T> options2Items, List<T> options3Items, OnPickerListener onPickerListener);

    interface OnPickerListener {
        /**
         * Receives the chosen index of each column as three ints, whichever fillData form built
         * the picker.
         */
        void OnSelectPickerView(int options1, int option2, int options3);
    }
}
