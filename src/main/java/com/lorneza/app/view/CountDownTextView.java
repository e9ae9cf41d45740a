package com.lorneza.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A text that counts down to zero once a second. By default it shows the time left as days,
 * hours, minutes and seconds (through an OnFormatListener when one is set); with
 * setFormatSeconds(false) it shows the whole seconds left, after the tips and with the special
 * text (a format of the seconds when it has a %). At zero the OnCountDownListener is told.
 */
public class CountDownTextView extends AppCompatTextView {
    private CountDownTimer timer;
    private OnCountDownListener onCountDownListener;
    private OnFormatListener onFormatListener;
    private boolean formatSeconds = true;
    private boolean formatZh = true;
    private String tips = "";
    private String specialTextStyle;

    public interface OnCountDownListener {
        void onFinish();
    }

    public interface OnFormatListener {
        String onFormat(long days, long hours, long minutes, long seconds);
    }

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.onCountDownListener = listener;
    }

    public void setOnFormatListener(OnFormatListener listener) {
        this.onFormatListener = listener;
    }

    public void setFormatSeconds(boolean formatSeconds) {
        this.formatSeconds = formatSeconds;
    }

    /** Chinese units (天时分秒) rather than d hh:mm:ss. */
    public void setFormatZh(boolean formatZh) {
        this.formatZh = formatZh;
    }

    public void setTips(String tips) {
        this.tips = tips == null ? "" : tips;
    }

    public void setSpecialTextStyle(String specialTextStyle) {
        this.specialTextStyle = specialTextStyle;
    }

    /** Starts (or restarts) the count from millisInFuture. */
    public void starTimeByMillisInFuture(long millisInFuture) {
        stopTime();
        setText(formatTime(millisInFuture));
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(formatTime(0));
                if (onCountDownListener != null) {
                    onCountDownListener.onFinish();
                }
            }
        };
        timer.start();
    }

    /** Stops the count without telling the listener. */
    public void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTime();
        super.onDetachedFromWindow();
    }

    /** The text shown with millis left; partial seconds count as a whole second. */
    public String formatTime(long millis) {
        long total = (millis + 999) / 1000;
        if (!formatSeconds) {
            if (specialTextStyle != null && specialTextStyle.contains("%")) {
                return tips + String.format(Locale.getDefault(), specialTextStyle, total);
            }
            return tips + total + (formatZh ? "秒" : "s") + (specialTextStyle == null ? "" : specialTextStyle);
        }
        long days = total / 86400;
        long hours = total % 86400 / 3600;
        long minutes = total % 3600 / 60;
        long seconds = total % 60;
        if (onFormatListener != null) {
            return tips + onFormatListener.onFormat(days, hours, minutes, seconds);
        }
        if (formatZh) {
            StringBuilder sb = new StringBuilder(tips);
            if (days > 0) sb.append(days).append('天');
            if (days > 0 || hours > 0) sb.append(hours).append('时');
            if (days > 0 || hours > 0 || minutes > 0) sb.append(minutes).append('分');
            return sb.append(seconds).append('秒').toString();
        }
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return tips + (days > 0 ? days + "d " + time : time);
    }
}
