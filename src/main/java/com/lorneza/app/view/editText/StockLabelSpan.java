package com.lorneza.app.view.editText;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lorneza.app.stock.model.Stock;

/**
 * A stock mention typed into a post: the text {@code $name(symbol.exchange)$}, coloured, and
 * marked with this object as a span so the editor can treat it as one piece and tell when it is
 * removed; the identifier tells the mentions apart.
 */
public class StockLabelSpan extends SpannableString {
    private static int sCounter;

    private final String mContent;
    private final String mIdentifier;

    private StockLabelSpan(String content, int color, String identifier) {
        super(content);
        mContent = content;
        mIdentifier = identifier;
        if (color != 0) {
            setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setSpan(this, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public String getContent() {
        return mContent;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public static class Builder {
        private Stock stock;
        private int color;
        private String identifierKey;

        public Builder stock(Stock stock) {
            this.stock = stock;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder identifierKey(String key) {
            this.identifierKey = key;
            return this;
        }

        public StockLabelSpan build() {
            String content = "$" + stock.getName() + "(" + stock.getSymbolDotExchange() + ")$";
            String key = identifierKey != null ? identifierKey : stock.getSymbol();
            synchronized (StockLabelSpan.class) {
                return new StockLabelSpan(content, color, key + "#" + (++sCounter));
            }
        }
    }
}
