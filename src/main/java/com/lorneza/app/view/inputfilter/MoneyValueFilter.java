/*
 * Checks every edit of an amount field by building the text the edit would produce, then keeps or
 * drops the whole edit depending on whether that text is still a valid amount.
 */
package com.lorneza.app.view.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets an amount field take digits and one decimal point, with at most two decimals (signed: a leading minus too). */
public class MoneyValueFilter implements InputFilter {
    static final int DECIMALS = 2;
    final boolean signed;

    public MoneyValueFilter() {
        this(false);
    }

    public MoneyValueFilter(boolean signed) {
        this.signed = signed;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text after the edit is dest before dstart, then the new characters, then dest after
        // dend; typing "5" at the end of "12.3" gives "12.35".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        int point = result.indexOf('.');
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            // A point that is not the first one, or any non-digit other than a minus at index 0 in
            // signed mode, refuses the edit. Returning "" drops the typed characters, while null
            // keeps them.
            if (c == '.' ? i != point : !Character.isDigit(c) && !(signed && c == '-' && i == 0)) {
                return "";
            }
        }
        // Counts the digits after the point: for "12.345" that is 6 - 2 - 1 = 3, which is more
        // than 2, so the edit is refused.
        if (point >= 0 && result.length() - point - 1 > DECIMALS) {
            return "";
        }
        return null;
    }
}
