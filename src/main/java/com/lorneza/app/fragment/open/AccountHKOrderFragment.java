/*
 * This fragment is one step of a Hong Kong account-opening flow: it shows witness details and lets
 * the user request a witness SMS after entering an image captcha. onCreate sets up the account
 * manager and request helper, and onActivityCreated then wires views, configures the step bar and
 * links, and loads witness info. Witness-info and SMS requests share one loadingDialog field: each
 * request's onStart shows it, and its callbacks or onDestroyView dismiss it. The verify dialog
 * fetches a captcha at once, refetches it when the image is tapped, and sends the trimmed code on
 * confirm. Most lifecycle overrides also call instrumentation hooks around the super calls.
 */
package com.lorneza.app.fragment.open;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AccountManager;
import app.image.ImageLoader;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.AbstractResult;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.WitnessInfo;
import com.lorneza.app.model.user.VerifyCode;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.RectangleStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 港股开户 - 见证信息
 */
@Deprecated
@NBSInstrumented
public class AccountHKOrderFragment extends BaseContentFragment {


    /**
     * findViews sets these four views. showWitnessInfo fills the witness pair, and initViews gives
     * the two link views HTML text and click listeners.
     */
    public TextView firstLinkView;
    public TextView serviceLinkView;
    public TextView witnessView;
    public TextView witnessTimeView;

    /**
     * Both are created in onCreate. Every request method dereferences them, so none may run before
     * onCreate.
     */
    public AccountManager accountManager;
    public RxApiRequest apiRequest;
    /**
     * Holds the dialog opened by the latest request's onStart. dismissLoading closes it and resets
     * it to null.
     */
    public CommonLoadingDialog loadingDialog;

    public RectangleStepView stepView;

    /**
     * Fetches witness info for "FDHongKong" with the current token. Success dismisses the loading
     * dialog and fills the witness views; failure dismisses it and toasts the server message. It
     * returns early when isEnable() is false.
     */
    public final void loadWitnessInfo() {
        if (!isEnable()) return;

        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                        .getWitnessInfo(accountManager.getToken(), "FDHongKong"),
                true, new OnDataLoader<WitnessInfo>() {
                    @Override
                    public void onSuccess(WitnessInfo data) {
                        // The response arrives asynchronously, so the guard is checked again
                        // before any view is touched.
                        if (!isEnable()) return;

                        dismissLoading();
                        showWitnessInfo(data);
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (!isEnable()) return;

                        dismissLoading();
                        showToast(message);
                    }
                }
        );
    }

    /**
     * Builds the captcha dialog, fills its text, and fetches the first captcha image before any
     * listener is attached. Tapping the image fetches a new one. The right button sends the SMS
     * only when the typed code is non-blank.
     */
    public final void showVerifyDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.a09);
        dialog.setContentView(R.layout.c1);
        dialog.showCloseButton(true);

        TextView contentView = (TextView) dialog.findViewById(R.id.bnk);
        TextView phoneView = (TextView) dialog.findViewById(R.id.bm1);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.x9);
        EditText codeView = (EditText) dialog.findViewById(R.id.o6);

        // The explanatory text and phone number come from the logged-in user, so
        // accountManager.getUser() must be available here.
        setupVerifyViews(contentView, phoneView);
        refreshImageCode(imageView, codeView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // v is the same image view the listener was set on, so the cast always holds.
                refreshImageCode((ImageView) v, codeView);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setRightButtonInfo(getString(R.string.a07), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击了确认 发送验证码

                if (TextUtils.isEmpty(codeView.getText().toString().trim())) {
                    showToast(getString(R.string.c19));
                } else {
                    sendWitnessSms(codeView.getText().toString().trim());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void findViews(View view) {
        // Unlike the other lookups, this uses the fragment's own findViewById rather than the
        // passed view.
        stepView = (RectangleStepView) findViewById(R.id.b0b);

        witnessView = (TextView) view.findViewById(R.id.bxi);
        witnessTimeView = (TextView) view.findViewById(R.id.bxk);
        firstLinkView = (TextView) view.findViewById(R.id.bxh);
        serviceLinkView = (TextView) view.findViewById(R.id.bxj);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after the views are bound, so showWitnessInfo can write to them when the response
        // arrives.
        loadWitnessInfo();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.bb1));

        // Marks this screen as step 1 of 2, with the bar filled to 50.
        stepView.setRectangleStepViewStep(1, 2);
        stepView.setRectangleStepSchedule(50);
        stepView.showRectangleStepView(getActivity());

        // Both strings hold HTML, so they are parsed with Html.fromHtml instead of being shown as
        // raw markup.
        firstLinkView.setText(Html.fromHtml(getString(R.string.ih)));
        serviceLinkView.setText(Html.fromHtml(getString(R.string.ib)));

        firstLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showVerifyDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        serviceLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击了服务条款
                WebUtils.openWeb(getContext(), getString(R.string.abf), UrlBuilder.buildMobileUrl("fdzq/Service/detail.html?id=108"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters. findViews assigns the fields that initViews uses for listeners, and
        // initData starts the request whose success writes to them.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AccountHKOrderFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Runs before onActivityCreated, so the request helpers exist when initData first calls
        // loadWitnessInfo.
        accountManager = AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(AccountHKOrderFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AccountHKOrderFragment.class.getName(),
                "com.lorneza.app.fragment.open.AccountHKOrderFragment", container);
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View view = inflater.inflate(R.layout.er, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AccountHKOrderFragment.class.getName(),
                "com.lorneza.app.fragment.open.AccountHKOrderFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases every subscription made through apiRequest and closes any open loading dialog
        // before the views go away.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        dismissLoading();
        super.onDestroyView();
    }

    /**
     * Sends the captcha code with the token and "FDHongKong" to request the witness SMS. onStart
     * and failure handling mirror loadWitnessInfo.
     */
    public final void sendWitnessSms(String code) {
        if (!isEnable()) return;

        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                        .getWitnessSms(accountManager.getToken(), "FDHongKong", code),
                true, new OnDataLoader<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        if (!isEnable()) return;

                        dismissLoading();
                        // The message shown comes from getParserResult(), not from the data
                        // argument, which is unused.
                        AbstractResult result = getParserResult();
                        showToast(result.getMessage());
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (!isEnable()) return;

                        dismissLoading();
                        showToast(message);
                    }
                }
        );
    }

    /**
     * Safe to call repeatedly. After the first call the field is null, so later calls do nothing.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void showWitnessInfo(WitnessInfo witness) {
        // Each string resource is used as a format pattern with one argument: the witness name,
        // then the witness time.
        witnessView.setText(String.format(getString(R.string.ij), witness.getWitness()));
        witnessTimeView.setText(String.format(getString(R.string.il), witness.getWitness_time()));
    }

    public final void setupVerifyViews(TextView contentView, TextView phoneView) {
        // equals is called on the area value, so a user whose area is null would fail here. "CN"
        // selects one text and any other area selects the other.
        if (accountManager.getUser().getPhone_number_area().equals("CN")) {
            contentView.setText(getString(R.string.bza));
        } else {
            contentView.setText(getString(R.string.bzb));
        }
        phoneView.setText(accountManager.getUser().getMobile());
    }

    /**
     * Requests a captcha from the trade base URL with argument 0 and shows no loading dialog. The
     * image arrives as Base64 text and is decoded to bytes for the loader.
     */
    public final void refreshImageCode(final ImageView view, final EditText editCode) {
        if (!isEnable()) return;

        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).imageCode(0),
                true, new OnDataLoader<VerifyCode>() {
                    @Override
                    public void onSuccess(VerifyCode data) {
                        Log.d("imageCode onSuccess " + data.getImage_code());
                        if (!isEnable()) return;

                        // The target size is 90 by 30 dp converted to pixels. At density 2.0 that
                        // gives 180 by 60 px, and the float results are truncated by the int
                        // casts.
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        ImageLoader.getInstance().loadBytes(Base64.decode(data.getImage_code(), Base64.DEFAULT),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, metrics),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics), view);

                        // A new image makes any typed code stale, so the field is cleared, but
                        // only when it holds text.
                        if (!TextUtils.isEmpty(editCode.getText().toString())) {
                            editCode.setText("");
                        }
                    }


                    @Override
                    public void onStart() {
                        Log.d("imageCode onStart");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // This log line runs before the guard, so failures are recorded even when
                        // no toast can be shown.
                        Log.d(TAG, "imageCode onFailure code:" + code + "," + message);
                        if (!isEnable()) return;

                        showToast(message);
                    }
                }
        );
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only wrap the super call with instrumentation session hooks
        // and add no screen logic.
        NBSFragmentSession.getInstance().fragmentSessionPause(AccountHKOrderFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AccountHKOrderFragment.class.getName(),
                "com.lorneza.app.fragment.open.AccountHKOrderFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AccountHKOrderFragment.class.getName(),
                "com.lorneza.app.fragment.open.AccountHKOrderFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(AccountHKOrderFragment.class.getName(),
                "com.lorneza.app.fragment.open.AccountHKOrderFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AccountHKOrderFragment.class.getName(),
                "com.lorneza.app.fragment.open.AccountHKOrderFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported to instrumentation before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AccountHKOrderFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
