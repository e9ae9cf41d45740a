// Stand-in for GridPasswordView (com.jungly.gridpasswordview): a row of 6 cells fed by a hidden numeric input;
// each change reports the text, and the sixth digit reports the finished password.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * The real GridPasswordView takes its cell count from the gpvPasswordLength attribute; this
     * stub always uses six cells and reads nothing from attrs.
     */
    private static final int LENGTH = 6;
    private final EditText mInput;
    private final TextView[] mCells = new TextView[LENGTH];
    private boolean mVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        mInput.setCursorVisible(false);
        mInput.setAlpha(0f);
        addView(mInput, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < LENGTH; i++) {
            mCells[i] = new TextView(context);
            mCells[i].setGravity(Gravity.CENTER);
            mCells[i].setTextSize(20f);
            addView(mCells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInput(s.toString());
            }
        });
        setOnClickListener(v -> showKeyboard());
    }

    private void onInput(String text) {
        refreshCells();
        if (mListener != null) {
            mListener.onTextChanged(text);
            if (text.length() == LENGTH) {
                mListener.onInputFinish(text);
            }
        }
    }

    private void refreshCells() {
        String text = getPassWord();
        for (int i = 0; i < LENGTH; i++) {
            mCells[i].setText(i < text.length() ? (mVisible ? String.valueOf(text.charAt(i)) : "\u25CF") : "");
        }
    }

    private void showKeyboard() {
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public void setPasswordVisibility(boolean visible) {
        mVisible = visible;
        refreshCells();
    }

    public void togglePasswordVisibility() {
        setPasswordVisibility(!mVisible);
    }

    public String getPassWord() {
        return mInput.getText().toString();
    }

    public void setPassword(String password) {
        mInput.setText(password);
    }

    public void clearPassword() {
        mInput.setText("");
    }
}
