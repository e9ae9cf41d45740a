/*
 * Lets a signed-in user request an account upgrade, either the default kind or, when the HSGT
 * argument is true, the HSGT kind. onCreate reads isHK and both upgrade status strings from the
 * AccountManager user. onActivityCreated then binds views, sets texts according to isHK and wires
 * the submit button from the selected status: "2" shows the done layout and a link to
 * QuoteFragment, while "1" sends the matching upgrade request. The agree checkbox drives the
 * button's enabled state, and the rule dialog opens web pages and can tick that box. On success
 * the cached status becomes "2" and AccountUpgradeFinishFragment opens with request code 100, and
 * a RESULT_OK for that code pops this fragment.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class AccountUpgradeFragment extends BaseContentFragment {

    public AccountManager accountManager;
    /**
     * Raw status strings from the user object. initViews acts only on "1" and "2"; with any other
     * value the submit button never gets a click listener.
     */
    public String upgradeStatus;
    public String upgradeStatusHsgt;
    public  TextView titleView;
    public  TextView messageView;
    public  LinearLayout upgradedView;
    public  LinearLayout upgradingView;
    public  LinearLayout upgradeLayout;
    public  Button submitButton;
    public TextView statusText;
    /**
     * Holds this screen's request subscriptions so onDestroyView can release them all in one call.
     */
    public RxApiRequest apiRequest;
    public CheckBox agreeCheck;
    /**
     * Set by a request's onStart callback and reset to null by dismissLoading.
     */
    public CommonLoadingDialog loadingDialog = null;
    public boolean isHK =false;
    public boolean isHSGT=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AccountUpgradeFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountManager=AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();
        // With no manager or no user, isHK stays false and both statuses stay null, so initViews
        // skips all submit-button wiring.
        if(accountManager != null && accountManager.getUser()!=null){
            isHK=accountManager.getUser().isHKAccount();
            upgradeStatus = accountManager.getUser().getUpgrade_status(); // 2 是已经升级了，
            upgradeStatusHsgt=accountManager.getUser().getUpgrade_status_hsgt();
        }
        // This argument alone decides which status, request and title the screen uses.
        if(getArguments() != null){
            isHSGT = getArguments().getBoolean("HSGT",false);
        }
        NBSFragmentSession.fragmentOnCreateEnd(AccountUpgradeFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AccountUpgradeFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The returned view is this layout, inflated without attaching; the base class's view is
        // not kept.
        View view = inflater.inflate(R.layout.ch,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AccountUpgradeFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        // Every view used later is looked up here. initViews dereferences these fields without
        // null checks, so findViews must run before it.
        titleView=(TextView)view.findViewById(R.id.bvt);
        upgradedView=(LinearLayout)view.findViewById(R.id.agc);
        upgradingView=(LinearLayout)view.findViewById(R.id.agd);
        upgradeLayout=(LinearLayout)view.findViewById(R.id.aas);
        statusText=(TextView)view.findViewById(R.id.bml);
        agreeCheck=(CheckBox)view.findViewById(R.id.hz);
        messageView=(TextView)view.findViewById(R.id.bjt);
        upgradeDoneLayout = (LinearLayout)view.findViewById(R.id.a6y);
        messageUpgradeDown = (TextView)view.findViewById(R.id.ba9);
        submitButton = (Button)view.findViewById(R.id.ej);
    }
    /**
     * Assigned in findViews like the fields declared above.
     */
    public LinearLayout upgradeDoneLayout;
    public TextView messageUpgradeDown;


    @Override
    public void initViews(Bundle savedInstanceState) {
        if(isHSGT){
            setTitle(R.string.abv);
        }else{
            setTitle(R.string.abu);
        }
        // The button's enabled state follows every change of the checkbox. The isHK branch and
        // status "2" below still force it on, until the box is next toggled.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    submitButton.setEnabled(true);
                }else{
                    submitButton.setEnabled(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // For isHK accounts, the HSGT variant hides upgradedView and the default hides
        // upgradingView. The agreement layout is hidden and the button is enabled up front.
        if(isHK){
            if(isHSGT) { // 港股通
                titleView.setText(getResources().getString(R.string.ach));
                upgradedView.setVisibility(View.GONE);
            }else {
                titleView.setText(getResources().getString(R.string.acg));
                upgradingView.setVisibility(View.GONE);
            }
            messageUpgradeDown.setText(getResources().getString(R.string.abx));
            upgradeLayout.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            messageView.setText(getResources().getString(R.string.ac6));
        }else{
            titleView.setText(getResources().getString(R.string.acf));
            messageUpgradeDown.setText(getResources().getString(R.string.aby));
            messageView.setText(getResources().getString(R.string.ac5));
        }

        // Both statuses must be non-empty even though only one is used. For example, with isHSGT
        // false, upgradeStatus "1" and upgradeStatusHsgt null, the whole block is skipped and the
        // button has no click listener.
        if(!TextUtils.isEmpty(upgradeStatusHsgt) && !TextUtils.isEmpty(upgradeStatus)) {

            String status;
            if (isHSGT) {
                status = upgradeStatusHsgt;
            } else {
                status = upgradeStatus;
            }

            // A switch on a String compares with equals, so status must be exactly "2". The
            // isEmpty check above guarantees status is non-null, which a String switch requires.
            switch (status) {
                case "2"://2.已升级
                    // Already upgraded: show the done layout and turn the button into a link to
                    // QuoteFragment.
                    upgradeDoneLayout.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                    submitButton.setText(getResources().getString(R.string.acc));
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            setContentFragment(QuoteFragment.class,QuoteFragment.class.getName(), new Bundle(), Activity.RESULT_FIRST_USER);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
            }
            // "1" and "2" are mutually exclusive, so at most one click listener is ever attached
            // to submitButton.
            if ("1".equals(status)) {
                // 状态为 1 时可以提交升级申请
                if(isHK){ // 香港账号
                    submitButton.setText(getResources().getString(R.string.cp));
                }else { // 内地账号
                    // Non-isHK accounts show the agreement layout so the checkbox can enable the
                    // button.
                    upgradeLayout.setVisibility(View.VISIBLE);
                }
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The request follows isHSGT, the same flag that chose which status was
                        // tested above.
                        if(isHSGT) { // 港股通
                            submitHsgtUpgrade();
                        }else{
                            submitHkUpgrade();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        // The rule dialog is reachable in every status, including when the submit button was left
        // unwired.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showRuleDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed and all request subscriptions are released before the
        // base class tears down the view.
        dismissLoading();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();

    }

    /**
     * Returns early when isEnable() is false. Four links each build a URL with
     * UrlBuilder.buildOpenApiUrl from a different path plus the current token, open WebFragment
     * with that URL and a title, and dismiss the dialog.
     */
    public final void showRuleDialog() {
        if(!isEnable()){
            return;
        }

        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.nx);
        dialog.findViewById(R.id.aaw).setVisibility(View.GONE);
        dialog.findViewById(R.id.aat).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle=new Bundle();
                // The token is read when the link is clicked, not when the dialog is built.
                bundle.putString("web_url",UrlBuilder.buildOpenApiUrl("OpenAccount/cssq",accountManager.getToken()));
                bundle.putString("web_title",getResources().getString(R.string.li));
                setContentFragment(WebFragment.class,bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.aau).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle=new Bundle();
                bundle.putString("web_url",UrlBuilder.buildOpenApiUrl("OpenAccount/cstq",accountManager.getToken()));
                bundle.putString("web_title",getResources().getString(R.string.lj));
                setContentFragment(WebFragment.class,bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.findViewById(R.id.aav).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle=new Bundle();
                bundle.putString("web_url",UrlBuilder.buildOpenApiUrl("OpenAccount/khsqh",accountManager.getToken()));
                bundle.putString("web_title",getResources().getString(R.string.lp));
                setContentFragment(WebFragment.class,bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.findViewById(R.id.aay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle=new Bundle();
                bundle.putString("web_url",UrlBuilder.buildOpenApiUrl("OpenAccount/hsbcxy",accountManager.getToken()));
                bundle.putString("web_title",getResources().getString(R.string.lo));
                setContentFragment(WebFragment.class,bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.findViewById(R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Ticking the box fires the checked-change listener set in initViews, which
                // enables submitButton, so accepting here unlocks submit.
                if(!agreeCheck.isChecked()){
                    agreeCheck.setChecked(true);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    /**
     * Nulling the field makes a second call do nothing, since onDestroyView and both request
     * callbacks may each call this.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends accountUpgrade with the token to the trade URL. onStart shows the loading dialog;
     * onSuccess sets the cached upgrade_status to "2", so a later onCreate reads the done state;
     * onFailure shows the server's message. Each callback does nothing unless isEnable() is true.
     */
    public final void submitHkUpgrade(){
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).accountUpgrade(accountManager.getToken()),
                null,true,new OnDataLoader<Object>() {
            @Override
            public void onSuccess(Object data) {
                if(isEnable()){
                    dismissLoading();
                    accountManager.getUser().setUpgrade_status("2");
                    Bundle bundle=new Bundle();
                    // Only mIsHK is passed, so the finish screen keeps the non-HSGT title.
                    bundle.putBoolean("mIsHK",isHK);
                    // Request code 100 is the one onFragmentResult checks before popping this
                    // screen.
                    replaceFragmentForResult(AccountUpgradeFinishFragment.class,
                            AccountUpgradeFinishFragment.class.getName(),bundle,100);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if(isEnable()){
                    dismissLoading();
                    showToast(errorMessage);
                }
            }

            @Override
            public void onStart() {
                if(isEnable()){
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }
        });
    }

    /**
     * Same flow as submitHkUpgrade, but it calls accountHSGTUpgrade, updates upgrade_status_hsgt
     * and also passes mIsHSGT so the finish screen shows the HSGT title.
     */
    public final void submitHsgtUpgrade(){


        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).accountHSGTUpgrade(accountManager.getToken()),
                null,true,new OnDataLoader<Object>() {
            @Override
            public void onSuccess(Object data) {
                if(isEnable()){
                    dismissLoading();
                    accountManager.getUser().setUpgrade_status_hsgt("2");
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("mIsHK",isHK);
                    bundle.putBoolean("mIsHSGT",isHSGT);
                    replaceFragmentForResult(AccountUpgradeFinishFragment.class,
                            AccountUpgradeFinishFragment.class.getName(),bundle,100);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if(isEnable()){
                    dismissLoading();
                    showToast(errorMessage);
                }
            }

            @Override
            public void onStart() {
                if(isEnable()){
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Pops only when both checks hold; AccountUpgradeFinishFragment sets RESULT_OK on back and
        // up. Any other code or result leaves this screen in place.
        if(resultCode==Activity.RESULT_OK&&requestCode==100){
            popBackStack();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AccountUpgradeFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AccountUpgradeFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFragment");
    }

    @Override
    public void onResume() {
       NBSFragmentSession.fragmentSessionResumeBegin(AccountUpgradeFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AccountUpgradeFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFragment");
    }

    @Override
    public void onPause() {
        // Reports the current isVisible() state to the session tracker before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(AccountUpgradeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AccountUpgradeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
