/*
 * Shows a frameless dialog that offers to turn on push notifications, with an optional title and
 * body passed in through newInstance. onCreate reads those arguments, and findViews applies them
 * when they are not empty, sends both buttons to onClick and wires a checkbox. The checkbox stores
 * its checked state in the session under a key tied to the current user. Either button dismisses
 * the dialog, and only one of them also asks PushProvider for permission. Opening the dialog and
 * that click send the same analytics event name with different property strings.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.sdk.push.PushProvider;

@NBSInstrumented
public class NotificationTipsFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Both are set from the arguments in onCreate and default to empty strings; findViews leaves
     * the layout's own text in place when they are empty.
     */
    public String title;
    public String content;

    /**
     * Passes the text through an arguments Bundle rather than fields, so onCreate can read it back
     * under the same keys when the fragment is recreated.
     */
    public static NotificationTipsFragment newInstance(String title,String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content",content);
        NotificationTipsFragment fragment = new NotificationTipsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void findViews(View root) {
        // These locals shadow the fields of the same name, which is why the checks below use
        // this.title and this.content.
        TextView title = root.findViewById(R.id.btu);
        TextView content = root.findViewById(R.id.bbr);
        root.findViewById(R.id.eg).setOnClickListener(this);
        root.findViewById(R.id.eo).setOnClickListener(this);
        CheckBox checkBox = root.findViewById(R.id.hw);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key is a fixed prefix joined to the current user's suid, so each account
                // keeps its own choice; for example, suid 42 gives "Notification_Push_Dialog_42".
                // The value is rewritten on every toggle.
                String key = String.format("%s_%s", "Notification_Push_Dialog", AccountManager.get(getActivity()).getSuid() );
                getSession().saveBoolean(key,isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }
        if (!TextUtils.isEmpty(this.content)) {
            content.setText(this.content);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Builds the content, blocks closing on an outside tap, and records the open event each time
     * the activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        AnalyticsTracker.getInstance().track("orderDetail_openPushAuthority_popUp", EventProperties.clickProperties(getString(R.string.aev)));
    }

    /**
     * Dismisses the dialog for either button. Only a click on R.id.eo also requests push
     * permission, passing -1, and sends the open event name again with a different property
     * string.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        if (v.getId()==R.id.eo){
            PushProvider.getInstance().requestPermission(getContext(), -1);
            AnalyticsTracker.getInstance().track("orderDetail_openPushAuthority_popUp", EventProperties.clickProperties(getString(R.string.aeu)));
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(NotificationTipsFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments()!=null ){
            title = getArguments().getString("title","");
            content = getArguments().getString("content","");
        }
        // setStyle takes effect only if it is called before the dialog is created, so it belongs
        // in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(NotificationTipsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(NotificationTipsFragment.class.getName(), "com.lorneza.app.fragment.user.NotificationTipsFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.c4,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(NotificationTipsFragment.class.getName(), "com.lorneza.app.fragment.user.NotificationTipsFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(NotificationTipsFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(NotificationTipsFragment.class.getName(), "com.lorneza.app.fragment.user.NotificationTipsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(NotificationTipsFragment.class.getName(), "com.lorneza.app.fragment.user.NotificationTipsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(NotificationTipsFragment.class.getName(), "com.lorneza.app.fragment.user.NotificationTipsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(NotificationTipsFragment.class.getName(), "com.lorneza.app.fragment.user.NotificationTipsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, NotificationTipsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
