/*
 * Shows a pull-to-refresh header made of an icon and a text line, and turns that text into a live
 * countdown to a market opening. The refresh layout drives the header through the RefreshHeader
 * callbacks: the icon's animation starts on pull-down or when the refresh animator starts, and
 * stops when the header returns to None or when refreshing finishes. setCountTime replaces any
 * running InnerTimer with a new one. Each tick rewrites the single SpannableStringBuilder that the
 * header owns and shares with its timers, colors the number fields, and pushes it to the text
 * view. An optional CountCallback hears when the countdown ends.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import base.common.app.util.TimeFormatUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockDetail;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import mobi.brisatia.mobile.logging.Log;

public class SmartRefreshHeader2 extends LinearLayout implements RefreshHeader {
    public ImageView mImage;
    public CountDownTextView mText;
    public static final String COUNT_HS_TIME = "距%s开盘交易还剩 %s小时%s分%s秒";
    public static final String COUNT_TIME = "距%s开盘还剩 %s小时%s分%s秒";
    public static final String COUNT_DAY = "距%s开盘还剩 %s天";
    public static final String COUNT_HS_DAY = "距%s开盘交易还剩 %s天";

    /**
     * Shared by every InnerTimer this header creates, so a new timer keeps editing the same
     * builder. Each new timer starts with length 0, so its first clock-style tick rebuilds the
     * whole text.
     */
    public SpannableStringBuilder span = new SpannableStringBuilder(COUNT_TIME);
    public InnerTimer timer;

    public SmartRefreshHeader2(@NonNull Context context) {
        this(context, null, 0);
    }

    public SmartRefreshHeader2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshHeader2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mImage = new ImageView(context);
        // Converts 40dp to pixels for the icon's width and height and the text row's height; at a
        // density of 3 that is 120px. The 15 right margin set below is raw pixels, not dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        Log.d(SmartRefreshHeader2.class.getSimpleName(), "complex pixel size: " + size);
        Drawable draw = ContextCompat.getDrawable(context, R.drawable.b0);
        mImage.setImageDrawable(draw);
        LayoutParams lps = new LayoutParams(size, size);
        lps.rightMargin = 15;
        addView(mImage, lps);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        mText = new CountDownTextView(context);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mText.setTextColor(getThemeAttrColor(context, R.attr.a8_));
        addView(mText, lp);
    }

    /**
     * Resolves a color attribute against the context's theme by passing no AttributeSet. It
     * returns 0 (transparent) when the attribute has no color, and recycles the TypedArray even
     * when getColor throws.
     */
    @ColorInt
    public static int getThemeAttrColor(Context context, @AttrRes int id) {
        TypedArray arr = context.obtainStyledAttributes(null, new int[]{id});
        try {
            return arr.getColor(0, 0);
        } finally {
            arr.recycle();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // MatchLayout makes the header take the layout's full height during the pull.
        return SpinnerStyle.MatchLayout;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Drawable drawable = mImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Stops the icon animation. The returned 500 is the number of milliseconds the refresh layout
     * waits before it closes the header.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        Drawable drawable = mImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only two states matter here. Returning to None stops the animation, and entering
        // PullDownToRefresh starts it; every other state leaves it as it is.
        switch (newState) {
            case None:
                Drawable drawable = mImage.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
                break;
            case PullDownToRefresh:
                Drawable d = mImage.getDrawable();
                if (d instanceof Animatable) {
                    ((Animatable) d).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置倒计时时间
     * @param name
     * @param openTime
     */
    public void setCountTime(String name, StockDetail.OpenTime openTime, @Nullable CountCallback callback) {
        // If the seconds string fails to parse, time stays 0 and the else branch below reports
        // completion at once instead of counting.
        long time = 0;
        try {
            time = Long.parseLong(openTime.getSeconds());
        } catch (Exception e) {
            Log.e("SmartRefreshHeader2", "setCountTime", e);
        }
        Log.d(SmartRefreshHeader2.class.getSimpleName(), "origin time: " + openTime + ", millis: " + time);
        // Cancels and detaches any previous timer first, so two timers never write into the shared
        // span.
        stopTimer();
        if (time > 0) {
            // Seconds become milliseconds and the timer ticks once a second; 90 seconds gives
            // 90000 ms. The callback is attached after start, and a null callback leaves the
            // timer's callback unset.
            timer = new InnerTimer(name, time * 1000, 1000, mText, span);
            timer.start();
            if (callback != null) {
                timer.setCallback(callback);
            }
        } else {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Clearing the callback as well as cancelling keeps a stopped timer from reporting a finish.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.setCallback(null);
        }
    }


    /**
     * Formats the remaining time on each tick into one of the four templates and writes it into
     * the shared span. When it ends, it forwards completion to mCallback if one is set.
     */
    public static class InnerTimer extends CountDownTimer {

        public SpannableStringBuilder span;
        public TextView mText;
        public String str;
        /**
         * Width of the hour field written on the last clock-style tick. While the width stays the
         * same, the tick can swap digits in place instead of rebuilding the text and its spans.
         */
        public int length = 0;
        public CountCallback mCallback;

        /**
         *
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public InnerTimer(String name, long millisInFuture, long countDownInterval, TextView mText,
                          SpannableStringBuilder span) {
            super(millisInFuture, countDownInterval);
            this.span = span;
            this.mText = mText;
            this.str = name;
        }

        @Override
        public void onFinish() {
            if (mCallback != null) {
                mCallback.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String formatDuration = TimeFormatUtils.formatDuration(millisUntilFinished);
            // A result with no colon is treated as a day count and uses the day templates.
            // Otherwise fields 0, 1 and 2 fill the hour, minute and second slots.
            String[] vals = formatDuration.split(":");
            if (vals.length == 1) {
                String text;
                // The exact name "沪深港通" selects the templates with the longer wording; any other
                // name, null included, uses the shorter ones.
                if (TextUtils.equals(str, "沪深港通")) {
                    text = String.format(COUNT_HS_DAY, str, vals[0]);
                } else {
                    text = String.format(COUNT_DAY, str, vals[0]);
                }
                span.replace(0, span.length(), text);
                // The number starts right after the first space in the text, and only that number
                // gets the accent color.
                int start = text.indexOf(" ") + 1;
                int end = start + vals[0].length();
                span.setSpan(new ForegroundColorSpan(getThemeAttrColor(mText.getContext(), R.attr.a8a)),
                        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {
                String text;
                if (TextUtils.equals(str, "沪深港通")) {
                    text = String.format(COUNT_HS_TIME, str, vals[0], vals[1], vals[2]);
                } else {
                    text = String.format(COUNT_TIME, str, vals[0], vals[1], vals[2]);
                }
                // The span offsets assume two characters each for minutes and seconds, with a
                // two-character unit label after the hour and a one-character label after the
                // minutes. For a two-digit hour starting at s, the minutes take s+4 to s+6 and the
                // seconds s+7 to s+9.
                int len = vals[0].length();
                if (length != len) {
                    // Runs when the hour width changes, and on the first clock tick since length
                    // starts at 0. The text is rebuilt in full and its three numbers are colored
                    // again.
                    span.replace(0, span.length(), text);
                    int start = text.indexOf(' ') + 1;
                    int end = start + len;
                    span.setSpan(new ForegroundColorSpan(getThemeAttrColor(mText.getContext(), R.attr.a8a)),
                            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    span.setSpan(new ForegroundColorSpan(getThemeAttrColor(mText.getContext(), R.attr.a8a)),
                            end + 2, end + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(getThemeAttrColor(mText.getContext(), R.attr.a8a)),
                            end + 5, end + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    length = len;
                } else {
                    // Same hour width: only swap the digits in place, keeping the color spans
                    int start = text.indexOf(' ') + 1;
                    int end = start + len;
                    // Replacing a range with text of equal length keeps the color spans over each
                    // range, so no new spans pile up.
                    span.replace(start, end, vals[0]);
                    span.replace(end + 2, end + 4, vals[1]);
                    span.replace(end + 5, end + 7, vals[2]);
                }
            }
            mText.setText(span);
        }

        public void setCallback(CountCallback callback) {
            mCallback = callback;
        }
    }

    public interface CountCallback {

        void onFinish();
    }
}
