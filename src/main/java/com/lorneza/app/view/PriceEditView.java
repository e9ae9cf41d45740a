/*
 * Provides a price input with a step button on each side. A text watcher normalizes typed text and
 * trims it to a number of decimals that depends on the tick size. Each button click snaps the
 * current price to the tick grid and moves it by one step. Tick size and decimal count come from
 * TradeCalc for stock types up to 2 and from the fixed values passed to initSet for higher types;
 * updateMinNumPrice stores the decimals in mDecimals and shows the step sizes on the buttons. Call
 * an initSet overload before input, because the stock type decides where ticks come from. Change,
 * button and focus events go to optional listeners, and a tip popup can be shown above the field.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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

public class PriceEditView extends LinearLayout {

    public TextView mAddView;
    public TextView mSubView;
    public EditText mEditText;
    /**
     * Smallest step; every tick refresh overwrites it with the current down step unless
     * enableMinUnitChange is false.
     */
    public double mMinUnit = 1;
    public PopupWindow mPopupWindow;
    public OnNumChangeListener mOnNumChangeListener;
    public OnActionListener mOnActionListener;
    public OnEditFocusChangeListener mOnEditFocusChangeListener;
    /**
     * setMinUnit clears this so an explicitly set unit survives later tick refreshes;
     * setMinUnitEnable turns the refreshes back on.
     */
    public boolean enableMinUnitChange = true;
    public int mStockType, isEtf;
    /**
     * Fixed step and decimal count, used instead of TradeCalc ticks when mStockType is greater
     * than 2.
     */
    public double fuPriceStep;
    public int fuDecimal;

    /**
     * Decimals allowed at the current price, recomputed on each tick refresh; it controls how
     * input is trimmed and formatted.
     */
    public int mDecimals = 0;

    /**
     * -----------------------------------------------------------------------
     * constructor
     * -----------------------------------------------------------------------
     */
    public PriceEditView(Context context) {
        super(context);
        initViews();
    }

    public PriceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriceEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public PriceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * -----------------------------------------------------------------------
     * public methods
     * -----------------------------------------------------------------------
     */
    /** Dismisses the tip popup if it is showing **/
    public void releasePopWindow() {
        // The reference is cleared only when the popup was showing; a popup that is not showing
        // keeps its reference until showPopupWindowTips replaces it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public void setOnNumChangeListener(OnNumChangeListener l) {
        this.mOnNumChangeListener = l;
    }

    public void setOnActionListener(OnActionListener l) {
        this.mOnActionListener = l;
    }

    public void setOnEditFocusChangeListener(OnEditFocusChangeListener l) {
        this.mOnEditFocusChangeListener = l;
    }

    public double getMinUnit() {
        return mMinUnit;
    }

    public void setMinUnit(double minUnit) {
        this.mMinUnit = minUnit;
        enableMinUnitChange = false;
    }

    public void setMinUnitEnable() {
        enableMinUnitChange = true;
    }

    public double getPriceNum() {
        return NumberFormatter.parseDouble(mEditText.getText().toString());
    }


    public String getPriceNumText(){
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEnable(boolean enable) {
        // Disables the container, the field and both buttons; a disabled view gets bare signs on
        // its buttons at the next tick refresh.
        super.setEnabled(enable);
        mEditText.setEnabled(enable);
        mAddView.setClickable(enable);
        mSubView.setClickable(enable);
    }

    public void reset() {
        clearEdit();
        // Removes the step amounts from the labels; clearing the text also re-enters the watcher,
        // which shows bare signs for empty input.
        mAddView.setText("+");
        mSubView.setText("-");
        releasePopWindow();
    }

    public void autoFillDecimals() {
        String priceStr = mEditText.getText().toString();
        if (!TextUtils.isEmpty(priceStr)) {
            double price = NumberFormatter.parseDouble(priceStr);
            // Pads or rounds the price to the current decimal count, e.g. "12.3" with mDecimals 2
            // becomes "12.30"; setting the text re-enters the text watcher.
            mEditText.setText(String.format("%." + mDecimals + "f", price));
        }
    }


    public void initSet(int stockType, double fuPriceStep, int fuDecimal) {
        this.mStockType = stockType;
        this.fuPriceStep = fuPriceStep;
        this.fuDecimal = fuDecimal;

    }

    public void initSet(int stockType,int isEtf) {
        this.mStockType = stockType;
        this.isEtf = isEtf;
    }

    public void setTextNum(double num) {
        // Ticks are refreshed first so that mDecimals matches the new price before it is
        // formatted.
        updateMinNumPrice(num);
        mEditText.setText(String.format("%." + mDecimals + "f", num));
    }

    public TypedValue getAttrTypedValue(@AttrRes final int resId) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(resId, value, true);
        return value;
    }


    public void showPopupWindowTips(final String tip, boolean isWarningTip) {
        Log.d("showWarningPopupWindow");
        try {
            releasePopWindow();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.x0, null);
            // The popup is not focusable, so the edit text keeps its focus and keyboard while the
            // tip shows.
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            TextView tipTextVie =  view.findViewById(R.id.b9t);
            ImageView tipIconView =  view.findViewById(R.id.uf);
            tipTextVie.setBackgroundResource(isWarningTip ? R.drawable.eu : R.drawable.ev);
            tipIconView.setImageResource(isWarningTip ? getAttrTypedValue(R.attr.a9o).resourceId : getAttrTypedValue(R.attr.a9p).resourceId);
            tipTextVie.setText(tip );
            // Measured with unspecified size specs so the popup height and tip width are known
            // before it is shown; the offsets below need both.
            mPopupWindow.getContentView().measure(0, 0);
            // The negative y offset lifts the popup from below mSubView to above the field: for a
            // 40 px field and a 30 px popup it moves up 40*3/4 + 30 = 60 px.
            int offsetY = mEditText.getHeight() * 3 / 4 + mPopupWindow.getContentView().getMeasuredHeight();
            mPopupWindow.setContentView(view);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can dismiss it on
            // older platform versions.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // The x offset starts past mSubView and then centers the tip on the middle of the edit
            // text.
            mPopupWindow.showAsDropDown(mSubView, mSubView.getWidth() + mEditText.getWidth() / 2 - tipTextVie.getMeasuredWidth() / 2, -offsetY);
        } catch (Exception e) {
            // Any failure to build or show the tip is logged and otherwise ignored.
            Log.d("showWarningPopupWindow Exception", e.getMessage());
        }
    }


    public void clearEdit() {
        mEditText.getText().clear();
    }


    /**
     * -----------------------------------------------------------------------
     * private methods
     * -----------------------------------------------------------------------
     */
    private void initViews() {
        inflate(getContext(), R.layout.kd, this);
        mAddView = findViewById(R.id.c1n);
        mSubView = findViewById(R.id.c2j);
        mEditText = findViewById(R.id.c25);
        // The inner field's id is derived from this view's id, so instances with different ids do
        // not share one EditText id.
        mEditText.setId(getId() + R.id.qty_edit_base);
        mEditText.setHint(R.string.brz);

        /** Step the price up or down on add/sub click **/
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(mOnActionListener!=null){
                    mOnActionListener.addNum();
                }
                // Listeners hear about the click before the price is stepped.
                addSunNum(true, getPriceNum());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(mOnActionListener!=null){
                    mOnActionListener.subNum();
                }
                addSunNum(false, getPriceNum());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pad the decimals when the input loses focus
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Padding runs only when focus is lost, so the text is not reformatted while the
                // user is typing.
                if(!hasFocus){
                    autoFillDecimals();
                }
                if (mOnEditFocusChangeListener != null) {
                    mOnEditFocusChangeListener.onFocusChange(hasFocus);
                }

            }
        });
        // Normalize the input, limit its decimals and report price changes
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newText=s.toString();
                // Leading zeros are dropped unless a decimal point follows, so "05" becomes "5"
                // but "0.5" stays. Deleting inside afterTextChanged re-enters this watcher, which
                // handles the shortened text, so this pass stops there.
                if (newText.startsWith("0") && newText.trim().length() > 1) {
                    if (!newText.substring(1, 2).equals(".")) {
                        s.delete(0, 1);
                        return;
                    }
                }
                // Parsed before any trimming below, so a value with extra decimals drives the tick
                // lookup and the listener; the re-entered pass then sees the trimmed value.
                double number = getPriceNum();
                updateMinNumPrice(number, TextUtils.isEmpty(newText));
                // pos > 0 skips text that has no point and text that starts with a point.
                int pos = newText.indexOf(".");

                if (pos > 0) {
                    // Stock type 2 at exactly 1 keeps two decimals: for "1.005", pos is 1 and
                    // decimal counts the point too, giving 4, so the text is cut from index 4,
                    // leaving "1.00".
                    if (mStockType == 2 && number == 1) {
                        int decimal = newText.length() - pos;
                        if (decimal > 3) {
                            s.delete(pos + 3, s.length());
                        }
                    } else {
                        // Digits after the point beyond mDecimals are cut, e.g. "12.345" with
                        // mDecimals 2 is cut from index 5 to "12.34"; with mDecimals 0 one digit
                        // is still kept, so "12.34" becomes "12.3".
                        int decimal = newText.length() - pos - 1;
                        if (decimal > mDecimals) {
                            s.delete(pos + (mDecimals==0 ? 2 : 1+mDecimals), s.length());
                        }
                    }
                }

                // The listener hears only a parsed value that differs from the last one reported;
                // because mLastNum starts at 0, a first entered value of zero is not reported.
                if (mOnNumChangeListener != null && number != mLastNum) {
                    mLastNum = number;
                    mOnNumChangeListener.onNumChange(number, TextUtils.isEmpty(newText));
                }
            }
        };
        mEditText.addTextChangedListener(mTextWatcher);
    }

    public TextWatcher mTextWatcher;
    public double mLastNum = 0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration; initViews has already added the
        // watcher, and a duplicate would run every pass twice.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        // The watcher is removed on detach and added again when the view is re-attached.
        mEditText.removeTextChangedListener(mTextWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * Looks up the ticks for a price and stores mDecimals and, unless frozen, mMinUnit. It then
     * labels the buttons with the up and down steps, e.g. "+0.01" and "-0.01" at two decimals. A
     * disabled view shows bare signs.
     */
    private void updateMinNumPrice(double number) {
        int decimals;
        double addSteps;
        double subSteps;
        if (mStockType > 2) {
            decimals = fuDecimal;
            subSteps = fuPriceStep;
            addSteps = fuPriceStep;
        } else {
            double[] ticks;
            if (mStockType == 1 && isEtf == 1) {
                ticks = TradeCalc.getTickSteps(number);
            } else {
                ticks = TradeCalc.getTickSpec(mStockType, number);
            }
            // The tick array holds the down step at index 0, the up step at index 1 and the
            // decimal count at index 2.
            decimals = (int) ticks[2];
            subSteps = ticks[0];
            addSteps = ticks[1];
        }
        mDecimals = decimals;
        if (enableMinUnitChange) {
            mMinUnit = subSteps;
        }
        mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", addSteps) : "+");
        mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f", subSteps) : "-");
    }

    /**
     * Same refresh as the one-argument form, but it shows bare signs when the field is empty; the
     * text watcher uses this form.
     */
    private void updateMinNumPrice(double number, boolean isEmpty){
        int decimals;
        double addSteps;
        double subSteps;
        if (mStockType > 2) {
            decimals = fuDecimal;
            subSteps = fuPriceStep;
            addSteps = fuPriceStep;
        } else {
            double[] ticks;
            if (mStockType == 1 && isEtf == 1) {
                ticks = TradeCalc.getTickSteps(number);
            } else {
                ticks = TradeCalc.getTickSpec(mStockType, number);
            }
            decimals = (int) ticks[2];
            subSteps = ticks[0];
            addSteps = ticks[1];
        }
        mDecimals = decimals;
        if (enableMinUnitChange) {
            mMinUnit = subSteps;
        }
        if (isEmpty) {
            mAddView.setText("+");
            mSubView.setText("-");
        } else {
            mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", addSteps) : "+");
            mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f", subSteps) : "-");
        }
    }

    /**
     * Moves the price by one tick. It first removes the remainder of the current price against the
     * step, so an off-grid price lands on the grid, then adds or subtracts the step. E.g. at 10.12
     * with a remainder of 0.02 and an up step of 0.05, item is 10.10 and the result is 10.15.
     */
    private void addSunNum(boolean isAdd, double currentNum) {
        double[] ticks;
        // Stock types above 2 use the fixed step for both directions.
        if (mStockType > 2) {
            ticks = new double[3];
            ticks[1] = ticks[0] = fuPriceStep;
            ticks[2] = fuDecimal;
        } else {
            if (mStockType == 1 && isEtf == 1) {
                ticks = TradeCalc.getTickSteps(currentNum);
            } else {
                ticks = TradeCalc.getTickSpec(mStockType, currentNum);
            }
        }
        double remainder = TradeCalc.remainderScaled(currentNum, isAdd ? ticks[1] : ticks[0], (int) ticks[2]);
        double item = remainder == 0.0d ? currentNum : TradeCalc.subtractPrecise(currentNum, remainder);
        double newPrice = isAdd ? TradeCalc.addPrecise(item, ticks[1]) : TradeCalc.subtractPrecise(item, ticks[0]);
        // Stepping down never goes below zero.
        if (newPrice <= 0) {
            newPrice = 0.0;
        }
        // Ticks are fetched again at the grid price so the output uses the decimal count of that
        // price band.
        if (mStockType <= 2) {
            if (mStockType == 1 && isEtf == 1) {
                ticks = TradeCalc.getTickSteps(item);
            } else {
                ticks = TradeCalc.getTickSpec(mStockType, item);
            }
        }
        int decimals = (int) ticks[2];
        // Stock type 2 at exactly 1 is shown with two decimals, matching the trimming rule in the
        // text watcher.
        if (mStockType == 2 && newPrice == 1) {
            mEditText.setText(String.format("%.2f", newPrice));
        } else {
            mEditText.setText(String.format("%." + decimals + "f", newPrice));
        }
        // setText has already re-entered the watcher; this refresh uses the one-argument form, so
        // the labels show step sizes.
        updateMinNumPrice(getPriceNum());
    }

    /**
     * Notified when the entered price changes.
     */
    public interface OnNumChangeListener {
        /**
         * num is the parsed price; empty is true when the field text is empty.
         */
        void onNumChange(double num, boolean empty);
    }

    public interface OnEditFocusChangeListener {
        void onFocusChange(boolean focus);
    }

    public interface OnActionListener {
        /**
         * Called on a button click, before the price changes.
         */
        void addNum();

        void subNum();
    }


}
