/*
 * Turns the SMS form into registration. It requests a register code, checks it with verifySms,
 * then opens LoginPassSettingFragment with SETTING_PASS 0, the phone and the region under request
 * code 300. When that page returns RESULT_OK, this page sets RESULT_OK and starts the logged-in
 * state with a null user and the full phone. The close and third-party callbacks do nothing here.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.util.LoginActionManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;

/**
 * 手机注册
 */
public class LoginBySMSRegisterFragment extends LoginBySMSFragment {

  @Override
  public String getPageName() {
    return "注册";
  }

  @Override
  public void onCloseClick() {
    // No-Op
  }

  @Override
  public void onThirdLoginSuccess(String accessToken, String open_id) {
    // No-Op
  }

  @Override
  public void submitLogin(String region, String phoneNumber, String verifyCode) {
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .verifySms(phoneNumber, region, verifyCode),
        true,
        new OnDataLoader<String>() {
          @Override
          public void onStart() {
            showLoading();
          }

          @Override
          public void onSuccess(String data) {
            // verifySms answers with a string, not a user, so the next step is setting a password
            // rather than logging in.
            if (!isEnable()) {
              return;
            }
            dismissLoading();
            Bundle bundle = new Bundle();
            // SETTING_PASS 0 marks registration, while the forget-password page sends 1. The phone
            // and region are passed as the user entered them.
            bundle.putInt("SETTING_PASS", 0);
            bundle.putString("MOBILE_NUMBER", phoneNumber);
            bundle.putString("REGION", region);
            replaceFragmentForResult(LoginPassSettingFragment.class,
                LoginPassSettingFragment.class.getName(), bundle, 300);
          }

          @Override
          public void onFailure(String errorType, String errorMessage) {
            dismissLoading();
            if (!isEnable()) {
              return;
            }
            showToast(errorMessage);
            // Clears the code field so a wrong code must be typed again.
            codeInput.setText("");
          }
        }
    );
  }

  @Override
  public void requestSmsCode(String region, String phoneNumber, String captcha) {
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .registerVerify(phoneNumber, region, captcha),
        createSmsCallback()
    );
  }

  @Override
  public void refreshCaptcha() {
    // Registration uses imageCode(0), not the resetImageCode call of the other two pages.
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .imageCode(0),
        createVerifyCodeLoader()
    );
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // Loads the image captcha as soon as data is set up. Unlike the quick page, this page leaves
    // the captcha row visible.
    refreshCaptcha();
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    titleText.setVisibility(View.GONE);
    tipText.setVisibility(View.VISIBLE);
    headerText.setText(R.string.c2k);
  }

  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // Only request 300, the password-setting page, is handled here. The user is null because no
    // user object comes back from the register calls.
    if (resultCode == Activity.RESULT_OK && requestCode == 300) {
      setResult(Activity.RESULT_OK);
      // 注册成功后，预留信息进行登录态执行
      LoginActionManager.getInstance().handleUserLogin(null,
          getFullPhone());
    }
  }
}
