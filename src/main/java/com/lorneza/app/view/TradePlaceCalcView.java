/*
 * A compound LinearLayout that inflates an order-entry form with price and quantity editors, four
 * position-fraction buttons, a pre/post-market radio group and a swappable summary panel of
 * label/value rows. Input from the child editors, buttons and radio group is forwarded to one
 * OnClickActionListener. The host pushes data back in through setters and updateOrderView.
 * setAccountTypeLayout has to run before updateOrderView: it records mAccountType, which chooses
 * between the stock path and the account-type-4 margin path, and it binds the
 * mLabelText/mText/mLayout fields that the update methods write to, which stay null until then.
 * The fraction selection lives in mPositionChecked and in the buttons' selected state, and both
 * are kept in step by invalidateChargeBtn.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.format.NumberFormatter;
import app.util.TradeCalc;

import com.dlb.app.R;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.model.trade.ComexInfo;
import com.lorneza.app.stock.model.Stock;

/**
 * 交易下单计算：价格、数量、仓位比例，以及资金、保证金、可卖/可沽空数量的展示
 */
public class TradePlaceCalcView extends LinearLayout {

    /**
     * Keys compared with the assetType argument in updateSaxo; any other value falls through to
     * its last branch, which shows the available CFD quantity instead of the order amount.
     */
    public static final String ASSET_TYPE_STOCK = "Stock";
    public static final String ASSET_TYPE_FUTURES = "ContractFutures";

    /**
     * Set by setAccountTypeLayout. Only two values are tested: 4 selects the margin panel and
     * updateHKFU, and 1 enables picking the pre- or post-market price for US stocks in
     * setPriceEditNum.
     */
    public int mAccountType;
    public View mLayout;
    /**
     * Rows of the summary panel. They are looked up again each time setAccountTypeLayout swaps the
     * panel, so they always point at the currently attached views.
     */
    public TextView mLabelText1;
    public TextView mLabelText2;
    public TextView mLabelText3;
    public TextView mLabelText4;
    public TextView mText1;
    public TextView mText2;
    public TextView mText3;
    public TextView mText4;
    public TextView mTextTips;

    public TextView mPriceWarning;

    public TextView mOneQuarter;
    public TextView mOneThird;
    public TextView mHalf;
    public TextView mFull;
    /**
     * Last fraction pressed: 4, 3, 2 and 1 for the quarter, third, half and full buttons, and 0
     * for none.
     */
    public int mPositionChecked;

    public ImageView mRiskImage;
    public RadioGroup mRadioGroup;
    public RadioButton mRadioAllow, mRadioDisallow;
    public PriceEditView mPriceEdit;
    public QtyEditView mQtyEdit;

    /**
     * Mirrors the price editor's focus from its focus callback, so hasPriceEditFocus can answer
     * without asking the child view.
     */
    public boolean mPriceEditHasFocus;

    public TextView mQtyFormatText;
    public TextView mQtyDescText;

    public OnClickActionListener mListener;

    /**
     * Callbacks to the host. Every forwarding site checks mListener for null, so events that
     * arrive before setOnClickActionListener is called are dropped.
     */
    public interface OnClickActionListener {
        void onPriceNumChange(double num);

        void onPriceNumFocus();

        void onPriceNumClick(boolean isAdd);

        void onQtyNumChange(double num);

        void onQtyNumFocus();

        void onQtyNumClick(boolean isAdd);

        void onPositionClick(int position);

        void onApplyPrePost(boolean isAllow);

        void onRiskImageClick();

        void onAvailTipsClick();
    }

    public TradePlaceCalcView(Context context) {
        this(context, null, 0);
    }

    public TradePlaceCalcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradePlaceCalcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as the root attaches the children at once, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.pl, this);

        mPriceEdit = findViewById(R.id.bun);
        mQtyEdit = findViewById(R.id.bup);
        mPriceWarning = findViewById(R.id.buo);

        mOneQuarter = findViewById(R.id.ft);
        mOneThird = findViewById(R.id.fu);
        mHalf = findViewById(R.id.fs);
        mFull = findViewById(R.id.fr);

        mRadioGroup = findViewById(R.id.azu);
        mRadioAllow = findViewById(R.id.azl);
        mRadioDisallow = findViewById(R.id.azm);
        mRiskImage = findViewById(R.id.xb);

        mQtyFormatText = findViewById(R.id.bur);
        mQtyDescText = findViewById(R.id.buq);

        // Only the number is forwarded; the editor's isPriceChange flag is not passed on to the
        // host.
        mPriceEdit.setOnNumChangeListener(new PriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num, boolean isPriceChange) {
                if (mListener != null) {
                    mListener.onPriceNumChange(num);
                }
            }
        });
        // The risk icon shows only while the allow button is checked; INVISIBLE rather than GONE
        // keeps its space in the layout. The listener also runs when setPreDealingSupported
        // changes the checked button in code.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.azl) {
                    mRiskImage.setVisibility(VISIBLE);
                } else {
                    mRiskImage.setVisibility(INVISIBLE);
                }

                if (mListener != null) {
                    mListener.onApplyPrePost(checkedId == R.id.azl);
                }
            }
        });
        mRiskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRiskImageClick();
                }
            }
        });

        // Focus is recorded on both gain and loss, but the host is told only about gains.
        mPriceEdit.setOnEditFocusChangeListener(new PriceEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                mPriceEditHasFocus = hasFocus;
                if (mListener != null && hasFocus) {
                    mListener.onPriceNumFocus();
                }
            }
        });

        mQtyEdit.setOnEditFocusChangeListener(new QtyEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (mListener != null && hasFocus) {
                    mListener.onQtyNumFocus();
                }
            }
        });
        mPriceEdit.setOnActionListener(new PriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                if (mListener != null) {
                    mListener.onPriceNumClick(true);
                }
            }

            @Override
            public void subNum() {
                if (mListener != null) {
                    mListener.onPriceNumClick(false);
                }
            }
        });
        mQtyEdit.setOnNumChangeListener(new QtyEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double num) {
                if (mListener != null) {
                    mListener.onQtyNumChange(num);
                }
            }
        });
        // A manual step clears the fraction selection first, so no fraction button stays
        // highlighted once the quantity no longer comes from it.
        mQtyEdit.setOnActionListener(new QtyEditView.OnActionListener() {
            @Override
            public void addNum() {
                invalidateChargeBtn(0);
                if (mListener != null) {
                    mListener.onQtyNumClick(true);
                }
            }

            @Override
            public void subNum() {
                invalidateChargeBtn(0);
                if (mListener != null) {
                    mListener.onQtyNumClick(false);
                }
            }
        });

        // The host is notified before the selection is updated, so during onPositionClick
        // mPositionChecked still holds the previous value.
        mOneQuarter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositionClick(4);
                }
                invalidateChargeBtn(4);
            }
        });
        mOneThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositionClick(3);
                }
                invalidateChargeBtn(3);
            }
        });
        mHalf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositionClick(2);
                }
                invalidateChargeBtn(2);
            }
        });
        mFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositionClick(1);
                }
                invalidateChargeBtn(1);
            }
        });
    }

    /**
     * Writes the price directly, without the tag guard used by the Stock overload.
     */
    public void setPriceEditNum(double price) {
        mPriceEdit.setTextNum(price);
    }

    /**
     * A non-null tag on the price editor marks that a default price was already seeded. While it
     * is set, later quote updates return here and leave the user's price alone.
     */
    public void setPriceEditNum(Stock stock) {
        if (mPriceEdit.getTag() != null) {
            return;
        }

        double price = stock.getLastPrice();
        // For account type 1 on a US exchange, quote status 12 picks the pre-market price and
        // status 4 or 13 picks the post-market price, each only when that price is non-zero. For
        // example, status 13 with a post-market price of 0 keeps the last price.
        if (mAccountType == 1 && stock.isUsExchange()) {
            if (stock.getQuoteStatus() == 12 && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
                price = stock.getPreMarketPrice();
            } else if ((stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13) && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
                price = stock.getPostMarketPrice();
            }
        }
        // Stores the seeded price as the tag, which arms the guard above for the next call.
        mPriceEdit.setTag(price);
        mPriceEdit.setTextNum(price);
    }

    /**
     * Hong Kong stocks configure the editor from the last close and maxTimes. Other markets use
     * unitCase and turn on minimum-unit stepping.
     */
    public void setPriceEditInitSet(int unitInt, int unitCase, boolean isHk, double lastClose, int maxTimes) {
        if (isHk) {
            mPriceEdit.initSet(unitInt, lastClose, maxTimes);
        } else {
            mPriceEdit.initSet(unitInt, unitCase);
            mPriceEdit.setMinUnitEnable();
        }
    }

    public void setPriceEditEnable(boolean enable) {
        mPriceEdit.setEnable(enable);
    }

    public void setEditPriceMinUnit(double unit) {
        mPriceEdit.setMinUnit(unit);
    }

    public void setPriceWarningVisibility(boolean visibility) {
        mPriceWarning.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setEditQty(double qty) {
        mQtyEdit.setQtyNum(qty);
    }

    public void setEditQtyInitSet(double unit, int lotSize) {
        mQtyEdit.initSet(unit, lotSize);
    }

    public void setEditQtyEnable(boolean enable) {
        mQtyEdit.setEnable(enable);
    }

    public void setQtyFormatText(Spanned text) {
        mQtyFormatText.setText(text);
    }

    public void setQtyDescVisible(int visibility) {
        mQtyDescText.setVisibility(visibility);
    }

    public void setQtyDescText(Spanned text) {
        mQtyDescText.setText(text);
    }

    /**
     * Checks the buttons from quarter to full and returns the string of the first one that is
     * selected, or "-" when none is.
     */
    public String getPositionFormat() {
        if (mOneQuarter.isSelected()) {
            return getContext().getString(R.string.brn);
        } else if (mOneThird.isSelected()) {
            return getContext().getString(R.string.bro);
        } else if (mHalf.isSelected()) {
            return getContext().getString(R.string.br0);
        } else if (mFull.isSelected()) {
            return getContext().getString(R.string.bqw);
        }
        return "-";
    }

    public double getPriceMinUnit() {
        return mPriceEdit.getMinUnit();
    }

    public void setPriceEditVisible(int visibility) {
        mPriceEdit.setVisibility(visibility);
    }

    public double getPriceNum() {
        return mPriceEdit.getPriceNum();
    }

    public String getPriceNumString() {
        return mPriceEdit.getPriceNumText();
    }

    public boolean hasPriceEditFocus() {
        return mPriceEditHasFocus;
    }

    public void clearPriceEditFocus() {
        mPriceEdit.getEditText().clearFocus();
    }

    public double getQtyNum() {
        return mQtyEdit.getQtyNum();
    }

    public double getQtyMinUnit() {
        return mQtyEdit.getMinUnit();
    }

    public String getQtyNumString() {
        return mQtyEdit.getTextNum();
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Always resets to the disallow button before changing visibility, so getPreAfterDealingStatus
     * returns 0 right after this call whether or not the group is shown.
     */
    public void setPreDealingSupported(boolean isSupported) {
        mRadioGroup.check(R.id.azm);
        if (isSupported) {
            mRadioGroup.setVisibility(VISIBLE);
        } else {
            mRadioGroup.setVisibility(GONE);
        }
    }

    /**
     * 盘前盘后交易是否开启
     *
     * @return 0 不开启 1开启
     */
    public int getPreAfterDealingStatus() {
        // Nothing checked gives -1, which maps to 0 just like the disallow button does.
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        return checkedId == R.id.azl ? 1 : 0;
    }

    /**
     * Empties the frame and inflates one of two summary layouts. Non-4 accounts show the radio
     * group only for a non-null stock on a US exchange. Because removeAllViews detaches the old
     * panel, the fields are bound again below so they do not keep pointing at detached views.
     */
    public void setAccountTypeLayout(int accountType, Stock stock) {
        mAccountType = accountType;
        FrameLayout frameLayout = findViewById(R.id.qn);
        frameLayout.removeAllViews();

        View view;
        if (accountType != 4) {
            if (stock != null && stock.isUsExchange()) {
                mRadioGroup.setVisibility(VISIBLE);
            } else {
                mRadioGroup.setVisibility(GONE);
            }
            view = LayoutInflater.from(getContext()).inflate(R.layout.y1, frameLayout, false);
        } else {
            mRadioGroup.setVisibility(GONE);
            view = LayoutInflater.from(getContext()).inflate(R.layout.y2, frameLayout, false);
        }

        frameLayout.addView(view);

        mLabelText1 = findViewById(R.id.a5p);
        mLabelText2 = findViewById(R.id.a5q);
        mLabelText3 = findViewById(R.id.a5r);
        mLabelText4 = findViewById(R.id.a5s);
        mText1 = findViewById(R.id.b9u);
        mText2 = findViewById(R.id.b9x);
        mText3 = findViewById(R.id.b9y);
        mText4 = findViewById(R.id.b9z);
        mTextTips = findViewById(R.id.bts);
        mLayout = findViewById(R.id.a6i);

        // The avail tips callback fires only when mText2 carries the marker tag that
        // addAvailCashDrawable sets; updateSaxo clears that tag.
        mText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && mListener != null) {
                    mListener.onAvailTipsClick();
                }
            }
        });
    }


    /**
     * For non-4 accounts, a market-price order type hides the price editor and switches the first
     * label; other types show the editor. A null type leaves both unchanged. Account type 4
     * ignores type and assetType.
     */
    public void updateOrderView(AvailFund fund, Stock stock, TradeSettings settings, TradeSettings.Type type, String assetType, String bs) {
        if (mAccountType != 4) {
            updateDefault(fund, stock, settings, type, bs);
            if (type != null) {
                if (type.isMarketPriceType()) {
                    mPriceEdit.setVisibility(GONE);
                    mLabelText1.setText(R.string.bpu);
                } else {
                    mPriceEdit.setVisibility(VISIBLE);
                    mLabelText1.setText(R.string.bpt);
                }
            }
        } else {
            updateHKFU(stock, fund, settings, bs);
        }
    }

    /**
     * 预估占用保证金、可用保证金
     *
     * @param stock
     * @param fund
     * @param settings
     * @param bs
     */
    private void updateHKFU(Stock stock, AvailFund fund, TradeSettings settings, String bs) {
        // With either input missing, the values fall back to placeholders and the fields below are
        // left untouched.
        if (stock == null || fund == null) {
            restoreOrderValue();
            return;
        }
        // Only the exact string "B" counts as a buy; any other bs value, including null, is
        // treated as a sell.
        boolean isBuy = TextUtils.equals("B", bs);
        ComexInfo info = fund.getComex_info();
        // The held quantity is kept as a string: it is shown raw in the third row and parsed for
        // the margin calculation.
        String qty = fund.getAvail_sell_qty();
        mQtyFormatText.setText(Html.fromHtml(getResources().getString(R.string.bqq, info.getPer_hand())));
        mQtyDescText.setText(getResources().getString(R.string.bqt, info.getContract_unit(),
                settings.getFuContractUnit(stock.getFutureType())));
        mQtyDescText.setVisibility(VISIBLE);
        mPriceEdit.setMinUnit(NumberFormatter.parseDouble(info.getMin_num()));

        // The fee depends on the settings, the future type and the current quantity. calcFuMargin
        // combines it with the side, the quantity, the held quantity and the initial margin into a
        // signed amount whose sign drives the tip below.
        double fee = TradeCalc.calcFuTradeFee(settings, stock.getFutureType(), mQtyEdit.getQtyNum());
        double amount = TradeCalc.calcFuMargin(isBuy, mQtyEdit.getQtyNum(), NumberFormatter.parseDouble(qty),
                NumberFormatter.parseDouble(info.getInitial()), fee);
        double avail = NumberFormatter.parseDouble(fund.getTotal_avail_margin());

        // Zero hides the tip but keeps its space. A positive amount shows br9 in the mi colour. A
        // negative amount is checked against the available margin: with avail 1000, amount -800
        // passes -800 >= -1000 and shows br_, while amount -1200 shows bra in the mj colour. A
        // negative avail always shows bra.
        if (amount == 0) {
            mTextTips.setVisibility(INVISIBLE);
        } else {
            mTextTips.setVisibility(VISIBLE);
            if (amount > 0) {
                mTextTips.setText(R.string.br9);
                mTextTips.setTextColor(getThemeAttrColor(R.attr.mi));
            } else if (avail >= 0) {
                if (amount >= -1 * avail) {
                    mTextTips.setText(R.string.br_);
                    mTextTips.setTextColor(getThemeAttrColor(R.attr.mi));
                } else {
                    mTextTips.setText(R.string.bra);
                    mTextTips.setTextColor(getThemeAttrColor(R.attr.mj));
                }
            } else {
                mTextTips.setText(R.string.bra);
                mTextTips.setTextColor(getThemeAttrColor(R.attr.mj));
            }
        }
        // updateHKFU never sets mText1's tag, so getOrderAmount returns the grouped text here
        // rather than a raw number.
        mText1.setText(NumberFormatter.formatGrouped(amount, 2));
        mText2.setText(NumberFormatter.formatGrouped(avail, 2));
        mText3.setText(qty);
    }

    private void updateDefault(AvailFund fund, Stock stock,
                               TradeSettings settings, TradeSettings.Type type, String bs) {
        // A buy shows mLayout and hides the fourth row; a sell hides mLayout and shows the fourth
        // row for the sellable quantity. Any bs other than "B" counts as a sell.
        if (TextUtils.equals("B", bs)) {
            mLayout.setVisibility(View.VISIBLE);
            mLabelText4.setVisibility(View.GONE);
            mText4.setVisibility(View.GONE);
        } else {
            mLayout.setVisibility(View.GONE);
            mLabelText4.setVisibility(View.VISIBLE);
            mText4.setVisibility(View.VISIBLE);
        }
        // The label is set before the null check, so it appears even when only placeholders
        // follow.
        mLabelText4.setText(R.string.brf);
        if (fund == null || stock == null) {
            restoreOrderValue();
            return;
        }
        // Market-price orders use the last quote price because the price editor is hidden for
        // them. For example, 12.5 × 200 gives an amount of 2500.
        double price = (type != null && type.isMarketPriceType()) ? stock.getLastPrice() : mPriceEdit.getPriceNum();
        double amount = price * mQtyEdit.getQtyNum();
        // The decimal places come from the settings, the stock and the price, so the displayed
        // amount matches the market's price precision.
        int scale = TradeCalc.getDecimalPlaces(settings, stock, price);

        mText1.setText(NumberFormatter.formatGrouped(amount, scale));
        // The unformatted amount is kept as a tag so getOrderAmount returns full precision instead
        // of the grouped display text.
        mText1.setTag(String.valueOf(amount));
        if (TextUtils.equals("B", bs)) {
            mText2.setText(NumberFormatter.formatPercentSuffix(fund.getTotal_avail_cash(), 2));//可用资金
            // The available-cash label is built from the account type, the settings and the fund's
            // currency, then inserted into the bq4 string.
            String ccy = TradeCalc.getAvailableLabel(mAccountType, settings, fund.getCcy());
            mLabelText2.setText(getResources().getString(R.string.bq4, ccy));
            mText3.setText(NumberFormatter.formatPercentSuffix(fund.getAvail_pp(), 2));//购买力
            // Adds the end icon and the marker tag that enables the avail tips click on mText2.
            addAvailCashDrawable();
        } else {
            mText4.setText(fund.getAvail_sell_qty());//可卖数量
        }
    }

    /**
     * Shows and hides rows by asset type and moves view2 between two constraint arrangements. Each
     * branch checks topToTop first, so constraints are rewritten only when the view is still in
     * the other arrangement.
     */
    private void updateSaxo(AvailFund fund, Stock stock,
                            TradeSettings settings, TradeSettings.Type type, String assetType, String bs) {
        View view2 = findViewById(R.id.a6l);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view2.getLayoutParams();

        if (TextUtils.equals(ASSET_TYPE_STOCK, assetType)) {
            // 股票沽空
            if (TextUtils.equals("B", bs)) {
                // 买
                mText4.setVisibility(View.GONE);
                mLabelText4.setVisibility(View.GONE);
                mText2.setVisibility(View.VISIBLE);
                mLabelText2.setVisibility(View.VISIBLE);
                mLabelText2.setText(R.string.bq3);
            } else {
                // 卖
                mText4.setVisibility(View.VISIBLE);
                mLabelText4.setVisibility(View.VISIBLE);
                mText2.setVisibility(View.GONE);
                mLabelText2.setVisibility(View.GONE);
            }
            mText3.setVisibility(View.GONE);
            mLabelText3.setVisibility(View.GONE);

            // If view2 is not yet pinned to the parent's top, it is moved to the top beside h2 and
            // view3 is chained below it. The other-asset branch below undoes both moves.
            if (params.topToTop != ConstraintLayout.LayoutParams.PARENT_ID) {
                mText1.setVisibility(View.VISIBLE);
                mLabelText1.setVisibility(View.VISIBLE);
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.UNSET;
                params.startToEnd = R.id.h2;
                view2.setLayoutParams(params);

                View view3 = findViewById(R.id.a6n);
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) view3.getLayoutParams();
                params2.topToBottom = R.id.a6l;
                view3.setLayoutParams(params2);
            }
        } else {
            // 其他
            mText1.setVisibility(View.GONE);
            mLabelText1.setVisibility(View.GONE);
            mText2.setVisibility(View.VISIBLE);
            mLabelText2.setVisibility(View.VISIBLE);
            mText4.setVisibility(View.VISIBLE);
            mLabelText4.setVisibility(View.VISIBLE);
            mText3.setVisibility(View.VISIBLE);
            mLabelText3.setVisibility(View.VISIBLE);

            mLabelText2.setText(R.string.br5);
            mLabelText3.setText(R.string.br7);

            if (params.topToTop != ConstraintLayout.LayoutParams.UNSET) {
                params.topToBottom = R.id.a6m;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                view2.setLayoutParams(params);

                View view3 = findViewById(R.id.a6n);
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) view3.getLayoutParams();
                params2.topToBottom = R.id.h2;
                view3.setLayoutParams(params2);
            }
        }

        // 清除之前的一些样式
        mText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mText2.setTag(null);

        if (fund == null || stock == null) {
            restoreOrderValue();
            return;
        }

        int scale;
        double price;

        // The fund's info object is read for every asset type, because the contract unit and the
        // initial margin below come from it.
        ComexInfo info = fund.getComex_info();
        if (stock.isFuExchange()) {
            mQtyFormatText.setText(Html.fromHtml(getResources().getString(R.string.bqq, info.getPer_hand())));
            mQtyDescText.setText(Html.fromHtml(getResources().getString(R.string.bqt, info.getContract_unit(),
                    settings.getFuContractUnit(stock.getFutureType()))));
            mQtyDescText.setVisibility(VISIBLE);
            mPriceEdit.setMinUnit(NumberFormatter.parseDouble(info.getMin_num()));
        }

        price = (type != null && type.isMarketPriceType()) ? stock.getLastPrice() : mPriceEdit.getPriceNum();
        double qty = mQtyEdit.getQtyNum();
        // Notional = price × quantity × contract unit; for example, 100 × 2 × 50 gives 10000. The
        // same amount variable is reused below for the futures and CFD margin figures.
        double amount = price * qty * NumberFormatter.parseDouble(info.getContract_unit());
        scale = TradeCalc.getDecimalPlaces(settings, stock, price);

        mText1.setText(NumberFormatter.formatGrouped(amount, scale));
        mText1.setTag(String.valueOf(amount));
        // 持有可卖正数，可沽空负数
        String sellQty = fund.getAvail_sell_qty();
        if (TextUtils.equals(ASSET_TYPE_FUTURES, assetType)) {
            mText2.setText(NumberFormatter.formatPercentSuffix(fund.getTotal_avail_margin(), 2));//可用保证金
            mText4.setText(sellQty);
            int hold = NumberFormatter.parseInt(sellQty);
            double ori_margin = NumberFormatter.parseDouble(info.getInitial());
            // Selling against a long or zero holding, or buying against a short one, counts as
            // closing. Up to |hold| units release margin as a positive amount, and any excess
            // opens new exposure at a negative amount. For example, hold -3, buy 5, margin 1000
            // gives 3×1000 − 2×1000 = 1000. Opening in the same direction gives −qty × margin.
            if ((hold >= 0 && !TextUtils.equals("B", bs)) || (hold < 0 && TextUtils.equals("B", bs))) {
                if (qty <= Math.abs(hold)) {
                    amount = ori_margin * qty;
                } else {
                    amount = ((double) Math.abs(hold)) * ori_margin - (qty - Math.abs(hold)) * ori_margin;
                }
            } else {
                amount = -1 * qty * ori_margin;
            }
            // A zero quantity always shows 0, and because -0.0 == 0 holds, a negative zero is also
            // normalised to 0 before formatting.
            if (amount == 0 || qty == 0) {
                amount = 0;
            }
            mText3.setText(NumberFormatter.formatGrouped(amount, 2));//预计占用保证金
        } else if (TextUtils.equals(ASSET_TYPE_STOCK, assetType)) {
            mText2.setText(NumberFormatter.formatPercentSuffix(fund.getTotal_avail_cash(), 2));//可用资金
            mText4.setText(sellQty);
            // The available-cash icon and tips click are added for non-Hong Kong stocks only.
            if (!stock.isHkExchange()) {
                addAvailCashDrawable();
            }
        } else {
            // The first row's text becomes the CFD quantity, but its tag still holds the notional
            // set above, so getOrderAmount returns the notional.
            String cfdQty = fund.getAvail_cfd_qty();
            mText1.setText(cfdQty);
            mText2.setText(NumberFormatter.formatPercentSuffix(fund.getTotal_avail_margin(), 2));//可用保证金
            // The side, price, order quantity, CFD quantity and leverage ratio feed
            // calcPositionProfit, and the result is shown with two decimals in the third row.
            amount = TradeCalc.calcPositionProfit(stock, TextUtils.equals("B", bs),
                    NumberFormatter.parseDouble(price), qty, NumberFormatter.parseDouble(cfdQty),
                    NumberFormatter.parseDouble(fund.getLeverage_ratio()));
            mText3.setText(NumberFormatter.formatGrouped(amount, 2));
        }
    }

    /**
     * Placeholders replace all values. Clearing mText1's tag makes getOrderAmount return the
     * placeholder text. mText4 is null-checked before use.
     */
    private void restoreOrderValue() {
        mText1.setText(R.string.aek);
        mText1.setTag(null);
        mText2.setText(R.string.aek);
        mText3.setText(R.string.aek);
        if (mText4 != null) {
            mText4.setText(R.string.aek);
        }
    }

    /**
     * Prefers the raw amount string stored as a tag, and falls back to the visible text when no
     * tag is set, such as after restoreOrderValue.
     */
    public String getOrderAmount() {
        if (mText1.getTag() == null) {
            return mText1.getText().toString();
        }
        return (String) mText1.getTag();
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrColor) {
        // Resolves the attribute against the context's theme and returns 0 when it is not defined.
        // The TypedArray is recycled in finally, even if reading it throws.
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{attrColor});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Switches to wrap_content so the end icon sits right after the text. The Boolean tag is the
     * marker checked by the mText2 click listener.
     */
    private void addAvailCashDrawable() {
        ViewGroup.LayoutParams layoutParams = mText2.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mText2.setLayoutParams(layoutParams);
        mText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.o_, 0);
        mText2.setTag(true);
    }

    public void clearPriceEdit() {
        mPriceEdit.clearEdit();
    }

    public void clearQtyEdit() {
        mQtyEdit.clearEdit();
    }

    /**
     * The four selected states are mutually exclusive, and 0 or any value outside 1 to 4 clears
     * all of them.
     */
    public void invalidateChargeBtn(int position) {
        mPositionChecked = position;
        mOneQuarter.setSelected(position == 4);
        mOneThird.setSelected(position == 3);
        mHalf.setSelected(position == 2);
        mFull.setSelected(position == 1);
    }

    /**
     * This overload changes only whether the buttons can be pressed; the selection and
     * mPositionChecked are unchanged.
     */
    public void invalidateChargeBtn(boolean enable) {
        mOneQuarter.setEnabled(enable);
        mOneThird.setEnabled(enable);
        mHalf.setEnabled(enable);
        mFull.setEnabled(enable);
    }

    /**
     * Acts only while some fraction is selected. The selection is cleared only when the quantity
     * text is exactly "0", and that check runs before the editor is cleared. The quantity editor
     * is cleared in either case.
     */
    public void cancelSelectedQty() {
        if (mOneQuarter.isSelected() || mOneThird.isSelected() || mHalf.isSelected() || mFull.isSelected()) {
            if (TextUtils.equals("0", mQtyEdit.getTextNum())) {
                invalidateChargeBtn(0);
            }
            mQtyEdit.clearEdit();
        }
    }
}
