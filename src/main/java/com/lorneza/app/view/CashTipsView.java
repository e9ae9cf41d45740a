/*
 * Fills a tips panel with per-currency cash amounts, used purchasing power and exchange-rate
 * ranges taken from an AvailFund. The views are located once in the constructor. setData writes
 * into them, appending amounts by currency code and setting the rate text to a CNY line followed
 * by a USD line.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.RateList;

public class CashTipsView extends LinearLayout {
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;

    public TextView exchangeRate;
    public TextView exchangeType;

    public CashTipsView(Context context) {
        this(context, null);
    }

    public CashTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xm, this);
        text1 = findViewById(R.id.b9u);
        text2 = findViewById(R.id.b9x);
        text3 = findViewById(R.id.b9y);
        text4 = findViewById(R.id.b9z);
        exchangeRate = findViewById(R.id.be0);
        exchangeType = findViewById(R.id.be9);
    }

    /**
     * The type argument is not read. Amounts are appended after each view's existing text, so
     * repeated calls add more text to the views.
     */
    public void setData(int type, String market,AvailFund availFund) {
        RateList rateList = availFund.getRate_list();
        double usdAskN = rateList.getUsd2HkdAskNum();
        double usdBidN = rateList.getUsd2HkdBidNum();

        double cnyAskN = rateList.getCny2HkdAskNum();
        double cnyBidN = rateList.getCny2HkdBidNum();

        StringBuilder rateStrBuilder = new StringBuilder();
        // Each rate is shown as "bid~ask". Example: bid 7.75 and ask 7.85 insert "7.75~7.85" into
        // the string resource.
        String usdStr = getResources().getString(R.string.arb, String.valueOf(usdBidN) + "~" + String.valueOf(usdAskN));
        String cnyStr = getResources().getString(R.string.apu, String.valueOf(cnyBidN) + "~" + String.valueOf(cnyAskN));

        // Only HKD, USD and CNY entries are shown; other currencies are skipped.
        for (Portfolio.Cash cash : availFund.getCash()) {
            if(TextUtils.equals(cash.getCcy(), "HKD")){
                text1.append(NumberFormatter.formatStringFixed(cash.getAmt(), 2));
            }else if(TextUtils.equals(cash.getCcy(), "USD")){
                text2.append(NumberFormatter.formatStringFixed(cash.getAmt(), 2));
            }else if(TextUtils.equals(cash.getCcy(), "CNY")){
                text3.append(NumberFormatter.formatStringFixed(cash.getAmt(), 2));
            }
        }

        rateStrBuilder.append(cnyStr).append("\n").append(usdStr);
        // Used purchasing power at zero or below hides its line entirely.
        if(NumberFormatter.parseDouble(availFund.getUsed_pp())<=0){
            text4.setVisibility(GONE);
        }else{
            text4.append(NumberFormatter.formatStringFixed(availFund.getUsed_pp(), 2));
            // The unit is chosen by market code: US gives US-dollar equivalent, HK, HKEX or HKSE
            // give Hong Kong-dollar equivalent, and any other code falls back to RMB equivalent.
            String ppUnit = "US".equalsIgnoreCase(market)?"等值美元":("HK".equalsIgnoreCase(market)|| "HKEX".equalsIgnoreCase(market)||"HKSE".equalsIgnoreCase(market))? "等值港元":"等值人民币";
            text4.append(ppUnit);
        }

        exchangeRate.setText(rateStrBuilder);
        exchangeType.setText(R.string.a2d);
    }
}
