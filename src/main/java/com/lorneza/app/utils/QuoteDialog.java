/*
 * Static helpers build modal dialogs on CommonBigAlertDialog for quote and trade screens. They
 * cover a currency conversion note, a quote detail sheet for each instrument kind, confirmations,
 * risk and agreement prompts, and today's profit split by market. There is no shared state. Some
 * methods create a dialog, set a layout, fill its views from a Stock or another model and call
 * show(). Others pass a title, a message, button texts and listeners to
 * CommonBigAlertDialog.showCommonDialog. Several dialogs use one check pattern: tapping row a6u
 * flips the selected state of image ue, and that state later gates a button or a dismiss callback.
 * The getString and getFormattedString helpers give empty text for a null context instead of
 * throwing.
 */
package com.lorneza.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.StringRes;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.format.AppLogger;
import app.format.NumberFormatter;
import app.util.StockFormatter;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.zhy.view.flowlayout.TagAdapter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.model.trade.StockRisk;
import com.lorneza.app.model.trade.TodayProfit;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.span.TextLinkSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Only static methods and no fields, so each call's dialog, views and captured listeners are
 * independent of every other call.
 */
public class QuoteDialog {

    /**
     * Chooses between two currency cases. In the first, the currency equals resource string apc
     * and the CNY/HKD rate is shown. In the second, the currency equals aph or the future type is
     * GC or SI, and the USD-to-CNY rate is shown. The stock must be non-null; the price argument
     * only feeds the rate line, not the headline price.
     */
    public static void showCurrencyDialog(Context context, Stock stock, String price) {

        // All three start empty and are assigned only inside the two supported branches before the
        // shared code below uses them.
        String currencyUnit = "";
        String currencyCode = "";
        String rateStr = "";

        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setContentView(R.layout.bw);
        TextView priceTv = (TextView) dialog.findViewById(R.id.bbz);
        TextView rateUnitTv = (TextView) dialog.findViewById(R.id.bc0);
        TextView rateTv = (TextView) dialog.findViewById(R.id.bc1);
        TextView rateFromTv = (TextView) dialog.findViewById(R.id.bn7);

        // The raw currency of the stock. When it is empty, each branch swaps in a default code
        // string so the price line never shows a bare number.
        currencyUnit = stock.getCurrency();

        // Compares against a localized resource string, so the match depends on the app's string
        // tables, not on a fixed literal.
        if (TextUtils.equals(stock.getCurrency(), context.getString(R.string.apc))) {
            currencyCode = TextUtils.isEmpty(currencyUnit) ? getString(context, R.string.bj9) : currencyUnit;
            rateStr = getString(context, R.string.bj8);
            // Template b51 joins a value and a unit. Here it gets the caller's price text and rate
            // label; the headline price below reuses the same template.
            rateUnitTv.setText(getFormattedString(context, R.string.b51, price, rateStr));
            // The rate is shown with four decimal places. The single argument is wrapped in an
            // Object array, which varargs passes on exactly as if it were written directly.
            rateTv.setText(getFormattedString(context, R.string.apu, new Object[]{NumberFormatter.formatGrouped(stock.getCny_hkd_rate(), 4)}));

        } else if (TextUtils.equals(stock.getCurrency(), context.getString(R.string.aph)) || TextUtils.equals(stock.getFutureType(), "GC") ||
                TextUtils.equals(stock.getFutureType(), "SI")) {
            // GC and SI futures take this branch whatever their currency field says, so their rate
            // line always uses the USD-to-CNY rate.
            currencyCode = TextUtils.isEmpty(currencyUnit) ? getString(context, R.string.bja) : currencyUnit;
            rateStr = getString(context, R.string.bj8);
            rateUnitTv.setText(getFormattedString(context, R.string.b51, price, rateStr));
            rateTv.setText(getFormattedString(context, R.string.ara, new Object[]{NumberFormatter.formatGrouped(stock.getUsd2cnyRate(), 4)}));

        } else {
            // For any other currency the method returns here, and the dialog created above is
            // built but never shown.
            return;
        }

        // The headline price comes from the stock's last price, formatted with its own decimal
        // count, followed by the currency code chosen in the branch above.
        priceTv.setText(getFormattedString(context, R.string.b51, NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()), currencyCode));
        // The source of the rate comes straight from the stock with no fallback text.
        rateFromTv.setText(stock.getRateFrom());
        // The right button's handler body is empty, so a click adds no behaviour beyond whatever
        // CommonBigAlertDialog itself does.
        dialog.setRightButtonInfo(getString(context, R.string.vz), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    /** The stock detail page's name for showCurrencyDialog. */
    public static void show(Context context, Stock stock, String price) {
        showCurrencyDialog(context, stock, price);
    }

    /** The routes' name for showCheckboxDialog. */
    public static void showConfirmDialog(Context context, String message, boolean isCheck,
                                         CommonBigAlertDialog.OnButtonClickListener leftListener,
                                         CommonBigAlertDialog.OnButtonClickListener rightListener,
                                         DialogInterface.OnDismissListener listener) {
        showCheckboxDialog(context, message, isCheck, leftListener, rightListener, listener);
    }

    /**
     * The caller's title is inserted into template bqh to form the message, while the dialog title
     * is empty. Only a right button (text vu) is given, and the listener sits in the right-button
     * listener slot.
     */
    public static void showConfirmDialog(Context context, String title, CommonBigAlertDialog.OnButtonClickListener listener) {
        CommonBigAlertDialog.showCommonDialog(context, "", getFormattedString(context, R.string.bqh, new Object[]{title}), null,
                getString(context, R.string.vu), null, listener, false);
    }

    /**
     * Status chooses the message: 0 uses bqj, 1 uses bqk, and any other value (negatives included)
     * uses bql. The title is always bqp.
     */
    public static void showSelectDialog(Context context, int status, CommonBigAlertDialog.OnButtonClickListener alertListener, CommonBigAlertDialog.OnButtonClickListener specifyListener) {
        String title = getString(context, R.string.bqp);
        String message;
        if (status == 0) {
            message = getString(context, R.string.bqj);
        } else if (status == 1) {
            message = getString(context, R.string.bqk);
        } else {
            message = getString(context, R.string.bql);
        }
        // Statuses 0 and 1 get two buttons. Every other status gets a single confirm button (zd);
        // alertListener is still passed in the left slot, even though no left text is given.
        if (status == 0 || status == 1) {
            String leftButtonInfo = getString(context, R.string.bqe);
            String rightButtonInfo = getString(context, R.string.bqg);
            CommonBigAlertDialog.showCommonDialog(context, title, message, leftButtonInfo, rightButtonInfo, alertListener, specifyListener, false);
        } else {
            String confirmButton = getString(context, R.string.zd);
            CommonBigAlertDialog.showCommonDialog(context, title, message, null, confirmButton, alertListener, specifyListener, false);
        }

    }

    /**
     * With a null context this returns an empty string rather than throwing, so callers can build
     * text before a context is guaranteed. Otherwise it returns the plain resource string.
     */
    public static String getString(Context context, @StringRes int resId) {
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * 显示行情信息弹窗
     */
    public static void showQuoteDetailDialog(BaseTheme mTheme, Context context, Stock stock, StockDetail quoteDetail, CommonBigAlertDialog.OnButtonClickListener contentClickListener, CommonBigAlertDialog.OnButtonClickListener infoClickListener) {

        // Builds the quote detail sheet in two passes. First, one layout is picked for the
        // ViewStub by instrument kind. Second, a matching if-chain fills that layout's views. Each
        // fill branch looks up ids from its own layout, so the two chains must stay in step. The
        // stock must be non-null. quoteDetail is read only in the Hong Kong derivative branch.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setContentView(R.layout.lm);
        // The close view dismisses the dialog that this local holds. The dialog is captured by the
        // inner class, which is why it is never reassigned.
        View closeView = dialog.findViewById(R.id.v0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 填充内容
        ViewStub viewStub = (ViewStub) dialog.findViewById(R.id.c2t);
        // The first test that matches wins, so a stock that passes several tests (for example, a
        // plate that is also flagged as an index) gets the earliest layout in this order.
        if (stock.isPlate()) {
            viewStub.setLayoutResource(R.layout.ln);
        } else if (stock.isIndex()) {
            viewStub.setLayoutResource(R.layout.ll);
        } else if (stock.isFuExchange()) {
            viewStub.setLayoutResource(R.layout.lh);
        } else if ((stock.isHkExchange() && !stock.isDerivative()) || stock.isUsExchange()) {
            // Plain Hong Kong stocks and all US stocks share layout lo. The fill chain below uses
            // the same condition for its matching branch.
            viewStub.setLayoutResource(R.layout.lo);
        } else if (stock.isHkExchange() && stock.getIsDerivative() == 1) {
            // Derivative code 1 selects layout li. The fill branch uses the same code to show the
            // call price and distance views.
            viewStub.setLayoutResource(R.layout.li);
        } else if (stock.isHkExchange() && stock.getIsDerivative() == 2) {
            // Derivative code 2 selects layout lj.
            viewStub.setLayoutResource(R.layout.lj);
        } else {
            // Fallback layout lk covers any other kind, including Hong Kong derivatives with a
            // code other than 1 or 2.
            viewStub.setLayoutResource(R.layout.lk);
        }
        // Inflation must come after setLayoutResource. The returned view is the root for every
        // findViewById below; a ViewStub can be inflated only once, so this line runs a single
        // time per dialog.
        View view = viewStub.inflate();

        // Plate branch. Prices are coloured by their move from getPrePrice, and the rise and fall
        // counts get fixed colours.
        if (stock.isPlate()) {
            TextView plateOpenTv = view.findViewById(R.id.a27);
            plateOpenTv.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
            // The colour comes from the sign of the difference. For example, open 10.20 against a
            // previous price of 10.00 passes +0.20, so the theme returns its rising colour; a
            // negative difference gives the falling colour.
            plateOpenTv.setTextColor(mTheme.getQuoteTextColor((stock.getOpenPrice() - stock.getPrePrice())));

            TextView plateHighTv = view.findViewById(R.id.a0p);
            plateHighTv.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
            plateHighTv.setTextColor(mTheme.getQuoteTextColor((stock.getHighestPrice() - stock.getPrePrice())));

            TextView plateCloseTv = view.findViewById(R.id.a1p);
            // The previous close is shown uncoloured because it is the reference point, not a
            // move.
            plateCloseTv.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));

            TextView plateLowTv = view.findViewById(R.id.a17);
            plateLowTv.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
            plateLowTv.setTextColor(mTheme.getQuoteTextColor((stock.getLowestPrice() - stock.getPrePrice())));

            TextView plateNumberTv = view.findViewById(R.id.a2i);
            // Volume goes through StockFormatter, which takes the context, so its unit text is
            // resolved there rather than here.
            plateNumberTv.setText(StockFormatter.volumeText(context, stock));

            TextView plateTurnoverTv = view.findViewById(R.id.a2b);
            // Turnover uses the compact formatter, so large amounts are shortened instead of
            // written in full.
            plateTurnoverTv.setText(NumberFormatter.formatCompactNumber(stock.getAmount()));

            TextView plateRiseTv = view.findViewById(R.id.a1u);
            // The count of rising members is formatted with no decimals into template axp. The
            // falling count below uses the same template.
            plateRiseTv.setText(context.getString(R.string.axp,
                    NumberFormatter.formatGrouped(stock.getPlateUpNum(), 0)));
            // Passing the constant 1.0 forces the theme's rising colour, whatever the count is;
            // the -1.0 below forces the falling colour.
            plateRiseTv.setTextColor(mTheme.getQuoteTextColor(1.0d));

            TextView plateFallTv = view.findViewById(R.id.a2k);
            plateFallTv.setText(context.getString(R.string.axp,
                    NumberFormatter.formatGrouped(stock.getPlateDownNum(), 0)));
            plateFallTv.setTextColor(mTheme.getQuoteTextColor(-1.0d));

        } else if (stock.isIndex()) {

            // Index branch. It has the same price fields as a plate but a different set of view
            // ids, plus an amplitude line.
            TextView indexOpenTv = view.findViewById(R.id.a26);
            indexOpenTv.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
            indexOpenTv.setTextColor(mTheme.getQuoteTextColor((stock.getOpenPrice() - stock.getPrePrice())));

            TextView indexHighTv = view.findViewById(R.id.a0o);
            indexHighTv.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
            indexHighTv.setTextColor(mTheme.getQuoteTextColor((stock.getHighestPrice() - stock.getPrePrice())));

            TextView indexCloseTv = view.findViewById(R.id.a1o);
            indexCloseTv.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));

            TextView indexLowTv = view.findViewById(R.id.a16);
            indexLowTv.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
            indexLowTv.setTextColor(mTheme.getQuoteTextColor((stock.getLowestPrice() - stock.getPrePrice())));

            TextView indexNumberTv = view.findViewById(R.id.a2h);
            indexNumberTv.setText(StockFormatter.volumeText(context, stock));

            TextView indexTurnoverTv = view.findViewById(R.id.a2a);
            // Unlike the plate and the stock branches, index turnover goes through
            // StockFormatter.amountText instead of the compact number formatter.
            indexTurnoverTv.setText(StockFormatter.amountText(stock));

            TextView indexFluctuateTv = view.findViewById(R.id.a2p);
            // Amplitude is (high - low) * 100 / previous price, with two decimals, inserted into
            // template a0g. For example, high 105, low 98 and previous 100 give 7.00.
            indexFluctuateTv.setText(String.format(context.getString(R.string.a0g), NumberFormatter.formatGrouped((stock.getHighestPrice() - stock.getLowestPrice()) * 100.0 / stock.getPrePrice(), 2)));

        } else if (stock.isFuExchange()) {

            // Futures branch. It adds settlement price, open interest, the change in open interest
            // and the per-hand text to the usual price fields.
            TextView fuOpenTv = view.findViewById(R.id.a24);
            fuOpenTv.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
            fuOpenTv.setTextColor(mTheme.getQuoteTextColor((stock.getOpenPrice() - stock.getPrePrice())));

            TextView fuHighTv = view.findViewById(R.id.a0m);
            fuHighTv.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
            fuHighTv.setTextColor(mTheme.getQuoteTextColor((stock.getHighestPrice() - stock.getPrePrice())));

            TextView fuCloseTv = view.findViewById(R.id.a1m);
            fuCloseTv.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));

            TextView fuLowTv = view.findViewById(R.id.a14);
            fuLowTv.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
            fuLowTv.setTextColor(mTheme.getQuoteTextColor((stock.getLowestPrice() - stock.getPrePrice())));

            TextView fuSettleTv = view.findViewById(R.id.a1i);
            // Settlement uses the grouped formatter with the stock's decimal count, unlike the
            // other prices here, which use formatValue.
            fuSettleTv.setText(NumberFormatter.formatGrouped(stock.getSettlementPrice(), stock.getDecimalBitNum()));

            TextView fuNumberTv = view.findViewById(R.id.a2f);
            fuNumberTv.setText(StockFormatter.volumeText(context, stock));

            TextView fuPositionTv = view.findViewById(R.id.a1g);
            // Open interest is a whole count, so it is shown with no decimals.
            fuPositionTv.setText(NumberFormatter.formatGrouped(stock.getOpenInterest(), 0));

            TextView fuPositionDifferentialTv = view.findViewById(R.id.a0u);
            // The change is today's open interest minus the previous one, with no decimals. For
            // example, 12000 against 11500 passes 500 to formatSignedGrouped.
            fuPositionDifferentialTv.setText(NumberFormatter.formatSignedGrouped(stock.getOpenInterest() - stock.getPreOpenInterest(), 0));

            TextView fuSingleLimitTv = view.findViewById(R.id.a1d);
            // The per-hand value is set as the stock returns it, with no formatting.
            fuSingleLimitTv.setText(stock.getPerHand());

        } else if (stock.isHsExchange()) {

            // Branch for stocks where isHsExchange is true. It is tested before the Hong Kong/US
            // branch, so such a stock is filled here, using whichever layout the first chain
            // picked for it.
            TextView hsOpenTv = view.findViewById(R.id.a25);
            hsOpenTv.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
            hsOpenTv.setTextColor(mTheme.getQuoteTextColor((stock.getOpenPrice() - stock.getPrePrice())));

            TextView hsHighTv = view.findViewById(R.id.a0n);
            hsHighTv.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
            hsHighTv.setTextColor(mTheme.getQuoteTextColor((stock.getHighestPrice() - stock.getPrePrice())));

            TextView hsCloseTv = view.findViewById(R.id.a1n);
            hsCloseTv.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));

            TextView hsLowTv = view.findViewById(R.id.a15);
            hsLowTv.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
            hsLowTv.setTextColor(mTheme.getQuoteTextColor((stock.getLowestPrice() - stock.getPrePrice())));

            TextView hsNumberTv = view.findViewById(R.id.a2g);
            hsNumberTv.setText(StockFormatter.volumeText(context, stock));

            TextView hsTurnoverTv = view.findViewById(R.id.a2_);
            hsTurnoverTv.setText(NumberFormatter.formatCompactNumber(stock.getAmount()));

            TextView hsExhangeRateTv = view.findViewById(R.id.a09);
            // The turnover-rate text comes from StockFormatter, which needs the context for its
            // units.
            hsExhangeRateTv.setText(StockFormatter.turnoverText(context, stock));

            TextView hsFluctuateTv = view.findViewById(R.id.a2o);
            hsFluctuateTv.setText(String.format(context.getString(R.string.a0g), NumberFormatter.formatGrouped((stock.getHighestPrice() - stock.getLowestPrice()) * 100.0 / stock.getPrePrice(), 2)));

            TextView hsTradeValueTv = view.findViewById(R.id.a18);
            // Total market value text. Row a_g around it is made clickable below.
            hsTradeValueTv.setText(StockFormatter.totValueText(stock));
            LinearLayout hsTradeTv = view.findViewById(R.id.a_g);
            // A second reference to the same TextView, used inside the click listener.
            TextView fhsTradeTv = hsTradeValueTv;
            hsTradeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (contentClickListener != null) {
                        // Only when a callback exists, the value view gets an end-side drawable
                        // resolved from theme attribute qu, and then the click is forwarded. With
                        // no callback, a tap changes nothing.
                        fhsTradeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resolveThemeAttr(context, R.attr.qu).resourceId, 0);
                        contentClickListener.onClick(v);
                    }
                }
            });
            TextView hsContractSizeTv = view.findViewById(R.id.a11);
            // Lot size is shown as a whole number.
            hsContractSizeTv.setText(NumberFormatter.formatValue(stock.getTradingUnit(), 0));

            TextView hsCoutractValueTv = view.findViewById(R.id.a1c);
            // Value of one lot is the last price times the trading unit, with two decimals. For
            // example, 12.50 × 100 gives 1,250.00.
            hsCoutractValueTv.setText(NumberFormatter.formatGrouped(stock.getLastPrice() * stock.getTradingUnit(), 2));


        } else if ((stock.isHkExchange() && !stock.isDerivative()) || stock.isUsExchange()) {

            // Branch for plain Hong Kong stocks and US stocks. It adds 52-week range, share
            // counts, valuation ratios and dividend yield to the common price fields.
            TextView hkusOpenTv = view.findViewById(R.id.a22);
            hkusOpenTv.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
            hkusOpenTv.setTextColor(mTheme.getQuoteTextColor((stock.getOpenPrice() - stock.getPrePrice())));

            TextView hkusHighTv = view.findViewById(R.id.a0k);
            hkusHighTv.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
            hkusHighTv.setTextColor(mTheme.getQuoteTextColor((stock.getHighestPrice() - stock.getPrePrice())));

            TextView hkusCloseTv = view.findViewById(R.id.a1k);
            hkusCloseTv.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));

            TextView hkusLowTv = view.findViewById(R.id.a12);
            hkusLowTv.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
            hkusLowTv.setTextColor(mTheme.getQuoteTextColor((stock.getLowestPrice() - stock.getPrePrice())));

            TextView hkusNumberTv = view.findViewById(R.id.a2d);
            hkusNumberTv.setText(StockFormatter.volumeText(context, stock));

            TextView hkusTurnoverTv = view.findViewById(R.id.a28);
            hkusTurnoverTv.setText(NumberFormatter.formatCompactNumber(stock.getAmount()));

            TextView hkusExchangeRateTv = view.findViewById(R.id.a08);
            hkusExchangeRateTv.setText(StockFormatter.turnoverText(context, stock));

            TextView hkusFluctuateTv = view.findViewById(R.id.a2m);
            hkusFluctuateTv.setText(String.format(context.getString(R.string.a0g), NumberFormatter.formatGrouped((stock.getHighestPrice() - stock.getLowestPrice()) * 100.0 / stock.getPrePrice(), 2)));

            TextView hkus52WeekHighTv = view.findViewById(R.id.a06);
            // 52-week high and low use the stock's decimal count but the grouped formatter.
            hkus52WeekHighTv.setText(NumberFormatter.formatGrouped(stock.getWk52High(), stock.getDecimalBitNum()));

            TextView hkus52WeekLowTv = view.findViewById(R.id.a07);
            hkus52WeekLowTv.setText(NumberFormatter.formatGrouped(stock.getWk52Low(), stock.getDecimalBitNum()));

            TextView hkusTradeValueTv = view.findViewById(R.id.a18);
            hkusTradeValueTv.setText(StockFormatter.totValueText(stock));
            LinearLayout hkusTradeTv = view.findViewById(R.id.a_g);
            TextView fhkusTradeTv = hkusTradeValueTv;
            hkusTradeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (contentClickListener != null) {
                        fhkusTradeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resolveThemeAttr(context, R.attr.qu).resourceId, 0);
                        contentClickListener.onClick(v);
                    }
                }
            });
            TextView hkusEleTv = view.findViewById(R.id.a1v);
            // Shares outstanding are compacted and placed with unit string b4h into template b7f.
            hkusEleTv.setText(String.format(context.getString(R.string.b7f),
                    NumberFormatter.formatCompactNumber(stock.getSharesOut()), context.getString(R.string.b4h)));

            // This row is shown only for Hong Kong stocks and hidden with GONE for US stocks, so
            // the layout closes the gap.
            LinearLayout hkusAllStockValueLayout = view.findViewById(R.id.a8w);
            if (stock.isHkExchange()) {
                hkusAllStockValueLayout.setVisibility(View.VISIBLE);
                TextView hkusAllStockValueTv = view.findViewById(R.id.a0g);
                // Total market value is the total float shares times the last price. For example,
                // 1,000,000 × 12.5 = 12,500,000, which is then compacted.
                hkusAllStockValueTv.setText(NumberFormatter.formatCompactNumber(stock.getSharesOutTotalFloat() * stock.getLastPrice()));

                TextView hkusFloatStockTv = view.findViewById(R.id.a0h);
                hkusFloatStockTv.setText(String.format(context.getString(R.string.b7f),
                        NumberFormatter.formatCompactNumber(stock.getSharesOutTotalFloat()), context.getString(R.string.b4h)));
            } else {
                hkusAllStockValueLayout.setVisibility(View.GONE);
            }

            TextView hkusSpaceInfoTv = view.findViewById(R.id.bi5);
            // The info view forwards taps to infoClickListener. When that is null, a tap does
            // nothing.
            hkusSpaceInfoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (infoClickListener != null) {
                        infoClickListener.onClick(v);
                    }
                }
            });

            TextView hkusEarningPerShareTv = view.findViewById(R.id.a1y);
            // The two ratio texts come from StockFormatter helpers that take the context, so their
            // placeholders or units are resolved there.
            hkusEarningPerShareTv.setText(StockFormatter.peTtmText(context, stock));

            TextView hkusNetAssetPerShareTv = view.findViewById(R.id.a1x);
            hkusNetAssetPerShareTv.setText(StockFormatter.peNewText(context, stock));

            TextView hkusEarningPerShareValueTv = view.findViewById(R.id.a0f);
            // Earnings per share comes from getTtmepsxclx, formatted with the stock's decimal
            // count.
            hkusEarningPerShareValueTv.setText(NumberFormatter.formatValue(stock.getTtmepsxclx(), stock.getDecimalBitNum()));

            TextView hkusEarningRatioTv = view.findViewById(R.id.a1w);
            // Net asset ratio and net asset value text come from StockFormatter without a context.
            hkusEarningRatioTv.setText(StockFormatter.navRatioText(stock));

            TextView hkusFloatShareTv = view.findViewById(R.id.a0d);
            // Dividend per share comes from getTtmdivshr, formatted with the stock's decimal
            // count.
            hkusFloatShareTv.setText(NumberFormatter.formatValue(stock.getTtmdivshr(), stock.getDecimalBitNum()));

            TextView hkusNetAssetValueTv = view.findViewById(R.id.a1a);
            hkusNetAssetValueTv.setText(StockFormatter.navText(stock));

            TextView hkusNetAssetTv = view.findViewById(R.id.a0j);
            // Dividend yield is the dividend per share divided by the last price, times 100, with
            // two decimals and a percent suffix. For example, 0.50 / 12.50 × 100 = 4.00.
            hkusNetAssetTv.setText(NumberFormatter.formatPercentSuffix(stock.getTtmdivshr() / stock.getLastPrice() * 100.0, 2));

            TextView hkusLotTv = view.findViewById(R.id.a10);
            hkusLotTv.setText(NumberFormatter.formatValue(stock.getTradingUnit(), 0));

            TextView hkusLotValueTv = view.findViewById(R.id.a1b);
            // Same value-per-lot calculation as in the other stock branch: last price times
            // trading unit, two decimals.
            hkusLotValueTv.setText(NumberFormatter.formatGrouped(stock.getLastPrice() * stock.getTradingUnit(), 2));

        } else if (stock.isHkExchange() && stock.isDerivative()) {
            //港股窝轮信息
            TextView hkwrOpenTv = view.findViewById(R.id.a22);
            // Hong Kong derivative branch. It reuses the plain Hong Kong view ids for prices, then
            // derives the warrant figures from ratio, strike and underlying price.
            hkwrOpenTv.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
            hkwrOpenTv.setTextColor(mTheme.getQuoteTextColor((stock.getOpenPrice() - stock.getPrePrice())));

            TextView hkwrHighTv = view.findViewById(R.id.a0k);
            hkwrHighTv.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
            hkwrHighTv.setTextColor(mTheme.getQuoteTextColor((stock.getHighestPrice() - stock.getPrePrice())));

            TextView hkwrCloseTv = view.findViewById(R.id.a1k);
            hkwrCloseTv.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));

            TextView hkwrLowTv = view.findViewById(R.id.a12);
            hkwrLowTv.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
            hkwrLowTv.setTextColor(mTheme.getQuoteTextColor((stock.getLowestPrice() - stock.getPrePrice())));

            TextView hkwrNumberTv = view.findViewById(R.id.a2d);
            hkwrNumberTv.setText(StockFormatter.volumeText(context, stock));

            TextView hkwrTurnoverTv = view.findViewById(R.id.a28);
            hkwrTurnoverTv.setText(NumberFormatter.formatCompactNumber(stock.getAmount()));

            // Holds the value in underlying terms: the ratio times the last price, or times the
            // previous close when the last price is zero. For example, ratio 10 and last price
            // 0.25 give 2.5.
            double openPrice = !NumberFormatter.isZero(stock.getLastPrice()) ? stock.getWntRatio() * stock.getLastPrice() : stock.getWntRatio() * stock.getPreClosePrice();

            double breakEvenPrice;
            // Call and Bull add this value to the strike; any other getCp value (Put, Bear or
            // anything else) subtracts it. For example, strike 20 + 2.5 = 22.5.
            if(TextUtils.equals(stock.getCp(), "Call") || TextUtils.equals(stock.getCp(), "Bull")){
                breakEvenPrice = stock.getStrikePrc() + openPrice;
            } else {
                breakEvenPrice = stock.getStrikePrc() - openPrice;
            }

            TextView hkwrIncreaseBreakevenTv = view.findViewById(R.id.a1j);
            if(TextUtils.equals(stock.getCp(), "Call") || TextUtils.equals(stock.getCp(), "Bull")){
                // For Call and Bull, the move needed to break even is breakEven / underlying × 100
                // − 100. For example, 22.5 / 20 gives +12.50. Other types use the mirrored 100 −
                // breakEven / underlying × 100.
                hkwrIncreaseBreakevenTv.setText(NumberFormatter.formatSignedPercentSuffix((breakEvenPrice / stock.getRelateStockLastPrice() * 100 - 100), 2));
            } else {
                hkwrIncreaseBreakevenTv.setText(NumberFormatter.formatSignedPercentSuffix((100 - (breakEvenPrice / stock.getRelateStockLastPrice() * 100)), 2));
            }

            TextView hkwrInValueTv = view.findViewById(R.id.a0v);
            if(TextUtils.equals(stock.getCp(), "Call") || TextUtils.equals(stock.getCp(), "Bull")){
                // Moneyness: Call and Bull use underlying / strike × 100 − 100; the others use
                // strike / underlying × 100 − 100. For example, underlying 21 and strike 20 give
                // +5.00.
                hkwrInValueTv.setText(NumberFormatter.formatSignedPercentSuffix((stock.getRelateStockLastPrice() / stock.getStrikePrc() * 100 - 100), 2));
            } else {
                hkwrInValueTv.setText(NumberFormatter.formatSignedPercentSuffix((stock.getStrikePrc() / stock.getRelateStockLastPrice() * 100 - 100), 2));
            }

            TextView hkwrExercisePriceTv = view.findViewById(R.id.a21);
            // The strike is boxed and passed through NumberFormatter.parseDouble before being
            // shown with three decimals.
            hkwrExercisePriceTv.setText(NumberFormatter.formatGrouped(NumberFormatter.parseDouble(Double.valueOf(stock.getStrikePrc())), 3));

            TextView hkwrBreakevenTv = view.findViewById(R.id.a0_);
            // The break-even price from above is shown with three decimals.
            hkwrBreakevenTv.setText(NumberFormatter.formatGrouped(breakEvenPrice, 3));

            // Derivative code 1 shows the call price and the distance to it. Every other code in
            // this branch shows implied volatility and delta instead.
            if (stock.getIsDerivative() == 1) {
                //牛熊证
                TextView bullBearDistanceRecoveryTv = view.findViewById(R.id.a0y);
                // Distance is the absolute value of underlying / call price × 100 − 100. For
                // example, 21 / 20 gives 5.00, so the figure has no sign whichever side the price
                // is on.
                bullBearDistanceRecoveryTv.setText(NumberFormatter.formatPercentSuffix(Math.abs((stock.getRelateStockLastPrice() / stock.getpRotPrc() * 100 - 100)), 2));

                TextView bullBearPriceTv = view.findViewById(R.id.a1z);
                // The call price from getpRotPrc is shown with three decimals.
                bullBearPriceTv.setText(NumberFormatter.formatGrouped(stock.getpRotPrc(), 3));

                View bullbearInfoTv = view.findViewById(R.id.a20);
                // The info view next to the call price forwards taps to infoClickListener when it
                // is set.
                bullbearInfoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (infoClickListener != null) {
                            infoClickListener.onClick(v);
                        }
                    }
                });
            } else {
                TextView hkwrEffImpliedVolatilityTv = view.findViewById(R.id.a0s);
                // Implied volatility and delta are shown with three decimals. Delta is also used
                // below for effective leverage.
                hkwrEffImpliedVolatilityTv.setText(NumberFormatter.formatGrouped(stock.getImpVolt(), 3));

                TextView hkwrEffDeltaTv = view.findViewById(R.id.a0e);
                hkwrEffDeltaTv.setText(NumberFormatter.formatGrouped(stock.getDelta(), 3));

                View hkwrInfoTv = view.findViewById(R.id.a0t);
                // The info view forwards taps to infoClickListener when it is set, the same as for
                // code 1.
                hkwrInfoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (infoClickListener != null) {
                            infoClickListener.onClick(v);
                        }
                    }
                });
            }

            TextView hkwrIssueNumberTv = view.findViewById(R.id.a0w);
            // The number of units issued is shown in compact form.
            hkwrIssueNumberTv.setText(NumberFormatter.formatCompactNumber(stock.getNumWtS()));

            TextView hkwrIssuePercentageTv = view.findViewById(R.id.a0x);
            // The share of the issue that is outstanding is set only when amtIssue passes
            // isInvalidNumber. Otherwise the view keeps its layout text. For example, 5,000,000 of
            // 20,000,000 gives 25.00.
            if (!NumberFormatter.isInvalidNumber(stock.getAmtIssue())) {
                hkwrIssuePercentageTv.setText(NumberFormatter.formatPercentSuffix(stock.getNumWtS() * 100.0 / stock.getAmtIssue(), 2));
            }
            TextView hkwrRecoveryTv = view.findViewById(R.id.a0q);
            // The conversion ratio is shown with two decimals.
            hkwrRecoveryTv.setText(NumberFormatter.formatGrouped(stock.getWntRatio(), 2));

            TextView hkwrTradePriceTv = view.findViewById(R.id.a0r);
            // The value computed above (ratio × price) is shown with three decimals.
            hkwrTradePriceTv.setText(NumberFormatter.formatGrouped(openPrice, 3));

            TextView hkwrTradeLeverageTv = view.findViewById(R.id.a0i);
            // Leverage is the underlying price divided by that value. For example, 21 / 2.5 gives
            // 8.40.
            hkwrTradeLeverageTv.setText(NumberFormatter.formatGrouped(stock.getRelateStockLastPrice() / openPrice, 2));

            TextView hkwrLeverageEffectTv = view.findViewById(R.id.a2l);
            // Effective leverage is that leverage times delta. For example, 8.40 × 0.5 gives 4.20.
            hkwrLeverageEffectTv.setText(NumberFormatter.formatGrouped(stock.getRelateStockLastPrice() / openPrice * stock.getDelta(), 2));

            TextView hkwrLastTradeDateTv = view.findViewById(R.id.a2q);
            // quoteDetail and its getDerivative() result must be non-null whenever a Hong Kong
            // derivative reaches this branch, because both are dereferenced directly.
            hkwrLastTradeDateTv.setText(quoteDetail.getLast_sale_date());

            TextView hkwrIssueDateTv = view.findViewById(R.id.a1_);
            hkwrIssueDateTv.setText(quoteDetail.getDerivative().getMa_date());

            TextView hkwrLotTv = view.findViewById(R.id.a10);
            // Lot size is shown with String.valueOf, so there is no grouping, unlike the plain
            // stock branch.
            hkwrLotTv.setText(String.valueOf(stock.getTradingUnit()));

        }

        // Shown only after every branch has filled its views, so the sheet never appears half
        // populated.
        dialog.show();
    }

    /**
     * 显示内容弹窗
     */
    public static void showMessageDialog(Context context, String title, String message) {
        // A single-button message dialog. The button text is bzd; this overload takes no listener.
        CommonBigAlertDialog.showCommonDialog(context, title, message, getString(context, R.string.bzd));
    }

    /**
     * Same null-context rule as getString. Otherwise formatArgs is passed on to Context.getString
     * as format arguments, and an Object array given by a caller is spread the same way.
     */
    public static String getFormattedString(Context context, @StringRes int id, Object... formatArgs) {
        if (context == null) {
            return "";
        }
        return context.getString(id, formatArgs);
    }

    /**
     * 带勾选项的提示弹窗
     */
    public static void showCheckboxDialog(Context context, String message, boolean isCheck, CommonBigAlertDialog.OnButtonClickListener leftListener, CommonBigAlertDialog.OnButtonClickListener rightListener, DialogInterface.OnDismissListener listener) {
        // A prompt with a fixed title (brm), a message and an optional check row. The dismiss
        // callback depends on the check, and the two buttons forward to the caller's listeners.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setTitle(context.getString(R.string.brm));
        dialog.setContentView(R.layout.lg);

        TextView messageTv = (TextView) dialog.findViewById(R.id.j2);
        ImageView mCheckImg = (ImageView) dialog.findViewById(R.id.ue);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.a6u);
        // When isCheck is false the row is INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (isCheck) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tap flips the image's selected state. That state is the only record of the
                // check and is read again when the dialog is dismissed.
                mCheckImg.setSelected(!mCheckImg.isSelected());
            }
        });
        messageTv.setText(message);

        // The left (axy) and right (akc) buttons forward to the caller's listeners only when they
        // are non-null.
        dialog.setLeftButtonInfo(getString(context, R.string.axy), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.onClick(view);
                }
            }
        });
        dialog.setRightButtonInfo(getString(context, R.string.akc), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The caller's dismiss listener runs only if the image is selected at that moment.
                // If the row was never tapped, or was toggled back off, dismissal is silent.
                if (listener != null && mCheckImg.isSelected()) {
                    listener.onDismiss(dialogInterface);
                }
            }
        });

        dialog.show();
    }

    public static void showAgreementDialog(Context context, String title, CommonBigAlertDialog.OnButtonClickListener leftListener, CommonBigAlertDialog.OnButtonClickListener rightListener,
                                           DialogInterface.OnDismissListener listener) {
        // Same check pattern as showCheckboxDialog, but the title comes from the caller, the
        // layout is lt, and the check row is never hidden.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.lt);

        ImageView mCheckImg = (ImageView) dialog.findViewById(R.id.ue);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.a6u);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mCheckImg.setSelected(!mCheckImg.isSelected());
            }
        });

        dialog.setLeftButtonInfo(getString(context, R.string.axy), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.onClick(view);
                }
            }
        });
        // The right button text is bzd; it forwards to rightListener when that is set.
        dialog.setRightButtonInfo(getString(context, R.string.bzd), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // As in the checkbox dialog, the dismiss listener runs only when the image is
                // selected.
                if (listener != null && mCheckImg.isSelected()) {
                    listener.onDismiss(dialogInterface);
                }
            }
        });

        dialog.show();
    }

    /**
     * 显示模式选择弹窗
     */
    public static void showModeDialog(Context context, int status, CommonBigAlertDialog.OnButtonClickListener alertListener, CommonBigAlertDialog.OnButtonClickListener specifyListener) {
        // The title and both button texts are fixed (bqf and bif); only the message changes with
        // status: 0 gives bqm, 1 gives bqn, and any other value gives bqo.
        String title = getString(context, R.string.bqp);
        String message;
        String leftButtonInfo;
        String rightButtonInfo;
        if (status == 0) {
            message = getString(context, R.string.bqm);
        } else if (status == 1) {
            message = getString(context, R.string.bqn);
        } else {
            message = getString(context, R.string.bqo);
        }
        leftButtonInfo = getString(context, R.string.bqf);
        rightButtonInfo = getString(context, R.string.bif);
        CommonBigAlertDialog.showCommonDialog(context, title, message, leftButtonInfo, rightButtonInfo, alertListener, specifyListener, false);

    }

    /**
     * 风险协议弹窗
     */
    public static void showRiskDialog(Context context, String stockName, StockRisk RiskInfo, CommonBigAlertDialog.OnButtonClickListener riskClickListener, CommonBigAlertDialog.OnButtonClickListener checkListener, DialogInterface.OnDismissListener dismissListener) {
        // A risk prompt that lists risk labels as tags. Taps outside do not cancel it, so the user
        // must use one of its own controls.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(stockName);
        dialog.setContentView(R.layout.ls);
        // RiskInfo must be non-null; its getRisk_info list feeds the tag adapter, one tag per
        // entry in list order.
        TagFlowLayout tagFlowLayout = (TagFlowLayout) dialog.findViewById(R.id.q7);
        ImageView mCheckImg = (ImageView) dialog.findViewById(R.id.ue);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.a6u);
        LayoutInflater inflater = LayoutInflater.from(context);
        TagAdapter<String> tagAdapter = new TagAdapter<String>(RiskInfo.getRisk_info()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated from layout n2 against the flow layout so its layout params
                // resolve, but it is not attached; the adapter returns it for the flow layout to
                // add.
                TextView tv = (TextView) inflater.inflate(R.layout.n2,
                        tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The row disables itself on the first tap, so the check can be toggled only once
                // per dialog.
                linearLayout.setClickable(false);
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (checkListener != null) {
                    // checkListener receives the image view, not the row, so the caller can read
                    // the new selected state from it.
                    checkListener.onClick(mCheckImg);
                }
            }
        });

        // View b_y only dismisses the dialog.
        dialog.findViewById(R.id.b_y).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bb5).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // View bb5 dismisses first and then notifies riskClickListener. The dismiss
                // listener below therefore runs as part of this tap.
                dialog.dismiss();
                if (riskClickListener != null) {
                    riskClickListener.onClick(v);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Unlike the checkbox-style dialogs, this dismiss listener is forwarded regardless
                // of the check state.
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        dialog.show();

    }

    /**
     * 股票权限弹窗
     */
    public static void showStockNoticeDialog(Context context, Stock stock, CommonBigAlertDialog.OnButtonClickListener sureListener, CommonBigAlertDialog.OnButtonClickListener rightListener
            , DialogInterface.OnDismissListener dismissListener, String message) {
        // Taps outside do not cancel it. An empty or null message selects one title and subtitle
        // (bsn, bsm); any other message selects bso, bss and relabels the login view to bsq. The
        // message text itself is not displayed.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.ld);
        TextView tvSubtitle1 = (TextView) dialog.findViewById(R.id.j2);
        RelativeLayout rlSubtitle1View = (RelativeLayout) dialog.findViewById(R.id.a7z);
        TextView tvSubIcon = (TextView) dialog.findViewById(R.id.j6);
        TextView login = (TextView) dialog.findViewById(R.id.hr);
        ImageView mCheckImg = (ImageView) dialog.findViewById(R.id.ue);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.a6u);


        if (TextUtils.isEmpty(message)) {
            dialog.setTitle(getString(context, R.string.bsn));
            // Both branches hide layout a7z and show the plain subtitle view, so only the chosen
            // texts differ.
            rlSubtitle1View.setVisibility(View.GONE);
            tvSubtitle1.setVisibility(View.VISIBLE);
            tvSubtitle1.setText(R.string.bsm);
        } else {
            dialog.setTitle(getString(context, R.string.bso));
            rlSubtitle1View.setVisibility(View.GONE);
            tvSubtitle1.setVisibility(View.VISIBLE);
            tvSubtitle1.setText(R.string.bss);
            login.setText(R.string.bsq);
        }
        // The login view forwards to sureListener when that is set; it does not dismiss the dialog
        // itself.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Flips the check that the dismiss listener reads below.
                mCheckImg.setSelected(!mCheckImg.isSelected());

            }
        });

        // The left button (bqe) has an empty handler; only the right button (bqi) forwards, to
        // rightListener.
        dialog.setLeftButtonInfo(getString(context, R.string.bqe), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
            }
        });
        dialog.setRightButtonInfo(getString(context, R.string.bqi), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // dismissListener runs only when the check is selected at dismissal.
                if (dismissListener != null && mCheckImg.isSelected()) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        dialog.show();
    }

    /**
     * 跳转链接弹窗
     */
    public static void showLinkDialog(Context context, final String url, final CommonBigAlertDialog.OnButtonClickListener leftListener, final CommonBigAlertDialog.OnButtonClickListener rightListener) {
        // A link notice built on layout ld. The confirm view hr is hidden, and the subtitle
        // carries a clickable span that opens url.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.b4u);
        dialog.setContentView(R.layout.ld);
        TextView tvSubtitle1 = (TextView) dialog.findViewById(R.id.j2);
        RelativeLayout rlSubtitle1View = (RelativeLayout) dialog.findViewById(R.id.a7z);

        tvSubtitle1.setVisibility(View.VISIBLE);
        // Layout a7z is hidden and the plain subtitle is shown, the same as in the notice dialog.
        rlSubtitle1View.setVisibility(View.GONE);

        tvSubtitle1.setText(R.string.b4w);

        TextView subtitle1View = (TextView) dialog.findViewById(R.id.hq);
        TextView sureView = (TextView) dialog.findViewById(R.id.hr);
        sureView.setVisibility(View.GONE);

        String linkStr = context.getString(R.string.b4v);
        SpannableString spannableString = new SpannableString(linkStr);
        TextLinkSpan innerSpan = new TextLinkSpan(url, 0);
        // The span runs from the first 《 in string b4v to the end of the string. That string must
        // contain 《, because indexOf would return -1 and setSpan rejects a negative start.
        spannableString.setSpan(innerSpan, linkStr.indexOf("《"), linkStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitle1View.setText(spannableString);
        // LinkMovementMethod is what lets the span receive taps; without it the text would only
        // look like a link.
        subtitle1View.setMovementMethod(LinkMovementMethod.getInstance());

        final ImageView mCheckImg = (ImageView) dialog.findViewById(R.id.ue);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.a6u);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 存储状态
                dialog.findViewById(R.id.m3).setTag(!mCheckImg.isSelected());
                // 维护状态
                mCheckImg.setSelected(!mCheckImg.isSelected());
            }
        });

        dialog.setLeftButtonInfo(getString(context, R.string.bqe), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // leftListener fires only when the check is selected, so the left button does
                // nothing until the user ticks the row.
                if (leftListener != null && mCheckImg.isSelected()) {
                    leftListener.onClick(view);
                }
            }
        });
        // rightListener is passed straight through, so any null handling is left to
        // CommonBigAlertDialog.
        dialog.setRightButtonInfo(getString(context, R.string.bqi), rightListener);
    }

    /**
     * 交易协议弹窗 -- html
     */
    public static void showHtmlDialog(Context context, Stock stock, String tradeTypeMsg, String tradeTypeMsgHtml, CommonBigAlertDialog.OnButtonClickListener positiveBtnClickListener, CommonBigAlertDialog.OnButtonClickListener contentClickListener) {
        // Template bu6 is filled with the stock's name, its display code, the HTML fragment and
        // the plain message. Html.fromHtml then parses the result, so markup in both the template
        // and tradeTypeMsgHtml is rendered.
        String title = getString(context, R.string.buf);
        Spanned message = Html.fromHtml(String.format(getString(context, R.string.bu6), stock.getName(), stock.getDisplayCode(), tradeTypeMsgHtml, tradeTypeMsg));
        String leftButtonInfo = getString(context, R.string.bu5);
        String rightButtonInfo = getString(context, R.string.bud);
        CommonBigAlertDialog.showCommonDialog(context, title, message, leftButtonInfo, rightButtonInfo, positiveBtnClickListener, contentClickListener, true);
    }

    /**
     * 交易协议弹窗 -- spanned
     */
    public static void showSpannedDialog(Context context, Spanned message, CommonBigAlertDialog.OnButtonClickListener positiveBtnClickListener, CommonBigAlertDialog.OnButtonClickListener contentClickListener) {
        // Same title and button texts as showHtmlDialog, but the caller supplies a ready Spanned,
        // and the dialog is built directly instead of through showCommonDialog.
        String title = getString(context, R.string.buf);
        String leftButtonInfo = getString(context, R.string.bu5);
        String rightButtonInfo = getString(context, R.string.bud);

        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setTitle(title);
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        // The text is set before the view becomes the dialog content.
        View view = LayoutInflater.from(context).inflate(R.layout.lp, null);
        TextView textView = view.findViewById(R.id.j3);
        textView.setText(message);
        dialog.setContentView(view);
        // Both buttons forward to the caller's listeners only when those are non-null.
        dialog.setLeftButtonInfo(leftButtonInfo, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (positiveBtnClickListener != null) {
                    positiveBtnClickListener.onClick(view);
                }
            }
        });
        dialog.setRightButtonInfo(rightButtonInfo, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (contentClickListener != null) {
                    contentClickListener.onClick(view);
                }
            }
        });

    }

    /**
     * 显示交易股数弹窗
     */
    public static void showTradingUnitDialog(Context context, Stock stock, String tradeTypeMsg, CommonBigAlertDialog.OnButtonClickListener positiveBtnClickListener, CommonBigAlertDialog.OnButtonClickListener negativeBtnClickListener) {
        String title = getString(context, R.string.buf);
        // The trading unit is turned into text by string concatenation and fills the third slot of
        // template bua, after the name and display code and before tradeTypeMsg.
        Spanned message = Html.fromHtml(String.format(getString(context, R.string.bua), stock.getName(), stock.getDisplayCode(), "" + stock.getTradingUnit(), tradeTypeMsg));
        String leftButtonInfo = getString(context, R.string.bu5);
        String rightButtonInfo = getString(context, R.string.bud);
        CommonBigAlertDialog.showCommonDialog(context, title, message, leftButtonInfo, rightButtonInfo, positiveBtnClickListener, negativeBtnClickListener, true);
    }

    /**
     * 显示确认弹窗
     */
    public static void showActionDialog(Context context, String title, String message, String leftButtonInfo, String rightButtonInfo, CommonBigAlertDialog.OnButtonClickListener positiveBtnListener, CommonBigAlertDialog.OnButtonClickListener negativeBtnListener) {
        // Passes everything straight through; the only value fixed here is the final
        // showCommonDialog flag, set to true.
        CommonBigAlertDialog.showCommonDialog(context, title, message, leftButtonInfo, rightButtonInfo, positiveBtnListener, negativeBtnListener, true);
    }

    /**
     * 带勾选项的弹窗
     */
    public static void showOptionDialog(Context context, String title, String leftButtonInfo, String rightButtonInfo, CommonBigAlertDialog.OnButtonClickListener leftListener, CommonBigAlertDialog.OnButtonClickListener rightListener) {
        // Taps outside do not cancel it. The check row toggles and reports to leftListener with
        // the image view. The left button has an empty handler, and the right button forwards to
        // rightListener.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.lf);
        final ImageView mCheckImg = (ImageView) dialog.findViewById(R.id.ue);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.a6u);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 维护状态
                mCheckImg.setSelected(!mCheckImg.isSelected());

                if (leftListener != null) {
                    // leftListener receives the image view after the toggle, so isSelected already
                    // shows the new state.
                    leftListener.onClick(mCheckImg);
                }
            }
        });

        dialog.setLeftButtonInfo(leftButtonInfo, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

            }
        });
        dialog.setRightButtonInfo(rightButtonInfo, new CommonBigAlertDialog.OnButtonClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);
                }
            }
        });

        dialog.show();
    }

    /**
     * 展示今日盈亏弹框
     */
    public static void showTodayProfitDialog(Context context, TodayProfit todayProfit) {
        // Logs the profit model before anything is built; the string relies on TodayProfit's
        // toString.
        AppLogger.debug("QuoteDialog", "showTodayProfitDialog " + todayProfit);
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        // A close button is shown and outside taps cancel. The close button's only listener below
        // records analytics.
        dialog.showCloseButton(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(getString(context, R.string.bai));
        dialog.setContentView(R.layout.lr);

        TextView tipTv = (TextView) dialog.findViewById(R.id.bu5);
        TextView hkTv = (TextView) dialog.findViewById(R.id.bu3);
        TextView usTv = (TextView) dialog.findViewById(R.id.bu6);
        TextView cnTv = (TextView) dialog.findViewById(R.id.bu2);
        TextView gangguTv = (TextView) dialog.findViewById(R.id.bu4);
        TextView meiguTv = (TextView) dialog.findViewById(R.id.bu7);

        tipTv.setText(R.string.baa);

        // Colours come from the default theme of ThemeFactory, not a theme passed in, so this
        // dialog ignores any screen-specific theme.
        BaseTheme baseTheme = ThemeFactory.instance().getDefaultTheme();

        // Broker type 1 shows rows afx, ag1 and afw with Hong Kong, US and CN profits, and hides
        // afy and ag2. Type 4 does the reverse with the two futures profits. Any other type leaves
        // the layout's default visibility and unset texts.
        if (AccountManager.get(context).getBrokerType() == 1) {

            dialog.findViewById(R.id.afx).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ag1).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.afw).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.afy).setVisibility(View.GONE);
            dialog.findViewById(R.id.ag2).setVisibility(View.GONE);


            // Each profit is shown with two decimals and coloured by its own sign. For example,
            // -35.2 gets the falling colour and 0 gets whatever the theme returns for zero.
            hkTv.setText(NumberFormatter.formatGrouped(todayProfit.getHkProfit(), 2));
            usTv.setText(NumberFormatter.formatGrouped(todayProfit.getUsProfit(), 2));
            cnTv.setText(NumberFormatter.formatGrouped(todayProfit.getCnProfit(), 2));

            hkTv.setTextColor(baseTheme.getQuoteTextColor((todayProfit.getHkProfit())));
            usTv.setTextColor(baseTheme.getQuoteTextColor((todayProfit.getUsProfit())));
            cnTv.setTextColor(baseTheme.getQuoteTextColor((todayProfit.getCnProfit())));

            // Row afz is shown and ag0 hidden for type 1; type 4 swaps these two.
            dialog.findViewById(R.id.afz).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ag0).setVisibility(View.GONE);

        } else if (AccountManager.get(context).getBrokerType() == 4) {

            dialog.findViewById(R.id.afx).setVisibility(View.GONE);
            dialog.findViewById(R.id.ag1).setVisibility(View.GONE);
            dialog.findViewById(R.id.afw).setVisibility(View.GONE);
            dialog.findViewById(R.id.afy).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ag2).setVisibility(View.VISIBLE);

            dialog.findViewById(R.id.afz).setVisibility(View.GONE);


            // Type 4 fills only the Hong Kong and US futures profits, with the same two-decimal
            // format and sign colouring.
            gangguTv.setText(NumberFormatter.formatGrouped(todayProfit.getHkfuProfit(), 2));
            meiguTv.setText(NumberFormatter.formatGrouped(todayProfit.getUsfuProfit(), 2));


            gangguTv.setTextColor(baseTheme.getQuoteTextColor((todayProfit.getHkfuProfit())));
            meiguTv.setTextColor(baseTheme.getQuoteTextColor((todayProfit.getUsfuProfit())));

            dialog.findViewById(R.id.afz).setVisibility(View.GONE);
            dialog.findViewById(R.id.ag0).setVisibility(View.VISIBLE);

        }

        // Closing records a NativeAppClick event with button, page and popup names. The dismissal
        // itself is left to CommonBigAlertDialog.
        dialog.setOnCloseClickListener(view -> {
            AnalyticsEvent event = new AnalyticsEvent();
            event.setButtonName("关闭");
            event.setPageName("交易首页");
            event.setPopupName("今日盈亏解释弹窗");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
        });
        // The view button records its own NativeAppClick event, opens a web page whose URL is
        // built by UrlBuilder.buildMobileUrl from a relative path, and then dismisses the dialog.
        dialog.setRightButtonInfo(getString(context, R.string.ba6), view -> {
            AnalyticsEvent event = new AnalyticsEvent();
            event.setButtonName("查看");
            event.setPageName("交易首页");
            event.setPopupName("今日盈亏解释弹窗");
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
            WebUtils.openWeb(context, null,
                    UrlBuilder.buildMobileUrl("fdzq/Tooltip/zi-chan-xin-xi.html"), false);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 提示弹窗
     */
    public static void showTipDialog(Context context, String leftButtonInfo, CommonBigAlertDialog.OnButtonClickListener confirmBtnListener) {
        // The fixed title ac2 and message ac1 are used. The caller's text named leftButtonInfo
        // goes into the right-button slot with confirmBtnListener, and no left button is given.
        String title = getString(context, R.string.ac2);
        String message = getString(context, R.string.ac1);
        CommonBigAlertDialog.showCommonDialog(context, title, message, null, leftButtonInfo, null, confirmBtnListener, true);

    }

    /**
     * Resolves a theme attribute to a TypedValue; resolveRefs is true, so references are followed
     * to the final resource. A null context throws IllegalStateException instead of returning. If
     * the attribute is absent, resolveAttribute leaves outValue unset and its resourceId stays 0,
     * which means no drawable when passed to setCompoundDrawablesWithIntrinsicBounds.
     */
    public static TypedValue resolveThemeAttr(Context context, @AttrRes int resId) {
        if (context == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, outValue, true);
        return outValue;
    }


}
