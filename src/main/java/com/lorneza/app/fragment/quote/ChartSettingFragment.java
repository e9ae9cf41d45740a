/*
 * Lets the user switch tick and deal display for charts and opens three further chart settings
 * screens. The checkboxes start from AppSettings; a toggle encodes checked as "1" and unchecked as
 * "2". When AccountManager reports a broker type other than -1, the value goes to the server
 * through ApiService.userSet and reaches AppSettings only on success; otherwise it is written to
 * AppSettings at once. The RxApiRequest created in onCreate carries those calls, and its
 * subscriptions are released in onDestroyView.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.core.AccountManager;
import app.core.AppSettings;
import app.util.UrlBuilder;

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

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 图表设置
 */
@NBSInstrumented
public class ChartSettingFragment extends BaseContentFragment {
    /**
     * Taken in onCreate; supplies the broker type that chooses between server and local saving,
     * and the token sent with userSet.
     */
    public AccountManager userManager;
    public RxApiRequest apiRequest;
    public CheckBox tickCheckBox, dealCheckBox;

    @Override
    public void findViews(View view) {
        tickCheckBox = (CheckBox) view.findViewById(R.id.awd);
        dealCheckBox = (CheckBox) view.findViewById(R.id.b0_);

        // The initial state is set before the listeners are attached below, so these setChecked
        // calls trigger no save.
        if (AppSettings.getInstance().showTick()) {
            tickCheckBox.setChecked(true);
        } else {
            tickCheckBox.setChecked(false);
        }

        if (AppSettings.getInstance().showDeal()) {
            dealCheckBox.setChecked(true);
        } else {
            dealCheckBox.setChecked(false);
        }

        tickCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String isTick;
                if (isChecked) {
                    isTick = "1";
                } else {
                    isTick = "2";
                }

                // A broker type of -1 keeps the setting local only; any other value sends it to
                // the server first.
                if (userManager.getBrokerType() != -1){
                    // The empty deal value makes onSuccess leave the local deal setting unchanged.
                    saveSettings(isTick, "");
                }else{
                    AppSettings.getInstance().setTick(isTick);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        dealCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String isDeal;
                if (isChecked) {
                    isDeal = "1";
                } else {
                    isDeal = "2";
                }

                if (userManager.getBrokerType() != -1){
                    // The empty tick value makes onSuccess leave the local tick setting unchanged.
                    saveSettings("", isDeal);
                }else{
                    AppSettings.getInstance().setDeal(isDeal);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // This row and the next both open KLineGapFragment; only the "type" string in the bundle
        // differs.
        findViewById(R.id.a5e).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("type", getString(R.string.r_));
                setContentFragment(KLineGapFragment.class, bundle);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.dk).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("type", getString(R.string.ry));
                setContentFragment(KLineGapFragment.class, bundle);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens the indicator screen with no arguments.
        view.findViewById(R.id.bil).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(StockIndicatorFragment.class, null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Nothing to load; the checkbox state is already read in findViews.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.a8e);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views are found and listeners attached before the title is set and the
        // empty initData runs.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ChartSettingFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(ChartSettingFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ChartSettingFragment.class.getName(),"com.lorneza.app.fragment.quote.ChartSettingFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cr, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(ChartSettingFragment.class.getName(),"com.lorneza.app.fragment.quote.ChartSettingFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the subscriptions held by apiRequest, which saveSettings creates, before the
        // view goes away.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ChartSettingFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ChartSettingFragment.class.getName(),"com.lorneza.app.fragment.quote.ChartSettingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ChartSettingFragment.class.getName(),"com.lorneza.app.fragment.quote.ChartSettingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ChartSettingFragment.class.getName(),"com.lorneza.app.fragment.quote.ChartSettingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ChartSettingFragment.class.getName(),"com.lorneza.app.fragment.quote.ChartSettingFragment");
    }

    /**
     * Each caller passes exactly one non-empty value, "1" or "2", and an empty string for the
     * other. Example: unchecking tick with broker type 2 calls saveSettings("2", ""), and on
     * success only setTick("2") runs. On failure only a toast is shown; AppSettings keeps its old
     * value and the checkbox stays as the user set it.
     */
    public final void saveSettings(final String tick, final String deal) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).userSet(userManager.getToken(), tick, deal, "", "", ""), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The toast is shown only while isEnable() is true.
                if (isEnable()) {
                    showToast(errorMessage);
                }
            }

            @Override
            public void onSuccess(String json) {
                // Empty values are skipped, so the setting the user did not touch is never
                // overwritten.
                if(!TextUtils.isEmpty(tick)){
                    AppSettings.getInstance().setTick(tick);
                }
                if(!TextUtils.isEmpty(deal)){
                    AppSettings.getInstance().setDeal(deal);
                }
            }
        });
    }

    /**
     * Forwards the visibility hint after reporting it to NBSFragmentSession.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ChartSettingFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
