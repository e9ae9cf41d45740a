/*
 * Currency amount input built from an inflated layout holding an EditText, a unit label and an
 * image. Every edit passes through mTextWatcher. It rolls back input with too many fractional
 * digits or a second decimal point. Otherwise it regroups the integer part with thousands
 * separators via format and writes the text back through setTextInternal with the watcher
 * detached. After each change, notifyValueChange parses the text into a double for the listener,
 * and showTips updates the magnitude label. The separators and filter regexes come from reload,
 * which initViews runs before the watcher is attached.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.AppLogger;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CurrencyEditView extends LinearLayout {

    public static final String TAG = "CurrencyEditView";

    /**
     * Callback for value changes: onNumberValue gets the parsed value (NaN when the text can't be
     * parsed) and whether the field has focus, while onCleared fires instead when the text becomes
     * empty.
     */
    public interface OnNumberChangeListener {
        void onNumberValue(boolean hasFocus, double number);

        void onCleared();
    }

    /**
     * Maximum number of fractional digits kept; decimalDigitLimitReached reads it on every edit,
     * so a change takes effect on the next keystroke.
     */
    public int mDecimalDigits = 2;
    /**
     * These separators and regexes are filled in by reload from en-US symbols, so the separators
     * are ',' and '.'; they stay unset until initViews runs.
     */
    public char GROUPING_SEPARATOR;
    public char DECIMAL_SEPARATOR;
    public String LEADING_ZERO_FILTER_REGEX;
    public String mNumberFilterRegex;
    public String mDefaultText = null;
    public OnNumberChangeListener onNumberChangeListener;

    public EditText mEditText;
    public ImageView mTipsImage;
    public TextView mTipsText;


    public CurrencyEditView(Context context) {
        super(context);
        initViews(context);
    }

    public CurrencyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CurrencyEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void reload() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("en", "US"));
        GROUPING_SEPARATOR = symbols.getGroupingSeparator();
        DECIMAL_SEPARATOR = symbols.getDecimalSeparator();
        // Strips leading zeros but keeps one when the digits are all zeros: "007" becomes "7" and
        // "000" becomes "0", because the lookahead stops the match before the end.
        LEADING_ZERO_FILTER_REGEX = "^0+(?!$)";
        // Matches every character that is neither a digit nor the decimal point, so replacing
        // matches with "" drops grouping separators and stray symbols.
        mNumberFilterRegex = "[^\\d\\" + DECIMAL_SEPARATOR + "]";
    }

    /**
     * True only when both separators occur and some grouping separator comes after the first
     * decimal point, as in "1.2,3".
     */
    private boolean hasGroupingSeperatorAfterDecimalSeperator(String s) {
        return s.contains(GROUPING_SEPARATOR + "") && s.contains(DECIMAL_SEPARATOR + "") && s.indexOf(DECIMAL_SEPARATOR) < s.lastIndexOf(GROUPING_SEPARATOR);
    }

    /**
     * The escape is needed because split takes a regex; limit -1 keeps a trailing empty part, so
     * "12." gives ["12", ""] and format keeps the point.
     */
    private String[] splitOriginalText(String s) {
        if (DECIMAL_SEPARATOR == '.') {
            return s.split("\\.", -1);
        } else {
            return s.split(DECIMAL_SEPARATOR + "", -1);
        }
    }

    /**
     * Truncated text set by decimalDigitLimitReached for the watcher to restore.
     */
    public String mPreviousText = "";

    /**
     * Reports fractional digits beyond the limit; with 2 digits, "1.234" returns true and stores "1.23"
     * as the text to restore.
     */
    private boolean decimalDigitLimitReached(String s) {
        AppLogger.debug(TAG, "decimalDigitLimitReached =" + s);
        if (s.contains(DECIMAL_SEPARATOR + "")) {

            if (DECIMAL_SEPARATOR == '.') {
                // There is no -1 limit here, so a trailing point is ignored: "1.23." splits to
                // ["1", "23"] and passes the check.
                String[] splitStr = s.split("\\.");
                if (splitStr.length > 1) {
                    if (splitStr[splitStr.length - 1].length() > mDecimalDigits) {
                        // Only the excess characters are cut off the end, so grouping in the
                        // integer part survives: "1,234.567" becomes "1,234.56".
                        mPreviousText = s.substring(0, s.length() - (splitStr[splitStr.length - 1].length() - mDecimalDigits));
                        return true;
                    }
                }
            } else {
                String[] splitStr = s.split(DECIMAL_SEPARATOR + "");
                if (splitStr.length > 1) {
                    if (splitStr[splitStr.length - 1].length() > mDecimalDigits) {
                        mPreviousText = s.substring(0, s.length() - (splitStr[splitStr.length - 1].length() - mDecimalDigits));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String removeStart(String str, String remove) {
        if (TextUtils.isEmpty(str))
            return str;

        if (str.startsWith(remove)) {
            return str.substring(remove.length());
        }
        return str;
    }

    private String reverse(String s) {
        if (s == null || s.length() <= 1) {
            return s;
        }
        return TextUtils.getReverse(s, 0, s.length()).toString();
    }

    public final TextWatcher mTextWatcher = new TextWatcher() {
        // Set while the watcher writes text itself, so the nested afterTextChanged call returns at
        // once instead of reprocessing.
        public boolean validateLock = false;
        private String textBeforeChange = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot taken before each edit; it is restored when an edit leaves two decimal
            // points.
            textBeforeChange = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (validateLock) {
                return;
            }
            // A grouping separator typed at the end is taken as a decimal point, so "12," becomes
            // "12."; only the local copy changes, and the field gets it through the later steps.
            if (text.endsWith(GROUPING_SEPARATOR + "")) {
                text = text.substring(0, text.length() - 1) + DECIMAL_SEPARATOR;
            }
            AppLogger.debug(TAG, "decimalDigitLimitReached");
            if (decimalDigitLimitReached(text)) {
                validateLock = true;
                mEditText.setText(mPreviousText);
                mEditText.setSelection(mPreviousText.length());
                validateLock = false;
                // The stored text is used once only; the grouping-separator rollback below restores
                // whatever mPreviousText still holds, which may be "".
                mPreviousText = "";
                notifyValueChange();
                return;
            }
            if (hasGroupingSeperatorAfterDecimalSeperator(text)) {
                validateLock = true;
                mEditText.setText(mPreviousText);
                mEditText.setSelection(mPreviousText.length());
                validateLock = false;
                notifyValueChange();
                return;
            }
            // Typing "." after "1.2" gives "1.2.", which has two points, so "1.2" is restored.
            if (countMatches(text, DECIMAL_SEPARATOR + "") > 1) {
                validateLock = true;
                mEditText.setText(textBeforeChange);
                mEditText.setSelection(textBeforeChange.length());
                validateLock = false;
                notifyValueChange();
                return;
            }


            // For a cleared field the listener gets onCleared but not onNumberValue;
            // getNumericValue returns NaN for empty text, which hides the tips.
            if (text.length() == 0) {
                if (onNumberChangeListener != null) {
                    onNumberChangeListener.onCleared();
                }
                showTips(getNumericValue());
                return;
            }
            // A lone decimal point becomes "0.", so the value starts with a digit.
            text = text.equals(String.valueOf(DECIMAL_SEPARATOR)) ? "0" + text : text;

            // setTextInternal detaches the watcher while writing, so the regrouped text doesn't
            // run this method again; the cursor then moves to the end because the length may have
            // changed.
            setTextInternal(format(text));
            mEditText.setSelection(mEditText.getText().length());

            notifyValueChange();

        }
    };

    private void notifyValueChange() {
        if (onNumberChangeListener != null) {
            onNumberChangeListener.onNumberValue(mEditText.hasFocus(), getNumericValue());
        }
        showTips(getNumericValue());
    }

    // Shows the magnitude unit label for values of 1000 and above
    private void showTips(double value) {
        AppLogger.debug(TAG, "showTips " + value);
        // NaN and values below 1000 hide both tip views. Otherwise the label is chosen by the
        // highest power of ten, from 10^3 up to 10^13, that the value reaches, checked from the
        // top down.
        if (NumberFormatter.parseDouble(value) < 1000 || Double.isNaN(value)) {
            mTipsText.setVisibility(GONE);
            mTipsImage.setVisibility(GONE);
        } else {
            mTipsText.setVisibility(VISIBLE);
            mTipsImage.setVisibility(VISIBLE);
            if (NumberFormatter.parseDouble(value) >= Math.pow(10, 13)) {
                mTipsText.setText("兆");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 12)) {
                mTipsText.setText("万亿");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 11)) {
                mTipsText.setText("千亿");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 10)) {
                mTipsText.setText("百亿");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 9)) {
                mTipsText.setText("十亿");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 8)) {
                mTipsText.setText("亿");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 7)) {
                mTipsText.setText("千万");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 6)) {
                mTipsText.setText("百万");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 5)) {
                mTipsText.setText("十万");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 4)) {
                mTipsText.setText("万");
            } else if (NumberFormatter.parseDouble(value) >= Math.pow(10, 3)) {
                mTipsText.setText("千");
            }
            String strText = NumberFormatter.formatGrouped(value, mDecimalDigits);
            // strText.length() - (strText.length() - 1) is 1, so only the first character of the
            // grouped value is measured, and the image sits that far right of the EditText's left
            // padding; the cast requires the image's parent to give it RelativeLayout params.
            float w = mEditText.getPaint().measureText(strText.substring(0, strText.length() - (strText.length() - 1)));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTipsImage.getLayoutParams();
            lp.leftMargin = mEditText.getPaddingLeft() + (int) w;
            mTipsImage.setLayoutParams(lp);
        }
    }

    /**
     * Rebuilds the text as a grouped integer part plus the filtered fractional part. For example,
     * "01234567.8" gives "1234567", reversed "7654321", grouped "765,432,1", reversed back
     * "1,234,567", and the result is "1,234,567.8".
     */
    private String format(String text) {
        String[] splittedText = splitOriginalText(text);

        String unseperatedText = splittedText[0];
        String partialValue = unseperatedText.replaceAll(mNumberFilterRegex, "").replaceFirst(LEADING_ZERO_FILTER_REGEX, "");

        // Insert grouping separators every three digits from the right
        partialValue = reverse(partialValue);
        // Reversing makes this left-to-right regex group from the right of the number; a length
        // that is a multiple of three leaves an extra separator ("654321" becomes "654,321,"),
        // which after reversal is the leading one that removeStart drops.
        partialValue = partialValue.replaceAll("(.{" + 3 + "})", "$1" + GROUPING_SEPARATOR);
        partialValue = reverse(partialValue);
        partialValue = removeStart(partialValue, String.valueOf(GROUPING_SEPARATOR));

        // Fractional digits are only filtered, never regrouped or trimmed here; the digit limit is
        // enforced earlier in the watcher.
        if (splittedText.length > 1) {
            splittedText[1] = splittedText[1].replaceAll(mNumberFilterRegex, "");
            partialValue = partialValue + DECIMAL_SEPARATOR + splittedText[1];
        }

        return partialValue;
    }

    private void initViews(Context context) {
        ViewGroup.inflate(getContext(), R.layout.l5, this);
        mTipsImage = this.findViewById(R.id.v6);
        mTipsText = this.findViewById(R.id.bc3);
        mEditText = this.findViewById(R.id.nm);
        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);

        // Must run before the watcher is attached, since the watcher and format read the
        // separators and regexes it sets.
        reload();

        mEditText.addTextChangedListener(mTextWatcher);
        // Tapping the container moves the cursor to the end of the text; the calls around it are
        // analytics hooks.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mEditText.setSelection(mEditText.getText().length());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        SpannableString s = new SpannableString(context.getString(R.string.a24));
        // Hint text size is 16 dip, because the second argument is true.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setHint(new SpannedString(s));
        // Turns off the EditText's own instance-state saving, so the framework doesn't restore its
        // text after recreation.
        mEditText.setSaveEnabled(false);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    /**
     * The new limit applies from the next edit; text already shown isn't trimmed.
     */
    public void setDecimalDigits(int n) {
        this.mDecimalDigits = n;
        reload();
    }

    /**
     * Grouping separators are stripped before parsing with the en-US format: "1,234.5" becomes
     * 1234.5 and "12." parses as 12, while empty text throws ParseException and yields NaN.
     */
    public double getNumericValue() {
        String text = mEditText.getText().toString();
        text = text.replaceAll(mNumberFilterRegex, "");
        try {
            return NumberFormat.getInstance(new Locale("en", "US")).parse(text).doubleValue();
        } catch (ParseException e) {
            return Double.NaN;
        }
    }

    /**
     * The formatted text bypasses format, so it isn't grouped; for example, "%.2f" with 1234.5
     * gives ungrouped text such as "1234.50".
     */
    public void setDefaultNumericValue(double numericValue, String format) {
        mDefaultText = String.format(format, numericValue);
        setTextInternal(mDefaultText);
    }

    /**
     * Detaching the watcher around setText keeps text set in code from being reformatted or
     * reported to the listener; only the tips refresh.
     */
    public void setTextInternal(String text) {
        AppLogger.debug(TAG, "setTextInternal " + text);
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.setText(text);
        mEditText.addTextChangedListener(mTextWatcher);
        showTips(getNumericValue());
    }

    /**
     * Counts occurrences by finding the last one and recursing on the text before it: for "1.2.3"
     * and ".", index 3 counts 1, then "1.2" counts 1, for a total of 2.
     */
    private int countMatches(final String str, String target) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int index = str.lastIndexOf(target);
        if (index < 0) {
            return 0;
        }
        return countMatches(str.substring(0, index), target) + 1;
    }

    /**
     * Returns the live Editable, grouping separators included, not the parsed value.
     */
    public CharSequence getText() {
        return mEditText.getText();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
