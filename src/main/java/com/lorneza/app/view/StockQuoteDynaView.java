/*
 * Shows one compact quote line: a name plus price, change and rate, with an optional image chosen
 * by a status code. setDynaData stores the account type and sets the name. onSubscriptionData
 * reads that stored type to decide, for US stocks, whether pre-market, post-market or regular
 * figures are shown, so for a new stock setDynaData should be called first. All three numbers
 * share one color derived from the change.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import mobi.brisatia.mobile.logging.Log;

public class StockQuoteDynaView extends LinearLayout {

    /**
     * Set only by setDynaData; the value 1 enables the pre- and post-market figures for US stocks
     * in onSubscriptionData.
     */
    public int accountType;
    public TextView nameText;
    public TextView priceText;
    public TextView amountText;
    public TextView rateText;
    public ImageView prePostImage;

    public StockQuoteDynaView(Context context) {
        this(context, null);
    }

    public StockQuoteDynaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockQuoteDynaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xj, this);
        nameText = findViewById(R.id.bdc);
        priceText = findViewById(R.id.bdd);
        amountText = findViewById(R.id.bdb);
        rateText = findViewById(R.id.bde);
        prePostImage = findViewById(R.id.zs);
    }

    /**
     * Resolves a theme attribute with references followed, and throws if the view has no context.
     */
    private TypedValue getAttrTypedValue(@AttrRes int attr) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }

    public void onSubscriptionData(@Nullable Stock stock) {
        // A null stock shows the same fixed string in all three fields, in one fixed color, and
        // disables the price text.
        if (stock == null) {
            priceText.setEnabled(false);
            priceText.setText(R.string.aek);
            amountText.setText(R.string.aek);
            rateText.setText(R.string.aek);
            priceText.setTextColor(getResources().getColor(R.color.a02));
            amountText.setTextColor(getResources().getColor(R.color.a02));
            rateText.setTextColor(getResources().getColor(R.color.a02));
        } else {
            double price;
            double change;
            double rate;
            // Quote status 12 with a non-zero pre-market price shows pre-market values, and status
            // 4 or 13 with a non-zero post-market price shows post-market values. Any other case,
            // including a zero price for that session, falls back to the regular last price,
            // change and rate.
            if (accountType == 1 && stock.isUsExchange()) {
                int quoteStatus = stock.getQuoteStatus();
                // 美股盘前展示
                if (quoteStatus == 12 && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
                    price = stock.getPreMarketPrice();
                    change = stock.getPreMarketChange();
                    rate = stock.getPreMarketRate();
                } else if ((quoteStatus == 4 || quoteStatus == 13) && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
                    price = stock.getPostMarketPrice();
                    change = stock.getPostMarketChange();
                    rate = stock.getPostMarketRate();
                } else {
                    price = stock.getLastPrice();
                    change = stock.getChange();
                    rate = stock.getRate();
                }
            } else {
                price = stock.getLastPrice();
                change = stock.getChange();
                rate = stock.getRate();
            }
            Log.d("StockQuoteDynaView", "onSubscriptionData--->>>" + price + ", " + change + ", " + rate);
            priceText.setEnabled(true);
            // Price and change use the stock's own decimal count, while the rate always uses 2.
            priceText.setText(NumberFormatter.formatValue(price, stock.getDecimalBitNum()));
            amountText.setText(NumberFormatter.formatValueNoSign(change, stock.getDecimalBitNum()));
            rateText.setText(NumberFormatter.formatPercentValue(rate, 2));
            // The color comes from the change alone, so price, change and rate always share it.
            int textColor = ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(change);
            priceText.setTextColor(textColor);
            amountText.setTextColor(textColor);
            rateText.setTextColor(textColor);
        }
    }

    public void setDynaData(CharSequence name, int accountType, boolean clear) {
        this.accountType = accountType;
        // The name is made visible first so that an earlier hide is undone; an empty name is
        // hidden only when clear is true and otherwise shown as a fixed string.
        nameText.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(name)) {
            if (clear) {
                nameText.setVisibility(GONE);
            } else {
                nameText.setText(R.string.aek);
            }
        } else {
            nameText.setText(name);
        }
    }

    public void setPrePostImageStatus(int status) {
        // Uses the same status codes as onSubscriptionData: 12, and 4 or 13, pick two different
        // theme images, and any other value hides the image.
        if (status == 12) {
            prePostImage.setImageResource(getAttrTypedValue(R.attr.a6s).resourceId);
            prePostImage.setVisibility(VISIBLE);
        } else if ((status == 4 || status == 13)) {
            prePostImage.setImageResource(getAttrTypedValue(R.attr.a6r).resourceId);
            prePostImage.setVisibility(VISIBLE);
        } else {
            prePostImage.setVisibility(GONE);
        }
    }
}
