/*
 * Holder that creates one PickerViewManager in its constructor and returns that same instance from
 * getPickViewManager.
 */
package com.lorneza.app.view.pickerview;

public class PickFactory {

    public PickerViewManager mPickerViewManager = null;

    public PickFactory() {
        mPickerViewManager = new PickerViewManager();
    }


    public PickerViewManager getPickViewManager(){
        if (mPickerViewManager != null) {
           return mPickerViewManager;
        }
        return null;
    }

}
