/*
 * Lets the user change the trade password. The three input fields control whether the submit
 * button is enabled. On submit, the code checks that the new and confirm entries match, prefixes
 * each password with a fixed string, Base64-encodes it, and sends both through apiRequest along
 * with the account's tokens. onActivityCreated drives setup by calling findViews, initViews and
 * initData in that order. On success the trade token and user cache are cleared and the screen
 * pops. The forgot-password link opens a reset screen for a result, and an OK result for request
 * 100 also pops this screen.
 */
package com.lorneza.app.fragment.trade;

import android.app.Activity;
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

/**
 * 修改交易密码
 */
@NBSInstrumented
public class TradeChangePasswordFragment extends BaseContentFragment {

    /**
     * Bound in findViews, so these stay null until onActivityCreated has run; touching them
     * earlier fails.
     */
    public EditText newPasswordEdit, confirmPasswordEdit,oldPasswordEdit;
    public TextView forgotPasswordView;
    /**
     * Set in onCreate. It supplies the broker type for the base URL and the two tokens sent with
     * the request, and it is cleared after a successful change.
     */
    public AccountManager accountManager;
    public Button submitButton;
    /**
     * Created lazily by showErrorDialog and set back to null when dismissed or in onDestroyView,
     * so the next error builds a fresh dialog.
     */
    public CommonBigAlertDialog alertDialog;

    /**
     * One watcher is shared by all three fields, so any edit re-evaluates the same condition. It
     * is kept as a field so onDestroyView can remove it.
     */
    public TextWatcher inputWatcher;

    @Override
    public void findViews(View view) {
        oldPasswordEdit = (EditText) view.findViewById(R.id.ob);
        newPasswordEdit = (EditText) view.findViewById(R.id.oa);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.oc);
        submitButton = (Button) view.findViewById(R.id.fq);
        forgotPasswordView = (TextView) view.findViewById(R.id.az6);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fires once per view creation, because initData is only called from onActivityCreated.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.page("修改交易密码"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setTitle(R.string.bxb);

        inputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when all three fields are non-empty. The watcher fires only on
                // edits, so the button's initial state comes from the layout. Whitespace counts as
                // content here even though it is trimmed at submit; a single space in every field
                // enables the button.
                submitButton.setEnabled(
                        !TextUtils.isEmpty(oldPasswordEdit.getText())
                                && !TextUtils.isEmpty(newPasswordEdit.getText())
                                && !TextUtils.isEmpty(confirmPasswordEdit.getText())
                );
            }
        };

        oldPasswordEdit.addTextChangedListener(inputWatcher);
        newPasswordEdit.addTextChangedListener(inputWatcher);
        confirmPasswordEdit.addTextChangedListener(inputWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // validatePassword compares only the new and confirm fields. The old password is
                // checked only for being non-empty, through the button state.
                if (validatePassword()) {
                    // Each password is trimmed, prefixed with the same fixed string, converted to
                    // bytes with the platform default charset, and Base64-encoded. Base64.DEFAULT
                    // does not set NO_WRAP, so the encoded text carries line breaks.
                    String oldPassword = "PASSWORD_SALT_PLACEHOLDER" + oldPasswordEdit.getText().toString().trim();
                    String newPassword = "PASSWORD_SALT_PLACEHOLDER" + newPasswordEdit.getText().toString().trim();
                    changePassword(Base64.encodeToString(oldPassword.getBytes(Charset.defaultCharset()), Base64.DEFAULT),
                            Base64.encodeToString(newPassword.getBytes(Charset.defaultCharset()), Base64.DEFAULT));
                    // Tracked only when validation passed, and after the request has been issued.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.click("修改交易密码", "确定"));

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Navigation and tracking run only when isEnable() returns true.
                if(isEnable()){
                    Bundle bundle = new Bundle();
                    bundle.putString("fromWhere", "changePwd");
                    // Request code 100 is the value onFragmentResult matches to close this screen
                    // after the reset screen returns OK.
                    replaceFragmentForResult(TradeResetPasswordFragment.class,
                            TradeResetPasswordFragment.class.getName(),
                            bundle, 100);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.click("修改交易密码", "忘记密码"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns false and shows an error dialog when Validator rejects the new/confirm pair. The
     * click handler then sends nothing.
     */
    public final boolean validatePassword() {
        if (!Validator.validateSamePassword(newPasswordEdit, confirmPasswordEdit)) {
            showErrorDialog(R.string.c1d);
            return false;
        }
        return true;
    }

    public final void showErrorDialog(int message) {
        // Reuses the existing dialog instance if there is one, so a repeated error updates its
        // message rather than building another dialog.
        if (alertDialog == null) {
            alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        }
        alertDialog.setMessage(message);
        // The button listener is set again on every call. Its click dismisses the dialog and nulls
        // the field, so the next error creates a new dialog.
        alertDialog.setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (alertDialog != null) {
                    if (alertDialog.isShow()) alertDialog.dismiss();
                    alertDialog = null;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.show();
    }

    public RxApiRequest apiRequest;

    /**
     * Views are bound here rather than in onCreateView. findViews must run before initViews
     * because initViews attaches listeners to the bound widgets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.click("修改交易密码", "返回"));
        // Records the back event, then leaves the actual back handling to the base class.
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeChangePasswordFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created before any view exists, so both changePassword and onDestroyView can rely on it
        // being non-null.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(TradeChangePasswordFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeChangePasswordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeChangePasswordFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class result is discarded. This inflated layout, created with attachToRoot
        // false, is what gets returned.
        View view = inflater.inflate(R.layout.gk, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeChangePasswordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeChangePasswordFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops pending request callbacks from reaching dialogs and views that
        // are being torn down.
        if(apiRequest!=null) {
            apiRequest.unAllSubscription();
        }
        if (alertDialog != null) {
            if (alertDialog.isShow()) alertDialog.dismiss();
            alertDialog = null;
        }
        // Removes the watcher that initViews attached, pairing each add with a remove.
        oldPasswordEdit.removeTextChangedListener(inputWatcher);
        newPasswordEdit.removeTextChangedListener(inputWatcher);
        confirmPasswordEdit.removeTextChangedListener(inputWatcher);
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result for request 100 closes this screen; any other result leaves it open
        // for another try.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                popBackStack();
            }
        }
    }

    /**
     * Both arguments are expected to arrive already encoded, as the submit click does. The call
     * targets the trade base URL for the account's broker type and sends the session token and
     * trade token with the two passwords. The true flag is passed to subscriber unchanged.
     */
    public void changePassword(String oldPassword,String newPassword) {
        apiRequest.subscriber(
                apiRequest
                        .api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class)
                        .changeTradePwd(
                                accountManager.getToken(),
                                accountManager.getTradeToken(),
                                oldPassword,
                                newPassword),
                true, new OnDataLoader<String>() {
                    // Created in onStart and dismissed by whichever completion callback runs for
                    // this request.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext(), R.string.wd);
                        }
                    }

                    @Override
                    public void onSuccess(final String data) {
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(R.string.bz_);
                            // Clears the stored trade token and user cache before leaving, so this
                            // screen does not return to the previous state with the old token.
                            accountManager.clearTradeToken();
                            accountManager.clearUserCache();
                            popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            // Shows the server message as received. The fields keep their
                            // contents, so the user can correct them and submit again.
                            showToast(message);
                        }
                    }

                    @Override
                    public boolean onCancel(String code, String message) {
                        if (isEnable()) {
                            // Unlike onSuccess and onFailure, this posts the dismissal to the UI
                            // thread instead of calling it directly.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeChangePasswordFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The super call sits between the begin and end instrumentation hooks so the time spent in
        // it is measured; the other lifecycle overrides follow the same pattern.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeChangePasswordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeChangePasswordFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeChangePasswordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeChangePasswordFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeChangePasswordFragment.class.getName(),
                        "com.lorneza.app.fragment.trade.TradeChangePasswordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeChangePasswordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeChangePasswordFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeChangePasswordFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
