/*
 * Shows a confirmation dialog that either switches the active account to another broker or starts
 * opening an account with it. The caller sets a Stage and a listener before the dialog is shown.
 * initData then checks through AccountManager whether that broker is already opened, and picks the
 * title, the button texts and an action tag for the confirm button. On confirm, the tag decides
 * between switchAccount and openBroker. switchAccount swaps the current user for one stored in the
 * session. openBroker routes to a web page or a trade page through showContentFragment, which
 * works inside either of two host activities.
 */
package com.lorneza.app.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.User;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseDialogFragment;

@NBSInstrumented
public class AccountSwitchFragment extends BaseDialogFragment {
    /**
     * View references are filled by findViews in onActivityCreated and are null before that.
     */
    public TextView titleText;
    public TextView switchButton;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * Assigned in onCreate, which runs before onActivityCreated, so initData can rely on it.
     */
    public AccountManager accountManager;
    /**
     * May be null; each use is guarded.
     */
    public AccountChangeListener listener;
    /**
     * Read only in initData, so setStage has to be called before the dialog's activity-created
     * step for the texts to follow it. Defaults to the FDHongKong trade stage.
     */
    public Stage stage = Stage.Switch2FDHongKong_Trade;

    public static AccountSwitchFragment newInstance() {
        Bundle args = new Bundle();
        AccountSwitchFragment fragment = new AccountSwitchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void findViews(View view) {
        titleText = (TextView) view.findViewById(R.id.byk);
        switchButton = (TextView) view.findViewById(R.id.atb);
        cancelButton = (TextView) view.findViewById(R.id.gd);
        confirmButton = (TextView) view.findViewById(R.id.iu);
    }

    /**
     * Each of the three stages resolves into one of two variants, switch or open, depending on
     * whether the target broker is already opened. Only the switch text differs between the two
     * FDHongKong stages. Example: stage Switch2FDHongKong_IPO with "FDHongKong" not opened gives
     * the tag "Action_HK_OpenAccount", so confirm later calls openBroker("FDHongKong").
     */
    @Override
    public void initData(Bundle bundle) {
        int titleStringRes;
        int switchTextStringRes;
        int confirmTextStringRes;
        String tag;
        if (stage == Stage.Switch2FDHongKong_Trade || stage == Stage.Switch2FDHongKong_IPO) {
            boolean isHGOpenAccount = accountManager.isBrokerOpened("FDHongKong");
            if (stage == Stage.Switch2FDHongKong_IPO) {
                if (isHGOpenAccount) {
                    titleStringRes = R.string.n_;
                    switchTextStringRes = R.string.ne;
                    confirmTextStringRes = R.string.n9;
                    tag = "Action_HK_SwitchAccount";
                } else {
                    titleStringRes = R.string.k2;
                    switchTextStringRes = R.string.k6;
                    confirmTextStringRes = R.string.k4;
                    tag = "Action_HK_OpenAccount";
                }
            } else {
                // Switch2FDHongKong_Trade
                if (isHGOpenAccount) {
                    titleStringRes = R.string.n_;
                    switchTextStringRes = R.string.nd;
                    confirmTextStringRes = R.string.n9;
                    tag = "Action_HK_SwitchAccount";
                } else {
                    titleStringRes = R.string.k2;
                    switchTextStringRes = R.string.k5;
                    confirmTextStringRes = R.string.k4;
                    tag = "Action_HK_OpenAccount";
                }
            }
        } else {
            // Switch2FDSZFuture_Trade
            boolean isFDSZFutureOpenAccount = accountManager.isBrokerOpened("FDSzFuture");
            if (isFDSZFutureOpenAccount) {
                titleStringRes = R.string.n_;
                switchTextStringRes = R.string.nb;
                confirmTextStringRes = R.string.n9;
                tag = "Action_HKFU_SwitchAccount";
            } else {
                titleStringRes = R.string.k2;
                switchTextStringRes = R.string.k3;
                confirmTextStringRes = R.string.k4;
                tag = "Action_HKFU_OpenAccount";
            }
        }
        titleText.setText(titleStringRes);
        switchButton.setText(switchTextStringRes);
        confirmButton.setText(confirmTextStringRes);
        // The tag is the only link between this setup and the confirm click handler, so both must
        // use the same four strings.
        confirmButton.setTag(tag);
    }

    @Override
    public void initViews(Bundle bundle) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Whether the listener is told and the dialog closes depends on isEnable(). If it
                // is false, the click does nothing beyond tracking.
                if (isEnable()) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String tag = (String) v.getTag();
                // An empty or missing tag returns early without dismissing. The tracking exit
                // calls are repeated here so that every enter call is paired.
                if (TextUtils.isEmpty(tag)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                switch (tag) {
                    case "Action_HK_SwitchAccount":
                        switchAccount("FDHongKong");
                        break;
                    case "Action_HK_OpenAccount":
                        openBroker("FDHongKong");
                        break;
                    case "Action_HKFU_SwitchAccount":
                        switchAccount("FDSzFuture");
                        break;
                    case "Action_HKFU_OpenAccount":
                        openBroker("FDSzFuture");
                        break;
                    default:
                        break;
                }
                // The dismissal happens after the action has run, and only when isEnable() holds.
                if (isEnable()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views are bound first, then listeners are attached, then initData
        // sets the texts and the tag on those views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AccountSwitchFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getContext());
        // DialogFragment reads its style when it builds the dialog, so setStyle has to run here in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(AccountSwitchFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AccountSwitchFragment.class.getName(),
                "com.lorneza.app.fragment.user.AccountSwitchFragment", container);
        // The superclass view is overwritten. The layout is inflated with attachToRoot false
        // because the fragment framework adds the returned view itself.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.cg, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AccountSwitchFragment.class.getName(),
                "com.lorneza.app.fragment.user.AccountSwitchFragment");
        return view;
    }

    /**
     * Requires the host to be either MainActivity or DynamicActivity. Any other host reaches the
     * DynamicActivity cast. The class name doubles as the fragment tag.
     */
    public final void showContentFragment(Class<? extends BaseContentFragment> cls, Bundle bundle, int requestCode) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity())
                    .setContentFragment(cls, cls.getName(), bundle, requestCode);
        } else {
            ((DynamicActivity) getActivity())
                    .replaceFragment(cls, cls.getName(), bundle, requestCode);
        }
    }

    /**
     * Acts only on the first account entry whose broker matches. If there is no match, nothing
     * happens. A new_account_status of 50 or less counts as not yet usable: with a status of 50
     * the user is sent to the open-account web page, with 51 straight to the trade page.
     */
    public final void openBroker(String broker) {
        List<AccountListInfo.AccountListsBean> accountLists = accountManager.getAccountList().getAccount_lists();
        for (AccountListInfo.AccountListsBean accountList : accountLists) {
            if (!TextUtils.equals(broker, accountList.getBroker())) {
                continue;
            }
            int newAccountStatus = accountList.getNew_account_status();
            if (newAccountStatus <= 50) {
                // When this dialog sits inside a WebFragment, the user is already on a web page,
                // so the trade page opens instead of stacking another web page.
                boolean fromInnerWebPage = (getParentFragment() instanceof WebFragment);
                if (fromInnerWebPage) { //打开交易页面
                    openTradePage(broker);
                } else {
                    Bundle bundle = new Bundle();
                    String open_url = accountList.getOpen_url();
                    // Falls back to the user-level open URL when the entry has no URL of its own.
                    if (TextUtils.isEmpty(open_url)) {
                        open_url = accountManager.getUser().getOpen_account_url();
                    }
                    bundle.putString("web_url", open_url);
                    bundle.putBoolean("web_shared", false);
                    showContentFragment(WebFragment.class, bundle, -1);
                }
            } else {
                openTradePage(broker);
            }
            break;
        }
    }

    /**
     * Shows the trade status page when the current user already belongs to this broker, and the
     * general trade page otherwise. Both use request code 2.
     */
    public final void openTradePage(String broker) {
        if (TextUtils.equals(accountManager.getUser().getBroker(), broker)) {
            showContentFragment(TradeStatusFragment.class, null, 2);
        } else {
            showContentFragment(TradeFragment.class, null, 2);
        }
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setListener(AccountChangeListener listener) {
        this.listener = listener;
    }

    public final void switchAccount(String broker) {
        // The session holds a set of keys under "Brokers". Each key stores a serialized User, and
        // the first user whose broker matches becomes current.
        Set<String> brokers = getSession().getStringSet("Brokers", null);
        if (brokers != null && !brokers.isEmpty()) {
            for (String brokerSetKey : brokers) {
                User user = (User) getSession().getSerializable(brokerSetKey);
                if (user != null) {
                    if (TextUtils.equals(broker, user.getBroker())) {
                        // The flag is written first, then the user and the auth credentials are
                        // updated together, so later requests use the new uid and token.
                        getSession().put("account_switched", true);
                        accountManager.setUser(user);
                        accountManager.updateAuth(user.getUid(), user.getToken());
                        int resId = R.string.nc;
                        if (TextUtils.equals(broker, "FDSzFuture")) {
                            resId = R.string.na;
                        }
                        showToast(resId);
                        break;
                    }
                }
            }
        }
        // The listener is notified whether or not a matching stored user was found.
        if (listener != null) {
            listener.onAccountChanged();
        }
    }

    /**
     * Each lifecycle override brackets the super call with tracing calls: a begin call before
     * super and an end call after it.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AccountSwitchFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AccountSwitchFragment.class.getName(),
                "com.lorneza.app.fragment.user.AccountSwitchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AccountSwitchFragment.class.getName(),
                "com.lorneza.app.fragment.user.AccountSwitchFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(AccountSwitchFragment.class.getName(),
                "com.lorneza.app.fragment.user.AccountSwitchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AccountSwitchFragment.class.getName(),
                "com.lorneza.app.fragment.user.AccountSwitchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AccountSwitchFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Chooses the target broker and the wording used in initData.
     */
    public enum Stage {
        Switch2FDHongKong_Trade, Switch2FDHongKong_IPO, Switch2FDSZFuture_Trade
    }

    public interface AccountChangeListener {
        void onAccountChanged();

        /**
         * A default no-op, so callers only need to implement onAccountChanged.
         */
        default void onCancel() {}
    }
}
