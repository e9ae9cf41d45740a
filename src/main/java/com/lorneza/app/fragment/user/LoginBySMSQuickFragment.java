/*
 * Turns the base SMS login form into the quick phone login, which shows the help link, the logo
 * and the password-login button, and fills in the stored account number. When the arguments carry
 * login_to "Ali" or "byPass", onCreate keeps the token and openid, and the first onStart sends
 * them to the third-party auth login through onThirdLoginSuccess. If that answer has is_new "1",
 * the openid it returns replaces the stored one and the bind-phone view is drawn, so the next SMS
 * submitLogin sends that openid with the code. Every successful login sets RESULT_OK and passes
 * the user to LoginActionManager, through onAccountSelected inside DynamicActivity and
 * handleUserLogin elsewhere.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.model.user.UserWrapper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

/**
 * 手机快捷登录
 * 支持Ali\byPass跳转带token的登录
 */
public class LoginBySMSQuickFragment extends LoginBySMSFragment {
  /**
   * Holds the login_to argument. "Ali" or "byPass" turns on the token login, and MainActivity's
   * simple name makes the back key open the quote page.
   */
  public String loginTo;
  /**
   * Sent with the code in submitLogin. It comes from the openid argument and is overwritten by
   * wx_info's openid when the auth answer marks a new user, otherwise it stays null.
   */
  public String openId;
  public String accessToken;
  private boolean tokenLoginSent;
  /**
   * Holds the exitDirect argument, false when absent. When true, the logo pops this page instead
   * of showing quotes, and the value is passed on to the password login page.
   */
  public boolean exitDirect;

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // This quick flow shows the bottom section and title link and hides the tip and image captcha
    // row.
    bottomLayout.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.VISIBLE);
    tipText.setVisibility(View.GONE);
    captchaLayout.setVisibility(View.GONE);
    headerText.setText(R.string.a9u);
    titleText.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Opens the login-problem help page built from the mobile base URL.
        WebUtils.openWeb(getContext(), getString(R.string.abf),
            UrlBuilder.buildMobileUrl("fdzq/Login/problem.html"), false);
        AnalyticsTracker.getInstance().track("NativeAppClick",
            EventProperties.titleComponentEventProperties("登录注册",
                getPageName(), "登录遇到问题"));
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    logoImage.setVisibility(View.VISIBLE);
    logoImage.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Log.e(TAG, "---->" + getActivity());
        // Inside a DynamicActivity the logo closes the whole activity. Otherwise it pops back or
        // swaps in the quote page, and in MainActivity it also dispatches the wake-up parameter.
        if (getActivity() instanceof DynamicActivity) {
          getActivity().finish();
        } else {
          if (exitDirect) {
            popBackStack();
          } else {
            setContentFragment(QuoteFragment.class,
                QuoteFragment.class.getName(), null, 1);
            if(getActivity() instanceof MainActivity){
              ((MainActivity)getActivity()).dispatchWakeUpUOParam();
            }
          }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    secondaryButton.setVisibility(View.VISIBLE);
    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("exitDirect",exitDirect);
        // Uses request code 200. onFragmentResult pops this page on any RESULT_OK whatever the
        // code, so a successful password login closes this page too.
        replaceFragmentForResult(LoginByPassFragment.class,
            LoginByPassFragment.class.getName(), bundle, 200);
        AnalyticsTracker.getInstance().track("NativeAppClick",
            EventProperties.titleComponentEventProperties("登录注册",
                getPageName(), "密码登录"));
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    // 自动将当前账号号码填充到登录界面
    fillPhoneNumber(AccountManager.get(requireActivity()).getAccount());
  }

  @Override
  public void refreshCaptcha() {
    // Uses the shared captcha loader with resetImageCode(2), while the forget-password page uses
    // resetImageCode(0) and registration uses imageCode(0).
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).resetImageCode(2),
        createVerifyCodeLoader()
    );
  }

  @Override
  public void onCloseClick() {
    // Until the agreement is checked, the close action only shows the agreement dialog tagged
    // "doThirdLogin". Once it is checked, the action starts the third-party login at once and
    // tracks a WeChat-login click.
    if(!isAgreementChecked()) {
      showAgreementDialog("doThirdLogin");
    }else {
      // 直接执行三方登录逻辑
      thirdPartyLogin();
      // 监听微信登录按钮的点击
      AnalyticsTracker.getInstance().track("NativeAppClick",
              EventProperties.titleComponentEventProperties("登录注册",
                      getPageName(), "微信登录"));
    }

  }

  @Override
  public String getPageName() {
    return "验证码登录";
  }

  /** One login page at most: each expiry or kick answer of the calls in flight asks for it again. */
  @Override
  public boolean isSingleton() {
    return true;
  }

  @Override
  public boolean onBackPressed() {
    // 从首页进入时，返回行情页
    if (TextUtils.equals(loginTo, MainActivity.class.getSimpleName())) {
      // Returning true consumes the back press, so the base class never handles it on this path.
      setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), null, 1);
      return true;
    }
    return super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 取出第三方登录的相关号码信息
    if (getArguments() != null) {
      // Defaults to null, which matches neither token source nor MainActivity, so the plain SMS
      // behaviour applies.
      loginTo = getArguments().getString("login_to",
          null);
      exitDirect = getArguments().getBoolean("exitDirect",false);
      // The token and openid are read only for the two token sources, so for any other source both
      // stay null.
      if (TextUtils.equals(loginTo, "Ali") || TextUtils
          .equals(loginTo, "byPass")) {
        accessToken = getArguments().getString("accessToken", null);
        openId = getArguments().getString("openid", null);
      }
    }

    Log.i(TAG, "-->exit: " + exitDirect);
  }

  @Override
  public void onFragmentResult(int requestCode,int resultCode, Bundle data) {
    super.onFragmentResult(requestCode,resultCode, data);
    // 如果是password登录成功，直接finish本页面
    if(resultCode == Activity.RESULT_OK) {
      popBackStack();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // 先执行Login with token
    if (!tokenLoginSent && (TextUtils.equals(loginTo, "Ali") || TextUtils
        .equals(loginTo, "byPass"))) {
      // This runs on the first onStart only, so the token login is not sent again when the
      // fragment becomes visible again.
      tokenLoginSent = true;
      // Sends the values taken from the arguments. For a new user the loader then replaces openId
      // with the one from the answer.
      onThirdLoginSuccess(accessToken, openId);
    }
  }

  @Override
  public void requestSmsCode(String region, String phoneNumber, String captcha) {
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .doRequestSms(phoneNumber, region, captcha),
        createSmsCallback()
    );
  }

  @Override
  public void submitLogin(String region, String phoneNumber, String verifyCode) {
    // Reads channel_source from the session, or "" if absent. It is sent along with openId, which
    // is null for a plain SMS login with no token source.
    String channelSource = getSession().getString(
        "channel_source", "");
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .doValidateSms(phoneNumber, region, verifyCode, openId, channelSource),
        true,
        new OnDataLoader<UserWrapper>() {
          @Override
          public void onStart() {
            showLoading();
          }

          @Override
          public void onSuccess(UserWrapper data) {
            dismissLoading();
            // Loading is dismissed before this check, so it closes even when the page is no longer
            // enabled and the result is dropped.
            if (!isEnable()) {
              return;
            }
            // The result is set before the hand-off, so the caller sees RESULT_OK.
            setResult(Activity.RESULT_OK);
            if(getActivity() instanceof DynamicActivity){
              LoginActionManager.getInstance().onAccountSelected(data,getFullPhone());
            }else{
              LoginActionManager.getInstance().handleUserLogin(data, getFullPhone());
            }
          }

          @Override
          public void onFailure(String errorType, String errorMessage) {
            dismissLoading();
            if (!isEnable()) {
              return;
            }
            showToast(errorMessage);
            // Clears the code field so the user must type the code again after a failure.
            codeInput.setText("");
          }
        }
    );
  }

  @Override
  public void onThirdLoginSuccess(String accessToken, String openId) {
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
            .doWechatAuthLogin(accessToken, openId),
        true,
        new OnDataLoader<UserWrapper>() {
          // The token login runs without showing loading, yet both outcomes still call
          // dismissLoading.
          @Override
          public void onStart() {
          }

          @Override
          public void onSuccess(UserWrapper data) {
            dismissLoading();
            // A null answer is ignored, and the page stays on the SMS form.
            if (!isEnable() || data == null) {
              return;
            }
            // 根据is_new的值来判断
            // 1可以进入绑定手机
            if (TextUtils.equals(data.getIs_new(), "1")) {
              // If wx_info is missing for a new user, openId and the view stay unchanged.
              UserWrapper.WxInfo wxInfo = data.getWx_info();
              if (wxInfo != null) {
                // Qualified with the outer class because the parameter openId hides the field.
                // submitLogin later sends this value to bind the phone.
                LoginBySMSQuickFragment.this.openId = wxInfo.getOpenid();
                renderAuthView(wxInfo.getNickname(), wxInfo.getHeadimgurl());
              }
            } else {
              setResult(Activity.RESULT_OK);
              if(getActivity() instanceof DynamicActivity){
                LoginActionManager.getInstance().onAccountSelected(data,getFullPhone());
              }else{
                LoginActionManager.getInstance().handleUserLogin(data, getFullPhone());
              }
            }
          }

          @Override
          public void onFailure(String errorType, String errorMessage) {
            dismissLoading();
          }
        }
    );
  }

  /**
   * 获取到用户头像信息后，展示微信绑定手机页面
   */
  public final void renderAuthView(String nickName, String imageUrl) {
    // Replaces the top section's children with the nickname and avatar view, so repeated calls do
    // not stack views.
    headerText.setText(R.string.c2j);
    View authView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_login_auth, null);
    TextView userNickName = authView.findViewById(R.id.c32);
    ImageView userAvatar = authView.findViewById(R.id.c31);
    userNickName.setText(nickName);
    ImageLoader.getInstance().loadImage(imageUrl, userAvatar);
    topLayout.removeAllViews();
    topLayout.addView(authView);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout
        .getLayoutParams();
    // Sets a 16dp top margin, converted to pixels for the screen density, on the top section's
    // existing layout params.
    params.topMargin = DensityUtils
        .dpToPx(getContext(), 16.0F);
    // Hides the bottom section and the password button, so only the phone and code form remains to
    // bind the account.
    bottomLayout.setVisibility(View.GONE);
    secondaryButton.setVisibility(View.GONE);
    // 需要填充手机号，默认处于已经阅读协议的状态
    agreementCheckBox.setChecked(true);
  }
}
