/*
 * Lets the user enter and confirm a password, then sends it to the trade API to register a new
 * account or to reset a forgotten password, depending on an integer argument. onCreate reads the
 * mode, mobile number and region from the arguments. onActivityCreated then finds the views, sets
 * their labels by mode and wires the confirm click, which runs checkInput before it encodes the
 * password and calls submitRequest. submitRequest picks the API call and one of two loaders. Each
 * loader shows a loading dialog when the request starts and dismisses it when the request ends; on
 * success, if the fragment is still usable, it sets RESULT_OK and pops the back stack. The action
 * bar is hidden while this fragment's view exists and is shown again in onDestroyView.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.UserAuth;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 登陆密码设置
 */

@NBSInstrumented
public class LoginPassSettingFragment extends BaseContentFragment{
    public EditText passwordInput;
    public EditText confirmInput;
    public TextView confirmButton;

    public TextView titleView;

    public CommonLoadingDialog loadingDialog;
    public RxApiRequest apiRequest;
    /**
     * Both come from the arguments in onCreate and default to empty strings; both are sent with
     * either request, and after registration they are joined into the account name.
     */
    public String mobileNumber;
    public String region;

    /**
     * onCreate overwrites this default from the arguments, so initViews and submitRequest only see
     * the real mode if they run after onCreate.
     */
    public PassMode mode = PassMode.SETTING ;

    @Override
    public void findViews(View root) {
        View headView = root.findViewById(R.id.btz);
        headView.setVisibility(View.GONE);
        View headerView = root.findViewById(R.id.bhp);
        headerView.setVisibility(View.GONE);
        titleView = root.findViewById(R.id.btu);
        ViewStub viewStub = root.findViewById(R.id.c1c);
        // The layout must be set before inflate, which uses it to replace the stub.
        viewStub.setLayoutResource(R.layout.x_);
        viewStub.inflate();

        confirmButton = findViewById(R.id.fa);
        passwordInput = findViewById(R.id.oi);
        confirmInput = findViewById(R.id.nl);

        // The back control hands off to the host activity's back handling rather than popping this
        // fragment itself.
        root.findViewById(R.id.a4t).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActionBarActivity().onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Title and button text depend on the mode, so this must run after onCreate has set mode.
        if (mode == PassMode.SETTING ){
            titleView.setText(R.string.c08);
            confirmButton.setText(R.string.b2s);
        } else {
            titleView.setText(R.string.c0k);
            confirmButton.setText(R.string.c0m);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // checkInput returns 0 for valid input, or else the string resource id of the
                // message, which is passed straight to showToast.
                int result = checkInput();
                if (result != 0){
                    showToast(result);
                    // This early return repeats the exit and tracking calls so that the
                    // instrumentation bracket opened at the start of the click is also closed on
                    // this path.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The typed password gets a fixed prefix, and that text is Base64-encoded with the
                // platform default charset; submitRequest receives the encoded text, not the raw
                // input. With Base64.DEFAULT the output is wrapped and ends with a line break.
                String source = "SALT_PLACEHOLDER"+ passwordInput.getText().toString();
                String password = Base64.encodeToString(source.getBytes(Charset.defaultCharset()),Base64.DEFAULT);
                submitRequest(password);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Hides the action bar, then runs the setup steps in order; initViews reads titleView and
     * confirmButton, so findViews must come first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBarActivity().setActionbarShow(false);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(LoginPassSettingFragment.class.getName());
        super.onCreate(savedInstanceState);
        // A missing argument bundle or a SETTING_PASS value of 0 means SETTING, and any other
        // value means RESETTING. For example, SETTING_PASS = 1 gives RESETTING.
        int passMode = 0 ;
        if (getArguments()!=null ){
            passMode = getArguments().getInt("SETTING_PASS",0);
            mobileNumber = getArguments().getString("MOBILE_NUMBER","");
            region = getArguments().getString("REGION","");
        }
        mode = passMode == 0 ? PassMode.SETTING : PassMode.RESETTING;
        // Created here so that it exists in onDestroyView, which calls it without a null check.
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(LoginPassSettingFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LoginPassSettingFragment.class.getName(), "com.lorneza.app.fragment.user.LoginPassSettingFragment",container);
        // The view returned by the base class is dropped; the layout inflated below is used
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.eb,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(LoginPassSettingFragment.class.getName(), "com.lorneza.app.fragment.user.LoginPassSettingFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending register or reset subscription before the view is torn down, then
        // shows the action bar again after hiding it in onActivityCreated.
        apiRequest.unAllSubscription();
        super.onDestroyView();
        getActionBarActivity().setActionbarShow(true);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(LoginPassSettingFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(LoginPassSettingFragment.class.getName(), "com.lorneza.app.fragment.user.LoginPassSettingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(LoginPassSettingFragment.class.getName(), "com.lorneza.app.fragment.user.LoginPassSettingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(LoginPassSettingFragment.class.getName(), "com.lorneza.app.fragment.user.LoginPassSettingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(LoginPassSettingFragment.class.getName(), "com.lorneza.app.fragment.user.LoginPassSettingFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, LoginPassSettingFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Takes the already encoded password. RESETTING calls forgetPwd with the number, region and
     * password and uses the reset loader. SETTING calls register and also sends the channel_source
     * value from the session, or an empty string if none is stored, and uses the auth loader.
     */
    public final void submitRequest(String password ) {
        if (mode == PassMode.RESETTING ){//重置
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(),ApiService.class).forgetPwd(mobileNumber,region,password),true, newResetLoader());
        } else {//设置
            String channel = getSession().getString("channel_source", "");
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(),ApiService.class).register(mobileNumber,region,password,channel),true, newAuthLoader());
        }
    }


    /**
     * Checks run in a fixed order and the first failure wins: empty password, then empty
     * confirmation, then mismatch. For example, when both fields are empty the result is
     * R.string.c1b. The comparison is exact, so a trailing space on one side counts as a mismatch.
     */
    public final int checkInput() {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        if (TextUtils.isEmpty(password)) return R.string.c1b;
        if (TextUtils.isEmpty(confirm)) return R.string.c1c;
        if (! TextUtils.equals(password,confirm) ) return R.string.c1d;
        return 0;
    }

    /**
     * Dismisses only if the fragment is usable and a dialog exists and is showing, so any loader
     * callback can call it even if no dialog was ever created.
     */
    public final void dismissLoadingDialog() {
        if ( isEnable() && null != loadingDialog && loadingDialog.isShowing() ) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the dialog on first use and reuses it after that; show is called only when the dialog
     * is not already showing, so a repeated onStart does not call show on a dialog that is already
     * up.
     */
    public final void showLoadingDialog() {
        if ( isEnable() ) {
            if ( null == loadingDialog ) loadingDialog = CommonLoadingDialog.show(getActivity());
            if ( ! loadingDialog.isShowing() ) loadingDialog.show();
        }
    }

    /**
     * Used for registration. On success it logs in with the returned auth and closes the page; on
     * failure it shows the server message.
     */
    public final OnDataLoader<UserAuth> newAuthLoader() {
        return  new OnDataLoader<UserAuth>() {
            @Override
            public void onSuccess(UserAuth result) {
                // The account name is "+" followed by the region, a space and the number; for
                // example, region "1" and number "5550100" give "+1 5550100".
                String account = String.format("+%s %s", region,mobileNumber);
                // The login is stored before the isEnable check, so it happens even if the
                // fragment can no longer update its UI.
                AccountManager.get(requireContext()).loginWithAuth(account,result);
                dismissLoadingDialog();
                if ( isEnable() ){
                    setResult(Activity.RESULT_OK);
                    popBackStack();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissLoadingDialog();
                if ( isEnable() )showToast(message);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }
        };
    }

    /**
     * Used for password reset. Unlike the auth loader it does not log in; on success it shows the
     * message from getParserResult and closes the page with RESULT_OK.
     */
    public final OnDataLoader<Object> newResetLoader() {
        return new OnDataLoader<Object>() {
            @Override
            public void onFailure(String code, String message) {
                dismissLoadingDialog();
                if ( isEnable() )showToast(message);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                if ( isEnable() ){
                    showToast(getParserResult().getMessage());
                    setResult(Activity.RESULT_OK);
                    popBackStack();
                }
            }
        };
    }

    //密码模式
    public enum PassMode{
        /**
         * SETTING leads to register and RESETTING to forgetPwd in submitRequest.
         */
        SETTING ,RESETTING
    }




}
