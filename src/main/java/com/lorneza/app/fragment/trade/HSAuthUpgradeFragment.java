/*
 * Shows a dialog that asks the user to grant an authorization and, on confirm, sends the grant to
 * the trade server. newInstance packs a code and a message into arguments, which onCreate reads.
 * onActivityCreated then runs findViews (shows the message), initViews (click handlers and a
 * colored agreement label) and initData (picks the layout variant from code). Confirm calls
 * requestAuthorization, whose callback reports success to the optional AuthorizeCallback and
 * dismisses the dialog. onDestroyView cancels any pending request through the shared RxApiRequest.
 */
package com.lorneza.app.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AccountManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 沪港通权限开通
 *
 */
@NBSInstrumented
public class HSAuthUpgradeFragment extends BaseDialogFragment implements View.OnClickListener{

    public TextView closeButton;
    public TextView confirmButton;
    public TextView cancelButton;
    public ViewGroup actionContainer;
    public TextView titleView;
    public ViewGroup codeContainer;

    public TextView agreementText;

    /**
     * Set only from arguments in onCreate. Both code and msg stay null if the fragment was created
     * without arguments.
     */
    public String code;
    public String msg;
    /**
     * Created in onCreate and shared by requestAuthorization, which subscribes through it, and
     * onDestroyView, which cancels its subscriptions.
     */
    public RxApiRequest apiRequest;
    /**
     * Held only in this field, not in arguments, so the caller sets it on the instance after
     * newInstance. When it is null, a successful request just dismisses the dialog.
     */
    public AuthorizeCallback listener;

    public static HSAuthUpgradeFragment newInstance(String code, String msg){
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("msg", msg);
        HSAuthUpgradeFragment fragment = new HSAuthUpgradeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(AuthorizeCallback listener) {
        this.listener = listener;
    }

    public interface AuthorizeCallback{
        void onSuccess();
    }

    @Override
    public void findViews(View convertView) {
        TextView msgView = convertView.findViewById(R.id.bbr);
        titleView = convertView.findViewById(R.id.byk);

        agreementText = convertView.findViewById(R.id.c05);
        confirmButton = convertView.findViewById(R.id.en);
        cancelButton = convertView.findViewById(R.id.eg);
        closeButton = convertView.findViewById(R.id.eo);
        actionContainer = convertView.findViewById(R.id.arj);
        codeContainer = convertView.findViewById(R.id.py);
        // Relies on onCreate having already read msg. A null msg leaves the view empty.
        msgView.setText(msg);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only these three codes change the layout. Any other code, including the "" default,
        // keeps the layout as inflated. "14001" shows the code container and hides the action
        // buttons, while "1" and "14002" hide the code container and keep the actions.
        if(TextUtils.equals("1", code)){
            codeContainer.setVisibility(View.GONE);

        }else if(TextUtils.equals("14002", code)){
            codeContainer.setVisibility(View.GONE);
            titleView.setText(R.string.a63);

        }else if(TextUtils.equals("14001", code)){
            codeContainer.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.GONE);
            titleView.setText(R.string.a63);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        agreementText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Colors characters 0 and 1 of the agreement string with the theme color. The string must
        // be at least two characters long, or setSpan throws.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.a5y));
        stringBuilder.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.mi)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(stringBuilder);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Touches outside the dialog do not dismiss it, so it closes through the buttons or the
        // request callbacks.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.en: {//确认
                requestAuthorization();
                break;
            }
            // There is no break, so cancel falls through to the close case and also dismisses.
            case R.id.eg: {//取消
            }
            case R.id.eo: {//关闭
               dismiss();
                break;
            }
            case R.id.c05: {//查看协议
                String url;
                Context ctx = getActivity();

                //按账户类型选择协议文件
                int brokerType = AccountManager.get(ctx).getBrokerType();
                if(brokerType == 1){
                    url = "https://fileoss.example/Array/www_upload/default1534734812.pdf";
                }else{
                    url = "https://fileoss.example/Array/www_upload/default1534734811.pdf";
                }

                WebUtils.openFile(getContext(), null, url);
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super so the base class onCreate is included in the measurement.
        NBSTraceEngine.startTracingInFragment(HSAuthUpgradeFragment.class.getName());
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // A missing code becomes "", which matches none of the branches in initData.
            code = getArguments().getString("code", "");
            msg = getArguments().getString("msg", getString(R.string.a61));
        }

        apiRequest = new RxApiRequest();
        // setStyle runs in onCreate, before the dialog is built, so the frameless style takes
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(HSAuthUpgradeFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HSAuthUpgradeFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HSAuthUpgradeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cn, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(HSAuthUpgradeFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HSAuthUpgradeFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping all subscriptions here keeps the request callbacks from calling dismiss after
        // this view is gone.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    public final void requestAuthorization(){
        AccountManager accountManager = AccountManager.get(getActivity());

        // Sends the session token together with the value 1, which the inline comment marks as
        // granting. The request runs through apiRequest so onDestroyView can cancel it.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).authoriseHSGT(
                accountManager.getToken(),
                1 //授权
        ), new OnDataLoader<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String status, String error) {
                Log.d("AuthorizeHSGT", "error: " + error);
                // dismiss runs only when isEnable() returns true. A failure only logs the error
                // and closes the dialog; the listener is not told.
                if(isEnable()){
                    dismiss();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                Log.d("AuthorizeHSGT", "Success");
                // The listener is notified before dismiss, while the dialog is still attached.
                if(isEnable()){
                    if(listener!=null){
                        listener.onSuccess();
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HSAuthUpgradeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HSAuthUpgradeFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HSAuthUpgradeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(HSAuthUpgradeFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HSAuthUpgradeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(HSAuthUpgradeFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HSAuthUpgradeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HSAuthUpgradeFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HSAuthUpgradeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HSAuthUpgradeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
