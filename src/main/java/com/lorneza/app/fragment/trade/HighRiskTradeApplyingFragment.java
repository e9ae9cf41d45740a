/*
 * Shows a pending review state and, when no application time is known, the entry to a video
 * recording step. The optional "HighRiskTradeApplyingFragment_Time" argument read in onCreate
 * decides which: findViews toggles between two layout groups on it. initViews then either prints
 * the time, or shows the user's name and last four ID digits and wires the start button.
 * ensurePermissions checks storage, camera and audio access both on first display and on each
 * button press. The recording screen opens only when all three are held, and a RESULT_OK from it
 * closes this screen too.
 */
package com.lorneza.app.fragment.trade;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.model.user.User;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 高风险等级客户审核中
 *
 */
@NBSInstrumented
public class HighRiskTradeApplyingFragment extends BaseContentFragment {

    public TextView userInfoView;
    public TextView startVideoButton;
    public TextView applyTimeView;

    /**
     * Null or empty selects the layout with the start button. It is set in onCreate, before
     * findViews reads it.
     */
    public String applyTime;

    @Override
    public void findViews(View convertView) {
        TextView title = convertView.findViewById(R.id.btu);
        userInfoView = convertView.findViewById(R.id.bbr);
        startVideoButton = convertView.findViewById(R.id.bpn);
        applyTimeView = convertView.findViewById(R.id.btm);

        // An empty time shows the gn group and the title and hides iz. A non-empty time does the
        // reverse.
        if(TextUtils.isEmpty(applyTime)){
            convertView.findViewById(R.id.iz).setVisibility(View.GONE);
            convertView.findViewById(R.id.gn).setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        }else{
            convertView.findViewById(R.id.iz).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.gn).setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Asking at first display brings up the system prompt before the user taps the button. The
        // boolean result is ignored here.
        ensurePermissions();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b8c);
        if(!TextUtils.isEmpty(applyTime)){
            // The click listener is attached only in the other branch, so with a known time the
            // start button does nothing.
            applyTimeView.setText(getString(R.string.a4k, applyTime));

        }else{
            AccountManager accountManager = AccountManager.get(requireContext());
            // user is dereferenced without a check, so this branch needs a non-null user from
            // AccountManager.
            User user = accountManager.getUser();
            String str = getString(R.string.oc, user.getReal_name(), user.getLast_four_idnumber());
            userInfoView.setText(str);

            startVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Re-checks on every tap. If any permission is still missing, the request is
                    // shown again and nothing opens. Request code 100 is what onFragmentResult
                    // receives back.
                    if(ensurePermissions()){
                        replaceFragmentForResult(HighRiskTradeVideoRecordFragment.class, HighRiskTradeVideoRecordFragment.class.getName(), null, 100);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Collects each of the three permissions that is not granted. Returns true only when none is
     * missing. Otherwise it asks for just the missing ones under request code 200 and returns
     * false, so the user has to tap again after granting. For example, with camera granted and
     * storage and audio denied, the request array is {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}.
     */
    public final boolean ensurePermissions(){
        List<String> permissions = new ArrayList<>();
        if(PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.CAMERA);
        }
        if(PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        // The array is built before the empty check. When nothing is missing it goes unused.
        String[] requests = new String[permissions.size()];
        permissions.toArray(requests);

        if(permissions.isEmpty()){
            return true;
        }

        // The request goes through the activity with code 200, the same code
        // onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(getActivity(), requests, 200);
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HighRiskTradeApplyingFragment.class.getName());
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // A missing key leaves applyTime null, which findViews and initViews treat like an
            // empty time.
            applyTime = getArguments().getString(HighRiskTradeApplyingFragment.class.getSimpleName() + "_Time");
        }
        NBSFragmentSession.fragmentOnCreateEnd(HighRiskTradeApplyingFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HighRiskTradeApplyingFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeApplyingFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.db, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(HighRiskTradeApplyingFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeApplyingFragment");
        return view;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result with RESULT_OK also pops this screen, so the user returns past it. Other
        // result codes keep it showing.
        if (resultCode == Activity.RESULT_OK) {
            popBackStack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one toast per denied entry, so two denied permissions give two toasts. A grant
        // triggers nothing further; the user must tap the button again.
        if (200 == requestCode) {
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index]!=PackageManager.PERMISSION_GRANTED) {
                    showToast(R.string.qw);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The tracing pause is recorded before super, together with whether the fragment is
        // currently visible.
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(HighRiskTradeApplyingFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HighRiskTradeApplyingFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeApplyingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(HighRiskTradeApplyingFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeApplyingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(HighRiskTradeApplyingFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeApplyingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HighRiskTradeApplyingFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeApplyingFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HighRiskTradeApplyingFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
