package com.lorneza.app.view.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one decimal point and two decimals; a point typed first
 * becomes "0.". An edit that would break this is refused.
 */
public class MoneyValueFilter implements InputFilter {
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String insert = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + insert + dest.subSequence(dend, dest.length());
        if (result.startsWith(".")) {
            if (dstart == 0 && insert.startsWith(".")) {
                return "0" + insert;
            }
            return "";
        }
        int point = result.indexOf('.');
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (!(Character.isDigit(c) || (c == '.' && i == point))) {
                return "";
            }
        }
        if (point >= 0 && result.length() - point - 1 > DECIMAL_DIGITS) {
            return "";
        }
        return null;
    }
}
