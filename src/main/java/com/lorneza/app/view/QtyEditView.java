/*
 * A quantity stepper that combines a number field with plus and minus buttons. initSet fixes the
 * step size and the number of decimal places. Button taps call addSunNum, which writes the new
 * value through setQtyNum. Both button taps and typing pass through one TextWatcher, which trims
 * the text and then reports each distinct parsed value to OnNumChangeListener. The watcher is
 * attached in initViews and added again in onAttachedToWindow, with onDetachedFromWindow removing
 * it, so values are reported only while the view is attached.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.core.app.number.format.NumberFormatUtils;
import lib.core.app.math.DecimalMath;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

public class QtyEditView extends LinearLayout {
    public static final int MAX_BIT = 3;
    public TextView mSubView;
    public TextView mAddView;
    public EditText mEditText;

    public OnActionListener mOnActionListener;
    public OnNumChangeListener mOnNumChangeListener;
    /**
     * Step size for the plus and minus buttons; initSet keeps it at no less than 0.001.
     */
    public double mMinUnit = 1.0;//最小精度
    /**
     * Number of decimal places the text is cut to and that setQtyNum formats with.
     */
    public int mDecimals = 0;//小数点精度
    /**
     * Last value given to OnNumChangeListener, so that an unchanged value is not reported again.
     */
    public double mLastNum = 0.0;//最后一个值
    public OnEditFocusChangeListener mOnEditFocusChangeListener;

    public TextWatcher mTextWatcher;

    public QtyEditView(Context ctx) {
        super(ctx);
        initViews();
    }

    public QtyEditView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        initViews();
    }

    public QtyEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public QtyEditView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void clearEdit(){
        mEditText.getText().clear();
    }

    public double getMinUnit() {
        return mMinUnit;
    }

    /**
     * Moves the value one step up or down. Before stepping, it drops the integer part of the
     * remainder modulo the step. For example, 7 with step 3 gives a remainder of 1, so 7 becomes
     * 6, then 9 going up or 3 going down.
     */
    private void addSunNum(boolean addFlag) {
        double cuNum = getQtyNum();
        // When the step is below 1, the remainder is also below 1, so the cast makes diff 0 and no
        // snapping happens.
        int diff = (int) (cuNum % mMinUnit);
        if (addFlag) {
            if (diff != 0) {
                cuNum = DecimalMath.subtract(cuNum, diff);
            }
            cuNum += mMinUnit;
        } else {
            if (diff != 0) {
                cuNum = DecimalMath.subtract(cuNum, diff);
            }
            cuNum -= mMinUnit;
        }

        // Stepping down never goes below zero; for example, 2 minus a step of 3 becomes 0.
        if (cuNum <= 0.0) {
            cuNum = 0.0;
        }
        setQtyNum(cuNum);
    }


    /**
     * Parses the text as it is shown, so the result follows whatever trimming the watcher has
     * already done.
     */
    public double getQtyNum() {
        String numText = mEditText.getText().toString();
        return NumberFormatUtils.parseDouble(numText);
    }

    private void initViews() {
        inflate(getContext(), R.layout.kd, this);
        mAddView = findViewById(R.id.c1n);
        mSubView = findViewById(R.id.c2j);
        mEditText = findViewById(R.id.c25);
        // derive the inner edit text's id from this view's id
        mEditText.setId(getId()+R.id.qty_edit_base);

        mEditText.setHint(R.string.bsa);
        // Only a numeric keyboard with a decimal point is offered; callers can change this through
        // setEditInputType.
        setEditInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mAddView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action listener is told about the tap before the value changes, so it still
                // reads the old value through getQtyNum.
                if (mOnActionListener != null) {
                    mOnActionListener.addNum();
                }
                addSunNum(true);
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
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Passes only the focus flag on to mOnEditFocusChangeListener, and nothing happens while
        // that listener is null.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(null != mOnEditFocusChangeListener){
                    mOnEditFocusChangeListener.onFocusChange(hasFocus);
                }
            }
        });

        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String value = s.toString();
                // Strips one leading zero unless a dot follows it. For example, "05" becomes "5",
                // while "0.5" stays as it is.
                if (value.startsWith("0") && value.trim().length() > 1) {
                    if (!value.substring(1, 2).equals(".")) {
                        s.delete(0, 1);
                        value = s.toString();
                    }
                }
                int index = value.indexOf(".");
                // Cuts the digits after the dot down to mDecimals. For example, with mDecimals 2,
                // "1.2345" becomes "1.23", and with mDecimals 0, "3.7" becomes "3.". A text that
                // starts with a dot gives index 0 and is not cut.
                if (index > 0) {
                    if (value.length()-index-1 > mDecimals) {
                        s.delete(index+mDecimals+1, s.length());
                    }
                }
                // The current text is read here, after the deletes above. Each delete re-enters this watcher, and
                // the nested pass reports the trimmed number. mLastNum stops the same number from
                // being reported twice.
                if (mOnNumChangeListener != null) {
                    double sNum = NumberFormatUtils.parseDouble(s.toString());
                    if (sNum != mLastNum) {
                        mLastNum = sNum;
                        mOnNumChangeListener.onNumChange(sNum);
                    }
                }
            }

        };
        mEditText.addTextChangedListener(mTextWatcher);

    }

    /**
     * A step above 1 is kept exactly, and any other step is rounded to three places. A zero step
     * switches to 0.001 with three decimals. The button labels show the step in the current
     * decimal format. For example, 0.5 with one decimal gives "+0.5" and "-0.5".
     */
    public void initSet(double minUnit, int bitNum) {
        Log.d("initSet unit=" + minUnit + ",bitNum=" + bitNum);
        if (minUnit > 1.0) {
            this.mMinUnit = minUnit;
        } else {
            this.mMinUnit = NumberFormatUtils.round(minUnit, 3);
        }
        this.mDecimals = bitNum;
        if (NumberFormatUtils.isZero(minUnit)) {
            this.mDecimals = 3;
            mMinUnit = 0.001;
        }
        Log.d("minUnit=" + mMinUnit + ",decimals=" + mDecimals);
        // Labels are built from the minUnit argument, so a zero argument leaves the buttons
        // reading just "+" and "-".
        mAddView.setText(minUnit != 0.0 ? "+"
                + String.format("%." + mDecimals + "f", mMinUnit) : "+");
        mSubView.setText(minUnit != 0.0 ? "-"
                + String.format("%." + mDecimals + "f", mMinUnit) : "-");

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watcher is removed before it is added, because initViews has already attached it;
        // this keeps it from being registered twice and reporting each change twice.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        // The watcher is removed on detach and added back on attach; the listeners are kept.
        mEditText.removeTextChangedListener(mTextWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * Clears the text and then goes back to a step of 1 with no decimals, so the labels become
     * "+1" and "-1".
     */
    public void reset() {
        mEditText.getText().clear();
        mMinUnit = 1.0;
        mDecimals = 0;
        mLastNum = 0.0;

        initSet(1.0, 0);
    }

    public void setEditInputType(int inputType){
        mEditText.setInputType(inputType);
    }

    /**
     * The plus and minus buttons are only made unclickable and not disabled, so their look does
     * not change.
     */
    public void setEnable(boolean enable) {
        super.setEnabled(enable);
        mEditText.setEnabled(enable);
        mAddView.setClickable(enable);
        mSubView.setClickable(enable);

    }

    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    public void setOnEditFocusChangeListener(OnEditFocusChangeListener listener) {
        this.mOnEditFocusChangeListener = listener;
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mOnNumChangeListener = listener;
    }

    /**
     * setText passes through the watcher, so a value written here is trimmed and reported like
     * typed input.
     */
    public void setQtyNum(double qtyNum) {
        mEditText.setText(String.format("%." + mDecimals + "f", qtyNum));
    }

    public String getTextNum(){
        return mEditText.getText().toString();
    }


    public interface OnEditFocusChangeListener {
        void onFocusChange(boolean hasFocuse);
    }
    public interface OnActionListener {
        void addNum();

        void subNum();
    }

    public interface OnNumChangeListener {
        void onNumChange(double newNum);
    }
}
