/*
 * A pop-up panel for entering the price and quantity of a quick buy or sell on one stock or
 * futures contract, confirming it on a second page, and sending it through TradeOrderRequest.
 * setOrderPanel is the entry point. It shows the panel, picks an order type from TradeSettings,
 * seeds both keypads, and starts async queries for a close warning and for the available fund data
 * kept in mAvailFund. Every keypad edit goes through updateSubmitButtonStatus. The first submit
 * may run a server order check and then fills the confirmation page of the ViewFlipper; the second
 * submit places the order and reports to the QuickOrderCallback listener. onAttachedToWindow must
 * run before setOrderPanel, because it loads mTradeSettings and mAccountVerify, which the later
 * steps read.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.TradeTypeAdapter;
import app.format.NumberFormatter;
import app.util.AssetsUtils;
import app.util.OrderCallbacks;
import app.util.ToastUtils;
import app.util.TradeCalc;
import app.util.TradeOrderRequest;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.model.trade.CancelOrder;
import com.lorneza.app.model.trade.CloseWarning;
import com.lorneza.app.model.trade.OrderCheck;
import com.lorneza.app.model.trade.OrderResult;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.utils.QuoteDialog;
import com.lorneza.app.view.span.TextLinkSpan;
import com.lorneza.app.view.theme.SubmitBtnThemed;
import com.lorneza.app.view.toast.UniversalToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.brisatia.mobile.logging.Log;

/**
 * The ViewFlipper has two pages that drive the flow: child 0 is the input page and child 1 is the
 * confirmation page. doSubmit and closeQuickOrder branch on which page is displayed, and
 * onFlipBack and fulfillOrderInformation move between them. State passes between steps through the
 * public fields and through two view tags: mWarningText holds a CloseWarning and mSubmitButton
 * holds the share-transfer flag.
 */
public class QuickPlaceOrderView extends LinearLayout {
    public static String TAG = QuickPlaceOrderView.class.getSimpleName();
    /**
     * Action codes kept in mAction and sent to the keypads and to placeOrder; calcBackhandResult
     * compares against the literal "B", so both places must agree.
     */
    public static final String TRADE_BUY = "B";
    public static final String TRADE_SELL = "S";

    /**
     * Stays the buy action until setOrderPanel passes the real action in.
     */
    public String mAction = TRADE_BUY;
    /**
     * Decides the quantity unit text, the backhand warning branch and the asset type sent with the
     * order; setOrderPanel switches it to "ContractFutures" for futures.
     */
    public String mAssetType = "Stock";
    public ForthrightApplication application;
    /**
     * Read from the application session under "tradeSettings" on attach; doGetSettings later
     * replaces it with the server copy. It supplies order types, futures price steps, decimals and
     * price units.
     */
    public TradeSettings mTradeSettings;
    /**
     * Supplies the margin type, token and account id for every request built here; margin types 1
     * and 4 select different branches throughout.
     */
    public AccountManager mAccountVerify;
    public BaseTheme mDefaultTheme;

    public QuickOrderCallback mListener;

    /**
     * Set only by setOrderPanel; most methods dereference it without a check, so they must run
     * after the panel is set.
     */
    public Stock mStock;
    /**
     * Chosen by orderTypeInit or the order-type popup and may still be null; null is handled as a
     * non-market type in price checks, and doPlacingOrder refuses to place an order without it.
     */
    public TradeSettings.Type mOrderType;
    /**
     * Filled asynchronously by doGetSymbol and cleared after a cancel-all; while it is null,
     * submit stays disabled and the ratio buttons do nothing.
     */
    public AvailFund mAvailFund;

    /**
     * Its tag carries the CloseWarning found by doCheckWarning until fulfillOrderInformation shows
     * it.
     */
    public TextView mWarningText;
    public ImageView mPreviousImage;
    public ImageView mImageClose;
    public TextView mOrderTypeText;
    public TextView mOrderTypeValueText;
    public TextView mOrderTypeTipsText;
    public TextView mPirceUnitText;
    public TextView mLimitationText;
    public TextView mQtyValueText;
    public TextView mTipsText;
    public TextView mTitleText;
    /**
     * Its tag carries the share-transfer flag "0" or "1" from the order check on to
     * doPlacingOrder.
     */
    public SubmitBtnThemed mSubmitButton;
    public View mViewAnchor;

    public View mKeyboardHeader;
    public TextView mFoldView;
    public ImageView imageViewUp;
    public ImageView imageViewDown;
    public KeyboardPriceEditView mKeyboardPriceEdit;
    public KeyboardQtyEditView mKeyboardQtyEdit;
    public TextView mPriceWarning;
    /**
     * getRatioById maps these buttons to ratios: mFull to 1, mHalf to 2, mOneThird to 3 and
     * mOneQuarter to 4. selectRatio highlights by the same numbers.
     */
    public TextView mOneQuarter;
    public TextView mOneThird;
    public TextView mHalf;
    public TextView mFull;

    /**
     * Only shown for margin type 1 on US stocks; its checked state becomes the pre/post flag of
     * the order.
     */
    public CheckBox mPreAfterCheckBox;
    public View mPreAfterView;
    public TextView mPreAfterText;
    public View mRiskImage;
    public ViewFlipper mFlipper;

    /**
     * Shown only in the case set in setOrderPanel; while visible, submit needs mAgreeonCheck to be
     * checked.
     */
    public LinearLayout mAgreeonLayout;
    public CheckBox mAgreeonCheck;
    public TextView mAgreeonLink;
    public TextView mTextSkip;

    /**
     * Stays null until the first showQuickViewPanel, which is why the first show skips the
     * animation.
     */
    public Animation animatorPopUp;

    /**
     * Set true the first time either keypad window opens, and nothing in this class sets it back
     * to false. Once true, a focus change reopens the keypad window without first checking whether
     * it is showing.
     */
    public boolean keyboardShowing;

    public QuickPlaceOrderView(Context context) {
        this(context, null);
    }

    public QuickPlaceOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, binds every child view and attaches all listeners before any stock is
     * known. Listener bodies that read mStock or mAvailFund therefore either guard against null or
     * can only fire after setOrderPanel.
     */
    public QuickPlaceOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.util.Log.e(TAG, "init view!!");
        LayoutInflater.from(context).inflate(R.layout.x8, this, true);
        mWarningText = findViewById(R.id.bx6);
        mPreviousImage = findViewById(R.id.wt);
        // The panel opens on the input page, where there is nothing to go back to.
        mPreviousImage.setVisibility(View.GONE);
        mImageClose = findViewById(R.id.a4t);
        mOrderTypeText = findViewById(R.id.bvc);
        mOrderTypeValueText = findViewById(R.id.bve);
        mOrderTypeTipsText = findViewById(R.id.bvd);
        mPirceUnitText = findViewById(R.id.bvg);
        mLimitationText = findViewById(R.id.bto);
        mQtyValueText = findViewById(R.id.bmo);
        mTipsText = findViewById(R.id.bts);
        mTitleText = findViewById(R.id.btu);
        mSubmitButton = findViewById(R.id.fn);
        mViewAnchor = findViewById(R.id.c1o);

        mKeyboardHeader = findViewById(R.id.a5_);
        mFoldView = findViewById(R.id.a59);
        imageViewUp = findViewById(R.id.yt);
        imageViewDown = findViewById(R.id.va);
        mKeyboardPriceEdit = findViewById(R.id.a5a);
        // Both keypads share the same anchor and header view, so only one keypad window is placed
        // against them at a time; the label string tells the two apart.
        mKeyboardPriceEdit.setAnchor(mViewAnchor, mKeyboardHeader, "Price");
        mKeyboardQtyEdit = findViewById(R.id.a5b);
        mKeyboardQtyEdit.setAnchor(mViewAnchor, mKeyboardHeader, "Qty");
        mPriceWarning = findViewById(R.id.buo);
        mOneQuarter = findViewById(R.id.ft);
        mOneThird = findViewById(R.id.fu);
        mHalf = findViewById(R.id.fs);
        mFull = findViewById(R.id.fr);

        mPreAfterCheckBox = findViewById(R.id.hy);
        mPreAfterView = findViewById(R.id.c28);
        mPreAfterText = findViewById(R.id.btq);
        mRiskImage = findViewById(R.id.xb);
        mFlipper = findViewById(R.id.q2);

        mAgreeonLayout = findViewById(R.id.a6v);
        mAgreeonCheck = findViewById(R.id.ba5);
        mAgreeonLink = findViewById(R.id.ba6);
        mTextSkip = findViewById(R.id.bph);

        initViewClickListeners();
        addActionListener();
    }

    /**
     * Resolves a theme attribute with references followed, so resourceId holds the final drawable
     * id used for the up and down arrow icons.
     */
    public TypedValue getAttrTypedValue(@AttrRes int attrRes) {
        TypedValue typedvalueattr = new TypedValue();
        getContext().getTheme().resolveAttribute(attrRes, typedvalueattr, true);
        return typedvalueattr;
    }

    /**
     * Resolves the {@link ColorInt color} for a style attribute.
     *
     * @return the int or an exception will be thrown.
     * @throws IllegalStateException if getContext() returns null.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrColor) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        // Passing a null attribute set reads the value from the context theme only. If the
        // attribute is not resolved, the default 0 is returned, which is a fully transparent
        // color.
        TypedArray array = getContext().obtainStyledAttributes(null, new int[]{attrColor});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        android.util.Log.e(TAG, "onAttachedToWindow !!");
        // The settings cached in the application session are shared with other screens, so a copy
        // loaded elsewhere is reused here.
        application = (ForthrightApplication) (getContext().getApplicationContext());
        mTradeSettings = (TradeSettings) application.getSession().get("tradeSettings");
        mAccountVerify = AccountManager.get(getContext());
        mDefaultTheme = ThemeFactory.instance().getDefaultTheme();
        // No session copy: build settings from bundled assets for this margin type, and cache them
        // so the next attach does not rebuild them.
        if (null == mTradeSettings) {
            mTradeSettings = AssetsUtils.getTradeSettings(getContext(), mAccountVerify.getMarginType());
            application.getSession().put("tradeSettings", mTradeSettings);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        android.util.Log.e(TAG, "onDetachedFromWindow !!");
        // Leaving the window also closes the keypad window and plays the hide animation, so the
        // panel does not come back open on reattach.
        dismissQuickViewPanel();
    }

    private void initViewClickListeners() {
        mPreviousImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the input page before the event is logged, and the event records
                // the current order type, pre/post flag, price and quantity text.
                onFlipBack();
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.buildOrderEvent(
                                "个股页",
                                "返回",
                                TextUtils.equals(TRADE_BUY, mAction) ? "快捷交易买入输入面板" : "快捷交易卖出输入面板",
                                mStock,
                                null == mOrderType ? "" : mOrderType.getValue(),
                                mPreAfterCheckBox.isChecked() ? "Y" : "N",
                                getString(R.string.btt),
                                mKeyboardPriceEdit.getPriceNum() + "",
                                mKeyboardQtyEdit.getTextNum()
                        ));
            }
        });

        mImageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeQuickOrder();
            }
        });

        mOrderTypeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType();
            }
        });

        mOneQuarter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four ratio buttons share this body. calculatePosition writes a quantity for
                // the ratio, and selectRatio comes after it: if setting the quantity fires the
                // quantity listener, that listener clears the selection with selectRatio(0), and
                // this call puts the tapped highlight back.
                int ratio = getRatioById(view.getId());
                calculatePosition(ratio);
                selectRatio(ratio);
                trackPlaceAction(getRatioFormat(ratio));
            }
        });
        mOneThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int ratio = getRatioById(view.getId());
                calculatePosition(ratio);
                selectRatio(ratio);
                trackPlaceAction(getRatioFormat(ratio));
            }
        });
        mHalf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int ratio = getRatioById(view.getId());
                calculatePosition(ratio);
                selectRatio(ratio);
                trackPlaceAction(getRatioFormat(ratio));
            }
        });
        mFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int ratio = getRatioById(view.getId());
                calculatePosition(ratio);
                selectRatio(ratio);
                trackPlaceAction(getRatioFormat(ratio));
            }
        });

        mSubmitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens the confirmation page and places the order; doSubmit
                // chooses by the displayed page.
                doSubmit();
            }
        });

        mRiskImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pre/post-market risk page and logs the tap with the current input
                // state.
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Account/risk-tips-before-and-after-the-aarket.html"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.buildOrderEvent(
                                "个股页",
                                "盘前盘后风险提示解释",
                                TextUtils.equals(TRADE_BUY, mAction) ? "快捷交易买入输入面板" : "快捷交易卖出输入面板",
                                mStock,
                                null == mOrderType ? "" : mOrderType.getValue(),
                                mPreAfterCheckBox.isChecked() ? "Y" : "N",
                                getString(R.string.btt),
                                mKeyboardPriceEdit.getPriceNum() + "",
                                mKeyboardQtyEdit.getTextNum()
                        ));
            }
        });

        mAgreeonLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement statement titled with R.string.bb8; ticking the box is
                // handled by the listener below.
                WebUtils.openWeb(
                        getContext(),
                        getString(R.string.bb8),
                        UrlBuilder.buildMobilePageUrl("/fdzq/Account/customer-tatement-1.html"),
                        false
                );
            }
        });

        // The agreement checkbox re-evaluates submit through updateSubmitButtonStatus.
        mAgreeonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSubmitButtonStatus(mKeyboardPriceEdit.getPriceNum(), mKeyboardQtyEdit.getQtyNum());
            }
        });

        mTextSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip closes the quick panel and hands the current action to the listener so it
                // can open the full order screen.
                dismissQuickViewPanel();
                if (null != mListener) {
                    mListener.ToTradePlace(mAction);
                }
                trackPlaceAction("全屏下单");
            }
        });
        mFoldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folding the keypad closes only the price keypad window through its dismiss
                // method.
                mKeyboardPriceEdit.dismissKeyboardWindow();
            }
        });

        imageViewUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus to price swaps the arrow icons to the a01/zy pair; the quantity
                // side uses the a00/zz pair, so the icons show which field is active.
                mKeyboardPriceEdit.editFocusOn();
                imageViewUp.setImageResource(getAttrTypedValue(R.attr.a01).resourceId);
                imageViewDown.setImageResource(getAttrTypedValue(R.attr.zy).resourceId);
            }
        });

        imageViewDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyboardQtyEdit.editFocusOn();
                imageViewUp.setImageResource(getAttrTypedValue(R.attr.a00).resourceId);
                imageViewDown.setImageResource(getAttrTypedValue(R.attr.zz).resourceId);
            }
        });
    }

    private void addActionListener() {

        mKeyboardPriceEdit.setOnEditTouchListener(new KeyboardPriceEditView.OnEditTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Only a press that starts a touch, and only while this keypad is closed, opens
                // it, so repeated taps do not reopen the window. Both keypads' done keys are then
                // synced to whether submit is enabled, so done cannot bypass a disabled button.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mKeyboardPriceEdit.isKeyboardShowing()) {
                        Log.e("keyboard price onTouch");
                        imageViewUp.setImageResource(getAttrTypedValue(R.attr.a01).resourceId);
                        imageViewDown.setImageResource(getAttrTypedValue(R.attr.zy).resourceId);
                        mKeyboardPriceEdit.showKeyboardWindow();
                        mKeyboardPriceEdit.setActionDone(mSubmitButton.isEnabled());
                        mKeyboardQtyEdit.setActionDone(mSubmitButton.isEnabled());
                        keyboardShowing = true;
                    }
                }
            }
        });

        mKeyboardQtyEdit.setOnEditTouchListener(new KeyboardQtyEditView.OnEditTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mKeyboardQtyEdit.isKeyboardShowing()) {
                        Log.e("keyboard qty onTouch");
                        imageViewUp.setImageResource(getAttrTypedValue(R.attr.a00).resourceId);
                        imageViewDown.setImageResource(getAttrTypedValue(R.attr.zz).resourceId);
                        mKeyboardQtyEdit.showKeyboardWindow();
                        mKeyboardPriceEdit.setActionDone(mSubmitButton.isEnabled());
                        mKeyboardQtyEdit.setActionDone(mSubmitButton.isEnabled());
                        keyboardShowing = true;
                    }
                }
            }
        });

        mKeyboardPriceEdit.setOnEditFocusChangeListener(new KeyboardPriceEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean focus) {
                // On focus the window opens in either case, but the branches differ. With
                // keyboardShowing already true it is shown again unconditionally; otherwise it is
                // shown only when closed, and the flag is then set.
                if (focus) trackPlaceAction("价格输入框");
                if (focus) {
                    Log.e("keyboard price onFocusChange");
                    imageViewUp.setImageResource(getAttrTypedValue(R.attr.a01).resourceId);
                    imageViewDown.setImageResource(getAttrTypedValue(R.attr.zy).resourceId);
                    if (keyboardShowing) {
                        mKeyboardPriceEdit.showKeyboardWindow();
                        mKeyboardPriceEdit.setActionDone(mSubmitButton.isEnabled());
                        mKeyboardQtyEdit.setActionDone(mSubmitButton.isEnabled());
                    } else if (!mKeyboardPriceEdit.isKeyboardShowing()) {
                        mKeyboardPriceEdit.showKeyboardWindow();
                        mKeyboardPriceEdit.setActionDone(mSubmitButton.isEnabled());
                        mKeyboardQtyEdit.setActionDone(mSubmitButton.isEnabled());
                        keyboardShowing = true;
                    }
                }
            }
        });

        mKeyboardPriceEdit.setOnActionListener(new KeyboardPriceEditView.OnActionListener() {
            @Override
            public void addNum() {
                trackPlaceAction("价格+");
            }

            @Override
            public void subNum() {
                trackPlaceAction("价格-");
            }

            @Override
            public void done() {
                // Done on the price keypad is the same as tapping submit, and its enabled state is
                // kept in step by setActionDone.
                doSubmit();
            }
        });
        mKeyboardPriceEdit.setOnNumChangeListener(new KeyboardPriceEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(final double price, boolean isEdit) {
                // The band check runs only for margin type 1, Hong Kong stocks and order type
                // codes E or I. TradeCalc.shiftPriceByTicks(mStock, 24) returns the low and high
                // bounds. For bounds [9.5, 10.5], a price of 11 shows mPriceWarning and a price of
                // 10 hides it. The warning does not block submit.
                if (mStock != null) {
                    if (mAccountVerify.getMarginType() == 1) {
                        if (mStock.isHkExchange() && mOrderType != null && ("E".equalsIgnoreCase(mOrderType.getCode()) || "I".equalsIgnoreCase(mOrderType.getCode()))) {
                            double[] p = TradeCalc.shiftPriceByTicks(mStock, 24);
                            Log.d(TAG, price + " range=" + p[0] + "~" + p[1]);
                            if (price < p[0] || price > p[1]) {
                                mPriceWarning.setVisibility(View.VISIBLE);
                            } else {
                                mPriceWarning.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Submit is re-evaluated on every price change, whatever the band check decided.
                updateSubmitButtonStatus(price, mKeyboardQtyEdit.getQtyNum());
            }
        });

        mKeyboardQtyEdit.setOnEditFocusChangeListener(new KeyboardQtyEditView.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean focus) {
                if (focus) trackPlaceAction("数量输入框");
                if (focus) {
                    Log.e("keyboard qty onFocusChange");
                    imageViewUp.setImageResource(getAttrTypedValue(R.attr.a00).resourceId);
                    imageViewDown.setImageResource(getAttrTypedValue(R.attr.zz).resourceId);
                    if (keyboardShowing) {
                        mKeyboardQtyEdit.showKeyboardWindow();
                        mKeyboardPriceEdit.setActionDone(mSubmitButton.isEnabled());
                        mKeyboardQtyEdit.setActionDone(mSubmitButton.isEnabled());
                    } else if (!mKeyboardQtyEdit.isKeyboardShowing()) {
                        mKeyboardQtyEdit.showKeyboardWindow();
                        mKeyboardPriceEdit.setActionDone(mSubmitButton.isEnabled());
                        mKeyboardQtyEdit.setActionDone(mSubmitButton.isEnabled());
                        keyboardShowing = true;
                    }
                }
            }
        });

        mKeyboardQtyEdit.setOnActionListener(new KeyboardQtyEditView.OnActionListener() {
            @Override
            public void addNum() {
                trackPlaceAction("数量+");
            }

            @Override
            public void subNum() {
                trackPlaceAction("数量-");
            }

            @Override
            public void done() {
                doSubmit();
            }
        });
        mKeyboardQtyEdit.setOnNumChangeListener(new KeyboardQtyEditView.OnNumChangeListener() {
            @Override
            public void onNumChange(double qty) {
                // A typed quantity no longer matches any ratio, so every ratio highlight is
                // cleared before submit is re-evaluated.
                selectRatio(0);
                updateSubmitButtonStatus(mKeyboardPriceEdit.getPriceNum(), qty);
            }
        });

        mPreAfterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking switches the label and shows the risk icon; INVISIBLE rather than GONE
                // keeps the row layout from shifting.
                mPreAfterText.setText(isChecked ? R.string.vo : R.string.w2);
                mRiskImage.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                trackPlaceAction(isChecked ? "允许盘前盘后" : "不允许盘前盘后");
            }
        });
    }

    /**
     * Picks the starting order type for mStock. When the settings list no type for this stock, it
     * fetches settings and returns without touching mOrderType; doGetSettings calls back here once
     * types exist. An IPO stock gets the "L" type and a locked selector; if no "L" type exists,
     * mOrderType keeps its previous value.
     */
    private void orderTypeInit() {
        List<TradeSettings.Type> list = getOrderTypeList();
        if (list.isEmpty()) {
            doGetSettings();
            return;
        }
        if (TextUtils.equals("1", mStock.getIs_ipo())) {
            for (TradeSettings.Type type : list) {
                if (TextUtils.equals("L", type.getCode())) {
                    mOrderType = type;
                    break;
                }
            }
            // Removing the drawable and disabling the text stops the order-type popup for IPO
            // stocks.
            mOrderTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mOrderTypeText.setEnabled(false);
        } else {
            mOrderTypeText.setEnabled(true);
            mOrderType = list.get(0);
        }

        // Labels are only updated when a type was found, so an IPO without an "L" type keeps the
        // old text.
        if (null != mOrderType) {
            mOrderTypeText.setText(mOrderType.getValue());
            mOrderTypeValueText.setText(mOrderType.getValue());
        }
    }

    /**
     * Fills the panel for a stock and an action and starts the data queries. The stock must not be
     * null, because the steps after the first check dereference it. Keypad actions are set before
     * initSet, and mOrderType is chosen before the price is seeded, because the price listener
     * reads the order type.
     */
    public void setOrderPanel(Stock stock, String action) {
        mStock = stock;
        mAction = action;
        if (null != mStock && mStock.isFuExchange()) {
            mAssetType = "ContractFutures";
        }

        showQuickViewPanel();

        mKeyboardPriceEdit.setAction(action);
        mKeyboardQtyEdit.setAction(action);

        //init order_type
        orderTypeInit();

        //set title
        mTitleText.setText(mStock.getDisplayCode());
        // The title reads the display code, one space, then the stock name, and the icon beside it
        // depends on the action and theme.
        mTitleText.append(" ");
        mTitleText.append(mStock.getName());

        //set buy/sell button
        if (TextUtils.equals(TRADE_BUY, action)) {
            // The title icon and submit style follow the action, and the icon pair flips with the
            // theme's red-up/green-down setting.
            mTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    mDefaultTheme.isRedUpGreenDown() ? R.mipmap.em : R.mipmap.el,
                    0, 0, 0);
            mSubmitButton.init(true, R.string.bqc, R.string.bsi);
        } else {
            mTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    mDefaultTheme.isRedUpGreenDown() ? R.mipmap.er : R.mipmap.es,
                    0, 0, 0);
            mSubmitButton.init(false, R.string.bqc, R.string.bsi);
        }

        //restore & init keyboard
        mKeyboardPriceEdit.setEnable(true);
        // Futures take their price step and decimal count from trade settings by future type;
        // other securities use the stock type and ETF flag, and then enable their minimum unit.
        if (mStock.isFuExchange()) {
            mKeyboardPriceEdit.initSet(
                    mStock.getType(),
                    NumberFormatter.parseDouble(mTradeSettings.getFuPriceStep(mStock.getFutureType())),
                    NumberFormatter.parseInt(mTradeSettings.getFuDecimal(mStock.getFutureType())));
        } else {
            mKeyboardPriceEdit.initSet(mStock.getType(), mStock.getIsEtf());
            mKeyboardPriceEdit.setMinUnitEnable();
        }

        // For margin type 1 US stocks, the starting price may come from the pre- or post-market
        // price; otherwise it is the last price.
        if (mAccountVerify.getMarginType() == 1 && mStock.isUsExchange()) {
            updatePrePostPrice(mStock);
        } else {
            mKeyboardPriceEdit.setTextNum(mStock.getLastPrice());
        }

        // A trading unit of 0 would give a zero step, so it falls back to 1 share per step.
        mKeyboardQtyEdit.initSet(mStock.getTradingUnit() != 0 ? mStock.getTradingUnit() : 1, 0);

        if (mAccountVerify.getMarginType() == 1 && mStock.isUsExchange()) {
            mPreAfterView.setVisibility(View.VISIBLE);
            mPreAfterCheckBox.setVisibility(View.VISIBLE);
        } else {
            mPreAfterView.setVisibility(View.GONE);
            mPreAfterCheckBox.setVisibility(View.GONE);
        }

        // Only margin type 1 with symbol "03033" shows the agreement row, which then gates submit
        // through updateSubmitButtonStatus.
        if (mAccountVerify.getMarginType() == 1 && "03033".equalsIgnoreCase(mStock.getSymbol())) {
            mAgreeonLayout.setVisibility(View.VISIBLE);
        } else {
            mAgreeonLayout.setVisibility(View.GONE);
        }

        // Both requests are async. Until doGetSymbol succeeds, mAvailFund is null and submit stays
        // disabled.
        doCheckWarning();
        doGetSymbol();
    }

    /**
     * Finds out whether a close warning applies to a stock on the HS exchange and parks it on
     * mWarningText's tag. The tag is cleared first, so a warning from a previously shown stock
     * cannot carry over. A failed request or an is_close other than "1" leaves the tag null.
     */
    private void doCheckWarning() {
        if (null == mStock) return;
        if (mStock.isHsExchange()) {
            mWarningText.setTag(null);
            new TradeOrderRequest.OrderBuilder(mAccountVerify.getMarginType(), mAccountVerify.getToken(), mAccountVerify.getAccountId())
                    .setExchange(mStock.getExchange())
                    .setSymbol(mStock.getSymbol())
                    .build()
                    .queryCloseWarning(new TradeOrderRequest.OrderCallback<CloseWarning>() {
                        @Override
                        public void onActionStart() {
                            // Each async callback registers itself with OrderCallbacks at start
                            // and unregisters on token expiry.
                            OrderCallbacks.registerCallback(this);
                        }

                        @Override
                        public void onTokenExpired() {
                            OrderCallbacks.unregisterCallback(this);
                        }

                        @Override
                        public void onTradeOrderFailed(String responseCode, String msg) {

                        }

                        @Override
                        public void onTradeOrderSuccess(CloseWarning data) {
                            if (null != data) {
                                if (TextUtils.equals("1", data.getIs_close())) {
                                    mWarningText.setTag(data);
                                }
                            }
                        }
                    });
        } else {
            mWarningText.setTag(null);
        }
    }

    /**
     * Fills the confirmation page from the current input and the optional check result, then flips
     * to it. It needs mAvailFund for the futures and cash branches, and that field is non-null
     * once submit is enabled. The final steps hide the input-only controls and show the back arrow
     * before showNext.
     */
    private void fulfillOrderInformation(OrderCheck check) {
        final int margin = mAccountVerify.getMarginType();
        String limitatonText;
        limitatonText = getString(R.string.btt);
        // Margin type 4 on MHI or HSI futures chooses the limitation label by t_next_day: "0"
        // gives R.string.btu, anything else R.string.btv.
        if (margin == 4 &&
                (TextUtils.equals(mStock.getFutureType(), "MHI") || TextUtils.equals(mStock.getFutureType(), "HSI"))) {
            limitatonText = TextUtils.equals(mAvailFund.getT_next_day(), "0") ? getString(R.string.btu) : getString(R.string.btv);
        }
        mLimitationText.setText(limitatonText);

        double price = mKeyboardPriceEdit.getPriceNum();
        // Market-price types show a fixed label instead of a number. Other prices are grouped with
        // TradeCalc.getDecimalPlaces digits and end with the currency suffix.
        if (mOrderType == null) {
            String priceStr = NumberFormatter.formatGrouped(price, TradeCalc.getDecimalPlaces(mTradeSettings, mStock, price));
            mPirceUnitText.setText(appendCurrency(priceStr));
        } else {
            if (mOrderType.isMarketPriceType()) {
                String priceStr = getString(R.string.brb);
                mPirceUnitText.setText(priceStr);
            } else {
                String priceStr = NumberFormatter.formatGrouped(price, TradeCalc.getDecimalPlaces(mTradeSettings, mStock, price));
                mPirceUnitText.setText(appendCurrency(priceStr));
            }
        }

        // The quantity is truncated to an int for display; stocks and other assets use different
        // unit strings.
        int qty = (int) mKeyboardQtyEdit.getQtyNum();
        String unit = getString(TextUtils.equals(mAssetType, "Stock") ? R.string.b4h : R.string.agn);
        mQtyValueText.setText(String.format(Locale.getDefault(), "%d%s", qty, unit));

        //如果有反手，则显示反手提示
        if (TextUtils.equals("ContractFutures", mAssetType)) {
            // For contract futures the backhand warning is computed from the typed quantity,
            // backhand_qty and avail_sell_qty; a diff of 0 hides the warning.
            int diff = calcBackhandResult(qty, mAvailFund.getBackhand_qty(), mAvailFund.getAvail_sell_qty(), mAction);
            setBackhandWarningContent(NumberFormatter.parseInt(mAvailFund.getAvail_sell_qty()), diff);
        } else {
            mWarningText.setVisibility(View.GONE);
        }

        // The close-warning tag set in doCheckWarning is checked last, so it takes over
        // mWarningText when present; otherwise the backhand step above decides for contract futures.
        Object warn = mWarningText.getTag();
        if (warn instanceof CloseWarning) {
            mWarningText.setVisibility(View.VISIBLE);
            mWarningText.setText(getContext().getString(R.string.z5, ((CloseWarning) warn).getDesc()));
        } else if (!TextUtils.equals("ContractFutures", mAssetType)) {
            mWarningText.setVisibility(View.GONE);
        }

        // A server check message takes priority. Without one, a buy on a cash account (margin type
        // 1, account type "C", margin off, non-market type) compares the order amount with
        // total_avail_cash. For example, price 10 and quantity 200 give 2000, so with 1500 cash
        // the R.string.bui tip shows.
        if (check != null) {
            if (TextUtils.isEmpty(check.getMessage())) {
                mTipsText.setVisibility(View.GONE);
            } else {
                mTipsText.setText(check.getMessage());
                mTipsText.setVisibility(View.VISIBLE);
            }
        } else if (margin == 1 && TextUtils.equals("C", mAccountVerify.getAccountInfo().getAccount_type()) && TextUtils.equals(TRADE_BUY, mAction) && mOrderType != null && !mOrderType.isMarketPriceType() && !mAccountVerify.isMarginEnabled()) {
            double total = calculateOrderAmount();
            if (total > NumberFormatter.parseDouble(mAvailFund.getTotal_avail_cash())) {
                mTipsText.setText(R.string.bui);
                mTipsText.setVisibility(View.VISIBLE);
            } else {
                mTipsText.setVisibility(View.GONE);
            }
        } else {
            mTipsText.setVisibility(View.GONE);
        }

        mPreAfterCheckBox.setVisibility(View.GONE);
        mOrderTypeText.setVisibility(View.GONE);
        mPreviousImage.setVisibility(View.VISIBLE);

        // The flip comes last, so the confirmation page appears already filled.
        mFlipper.showNext();
    }

    // 返回true表示无需下单检查，可直接显示订单确认信息
    private boolean getOrderCheckCondition(int margin) {
        if (margin == 4) {
            double qty = mKeyboardQtyEdit.getQtyNum();
            double dirQty = qty * (TextUtils.equals(mAction, TRADE_BUY) ? 1 : -1);
            int backhand = NumberFormatter.parseInt(mAvailFund.getAvail_sell_qty());

            if (backhand * dirQty > 0 || backhand == 0 || (backhand + dirQty) * backhand < 0) {
                // Market-price types have no typed price, so the last price stands in for the
                // check amount.
                double price = mOrderType != null && mOrderType.isMarketPriceType() ? mStock.getLastPrice() : mKeyboardPriceEdit.getPriceNum();
                double check_qty = backhand * dirQty > 0 ? qty : Math.abs(backhand + dirQty);
                doOrderCheck(price, qty, String.valueOf(check_qty));
                return false;
            }
        } else if (margin == 1) {
            // For margin type 1 only buys are checked; sells go straight to the confirmation page.
            if (TextUtils.equals(mAction, TRADE_BUY)) {
                double price = mOrderType != null && mOrderType.isMarketPriceType() ? mStock.getLastPrice() : mKeyboardPriceEdit.getPriceNum();
                doOrderCheck(price, mKeyboardQtyEdit.getQtyNum(), "");
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the server to validate the order. On failure a toast shows and the input page stays. On
     * success the confirmation page is filled, and the button tag records "1" when transfer_amount
     * is above 0, else "0", for the later placement.
     */
    private void doOrderCheck(double price, double qty, String checkQty) {
        new TradeOrderRequest.OrderBuilder(mAccountVerify.getMarginType(), mAccountVerify.getToken(), mAccountVerify.getAccountId())
                .setExchange(mStock.getExchange())
                .setSymbol(mStock.getSymbol())
                .setPrice(String.valueOf(price))
                .setQty(String.valueOf(qty))
                .build()
                .checkOrder(checkQty, new TradeOrderRequest.OrderCallback<OrderCheck>() {
                    @Override
                    public void onActionStart() {
                        OrderCallbacks.registerCallback(this);
                    }

                    @Override
                    public void onTokenExpired() {
                        OrderCallbacks.unregisterCallback(this);
                    }

                    @Override
                    public void onTradeOrderFailed(String responseCode, String msg) {
                        UniversalToast.showMessage(getContext(), msg);
                    }

                    @Override
                    public void onTradeOrderSuccess(OrderCheck data) {
                        String need_share_transfer = "0";
                        if (null != data && NumberFormatter.parseDouble(data.getTransfer_amount()) > 0) {
                            need_share_transfer = "1";
                        }
                        fulfillOrderInformation(data);
                        mSubmitButton.setTag(need_share_transfer);
                    }
                });
    }

    /**
     * Submit does two things depending on the page shown. On the input page it clears the transfer
     * flag so a flag from an earlier check is not reused, then either checks the order or fills
     * the confirmation page directly. On the confirmation page it places the order, and the flag
     * defaults to "0" when no check set it.
     */
    private void doSubmit() {
        if (mKeyboardPriceEdit.isKeyboardShowing()) {
            mKeyboardPriceEdit.dismissKeyboardWindow();
        }
        if (mFlipper.getDisplayedChild() == 0) {
            mSubmitButton.setTag(null);
            if (getOrderCheckCondition(mAccountVerify.getMarginType())) {
                fulfillOrderInformation(null);
            }
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.buildPanelEvent(
                            "个股页",
                            TextUtils.equals(TRADE_BUY, mAction) ? "快捷交易买入输入面板" : "快捷交易卖出输入面板",
                            TextUtils.equals(TRADE_BUY, mAction) ? "买入" : "卖出",
                            mStock,
                            null != mOrderType ? mOrderType.getValue() : "",
                            getRatioFormat(),
                            mPreAfterCheckBox.isChecked() ? "Y" : "N",
                            null
                    )
            );
        } else {
            String need_share_transfer = (String) mSubmitButton.getTag();
            if (need_share_transfer == null) {
                need_share_transfer = "0";
            }
            doPlacingOrder(mKeyboardPriceEdit.getPriceNum(), mKeyboardQtyEdit.getTextNum(), need_share_transfer);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.buildOrderEvent(
                            "个股页",
                            TextUtils.equals(TRADE_BUY, mAction) ? "确认买入" : "确认卖出",
                            TextUtils.equals(TRADE_BUY, mAction) ? "快捷交易买入输入面板" : "快捷交易卖出输入面板",
                            mStock,
                            null == mOrderType ? "" : mOrderType.getValue(),
                            mPreAfterCheckBox.isChecked() ? "Y" : "N",
                            getString(R.string.btt),
                            mKeyboardPriceEdit.getPriceNum() + "",
                            mKeyboardQtyEdit.getTextNum()
                    )
            );
        }
    }

    /**
     * Sends the order and reports to the listener; without an order type nothing is sent. The
     * pre/post flag is read from the checkbox state even when the checkbox is hidden. Success only
     * notifies the listener and does not close the panel.
     */
    public void doPlacingOrder(final double price, final String qty, final String need_share_transfer) {
        if (mOrderType == null) return;
        new TradeOrderRequest.OrderBuilder(mAccountVerify.getMarginType(), mAccountVerify.getToken(), mAccountVerify.getAccountId())
                .setPrice(String.valueOf(price))
                .setAssetType(mAssetType)
                .setQty(qty)
                .setExchange(mStock.getExchange())
                .setSymbol(mStock.getSymbol())
                .setOrderType(mOrderType.getCode())
                .setAction(mAction)
                .setNeedTransfer(need_share_transfer)
                .setPrePost(mPreAfterCheckBox.isChecked() ? 1 : 0)
                .build()
                .placeOrder(new TradeOrderRequest.OrderCallback<OrderResult>() {
                    @Override
                    public void onActionStart() {
                        if (mListener != null) {
                            mListener.onPlaceOrderStart();
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                        if (null != mListener) {
                            // Passes the original arguments back so the listener can place the
                            // same order again after the session is renewed.
                            mListener.onTokenExpired(price, qty, need_share_transfer);
                        }
                    }

                    @Override
                    public void onTradeOrderFailed(String responseCode, String msg) {
                        if (null != mListener) {
                            mListener.onPlaceOrderFail(responseCode, msg);
                        }
                        // Most failures return to the input page for editing; for codes "1108",
                        // "14001" and "14002" the confirmation page stays shown.
                        if (!TextUtils.equals(responseCode, "1108") && !TextUtils.equals("14001", responseCode) && !TextUtils.equals("14002", responseCode)) {
                            onFlipBack();
                        }
                    }

                    @Override
                    public void onTradeOrderSuccess(OrderResult data) {
                        if (mListener != null) {
                            mListener.onPlaceOrderSuccess();
                        }
                    }
                });
    }

    /**
     * Restores the input page and its controls. For margin type 1 US stocks, the pre/post checkbox
     * stays hidden under order type "M".
     */
    private void onFlipBack() {
        mFlipper.showPrevious();
        mPreviousImage.setVisibility(View.GONE);
        mOrderTypeText.setVisibility(View.VISIBLE);
        if (mAccountVerify.getMarginType() == 1 && mStock.isUsExchange()) {
            mPreAfterCheckBox.setVisibility(TextUtils.equals("M", mOrderType.getCode()) ? View.GONE : View.VISIBLE);
            mPreAfterView.setVisibility(View.VISIBLE);
        } else {
            mPreAfterCheckBox.setVisibility(View.GONE);
            mPreAfterView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the starting price from the quote status: 12 uses the pre-market price, 4 or 13 the
     * post-market price. A zero price in either case falls back to the last price.
     */
    private void updatePrePostPrice(Stock stock) {
        int status = stock.getQuoteStatus();
        if (status == 12 && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
            mKeyboardPriceEdit.setTextNum(stock.getPreMarketPrice());
        } else if ((status == 4 || status == 13) && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
            mKeyboardPriceEdit.setTextNum(stock.getPostMarketPrice());
        } else {
            mKeyboardPriceEdit.setTextNum(stock.getLastPrice());
        }
    }

    /**
     * Hides the panel first and always logs the close; a second, detailed event is logged only
     * when closing from the confirmation page.
     */
    private void closeQuickOrder() {
        dismissQuickViewPanel();
        trackPlaceAction("关闭");
        if (mFlipper.getDisplayedChild() == 1) {
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.buildOrderEvent(
                            "个股页",
                            "关闭",
                            TextUtils.equals(TRADE_BUY, mAction) ? "快捷交易买入输入面板" : "快捷交易卖出输入面板",
                            mStock,
                            null == mOrderType ? "" : mOrderType.getValue(),
                            mPreAfterCheckBox.isChecked() ? "Y" : "N",
                            getString(R.string.btt),
                            mKeyboardPriceEdit.getPriceNum() + "",
                            mKeyboardQtyEdit.getTextNum()
                    )
            );
        }
    }

    /**
     * Fetches trade settings when the cached ones list no order type for this stock. On success
     * the futures price keypad is rebuilt from the new settings, and the price is reset to the
     * last price, which replaces any pre/post-market price set earlier.
     */
    private void doGetSettings() {
        new TradeOrderRequest.OrderBuilder(
                mAccountVerify.getMarginType(),
                mAccountVerify.getToken(),
                mAccountVerify.getAccountId())
                .build()
                .queryTradeSettings(new TradeOrderRequest.OrderCallback<TradeSettings>() {
                    @Override
                    public void onActionStart() {
                        OrderCallbacks.registerCallback(this);
                    }

                    @Override
                    public void onTokenExpired() {
                        OrderCallbacks.unregisterCallback(this);
                    }

                    @Override
                    public void onTradeOrderFailed(String responseCode, String msg) {

                    }

                    // Settings fetched here replace the session copy, and then the order-type init
                    // runs again only when the fetched settings have types for this stock, so an
                    // empty result is not refetched.
                    @Override
                    public void onTradeOrderSuccess(TradeSettings data) {
                        application.getSession().put("tradeSettings", data);
                        mTradeSettings = data;

                        if (!getOrderTypeList().isEmpty()) {
                            orderTypeInit();
                        }

                        if (mStock.isFuExchange()) {
                            mKeyboardPriceEdit.initSet(
                                    mStock.getType(),
                                    NumberFormatter.parseDouble(mTradeSettings.getFuPriceStep(mStock.getFutureType())),
                                    NumberFormatter.parseInt(mTradeSettings.getFuDecimal(mStock.getFutureType())));
                        }
                        mKeyboardPriceEdit.setTextNum(mStock.getLastPrice());
                    }
                });
    }

    /**
     * Returns price times quantity, but only for margin type 1 with a stock and fund data;
     * otherwise 0. Market-price types use the last price.
     */
    private double calculateOrderAmount() {
        double total = 0;
        if (mStock != null && mAvailFund != null && mAccountVerify.getMarginType() == 1) {
            double price = mOrderType != null && mOrderType.isMarketPriceType() ? mStock.getLastPrice() : mKeyboardPriceEdit.getPriceNum();
            total = price * mKeyboardQtyEdit.getQtyNum();
        }
        return total;
    }

    /**
     * Gates submit and both keypad done keys together, checking in order. A non-market type needs
     * a price above 0, the quantity must be above 0, fund data must be loaded, and a visible
     * agreement row must be ticked. A market order with price 0 and quantity 100 therefore passes
     * the first check.
     */
    private void updateSubmitButtonStatus(double pirce, double qty) {
        if (mOrderType != null && !mOrderType.isMarketPriceType() && pirce <= 0) {
            mSubmitButton.setEnabled(false);
            mKeyboardPriceEdit.setActionDone(false);
            mKeyboardQtyEdit.setActionDone(false);
            return;
        }
        if (qty <= 0) {
            mSubmitButton.setEnabled(false);
            mKeyboardPriceEdit.setActionDone(false);
            mKeyboardQtyEdit.setActionDone(false);
            return;
        }
        if (mAvailFund == null) {
            mSubmitButton.setEnabled(false);
            mKeyboardPriceEdit.setActionDone(false);
            mKeyboardQtyEdit.setActionDone(false);
            return;
        }
        boolean agreed = mAgreeonLayout.getVisibility() != View.VISIBLE || mAgreeonCheck.isChecked();
        mSubmitButton.setEnabled(agreed);
        mKeyboardPriceEdit.setActionDone(agreed);
        mKeyboardQtyEdit.setActionDone(agreed);
    }

    /**
     * Cancels all open orders for this stock. On success the fund data is dropped, which disables
     * submit, and requeried through doGetSymbol, which can show the dialog again if has_stop_limit
     * is still "1".
     */
    private void doCancelAllOrder() {
        TradeOrderRequest.OrderBuilder builder = new TradeOrderRequest.OrderBuilder(mAccountVerify.getMarginType(), mAccountVerify.getToken(), mAccountVerify.getAccountId());
        TradeOrderRequest request = builder.setAssetType(mAssetType).setExchange(mStock.getExchange()).setSymbol(mStock.getSymbol()).build();
        request.cancelAllOrder(new TradeOrderRequest.OrderCallback<CancelOrder>() {
            @Override
            public void onActionStart() {
                OrderCallbacks.registerCallback(this);
            }

            @Override
            public void onTokenExpired() {
                OrderCallbacks.unregisterCallback(this);
            }

            @Override
            public void onTradeOrderFailed(String responseCode, String msg) {
                android.util.Log.d(TAG, "CancelAllOrder onFailure code:" + responseCode + "," + msg);
                UniversalToast.showMessage(getContext(), msg);
            }

            @Override
            public void onTradeOrderSuccess(CancelOrder data) {
                android.util.Log.d(TAG, "CancelAllOrder onSuccess " + data);
                //清除持仓信息
                mAvailFund = null;
                doGetSymbol();
            }
        });
    }

    /**
     * Shows the mode-0 dialog: the first button closes the panel and the second cancels every open
     * order for the stock.
     */
    private void onOrderUnavailable() {
        QuoteDialog.showModeDialog(getContext(), 0, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                dismissQuickViewPanel();
            }
        }, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                doCancelAllOrder();
            }
        });
    }

    /**
     * Loads the fund and position data for the stock into mAvailFund. A has_stop_limit of "1"
     * brings up the unavailable dialog. Futures then take the minimum price unit from comex_info
     * and reset the price. An IPO sell with quote status 3 or 4 and a positive avail_sell_qty
     * fills that quantity and highlights ratio 1.
     */
    private void doGetSymbol() {
        TradeOrderRequest.OrderBuilder builder = new TradeOrderRequest.OrderBuilder(mAccountVerify.getMarginType(), mAccountVerify.getToken(), mAccountVerify.getAccountId());
        TradeOrderRequest request = builder.setExchange(mStock.getExchange()).setSymbol(mStock.getSymbol()).build();

        request.queryAvailFund(new TradeOrderRequest.OrderCallback<AvailFund>() {
            @Override
            public void onActionStart() {
                OrderCallbacks.registerCallback(this);
            }

            @Override
            public void onTokenExpired() {
                OrderCallbacks.unregisterCallback(this);
            }

            @Override
            public void onTradeOrderFailed(String responseCode, String msg) {
                UniversalToast.showMessage(getContext(), msg);
            }

            @Override
            public void onTradeOrderSuccess(AvailFund data) {
                mAvailFund = data;

                if (TextUtils.equals("1", mAvailFund.getHas_stop_limit())) {
                    QuickPlaceOrderView.this.onOrderUnavailable();
                }

                if (TextUtils.equals(mAssetType, "ContractFutures")) {
                    mKeyboardPriceEdit.setMinUnit(NumberFormatter.parseDouble(data.getComex_info().getMin_num()));
                    mKeyboardPriceEdit.setTextNum(mStock.getLastPrice());
                }

                //新股卖出时，可卖数量大于0则自动填充可卖数量（1/1）
                if (mStock.isIpo() &&
                        (mStock.getQuoteStatus() == 3 || mStock.getQuoteStatus() == 4) &&
                        TextUtils.equals(TRADE_SELL, mAction) &&
                        NumberFormatter.parseDouble(data.getAvail_sell_qty()) > 0) {
                    mKeyboardQtyEdit.setQtyNum(NumberFormatter.parseDouble(data.getAvail_sell_qty()));
                    selectRatio(1);
                }
            }
        });
    }

    /**
     * Returns the order types for the current stock. Margin type 4 futures read them by future
     * type. Otherwise the first order_type entry whose exchange matches the stock, or "CN" for HS
     * stocks, or "US" for futures, is used. With no match the list is empty, which orderTypeInit
     * treats as a reason to fetch settings.
     */
    private List<TradeSettings.Type> getOrderTypeList() {
        List<TradeSettings.Type> orderTypeList = new ArrayList<>();
        if (mAccountVerify.getMarginType() == 4 && mStock.isFuExchange()) {
            orderTypeList = mTradeSettings.getOrderTypes(mStock.getFutureType());
        } else {
            for (int i = 0; i < mTradeSettings.getOrder_type().size(); i++) {
                if (mStock.getExchange().equals(mTradeSettings.getOrder_type().get(i).getExchange())
                        || (mStock.isHsExchange() && "CN".equals(mTradeSettings.getOrder_type().get(i).getExchange()))
                        || (mStock.isFuExchange() && "US".equals(mTradeSettings.getOrder_type().get(i).getExchange()))) {
                    orderTypeList = mTradeSettings.getOrder_type().get(i).getTypes();
                    break;
                }
            }
        }
        return orderTypeList;
    }

    /**
     * Implemented by the host screen to follow placement progress and to open the full order
     * screen for an action.
     */
    public interface QuickOrderCallback {
        void onTokenExpired(double price, String qty, String need_share_transfer);

        void onPlaceOrderStart();

        void onPlaceOrderSuccess();

        void onPlaceOrderFail(String code, String msg);

        void ToTradePlace(String action);
    }

    public void setQuickOrderCallback(QuickOrderCallback listener) {
        mListener = listener;
    }

    /**
     * The first call only loads the animation and shows the panel at once. Later calls play it and
     * make the panel visible when it ends.
     */
    private void showQuickViewPanel() {
        if (animatorPopUp == null) {
            animatorPopUp = AnimationUtils.loadAnimation(getContext(), R.anim.m);
            setVisibility(VISIBLE);
        } else {
            animatorPopUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animatorPopUp);
        }
    }

    /**
     * Closes the price keypad window, then plays the hide animation; the panel stays laid out
     * until the animation ends and sets it GONE.
     */
    public void dismissQuickViewPanel() {
        mKeyboardPriceEdit.dismissKeyboardWindow();
        Animation animatorPopDown = AnimationUtils.loadAnimation(getContext(), R.anim.n);
        animatorPopDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animatorPopDown);
    }

    /**
     * Opens a dropdown of order types under the selector, doing nothing when the list is empty. A
     * pick updates both labels and the tip: code "A" gets R.string.a4t with its R.string.a4s part
     * linked to a web page, and other types show their description. It then hides the price keypad
     * for market types and resets the pre/post checkbox for margin type 1 US stocks.
     */
    private void selectOrderType() {
        final TradeTypeAdapter adapter = new TradeTypeAdapter(getContext(), getOrderTypeList());

        if (adapter.getCount() > 0) {
            adapter.singleSelected(mOrderType);
            CommonPopupWindow.build(getContext(), mOrderTypeText.getWidth(), adapter, new CommonPopupWindow.OnActionListener() {
                @Override
                public void onClick(int position) {
                    mOrderType = (TradeSettings.Type) adapter.getItem(position);
                    mOrderTypeText.setText(mOrderType.getValue());
                    mOrderTypeValueText.setText(mOrderType.getValue());
                    if ("A".equalsIgnoreCase(mOrderType.getCode())) {
                        SpannableString format = new SpannableString(getString(R.string.a4t));
                        String str = getString(R.string.a4t);
                        String key = getString(R.string.a4s);
                        String url = UrlBuilder.buildMobilePageUrl("fdzq/Account/at-auction-market-order.html");
                        format.setSpan(new TextLinkSpan(url, 0), str.indexOf(key), str.indexOf(key) + key.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        mOrderTypeTipsText.setMovementMethod(LinkMovementMethod.getInstance());
                        mOrderTypeTipsText.setText(format);
                        mOrderTypeTipsText.setVisibility(View.VISIBLE);
                    } else {
                        mOrderTypeTipsText.setVisibility(!TextUtils.isEmpty(mOrderType.getDesc()) ? View.VISIBLE : View.GONE);
                        mOrderTypeTipsText.setText(mOrderType.getDesc());
                    }

                    mKeyboardPriceEdit.setVisibility(mOrderType != null && mOrderType.isMarketPriceType() ? View.GONE : View.VISIBLE);
                    if (mAccountVerify.getMarginType() == 1 && mStock.isUsExchange()) {
                        mPreAfterCheckBox.setChecked(false);
                        if (TextUtils.equals("M", mOrderType.getCode())) {
                            mPreAfterCheckBox.setVisibility(View.GONE);
                        } else {
                            mPreAfterCheckBox.setVisibility(View.VISIBLE);
                        }
                    }
                    trackPlaceAction(mOrderType.getValue());
                }
            }).showAsDropDown(mOrderTypeText);
        }
    }

    /**
     * Maps a ratio from 1 to 4 to its label string; any other value gives an empty string.
     */
    public String getRatioFormat(int ratio) {
        switch (ratio) {
            case 1:
                return getContext().getString(R.string.bqw);
            case 2:
                return getContext().getString(R.string.br0);
            case 3:
                return getContext().getString(R.string.bro);
            case 4:
                return getContext().getString(R.string.brn);
        }

        return "";
    }

    /**
     * Converts a ratio button id to the ratio number used by calculatePosition and selectRatio; an
     * unknown id gives 0, which selects nothing.
     */
    private int getRatioById(@IdRes int id) {
        switch (id) {
            case R.id.fr:
                return 1;
            case R.id.fs:
                return 2;
            case R.id.fu:
                return 3;
            case R.id.ft:
                return 4;
        }

        return 0;
    }

    /**
     * Reads the label back from whichever ratio button is highlighted, using the same strings as
     * the int overload, and returns "-" when none is.
     */
    private String getRatioFormat() {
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

    /**
     * Exactly one button is highlighted for ratios 1 to 4, and ratio 0 clears them all.
     */
    private void selectRatio(int ratio) {
        mOneQuarter.setSelected(ratio == 4);
        mOneThird.setSelected(ratio == 3);
        mHalf.setSelected(ratio == 2);
        mFull.setSelected(ratio == 1);
    }

    /**
     * Fills the quantity keypad for a ratio using TradeCalc. Buys need a price above 0, with the
     * last price used for market types; margin type 4 uses calcBuyQtyByFund and others use
     * calcAvailQty, with negatives raised to 0. Sells use calcMaxBuyQty. The minimum unit is
     * truncated to an int, and a result of 0 is still written, so a buy with price 0 clears the
     * quantity.
     */
    private void calculatePosition(int ratio) {
        if (null == mAvailFund) return;

        int qty = 0;
        if (TextUtils.equals(mAction, TRADE_BUY)) {
            double price = mOrderType != null && mOrderType.isMarketPriceType() ? mStock.getLastPrice() : mKeyboardPriceEdit.getPriceNum();
            if (price > 0) {
                if (mAccountVerify.getMarginType() == 4) {
                    qty = TradeCalc.calcBuyQtyByFund(
                            mAccountVerify.getMarginType(),
                            mStock,
                            mAssetType,
                            ratio,
                            (int) mKeyboardQtyEdit.getMinUnit(),
                            price,
                            mAvailFund,
                            mTradeSettings
                    );
                } else {
                    int availQty = TradeCalc.calcAvailQty(
                            mStock,
                            mAvailFund,
                            mAccountVerify.getAccountInfo().getAccount_type(),
                            price,
                            (int) mKeyboardQtyEdit.getMinUnit(),
                            ratio
                    );
                    qty = availQty < 0 ? 0 : availQty;
                }
            }
        } else {
            qty = TradeCalc.calcMaxBuyQty(
                    mAccountVerify.getMarginType(),
                    mStock,
                    mAssetType,
                    ratio,
                    (int) mKeyboardQtyEdit.getMinUnit(),
                    mAvailFund,
                    mTradeSettings
            );
        }
        mKeyboardQtyEdit.setQtyNum(qty);
    }

    /**
     * Logs a tap on the quick panel with the action label, choosing the buy or sell panel name
     * from mAction.
     */
    private void trackPlaceAction(String action) {
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.buildActionEvent(
                        "个股页",
                        TextUtils.equals(mAction, TRADE_BUY) ? "快捷交易买入输入面板" : "快捷交易卖出输入面板",
                        action,
                        mStock
                )
        );
    }

    /**
     * Hides the warning when diff is 0. Otherwise both the current and resulting sides pick their
     * label by sign: positive gives R.string.bxd, and zero or negative gives R.string.bxi. These
     * fill R.string.s2 together with the two quantities.
     */
    private void setBackhandWarningContent(final int availQty, int diff) {
        if (0 == diff) {
            mWarningText.setVisibility(View.GONE);
        } else {
            String currentDesc = availQty > 0 ? getString(R.string.bxd) : getString(R.string.bxi);
            String backDesc = diff > 0 ? getString(R.string.bxd) : getString(R.string.bxi);
            String warn = getContext().getString(R.string.s2, availQty, currentDesc, diff, backDesc);
            mWarningText.setText(warn);

            mWarningText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exchange tests run in this order and the first match sets the suffix; COMEX uses a fixed
     * string and other futures use the contract price unit. The suffix is appended with no space,
     * and it stays empty when no test matches.
     */
    private String appendCurrency(String str) {
        String currency = "";
        if (mStock.isUsExchange()) {
            currency = mStock.getCurrency();
        } else if (mStock.isHkExchange()) {
            currency = mStock.getCurrency();
        } else if (mStock.isHsExchange()) {
            currency = mStock.getCurrency();
        } else if (mStock.isCOMEX()) {
            currency = getString(R.string.ap9);
        } else if (mStock.isFuExchange()) {
            currency = mTradeSettings.getFuContractPriceUint(mStock.getFutureType());
        }
        return String.format(Locale.getDefault(), "%s%s", str, currency);
    }

    /**
     * 根据当前持仓方向计算加仓结果，非0表示有反手
     */
    private int calcBackhandResult(final int inputQty, final String currentQty, final String availSellQty, final String bsd) {
        int DELETE_SHORT = NumberFormatter.toInt(inputQty);
        int CURRENT_QTY = NumberFormatter.parseInt(currentQty);
        int CONTRACT_SHORT = NumberFormatter.parseInt(availSellQty);

        int diff;
        if (TextUtils.equals("B", bsd)) {
            diff = CURRENT_QTY + DELETE_SHORT;
        } else {
            diff = CURRENT_QTY - DELETE_SHORT;
        }
        if ((CONTRACT_SHORT > 0 && diff < 0) || (CONTRACT_SHORT < 0 && diff > 0)) {
            return diff;
        } else {
            return 0;
        }
    }

    /**
     * Shorthand for resource strings from the view's context, used by the labels and analytics
     * events above.
     */
    private String getString(int resId) {
        return getContext().getString(resId);
    }
}
