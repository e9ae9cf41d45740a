/*
 * Handles sign-in with a phone number and password, plus a WeChat-style third-party sign-in and
 * links to register, reset a password or open a help page. onSubmit runs validateInput, encodes
 * the password and calls loginWithPassword. The server's answer then either hands the user to
 * LoginActionManager or shows a toast, a refreshed captcha or showErrorDialog. The exitDirect flag
 * is read from the arguments in onCreate and later decides where the logo button leads. The
 * password field shares phoneWatcher with the phone field, so typing in either one re-checks
 * whether the next button is enabled.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.LoginActionManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.model.user.UserWrapper;
import com.lorneza.app.view.CommonDialog;

import java.nio.charset.Charset;

import mobi.brisatia.mobile.logging.Log;

/**
 * 密码登录
 */
public class LoginByPassFragment extends LoginAndRegisterBaseFragment {

    public EditText passwordInput;
    /**
     * true 直接返回到特定界面，而不是QuoteFragment
     */
    public boolean exitDirect;

    /**
     * Returns 0 when the input is valid, or else a string resource id. The password is checked
     * first, so an empty password is reported before any error from the base class checks.
     */
    @Override
    public int validateInput() {
        int error = 0;
        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            error = R.string.c1b;
        }
        if (error == 0) {
            error = super.validateInput();
        }
        return error;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wo;
    }


    /**
     * Requests a new image code and hands the reply to the loader from createVerifyCodeLoader.
     * Both failure paths in this class call this after error code 1005.
     */
    @Override
    public void refreshCaptcha() {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).resetImageCode(0),
                createVerifyCodeLoader());
    }

    /**
     * This control starts the third-party login. It does so only after the agreement is accepted;
     * otherwise the agreement dialog opens with the "doThirdLogin" tag, and the analytics event is
     * recorded only on the login path.
     */
    @Override
    public void onCloseClick() {
        if (!isAgreementChecked()) {
            showAgreementDialog("doThirdLogin");
        } else {
            thirdPartyLogin();

            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "微信登录"));
        }
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        passwordInput = (EditText) view.findViewById(R.id.oi);
    }

    @Override
    public String getPageName() {
        return "密码登录";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bottomLayout.setVisibility(View.VISIBLE);


        // Only the IME Done action submits, and only while isEnable() holds. Returning false in
        // the other cases leaves the key to the default editor handling.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                } else if (isEnable()) {
                    onSubmit();
                    return true;
                }
                return false;
            }
        });

        // Opens registration with request code 300. Its result comes back through
        // onFragmentResult.
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragmentForResult(LoginBySMSRegisterFragment.class,
                        LoginBySMSRegisterFragment.class.getName(), null, 300);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "新用户注册"));
            }
        });
        // Passes the full phone number under "MOBILE_NUMBER" so the forgot-password screen can
        // start with it filled in.
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobilePhone = getFullPhone();
                Bundle bundle = new Bundle();
                bundle.putString("MOBILE_NUMBER", mobilePhone);
                setContentFragment(LoginForgetPassFragment.class, bundle);

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("登录注册", getPageName(), "忘记密码"));
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildMobileUrl("fdzq/Login/problem.html"));
                setContentFragment(WebFragment.class, bundle);

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("登录注册", getPageName(), "登录遇到问题"));
            }
        });


        logoImage.setVisibility(View.VISIBLE);
        // The logo acts as a close button with three paths: inside DynamicActivity the whole
        // activity finishes; with exitDirect set, only this fragment is popped; otherwise the
        // quote screen replaces it, and MainActivity is asked to dispatch its wake-up parameter.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "---->" + getActivity());
                if (getActivity() instanceof DynamicActivity) {
                    getActivity().finish();
                } else {
                    if (exitDirect) {
                        popBackStack();
                    } else {
                        setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), null, 1);
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).dispatchWakeUpUOParam();
                        }
                    }
                }
            }
        });

        titleText.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);

        //隐藏验证码
        captchaLayout.setVisibility(View.GONE);

        headerText.setText(R.string.a9s);
        // The password field uses the same watcher as the phone field, so editing either one
        // re-evaluates onPhoneTextChanged.
        passwordInput.addTextChangedListener(phoneWatcher);

        // Pre-fills the phone field with the account stored in AccountManager.
        fillPhoneNumber(AccountManager.get(requireActivity()).getAccount());
    }

    /**
     * Enables the next button only when the text passed in and the password are both non-empty;
     * clearing either one disables it again.
     */
    @Override
    public void onPhoneTextChanged(CharSequence s) {
        nextButton.setEnabled(!TextUtils.isEmpty(s)
                && !TextUtils.isEmpty(passwordInput.getText()));
    }

    @Override
    public void onSubmit() {
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.titleComponentEventProperties("登录注册", getPageName(), "登录"));

        // A return value of 0 means the input passed. R.string.qm is the one error that opens the
        // agreement dialog instead of a toast.
        int error = validateInput();
        if (error == 0) {
            // The trimmed password is joined to a fixed prefix, turned into bytes with the
            // platform default charset and Base64-encoded. Base64.DEFAULT can add a trailing line
            // break, which is sent as part of the value.
            String base64Pass = Base64.encodeToString(
                    ("PASSWORD_PREFIX_PLACEHOLDER" + passwordInput.getText().toString().trim()).
                            getBytes(Charset.defaultCharset()), Base64.DEFAULT);
            loginWithPassword(getRegionCode(),
                    phoneInput.getText().toString().trim(),
                    base64Pass, captchaInput.getText().toString().trim());
        } else if (error == R.string.qm) {
            showAgreementDialog("");
        } else {
            showToast(error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, exitDirect keeps its default of false.
        if (getArguments() != null) {
            exitDirect = getArguments().getBoolean("exitDirect", false);
        }
        Log.i(TAG, "-->exit: " + exitDirect);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // exitDirect is kept when the view is destroyed, because onCreate does not run again on a
        // back-stack return and a recreated view must keep the same back path.
        passwordInput.removeTextChangedListener(phoneWatcher);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any OK result is passed up, whatever the request code, and this fragment is then popped.
        // The caller therefore sees a completed registration as a completed login.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            popBackStack();
        }
    }

    @Override
    public void onThirdLoginSuccess(String accessToken, String openId) {
        // The access token and openId are exchanged for a user. The loader's onStart is empty, so
        // no loading indicator is shown by it, but dismissLoading still runs on both outcomes.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).
                doWechatAuthLogin(accessToken, openId), true, new OnDataLoader<UserWrapper>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserWrapper data) {
                dismissLoading();
                if (isEnable()) {
                    if (data != null) {
                        // An is_new value of "1" sends the user to the SMS quick screen together
                        // with the token, openId and "byPass" as the origin. Any other value
                        // counts as an existing account and completes the login.
                        if (TextUtils.equals(data.getIs_new(), "1")) {
                            Bundle args = new Bundle();
                            args.putString("login_to", "byPass");
                            args.putString("accessToken", accessToken);
                            args.putString("openid", openId);
                            setContentFragment(LoginBySMSQuickFragment.class, args);
                        } else {
                            setResult(Activity.RESULT_OK);
                            // Inside DynamicActivity the user is passed on as a chosen account;
                            // elsewhere it goes through the normal login handling.
                            // loginWithPassword uses the same split.
                            if (getActivity() instanceof DynamicActivity) {
                                LoginActionManager.getInstance().onAccountSelected(data, getFullPhone());
                            } else {
                                LoginActionManager.getInstance().handleUserLogin(data, getFullPhone());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * The dialog shows itself when CommonDialog creates it here. Confirm closes the dialog and
     * leaves the screen. For code 3001 the retry button gets a different label, and retry simply
     * closes the dialog and moves the cursor to the start of the password.
     */
    public final void showErrorDialog(final String errCode, String errMsg) {
        final CommonDialog commonDialog = CommonDialog.createDialog(requireContext(), R.layout.c3);
        TextView errTxt = commonDialog.findViewById(R.id.m2);
        errTxt.setText(errMsg);
        commonDialog.findViewById(R.id.fn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                if (isEnable()) {
                    popBackStack();
                }
            }
        });
        if (TextUtils.equals(errCode, "3001")) {
            TextView retry = commonDialog.findViewById(R.id.ge);
            retry.setText(R.string.sk);
        }
        // The retry listener is attached for every error code. Code 3001 changes only the button's
        // label.
        commonDialog.findViewById(R.id.ge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                passwordInput.setSelection(0);
            }
        });
    }

    /**
     * Shows loading when the request starts and dismisses it on success even if the view is gone.
     * On failure it is dismissed only while isEnable() holds.
     */
    public final void loginWithPassword(String countryCode, String phone, String password, String captcha) {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).
                        login(countryCode, phone, password, captcha)
                , true, new OnDataLoader<UserWrapper>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(final UserWrapper data) {
                        dismissLoading();
                        if (isEnable()) {
                            setResult(Activity.RESULT_OK);
                            if (getActivity() instanceof DynamicActivity) {
                                LoginActionManager.getInstance().onAccountSelected(data, getFullPhone());
                            } else {
                                LoginActionManager.getInstance().handleUserLogin(data, getFullPhone());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (isEnable()) {
                            dismissLoading();
                            // 1005, 验证码错误
                            if (TextUtils.equals(errCode, "1005")) {
                                showToast(errMsg);
                                refreshCaptcha();
                            } else if (TextUtils.equals(errCode, "1000") ||
                                    TextUtils.equals("3001", errCode)) {
                                showErrorDialog(errCode, errMsg);
                            } else {
                                showToast(errMsg);
                            }
                        }
                    }
                });
    }
}
