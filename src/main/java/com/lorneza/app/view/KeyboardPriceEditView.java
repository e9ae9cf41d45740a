/*
 * A price entry widget: an edit field sits between a plus and a minus button, and the buttons move
 * the typed price down or up by a tick step. The step and the decimal count come from TradeCalc
 * tables keyed by mStockType, isEtf and the price, or from fuPriceStep and fuDecimal when
 * mStockType is above 2, so initSet should run before editing. A TextWatcher on the field strips
 * leading zeros, trims extra decimals, refreshes the step labels and mDecimals, and reports
 * changed values to OnNumChangeListener. The number, action and focus listeners are saved and
 * cleared on detach, then restored on attach unless new ones were set meanwhile.
 */
package com.lorneza.app.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;

import app.format.AppLogger;
import app.format.NumberFormatter;
import app.util.TradeCalc;

import com.dlb.app.R;
import com.lorneza.app.view.keyboard.KeyBoardActionListener;
import com.lorneza.app.view.keyboard.SystemKeyBoardEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KeyboardPriceEditView extends LinearLayout {

	/**
	 * Read only when mStockType is 1, where the value 1 selects TradeCalc.getTickSteps instead of
	 * getTickSpec.
	 */
	public int isEtf;
	/**
	 * Fixed step and decimal count that replace the tick tables when mStockType is above 2; set by
	 * the three-argument initSet.
	 */
	public double fuPriceStep;
	public int fuDecimal;

	public interface OnNumChangeListener {
		public void onNumChange(double num, boolean isEmpty);
	}

	public interface OnActionListener {
		public void addNum();
		
		public void subNum();
		
		public void done();
	}

	public interface OnEditFocusChangeListener {
		public void onFocusChange(boolean isFocus);
	}

	public TextView mAddView, mSubView;
	public SystemKeyBoardEditText mEditText;
	public OnNumChangeListener mOnNumChangeListener;
	public OnActionListener mOnActionListener;
	public OnEditTouchListener mOnEditTouchListener;
	public OnEditFocusChangeListener mOnEditFocusChangeListener;
	/**
	 * Step shown on the minus button and returned by getMinUnit; the updateMinNumPrice overloads
	 * overwrite it only while enableMinUnitChange is true, so setMinUnit pins it until
	 * setMinUnitEnable.
	 */
	public double mMinUnit = 1.0d;
	public boolean enableMinUnitChange = true;
	/**
	 * Decimal count for the current price, refreshed on each text change; it caps typed decimals
	 * and sets the format in autoFillDecimals and setTextNum.
	 */
	public int mDecimals = 0;
	public TextWatcher mTextWatcher;
	public int mStockType;

	/**
	 * Last value and emptiness sent to OnNumChangeListener; starting at 0 and empty means the
	 * first typed "0" is still reported, because the emptiness changes.
	 */
	public double mLastNum = 0.0d;
	private boolean mLastEmpty = true;
	/**
	 * These hold the listeners across a detach and attach cycle.
	 */
	private OnNumChangeListener mSavedNumChangeListener;
	private OnActionListener mSavedActionListener;
	private OnEditFocusChangeListener mSavedEditFocusChangeListener;

	public KeyboardPriceEditView(Context context) {
		super(context);
		initViews();
	}

	public KeyboardPriceEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public KeyboardPriceEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	public KeyboardPriceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.kb, this);
		mAddView = (TextView) findViewById(R.id.c1n);
		mSubView = (TextView) findViewById(R.id.c2j);
		mEditText = (SystemKeyBoardEditText) findViewById(R.id.c25);
		// The field's id is derived from this view's id, so it differs between instances only when
		// their own ids differ.
		mEditText.setId(getId() + R.id.ki);
		mEditText.setHint(R.string.brz);
		// Each button tells the action listener first, then steps from the currently parsed price
		// and puts the cursor at the end.
		mAddView.setOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (mOnActionListener != null) {
					mOnActionListener.addNum();
				}
				double priceNum = getPriceNum();
				addSunNum(true, priceNum);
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
				double priceNum = getPriceNum();
				addSunNum(false, priceNum);
				mEditText.setCursorEnd();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Losing focus pads the text to mDecimals places before the focus listener is told.
		mEditText.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				autoFillDecimals();
			}
			if (mOnEditFocusChangeListener != null)
				mOnEditFocusChangeListener.onFocusChange(hasFocus);
		});
		mEditText.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOnEditTouchListener != null) {
					mOnEditTouchListener.onTouch(event);
				}
				// Returning false leaves the touch to the field's own handling, so cursor and
				// focus still work.
				return false;
			}
		});
		mEditText.setOnKeyboardActionListener(new KeyBoardActionListener() {

			@Override
			public void onTextChange(Editable s) {

			}

			@Override
			public void onComplete() {
				AppLogger.error("key board","done!! price -> "+mEditText.isActionDone());
				// done is reported only when setActionDone turned on done mode; otherwise
				// completing on the keyboard does nothing here.
				if (mEditText.isActionDone()) {
					mEditText.dismissKeyboardWindow();
					if (mOnActionListener != null) {
						mOnActionListener.done();
					}
				}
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String edit = s.toString();
				//不能以0开头，0后只允许跟小数点.
				if (edit.startsWith("0") && s.toString().trim().length() > 1){
					String prefiex=s.toString().trim().substring(1,2);
					//删除开头的0
					if(!prefiex.equals(".")){
						// For example "05" loses its first character; the delete re-runs this
						// watcher with "5", so returning skips the rest on the old text, while
						// "0." is kept.
						s.delete(0,1);
						return;
					}
				}
				double priceNum = getPriceNum();
				// Empty text shows bare "+" and "-" signs; otherwise the labels show the steps for
				// the parsed price.
				updateMinNumPrice(priceNum, TextUtils.isEmpty(edit));
				int indexOf = edit.indexOf(".");
				// A dot at index 0 gives indexOf 0, so text such as ".123" is not trimmed.
				if (indexOf > 0) {
					// truncate decimal digits beyond the allowed length
					if (priceNum == 1 && mStockType == 2) {
						// A price of exactly 1 for stock type 2 keeps two decimals whatever
						// mDecimals is, e.g. "1.000" has 4 characters from the dot, so it is cut
						// from index 4 to "1.00".
						if (edit.length() - indexOf > 3) {
							s.delete(indexOf + 3, s.length());
						}
					} else {
						if (edit.length() - indexOf - 1 > mDecimals) {
							// Otherwise mDecimals digits stay after the dot, but with mDecimals 0
							// one digit still stays: "12.34" gives 5-2-1=2 > 0 and is cut from
							// index 4 to "12.3"; with mDecimals 2, "12.345" becomes "12.34".
							s.delete(indexOf + (mDecimals != 0 ? mDecimals + 1 : 2), s.length());
						}
					}
				}
				if (mOnNumChangeListener != null) {
					// The listener fires only when the parsed value or the emptiness differs from
					// the last one reported, so edits that parse the same, such as adding a
					// trailing zero, are not reported.
					if (priceNum != mLastNum || TextUtils.isEmpty(edit) != mLastEmpty) {
						mLastNum = priceNum;
						mLastEmpty = TextUtils.isEmpty(edit);
						mOnNumChangeListener.onNumChange(priceNum, TextUtils.isEmpty(edit));
					}
				}
			}
		};
		mEditText.addTextChangedListener(mTextWatcher);
	}

	private void addSunNum(boolean isadd, double meditnum) {
		// Step arrays hold the downward step at index 0, the upward step at 1 and the decimal
		// count at 2.
		double mchangestep[] = new double[]{1, 1, 0};
		if (mStockType > 2) {
			mchangestep[0] = fuPriceStep;
			mchangestep[1] = fuPriceStep;
			mchangestep[2] = fuDecimal;
		} else if ((mStockType == 1) && (isEtf == 1)) {
			mchangestep = TradeCalc.getTickSteps(meditnum);
		} else {
			mchangestep = TradeCalc.getTickSpec(mStockType, meditnum);
		}
		double changedValue = 0f;
		if (isadd)
			changedValue = TradeCalc.modPrecise(meditnum, mchangestep[1], (int) mchangestep[2]);
		else
			changedValue = TradeCalc.modPrecise(meditnum, mchangestep[0], (int) mchangestep[2]);
		// 当前值未对齐到步长的整数倍时，先对齐再做加减
		if (changedValue != 0) {
			meditnum = TradeCalc.subtractPrecise(meditnum, changedValue);
		}
		double resultnumber = 0f;
		if (isadd) {
			resultnumber = TradeCalc.addPrecise(meditnum, mchangestep[1]);
		} else {
			resultnumber = TradeCalc.subtractPrecise(meditnum, mchangestep[0]);;
		}
		// Results at or below zero are clamped to 0.
		if (resultnumber <= 0) {
			resultnumber = 0;
		}

		// For table-based types the decimal count is looked up again at the aligned starting
		// price, not at the result.
		if (mStockType <= 2) {
            if ((mStockType == 1) && (isEtf == 1)) {
                mchangestep = TradeCalc.getTickSteps(meditnum);
            } else {
                mchangestep = TradeCalc.getTickSpec(mStockType, meditnum);
            }
        }
		int mdecmcal = (int) mchangestep[2];
		if (mStockType == 2 && resultnumber == 1.0d)
			mEditText.setText(String.format("%.2f", resultnumber));
		else
			mEditText.setText(String.format("%." + mdecmcal + "f", resultnumber));
		// setText has already run the watcher; this refreshes the labels again with non-empty
		// formatting.
		updateMinNumPrice(getPriceNum());
	}

	/**
	 * Same lookup as the two-argument overload but always treats the text as non-empty; a disabled
	 * view shows only bare signs.
	 */
	private void updateMinNumPrice(double priceNum) {
		int decimals;
		double mMinUnit;
		double mChangeUnit;
		if (mStockType > 2) {
			decimals = fuDecimal;
			mMinUnit = fuPriceStep;
			mChangeUnit = fuPriceStep;
		} else {
			double[] tickSteps;
			if ((mStockType == 1) && (isEtf == 1)) {
				tickSteps = TradeCalc.getTickSteps(priceNum);
			} else {
				tickSteps = TradeCalc.getTickSpec(mStockType, priceNum);
			}
			decimals = (int) tickSteps[2];
			mMinUnit = tickSteps[0];
			mChangeUnit = tickSteps[1];
		}
		this.mDecimals = decimals;
		if (enableMinUnitChange) {
			this.mMinUnit = mMinUnit;
		}
		mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", mChangeUnit) : "+");
		mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f", mMinUnit) : "-");
	}

	private void updateMinNumPrice(double priceNum, boolean isEmpty) {
		int decimals;
		double mMinUnit;
		double mChangeUnit;
		if (mStockType > 2) {
			decimals = fuDecimal;
			mMinUnit = fuPriceStep;
			mChangeUnit = fuPriceStep;
		} else {
			double[] tickSteps;
			if ((mStockType == 1) && (isEtf == 1)) {
				tickSteps = TradeCalc.getTickSteps(priceNum);
			} else {
				tickSteps = TradeCalc.getTickSpec(mStockType, priceNum);
			}
			decimals = (int) tickSteps[2];
			mMinUnit = tickSteps[0];
			mChangeUnit = tickSteps[1];
		}
		this.mDecimals = decimals;
		if (enableMinUnitChange) {
			this.mMinUnit = mMinUnit;
		}
		if (isEmpty) {
			mAddView.setText("+");
			mSubView.setText("-");
		} else {
			mAddView.setText(isEnabled() ? "+" + String.format("%." + decimals + "f", mChangeUnit) : "+");
			mSubView.setText(isEnabled() ? "-" + String.format("%." + decimals + "f", mMinUnit) : "-");
		}
	}

	/**
	 * For example with mDecimals 2, "12.5" becomes "12.50"; the rewrite runs the watcher again,
	 * and empty text is left alone.
	 */
	public void autoFillDecimals() {
		String priceNumText = mEditText.getText().toString();
		if (!TextUtils.isEmpty(priceNumText)) {
			double priceNum = NumberFormatter.parseDouble(priceNumText);
			mEditText.setText(String.format("%." + mDecimals + "f", priceNum));
		}
	}

	public void clearEdit() {
		mEditText.getText().clear();
	}

	public void dismissKeyboardWindow() {
		mEditText.dismissKeyboardWindow();
	}

	public void editFocusOn() {
		mEditText.requestFocus(View.FOCUS_RIGHT);
	}

	/**
	 * Resolves a theme attribute and throws IllegalStateException when the view has no context.
	 */
	public TypedValue getAttrTypedValue(@AttrRes int attr) {
		if (getContext() == null) {
			throw new IllegalStateException("getActivity is null");
		}
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(attr, typedValue, true);
		return typedValue;
	}

	public EditText getEditText() {
		return mEditText;
	}

	public double getMinUnit() {
		return mMinUnit;
	}

	public double getPriceNum() {
		return NumberFormatter.parseDouble(mEditText.getText().toString());
	}

	public String getPriceNumText() {
		return mEditText.getText().toString();
	}

	/**
	 * Sets up table-based lookups; the three-argument overload supplies the fixed step used for
	 * types above 2.
	 */
	public void initSet(int stocktype, int isetf) {
		mStockType = stocktype;
		this.isEtf = isetf;
	}

	public void initSet(int stockType, double priceStep, int priceType) {
		mStockType = stockType;
		fuPriceStep = priceStep;
		fuDecimal = priceType;
	}

	public boolean isKeyboardShowing() {
		return mEditText.isShowing();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding keeps the watcher registered once even if the view was attached
		// without a detach in between.
		mEditText.removeTextChangedListener(mTextWatcher);
		mEditText.addTextChangedListener(mTextWatcher);
		// A saved listener is restored only when no listener was set while the view was detached.
		if (mOnNumChangeListener == null) {
			mOnNumChangeListener = mSavedNumChangeListener;
		}
		if (mOnActionListener == null) {
			mOnActionListener = mSavedActionListener;
		}
		if (mOnEditFocusChangeListener == null) {
			mOnEditFocusChangeListener = mSavedEditFocusChangeListener;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// The watcher is removed and the listeners cleared before detaching; they are put back
		// when the view is attached again.
		mEditText.removeTextChangedListener(mTextWatcher);
		mSavedNumChangeListener = mOnNumChangeListener;
		mSavedActionListener = mOnActionListener;
		mSavedEditFocusChangeListener = mOnEditFocusChangeListener;
		mOnNumChangeListener = null;
		mOnActionListener = null;
		mOnEditFocusChangeListener = null;
		super.onDetachedFromWindow();
	}

	/**
	 * Clearing runs the watcher with empty text, and the labels are then forced back to bare
	 * signs.
	 */
	public void reset() {
		clearEdit();
		mAddView.setText("+");
		mSubView.setText("-");
	}

	public void setAction(String action) {
		mEditText.setTradeAction(action);
	}

	public void setActionDone(boolean isActionDone) {
		mEditText.setKeyActionDone(isActionDone);
	}

	public void setAnchor(View viewA, View viewB, String tag) {
		mEditText.setAnchor(viewA, viewB, tag);
	}

	/**
	 * Disabling also makes the updateMinNumPrice overloads show bare signs and stops the buttons
	 * from stepping.
	 */
	public void setEnable(boolean enable) {
		super.setEnabled(enable);
		mEditText.setEnabled(enable);
		mAddView.setClickable(enable);
		mSubView.setClickable(enable);
	}

	/**
	 * Pins the minus step: TradeCalc lookups stop overwriting mMinUnit until setMinUnitEnable is
	 * called.
	 */
	public void setMinUnit(double minUnit) {
		mMinUnit = minUnit;
		enableMinUnitChange = false;
	}

	public void setMinUnitEnable() {
		enableMinUnitChange = true;
	}

	public void setOnActionListener(OnActionListener listener) {
		mOnActionListener = listener;
	}

	public void setOnEditFocusChangeListener(OnEditFocusChangeListener listener) {
		mOnEditFocusChangeListener = listener;
	}

	public interface OnEditTouchListener {
		void onTouch(MotionEvent ev);
	}

	public void setOnEditTouchListener(OnEditTouchListener listener) {
		mOnEditTouchListener = listener;
	}

	public void setOnNumChangeListener(OnNumChangeListener changeListener) {
		mOnNumChangeListener = changeListener;
	}

	public void setTextNum(double num) {
		// The lookup runs first so the format uses the decimal count for the new price; with two
		// decimals, 3.1 is shown as "3.10".
		updateMinNumPrice(num);
		mEditText.setText(String.format("%." + mDecimals + "f", num));
	}

	public void showKeyboardWindow() {
		// The cursor is moved to the end and the keyboard layout is set up before the keyboard
		// window is shown.
		mEditText.setCursorEnd();
		mEditText.setUpKeyboardLayout();
		mEditText.showKeyboardWindow();
	}
}
