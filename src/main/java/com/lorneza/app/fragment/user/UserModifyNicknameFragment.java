/*
 * Lets the signed-in user change their nickname. onCreate obtains the account manager and request
 * helper, onCreateView inflates the layout, and onActivityCreated binds the views and then sets
 * them up. A text watcher enables the confirm button only for a non-empty nickname that differs
 * from the stored one. A click checks the trimmed text, hides the keyboard and sends it to the
 * server. A successful reply updates the cached user, clears a per-user flag and leaves the
 * screen. onDestroyView cancels pending requests and detaches the watcher. The lifecycle overrides
 * also wrap their super calls with tracing calls.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 修改昵称
 */
@NBSInstrumented
public class UserModifyNicknameFragment extends BaseContentFragment {
    /**
     * Set in onCreate and read by initViews, the text watcher and modifyNickname, so those must
     * run after onCreate.
     */
    public AccountManager userManager;
    public RxApiRequest apiRequest;
    public EditText nicknameEdit;
    public Button confirmButton;
    /**
     * Kept as a field so onDestroyView can remove the same listener instance that initViews added.
     */
    public TextWatcher textWatcher;

    @Override
    public void findViews(View view) {
        // initViews dereferences both fields, so this must run first; onActivityCreated keeps that
        // order.
        nicknameEdit = view.findViewById(R.id.oj);
        confirmButton = view.findViewById(R.id.g5);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.bzq));
        // The field is filled before the watcher is attached below, so this initial text does not
        // run afterTextChanged and does not change the button.
        if (userManager.getUser() != null) {
            nicknameEdit.setText(userManager.getUser().getNickname());
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw, untrimmed text is compared with the stored nickname. With a stored
                // "Amy", typing "Amy" disables the button and "Amy2" enables it. An empty field or
                // a missing user also disables it.
                if (!TextUtils.isEmpty(nicknameEdit.getText())) {
                    if (userManager.getUser() != null &&
                            !TextUtils.equals(nicknameEdit.getText(), userManager.getUser().getNickname())) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        };
        nicknameEdit.addTextChangedListener(textWatcher);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // validateNickname checks the trimmed text, the same value that is sent, so a
                // field holding only spaces is rejected.
                if (validateNickname()) {
                    // The value sent is trimmed. For example, "  Amy " is sent as "Amy".
                    final String nickname = nicknameEdit.getText().toString().trim();
                    hideSoftInput();
                    modifyNickname(nickname);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is usable here because onCreateView has already returned the inflated layout.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserModifyNicknameFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created once per fragment instance. onDestroyView cancels its subscriptions without
        // discarding it.
        userManager = AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(UserModifyNicknameFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserModifyNicknameFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserModifyNicknameFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hh, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserModifyNicknameFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserModifyNicknameFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Cancels any request still in flight so its callbacks do not act on a view that is
            // being torn down.
            apiRequest.unAllSubscription();
        }
        // Detaches the listener added in initViews before the view is released.
        nicknameEdit.removeTextChangedListener(textWatcher);
        super.onDestroyView();
    }

    /**
     * Shows a toast and returns false when the trimmed field is empty; otherwise returns true.
     */
    public final boolean validateNickname() {
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            showToast(getString(R.string.a6q));
            return false;
        }
        return true;
    }

    public final void modifyNickname(final String nickname) {
        // Sends the user's token, the literal "1" and the new nickname. The reply goes to the
        // loader below, whose loadingDialog field is shared between onStart and the later
        // callbacks.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                        .modifyUserInfo(userManager.getToken(), "1", nickname),
                true, new OnDataLoader<String>() {
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        Log.d("modifyUserInfo onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext(), R.string.wc);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.d("modifyUserInfo onSuccess");
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            // Sets the nickname on the object getUser returns, so code reading it
                            // later sees the new value.
                            userManager.getUser().setNickname(nickname);
                            showToast(getString(R.string.bze, "昵称"));
                            // The key is the uid followed by "_Warning". For uid 42 that is
                            // "42_Warning".
                            getSession().saveBoolean(userManager.getUid() + "_Warning", false);
                            // Leaves the screen only after a successful update. After a failure
                            // the user stays here with their text.
                            popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorMessage) {
                        Log.d("modifyUserInfo onFailure code:" + code + "," + errorMessage);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            // Shows the server's error message as a toast.
                            showToast(errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // The tracing call runs before super here. In onResume and onStart, tracing calls come
        // both before and after super.
        NBSFragmentSession.getInstance().fragmentSessionPause(UserModifyNicknameFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserModifyNicknameFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserModifyNicknameFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserModifyNicknameFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserModifyNicknameFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(UserModifyNicknameFragment.class.getName(),
                        "com.lorneza.app.fragment.user.UserModifyNicknameFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserModifyNicknameFragment.class.getName(),
                "com.lorneza.app.fragment.user.UserModifyNicknameFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the tracing session before passing it to the
        // superclass.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserModifyNicknameFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
