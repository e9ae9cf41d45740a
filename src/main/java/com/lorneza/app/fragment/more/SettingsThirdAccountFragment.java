/*
 * Lets a logged-in user link or unlink a WeChat account for third-party login, showing the current
 * state as a label and icon. onCreate prepares the request helper and account manager, then
 * onActivityCreated wires views, sets the initial state from the cached user and logs a page view.
 * Tapping the label picks the action from its current text: either third-party login followed by a
 * bind call, or a confirmation dialog followed by an unbind call. Both calls share one loading
 * dialog, flip the label and icon on success and refresh the cached user. Pending calls are
 * cancelled when the view is destroyed.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialLoginProvider;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;

/**
 * 第三方登录账号绑定
 */

public class SettingsThirdAccountFragment extends BaseContentFragment {
    /**
     * Holds the visible state, and its text is read back on each tap to decide between binding and
     * unbinding.
     */
    private TextView accountText;
    private ImageView wechatIcon;
    /**
     * Created in onCreate and owns every subscription made here, so onDestroyView can cancel them
     * all at once.
     */
    private RxApiRequest apiRequest;
    private AccountManager userManager;
    /**
     * Created on the first showLoading call and reused after that; it stays null until then.
     */
    private CommonLoadingDialog loadingDialog;

    @Override
    public void findViews(View rootView) {
        wechatIcon = rootView.findViewById(R.id.un);
        accountText = rootView.findViewById(R.id.e6);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("第三方账号绑定"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.amf);
        User user = userManager.getUser();
        // A user whose wechat field equals "1" gets text c2f and icon vb; any other value,
        // including null, gets c2d and vd.
        accountText.setText(TextUtils.equals(user.getWechat(), "1") ? R.string.c2f : R.string.c2d);
        wechatIcon.setImageResource(TextUtils.equals(user.getWechat(), "1") ? R.mipmap.vb : R.mipmap.vd);

        accountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the fragment reports itself as not enabled.
                if (isEnable()) {
                    handleAccountAction(accountText.getText().toString());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because initViews dereferences both views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("第三方账号绑定", "返回"));
        return super.onBackPressed();
    }

    public SettingsThirdAccountFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so userManager is set by the time initViews
        // reads the user.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with attachToRoot false, so the container attaches the view
        // itself.
        rootView = inflater.inflate(R.layout.fd, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Cancels bind, unbind and user-info calls still in flight, so their callbacks cannot
            // reach views that no longer exist.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Closes any loading dialog when the fragment stops, so it does not stay up after a login
        // screen or navigation.
        dismissLoading();
        super.onStop();
    }

    /**
     * 根据state进行微信账号绑定/解绑
     */
    private void handleAccountAction(String state) {
        // If the label reads c2d, the WeChat login flow starts. Any other text, such as c2f after
        // a bind, opens the unbind confirmation instead.
        if (TextUtils.equals(state, getString(R.string.c2d))) {
            SocialProvider
                    .getInstance()
                    .getSocialLoginProvider()
                    .thirdLogin(getActivity(), SHARE_MEDIA.WEIXIN.ordinal(), new SocialLoginProvider.OnAuthListener() {
                        @Override
                        public void onStart(int platform) {
                            showLoading();
                        }

                        @Override
                        public void onError(int platform, String e) {
                            Log.e(TAG, "third login error !!");
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(int platform, String token, String openId) {
                            Log.e(TAG, "third login onSuccess:  openid: " + openId);
                            bindWechat(token, openId);
                        }

                        @Override
                        public void onCancel(int platform) {
                            Log.e(TAG, "third login onCancel !!");
                            dismissLoading();
                        }
                    });
            // Logged as soon as login is launched, whatever its outcome.
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.settingProperties("第三方账号绑定", "立即绑定", "微信"));
        } else {
            // Title c2f, message c2h, buttons vs and vu. Only the second button's listener does
            // anything, and it calls unbindWechat.
            CommonBigAlertDialog.showCommonDialog(getContext(),
                    getString(R.string.c2f),
                    getString(R.string.c2h),
                    getString(R.string.vs),
                    getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindWechat();
                        }
                    }, true);

            // Logged when the dialog opens, before the user confirms or declines.
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.settingProperties("第三方账号绑定", "解绑", "微信"));
        }
    }

    private void dismissLoading() {
        // The null and isShowing checks let this run before showLoading has ever created a dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 微信账号解绑
     */
    public void unbindWechat() {
        // The unbind request carries only the session token from userManager.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).doWechatUnbind(userManager.getToken()), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String token) {
                dismissLoading();
                // Views are updated only if the fragment is still enabled when the response
                // arrives.
                if (isEnable()) {
                    showToast(R.string.c2g);
                    accountText.setText(R.string.c2d);
                    wechatIcon.setImageResource(R.mipmap.vd);
                    // Refreshes the cached user, so later reads of its wechat field match the new
                    // state.
                    loadUserInfo();
                    // WeChat OAuth state is cleared only when the host activity is MainActivity.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).clearWechatOauth();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void loadUserInfo() {
        // Does nothing when no one is logged in.
        if (userManager.isLoggedIn()) {
            // Captured before the request. If it is not empty, it is set on the returned user
            // before that user is stored, so the cached user keeps the current session token.
            final String token = userManager.getToken();
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).info(token, userManager.getTradeToken()), true, new OnDataLoader<User>() {

                @Override
                public void onSuccess(User user) {
                    if (isEnable() && user != null) {
                        if (!TextUtils.isEmpty(token)) {
                            user.setToken(token);
                        }
                        userManager.setUser(user);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    if (isEnable()) {
                        showToast(msg);
                    }
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    private void showLoading() {
        // Skips the dialog while the fragment is not enabled.
        if (isEnable()) {
            //show loading
            if (loadingDialog == null) {
                loadingDialog = CommonLoadingDialog.show(getActivity());
            }

            // Showing again is skipped if the dialog is already visible, since both the login flow
            // and the bind request call showLoading in turn.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 绑定微信账号
     */
    public void bindWechat(String accessToken, String openid) {
        // The bind request sends the session token together with the access token and openId
        // returned by the login flow.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).doWechatBind(userManager.getToken(), accessToken, openid), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String token) {
                dismissLoading();
                if (isEnable()) {
                    showToast(R.string.c2e);
                    // Mirrors unbind: switches to text c2f and icon vb, then refreshes the cached
                    // user.
                    accountText.setText(R.string.c2f);
                    wechatIcon.setImageResource(R.mipmap.vb);
                    loadUserInfo();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }
}
