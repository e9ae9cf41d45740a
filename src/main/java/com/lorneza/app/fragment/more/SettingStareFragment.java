/*
 * Lets the user view and change four on/off alarm rules held on the trade server, then save them
 * back with the account token. onCreate builds the request helper and account manager first.
 * onActivityCreated then binds views, wires listeners and starts the load, in that order, because
 * the listeners and load callbacks use the view fields. Loaded values are kept as the server's
 * "1"/"0" strings and act as a baseline. Each box click compares against that baseline, and the
 * save menu item is visible only while some box differs. Saving sends all four states, and
 * navigating up with pending changes opens a discard-or-save dialog.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.core.AccountManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.AlarmRule;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.push.PushProvider;

@NBSInstrumented
public class SettingStareFragment extends BaseContentFragment {

    /**
     * One box per alarm rule; setControlsEnabled switches all four together while a request is in
     * flight.
     */
    public CheckBox optionalCheckBox;
    public CheckBox increaseCheckBox;
    public CheckBox declineCheckBox;
    public CheckBox financeCheckBox;
    public LinearLayout pushTipLayout;

    /**
     * Baseline strings copied from the last loaded rule in bindRule. They stay null until a load
     * succeeds, and TextUtils.equals against null is false, so before that any click counts as a
     * change.
     */
    public String optionalValue;
    public String min5IncreaseValue;
    public String min5DeclineValue;
    public String financeReleaseValue;
    public RxApiRequest apiRequest;
    public AccountManager accountManager;

    @Override
    public void findViews(View view) {
        // Unlike the sibling colour screen, these lookups go through the root view passed in by
        // onActivityCreated.
        pushTipLayout = (LinearLayout) view.findViewById(R.id.avm);
        optionalCheckBox = (CheckBox) view.findViewById(R.id.awc);
        increaseCheckBox = (CheckBox) view.findViewById(R.id.a04);
        declineCheckBox = (CheckBox) view.findViewById(R.id.l5);
        financeCheckBox = (CheckBox) view.findViewById(R.id.po);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadAlarmRules();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.all);
        // Fetched by SAVE_MENU_ID and hidden at once, so save only appears after updateMenuState
        // sees a difference from the baseline.
        saveMenuItem = getCustomActionBar().getActionMenu().getActionMenuItemView(SAVE_MENU_ID);
        saveMenuItem.setVisibility(View.INVISIBLE);
        optionalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Example: baseline "1" and the user unchecks, so "0" differs and the flag becomes
                // true; checking again restores "1", the flag clears and save can hide again.
                String newState = optionalCheckBox.isChecked() ? "1" : "0";
                optionalChanged = !TextUtils.equals(newState, optionalValue);
                updateMenuState();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        increaseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String newState = increaseCheckBox.isChecked() ? "1" : "0";
                increaseChanged = !TextUtils.equals(newState, min5IncreaseValue);
                updateMenuState();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        declineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String newState = declineCheckBox.isChecked() ? "1" : "0";
                declineChanged = !TextUtils.equals(newState, min5DeclineValue);
                updateMenuState();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        financeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String newState = financeCheckBox.isChecked() ? "1" : "0";
                financeChanged = !TextUtils.equals(newState, financeReleaseValue);
                updateMenuState();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must precede initViews, which sets listeners on these fields; initData runs
        // last because its callbacks enable, disable and check the boxes.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SettingStareFragment.class.getName());
        super.onCreate(savedInstanceState);
        // One request helper and one account manager per fragment instance, shared by
        // loadAlarmRules and submitAlarmRules.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SettingStareFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SettingStareFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingStareFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fb, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SettingStareFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingStareFragment");
        return rootView;
    }

    /**
     * The same id registers the save action, matches it on selection and looks up its view in
     * initViews.
     */
    private static final int SAVE_MENU_ID = 1;
    /**
     * Always the OR of the four per-box flags as last computed by updateMenuState;
     * onSupportNavigateUp reads it to decide on the dialog.
     */
    public boolean hasChanges;
    public boolean optionalChanged;
    public boolean increaseChanged;
    public boolean declineChanged;
    public boolean financeChanged;
    public android.view.View saveMenuItem;

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        actionMenu.addMenu(SAVE_MENU_ID, R.string.c0n, -1, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        // Save submits whatever the boxes show now; any other item goes to the base class.
        if (item.getId() == SAVE_MENU_ID) {
            submitAlarmRules();
            return true;
        }
        return super.onMenuActionSelected(item);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(SettingStareFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingStareFragment");
        super.onStart();
        // Rechecked on every start, so a notification setting changed while the fragment was
        // stopped is reflected when it starts again.
        updatePushTip();
        NBSFragmentSession.fragmentStartEnd(SettingStareFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingStareFragment");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true consumes the navigation, so the fragment stays until a dialog button is
        // chosen.
        if (hasChanges) {
            showDiscardDialog();
            return true;
        }
        return super.onSupportNavigateUp();
    }

    public final void showDiscardDialog() {
        // Does nothing when isEnable() is false; the same check guards the UI work in every
        // request callback below.
        if (!isEnable()) {
            return;
        }
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.ali);
        dialog.setMessage(R.string.alk);
        // Left button leaves without saving. The right button submits, and the fragment leaves
        // only from submit's success callback, not from the dialog itself.
        dialog.setLeftButtonInfo(getString(R.string.al0), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setRightButtonInfo(getString(R.string.ali), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                submitAlarmRules();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    public final void updatePushTip() {
        // INVISIBLE keeps the tip's space in the layout. The click listener is attached only when
        // notifications are reported disabled.
        if (PushProvider.checkNotificationEnabled(app)) {
            pushTipLayout.setVisibility(View.INVISIBLE);
        } else {
            pushTipLayout.setVisibility(View.VISIBLE);
            pushTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PushProvider.getInstance().requestPermission(getContext(), -1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public final void updateMenuState() {
        // Example: only financeChanged true gives changed true and save visible; once it turns
        // false with the others false, save hides and up navigation no longer prompts.
        boolean changed = optionalChanged || increaseChanged || declineChanged || financeChanged;
        hasChanges = changed;
        saveMenuItem.setVisibility(changed ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null rule leaves baseline fields and boxes as they were. The baseline is stored before
     * setChecked, and setChecked does not fire the click listeners, so loading never sets the
     * change flags.
     */
    public final void bindRule(AlarmRule alarmRule) {
        if (alarmRule != null) {
            optionalValue = alarmRule.getOptional();
            min5IncreaseValue = alarmRule.getMin5_increase_2();
            min5DeclineValue = alarmRule.getMin5_decline_2();
            financeReleaseValue = alarmRule.getFinance_release();
            setControlsEnabled(true);
            optionalCheckBox.setChecked(TextUtils.equals(alarmRule.getOptional(), "1"));
            increaseCheckBox.setChecked(TextUtils.equals(alarmRule.getMin5_increase_2(), "1"));
            declineCheckBox.setChecked(TextUtils.equals(alarmRule.getMin5_decline_2(), "1"));
            financeCheckBox.setChecked(TextUtils.equals(alarmRule.getFinance_release(), "1"));
        }
    }

    public void setControlsEnabled(boolean enabled) {
        optionalCheckBox.setEnabled(enabled);
        increaseCheckBox.setEnabled(enabled);
        declineCheckBox.setEnabled(enabled);
        financeCheckBox.setEnabled(enabled);
    }

    public final void submitAlarmRules() {
        // All four states are sent, not only the changed ones, in the same "1"/"0" encoding that
        // bindRule compares against.
        String optionalState = optionalCheckBox.isChecked() ? "1" : "0";
        String increaseState = increaseCheckBox.isChecked() ? "1" : "0";
        String declineState = declineCheckBox.isChecked() ? "1" : "0";
        String financeState = financeCheckBox.isChecked() ? "1" : "0";

        // The edit call goes to the trade URL with the account token and expects an AlarmRule
        // back, though onSuccess ignores the returned bean.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).editAlarmRuleList(accountManager.getToken(), optionalState, increaseState, declineState, financeState), null, true, new OnDataLoader<AlarmRule>() {
            @Override
            public void onStart() {
                Log.d(" editAlarmRuleList onStart");
                if (isEnable()) {
                    // The boxes are disabled while the request is in flight. On failure they are
                    // re-enabled after the error toast.
                    setControlsEnabled(false);
                }
            }

            @Override
            public void onSuccess(AlarmRule bean) {
                Log.d(" alarmRuleList onSuccess");
                if (isEnable()) {
                    ToastUtils.showWarningToast(getContext(), getString(R.string.alj));
                    // Leaving right after the toast means hasChanges and the save item are never
                    // reset here.
                    popBackStack();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure keeps the user on the screen with their edits intact, so they can press
                // save again once the boxes are re-enabled.
                Log.d(TAG, " alarmRuleList onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    showToast(msg);
                    setControlsEnabled(true);
                }
            }
        });
    }

    public final void loadAlarmRules() {
        // Called once from initData; its success path is the only place the baseline and box
        // states are set from the server.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).alarmRuleList(accountManager.getToken()), null, true, new OnDataLoader<AlarmRule>() {
            @Override
            public void onStart() {
                Log.d(" alarmRuleList onStart");
                if (isEnable()) {
                    setControlsEnabled(false);
                }
            }

            @Override
            public void onSuccess(AlarmRule bean) {
                Log.d(" alarmRuleList onSuccess");
                if (isEnable()) {
                    // bindRule re-enables the boxes, ending the disabled state set in onStart.
                    bindRule(bean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, " alarmRuleList onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SettingStareFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SettingStareFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingStareFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SettingStareFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingStareFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SettingStareFragment.class.getName(), isVisible());
        super.onPause();
    }

}
