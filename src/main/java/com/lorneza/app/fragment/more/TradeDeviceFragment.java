/*
 * Shows the trade account's login devices and lets the user delete one. onCreate builds the
 * account, request and adapter that every later step shares. onActivityCreated then binds the
 * views, fills the header with the broker name, mobile and email, attaches the adapter and starts
 * the device fetch. The fetched list fills the adapter; a row tap or check tap opens a
 * confirmation dialog, and confirming sends a delete request whose success removes that device
 * from the adapter. A menu item toggles the adapter's selected mode, user steps are recorded
 * through AnalyticsTracker, and lifecycle methods are bracketed by NBS tracing calls.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TradeDeviceAdapter;
import com.lorneza.app.model.trade.Device;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class TradeDeviceFragment extends BaseContentFragment {

    /**
     * Views bound by findViews from the inflated layout; they stay null until onActivityCreated
     * runs.
     */
    public ListView listView;
    public AccountManager account;

    public TextView nameView;
    public TextView mobileView;
    public TextView emailView;
    /**
     * Created once in onCreate and shared by both the fetch and the delete calls.
     */
    public RxApiRequest request;
    public TradeDeviceAdapter adapter;

    /**
     * Uses findViewById on this fragment, so it needs the layout from onCreateView, which
     * onActivityCreated guarantees by running afterwards.
     */
    @Override
    public void findViews(View view) {
        listView = (ListView) findViewById(R.id.aic);

        nameView = (TextView) findViewById(R.id.bud);
        mobileView = (TextView) findViewById(R.id.buf);
        emailView = (TextView) findViewById(R.id.bue);
    }

    /**
     * Starts the fetch and records the page view; the list is filled only later, from the
     * request's onSuccess callback.
     */
    @Override
    public void initData(Bundle bundle) {
        loadTradeDevices();
        // page: "trade login device management"
        AnalyticsTracker.getInstance().track(
                "AppPageView",
                EventProperties.pageView("\u4ea4\u6613\u767b\u5f55\u8bbe\u5907\u7ba1\u7406"));
    }

    /**
     * Needs findViews to have set the text views and onCreate to have set account and adapter; a
     * null view here would throw.
     */
    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.am5);
        nameView.setText(account.getBrokerName());
        // Each label is a resource prefix concatenated with the user's value, so a null mobile or
        // email shows as the text null.
        mobileView.setText(getString(R.string.bio) + account.getUser().getMobile());
        emailView.setText(getString(R.string.bim) + account.getUser().getEmail());
        listView.setAdapter(adapter);
        // A check tap and a row tap both lead to the same delete prompt for the item at that
        // position.
        adapter.setListener(new TradeDeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onCheckClick(View view, int position) {
                promptDelete(adapter.getItem(position));
            }

            @Override
            public void onItemClick(View view, int position) {
                promptDelete(adapter.getItem(position));
            }
        });
    }

    /**
     * Order matters: views are bound first, then initViews reads them and wires the adapter, then
     * initData fires the request that fills that adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // button: "back"
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.click("\u4ea4\u6613\u767b\u5f55\u8bbe\u5907\u7ba1\u7406", "\u8fd4\u56de"));
        // The click is recorded before delegating, and the base class decides whether the back
        // press is consumed.
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start call precedes super.onCreate and the end call follows the field setup,
        // so the traced span covers both.
        NBSTraceEngine.startTracingInFragment(TradeDeviceFragment.class.getName());
        super.onCreate(savedInstanceState);
        // account, request and adapter are created here, before any view exists, because initViews
        // and both requests read them.
        account = AccountManager.get(getActivity());
        request = new RxApiRequest();
        adapter = new TradeDeviceAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeDeviceFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeDeviceFragment.class.getName(),
                "com.lorneza.app.fragment.more.TradeDeviceFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, leaving attachment to the fragment framework; the view
        // returned is this one, not the base class's.
        View view = inflater.inflate(R.layout.gl, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeDeviceFragment.class.getName(),
                "com.lorneza.app.fragment.more.TradeDeviceFragment");
        return view;
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds the edit item with the R.string.ow label, which onMenuActionSelected swaps with
        // R.string.ov as selection mode toggles.
        menu.addMenu(R.id.asz, R.string.ow, -1, 1);
        return true;
    }

    /**
     * For R.id.asz it flips the adapter's mode and the label. Example: first tap sets mode false
     * to true and the label to R.string.ov, second tap goes back to false and R.string.ow. The
     * item counts as handled even when isEnable() is false, so it never reaches the base class.
     */
    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        // Looked up before the id check, so the lookup happens for every selected menu item.
        TextView editView = (TextView) getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.asz);
        if (actionMenuItem.getId() == R.id.asz) {
            if (isEnable() && adapter != null) {
                if (!adapter.isSelectedMode()) {
                    adapter.setSelectedMode(true);
                    editView.setText(R.string.ov);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.click("\u4ea4\u6613\u767b\u5f55\u8bbe\u5907\u7ba1\u7406", getString(R.string.ov)));
                } else {
                    adapter.setSelectedMode(false);
                    editView.setText(R.string.ow);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.click("\u4ea4\u6613\u767b\u5f55\u8bbe\u5907\u7ba1\u7406", getString(R.string.ow)));
                }
            }
            return true;
        } else {
            return super.onMenuActionSelected(actionMenuItem);
        }
    }

    public void loadTradeDevices() {
        // Fetches devices with the account token from the trade base URL; results reach the
        // adapter only through onSuccess, and only while isEnable() is true.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).getTradeDevice(account.getToken()),
                true, new OnDataLoader<List<Device>>() {
                    @Override
                    public void onSuccess(List<Device> list) {
                        Log.d("getTradeDevice onSuccess " + list);
                        if (isEnable()) updateDevices(list);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMSG) {
                        Log.d(TAG, "getTradeDevice onFailure errorCode:" + errorCode + "," + errorMSG);
                        // A failure shows the server's message as a toast, and the list keeps its
                        // previous contents.
                        if (isEnable()) showToast(errorMSG);
                    }

                    @Override
                    public void onStart() {
                        Log.d("getTradeDevice onStart");
                        isEnable();
                    }
                });
    }

    /**
     * Returns early when isEnable() is false, so no dialog is built. Otherwise the message embeds
     * the device name, the left button only records its click, and the right button is the one
     * that calls deleteDevice.
     */
    public final void promptDelete(final Device device) {
        if (!isEnable()) return;
        final CommonBigAlertDialog alertDialog = CommonBigAlertDialog.creatDialog(getActivity());
        alertDialog.setMessage(getString(R.string.z6, device.getDeviceName()));
        // dialog: "confirm deleting the common device"
        alertDialog.setLeftButtonInfo(getString(R.string.vs), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.dialogClick("\u786e\u8ba4\u5220\u9664\u5e38\u7528\u8bbe\u5907", getString(R.string.vs)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The delete request is sent before the click is logged.
                deleteDevice(device);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.dialogClick("\u786e\u8ba4\u5220\u9664\u5e38\u7528\u8bbe\u5907", getString(R.string.vu)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The delete-button click is recorded after the dialog is shown, with the device name as
        // its content.
        alertDialog.show();
        // button: "delete"
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.clickWithContent("\u4ea4\u6613\u767b\u5f55\u8bbe\u5907\u7ba1\u7406", "\u5220\u9664", device.getDeviceName()));
    }

    /**
     * Sends a delete request for this device's id; on success the device is removed from the
     * adapter locally instead of reloading the whole list.
     */
    public final void deleteDevice(final Device device) {
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).deleteTradeDevice(account.getToken(), device.getId()),
                true, new OnDataLoader<String>() {
                    // Holds the loading dialog opened in onStart so onSuccess and onFailure can
                    // dismiss it; it stays null when isEnable() was false at start.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String result) {
                        Log.d("getTradeDevice onSuccess " + result);
                        if (isEnable()) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            adapter.remove(device);
                            // The toast text comes from getParserResult() rather than from the
                            // result string passed in.
                            showToast(getParserResult().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMSG) {
                        Log.d(TAG, "getTradeDevice onFailure errorCode:" + errorCode + "," + errorMSG);
                        if (isEnable()) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            showToast(errorMSG);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("getTradeDevice onStart");
                        if (isEnable()) loadingDialog = CommonLoadingDialog.show(getContext());
                    }
                });
    }

    public final void updateDevices(List<Device> list) {
        // Hands the whole fetched list to the adapter's clearAddAll.
        adapter.clearAddAll(list);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeDeviceFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin is called before super.onResume and end after it, so the traced span covers the
        // base resume work; onStart below follows the same pattern.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeDeviceFragment.class.getName(),
                "com.lorneza.app.fragment.more.TradeDeviceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeDeviceFragment.class.getName(),
                "com.lorneza.app.fragment.more.TradeDeviceFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeDeviceFragment.class.getName(),
                "com.lorneza.app.fragment.more.TradeDeviceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeDeviceFragment.class.getName(),
                "com.lorneza.app.fragment.more.TradeDeviceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is reported to the session tracker before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeDeviceFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
