/*
 * Reuses the SMS form, with its own layout, to reset a password. It first shows a tips view for
 * the MOBILE_NUMBER argument, and the form appears only after the user says SMS can be received.
 * If not, a dialog offers to dial the service phone from AccountManager. A verified reset code
 * opens LoginPassSettingFragment with SETTING_PASS 1 under request code 100, and any RESULT_OK
 * that comes back pops this page.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.view.CommonDialog;
import com.lorneza.app.view.LoginSMSReceiveTipsView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 忘记密码
 */
public class LoginForgetPassFragment extends LoginBySMSFragment {

  public TextView titleView;
  public LoginSMSReceiveTipsView receiveTipsView;
  public FrameLayout tipsContainer;

  /**
   * Set in onCreate and used to read the service phone shown and dialled in the can't-receive
   * dialog.
   */
  public AccountManager phoneHelper;
  /**
   * Holds the MOBILE_NUMBER argument, or "" if the key is absent. It stays null when there are no
   * arguments at all.
   */
  public String mobileNumber;


  @Override
  public String getPageName() {
    return "忘记密码";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_login_forget_pass;
  }

  @Override
  public void findViews(View root) {
    super.findViews(root);
    titleView = root.findViewById(R.id.byk);
    receiveTipsView = root.findViewById(R.id.abw);
    tipsContainer = root.findViewById(R.id.qq);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    receiveTipsView.setOnSMSReceiveActionListener(
        new LoginSMSReceiveTipsView.OnSMSReceiveActionListener() {
          @Override
          public void onAbleToReceiveSMS() {
            // Swaps the tips for the form, showing the header and tips container that initViews
            // hid.
            titleView.setVisibility(View.GONE);
            receiveTipsView.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(R.string.c0c);
            tipsContainer.setVisibility(View.VISIBLE);
            // 默认填充手机号
            fillPhoneNumber(mobileNumber);
            // 刷新图片验证码
            refreshCaptcha();
          }

          @Override
          public void onUnableToReceiveSMS() {
            String dialogContent = getString(R.string.a9y);
            SpannableString spannableString = new SpannableString(dialogContent);
            // Colours the text in two parts split at the first line break. The part before the
            // break takes the first colour, and the break and the rest take the second. The string
            // must contain a line break, because indexOf would otherwise return -1 as the span
            // end.
            int brIndex = dialogContent.indexOf("\n");
            spannableString
                .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hu)), 0, brIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.hj)), brIndex,
                dialogContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CommonDialog dialog = CommonDialog
                .createDialog(requireContext(), R.layout.c2);
            TextView contentView = dialog.findViewById(R.id.m2);
            contentView.setText(spannableString);
            TextView phoneView = dialog.findViewById(R.id.fn);
            // Puts the service phone into the si format string.
            phoneView.setText(getString(R.string.si, phoneHelper.getServicePhone()));
            phoneView.setOnClickListener(new View.OnClickListener() {
              @Override
              @SensorsDataInstrumented
              public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneHelper.getServicePhone()));
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              }
            });
          }
        });
    // Gives the tips view its number first. Every form part below stays hidden until
    // onAbleToReceiveSMS shows it.
    receiveTipsView.updateTextContent(mobileNumber);
    titleText.setVisibility(View.GONE);
    tipText.setVisibility(View.GONE);
    headerText.setVisibility(View.GONE);
    tipsContainer.setVisibility(View.GONE);
    // The agreement box and text are hidden because resetting a password does not ask for
    // agreement.
    agreementCheckBox.setVisibility(View.GONE);
    agreementText.setVisibility(View.GONE);
    captchaLayout.setVisibility(View.GONE);
    titleView.setText(R.string.c0j);
    nextButton.setText(R.string.a3d);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mobileNumber = getArguments().getString("MOBILE_NUMBER", "");
    }

    phoneHelper = AccountManager.get(getContext());
  }

  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // 如果修改密码成功，直接finish本页面
    if (resultCode == Activity.RESULT_OK) {
      popBackStack();
    }
  }

  @Override
  public void submitLogin(String region, String phoneNumber, String verifyCode) {
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .resetVerifySms(phoneNumber, region, verifyCode),
        true,
        new OnDataLoader<String>() {
          @Override
          public void onStart() {
            showLoading();
          }

          @Override
          public void onSuccess(String data) {
            dismissLoading();
            if (!isEnable()) {
              return;
            }
            // Expects the full phone as a region and a number split by one space. For example,
            // "+86 1234567" gives REGION "86" with the plus removed and MOBILE_NUMBER "1234567".
            // Without a space, numbers[1] does not exist.
            String[] numbers = getFullPhone().split(" ");
            Bundle bundle = new Bundle();
            bundle.putString("REGION", numbers[0].replace("+", ""));
            bundle.putString("MOBILE_NUMBER", numbers[1]);
            // SETTING_PASS 1 marks a reset, and request code 100 comes back to onFragmentResult.
            bundle.putInt("SETTING_PASS", 1);
            replaceFragmentForResult(LoginPassSettingFragment.class,
                LoginPassSettingFragment.class.getName(), bundle, 100);
          }

          @Override
          public void onFailure(String errorType, String errorMessage) {
            dismissLoading();
            if (!isEnable()) {
              return;
            }
            showToast(errorMessage);
            codeInput.setText("");
          }
        }
    );
  }

  @Override
  public int validateInput() {
    String phone = phoneInput.getText().toString().trim();
    // Returns the string id of the first problem found, in order: empty phone, then empty code,
    // then missing captcha, with 0 meaning valid. For example, a filled phone with an empty code
    // gives c1e. Both values are trimmed, so spaces alone count as empty.
    int stringId = 0;
    if (TextUtils.isEmpty(phone)) {
      stringId = R.string.c1a;
    } else {
      String verifyCode = codeInput.getText().toString().trim();
      if (TextUtils.isEmpty(verifyCode)) {
        stringId = R.string.c1e;
      } else {
        if (isCaptchaMissing()) {
          stringId = R.string.c19;
        }
      }
    }
    return stringId;
  }

  @Override
  public void requestSmsCode(String region, String phoneNumber, String captcha) {
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .resetVerify(phoneNumber, region, captcha),
        true,
        createSmsCallback()
    );
  }

  @Override
  public void refreshCaptcha() {
    // Password reset uses resetImageCode(0) for its captcha.
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .resetImageCode(0),
        createVerifyCodeLoader()
    );
  }

  @Override
  public void onCloseClick() {
    // No-Op
  }

  @Override
  public void onThirdLoginSuccess(String accessToken, String openId) {
    // No-Op
  }
}
