/*
 * Shared logic for logging in with an SMS code. Subclasses decide how the code is requested and
 * submitted through requestSmsCode and submitLogin. sendSmsCode checks the phone number and
 * captcha, disables the countdown button and calls requestSmsCode. The loader from
 * createSmsCallback then either starts a 60-second countdown or re-enables the button, reloading
 * the captcha after error 1005. onSubmit checks the code and the base input before calling
 * submitLogin.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.view.CountDownTextView;

/**
 * 验证码登录
 */
public abstract class LoginBySMSFragment extends LoginAndRegisterBaseFragment {

    public EditText codeInput;
    public CountDownTextView countDownView;

    /**
     * Returns 0 or a string resource id. An empty SMS code is reported before any base class
     * error.
     */
    @Override
    public int validateInput() {
        int error = 0;
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            error = R.string.c1e;
        }
        if (error == 0) {
            error = super.validateInput();
        }
        return error;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wp;
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        codeInput = view.findViewById(R.id.o8);
        countDownView = view.findViewById(R.id.c03);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Here the IME Next action, not Done, submits. Unlike the password screen, it does not
        // check isEnable() first.
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_NEXT) {
                    return false;
                } else {
                    onSubmit();
                    return true;
                }
            }
        });

        // When the countdown ends, the button becomes clickable again and shows its resend label.
        countDownView.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                countDownView.setEnabled(true);
                countDownView.setText(R.string.c06);
            }
        });
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });

        // The captcha and code fields share the phone watcher, so a change in any of them updates
        // the next button.
        captchaInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(phoneWatcher);

        linkText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    /**
     * Declared final so every subclass shares the same validation and analytics, and only
     * submitLogin differs.
     */
    @Override
    public final void onSubmit() {
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.titleComponentEventProperties("登录注册",
                        getPageName(), nextButton.getText().toString()));

        int error = validateInput();
        if (error == 0) {
            submitLogin(getRegionCode(), phoneInput.getText().toString().trim(),
                    codeInput.getText().toString().trim());
        } else if (error == R.string.qm) {
            showAgreementDialog("");
        } else {
            showToast(error);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        codeInput.removeTextChangedListener(phoneWatcher);
    }

    public abstract void submitLogin(String regionCode, String mobilePhone,
                                     String smsCode);

    /**
     * The captcha check runs last, so if both checks fail the captcha error replaces the phone
     * error. The analytics event is recorded whether or not the request is sent.
     */
    public final void sendSmsCode() {
        int error = 0;
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            error = R.string.c1a;
        }
        if (isCaptchaMissing()) {
            error = R.string.c19;
        }
        if (error == 0) {
            String captchaCode = captchaInput.getText().toString().trim();
            requestSmsCode(getRegionCode(), phoneNumber, captchaCode);

            // The button is disabled at once to block a second tap during the request. The SMS
            // callback later starts the countdown or enables the button again.
            countDownView.setEnabled(false);
        } else {
            showToast(error);
        }

        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.titleComponentEventProperties("登录注册", getPageName(), "获取验证码"));
    }

    public abstract void requestSmsCode(String regionCode, String mobilePhone, String captchaCode);

    /**
     * Returns a loader that a requestSmsCode implementation can pass its request to. Success and
     * failure both act only while isEnable() holds.
     */
    public final OnDataLoader<String> createSmsCallback() {
        return new OnDataLoader<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String data) {
                if (isEnable()) {
                    dismissLoading();
                    showToast(R.string.c1g);

                    applyCountdownState(true);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (isEnable()) {
                    dismissLoading();
                    showToast(errMsg);
                    applyCountdownState(false);
                    // 1005, 验证码错误
                    if (TextUtils.equals(errCode, "1005")) {
                        refreshCaptcha();
                    }
                }
            }
        };
    }

    /**
     * Both states clear the code field. With true, the button stays disabled and counts down for
     * 60000 ms, which is 60 seconds. With false, it is enabled again and no timer starts.
     */
    public final void applyCountdownState(boolean isStarted) {
        countDownView.setEnabled(!isStarted);
        countDownView.setFormatSeconds(!isStarted);

        codeInput.setText("");
        if (isStarted) {
            countDownView.setSpecialTextStyle
                    (getResources().getString(R.string.c03));
            countDownView.starTimeByMillisInFuture(60000L);
        }
    }

    /**
     * Enables next only when the text passed in and the SMS code are both non-empty.
     */
    @Override
    public final void onPhoneTextChanged(CharSequence s) {
        nextButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(codeInput.getText()));
    }
}
