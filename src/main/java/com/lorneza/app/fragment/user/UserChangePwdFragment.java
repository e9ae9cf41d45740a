/*
 * Lets a signed-in user change their login password. onCreate builds the request helper and
 * account manager, onCreateView inflates the layout, and onActivityCreated then binds the three
 * password fields and the submit button, wires the listeners and logs a page view. One shared text
 * watcher enables submit only while all three fields hold text. On click, the new and confirm
 * fields are checked, the old and new passwords are salted and Base64-encoded, and changePassword
 * sends them with the user's token. onDestroyView releases the subscriptions, the dialog and the
 * watchers set up earlier.
 */
package com.lorneza.app.fragment.user;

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

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.Validator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class UserChangePwdFragment extends BaseContentFragment {
    /**
     * Bound in findViews and null until onActivityCreated runs, so no method below may use these
     * fields earlier.
     */
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public Button submitButton;

    /**
     * A single watcher instance is attached to all three fields, so onDestroyView can detach it
     * from each using the same reference.
     */
    public TextWatcher passwordTextWatcher;

    /**
     * Created in onCreate. It holds the request subscriptions that onDestroyView cancels.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    /**
     * Created lazily by showErrorDialog and reset to null whenever it is dismissed, so null means
     * no error dialog is in use.
     */
    public CommonBigAlertDialog alertDialog;

    @Override
    public void findViews(View view) {
        oldPwdEdit = view.findViewById(R.id.of);
        newPwdEdit = view.findViewById(R.id.oe);
        confirmPwdEdit = view.findViewById(R.id.og);
        submitButton = view.findViewById(R.id.g4);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("修改App登录密码"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.alg);

        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks all three fields after any edit, whichever field changed. For example,
                // old "a", new "b" and an empty confirm field leave the button disabled until
                // confirm gets a character. Whitespace-only text counts as non-empty here.
                submitButton.setEnabled(!TextUtils.isEmpty(oldPwdEdit.getText().toString())
                        && !TextUtils.isEmpty(newPwdEdit.getText().toString())
                        && !TextUtils.isEmpty(confirmPwdEdit.getText().toString()));
            }
        };

        oldPwdEdit.addTextChangedListener(passwordTextWatcher);
        newPwdEdit.addTextChangedListener(passwordTextWatcher);
        confirmPwdEdit.addTextChangedListener(passwordTextWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A rejected pair stops here: the error dialog is shown and nothing is sent or
                // tracked.
                if (validateSamePassword()) {
                    // Both passwords are prefixed with a fixed salt before Base64 encoding
                    String oldPassword = "PASSWORD_SALT_PLACEHOLDER" + oldPwdEdit.getText().toString().trim();
                    String newPassword = "PASSWORD_SALT_PLACEHOLDER" + newPwdEdit.getText().toString().trim();

                    // Charset.defaultCharset() is UTF-8 on Android, and Base64.DEFAULT wraps long
                    // output and ends it with a line break. The server receives exactly that form,
                    // so changing the charset or the flag changes the value that is sent.
                    String encodeUserPwd = Base64.encodeToString(oldPassword.getBytes(Charset
                            .defaultCharset()), android.util.Base64.DEFAULT);

                    String encodeNewPwd = Base64.encodeToString(newPassword.getBytes(Charset
                            .defaultCharset()), android.util.Base64.DEFAULT);

                    changePassword(encodeUserPwd, encodeNewPwd);

                    // The click is tracked only once a request has been started, never for
                    // rejected input.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("修改App登录密码", "确定"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Leaves the comparison of the new and confirm fields to Validator. On rejection it shows the
     * error dialog itself, so callers only branch on the result.
     */
    public final boolean validateSamePassword() {
        if (!Validator.validateSamePassword(newPwdEdit, confirmPwdEdit)) {
            showErrorDialog(R.string.c1d);
            return false;
        }

        return true;
    }

    public final void showErrorDialog(int resId) {
        // Reuses a dialog that is still open, replacing its message and button handler rather than
        // creating a second one.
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
                    // Clearing the field makes the next error build a fresh dialog. It also leaves
                    // onDestroyView nothing to dismiss.
                    alertDialog = null;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: findViews must fill the fields before initViews attaches listeners to
        // them, or initViews would hit null references.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("修改App登录密码", "返回"));
        // The back click is tracked before delegating, so the event is logged whatever the base
        // class does with the press.
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserChangePwdFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because changePassword and onDestroyView rely on
        // both fields being set.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(UserChangePwdFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserChangePwdFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserChangePwdFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. The view returned by super.onCreateView is discarded.
        View view = inflater.inflate(R.layout.hf, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserChangePwdFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserChangePwdFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling first keeps request callbacks from dismissing dialogs or popping the back
        // stack after the view is gone.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (alertDialog != null) {
            if (alertDialog.isShow()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        // The watcher is detached from each field so the edit fields stop calling back into the
        // button reference after the view is destroyed.
        oldPwdEdit.removeTextChangedListener(passwordTextWatcher);
        newPwdEdit.removeTextChangedListener(passwordTextWatcher);
        confirmPwdEdit.removeTextChangedListener(passwordTextWatcher);
        super.onDestroyView();
    }

    /**
     * Expects already-encoded passwords. It builds the API for the trade URL, sends the token with
     * both values and reports the outcome through the loader callbacks below.
     */
    public void changePassword(String oldPassword, String newPassword) {
        apiRequest.subscriber(apiRequest
                .api(UrlBuilder.getTradeUrl(), ApiService.class)
                .changeUserPwd(userManager.getToken(), oldPassword, newPassword), true, new OnDataLoader<String>() {
            public CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                // Each callback acts only when isEnable() returns true; otherwise the result is
                // dropped without touching dialogs or navigation.
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String data) {
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(R.string.bz_);

                    // On success a toast is shown and this screen is popped from the back stack,
                    // returning the user to the previous screen.
                    popBackStack();
                }
            }

            @Override
            public void onFailure(String errno, String error) {
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // The server's error text is shown as is, and the user stays on the form to
                    // edit and resubmit.
                    showToast(error);
                }
            }
        });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserChangePwdFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserChangePwdFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserChangePwdFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserChangePwdFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserChangePwdFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(UserChangePwdFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserChangePwdFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserChangePwdFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserChangePwdFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserChangePwdFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
