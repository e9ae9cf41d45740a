/*
 * Shows the header of a stock detail screen: name and symbol, either a price row or a trade-status
 * row, and a search icon. setTitleName fills in the name and sizes it by length. It also makes a
 * tap on a truncated name start a scrolling copy in mMarqueeName, and the two name views swap at
 * scroll start and finish. updateTitlePrice and updateStockStatus format the stock's numbers and
 * time into the two rows, and setPriceShow chooses which row is visible. Search taps and scroll
 * starts go to an OnClickShowPopListener if one is set.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

public class StockDetailTitleView extends LinearLayout {
    public LinearLayout mLayoutPriceShow;
    public LinearLayout mLayoutStatusShow;
    public MarqueeTextView mMarqueeName;
    public TextView mNameText;
    public TextView mSymbolText;
    public ImageView mImageSearch;
    public TextView mPrice;
    public TextView mChange;
    public TextView mRate;
    public TextView mTradeStatus;
    public BaseTheme mTheme;
    public OnClickShowPopListener mListener;

    public StockDetailTitleView(Context context) {
        super(context);
        initViews(context);
    }

    public StockDetailTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pd, this);
        mMarqueeName = findViewById(R.id.brm);
        mNameText = findViewById(R.id.brt);
        mSymbolText = findViewById(R.id.bsf);
        mImageSearch = findViewById(R.id.xc);
        mLayoutPriceShow = findViewById(R.id.aah);
        mLayoutStatusShow = findViewById(R.id.acr);
        mPrice = findViewById(R.id.byn);
        mChange = findViewById(R.id.bym);
        mRate = findViewById(R.id.byo);
        mTradeStatus = findViewById(R.id.byp);

        mImageSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSearch();
            }
        });
    }

    /**
     * Empty text keeps the current price text, and a color of 0 keeps the current color, so
     * callers can update one without the other.
     */
    private void setStockPrice(String formatPrice, int textColor) {
        if (!TextUtils.isEmpty(formatPrice)) {
            mPrice.setText(formatPrice);
        }
        if (textColor != 0) mPrice.setTextColor(textColor);
    }

    /**
     * Change and rate follow the same rules as the price: each empty string is skipped on its own,
     * and color 0 leaves both colors unchanged.
     */
    private void setStockRateAndChange(String formatChange, String formatRate, int textColor) {
        if (!TextUtils.isEmpty(formatChange)) {
            mChange.setText(formatChange);
        }
        if (!TextUtils.isEmpty(formatRate)) {
            mRate.setText(formatRate);
        }
        if (textColor != 0) {
            mChange.setTextColor(textColor);
            mRate.setTextColor(textColor);
        }
    }

    /**
     * Reads the attribute from the context's theme; an attribute the theme lacks yields 0, and the
     * array is recycled even if reading throws.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int attr) {
        TypedArray ta = getContext().obtainStyledAttributes(null, new int[]{attr});
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public void setListener(OnClickShowPopListener listener) {
        this.mListener = listener;
    }

    /**
     * The price row and the status row exclude each other: showing one always hides the other.
     */
    public void setPriceShow(boolean show) {
        mLayoutPriceShow.setVisibility(show ? VISIBLE : GONE);
        mLayoutStatusShow.setVisibility(show ? GONE : VISIBLE);
    }

    public void setTitleName(Stock stock) {
        // A null stock or an empty name leaves the whole title unchanged, including its click
        // listeners.
        if (stock == null || TextUtils.isEmpty(stock.getName())) return;
        if (mTheme == null) mTheme = ThemeFactory.instance().getDefaultTheme();
        // Names of 26 characters or more use 12 sp and shorter ones 14 sp; a 30-character name
        // gets 12, a 25-character one 14.
        mNameText.setTextSize(stock.getName().length() >= 26 ? 12 : 14);
        mMarqueeName.setTextSize(stock.getName().length() >= 26 ? 12 : 14);
        mNameText.setText(stock.getName());
        mMarqueeName.setText(stock.getName());
        mSymbolText.setText(getContext().getString(R.string.b50, stock.getSymbol()));

        // Each call installs new listeners on both name views, replacing the previous ones.
        mNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout layout = mNameText.getLayout();
                if (layout != null) {
                    // Checks the last laid-out line for ellipsized characters, so only a name that
                    // is cut off scrolls; otherwise the scrolling copy stays hidden. Before the
                    // first layout getLayout returns null and the tap does nothing.
                    int lines = layout.getEllipsisCount(layout.getLineCount() - 1);
                    if (lines > 0) {
                        mMarqueeName.setVisibility(View.VISIBLE);
                        mMarqueeName.startScroll();
                    } else {
                        mMarqueeName.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The plain name hides when scrolling starts and returns when it ends, so only one of the
        // two name views shows at a time.
        mMarqueeName.setScrollListener(new MarqueeTextView.onScrollListener() {
            @Override
            public void onFinishScroll() {
                mNameText.setVisibility(View.VISIBLE);
                mMarqueeName.setVisibility(View.GONE);
            }

            @Override
            public void onStartScroll() {
                mNameText.setVisibility(View.GONE);
                if (mListener != null) mListener.onStartScroll();
            }
        });
    }

    public void updateStockStatus(Stock stock) {
        if (stock == null) return;
        if (stock.isIpo()) {
            // An IPO below status 4 shows a fixed text instead of status and time; from 4 on it
            // gets the same line as other stocks, with an extra prefix.
            if (stock.getIpoStatus() < 4) {
                mTradeStatus.setText(R.string.b37);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.b32)).append(getQuoteStatus(stock)).append(" ")
                        .append(NumberFormatter.formatMonthDayTime(stock.getTime() * 1000L)).append(" ").append(getTimeArea(stock));
                mTradeStatus.setText(sb.toString());
            }
        } else {
            //时间状态
            StringBuilder sb = new StringBuilder();
            // The line is quote status, a space, the formatted stock time, a space and the
            // getTimeArea label; the time is multiplied by 1000L before formatting, turning
            // seconds into milliseconds as a long.
            sb.append(getQuoteStatus(stock)).append(" ").append(NumberFormatter.formatMonthDayTime(stock.getTime() * 1000L)).append(" ").append(getTimeArea(stock));
            mTradeStatus.setText(sb.toString());
        }
    }

    public void updateTitlePrice(Stock stock, int textColor) {
        setStockPrice(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()), textColor);
        // A zero last price switches to the unsigned change and plain percent formatters;
        // otherwise both values use the signed formatter and the rate gets a literal % appended.
        if (NumberFormatter.isZero(stock.getLastPrice())) {
            setStockRateAndChange(NumberFormatter.formatValueNoSign(stock.getChange(), stock.getDecimalBitNum()),
                    NumberFormatter.formatPercentValue(stock.getRate(), 2), textColor);
        } else {
            setStockRateAndChange(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()),
                    NumberFormatter.formatSignedGrouped(stock.getRate(), 2) + "%", textColor);
        }
    }

    public interface OnClickShowPopListener {
        void onSearch();

        void onStartScroll();
    }

    private String getQuoteStatus(Stock stock) {
        String stateChinese = "";
        // The quote status indexes a string array; a negative or too-large value gives an empty
        // string, so the status line then starts with a space.
        if (stock.getQuoteStatus() >= 0
                && stock.getQuoteStatus() < getResources().getStringArray(R.array.c4).length) {
            stateChinese = getResources().getStringArray(R.array.c4)[stock.getQuoteStatus()];
        }
        return stateChinese;

    }

    private String getTimeArea(Stock stock) {
        // US stocks take one label, and every other market takes the other.
        if (stock.isUsExchange()) {
            return getContext().getString(R.string.b4c);
        } else {
            return getContext().getString(R.string.b4b);
        }

    }
}
