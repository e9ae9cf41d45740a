/*
 * Runs trade authentication by fingerprint, with a trade-password fallback, and reports the
 * outcome through one AuthCallback. showFingerprintAuth opens a fingerprint fragment. On success,
 * when isLogin is true it logs in with the stored fingerprint token; otherwise it enrolls by
 * requesting a new token. Either request stores the returned token and reports onAuthenticated or
 * onError. showAgreementDialog asks for the fingerprint agreement before enrollment, and the
 * fragment's confirm action switches to the trade-password fragment. One RxApiRequest serves every
 * path, and its subscriptions are dropped after each outcome; results are lost unless setCallback
 * was called first.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.more.FingerprintAuthFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.model.trade.FingerAuthResult;
import com.lorneza.app.model.trade.TradeAuth;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.span.TextLinkSpan;

import app.core.AccountManager;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

public final class TradeFingerprintAuth {

    /**
     * May be null; every use checks it first, so a missing callback silently drops results.
     */
    private AuthCallback mCallback;
    private AccountManager authStore;
    private RxApiRequest request;
    private FragmentManager fragmentManager;

    /**
     * The FragmentManager passed here shows both the fingerprint and the trade-password fragments.
     */
    public TradeFingerprintAuth(Context context, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        authStore = AccountManager.get(context);
        request = new RxApiRequest();
    }

    public void setCallback(AuthCallback callback) {
        mCallback = callback;
    }


    //显示指纹协议提示框
    public void showAgreementDialog(final Context context) {
        String agreement = context.getString(R.string.akd);
        SpannableString spannableString = new SpannableString(agreement);
        // The span runs from the first 《 through the first 》 inclusive: with 《 at index 5 and 》 at
        // 12 it covers [5, 13). The resource must contain both, in that order, for the range to be
        // valid.
        int start = agreement.indexOf('《');
        int end = agreement.indexOf('》') + 1;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3F76CB"));
        spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link span covers the same range as the colour span, so the highlighted title is also
        // the clickable agreement link.
        TextLinkSpan linkSpan = new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Agreement/fingerprint.html"), 0);
        spannableString.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context)
                .setTitle(R.string.akb)
                .setMessage(spannableString);

        // The left button closes the dialog and reports onAuthenticated without any fingerprint
        // request.
        dialog.setLeftButtonInfo(context.getString(R.string.sk), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mCallback != null) {
                    mCallback.onAuthenticated();
                }
            }
        }).setRightButtonInfo(context.getString(R.string.qi), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // The right button starts enrollment (isLogin false); the agreement dialog is not
                // dismissed here.
                showFingerprintAuth(false);
            }
        });

        ((TextView) dialog.findViewById(R.id.m2)).setMovementMethod(LinkMovementClickMethod.getInstance());
        // Tapping outside cannot close the dialog, so one of the two buttons must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Fallback path, reached from the fingerprint fragment's confirm action; both outcomes drop
     * pending requests.
     */
    private void showTradePassword() {
        TradePasswordFragment fragment = TradePasswordFragment.newInstance();
        fragment.setAuthListener(new TradePasswordFragment.AuthListener() {
            @Override
            public void onCancel() {
                request.unAllSubscription();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }

            @Override
            public void onTradeAuthenticated(String token) {
                if (mCallback != null) {
                    mCallback.onAuthenticated();
                }
                // Subscriptions are dropped after the callback, so any pending fingerprint request
                // is abandoned once the password succeeds.
                request.unAllSubscription();
            }
        });
        fragment.show(fragmentManager, "TradePasswordFragment");
    }

    /**
     * Returns true only on API 23 or later with a secure lock screen, detected hardware and at
     * least one enrolled fingerprint; every other case returns false.
     */
    public boolean isFingerprintAvailable(Context context) {
        boolean isSupported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(context);
                //检查指纹识别器是否可以使用
                boolean hasFingerprintHardware = managerCompat.isHardwareDetected();
                boolean hasFingerPrint = managerCompat.hasEnrolledFingerprints();
                if (hasFingerprintHardware && hasFingerPrint) {
                    isSupported = true;
                } else {
                    isSupported = false;
                }
            }
        }
        return isSupported;
    }


    /**
     * 显示指纹验认弹窗
     */
    public void showFingerprintAuth(final boolean isLogin) {
        // isLogin selects the request made after a successful scan: fingerprint login when true,
        // enrollment when false.
        final FingerprintAuthFragment fingerprintFragment = FingerprintAuthFragment.newInstance(isLogin);
        fingerprintFragment.setCallback(

                new FingerprintAuthFragment.AuthCallback() {
                    @Override
                    public void onAuthSuccess() {
                        //验证通过后调用获取指纹登录token 或 指纹设置api
                        if (isLogin) {
                            // The request is asynchronous; its result reaches the callback after
                            // the fragment has usually been dismissed.
                            loginWithFingerprint();
                        } else {
                            setupFingerprint();
                        }
                        // Dismissing after the fragment's state is saved would throw from the
                        // fragment transaction, so the dismiss is skipped then.
                        if (fingerprintFragment != null && fingerprintFragment.isEnable() && !fingerprintFragment.isStateSaved()) {
                            fingerprintFragment.dismiss();
                        }
                    }


                    @Override
                    public void onConfirm() {
                        if (fingerprintFragment != null && fingerprintFragment.isEnable() && !fingerprintFragment.isStateSaved()) {
                            // The password fragment is shown before the fingerprint fragment is
                            // dismissed; if the guard fails, neither happens.
                            showTradePassword();
                             fingerprintFragment.dismiss();
                        }

                    }

                    @Override
                    public void onAuthCancel() {
                        // Cancelling drops any request still in flight before reporting onCancel.
                        request.unAllSubscription();
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                }
        );
        fingerprintFragment.show(fragmentManager, "FingerprintAuthFragment");
    }

    private void loginWithFingerprint() {
        // Sends the account token together with the stored fingerprint token to the trade base URL
        // chosen by broker type.
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(authStore.getBrokerType()), ApiService.class).fingerprintLogin(authStore.getToken(),
                authStore.getFingerprintToken()), true, new OnDataLoader<TradeAuth>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(TradeAuth data) {
                Log.d("onFingerprintLogin", "onFingerprintLogin Success");
                // The returned trade token is saved before the callback, so it is stored when
                // onAuthenticated runs.
                authStore.saveTradeToken(data.getTradeToken());
                if (mCallback != null) {
                    mCallback.onAuthenticated();
                }
                request.unAllSubscription();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                Log.d("onFingerprintLogin", "onFingerprintLogin Error: " + message);

                if (mCallback != null) {
                    mCallback.onError(message);
                }
                request.unAllSubscription();
                // Only error code 1114 clears the stored fingerprint token; other failures keep it
                // for later attempts.
                if (TextUtils.equals("1114", errorCode)) {
                    //清除指纹token
                    authStore.clearFingerprintToken();
                }
            }
        });
    }

    private void setupFingerprint() {
        // Enrollment sends only the account token; the server returns the fingerprint token to
        // store.
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(authStore.getBrokerType()), ApiService.class).fingerprintAuth(authStore.getToken()),
                true, new OnDataLoader<FingerAuthResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FingerAuthResult data) {
                        Log.d("onFingerprintSetting", "onFingerprintSetting Success");
                        // The stored token is the one loginWithFingerprint sends on later
                        // fingerprint logins.
                        authStore.saveFingerprintToken(data.getFinger_token());
                        if (mCallback != null) {
                            mCallback.onAuthenticated();
                        }
                        request.unAllSubscription();

                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        Log.d("onFingerprintSetting", "onFingerprintSetting Error: " + message);
                        if (mCallback != null) {
                            mCallback.onError(message);
                        }
                        request.unAllSubscription();
                    }
                });
    }

    /**
     * onAuthenticated signals success; onError carries the server message; onCancel fires when the
     * fingerprint or password fragment is cancelled.
     */
    public interface AuthCallback {
        void onAuthenticated();

        void onError(CharSequence errString);


        /**
         * 取消
         */
        void onCancel();
    }
}
