/*
 * Renders an account's profit-and-loss summary for two asset tabs, stock and derivative, from a
 * list of AccountProfitLossWrapper objects. onData(list) stores each non-empty wrapper as the tag
 * of its tab's radio button. Both that call and a tab switch then pick the checked tab's wrapper:
 * with none they show the empty prompt, otherwise updateContent fills the win-rate bar, the total
 * profit and loss panel and the grouped holding list. Views keep the wrapper or item they show as
 * their tag, and the click, long-click and popup handlers read those tags back to build
 * AccountAnalysisShareData for the share listener or a Bundle for the jump listener. Each handler
 * that calls a listener checks it for null first.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.AccountAnalysisShareData;
import com.lorneza.app.model.trade.AccountProfitLossWrapper;
import com.lorneza.app.model.trade.ProfitLossItem;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户盈亏率和盈亏情况
 */
public class ProfitAndLossView extends LinearLayout {
    public static final String TAG = ProfitAndLossView.class.getSimpleName();
    /**
     * Captured once at construction; updateTotalProfitLoss and the stock list colour amounts
     * through it, while updateWinningRate asks ThemeFactory for the default theme again on each
     * call.
     */
    public BaseTheme mTheme = ThemeFactory.instance().getDefaultTheme();

    public TextView mTitleText1;
    public TextView mTitleText2;
    public TextView mTotalText;
    public TextView mAmountText;
    public TextView mTipsText;
    public RadioGroup mRadioGroups;
    public RadioButton mStockButton;
    public RadioButton mDerivativeButton;
    public LinearLayout mChartContainer1;
    public TextView mRateText;
    public TextView mProfitText;
    public TextView mBalanceText;
    public TextView mLossText;
    public ProgressBar mProgress;
    public LinearLayout mChartContainer2;
    public LinearLayout mProfitContainer;
    public LinearLayout mLossContainer;
    public TextView mWinningText;
    public TextView mLosingText;
    public TextView mWinningStockText;
    public TextView mLossStockText;
    public TextView mProfitAmountText;
    public TextView mLossAmountText;
    public TextView mCcyText1;
    public TextView mCcyText2;
    public View mLine1;
    public View mLine2;
    public ProgressBar mProgress1;
    public ProgressBar mProgress2;
    public LinearLayout mDataContainer;
    public PromptView mPromptView;
    /**
     * Receives jump bundles from section headers and share requests from item rows; it may stay
     * null, in which case those clicks do nothing beyond tracking.
     */
    public OnProfitAndLossViewClickListener mClickListener;
    /**
     * Share target for the title, total and per-item popup actions; while it is null those three
     * actions build nothing.
     */
    public AccountAnalysisShareData.OnShareActionListener mOnShareListener;
    /**
     * The single popup for a long-pressed row, or null; dismissPop clears it before a new one is
     * created.
     */
    public PopupWindow mPopupWindow;
    /**
     * Horizontal offset for the share popup; the only write shown is in showSharePop, which moves
     * it left by half the popup width on each call, clamping at 0.
     */
    public int mXOff;

    public ProfitAndLossView(Context context) {
        this(context, null);
    }

    public ProfitAndLossView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfitAndLossView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this view as parent, so every findViewById below searches the
        // children just added; the listeners are attached only after all lookups because they read
        // these fields.
        LayoutInflater.from(context).inflate(R.layout.x2, this);
        mTitleText1 = findViewById(R.id.b9u);
        mTitleText2 = findViewById(R.id.b9x);

        mTotalText = findViewById(R.id.bu8);
        mAmountText = findViewById(R.id.ba7);
        mTipsText = findViewById(R.id.bts);
        mRadioGroups = findViewById(R.id.b01);
        mStockButton = findViewById(R.id.b70);
        mDerivativeButton = findViewById(R.id.lk);
        mChartContainer1 = findViewById(R.id.hb);
        mRateText = findViewById(R.id.bn2);
        mProfitText = findViewById(R.id.bmg);
        mBalanceText = findViewById(R.id.ban);
        mLossText = findViewById(R.id.bix);
        mProgress = findViewById(R.id.ayk);
        mChartContainer2 = findViewById(R.id.hc);
        mProfitContainer = findViewById(R.id.arl);
        mLossContainer = findViewById(R.id.arn);
        mWinningText = findViewById(R.id.bxg);
        mLosingText = findViewById(R.id.biy);
        mWinningStockText = findViewById(R.id.brt);
        mLossStockText = findViewById(R.id.bkc);
        mProfitAmountText = findViewById(R.id.bk4);
        mLossAmountText = findViewById(R.id.bk5);
        mCcyText1 = findViewById(R.id.bbz);
        mCcyText2 = findViewById(R.id.bc0);
        mLine1 = findViewById(R.id.ahh);
        mLine2 = findViewById(R.id.ahk);
        mProgress1 = findViewById(R.id.ayl);
        mProgress2 = findViewById(R.id.aym);
        mDataContainer = findViewById(R.id.j1);
        mPromptView = findViewById(R.id.az0);

        initViewClickListeners();
    }

    /**
     * Wires the two share entry points and the tab switch; all three read their data from view
     * tags set by updateWinningRate, updateTotalProfitLoss and onData(list).
     */
    private void initViewClickListeners() {
        mTitleText1.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The tag is set by updateWinningRate, so before any data arrives the instanceof
                // check fails and the click is only tracked.
                if (mOnShareListener != null && view.getTag() instanceof AccountProfitLossWrapper){
                    AccountProfitLossWrapper tag = (AccountProfitLossWrapper) view.getTag();
                    AccountAnalysisShareData data = new AccountAnalysisShareData();
                    data.setStart(tag.getFirst_trade_date());
                    data.setEnd(tag.getLast_trade_date());
                    data.setPercent(tag.getWin_rate());
                    // Parses the win-rate text as a percentage in the current locale, so a text
                    // like 60% yields 0.6; a value above, at or below one half picks one of three
                    // drawables.
                    double v = NumberFormat.getPercentInstance().parse(tag
                            .getWin_rate(), new ParsePosition(0)).doubleValue();
                    if (v > 0.5){
                        data.setDrawable(R.mipmap.q7);
                    }else if (v == 0.5){
                        data.setDrawable(R.mipmap.q8);
                    }else {
                        data.setDrawable(R.mipmap.q9);
                    }
                    // The share name depends on the checked tab: the stock button's id picks one
                    // string, and any other state picks the other.
                    data.setName(getResources().getString(mRadioGroups.getCheckedRadioButtonId() == R.id.b70 ? R.string.bsk : R.string.yw));
                    mOnShareListener.onShareAction(findViewById(R.id.hf), data);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTotalText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mOnShareListener != null && view.getTag() instanceof AccountProfitLossWrapper){
                    AccountProfitLossWrapper tag = (AccountProfitLossWrapper) view.getTag();
                    AccountAnalysisShareData data = new AccountAnalysisShareData();
                    data.setStart(tag.getFirst_trade_date());
                    data.setEnd(tag.getLast_trade_date());
                    // The sign of the total profit and loss amount chooses the drawable, e.g.
                    // -12.5 falls to the last branch; the same parsed value is sent as the shared
                    // amount.
                    double v = NumberFormatter.parseDouble(tag
                            .getTotal_profit().getTotal_profitLoss_amount());
                    if (v > 0.0){
                        data.setDrawable(R.mipmap.q7);
                    }else if (v == 0.0){
                        data.setDrawable(R.mipmap.q8);
                    }else {
                        data.setDrawable(R.mipmap.q9);
                    }
                    data.setAmount(v);
                    data.setCcy(tag.getTotal_profit().getCcy());
                    data.setName(getResources().getString(mRadioGroups.getCheckedRadioButtonId() == R.id.b70 ? R.string.bsk : R.string.yw));
                    mOnShareListener.onShareAction(findViewById(R.id.hg), data);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mRadioGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id matching neither button, such as -1 after the group is cleared,
                // leaves wrapper null and shows the empty prompt.
                AccountProfitLossWrapper wrapper = null;
                if (checkedId == R.id.b70) {
                    wrapper = (AccountProfitLossWrapper) mStockButton.getTag();
                } else if (checkedId == R.id.lk) {
                    wrapper = (AccountProfitLossWrapper) mDerivativeButton.getTag();
                }
                if (wrapper == null) {
                    onEmptyData();
                } else {
                    updateContent(wrapper);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * Resolves the theme attribute R.attr.sw with reference resolution on, so resourceId holds the
     * resource passed as the second argument to showPrompt; without a context it throws instead.
     */
    private TypedValue getAttrTypedValue(){
        if (getContext() == null){
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.sw, value, true);
        return value;
    }

    public void onData(List<AccountProfitLossWrapper> list) {
        // Wrappers with an empty item list are skipped, so their tab keeps whatever tag an earlier
        // call left. If two wrappers share a type, the later one wins, and types other than Stock
        // and ContractFutures are ignored.
        for (AccountProfitLossWrapper wrapper : list) {
            if (wrapper.getList().isEmpty()) {
                continue;
            }
            String type = wrapper.getType();
            if (TextUtils.equals("Stock", type)) {
                mStockButton.setTag(wrapper);
            } else if (TextUtils.equals("ContractFutures", type)) {
                mDerivativeButton.setTag(wrapper);
            }
        }

        // Only the checked tab is rendered now; the other tab's wrapper waits in its button tag
        // until the radio listener reads it.
        AccountProfitLossWrapper wrapper =
                mRadioGroups.getCheckedRadioButtonId() == R.id.b70 ? (AccountProfitLossWrapper) mStockButton.getTag() :
                        (AccountProfitLossWrapper) mDerivativeButton.getTag();
        if (wrapper == null) {
            onEmptyData();
        } else {
            updateContent(wrapper);
        }
    }

    /**
     * 更新item 根据类型 Stock 股票 ,ContractFutures 期货
     *
     * @param wrapper 数据
     */
    private void updateContent(AccountProfitLossWrapper wrapper) {
        // Shows the containers first so the updates below fill visible views; each update also
        // stores the wrapper or its items as tags for the click handlers.
        onData();
        updateWinningRate(wrapper);
        updateTotalProfitLoss(wrapper);
        updateStockList(wrapper);
    }

    /**
     * Hides all content and shows the prompt for the checked tab.
     */
    public void onEmptyData() {
        // Hides the same six views that onData() shows. The prompt text follows the checked tab:
        // the derivative button's id picks one string, and every other state, including no
        // selection, picks the other.
        mTitleText1.setVisibility(GONE);
        mTitleText2.setVisibility(GONE);
        mChartContainer1.setVisibility(GONE);
        mChartContainer2.setVisibility(GONE);
        mDataContainer.setVisibility(GONE);
        mTipsText.setVisibility(GONE);
        mPromptView.showPrompt(mRadioGroups.getCheckedRadioButtonId() == R.id.lk ? R.string.ae3 : R.string.sz, getAttrTypedValue().resourceId);
    }

    /**
     * Counterpart to onEmptyData: makes the six views visible and switches the prompt back to
     * content; called only from updateContent.
     */
    private void onData() {
        mTitleText1.setVisibility(VISIBLE);
        mTitleText2.setVisibility(VISIBLE);
        mChartContainer1.setVisibility(VISIBLE);
        mChartContainer2.setVisibility(VISIBLE);
        mDataContainer.setVisibility(VISIBLE);
        mTipsText.setVisibility(VISIBLE);
        mPromptView.showContent();
    }


    private void updateWinningRate(AccountProfitLossWrapper wrapper) {
        // Tag read back by the title click handler to build the win-rate share.
        mTitleText1.setTag(wrapper);
        boolean redUpGreenDown = ThemeFactory.instance()
                .getDefaultTheme().isRedUpGreenDown();

        // Counts of profitable, break-even and losing trades are stacked on one bar: progress
        // covers the profit count, secondary progress extends through the break-even count, and
        // the rest up to max is the loss count.
        int red = NumberFormatter.parseInt(wrapper.getProfit_num());
        int yellow = NumberFormatter.parseInt(wrapper.getBalance_num());
        int green = NumberFormatter.parseInt(wrapper.getLoss_num());
        int profitAndBalance = red + yellow;
        int total = profitAndBalance + green;
        // With 6 profit, 2 break-even and 2 loss trades, total is 10 and percent is 0.6, so on a
        // 400 px bar the rate label moves to x 120, half the profit segment's width; before layout
        // getWidth returns 0, so the label stays at x 0.
        double percent = (NumberFormatter.parseDouble(red) / total);
        int width = (int) (mProgress.getWidth() * percent * 0.5);
        mRateText.setX(width);
        mProgress.setMax(total);
        mProgress.setProgress(red);
        mProgress.setSecondaryProgress(profitAndBalance);

        SpannableString profitText = new SpannableString(getResources().getString(R.string.agq, red));
        SpannableString lossText = new SpannableString(getResources().getString(R.string.a_3, green));
        if (redUpGreenDown) {
            mRateText.setBackgroundResource(R.drawable.tc);
            mRateText.setTextColor(getResources().getColor(R.color.fr));
            // The colour span covers index 2 up to, but not including, the last character of the
            // formatted text; the two colours trade places between profit and loss texts when the
            // red-up-green-down setting flips.
            profitText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fr)), 2, profitText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lossText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gg)), 2, lossText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nb));
        } else {
            mRateText.setBackgroundResource(R.drawable.tb);
            mRateText.setTextColor(getResources().getColor(R.color.gg));
            profitText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gg)), 2, profitText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lossText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fr)), 2, lossText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.na));
        }

        mRateText.setText(getResources().getString(R.string.c2p, wrapper.getWin_rate()));
        mProfitText.setText(profitText);
        // The break-even line is shown only for a positive count; INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (yellow > 0) {
            mBalanceText.setText(Html.fromHtml(getResources().getString(R.string.agp, yellow)));
            mBalanceText.setVisibility(VISIBLE);
        } else {
            mBalanceText.setVisibility(INVISIBLE);
        }
        mLossText.setText(lossText);
    }

    private void updateTotalProfitLoss(AccountProfitLossWrapper wrapper) {
        // Tag read back by the total-amount click handler to build the profit and loss share.
        mTotalText.setTag(wrapper);
        AccountProfitLossWrapper.TotalProfit total_profit = wrapper.getTotal_profit();
        String text = getResources().getString(R.string.b_m, total_profit.getCcy());
        mTotalText.setText(text);
        double totalProfitLoss = NumberFormatter.parseDouble(total_profit.getTotal_profitLoss_amount());
        mAmountText.setText(NumberFormatter.formatSignedGrouped(totalProfitLoss,2));
        mAmountText.setTextColor(mTheme.getQuoteTextColor(totalProfitLoss));

        // Both bars share one max, the larger absolute total truncated to int, so their lengths
        // are comparable: with profit 1500.7 and loss -800, max is 1500, bar 1's secondary
        // progress is 1500 and bar 2's is 800.
        int loss = (int) Math.abs(NumberFormatter.parseDouble(total_profit.getTotal_loss_amount()));
        int profit = (int) Math.abs(NumberFormatter.parseDouble(total_profit.getTotal_profit_amount()));

        if (loss > profit) {
            mProgress1.setMax(loss);
            mProgress2.setMax(loss);
        } else {
            mProgress1.setMax(profit);
            mProgress2.setMax(profit);
        }
        mProgress1.setSecondaryProgress(profit);
        mProgress2.setSecondaryProgress(loss);

        AccountProfitLossWrapper.MostItem winMost = wrapper.getWin_most();
        if (winMost != null) {
            double amount = NumberFormatter.parseDouble(winMost.getTotal_amount());
            mWinningText.setTextColor(mTheme.getQuoteTextColor(amount));
            mProfitAmountText.setTextColor(mTheme.getQuoteTextColor(amount));
            mProfitAmountText.setText(NumberFormatter.formatSignedGrouped(amount,2));
            mWinningStockText.setText(winMost.getName());
            mCcyText1.setText(winMost.getCcy());
            // The bar's primary progress uses the total_amount_hk field, not the total_amount
            // shown as text; it takes the absolute value truncated to int and measures it against
            // the shared max.
            int progress = (int) Math.abs(NumberFormatter.parseDouble(winMost.getTotal_amount_hk()));
            mProgress1.setProgress(progress);
        } else {
            // Without a top winner the texts are cleared and the progress is reset, but text
            // colours set by an earlier call stay as they were.
            mProfitAmountText.setText("");
            mWinningStockText.setText("");
            mCcyText1.setText("");
            mProgress1.setProgress(0);
        }

        AccountProfitLossWrapper.MostItem lossMost = wrapper.getLoss_most();
        if (lossMost != null) {
            double amount = NumberFormatter.parseDouble(lossMost.getTotal_amount());
            mLosingText.setTextColor(mTheme.getQuoteTextColor(amount));
            mLossAmountText.setTextColor(mTheme.getQuoteTextColor(amount));
            mLossAmountText.setText(NumberFormatter.formatSignedGrouped(amount,2));
            mLossStockText.setText(lossMost.getName());
            mCcyText2.setText(lossMost.getCcy());
            int progress = (int) Math.abs(NumberFormatter.parseDouble(lossMost.getTotal_amount_hk()));
            mProgress2.setProgress(progress);
        } else {
            mLossAmountText.setText("");
            mLossStockText.setText("");
            mCcyText2.setText("");
            mProgress2.setProgress(0);
        }

        if (mTheme.isRedUpGreenDown()) {
            // Line colours, container backgrounds and bar drawables swap between the profit and
            // loss sides when the theme's red-up-green-down setting flips.
            mLine1.setBackgroundColor(Color.parseColor("#572D2F"));
            mLine2.setBackgroundColor(Color.parseColor("#254631"));
            mProfitContainer.setBackgroundResource(R.drawable.t8);
            mLossContainer.setBackgroundResource(R.drawable.t_);
            mProgress1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ne));
            mProgress2.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nd));
        } else {
            mLine1.setBackgroundColor(Color.parseColor("#254631"));
            mLine2.setBackgroundColor(Color.parseColor("#572D2F"));
            mProfitContainer.setBackgroundResource(R.drawable.t7);
            mLossContainer.setBackgroundResource(R.drawable.ta);
            mProgress1.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nd));
            mProgress2.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ne));
        }

        // setPadding takes pixels, so these 20 and 10 values do not scale with screen density.
        mProfitContainer.setPadding(0, 20, 10, 20);
        mLossContainer.setPadding(10, 20, 0, 20);
    }

    /**
     * 股票列表
     *
     * @param wrapper 数据
     */
    private void updateStockList(final AccountProfitLossWrapper wrapper) {
        // Rebuilt from scratch on every update, so old sections, rows and their listeners are
        // dropped.
        mDataContainer.removeAllViews();
        String type = wrapper.getType();
        List<ProfitLossItem> list = wrapper.getList();
        // 0 港股, 1 美股, 2 沪深; 3 港元, 4 美元
        SparseArray<List<ProfitLossItem>> cache = new SparseArray<>();
        // Any type other than Stock takes the currency split below; items whose exchange or
        // currency matches none of the listed values end up in no section.
        if (TextUtils.equals(type, "Stock")) {
            List<ProfitLossItem> hk = new ArrayList<>();
            List<ProfitLossItem> us = new ArrayList<>();
            List<ProfitLossItem> ch = new ArrayList<>();
            cache.put(0, hk);
            cache.put(1, us);
            cache.put(2, ch);
            for (ProfitLossItem item : list) {
                if (TextUtils.equals(item.getExchange(), "US")) {
                    us.add(item);
                } else if (TextUtils.equals(item.getExchange(), "HKEX")) {
                    hk.add(item);
                } else if (TextUtils.equals(item.getExchange(), "SZA") || TextUtils.equals(item.getExchange(), "SHA")) {
                    ch.add(item);
                }
            }
        } else {
            List<ProfitLossItem> hk = new ArrayList<>();
            List<ProfitLossItem> us = new ArrayList<>();
            cache.put(3, hk);
            cache.put(4, us);
            for (ProfitLossItem item : list) {
                if (TextUtils.equals(item.getCcy(), "美元")) {
                    us.add(item);
                } else if (TextUtils.equals(item.getCcy(), "港元")) {
                    hk.add(item);
                }
            }
        }

        int length = cache.size();
        // These lists hold the label and currency of every non-empty section. Every header's click
        // listener captures the same two lists, and because they are filled before any click can
        // run, each jump bundle carries all sections.
        final ArrayList<String> exchangeArr = new ArrayList<>();
        final ArrayList<String> currencyArr = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            final int key = cache.keyAt(i);
            final List<ProfitLossItem> value = cache.get(key);
            // Empty groups make no section, so a stock account with only US items shows one US
            // section.
            if (value.isEmpty()) {
                continue;
            }
            final LinearLayout container = (LinearLayout) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.x3, mDataContainer, false);
            mDataContainer.addView(container);
            final TextView exchange = container.findViewById(R.id.bdp);
            final TextView currency = container.findViewById(R.id.bbz);
            TextView totalAmount = container.findViewById(R.id.ba7);

            // Each key picks the badge background, the section total from the wrapper, a short
            // label and a currency string; keys 3 and 4 read the hk and us totals and share the FU
            // label.
            double sum = 0;
            String ex = "HK";
            int currencyId = R.string.b_k;
            if (key == 0) {
                exchange.setBackgroundResource(R.drawable.cg);
                sum = NumberFormatter.parseDouble(wrapper.getHk_total_amount());
                ex = "HK";
                currencyId = R.string.b_k;
            } else if (key == 1) {
                exchange.setBackgroundResource(R.drawable.cm);
                sum = NumberFormatter.parseDouble(wrapper.getUs_total_amount());
                ex = "US";
                currencyId = R.string.b_n;
            } else if (key == 2) {
                exchange.setBackgroundResource(R.drawable.ci);
                sum = NumberFormatter.parseDouble(wrapper.getCmh_total_amount());
                ex = "CN";
                currencyId = R.string.b_j;
            } else if (key == 3) {
                exchange.setBackgroundResource(R.drawable.cf);
                sum = NumberFormatter.parseDouble(wrapper.getHk_total_amount());
                ex = "FU";
                currencyId = R.string.b_l;
            } else if (key == 4) {
                exchange.setBackgroundResource(R.drawable.cf);
                sum = NumberFormatter.parseDouble(wrapper.getUs_total_amount());
                ex = "FU";
                currencyId = R.string.b_o;
            }
            exchange.setText(ex);
            currency.setText(currencyId);
            exchangeArr.add(ex);
            currencyArr.add(getResources().getString(currencyId));
            // The section total is shown with two decimals and coloured by its sign through the
            // theme.
            totalAmount.setText(NumberFormatter.formatSignedGrouped(sum,2));
            totalAmount.setTextColor(mTheme.getQuoteTextColor(sum));
            for (final ProfitLossItem item : value) {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.x4, container, false);
                // A long press opens the share popup anchored on this row; returning true consumes
                // the event.
                inflate.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        NBSActionInstrumentation.onLongClickEventEnter(view, this);
                        showSharePop(view);
                        NBSActionInstrumentation.onLongClickEventExit();
                        return true;
                    }
                });


                TextView name = inflate.findViewById(R.id.alu);
                TextView code = inflate.findViewById(R.id.aln);
                TextView amount = inflate.findViewById(R.id.am1);
                TextView operateNum = inflate.findViewById(R.id.alt);

                name.setText(item.getName());
                code.setText(item.getSymbol());
                double currentSum = NumberFormatter.parseDouble(item.getTotal_amount());
                amount.setText(NumberFormatter.formatSignedGrouped(currentSum,2));
                amount.setTextColor(mTheme.getQuoteTextColor(currentSum));
                operateNum.setText(item.getOperate_num());

                // The item tag is what showSharePop reads back from the anchor view when its share
                // text is tapped.
                inflate.setTag(item);
                container.addView(inflate);

                inflate.findViewById(R.id.alz).setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mClickListener != null) {
                            mClickListener.onShare(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // The header's jump bundle carries this section's label and currency, plus the checked
            // tab as Stock or ContractFutures.
            container.findViewById(R.id.a5t).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Bundle bundle = new Bundle();
                    bundle.putString("exchange", exchange.getText().toString());
                    bundle.putString("assetType", mRadioGroups.getCheckedRadioButtonId() == R.id.b70 ? "Stock" : "ContractFutures");
                    bundle.putString("currency", currency.getText().toString());
                    bundle.putStringArrayList("exchangeArr", exchangeArr);
                    bundle.putStringArrayList("currencyArr", currencyArr);
                    if (mClickListener != null) {
                        mClickListener.onJump(bundle);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void showSharePop(View targetView) {
        // Closes any earlier popup so at most one is held in mPopupWindow.
        dismissPop();

        View content = LayoutInflater.from(getContext()).inflate(R.layout.wy,this,false);
        content.findViewById(R.id.c08).setVisibility(View.GONE);
        content.findViewById(R.id.c09).setVisibility(View.GONE);
        TextView shareText = content.findViewById(R.id.c0_);
        shareText.setText(R.string.amj);
        shareText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mPopupWindow != null && mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }
                if (mOnShareListener != null){
                    // The anchor is always a row inflated in updateStockList, whose tag is its
                    // ProfitLossItem; the item also travels in the ext map under the key item.
                    ProfitLossItem tag = (ProfitLossItem) targetView.getTag();
                    AccountAnalysisShareData data = new AccountAnalysisShareData();
                    Map<String,Object> map = new HashMap<>();
                    map.put("item",tag);
                    data.setExt(map);
                    double sum = NumberFormatter.parseDouble(tag.getTotal_amount());
                    data.setAmount(sum);
                    data.setDrawable(getShareDrawableByValue(sum));
                    data.setName(getShareContentByAmount(sum));
                    mOnShareListener.onShareAction(targetView, data);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mPopupWindow = new PopupWindow(content,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
        // Measured with unspecified specs to learn the popup's natural size before it is shown.
        mPopupWindow.getContentView().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = mPopupWindow.getContentView().getMeasuredWidth();
        // Shifts the offset left by half the popup width, clamped at 0, and stores it back in the
        // field: mXOff 300 with width 200 becomes 200, and mXOff 80 becomes 0.
        mXOff = mXOff < width / 2 ? 0 : mXOff - width / 2;
        int height = mPopupWindow.getContentView().getMeasuredHeight();
        // The negative y lifts the popup from the anchor's bottom edge by its own height plus half
        // the anchor height, so its bottom edge sits at the anchor's vertical middle: popup height
        // 80 and anchor height 100 give y 130.
        int y = height + targetView.getHeight() / 2;
        mPopupWindow.setContentView(content);
        mPopupWindow.setOutsideTouchable(true);
        // The background together with outside-touchable lets a tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(targetView,mXOff,-y);
    }

    private String getShareContentByAmount(double amount) {
        // Maps the amount to one of fifteen bands from a string array, which therefore needs at
        // least 15 entries. Lower bounds are strict: 2500 gives index 3, 1000 exactly gives index
        // 4, 0 gives index 7, -50 gives index 9 and -1,000,000 gives index 14.
        String[] shareContent = getResources().getStringArray(R.array.c8);
        if (amount > 1E06){
            return shareContent[0];
        }else if (amount > 100000.0) {
            return shareContent[1];
        } else if (amount > 10000.0) {
            return shareContent[2];
        } else if (amount > 1000.0) {
            return shareContent[3];
        } else if (amount > 100.0) {
            return shareContent[4];
        } else if (amount > 10.0) {
            return shareContent[5];
        } else if (amount > 0.0) {
            return shareContent[6];
        } else if (amount == 0.0) {
            return shareContent[7];
        } else if (amount > -10.0) {
            return shareContent[8];
        } else if (amount > -100.0) {
            return shareContent[9];
        } else if (amount > -1000.0) {
            return shareContent[10];
        } else if (amount > -10000.0) {
            return shareContent[11];
        } else if (amount > -100000.0) {
            return shareContent[12];
        } else if (amount > -1E06) {
            return shareContent[13];
        }else {
            return shareContent[14];
        }
    }

    @DrawableRes
    private int getShareDrawableByValue(double amount) {
        // Falls back to q6 for amounts at or below -100000, while the other bands share five
        // images. 0 lands on q3 because it passes the greater-than -10 test, and 50 gives q2.
        @DrawableRes
        int resId = R.mipmap.q6;
        if (amount > 1E06){
            resId = R.mipmap.q0;
        }else if (amount > 100000.0) {
            resId = R.mipmap.q0;
        } else if (amount > 10000.0) {
            resId = R.mipmap.q0;
        } else if (amount > 1000.0) {
            resId = R.mipmap.q1;
        } else if (amount > 100.0) {
            resId = R.mipmap.q1;
        } else if (amount > 10.0) {
            resId = R.mipmap.q2;
        } else if (amount > 0.0) {
            resId = R.mipmap.q2;
        } else if (amount > -10.0) {
            resId = R.mipmap.q3;
        } else if (amount > -100.0) {
            resId = R.mipmap.q4;
        } else if (amount > -1000.0) {
            resId = R.mipmap.q5;
        } else if (amount > -10000.0) {
            resId = R.mipmap.q5;
        } else if (amount > -100000.0) {
            resId = R.mipmap.q5;
        }
        return resId;
    }

    public void setOnProfitAndLossClickListener(OnProfitAndLossViewClickListener listener){
        mClickListener = listener;
    }

    public void setOnShareActionListener(AccountAnalysisShareData.OnShareActionListener listener){
        mOnShareListener = listener;
    }

    /**
     * Clears the field even when the popup was already hidden, so later checks see null.
     */
    private void dismissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    /**
     * Implemented by the host: onJump receives the section bundle from a header click, and onShare
     * receives the item from a row's share button.
     */
    public interface OnProfitAndLossViewClickListener {
        void onJump(Bundle bundle);

        void onShare(ProfitLossItem item);
    }

}
