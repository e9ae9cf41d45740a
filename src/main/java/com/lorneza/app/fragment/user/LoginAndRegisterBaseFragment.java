/*
 * Abstract base fragment for the phone login and registration screens. It inflates a shared shell
 * layout and swaps the subclass layout into a ViewStub. It then wires the region picker, the image
 * captcha, the agreement checkbox and links, third-party login and one shared loading dialog.
 * Android calls onCreate, then onCreateView, then onActivityCreated, which runs findViews,
 * initViews and initData in that fixed order, so every view field is null before then. Subclasses
 * supply the layout, the submit, close and captcha-refresh actions, the phone-change reaction and
 * the third-party success handling. onDestroyView cancels requests and restores the action bar and
 * messenger.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.FloatMessengerManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.Region;
import com.lorneza.app.model.user.VerifyCode;
import com.lorneza.app.view.ClearableEditText;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.span.TextLinkSpan;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialLoginProvider;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.utils.BitmapUtils;

@NBSInstrumented
public abstract class LoginAndRegisterBaseFragment extends BaseContentFragment {
    /**
     * Created in onCreate and shared with subclasses for their requests. onDestroyView
     * unsubscribes everything on it, so no callback can reach views that are already gone.
     */
    public RxApiRequest apiRequest;
    public ImageView logoImage;
    public TextView headerText, tipText, titleText;
    public LinearLayout topLayout;
    public TextView regionCodeText;
    public LinearLayout captchaLayout;
    /**
     * Like the other view fields, this stays null until findViews runs from onActivityCreated.
     */
    public ClearableEditText phoneInput;
    public EditText captchaInput;
    public ImageView captchaImage, closeButton;
    public Button nextButton, secondaryButton;
    public LinearLayout bottomLayout;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public TextView linkText, hintText;

    /**
     * Created lazily by the first showLoading call and then reused. It stays null if loading was
     * never shown, which dismissLoading allows for.
     */
    public CommonLoadingDialog loadingDialog;

    /**
     * Created in initViews and removed again in onDestroyView. Keeping it in a field lets the same
     * instance be detached.
     */
    public TextWatcher phoneWatcher;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onSubmit();

    public abstract void onCloseClick();

    public abstract String getPageName();

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Joins the region label and the typed number with one space, e.g. "+44" and "7700900" give
     * "+44 7700900". This is the form that fillPhoneNumber splits apart. An empty phone gives ""
     * rather than a bare region code.
     */
    public String getFullPhone() {
        CharSequence phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) return "";
        return regionCodeText.getText().toString() + " " + phone.toString();
    }

    /**
     * Builds a loader for image-captcha requests. onStart shows the loading dialog, and both
     * outcomes dismiss it before checking whether the fragment can still touch its views.
     */
    public OnDataLoader<VerifyCode> createVerifyCodeLoader() {
        return new OnDataLoader<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode result) {
                dismissLoading();
                // The result may arrive after the fragment is no longer usable. Views are left
                // alone then, although the loading dialog was already handled above.
                if (!isEnable()) return;
                if (captchaLayout.getVisibility() != View.VISIBLE)
                    captchaLayout.setVisibility(View.VISIBLE);
                String base64Code = result.getImage_code();
                // Clears the old answer so that a newly loaded image is never paired with a stale
                // entry.
                captchaInput.setText("");
                byte[] imageBytes = Base64.decode(base64Code, Base64.DEFAULT);
                Bitmap bitmap = BitmapUtils.bytes2Bitmap(imageBytes);
                captchaImage.setImageBitmap(bitmap);

                // The non-null tag marks that a captcha has been shown. isCaptchaMissing reads it,
                // so an empty captcha field only counts as missing after this success path has
                // run.
                captchaLayout.setTag(base64Code);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                dismissLoading();
                // The server message is shown only while the fragment is still usable.
                if (isEnable()) showToast(msg);
            }

            @Override
            public void onStart() {
                showLoading();
            }
        };
    }

    public String getRegionCode() {
        // Strips the plus from the region label, e.g. "+852" becomes "852".
        return regionCodeText.getText().toString().replace("+", "");
    }

    /**
     * Does nothing when the fragment can no longer be used, when no dialog was ever created, or
     * when the dialog is already hidden.
     */
    public final void dismissLoading() {
        if (isEnable()) {
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 微信登录
     */
    public void thirdPartyLogin() {
        // Starts the social SDK login with the ordinal of the WEIXIN media constant. onStart shows
        // loading and error or cancel hides it. On success the dialog is left showing, and control
        // passes to onThirdLoginSuccess with the token and secret.
        SocialProvider.getInstance().getSocialLoginProvider().thirdLogin(getActivity(), SHARE_MEDIA.WEIXIN.ordinal(), new SocialLoginProvider.OnAuthListener() {
            @Override
            public void onStart(int action) {
                showLoading();
            }

            @Override
            public void onSuccess(int action, String token, String secret) {
                Log.e(TAG, "third login onSuccess");
                onThirdLoginSuccess(token, secret);
            }

            @Override
            public void onError(int action, String error) {
                Log.e(TAG, "third login error !!");
                dismissLoading();
            }

            @Override
            public void onCancel(int action) {
                Log.e(TAG, "third login onCancel !!");
                dismissLoading();
            }
        });
    }

    @Override
    public void findViews(View view) {
        logoImage = view.findViewById(R.id.uz);
        headerText = view.findViewById(R.id.btu);
        topLayout = view.findViewById(R.id.arj);

        tipText = view.findViewById(R.id.btz);
        titleText = view.findViewById(R.id.bhp);

        // The subclass layout replaces the stub here. The lookups below run after inflation, so
        // they can find views from either the shell or the subclass layout.
        ViewStub viewStub = view.findViewById(R.id.c1c);
        viewStub.setLayoutResource(getLayoutId());
        viewStub.inflate();

        regionCodeText = view.findViewById(R.id.bw3);
        captchaLayout = view.findViewById(R.id.ic);
        phoneInput = view.findViewById(R.id.oh);
        captchaInput = view.findViewById(R.id.o6);
        captchaImage = view.findViewById(R.id.v4);
        nextButton = view.findViewById(R.id.fa);
        secondaryButton = view.findViewById(R.id.fp);
        agreementCheckBox = view.findViewById(R.id.hw);
        agreementText = view.findViewById(R.id.bw1);
        linkText = view.findViewById(R.id.bw4);
        hintText = view.findViewById(R.id.bw2);
        bottomLayout = view.findViewById(R.id.a_b);
        closeButton = view.findViewById(R.id.art);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onCloseClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This handler only records an analytics event when the clear icon is tapped.
        phoneInput.setOnIconClickListener(new ClearableEditText.OnIconClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 一键清除
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "一键清除"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This view acts as a back control and routes to the host activity's back handling.
        view.findViewById(R.id.a4t).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                getActionBarActivity().onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is read. The request code is not compared,
        // and the extra is read as the picked Region.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Region region = data.getParcelableExtra("region");
            // Stores the number with a leading plus, e.g. 44 becomes "+44". getRegionCode removes
            // the plus again.
            regionCodeText.setText(String.format("+%s", region.getNo()));
        }
    }

    /**
     * The dialog is created only once and shown only if hidden, so repeated calls neither stack
     * dialogs nor show it twice.
     */
    public final void showLoading() {
        if (isEnable()) {
            if (loadingDialog == null) {
                loadingDialog = CommonLoadingDialog.show(getActivity());
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The logo and secondary button are hidden by default. A subclass can show them in its own
        // initViews or initData.
        logoImage.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);

        secondaryButton.setEnabled(true);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onSubmit();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        regionCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the region list inside DynamicActivity with request code 3. The picked
                // region comes back through onActivityResult.
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                intent.putExtra("class", RegionListFragment.class.getName());
                intent.putExtra("args", new Bundle());
                startActivityForResult(intent, 3);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "选择区号"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only checking the box is recorded. Unchecking sends no custom event.
                if (isChecked) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "勾选协议"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshCaptcha();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "获取验证码"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Hands the whole current phone text to the subclass after every edit, whatever the edit
        // was.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onPhoneTextChanged(phoneInput.getText());
            }
        };

        phoneInput.addTextChangedListener(phoneWatcher);
        captchaInput.removeTextChangedListener(phoneWatcher);
        // Runs last, after the agreement views have been found in findViews.
        setupAgreementText();
    }

    public abstract void refreshCaptcha();

    public abstract void onPhoneTextChanged(CharSequence phone);

    /**
     * Checks in a fixed order and returns the first failing message resource, or 0 when all pass.
     * The order is phone, then captcha, then agreement. For example, an empty phone with the box
     * unchecked reports only the phone message. A phone made only of spaces counts as empty
     * because the text is trimmed.
     */
    @StringRes
    public int validateInput() {
        String phone = phoneInput.getText().toString().trim();
        boolean agreement = agreementCheckBox.isChecked();
        if (TextUtils.isEmpty(phone)) {
            return R.string.c1a;
        }
        boolean captchaMissing = isCaptchaMissing();
        if (captchaMissing) {
            return R.string.c19;
        }
        if (!agreement) {
            return R.string.qm;
        }
        return 0;
    }

    // 图形验证码已显示但未填写
    public boolean isCaptchaMissing() {
        // With no tag, no captcha has been loaded yet, so none is required.
        if (captchaLayout.getTag() == null) {
            return false;
        }
        return TextUtils.isEmpty(captchaInput.getText());
    }

    /**
     * Lets subclasses read the checkbox without touching the field.
     */
    public boolean isAgreementChecked() {
        return agreementCheckBox.isChecked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden while the screen is open, and onDestroyView shows it again.
        getActionBarActivity().setActionbarShow(false);
        // The order matters: initViews attaches listeners to fields that findViews sets, and
        // initData runs last.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Every request a subclass makes should go through this object, so that onDestroyView can
        // cancel it.
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the shared shell only. The subclass layout is added later through the ViewStub
        // in findViews.
        View view = inflater.inflate(R.layout.eb, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard and cancels pending requests before the views are torn down.
        hideSoftInput();
        apiRequest.unAllSubscription();
        super.onDestroyView();
        // Removing the watcher stops later text changes from calling onPhoneTextChanged.
        phoneInput.removeTextChangedListener(phoneWatcher);
        captchaInput.removeTextChangedListener(phoneWatcher);
        FloatMessengerManager.getInstance().showMessenger();
        getActionBarActivity().setActionbarShow(true);
    }

    public final void setupAgreementText() {
        final String text = getResources().getString(R.string.a9n);
        final int openIndex = text.indexOf('《');
        final int closeIndex = text.indexOf('》');
        final int lastOpenIndex = text.lastIndexOf('《');
        final int lastCloseIndex = text.lastIndexOf('》');

        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // Tapping the lead-in text flips the checkbox, so the sentence acts as part of the
                // checkbox's touch area.
                if (agreementCheckBox.isChecked()) {
                    agreementCheckBox.setChecked(false);
                } else {
                    agreementCheckBox.setChecked(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the link colour and underline that a ClickableSpan would otherwise draw
                // on the lead-in text.
                ds.setColor(Color.TRANSPARENT);
                ds.setUnderlineText(false);
            }
        }, 0, openIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Gives the lead-in, including the first opening bracket, a grey colour.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#868E95")), 0, openIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextLinkSpan agreementSpan = new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Agreement/index.html"), 0) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                // The analytics label is the first bracketed title, brackets included.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "点击-" + text.substring(openIndex, closeIndex + 1)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };

        spanText.setSpan(agreementSpan, openIndex, closeIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Account/disclaimer.html?apptheme=1"), 0) {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                // The label here is the plain text between the two bracketed titles.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "点击-" + text.substring(closeIndex + 1, lastOpenIndex)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, closeIndex + 1, lastOpenIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Account/privacy.html?apptheme=1"), 0) {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "点击-" + text.substring(lastOpenIndex, lastCloseIndex + 1)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, lastOpenIndex, lastCloseIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One dark colour covers everything from the first opening bracket to the last closing
        // bracket.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), openIndex, lastCloseIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanText);
        // A transparent highlight stops tapped spans from flashing a selection colour.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    //回调参数 accesstoken 微信access_token, openid 微信openid
    public abstract void onThirdLoginSuccess(String accessToken, String openId);

    public void fillPhoneNumber(String phoneNo) {
        // Accepts only the getFullPhone form: a leading plus, no colon and a space before the
        // number. For example, "+44 7700900" sets the region label to "+44" and the phone to
        // "7700900". Any other value leaves both fields unchanged.
        if (!TextUtils.isEmpty(phoneNo) && phoneNo.startsWith("+") && !phoneNo.contains(":")) {
            String[] split = phoneNo.split(" ");
            regionCodeText.setText(split[0]);
            phoneInput.setText(split[1]);
        }
    }

    /**
     * Asks for consent in a dialog. On confirm, the checkbox is ticked and the action that was
     * blocked is resumed. The action is WeChat login when compName is "doThirdLogin", and onSubmit
     * for any other value.
     */
    public void showAgreementDialog(final String compName) {
        final LoginAgreementDialogFragment dialog = LoginAgreementDialogFragment.newInstance();
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The dialog is dismissed only while the fragment is usable and the dialog's state
                // is not yet saved, since dismissing after the state is saved is not allowed.
                if (isEnable() && !dialog.isStateSaved()) {
                    agreementCheckBox.setChecked(true);
                    dialog.dismiss();
                    if (TextUtils.equals("doThirdLogin", compName)) {
                        thirdPartyLogin();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("登录注册", getPageName(), "微信登录"));
                    } else {
                        onSubmit();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show(getChildFragmentManager(), "LoginAgreementDialogFragment");
    }

    @Override
    public void onPause() {
        // Performance-session hooks wrap each lifecycle call and do not affect screen behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
