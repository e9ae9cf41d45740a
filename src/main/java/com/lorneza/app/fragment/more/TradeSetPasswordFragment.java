/*
 * Shows a frameless dialog where the user types a new trade password twice and submits it to the
 * broker's trade server. onCreate prepares the request helper and account manager, and
 * onActivityCreated wires the views, fills the hint and opens the keyboard. A tap on the submit
 * view checks both fields, encodes the prefixed password and calls requestSetPassword. On success
 * the returned trade token is stored, the user's flag is set, any AuthListener is told and the
 * dialog closes. On failure the server message is shown, and onDestroyView hides the loading
 * dialog and drops the request subscriptions.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.trade.TradeAuth;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PasswordEditText;

import java.nio.charset.Charset;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 交易密码
 */
public class TradeSetPasswordFragment extends BaseDialogFragment {
    private RxApiRequest apiRequest;
    private AccountManager accountManager;
    private PasswordEditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView hintView;
    /**
     * Created on the first showLoadingDialog call and reused after that, so it stays null until a
     * request has started.
     */
    private CommonLoadingDialog loadingDialog;
    /**
     * Optional and may stay null; a success then only stores the token and closes the dialog.
     */
    private TradePasswordFragment.AuthListener authListener;

    /**
     * The arguments Bundle is empty, so the fragment reads no launch parameters.
     */
    public static TradeSetPasswordFragment newInstance() {
        Bundle args = new Bundle();
        TradeSetPasswordFragment trPwdFragment = new TradeSetPasswordFragment();
        trPwdFragment.setArguments(args);
        return trPwdFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getActivity());
        // setStyle takes effect only if called before the dialog is built, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.ff);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.n3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because initViews and initData use the fields it assigns.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is hidden before the subscriptions are dropped, so a request still in
        // flight cannot leave it on screen once the view is gone.
        hideLoadingDialog();
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    public void findViews(View root) {
        hintView = root.findViewById(R.id.byk);
        passwordEdit = root.findViewById(R.id.nk);
        confirmPasswordEdit = root.findViewById(R.id.nl);
        TextView cancelBtn = root.findViewById(R.id.ma);
        TextView okBtn = root.findViewById(R.id.bts);
        // The submit handler is on the view with id eo, not on the cancel or ok views looked up
        // above.
        root.findViewById(R.id.eo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first, because two blank fields would otherwise compare
                // equal and be sent.
                if (TextUtils.isEmpty(passwordEdit.getText()) || TextUtils.isEmpty(confirmPasswordEdit.getText())) {
                    showToast(R.string.bmt);
                    return;
                }
                // Both strings get the same fixed prefix, so the comparison still depends only on
                // the typed text, for example "1234" and "1234" match. The prefixed string, not
                // the bare input, is what gets encoded and sent.
                String newPassword = "PASSWORD_SALT_PLACEHOLDER" + passwordEdit.getText().toString();
                String reNewPassword = "PASSWORD_SALT_PLACEHOLDER" + confirmPasswordEdit.getText().toString();

                if (TextUtils.equals(newPassword, reNewPassword)) {
                    // The fields are cleared before the request goes out, so after a failure the
                    // user has to type both passwords again.
                    passwordEdit.setText("");
                    confirmPasswordEdit.setText("");
                    // Base64.DEFAULT adds a line break at the end of the output.
                    // The bytes come from the platform default charset, so the same non-ASCII
                    // input can encode differently on devices with another default charset.
                    requestSetPassword(Base64.encodeToString(newPassword.getBytes(Charset.defaultCharset()), Base64.DEFAULT));
                } else {
                    // On a mismatch only a toast is shown, and both fields keep their text.
                    showToast(R.string.bwj);
                }
            }
        });
    }

    public void initViews(Bundle savedInstanceState) {
        passwordEdit.setOnActionClickListener(new PasswordEditText.OnActionClickListener() {
            @Override
            public void onClick() {
                // This compares by reference with the shared PasswordTransformationMethod
                // instance, so any other method counts as visible and the next tap masks the
                // field.
                if (confirmPasswordEdit.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }

            // The hide callback is left empty, so only the action click affects the confirm field.
            @Override
            public void onHide(boolean isHidePass) {
            }
        });

    }

    public void initData(Bundle savedInstanceState) {
        // The hint is filled with the broker name and the trade account from the account manager.
        hintView.setText(getString(R.string.b4y, accountManager.getBrokerName(), accountManager.getTradeAccount()));
        // The keyboard is opened 300 ms later through the field's own message queue rather than at
        // once.
        passwordEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(passwordEdit);
            }
        }, 300);

    }

    private void requestSetPassword(String encodeTradePwd) {
        // The API is built against the trade base URL for the account's broker type, and
        // setTradePwd receives the session token and the encoded password. onStart shows the
        // loading dialog before the reply arrives.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class).setTradePwd(accountManager.getToken(), encodeTradePwd), true, new OnDataLoader<TradeAuth>() {
            @Override
            public void onSuccess(TradeAuth data) {
                Log.d("doSetIBPwd onSuccess " + data.toString());
                if (isEnable()) {
                    // The token is saved before the listener is called, so the listener and later
                    // screens can read it. The user flag update is skipped when no user is loaded.
                    accountManager.saveTradeToken(data.getTradeToken());
                    if (accountManager.getUser() != null) {
                        accountManager.getUser().setSet_trade_pwd(1);
                    }
                    if (authListener != null) {
                        authListener.onTradeAuthenticated(data.getTradeToken());
                    }
                    // The loading dialog is not hidden here; dismissing tears down the view, and
                    // onDestroyView hides it.
                    dismiss();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "doSetIBPwd onFailure code:" + code + "," + message);
                if (isEnable()) {
                    // The loading dialog is hidden so the user can retry, and the server message
                    // is shown as a toast.
                    hideLoadingDialog();
                    showToast(message);
                }
            }

            @Override
            public void onStart() {
                Log.d("doSetIBPwd onStart");
                showLoadingDialog();
            }
        });
    }

    private void hideLoadingDialog() {
        // The isShowing check turns this into a no-op when no request has shown the dialog yet.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getActivity(), getString(R.string.wb));
        }
        loadingDialog.show();
    }

    /**
     * The listener has to be set before a request succeeds, or it will not receive that trade
     * token.
     */
    public void setAuthListener(TradePasswordFragment.AuthListener listener) {
        this.authListener = listener;
    }
}
