/*
 * Shows a content fragment whose only control is a close image. Every way of leaving it calls
 * FloatMessengerManager's exitEditMode2 before the fragment goes away: the close button, the back
 * press and navigate-up. initData is empty and is never called from onActivityCreated. The
 * remaining overrides add tracing calls around the superclass lifecycle.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.FloatMessengerManager;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class FloatMaskFragment extends BaseContentFragment {
    public ImageView closeButton;

    @Override
    public void findViews(View view) {
        // Bound in onActivityCreated. It stays null until then.
        closeButton = (ImageView) view.findViewById(R.id.u4);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViews(Bundle bundle) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Edit mode is left before the back stack is popped, so the messenger state is
                // reset even though this fragment is being removed.
                FloatMessengerManager.getInstance().exitEditMode2();
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the views are bound and wired here. initData is skipped because it has nothing to
        // do.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FloatMaskFragment.class.getName(),
                "com.lorneza.app.fragment.user.FloatMaskFragment", container);
        // The superclass result is ignored. The layout is inflated with attachToRoot false because
        // the fragment framework attaches the returned view.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.de, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FloatMaskFragment.class.getName(),
                "com.lorneza.app.fragment.user.FloatMaskFragment");
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Repeats the close-button cleanup for the system back path, then lets the superclass
        // decide whether the press was consumed.
        FloatMessengerManager.getInstance().exitEditMode2();
        return super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same cleanup for the toolbar up action, so no exit path skips exitEditMode2.
        FloatMessengerManager.getInstance().exitEditMode2();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle override places tracing calls around the super call: start or begin
        // before it, end after it.
        NBSTraceEngine.startTracingInFragment(FloatMaskFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(FloatMaskFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FloatMaskFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FloatMaskFragment.class.getName(),
                "com.lorneza.app.fragment.user.FloatMaskFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FloatMaskFragment.class.getName(),
                "com.lorneza.app.fragment.user.FloatMaskFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(FloatMaskFragment.class.getName(),
                "com.lorneza.app.fragment.user.FloatMaskFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FloatMaskFragment.class.getName(),
                "com.lorneza.app.fragment.user.FloatMaskFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FloatMaskFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
