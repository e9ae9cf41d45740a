/*
 * A trading form that inflates one fixed layout holding take-profit, stop-loss and trigger price
 * editors, a quantity editor with four position-fraction buttons, a pre/post-market radio group
 * and an order-validity radio group. User input flows outward: each editor, button and radio group
 * forwards its event to the single OnClickActionListener, and every forward is skipped while that
 * listener is null. The host pushes state back in through setters: setStockType configures price
 * stepping, setDefaultPriceNum prefills prices and the show...PopTip methods display warnings.
 * Getters read current values and selections straight from the child views. Saved instance state
 * keeps only the price-configuration fields, which are reapplied through setStockType on restore.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.stock.model.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradePlaceStopLossView extends LinearLayout {

    public TextView mOpenInterest;
    public TextView mHoldingCost;
    public TextView mUnitSizeText;
    public TextView mQtyDescText;
    public RadioGroup mRadioPreAfter;
    public RadioGroup mValidateRadioGroup;
    /**
     * Single receiver for all forwarded events and may be null. When it is null, events are
     * dropped, but local effects such as position-button selection still happen.
     */
    public OnClickActionListener mListener;
    public PriceEditView mTakeProfitPriceEdit;     //止盈价edit
    public PriceEditView mStopLossPriceEdit;       //止损价edit
    public PriceEditView mTriggerPriceEdit;        //触发价格edit
    public QtyEditView mQtyEdit;                         //修改买入数量
    public TextView mOneQuarter;                   //1/4仓位按钮
    public TextView mOneThird;                     //1/3仓位按钮
    public TextView mHalf;                         //一半仓位按钮
    public TextView mFull;                         //全仓仓位按钮
    public TextView mStopLossWarnText;
    public TextView mTakeProfitWarnText;
    public TextView mTriggerWarnText;
    public LinearLayout mStopLossWarnTextLayout;
    public LinearLayout mTakeProfitWarnTextLayout;
    public LinearLayout mTriggerWarnTextLayout;
    /**
     * Price-configuration values last given to setStockType. They are kept so onSaveInstanceState
     * can store them and onRestoreInstanceState can rebuild the price editors from them.
     */
    public int mStockType;
    public int isEtf;
    public boolean isFu;
    public double fuStepPrice;
    public int fuDecimal;
    
    /**
     * Last id seen by the validity group listener. It starts at 0, so the first change to any
     * button counts as new.
     */
    public int mLastRadioGroupCheckId;
    /**
     * Index last passed to invalidateChargeBtn(int): 4, 3, 2 and 1 for quarter, third, half and
     * full, and 0 for none.
     */
    public int mPositionChecked;
    public View mLine1;
    public View mLine2;
    public View mLine3;
    public RadioButton mTodayRadioButton;

    /**
     * Both constructors build the whole child tree at once, so every view field is bound as soon
     * as construction returns.
     */
    public TradePlaceStopLossView(Context context) {
        super(context);
        initViews(context);
    }

    public TradePlaceStopLossView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }



    /**
     * Inflates the layout into this view, binds every child by id and wires each child's events to
     * mListener. All setters and getters dereference the fields bound here.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.po, this);
        mTakeProfitPriceEdit = findViewById(R.id.b9m);
        mTakeProfitWarnTextLayout = findViewById(R.id.afo);
        mTakeProfitWarnText = findViewById(R.id.b9n);
        mStopLossPriceEdit = findViewById(R.id.b7y);
        mStopLossWarnTextLayout = findViewById(R.id.af5);
        mStopLossWarnText = findViewById(R.id.b81);
        mTriggerPriceEdit = findViewById(R.id.b7z);
        mTriggerWarnTextLayout = findViewById(R.id.af4);
        mTriggerWarnText = findViewById(R.id.b80);
        mLine1 = findViewById(R.id.ahh);
        mLine2 = findViewById(R.id.ahk);
        mLine3 = findViewById(R.id.ahl);
        mQtyEdit = findViewById(R.id.bup);
        mOneQuarter = findViewById(R.id.ft);
        mOneThird = findViewById(R.id.fu);
        mHalf = findViewById(R.id.fs);
        mFull = findViewById(R.id.fr);
        mUnitSizeText = findViewById(R.id.buz);
        mQtyDescText = findViewById(R.id.buq);
        mOpenInterest = findViewById(R.id.aw4);
        mHoldingCost = findViewById(R.id.sx);
        mRadioPreAfter = findViewById(R.id.azu);
        mValidateRadioGroup = findViewById(R.id.s8);
        mTodayRadioButton = findViewById(R.id.byu);
        // Selects the day-order button before the listener below is attached. This first selection
        // sends no callback and leaves mLastRadioGroupCheckId at 0.
        mValidateRadioGroup.check(R.id.byu);
        mRadioPreAfter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mListener != null) {
                    // True only when the checked button is azl. getPreAfterDealingStatus reads the
                    // same id to report 1 or 0.
                    mListener.onApplyPrePost(checkedId == R.id.azl);     //是否允许盘前盘后
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        mValidateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // onValidityShow fires only when the selection moves to gf from a different id.
                // onValidCancel below fires on every change, passing true exactly when gf is now
                // checked.
                if (mLastRadioGroupCheckId != checkedId) {

                    mLastRadioGroupCheckId = checkedId;
                    if (checkedId == R.id.gf) {

                        if (mListener != null) {
                            mListener.onValidityShow();
                        }
                    }
                }
                if (mListener != null) {
                    mListener.onValidCancel(checkedId == R.id.gf);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        findViewById(R.id.c11).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the handler body and the Sensors Data
                // tracking runs after it, the same pattern every click handler here follows.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onValidityTip();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each price editor forwards three kinds of event: value changes, focus changes, and its
        // plus and minus buttons, which arrive as true for add and false for subtract.
        mTakeProfitPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double priceNum, boolean byClick) {
                if (mListener != null) {
                    mListener.onTakeProfitPriceChange(priceNum, byClick);
                }
            }
        });

        mTakeProfitPriceEdit.setOnEditFocusChangeListener(new PriceEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (mListener != null) {
                    mListener.onTakeProfitFocusChange(hasFocus);
                }
            }
        });
        mTakeProfitPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onTakeProfitNumClick(true);
                }
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onTakeProfitNumClick(false);
                }
            }
        });
        mStopLossPriceEdit.setOnEditFocusChangeListener(new PriceEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (mListener != null) {
                    mListener.onStopLossFocusChange(hasFocus);
                }
            }
        });
        mStopLossPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onStopLossNumClick(true);
                }
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onStopLossNumClick(false);
                }
            }
        });
        mTriggerPriceEdit.setOnEditFocusChangeListener(new PriceEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (mListener != null) {
                    mListener.onTriggerPriceFocusChange(hasFocus);
                }
            }
        });
        mTriggerPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onStopTriggerClick(true);
                }
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onStopTriggerClick(false);
                }
            }
        });

        mStopLossPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double priceNum, boolean byClick) {
                if (mListener != null) {
                    mListener.onStopLossPriceChange(priceNum, byClick);
                }
            }
        });
        mTriggerPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double priceNum, boolean byClick) {
                if (mListener != null) {
                    mListener.onStopTriggerPriceChange(priceNum, byClick);
                }
            }
        });

        //买入数量
        mQtyEdit.setOnActionListener(new QtyEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onQtyNumClick(true);
                }
                // A plus or minus click on quantity clears all four position buttons. Typed
                // changes reported through onQtyNumChange below leave the selection as it is.
                invalidateChargeBtn(0);
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onQtyNumClick(false);
                }
                invalidateChargeBtn(0);
            }
        });
        mQtyEdit.setOnNumChangeListener(new QtyEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double qtyNum) {
                if (mListener != null) {
                    mListener.onQtyNumChange(qtyNum);
                }
            }
        });

        // The position buttons pass 4, 3, 2 and 1 for quarter, third, half and full, first to the
        // listener and then to invalidateChargeBtn, which selects the clicked button and unselects
        // the rest.
        mOneQuarter.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onPositionClick(4);
                }
                invalidateChargeBtn(4);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mOneThird.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onPositionClick(3);
                }
                invalidateChargeBtn(3);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mHalf.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onPositionClick(2);
                }
                invalidateChargeBtn(2);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mFull.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onPositionClick(1);
                }
                invalidateChargeBtn(1);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Resets the four editors, each through its own reset(). Position buttons, radio groups and
     * warning tips are left unchanged.
     */
    public void clearAllEdit() {
        clearProfitPrice();
        clearStopLossPrice();
        clearTriggerPrice();
        clearQty();
    }

    public void clearProfitPrice() {
        mTakeProfitPriceEdit.reset();
    }

    public void clearQty() {
        mQtyEdit.reset();
    }

    public void clearStopLossPrice() {
        mStopLossPriceEdit.reset();
    }

    public void clearTriggerPrice() {
        mTriggerPriceEdit.reset();
    }

    /**
     * Returns the label of the first selected position button, checked in the order quarter,
     * third, half, full. It returns "-" when none is selected, for example after a plus or minus
     * click on quantity.
     */
    public String getPositionFormat() {
        if (mOneQuarter.isSelected()) {
            return getContext().getString(R.string.brn);
        }
        if (mOneThird.isSelected()) {
            return getContext().getString(R.string.bro);
        }
        if (mHalf.isSelected()) {
            return getContext().getString(R.string.br0);
        }
        if (mFull.isSelected()) {
            return getContext().getString(R.string.bqw);
        }
        return "-";
    }

    /**
     * Returns 1 when button azl is checked, otherwise 0, including when nothing is checked. It
     * reads the group even while updatePreAfterMarketStatus has hidden it.
     */
    public int getPreAfterDealingStatus() {
        return mRadioPreAfter.getCheckedRadioButtonId() == R.id.azl ? 1 : 0;
    }

    public double getQtyEditMinUnit() {
        return mQtyEdit.getMinUnit();
    }

    public double getQtyNum() {
        return mQtyEdit.getQtyNum();
    }

    public String getQtyNumString() {
        return mQtyEdit.getTextNum();
    }

    public String getQtyNumText() {
        return mQtyEdit.getTextNum();
    }

    public double getStopLossMinUnit() {
        return mStopLossPriceEdit.getMinUnit();
    }

    public String getStopLossPrice() {
        return mStopLossPriceEdit.getPriceNumText();
    }

    public double getStopLossPriceNum() {
        return mStopLossPriceEdit.getPriceNum();
    }

    public double getTakeProfitMinUnit() {
        return mTakeProfitPriceEdit.getMinUnit();
    }

    public String getTakeProfitPrice() {
        return mTakeProfitPriceEdit.getPriceNumText();
    }

    public double getTakeProfitPriceNum() {
        return mTakeProfitPriceEdit.getPriceNum();
    }

    public double getTriggerPriceMinUnit() {
        return mTriggerPriceEdit.getMinUnit();
    }

    public double getTriggerPriceNum() {
        return mTriggerPriceEdit.getPriceNum();
    }

    public String getTriggerPriceString() {
        return mTriggerPriceEdit.getPriceNumText();
    }

    /**
     * Builds the display text for the chosen validity: string bq6 for gf, the text stored in the
     * day button's tag for byu, and an empty string when neither is checked.
     */
    public String getValidDateLimit() {
        String validityString;
        switch (mValidateRadioGroup.getCheckedRadioButtonId()) {
            case R.id.gf:  //有效期到取消
                validityString = getContext().getString(R.string.bq6);
                break;
            case R.id.byu: //当日有效
                Object tag = mTodayRadioButton.getTag();
                // Only setDurationType sets this tag. Until it has run, or if the tag is not a
                // non-empty String, the default day label btt is used.
                if (tag instanceof String && !TextUtils.isEmpty((CharSequence) tag)) {
                    validityString = (String) tag;
                } else {
                    validityString = getContext().getString(R.string.btt);
                }
                break;
            default:
                validityString = "";
                break;
        }
        return validityString;
    }

    // 有效时间代码，GoodTillCancel 取消前有效，DayOrder 当日有效，
    public static final String VALID_BEFORE = "GoodTillCancel";
    public static final String VALID_TODAY = "DayOrder";
    /**
     * Maps the same selection as getValidDateLimit to a code: gf gives VALID_BEFORE, byu gives
     * VALID_TODAY and anything else gives an empty string.
     */
    public String getValidDateLimitCode() {
        String validateCode;
        switch (mValidateRadioGroup.getCheckedRadioButtonId()) {
            case R.id.gf:
                validateCode = VALID_BEFORE;
                break;
            case R.id.byu:
                validateCode = VALID_TODAY;
                break;
            default:
                validateCode = "";
                break;
        }
        return validateCode;
    }

    /**
     * Keeps mPositionChecked and the four buttons' selected states in step. Index 0, or any value
     * outside 1 to 4, leaves all four unselected.
     */
    public void invalidateChargeBtn(int index) {
        mPositionChecked = index;
        mOneQuarter.setSelected(index == 4);
        mOneThird.setSelected(index == 3);
        mHalf.setSelected(index == 2);
        mFull.setSelected(index == 1);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the Bundle built by onSaveInstanceState. Keys missing from
        // it fall back to 0 or false.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super_data");
        int stockType = bundle.getInt("stockType", 0);
        boolean isFu = bundle.getBoolean("isFu", false);
        double fuStepPrice = bundle.getDouble("fuStepPrice", 0);
        int fuDecimal = bundle.getInt("fuDecimal", 0);
        int isEtf = bundle.getInt("isEtf", 0);
        // Superclass state is restored first, and setStockType then reconfigures the price editors
        // from the saved settings.
        super.onRestoreInstanceState(superData);
        setStockType(stockType, isEtf, isFu, fuStepPrice, fuDecimal);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // Saving has a side effect: it checks the day-order button. If another button was checked,
        // the validity listener runs, updates mLastRadioGroupCheckId and reports
        // onValidCancel(false).
        mValidateRadioGroup.check(R.id.byu);
        Bundle bundle = new Bundle();
        // Only the price-configuration fields go into this bundle next to the superclass state.
        // Entered prices, quantity and position selection are not added here.
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putInt("stockType", mStockType);
        bundle.putBoolean("isFu", isFu);
        bundle.putDouble("fuStepPrice", fuStepPrice);
        bundle.putInt("fuDecimal", fuDecimal);
        bundle.putInt("isEtf", isEtf);
        return bundle;
    }

    /**
     * Hides the three warning layouts only. The divider lines that the show...PopTip methods hid
     * keep their current visibility.
     */
    public void releasePops() {
        mTakeProfitWarnTextLayout.setVisibility(GONE);
        mStopLossWarnTextLayout.setVisibility(GONE);
        mTriggerWarnTextLayout.setVisibility(GONE);
    }

    /**
     * Prefills the three price editors from the futures offsets in settings for the stock's future
     * type. Offsets are applied by absolute value around the last price. For example, last price
     * 100 with stop loss 5, trigger 3 and take profit 10 gives stop loss 105, trigger 103 and take
     * profit 90 when buying, and 95, 97 and 110 when selling.
     */
    public void setDefaultPriceNum(boolean isBuy, Stock stock, TradeSettings settings) {
        double takeProfitDefault = 0;
        double stopLossDefault = 0;
        double triggerDefault = 0;
        double fuTakeProfit = NumberFormatter.parseDouble(settings.getFuTakeProfit(stock.getFutureType()));
        double fuTrigger = NumberFormatter.parseDouble(settings.getFuTrigger(stock.getFutureType()));
        double fuStopLoss = NumberFormatter.parseDouble(settings.getFuStopLoss(stock.getFutureType()));
        // All three offsets must be non-zero, otherwise the editors are left untouched. If they
        // are non-zero but isFuExchange is false, all three editors are set to 0.
        if (fuTakeProfit != 0 && fuTrigger != 0 && fuStopLoss != 0) {
            if (stock.isFuExchange()) {
                 if (isBuy) {
                     stopLossDefault  = stock.getLastPrice() + Math.abs(fuStopLoss);  //设置止损价/开仓价+n个单位
                     triggerDefault  = stock.getLastPrice() + Math.abs(fuTrigger);  //设置触发价/开仓价+n个单位
                     takeProfitDefault = stock.getLastPrice() - Math.abs(fuTakeProfit);  //设置止盈价/开仓价-n个单位
                } else {
                     takeProfitDefault   = stock.getLastPrice() + Math.abs(fuTakeProfit);  //设置止盈价/开仓价+n个单位
                     stopLossDefault   = stock.getLastPrice() - Math.abs(fuStopLoss);  //设置止损价/开仓价-n个单位
                     triggerDefault = stock.getLastPrice() - Math.abs(fuTrigger);  //设置触发价/开仓价-n个单位
                }
            }

            mTakeProfitPriceEdit.setTextNum(takeProfitDefault);
            mStopLossPriceEdit.setTextNum(stopLossDefault);
            mTriggerPriceEdit.setTextNum(triggerDefault);
        }
    }

    /**
     * Sets the day-order button's text and tag. An empty durationDayType returns early and keeps
     * the previous label. For MHI or HSI, "0" selects btu and any other value selects btv; every
     * other market gets btt.
     */
    public void setDurationType(String market, String durationDayType) {
        if (TextUtils.isEmpty(durationDayType)) {
            return;
        }
        int durationId;
        if (TextUtils.equals(market, "MHI") || TextUtils.equals(market, "HSI")) {
            if (TextUtils.equals(durationDayType, "0")) {
                durationId = R.string.btu;
            } else {
                durationId = R.string.btv;
            }
        } else {
            durationId = R.string.btt;
        }
        mTodayRadioButton.setText(durationId);
        // The tag holds the resolved string, so getValidDateLimit can return the current label
        // without deriving it again.
        mTodayRadioButton.setTag(getResources().getString(durationId));
    }

    public void setHoldingCost(String holdingCost) {
        mHoldingCost.setText(holdingCost);
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        mListener = listener;
    }

    public void setOpenInterestText(String openInterest) {
        mOpenInterest.setText(openInterest);
    }

    /**
     * Enables or disables the three price editors together. The quantity editor has its own switch
     * in setQtyEditEnable.
     */
    public void setPriceEditEnable(boolean financing) {
        mStopLossPriceEdit.setEnable(financing);
        mTakeProfitPriceEdit.setEnable(financing);
        mTriggerPriceEdit.setEnable(financing);
    }

    /**
     * Also makes the description visible; no method in this class hides it again.
     */
    public void setQtyDescText(Spanned qtyDesc) {
        mQtyDescText.setText(qtyDesc);
        mQtyDescText.setVisibility(VISIBLE);
    }

    public void setQtyEditEnable(boolean enable) {
        mQtyEdit.setEnable(enable);
    }

    public void setQtyEditInitSet(double minUnitNum, int decimalsNum) {
        mQtyEdit.initSet(minUnitNum, decimalsNum);
    }

    public void setQtyNum(double defaultQtyNum) {
        mQtyEdit.setQtyNum(defaultQtyNum);
    }

    /**
     * Stores the settings for save and restore, then configures the three price editors. Futures
     * use the fixed step price and decimal count; other stocks pass only the stock type and the
     * ETF flag.
     */
    public void setStockType(int stockType, int isEtf, boolean isFu, double fuStepPrice, int fuDecimal) {
        mStockType = stockType;
        this.isFu = isFu;
        this.fuStepPrice = fuStepPrice;
        this.fuDecimal = fuDecimal;
        this.isEtf = isEtf;

        if (isFu) {

            mTakeProfitPriceEdit.initSet(stockType, fuStepPrice, fuDecimal);
            mStopLossPriceEdit.initSet(stockType, fuStepPrice, fuDecimal);
            mTriggerPriceEdit.initSet(stockType, fuStepPrice, fuDecimal);
        } else {

            mTakeProfitPriceEdit.initSet(stockType, isEtf);
            mStopLossPriceEdit.initSet(stockType, isEtf);
            mTriggerPriceEdit.initSet(stockType, isEtf);
        }
    }

    public void setStopLossPrice(double stopLossPrice) {
        mStopLossPriceEdit.setTextNum(stopLossPrice);
    }

    public void setTakeProfitPrice(double takeProfitPrice) {
        mTakeProfitPriceEdit.setTextNum(takeProfitPrice);
    }

    public void setTriggerPriceNum(double triggerPriceNum) {
        mTriggerPriceEdit.setTextNum(triggerPriceNum);
    }

    public void setUnitSizeText(Spanned unitSize) {
        mUnitSizeText.setText(unitSize);
    }

    /**
     * The warning layout and divider mLine1 are shown alternately. isHide true shows the line and
     * hides the warning; false shows the warning with tip and hides the line.
     */
    public void showStopLossPopTip(String tip, boolean isHide) {
        if (isHide) {
            mStopLossWarnTextLayout.setVisibility(GONE);
            mLine1.setVisibility(VISIBLE);
        } else {
            mStopLossWarnTextLayout.setVisibility(VISIBLE);
            mLine1.setVisibility(GONE);
            mStopLossWarnText.setText(tip);
        }
    }

    /**
     * Same alternation as showStopLossPopTip, paired with divider mLine3.
     */
    public void showTakeProfitPopTip(String tip, boolean isHide) {
        if (isHide) {
            mTakeProfitWarnTextLayout.setVisibility(GONE);
            mLine3.setVisibility(VISIBLE);
        } else {
            mTakeProfitWarnTextLayout.setVisibility(VISIBLE);
            mLine3.setVisibility(GONE);
            mTakeProfitWarnText.setText(tip);
        }
    }

    /**
     * Same alternation as showStopLossPopTip, paired with divider mLine2.
     */
    public void showTriggerPopTip(String tip, boolean isHide) {
        if (isHide) {
            mTriggerWarnTextLayout.setVisibility(GONE);
            mLine2.setVisibility(VISIBLE);
        } else {
            mLine2.setVisibility(GONE);
            mTriggerWarnTextLayout.setVisibility(VISIBLE);
            mTriggerWarnText.setText(tip);
        }
    }

    /**
     * The pre/post-market group is visible only when tradeTime is 1 and isOpenTradeSection is
     * true. Any other tradeTime hides it.
     */
    public void updatePreAfterMarketStatus(int tradeTime, boolean isOpenTradeSection) {
        if (tradeTime == 1 && isOpenTradeSection) {
            mRadioPreAfter.setVisibility(VISIBLE);
        } else {
            mRadioPreAfter.setVisibility(GONE);
        }
    }

    /**
     * Checking an id different from the current one runs the validity listener, just as a tap
     * would.
     */
    public void validateCheck(int id) {
        mValidateRadioGroup.check(id);
    }

    /**
     * Receives every user event from the form. isAdd is true for plus and false for minus, and
     * positionClick carries 4, 3, 2 or 1 for quarter, third, half or full.
     */
    public interface OnClickActionListener {

        void onTakeProfitPriceChange(double priceNum, boolean byClick);

        void onTakeProfitNumClick(boolean isAdd);

        void onTakeProfitFocusChange(boolean hasFocus);

        void onStopLossFocusChange(boolean hasFocus);

        void onTriggerPriceFocusChange(boolean hasFocus);

        void onStopLossPriceChange(double priceNum, boolean byClick);

        void onStopLossNumClick(boolean isAdd);

        void onStopTriggerPriceChange(double priceNum, boolean byClick);

        void onStopTriggerClick(boolean isAdd);

        void onQtyNumChange(double qtyNum);

        void onQtyNumClick(boolean isAdd);

        void onPositionClick(int positionClick);

        void onApplyPrePost(boolean isApply);

        void onValidityShow();

        void onValidCancel(boolean isCancel);

        void onValidityTip();
    }

    /**
     * Overload that enables or disables the four position buttons together, without changing their
     * selected state or mPositionChecked.
     */
    public void invalidateChargeBtn(boolean enable) {
        mOneQuarter.setEnabled(enable);
        mOneThird.setEnabled(enable);
        mHalf.setEnabled(enable);
        mFull.setEnabled(enable);
    }
}
