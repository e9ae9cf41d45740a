/*
 * Runs a three-step flow for resetting and then changing the trade password, switching between
 * three layouts with showStep. Step one sends the entered account to the trade API's reset call.
 * Step two shows the user's email and a hint, with links to edit the email, open trading, or
 * resend. Step three submits the old and new passwords, then clears the trade token and session.
 * One shared RxApiRequest carries both calls, and one TextWatcher gates the send and submit
 * buttons. onActivityCreated must find the views before initData wires them, and onDestroyView
 * tears down requests, watchers and the alert.
 */
package com.lorneza.app.fragment.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.ModifyEmailFragment;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CountDownTextView;
import com.lorneza.app.view.Validator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 重置交易密码
 */
@NBSInstrumented
public class TradeResetPasswordFragment extends BaseContentFragment {

    /**
     * Both resetPassword and changePassword subscribe through this helper. onDestroyView cancels
     * all of its subscriptions, so no result callback runs against views that have been torn down.
     */
    public RxApiRequest apiRequest;

    /**
     * Step-one views: the account field and the button that requests the reset.
     */
    public ViewGroup stepOneLayout;
    public EditText accountInput;
    public Button sendCodeButton;
    /**
     * Step-two views. They are wired once in initData, and showStep(2) makes them visible after a
     * successful reset request.
     */
    public ViewGroup stepTwoLayout;
    public TextView hintText;
    public TextView emailText;
    public TextView modifyEmailText;
    public TextView goTradeText;
    public TextView notReceivedText;
    public Button nextStepButton;
    /**
     * Step-three views: the resend countdown, the three password fields, the inline error shown
     * for one server code, and the submit button.
     */
    public ViewGroup stepThreeLayout;
    public CountDownTextView countDownText;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public TextView errorText;
    public Button submitButton;

    /**
     * Read from the "fromWhere" argument and stays null without arguments. Only its emptiness
     * matters: when it is non-empty, a successful change sets RESULT_OK before popping.
     */
    public String source;
    /**
     * Created lazily by showAlert and reused across alerts. It is set back to null when its button
     * dismisses it or the view is destroyed.
     */
    public CommonBigAlertDialog alertDialog;
    /**
     * A single watcher instance shared by all four inputs, so onDestroyView can remove the same
     * object from each of them.
     */
    public TextWatcher textWatcher;
    public AccountManager userManager;

    /**
     * Posts the account and session token to the trade base URL for the current broker type. An
     * empty account shows a toast and sends nothing. Only the step-one button passes showNextStep
     * true, which moves to step two on success. The resend paths pass false, so the visible step
     * stays the same.
     */
    public void resetPassword(String account, final boolean showNextStep) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.a67);
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userManager.getBrokerType()), ApiService.class).resetTradePwd(userManager.getToken(), account), true, new OnDataLoader<String>() {

            // Assigned in onStart and dismissed by whichever result callback runs.
            public CommonLoadingDialog loadingDialog;

            @Override
            public void onSuccess(String data) {
                // Every callback checks isEnable before it touches the dialog or the layouts.
                if (isEnable()) {
                    loadingDialog.dismiss();
                    if (showNextStep) {
                        showStep(2);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(errorMessage);
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }
        });
    }

    /**
     * Both arguments arrive already Base64-encoded from the submit handler. The call carries the
     * session token and the trade token.
     */
    public void changePassword(String oldPassword, String newPassword) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userManager.getBrokerType()), ApiService.class).changeTradePwd(userManager.getToken(), userManager.getTradeToken(), oldPassword, newPassword), true, new OnDataLoader<String>() {

            public CommonLoadingDialog loadingDialog;

            @Override
            public void onSuccess(String data) {
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(R.string.bz_);
                    // Success clears the trade token and then the session, shows a toast, reports
                    // RESULT_OK only when source is set, and leaves the screen.
                    userManager.clearTradeToken();
                    userManager.clearSession();
                    if (!TextUtils.isEmpty(source)) {
                        setResult(Activity.RESULT_OK);
                    }
                    popBackStack();
                }
            }

            // The dismiss is posted with runOnUiThread rather than run directly. This callback
            // returns false in every case, whether or not the fragment is enabled.
            @Override
            public boolean onCancel(String code, String message) {
                if (isEnable()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
                return false;
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // Server code "1123" reveals the inline errorText instead of a toast. Nothing
                    // in this class hides it again, so it stays visible for later attempts.
                    if ("1123".equals(errorCode)) {
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        showToast(errorMessage);
                    }
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext(), R.string.wd);
                }
            }
        });
    }

    /**
     * Creates the request helper and account manager before any view exists, because both are used
     * by initData and by the request methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeResetPasswordFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getActivity());
        if (getArguments() != null) {
            source = getArguments().getString("fromWhere");
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradeResetPasswordFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeResetPasswordFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeResetPasswordFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container, since the fragment returns the view for the
        // framework to attach.
        View view = inflater.inflate(R.layout.hb, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeResetPasswordFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeResetPasswordFragment");
        return view;
    }

    /**
     * The order is required: initData dereferences every view field, so findViews must fill them
     * first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View rootView) {
        // Each cast assumes the layout holds a view of that type under the id. A mismatch fails
        // here at startup rather than later on a click.
        stepOneLayout = (ViewGroup) rootView.findViewById(R.id.aba);
        accountInput = (EditText) rootView.findViewById(R.id.o7);
        sendCodeButton = (Button) rootView.findViewById(R.id.fx);

        stepTwoLayout = (ViewGroup) rootView.findViewById(R.id.ab_);
        hintText = (TextView) rootView.findViewById(R.id.bdh);
        emailText = (TextView) rootView.findViewById(R.id.bdg);
        modifyEmailText = (TextView) rootView.findViewById(R.id.bjx);
        goTradeText = (TextView) rootView.findViewById(R.id.bu0);
        notReceivedText = (TextView) rootView.findViewById(R.id.bvh);
        nextStepButton = (Button) rootView.findViewById(R.id.fw);

        stepThreeLayout = (ViewGroup) rootView.findViewById(R.id.aaz);
        countDownText = (CountDownTextView) rootView.findViewById(R.id.c0b);
        oldPasswordInput = (EditText) rootView.findViewById(R.id.od);
        newPasswordInput = (EditText) rootView.findViewById(R.id.oa);
        confirmPasswordInput = (EditText) rootView.findViewById(R.id.oc);
        errorText = (TextView) rootView.findViewById(R.id.ot);
        submitButton = (Button) rootView.findViewById(R.id.fq);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * Starts on step one and installs every listener. It also sets the step-two hint and email
     * text once, from the account manager's current user.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.bxg);
        showStep(1);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher fires for any of the four inputs, so each button is updated only
                // while it is shown. For example, an account of "  " trims to empty and keeps send
                // disabled. The password check does not trim, so a field holding only spaces
                // counts as filled.
                if (sendCodeButton.isShown()) {
                    sendCodeButton.setEnabled(!TextUtils.isEmpty(accountInput.getText().toString().trim()));
                }
                if (submitButton.isShown()) {
                    submitButton.setEnabled(!(TextUtils.isEmpty(oldPasswordInput.getText()) || TextUtils.isEmpty(newPasswordInput.getText()) || TextUtils.isEmpty(confirmPasswordInput.getText())));
                }
            }
        };
        accountInput.addTextChangedListener(textWatcher);
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // The account is trimmed before sending, so " abc " is sent as "abc".
                    resetPassword(accountInput.getText().toString().trim(), true);
                }

                AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventSimpleProperties("重置交易密码", "验证"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Broker type 1 gets a fixed hint. Any other value formats the user's mobile number into a
        // different string.
        if (userManager.getBrokerType() == 1) {
            hintText.setText(R.string.bvw);
        } else {
            hintText.setText(getString(R.string.bvx, userManager.getUser().getMobile()));
        }
        emailText.setText(userManager.getUser().getEmail());
        modifyEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the email editor with no arguments. The step-two email text is not
                // refreshed when the user returns, because it is set only in initData.
                setContentFragment(ModifyEmailFragment.class, null);
                AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventSimpleProperties("重置交易密码", "修改邮箱"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showStep(3);
                AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventSimpleProperties("重置交易密码", "下一步修改交易密码"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        goTradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the trading fragment, tagged with its class name, with no arguments and
                // the extra value 2.
                setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventSimpleProperties("重置交易密码", "接去交易"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        notReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The early return still calls both exit hooks, keeping the instrumentation enter
                // and exit calls paired on every path.
                if (!isEnable()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventSimpleProperties("重置交易密码", "未收到新交易密码"));
                // A new dialog is built on each tap and held only in this local variable, separate
                // from the alertDialog field that onDestroyView dismisses.
                CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
                dialog.setMessage(R.string.bwa);
                dialog.setLeftButtonInfo(getString(R.string.bqg), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            // ACTION_DIAL opens the dialer with the service number filled in and
                            // does not place the call itself.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + userManager.getServicePhone()));
                            startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setRightButtonInfo(getString(R.string.bw_), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            // Resends the reset for the current account text without changing the
                            // step.
                            resetPassword(accountInput.getText().toString().trim(), false);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // When the countdown ends, the label becomes clickable again and shows the resend text.
        countDownText.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                countDownText.setEnabled(true);
                countDownText.setText(R.string.bw_);
            }
        });
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The label is disabled before the 60 * 1000 ms (60 s) countdown starts, so this
                // control can trigger at most one resend per minute. The request goes out even if
                // the account is empty, in which case resetPassword only shows its toast.
                countDownText.setEnabled(false);
                countDownText.starTimeByMillisInFuture(60 * 1000L);
                resetPassword(accountInput.getText().toString().trim(), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the new and confirm fields are compared. Submitted values are trimmed, so
                // "abc " and "abc" send the same encoded text, while the button check counted the
                // untrimmed fields.
                if (isNewPasswordSame()) {
                    // Passwords are sent as Base64 of a fixed prefix plus the entered text
                    changePassword(Base64.encodeToString(
                            ("PASSWORD_SALT_PLACEHOLDER" + oldPasswordInput.getText().toString().trim()).getBytes(Charset.defaultCharset()), Base64.DEFAULT),
                            Base64.encodeToString(
                                    ("PASSWORD_SALT_PLACEHOLDER" + newPasswordInput.getText().toString().trim()).getBytes(Charset.defaultCharset()), Base64.DEFAULT)
                    );
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventProperties("重置交易密码"));
    }

    /**
     * Records the back action, then leaves the decision to the base class.
     */
    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleEventSimpleProperties("重置交易密码", "返回"));
        return super.onBackPressed();
    }

    /**
     * Pending requests are cancelled first, so no late success or failure touches views during
     * teardown. Watchers are removed before the views go away. The shared alert is dismissed only
     * if showing, and it is cleared in either case.
     */
    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        accountInput.removeTextChangedListener(textWatcher);
        oldPasswordInput.removeTextChangedListener(textWatcher);
        newPasswordInput.removeTextChangedListener(textWatcher);
        confirmPasswordInput.removeTextChangedListener(textWatcher);
        if (alertDialog != null) {
            if (alertDialog.isShow()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Delegates the comparison to Validator. On a mismatch it shows the shared alert and returns
     * false, which keeps changePassword from running.
     */
    public final boolean isNewPasswordSame() {
        if (!Validator.validateSamePassword(newPasswordInput, confirmPasswordInput)) {
            showAlert(R.string.c1d);
            return false;
        }
        return true;
    }

    /**
     * Exactly one layout is visible at a time. Any value other than 1 or 2, including 0 or
     * negative numbers, shows step three.
     */
    public void showStep(int step) {
        if (step == 1) {
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.GONE);
        } else if (step == 2) {
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
            stepThreeLayout.setVisibility(View.GONE);
        } else {
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the existing dialog when one exists and replaces its message and button. Its button
     * dismisses the dialog and sets the field to null, so the next call builds a new one.
     */
    public final void showAlert(int resId) {
        if (alertDialog == null) {
            alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        }
        alertDialog.setMessage(resId);
        alertDialog.setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (alertDialog != null) {
                    if (alertDialog.isShow()) {
                        alertDialog.dismiss();
                    }
                    alertDialog = null;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onPause() {
        // Reports the pause to the monitoring session with the current visibility before the base
        // class pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeResetPasswordFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume hooks bracket the base class call, so the measured interval covers the resume
        // itself.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeResetPasswordFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeResetPasswordFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeResetPasswordFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeResetPasswordFragment");
    }

    @Override
    public void onStart() {
        // The start hooks likewise bracket the base class call.
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeResetPasswordFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeResetPasswordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeResetPasswordFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeResetPasswordFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility hint to the monitoring session before the base class records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeResetPasswordFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
