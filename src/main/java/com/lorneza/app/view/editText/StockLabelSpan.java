package com.lorneza.app.view.editText;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lorneza.app.stock.model.Stock;

/**
 * A stock's label in a post, "$name(symbol)$", that is also its own span: put into an editable
 * text, the whole label is one unit that SpXEditText deletes at once and reports by its
 * identifier (the key the post's stock list uses).
 */
public class StockLabelSpan extends SpannableString {
    private final String identifier;

    private StockLabelSpan(String content, String identifier, Integer color) {
        super(content);
        this.identifier = identifier;
        setSpan(this, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color != null) {
            setSpan(new ForegroundColorSpan(color), 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static String labelOf(String name, String symbol) {
        return "$" + name + "(" + symbol + ")$";
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getContent() {
        return toString();
    }

    public static class Builder {
        private Stock stock;
        private Integer color;
        private String identifierKey;

        public Builder stock(Stock stock) {
            this.stock = stock;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder identifierKey(String identifierKey) {
            this.identifierKey = identifierKey;
            return this;
        }

        public StockLabelSpan build() {
            return new StockLabelSpan(labelOf(stock.getName(), stock.getSymbol()), identifierKey, color);
        }
    }
}
