/*
 * A price-entry stepper: an edit field between plus and minus buttons. Tick rules come from
 * TradeCalc.getTickSpec(stockType, price): index 0 is the step used downward and as the minimum
 * unit, index 1 the step upward, and index 2 the decimal count. The buttons snap the current price
 * to the tick grid and move it one tick. A TextWatcher strips a leading zero, trims extra decimals
 * to the current band's precision, and reports only real value changes. Set the stock type with
 * initSet before the buttons are used. Detaching clears the listeners and the watcher. A popup tip
 * can be shown above the field.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.AttrRes;

import app.format.NumberFormatter;
import app.util.TradeCalc;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

/**
 * 止损 止盈 价格控件
 */
public class TriggerPriceView extends LinearLayout {

    public TextView mAddView;
    public TextView mSubView;
    public EditText mEditText;
    public TextWatcher textWatcher;
    public PopupWindow mPopupWindow;
    /**
     * Minimum unit and decimal count of the band for the last price seen. They stay at 1 and 0
     * until a price is processed.
     */
    public double mMinUnit = 1;
    public int mDecimals = 0;
    public int mStockType;
    public OnActionListener onActionListener;
    public OnNumChangeListener onNumChangeListener;
    /**
     * Last value passed to onNumChangeListener. Starting at 0 means a first entry of 0 is not
     * reported.
     */
    public double mLastNum = 0;

    public TriggerPriceView(Context context) {
        super(context);
        initViews();
    }

    public TriggerPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TriggerPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TriggerPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The stock type selects the tick table used in every getTickSpec lookup. Type 2 also has a
     * special two-decimal rule at a price of exactly 1.
     */
    public void initSet(int stockType) {
        mStockType = stockType;
    }

    /**
     * First snaps the price down by the remainder modPrecise returns against the chosen tick, then
     * steps one tick. For example, if ticks are 0.01 and modPrecise returns 0.007 for 10.037, the
     * price snaps to 10.03, then plus gives 10.04 and minus gives 10.02.
     */
    private void addSunNum(boolean isAdd, double lastPrice) {
        double[] result = TradeCalc.getTickSpec(mStockType, lastPrice);
        double offset = TradeCalc.modPrecise(lastPrice, isAdd ? result[1] : result[0],
                (int) result[2]);
        double price;

        if (offset != 0) {
            price = TradeCalc.subtractPrecise(lastPrice, offset);
        } else {
            price = lastPrice;
        }

        if (isAdd) {
            price = TradeCalc.addPrecise(price, result[1]);
        } else {
            price = TradeCalc.subtractPrecise(price, result[0]);
        }
        // A step below zero is clamped to 0.
        price = price <= 0 ? 0 : price;

        // Looks up the tick spec again for the new price, since crossing a band can change the
        // decimal count.
        double[] priceResult = TradeCalc.getTickSpec(mStockType, price);
        int decimals = (int) priceResult[2];

        // Stock type 2 at exactly 1 is always shown with two decimals, matching the same rule in
        // the watcher.
        if (mStockType == 2 && price == 1) {
            mEditText.setText(String.format("%.2f", price));
        } else {
            mEditText.setText(String.format("%." + decimals + "f", price));
        }
        updateMinNumPrice(getPriceNum());
    }

    private void initViews() {
        inflate(getContext(), R.layout.ke, this);
        mAddView = findViewById(R.id.c1n);
        mSubView = findViewById(R.id.c2j);
        mEditText = findViewById(R.id.c25);
        // Gives the inner field an id offset from this view's id, so instances with different ids
        // do not give their fields the same id.
        mEditText.setId(getId() + R.id.qty_edit_base);
        mEditText.setHint(R.string.brz);
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The listener runs before the step, so it still sees the old text in the field.
                if (onActionListener != null) {
                    onActionListener.addNum();
                }
                double num = getPriceNum();
                addSunNum(true, num);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onActionListener != null) {
                    onActionListener.subNum();
                }
                double num = getPriceNum();
                addSunNum(false, num);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Drops a leading zero unless the next character is a dot: "05" becomes "5" and
                // "0.5" is kept. The delete re-enters this watcher with the shortened text.
                if (text.startsWith("0") && text.trim().length() > 1 && !text.substring(1, 2).equals(".")) {
                    editable.delete(0, 1);
                    text = editable.toString();
                }

                // Precision is refreshed from the typed value before trimming, so the decimal
                // limit follows that price's band.
                double num = getPriceNum();
                updateMinNumPrice(num);
                int index = text.indexOf(".");
                // Only trims when the dot is not the first character; a leading "." is left as is.
                if (index > 0) {
                    // For type 2 at exactly 1, two decimals are allowed, so "1.000" becomes
                    // "1.00".
                    if (mStockType == 2 && num == 1) {
                        if ((text.length() - index > 3)) {
                            editable.delete(index + 3, editable.length());
                        }
                    } else {
                        // With mDecimals 2, "12.3456" is cut to "12.34"; with 0 decimals, "12.3"
                        // is cut to "12.".
                        if (text.length() - index - 1 > mDecimals) {
                            editable.delete(index + mDecimals + 1, editable.length());
                        }
                    }
                }
                // Re-parses after any trimming, so the listener sees the value actually left in
                // the field.
                num = getPriceNum();
                updateMinNumPrice(num);
                if (onNumChangeListener != null) {
                    // Notifies only when the value differs from the last one reported. mLastNum is
                    // only updated while a listener is set.
                    if (num != mLastNum) {
                        mLastNum = num;
                        onNumChangeListener.onNumChange(num);
                    }
                }
            }
        };
        mEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Stores the band's decimal count and its index-0 tick as the minimum unit; neither button
     * handler nor the watcher reads them back from here.
     */
    private void updateMinNumPrice(double price) {
        double[] priceResult = TradeCalc.getTickSpec(mStockType, price);
        int decimals = (int) priceResult[2];
        double minUnit = priceResult[0];
        double step = priceResult[1];
        mDecimals = decimals;
        mMinUnit = minUnit;
    }

    /**
     * Resolves a theme attribute, following references, into a TypedValue. Its resourceId is used
     * for the popup icon. Throws IllegalStateException when there is no context.
     */
    public TypedValue getAttrTypedValue(@AttrRes int attr) {

        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(attr, typedValue, true);

        return typedValue;
    }

    public double getPriceNum() {
        return NumberFormatter.parseDouble(mEditText.getText().toString());
    }

    public String getPriceNumText() {
        return mEditText.getText().toString();
    }

    /**
     * Updates precision before formatting, so the text uses the new value's band; for example, 3
     * decimals turn 2.5 into "2.500". The setText runs the watcher, which may notify the change
     * listener.
     */
    public void setTextNum(double value) {
        updateMinNumPrice(value);
        mEditText.setText(String.format("%." + mDecimals + "f", value));
    }


    public double getMinUnit() {
        return mMinUnit;
    }

    @Override
    public void onDetachedFromWindow() {
        // After this, the field stops notifying changes and the buttons stop calling
        // onActionListener.
        onActionListener = null;
        onNumChangeListener = null;
        mEditText.removeTextChangedListener(textWatcher);
        super.onDetachedFromWindow();
    }

    public interface OnActionListener {
        void addNum();

        void subNum();
    }

    public interface OnNumChangeListener {
        void onNumChange(double price);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * Dismisses and clears the popup only while it is showing.
     */
    public void releasePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Replaces any showing tip, then chooses background and icon by isOk. It measures the content
     * unconstrained to get the tip's height before showing it.
     */
    public void showPopupWindowTips(String str, boolean isOk) {

        Log.d("showWarningPopupWindow");
        try {
            releasePopWindow();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.x0, null);

            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);

            TextView mTextView = view.findViewById(R.id.b9t);
            ImageView mImageView = view.findViewById(R.id.uf);

            //控制背景和图片
            mTextView.setBackgroundResource(isOk ? R.drawable.eu : R.drawable.ev);
            TypedValue typedValue = isOk ? getAttrTypedValue(R.attr.a9o) : getAttrTypedValue(R.attr.a9p);
            mImageView.setImageResource(typedValue.resourceId);
            mTextView.setText(str);

            //计算偏移
            //计算提示图的高度，这个是物理偏移
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int mEdgeY = 3;
            // The negative y offset lifts the tip by its own height plus three quarters of the
            // field height; a 60 px tip over a 40 px field gives 90.
            int mYOff = mPopupWindow.getContentView().getMeasuredHeight() + ((mEditText.getHeight() * mEdgeY) / 4);

            mPopupWindow.setContentView(view);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set together with setOutsideTouchable(true), so a touch
            // outside the tip can dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // The x offset starts at the middle of the field, adds the minus button's width, and
            // subtracts half the tip text's width.
            mPopupWindow.showAsDropDown(mEditText, (mEditText.getWidth() / 2) + mSubView.getWidth() - (mTextView.getMeasuredWidth() / 2), -mYOff);
        } catch (Exception e) {
            // Any exception while building or showing the tip is logged, and no tip is shown.
            Log.d("showWarningPopupWindow Exception", e.getMessage());
        }

    }


    public void reset() {
        //释放popup
        mEditText.getText().clear();
        releasePopWindow();

    }

    /**
     * Setting enabled on this layout does not reach its children, so the field and both buttons
     * are updated here as well.
     */
    public void setEnable(boolean enable) {
        super.setEnabled(enable);
        mEditText.setEnabled(enable);
        mAddView.setClickable(enable);
        mSubView.setClickable(enable);
    }
}
