package com.lorneza.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that counts down to a moment: while it runs it is disabled and shows
 * {@code tips + remaining time + special text}, then it calls the listener's onFinish (the caller
 * enables it again). The remaining time shows as whole seconds, or split into days, hours,
 * minutes and seconds (Chinese units or hh:mm:ss), or as the format listener writes it.
 */
public class CountDownTextView extends AppCompatTextView {
    private CountDownTimer mTimer;
    private OnCountDownListener mOnCountDownListener;
    private OnFormatListener mOnFormatListener;
    private String mTips = "";
    private String mSpecialText = "";
    private boolean mFormatSeconds = true;
    private boolean mFormatZh = true;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.mOnCountDownListener = listener;
    }

    public void setOnFormatListener(OnFormatListener listener) {
        this.mOnFormatListener = listener;
    }

    public void setTips(String tips) {
        this.mTips = tips == null ? "" : tips;
    }

    /** Text written after the remaining time. */
    public void setSpecialTextStyle(String specialText) {
        this.mSpecialText = specialText == null ? "" : specialText;
    }

    /** false: the remaining time shows as whole seconds only. */
    public void setFormatSeconds(boolean formatSeconds) {
        this.mFormatSeconds = formatSeconds;
    }

    public void setFormatZh(boolean formatZh) {
        this.mFormatZh = formatZh;
    }

    /** Starts (or restarts) counting down the given milliseconds. */
    public void starTimeByMillisInFuture(long millisInFuture) {
        stopTime();
        setEnabled(false);
        setText(formatText(millisInFuture));
        mTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(formatText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                if (mOnCountDownListener != null) {
                    mOnCountDownListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void stopTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** Remaining seconds round up, so 2.3 s left shows as 3. */
    String formatText(long millis) {
        long totalSeconds = (Math.max(0, millis) + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time;
        if (mOnFormatListener != null) {
            time = mOnFormatListener.onFormat(days, hours, minutes, seconds);
        } else if (!mFormatSeconds) {
            time = totalSeconds + "s";
        } else if (mFormatZh) {
            StringBuilder sb = new StringBuilder();
            if (days > 0) sb.append(days).append("天");
            if (days > 0 || hours > 0) sb.append(hours).append("小时");
            if (totalSeconds >= 60) sb.append(minutes).append("分");
            time = sb.append(seconds).append("秒").toString();
        } else {
            time = (days > 0 ? days + " " : "") + String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return mTips + time + mSpecialText;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTime();
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {
        void onFinish();
    }

    public interface OnFormatListener {
        String onFormat(long days, long hours, long minutes, long seconds);
    }
}
