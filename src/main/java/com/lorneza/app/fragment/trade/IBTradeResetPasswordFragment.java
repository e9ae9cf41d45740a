/*
 * Drives a reset of the IB trade password through several steps inside one fragment. The user
 * submits an ID card number, then loads an image code, uses it to request an SMS code and verifies
 * that code, and finally enters and confirms a new password. Each step calls a trade API through
 * the shared RxApiRequest, and on success switches which step container is visible, so the visible
 * container is the only record of progress. The lifecycle fixes the order: onCreate builds
 * apiRequest and accountManager, onActivityCreated binds views and wires listeners, and
 * onDestroyView cancels subscriptions and detaches the InputWatcher instances that enable each
 * step's button.
 */
package com.lorneza.app.fragment.trade;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.SpanBuilder;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.User;
import com.lorneza.app.model.user.VerifyCode;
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
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.BitmapUtils;

/**
 * 重置IB密码
 *
 */
@NBSInstrumented
public class IBTradeResetPasswordFragment extends BaseContentFragment {

    /**
     * stepOneContainer holds the ID card entry; initData makes it visible, and showStepTwo or a
     * verified SMS code hides it.
     */
    public ViewGroup stepOneContainer;
    public EditText idCardEdit;
    public Button nextButton;

    /**
     * Step-two views: the mobile hint, the image code input and its picture, the SMS code input
     * with its countdown sender, and the verify button.
     */
    public LinearLayout stepTwoContainer;
    public TextView mobileHintText;
    public EditText imageCodeEdit;
    public ImageView imageCodeView;
    public EditText smsCodeEdit;
    public CountDownTextView smsCountDownText;
    public Button smsVerifyButton;

    /**
     * passwordLayout is shown only after verifySmsCode succeeds; the watchers enable submitButton
     * once both password fields hold non-blank text.
     */
    public LinearLayout passwordLayout;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public Button submitButton;

    public LinearLayout successLayout;
    public TextView hotlineText;

    /**
     * One watcher per input; the references are kept so onDestroyView can remove exactly these
     * listeners.
     */
    public InputWatcher idCardWatcher;
    public InputWatcher imageCodeWatcher;
    public InputWatcher smsCodeWatcher;
    public InputWatcher newPasswordWatcher;
    public InputWatcher confirmPasswordWatcher;

    /**
     * Set in onCreate, which runs before onActivityCreated calls findViews, initViews and
     * initData, so every handler below can use them. source is the "fromWhere" argument; when it
     * is non-empty, a successful reset also sets RESULT_OK.
     */
    public RxApiRequest apiRequest;
    public AccountManager accountManager;
    public String source;

    @Override
    public void findViews(View view) {
        // Resolves every view from the inflated layout; this must run before initViews and
        // initData, which dereference these fields.
        stepOneContainer = view.findViewById(R.id.agl);
        idCardEdit = view.findViewById(R.id.nn);
        nextButton = view.findViewById(R.id.g6);
        stepTwoContainer = view.findViewById(R.id.agm);
        mobileHintText = view.findViewById(R.id.bm3);
        imageCodeEdit = view.findViewById(R.id.ok);
        imageCodeView = view.findViewById(R.id.yw);
        smsCodeEdit = view.findViewById(R.id.np);
        smsCountDownText = view.findViewById(R.id.bfe);
        smsVerifyButton = view.findViewById(R.id.g7);

        passwordLayout = view.findViewById(R.id.ab9);
        newPasswordEdit = view.findViewById(R.id.nq);
        confirmPasswordEdit = view.findViewById(R.id.o4);
        submitButton = view.findViewById(R.id.fo);

        successLayout = view.findViewById(R.id.abw);
        hotlineText = view.findViewById(R.id.bnw);

        // The countdown text uses one resource string both as its idle text and, with a trailing
        // space, as its tips text, and onFinish restores the idle text when a countdown ends.
        smsCountDownText.setTips(getString(R.string.c06) + " ");
        smsCountDownText.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                smsCountDownText.setText(R.string.c06);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without a user the hint is left as inflated; initData still runs, because
        // onActivityCreated calls it regardless.
        User user = accountManager.getUser();
        if (user == null) {
            return;
        }
        String mobile = user.getMobile();
        // TextUtils.equals is null-safe, so a null area falls to the second label: "CN" selects
        // bza, anything else selects bzb, and the chosen label and the mobile number fill the two
        // placeholders of c23.
        String phone_number_area = TextUtils.equals("CN", user.getPhone_number_area()) ? getString(R.string.bza) : getString(R.string.bzb);
        mobileHintText.setText(String.format(getString(R.string.c23), phone_number_area, mobile));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.bxg);
        // Only step one is shown explicitly here; the other containers keep their layout
        // visibility until a step's callback changes them.
        stepOneContainer.setVisibility(View.VISIBLE);
        // Each watcher is bound to its own field; afterTextChanged switches on that field's id to
        // decide which button to re-enable.
        idCardWatcher = new InputWatcher(idCardEdit);
        idCardEdit.addTextChangedListener(idCardWatcher);
        imageCodeWatcher = new InputWatcher(imageCodeEdit);
        imageCodeEdit.addTextChangedListener(imageCodeWatcher);
        smsCodeWatcher = new InputWatcher(smsCodeEdit);
        smsCodeEdit.addTextChangedListener(smsCodeWatcher);
        newPasswordWatcher = new InputWatcher(newPasswordEdit);
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        confirmPasswordWatcher = new InputWatcher(confirmPasswordEdit);
        confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String idCard = idCardEdit.getText().toString().trim();
                validateIdCard(idCard);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadImageCode();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        smsCountDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The image code must be non-empty before an SMS code is requested, because
                // sendSmsCode sends it to the server; an empty field only shows the c19 toast.
                if (!Validator.validateNotEmpty(imageCodeEdit)) {
                    ToastUtils.showSuccessToast(getContext(), getString(R.string.c19));
                } else {
                    String imageCode = imageCodeEdit.getText().toString();
                    sendSmsCode(imageCode);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        smsVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String smsCode = smsCodeEdit.getText().toString().trim();
                verifySmsCode(smsCode);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideSoftInput();
                // This check uses the raw text without trimming; whitespace-only input is already
                // blocked, because the watchers keep the button disabled.
                if (TextUtils.isEmpty(newPasswordEdit.getText()) || TextUtils.isEmpty(confirmPasswordEdit.getText())) {
                    showToast(R.string.bmt);
                } else {
                    // Only identical strings proceed. The value sent is a fixed prefix joined to
                    // the new password, then Base64 of the default-charset bytes; Base64 turns
                    // every 3 bytes into 4 characters, and DEFAULT also adds line breaks and a
                    // trailing newline, so a 9-byte input is sent as 12 characters plus a newline.
                    if (TextUtils.equals(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString())) {
                        String encryptedPwd = newPasswordEdit.getText().toString();
                        encryptedPwd = "PASSWORD_SALT_PLACEHOLDER" + encryptedPwd;
                        encryptedPwd = Base64.encodeToString(encryptedPwd.getBytes(Charset.defaultCharset()), Base64.DEFAULT);
                        submitResetPassword(encryptedPwd);
                    } else {
                        ToastUtils.showSuccessToast(getContext(), getString(R.string.bwj));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Builds the text "label：phone" with the phone part coloured from the theme attribute lg;
        // the click handler reads the service phone again, so the dialog shows the current value.
        SpanBuilder spanBuilder = new SpanBuilder(getContext().getString(R.string.wm));
        spanBuilder.append("：");
        spanBuilder.appendWithSpan(accountManager.getServicePhone(), new ForegroundColorSpan(this.getThemeAttrColor(R.attr.lg)));
        hotlineText.setText(spanBuilder);
        hotlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog shows the number with only a right button, which dials a tel: URI,
                // and only when isEnable() holds at the moment of the click.
                CommonBigAlertDialog.creatDialog(getActivity())
                        .setMessage(accountManager.getServicePhone())
                        .setLeftButtonInfo(null, null)
                        .setRightButtonInfo(getString(R.string.wk), new CommonBigAlertDialog.OnButtonClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                if (IBTradeResetPasswordFragment.this.isEnable()) {
                                    WebUtils.dialPhone(IBTradeResetPasswordFragment.this.getActivity(), "tel:" + accountManager.getServicePhone());
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        })
                        .show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Records one page-view event with a fixed title each time initData runs.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("重置交易密码"));
    }

    /**
     * Hides step one and the password layout, shows stepTwoContainer and successLayout, then
     * requests a fresh image code so the picture is ready for the SMS step.
     */
    public final void showStepTwo() {
        stepOneContainer.setVisibility(View.GONE);
        stepTwoContainer.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        loadImageCode();
    }

    /**
     * Sends the token and the trimmed ID card text to validateIDCard. onStart opens a loading
     * dialog that onSuccess and onFailure dismiss; only success advances to step two, while
     * failure shows the server message and leaves step one in place.
     */
    public void validateIdCard(String idCard) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).validateIDCard(accountManager.getToken(), idCard), true,
                new OnDataLoader<String>() {
                    // Held on the loader, so the start callback and the result callbacks share one
                    // dialog instance.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String extras) {
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            Log.d("validateIDCard onSuccess");
                            loadingDialog.dismiss();
                            IBTradeResetPasswordFragment.this.showStepTwo();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            Log.d("validateIDCard onFailure");
                            loadingDialog.dismiss();
                            ToastUtils.showSuccessToast(getContext(), msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            Log.d("validateIDCard onStart");
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }
                });
    }

    /**
     * Requests an SMS code with the typed image code, passing the empty strings and 1 to
     * resetIBVerify as they are; no request is made while isEnable() is false.
     */
    public final void sendSmsCode(String imageCode) {
        if (!isEnable()) {
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).resetIBVerify("", "", imageCode, 1, accountManager.getToken()), true,
                new OnDataLoader<String>() {

                    @Override
                    public void onSuccess(String bundle) {
                        Log.d("registerVerify onSuccess " + bundle);
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            ToastUtils.showSuccessToast(getContext(), getString(R.string.c1g));
                            // 60000 ms gives a 60-second countdown before another code can be
                            // requested.
                            smsCountDownText.starTimeByMillisInFuture(60000);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "registerVerify onFailure code:" + code + "," + msg);
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            showToast(msg);
                            // On failure the sender is re-enabled and the image field is cleared,
                            // and a new image code is fetched, since the old one has just been
                            // submitted.
                            smsCountDownText.setEnabled(true);
                            if (!TextUtils.isEmpty(imageCodeEdit.getText())) {
                                imageCodeEdit.setText("");
                            }
                            loadImageCode();
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("registerVerify onStart");
                        // Disabling the sender when the request starts blocks a second tap while
                        // the request is in flight.
                        smsCountDownText.setEnabled(false);
                    }
                });
    }

    /**
     * Checks the trimmed SMS code through resetIBVerifySms. Success switches to the password step
     * by hiding every other container; failure only shows a toast and leaves step two open for
     * another try.
     */
    public final void verifySmsCode(String smsCode) {
        if (!isEnable()) {
            return;
        }
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).resetIBVerifySms("", "", smsCode, 1, accountManager.getToken()), true,
                new OnDataLoader<String>() {

                    @Override
                    public void onSuccess(String bundle) {
                        Log.d("verifySms onSuccess " + bundle);
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            stepOneContainer.setVisibility(View.GONE);
                            stepTwoContainer.setVisibility(View.GONE);
                            passwordLayout.setVisibility(View.VISIBLE);
                            successLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "registerVerify onFailure code:" + code + "," + msg);
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            ToastUtils.showSuccessToast(getContext(), msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("verifySms onStart");
                    }
                });

    }

    public final void loadImageCode() {
        if (!isEnable()) {
            return;
        }
        // Fetches an image code through resetIBImageCode. It is called from showStepTwo, from taps
        // on the picture and after a failed SMS request.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).resetIBImageCode(2, accountManager.getToken(), 1), true,
                new OnDataLoader<VerifyCode>() {

                    @Override
                    public void onSuccess(VerifyCode bundle) {
                        Log.d("imageCode onSuccess " + bundle.getImage_code());
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            // The response carries the picture as Base64 text, which is decoded to
                            // bytes and turned into a Bitmap; any typed code is cleared, because
                            // it belonged to the previous picture.
                            byte[] bytes = Base64.decode(bundle.getImage_code(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapUtils.bytes2Bitmap(bytes);
                            Log.d(bitmap.getWidth() + "," + bitmap.getHeight());
                            imageCodeView.setImageBitmap(bitmap);
                            if (!TextUtils.isEmpty(imageCodeEdit.getText().toString())) {
                                imageCodeEdit.setText("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "imageCode onFailure code:" + code + "," + msg);
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            ToastUtils.showSuccessToast(getContext(), msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("imageCode onStart");
                    }
                });
    }

    /**
     * Sends the already encoded password to forgetIBPwd, with the same loading-dialog pattern as
     * validateIdCard.
     */
    public final void submitResetPassword(String newPassword) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).forgetIBPwd("", "", newPassword, 1, accountManager.getToken()), true,
                new OnDataLoader<Object>() {
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(Object bundle) {
                        Log.d("resetPwd onSuccess ");
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            loadingDialog.dismiss();
                            // On success the message from getParserResult is shown and the stored
                            // trade token is cleared; RESULT_OK is set only when source is
                            // non-empty, and the fragment then pops itself off the back stack.
                            ToastUtils.showWarningToast(getContext(), getParserResult().getMessage());
                            accountManager.clearTradeToken();
                            if (!TextUtils.isEmpty(source))
                                setResult(Activity.RESULT_OK);
                            IBTradeResetPasswordFragment.this.popBackStack();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "resetPwd onFailure code:" + code + "," + msg);
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            loadingDialog.dismiss();
                            ToastUtils.showSuccessToast(getContext(), msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("resetPwd onStart ");
                        if (IBTradeResetPasswordFragment.this.isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket super.onCreate, so the traced span covers the whole creation.
        NBSTraceEngine.startTracingInFragment(IBTradeResetPasswordFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getActivity());
        // Arguments are optional; without them source stays null, and no result is set after a
        // reset.
        if (getArguments() != null) {
            source = getArguments().getString("fromWhere");
        }
        NBSFragmentSession.fragmentOnCreateEnd(IBTradeResetPasswordFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IBTradeResetPasswordFragment.class.getName(), IBTradeResetPasswordFragment.class.getCanonicalName(), container);
        // The view returned by super is discarded; the view this fragment returns is always the
        // one inflated on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dd, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IBTradeResetPasswordFragment.class.getName(), IBTradeResetPasswordFragment.class.getCanonicalName());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the outstanding subscriptions held by apiRequest, then removes each watcher from
        // its field; super runs last.
        if (null != apiRequest) {
            apiRequest.unAllSubscription();
        }
        idCardEdit.removeTextChangedListener(idCardWatcher);
        imageCodeEdit.removeTextChangedListener(imageCodeWatcher);
        smsCodeEdit.removeTextChangedListener(smsCodeWatcher);
        newPasswordEdit.removeTextChangedListener(newPasswordWatcher);
        confirmPasswordEdit.removeTextChangedListener(confirmPasswordWatcher);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after the view exists, rather than in onCreateView; getView()
        // feeds findViews, then initViews and initData run in that order.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * A TextWatcher that acts only after each edit, recomputing the enabled state of the button
     * for the edited field's step.
     */
    public class InputWatcher implements TextWatcher {
        public EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.nn:
                    // The ID card text is trimmed, so input of only spaces, such as "   ", keeps
                    // the next button disabled.
                    nextButton.setEnabled(!TextUtils.isEmpty(idCardEdit.getText().toString().trim()));
                    break;
                case R.id.ok:
                // A change to either the image code field or the SMS field checks both, so verify
                // is enabled only when both are non-blank.
                case R.id.np:
                    smsVerifyButton.setEnabled(!TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())
                            && !TextUtils.isEmpty(imageCodeEdit.getText().toString().trim()));
                    break;
                case R.id.nq:
                // A change to either password field checks both, so submit is enabled only when
                // both are non-blank after trimming.
                case R.id.o4:
                    submitButton.setEnabled(!TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())
                            && !TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim()));
                    break;
            }
        }
    }

    /**
     * Drop FragmentSession to NBS when page pause
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IBTradeResetPasswordFragment.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * Drop FragmentSession to NBS when page resume
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IBTradeResetPasswordFragment.class.getName(), IBTradeResetPasswordFragment.class.getCanonicalName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IBTradeResetPasswordFragment.class.getName(), IBTradeResetPasswordFragment.class.getCanonicalName());
    }

    /**
     * Drop FragmentSession to NBS when page start
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IBTradeResetPasswordFragment.class.getName(), IBTradeResetPasswordFragment.class.getCanonicalName());
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IBTradeResetPasswordFragment.class.getName(), IBTradeResetPasswordFragment.class.getCanonicalName());
    }

    /**
     * Drop FragmentSession to NBS when page change visibility
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IBTradeResetPasswordFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
