/*
 * Runs one fingerprint authentication session and shows its progress on an icon view and a hint
 * view. startListening checks the hardware and enrolment, then passes this object to
 * FingerprintManagerCompat.authenticate as the callback. The overridden callbacks update the views
 * through showStatus and, after a delay, report success or error to the FingerprintCallback.
 * cancelListening, startListening and onAuthenticationError share cancellationSignal and
 * cancelled, so an error caused by a deliberate cancel is neither shown nor reported.
 */
package com.lorneza.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dlb.app.R;

import mobi.brisatia.mobile.logging.Log;

/**
 * 指纹识别帮助类
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManagerCompat.AuthenticationCallback {

    public final FingerprintManagerCompat fingerprintManager;
    public final ImageView iconView;
    public final TextView hintView;
    public final FingerprintCallback callback;
    /**
     * Non-null only while a session started by startListening is running.
     */
    public CancellationSignal cancellationSignal;
    /**
     * Set before cancel() so that the resulting error callback is ignored, and reset to false for
     * each new session.
     */
    public boolean cancelled;

    public FingerprintHelper(ImageView iconView, TextView hintView,
                             FingerprintCallback callback,
                             FingerprintManagerCompat fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.hintView = hintView;
        this.callback = callback;
    }

    /**
     * 停止监听
     */
    public void cancelListening() {
        // When no session is active this does nothing, so a second call has no effect.
        if (null != cancellationSignal) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 判断设备硬件是否可用且已录入指纹
     **/
    public final boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 开始监听
     */
    public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
        try {
            // Returns without touching the views when there is no hardware or no enrolled
            // fingerprint.
            if (!isFingerprintAvailable()) {
                return;
            }
            if (null == cryptoObject) {
                showStatus(iconView.getResources().getString(R.string.aka));
                return;
            }
            // A new signal is made for each session because a cancelled signal stays cancelled.
            cancellationSignal = new CancellationSignal();
            cancelled = false;
            fingerprintManager.authenticate(cryptoObject, 0 /* flags */, cancellationSignal, this,
                    null);

            iconView.setImageResource(R.drawable.p0);
        } catch (Exception e) {
            // Any exception, including one from the view calls, is only logged, and the caller is
            // not told.
            Log.e("FingerprintHelper", "startListening", e);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Errors produced by cancelListening are skipped.
        if (!cancelled) {
            showStatus(errString);
            // The 1200 ms delay keeps the error text visible before onError runs.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            }, 1200);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages come in while the session goes on, so only the views change.
        showStatus(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Drops a pending reset so it cannot overwrite the success text.
        hintView.removeCallbacks(resetHintRunnable);

        hintView.setTextColor(resolveThemeColor(hintView.getContext(), R.attr.ms));
        hintView.setText(R.string.ake);

        iconView.setImageResource(R.drawable.pj);
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();

            }
        }, 900);
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match leaves the session running.
        showStatus(iconView.getResources().getString(R.string.akf));
    }

    /**
     * Each call restarts the 1200 ms reset timer. For example, with messages 500 ms apart, the
     * hint is restored 1200 ms after the second one.
     */
    public final void showStatus(CharSequence errString) {
        iconView.setImageResource(R.drawable.pi);
        hintView.setText(errString);

        hintView.setTextColor(resolveThemeColor(hintView.getContext(), R.attr.mj));

        hintView.removeCallbacks(resetHintRunnable);
        hintView.postDelayed(resetHintRunnable, 1200);
    }

    public Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            // Puts back the idle state: colour ms, and the same p0 icon that startListening sets.
            hintView.setTextColor(resolveThemeColor(hintView.getContext(), R.attr.ms));

            String hint = hintView.getResources().getString(R.string.am9,
                    hintView.getResources().getString(R.string.qz));
            hintView.setText(hint);

            iconView.setImageResource(R.drawable.p0);
        }
    };

    /**
     * Returns 0 when the attribute does not resolve to a colour, and recycles the array even if
     * getColor throws.
     */
    public final int resolveThemeColor(Context context, @AttrRes int colorAttrRes) {
        TypedArray array = context.obtainStyledAttributes(null, new int[]{colorAttrRes});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public interface FingerprintCallback {
        /**
         * Both methods run on the UI thread through View.postDelayed.
         */
        void onSuccess();

        void onError();
    }
}
