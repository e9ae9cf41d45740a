/*
 * Shows a screen whose single button opens the phone dialer with the service phone number from
 * AccountManager. onCreate fetches the AccountManager into contactInfo, and onCreateView inflates
 * the layout. onActivityCreated then calls findViews, initViews and initData in that order, so
 * callButton exists before its click listener is attached. The remaining lifecycle overrides only
 * wrap the superclass calls with NBS session reporting.
 */
package com.lorneza.app.fragment.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class ModifyEmailFragment extends BaseContentFragment {

    public TextView callButton;
    /**
     * Assigned in onCreate, which runs before onActivityCreated, so it is already set by the time
     * the click listener can read it.
     */
    public AccountManager contactInfo;

    @Override
    public void findViews(View v) {
        callButton = (TextView) v.findViewById(R.id.gc);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialer opens only when the base fragment's isEnable() returns true. Either
                // way the click is still reported to both trackers below.
                if (isEnable()) {
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    intent.setAction(Intent.ACTION_DIAL);
                    // The number is appended to the tel: scheme as it is, e.g. a service phone of
                    // 12345 gives the URI tel:12345.
                    intent.setData(Uri.parse("tel:" + contactInfo.getServicePhone()));
                    startActivity(intent);
                }
                // Runs after the guarded block, so each onClickEventEnter is matched by an exit
                // whether or not the dialer was opened.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bwr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the root built in onCreateView. findViews must run before initData,
        // because initData dereferences callButton.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured span includes the parent's setup
        // and the AccountManager lookup.
        NBSTraceEngine.startTracingInFragment(ModifyEmailFragment.class.getName());
        super.onCreate(savedInstanceState);
        contactInfo = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(ModifyEmailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ModifyEmailFragment.class.getName(), "com.lorneza.app.fragment.more.ModifyEmailFragment", container);
        // The superclass result is discarded; the fragment returns its own inflated layout
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.ek, container, false);

        NBSFragmentSession.fragmentOnCreateViewEnd(ModifyEmailFragment.class.getName(), "com.lorneza.app.fragment.more.ModifyEmailFragment");
        return root;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ModifyEmailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ModifyEmailFragment.class.getName(), "com.lorneza.app.fragment.more.ModifyEmailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ModifyEmailFragment.class.getName(), "com.lorneza.app.fragment.more.ModifyEmailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ModifyEmailFragment.class.getName(), "com.lorneza.app.fragment.more.ModifyEmailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ModifyEmailFragment.class.getName(), "com.lorneza.app.fragment.more.ModifyEmailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ModifyEmailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
