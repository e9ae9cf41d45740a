package com.lorneza.app.view.keyboard;

import android.text.Editable;

/** Keys of the trade keypad: a typed key, delete, clear all and done. */
public interface KeyBoardActionListener {
    void onTextChange(Editable s);

    void onClear();

    void onClearAll();

    void onComplete();
}
