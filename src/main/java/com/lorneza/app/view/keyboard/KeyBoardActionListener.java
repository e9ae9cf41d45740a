package com.lorneza.app.view.keyboard;

import android.text.Editable;

/** Told of the trade keyboard's keys: a typed change, done, clear all and backspace. */
public interface KeyBoardActionListener {
    void onTextChange(Editable text);

    void onComplete();

    void onClearAll();

    void onClear();
}
