/*
 * A quantity input made of a plus button, a minus button and a SystemKeyBoardEditText that shows
 * an in-app keyboard. initSet sets the step (mMinUnit), the number of decimals and the button
 * labels. The plus and minus buttons call addSunNum, which moves the value by one step and writes
 * it back through setQtyNum. Every text change, whether typed or set by code, passes through
 * mTextWatcher, which trims the text and reports the parsed value to OnNumChangeListener only when
 * it differs from mLastNum. The watcher is removed on detach and added again on attach.
 */
package com.lorneza.app.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;
import app.util.TradeCalc;

import com.dlb.app.R;
import com.lorneza.app.view.keyboard.KeyBoardActionListener;
import com.lorneza.app.view.keyboard.SystemKeyBoardEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

public class KeyboardQtyEditView extends LinearLayout {
    public TextView mAddView, mSubView;
    public SystemKeyBoardEditText mEditText;
    public OnActionListener mOnActionListener;
    public OnNumChangeListener mOnNumChangeListener;
    public OnEditTouchListener mOnEditTouchListener;
    public OnEditFocusChangeListener mOnEditFocusChangeListener;
    public TextWatcher mTextWatcher;
    public double mMinUnit = 1;
    public int mDecimals = 0;
    public static final int MAX_BIT = 3;//控制输入小数位数
    public double mLastNum = 0;


    /**
     * Snaps the value down before stepping, but the remainder is cast to int, so only whole-number
     * remainders are removed. With unit 5 and value 12, the remainder is 2, so the base is 10 and
     * the result is 15 or 5. With unit 0.5 and value 2.7, the remainder 0.2 becomes 0, so plus
     * gives 3.2.
     */
    private void addSunNum(boolean isAdd) {
        double currentNum = getQtyNum();
        int mod = (int) (currentNum % mMinUnit);
        //处理不是整数倍的数
        double deduceNum = mod != 0 ? TradeCalc.subtractPrecise(currentNum, mod) : currentNum;
        double newNum = isAdd ? deduceNum + mMinUnit : deduceNum - mMinUnit;
        // Stepping down never goes below zero. With unit 5 and value 3, the base is 0 and 0 - 5 is
        // clamped to 0.
        newNum = newNum <= 0 ? 0 : newNum;
        // Writing the text fires mTextWatcher, which calls OnNumChangeListener if the value
        // changed.
        setQtyNum(newNum);
    }

    private void initViews() {
        inflate(getContext(), R.layout.kc, this);
        mAddView = (TextView) findViewById(R.id.c1n);
        mSubView = (TextView) findViewById(R.id.c2j);
        mEditText = (SystemKeyBoardEditText) findViewById(R.id.c25);
        // The inner id is offset by this view's id, so two instances with different ids do not
        // share one inner id.
        mEditText.setId(getId() + R.id.qty_edit_base);
        mEditText.setHint(R.string.bsa);
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The outer listener runs before the value changes, so getQtyNum called inside
                // addNum or subNum still returns the old value.
                if (mOnActionListener != null) {
                    mOnActionListener.addNum();
                }
                addSunNum(true);
                // setText moves the caret, so it is put back at the end after each step.
                mEditText.setCursorEnd();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnActionListener != null) {
                    mOnActionListener.subNum();
                }
                addSunNum(false);
                mEditText.setCursorEnd();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnEditFocusChangeListener != null) {
                    mOnEditFocusChangeListener.onFocusChange(hasFocus);
                }
            }
        });
        mEditText.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnEditTouchListener != null) {
                    mOnEditTouchListener.onTouch(event);
                }
                // Returning false lets the edit text go on handling the touch as usual.
                return false;
            }
        });
        mEditText.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onComplete() {
                Log.e("key board", "done!! qty -> " + mEditText.isActionDone());
                // The keyboard's done key only closes the keyboard and calls done() when
                // action-done mode was turned on through setActionDone.
                if (mEditText.isActionDone()) {
                    mEditText.dismissKeyboardWindow();
                    if (mOnActionListener != null) {
                        mOnActionListener.done();
                    }
                }
            }

            @Override
            public void onTextChange(Editable editable) {

            }

            @Override
            public void onClearAll() {

            }

            @Override
            public void onClear() {

            }
        });
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // etString is read again after the leading zero is stripped, and the parsed value
                // below uses the text as it is after this pass trimmed it.
                String etString = editable.toString();
                // Drops one leading zero when more text follows, unless a dot comes next: "05"
                // becomes "5", "00" becomes "0", and "0.5" and "0" stay as they are. Editing the
                // Editable here runs afterTextChanged again for the new text.
                if (etString.startsWith("0") && etString.trim().length() > 1) {
                    if (!etString.substring(1, 2).equals(".")) {
                        editable.delete(0, 1);
                        etString = editable.toString();
                    }
                }
                // Only a dot with a digit before it (index above 0) limits the decimals, so text
                // starting with "." is not cut.
                int bogIndex = etString.indexOf(".");
                if (bogIndex > 0) {
                    // This counts the digits after the dot. With mDecimals 2, "1.2345" has 4 such
                    // digits and becomes "1.23". With mDecimals 0, "3.7" becomes "3." and the dot
                    // is kept.
                    int delIndex = (etString.length() - bogIndex - 1);
                    if (delIndex > mDecimals) {
                        editable.delete(bogIndex + mDecimals + 1, editable.length());
                    }
                }

                if (mOnNumChangeListener != null) {
                    double num = NumberFormatter.parseDouble(editable.toString());
                    // The nested calls caused by the deletes above can reach this point with the
                    // same value, and comparing with mLastNum stops the listener from hearing it
                    // twice.
                    if (num != mLastNum) {
                        mLastNum = num;
                        mOnNumChangeListener.onNumChange(num);
                    }
                }
            }
        };

        mEditText.addTextChangedListener(mTextWatcher);


    }

    public KeyboardQtyEditView(Context context) {
        super(context);
        initViews();
    }

    public KeyboardQtyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KeyboardQtyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyboardQtyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    public void setAnchor(View view, View parent, String text) {
        mEditText.setAnchor(view, parent, text);
    }

    public double getQtyNum() {
        // Parses the raw text as shown, so the value may not be a multiple of mMinUnit.
        return NumberFormatter.parseDouble(mEditText.getText().toString());
    }

    public double getMinUnit(){
        return mMinUnit;
    }
    public void setQtyNum(double num) {
        // Java's formatter rounds half-up to mDecimals digits, so 2.5 with 0 decimals is shown as
        // "3".
        mEditText.setText(String.format("%." + mDecimals + "f", num));
    }

    public String getTextNum() {
        return mEditText.getText().toString();
    }

    public void initSet(double minUnit, int decimals) {
        Log.d("initSet unit=" + minUnit + ",bitNum=" + decimals);
        // A unit above 1 is kept as given. A unit of 1 or less is passed through roundDouble with
        // MAX_BIT decimals.
        mMinUnit = minUnit > 1 ? minUnit : NumberFormatter.roundDouble(minUnit, MAX_BIT);
        mDecimals = decimals;
        // A zero unit switches to a 0.001 step with MAX_BIT decimals, overriding the decimals that
        // were passed in.
        if (NumberFormatter.isZero(minUnit)) {
            mDecimals = MAX_BIT;
            mMinUnit = 0.001;
        }
        Log.d("minUnit=" + mMinUnit + ",decimals=" + mDecimals);
        // The label test compares the original argument with exact zero. A unit of 5 with 0
        // decimals gives "+5", while a zero unit gives a bare "+" even though the step is 0.001.
        mAddView.setText(minUnit != 0 ? ("+" + String.format("%." + mDecimals + "f", mMinUnit)) : "+");
        mSubView.setText(minUnit != 0 ? ("-" + String.format("%." + mDecimals + "f", mMinUnit)) : "-");
    }


    public void showKeyboardWindow() {
        // The caret is moved and the keyboard layout prepared before the keyboard window is shown.
        mEditText.setCursorEnd();
        mEditText.setUpKeyboardLayout();
        mEditText.showKeyboardWindow();
    }

    public void dismissKeyboardWindow() {
        mEditText.dismissKeyboardWindow();
    }

    public boolean isKeyboardShowing() {
        return mEditText.isShowing();
    }


    public void setAction(String action) {
        mEditText.setTradeAction(action);
    }

    /**
     * The buttons are made non-clickable rather than disabled, so their enabled look does not
     * change.
     */
    public void setEnable(boolean enable) {
        super.setEnabled(enable);
        mEditText.setEnabled(enable);
        mAddView.setClickable(enable);
        mSubView.setClickable(enable);
    }

    public void editFocusOn() {
        mEditText.requestFocus(View.FOCUS_RIGHT);
    }

    public void clearEdit() {
        mEditText.getText().clear();
    }

    public void setActionDone(boolean actionDone) {
        mEditText.setKeyActionDone(actionDone);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already added the watcher, so removing it first keeps it from being
        // registered twice on the first attach or on a re-attach.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        // The text watcher is removed on detach and re-added on attach; the outer listeners are
        // kept.
        mEditText.removeTextChangedListener(mTextWatcher);
        super.onDetachedFromWindow();
    }

    public void reset() {
        // The text is cleared while the old decimals are still set. initSet(1, 0) then sets the
        // step and decimals and relabels the buttons "+1" and "-1", and mLastNum goes back to 0
        // after the watcher has run.
        mEditText.getText().clear();
        mMinUnit = 1;
        mDecimals = 0;
        mLastNum = 0;
        initSet(1, 0);
    }

    public void setOnEditTouchListener(OnEditTouchListener onEditTouchListener) {
        mOnEditTouchListener = onEditTouchListener;
    }

    public void setOnEditFocusChangeListener(OnEditFocusChangeListener onEditFocusChangeListener) {
        mOnEditFocusChangeListener = onEditFocusChangeListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        mOnNumChangeListener = onNumChangeListener;
    }

    public interface OnEditFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public interface OnEditTouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * addNum and subNum fire before the button changes the value. done fires only from the
     * keyboard in action-done mode.
     */
    public interface OnActionListener {
        void addNum();

        void subNum();

        void done();
    }

    /**
     * Receives the value parsed after the watcher's trimming, and only when it differs from the
     * last value reported.
     */
    public interface OnNumChangeListener {
        void onNumChange(double num);
    }
}
