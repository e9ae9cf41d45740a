/*
 * Shows a settings screen with nine message-category checkboxes, loads their state from the trade
 * server, and shows whether system notifications are allowed for the app. The lifecycle sets the
 * order: onCreate builds apiRequest and userHelper, onActivityCreated binds views, wires listeners
 * and starts the load, onStart refreshes the permission text, and onDestroyView cancels pending
 * requests. A tap on any checkbox sends the whole set of nine flags back as "1"/"0" strings. The
 * checkboxes stay disabled from the start of the load until settings arrive.
 */
package com.lorneza.app.fragment.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.shared.core.UserHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.AppLogger;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.MessageSetting;
import com.lorneza.app.view.PromptView;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class SettingMessageFragment extends BaseContentFragment implements View.OnClickListener {

    public TextView notificationTip;
    public TextView permissionStatus;

    /**
     * Created in onCreate. Both the list and edit requests go through it, and onDestroyView
     * unsubscribes them.
     */
    public RxApiRequest apiRequest;

    /**
     * Each box maps to one field of MessageSetting. applySettings reads the fields and
     * saveMessageSettings writes them back in this same order.
     */
    public CheckBox financeReleaseBox;
    public CheckBox reminderBox;
    public CheckBox orderStatusBox;
    public CheckBox riskControlBox;
    public CheckBox capitalAccountBox;
    public CheckBox futurePositionBox;
    public CheckBox newsBox;
    public CheckBox tradeStarBox;
    public CheckBox imBox;

    public PromptView promptView;
    /**
     * Supplies the token for both requests, so onCreate must assign it before loadMessageSettings
     * runs.
     */
    public UserHelper userHelper;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        notificationTip = view.findViewById(R.id.avp);
        permissionStatus = view.findViewById(R.id.bo4);
        financeReleaseBox = view.findViewById(R.id.pr);
        reminderBox = view.findViewById(R.id.b6j);
        orderStatusBox = view.findViewById(R.id.awi);
        riskControlBox = view.findViewById(R.id.b24);
        capitalAccountBox = view.findViewById(R.id.gi);
        futurePositionBox = view.findViewById(R.id.ro);
        newsBox = view.findViewById(R.id.ava);
        tradeStarBox = view.findViewById(R.id.bzh);
        imBox = view.findViewById(R.id.u3);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.al2);
        // The tip is clickable in both states, but onClick acts only while notifications are
        // disabled.
        notificationTip.setOnClickListener(this);
        financeReleaseBox.setOnClickListener(this);
        reminderBox.setOnClickListener(this);
        orderStatusBox.setOnClickListener(this);
        riskControlBox.setOnClickListener(this);
        capitalAccountBox.setOnClickListener(this);
        futurePositionBox.setOnClickListener(this);
        newsBox.setOnClickListener(this);
        tradeStarBox.setOnClickListener(this);
        imBox.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs once per onActivityCreated. onStart does not reload, so returning to the screen
        // keeps the current box states.
        loadMessageSettings();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.pageProperties(""));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must come before initViews, because initViews registers listeners on the
        // fields that findViews fills. getView() is the layout returned by onCreateView.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.elementProperties("", ""));
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener other than the notification tip is a CheckBox,
        // which is why the default branch casts without checking.
        switch (v.getId()) {
            case R.id.avp: {
                // Notifications are off: open the app's system settings page so the user can enable them
                if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" scheme makes the details-settings action open this app's own
                    // page.
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The click is tracked only when the settings page is opened. Taps while
                    // notifications are enabled do nothing.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.elementProperties("", ""));
                }
                break;
            }

            default:
                // A CheckBox toggles itself before onClick is delivered, so isChecked() already
                // gives the new value.
                CheckBox checkBox = ((CheckBox) v);
                if (v.getId() == R.id.b6j) {
                    // The reminder flag is also kept in the local session, written before the
                    // server call and regardless of its result.
                    getSession().saveBoolean("reminder", checkBox.isChecked());
                }
                // Sends all nine flags, not only the toggled one, so the server receives the full
                // state on each tap.
                saveMessageSettings();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.toggleProperties("", checkBox.isChecked(), checkBox.getText().toString()));
                break;
        }
    }

    public final void loadMessageSettings() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .doMessageSettingList(userHelper.getToken()), null, true, new OnDataLoader<MessageSetting>() {
            @Override
            public void onStart() {
                // The boxes stay disabled until applySettings receives the loaded settings, as
                // every save sends all of them.
                setControlsEnabled(false);
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the boxes stay disabled, because only applySettings re-enables them.
                // The isEnable() checks keep UI calls off a fragment that is no longer usable.
                if (isEnable()) showToast(message);
            }

            @Override
            public void onSuccess(MessageSetting data) {
                AppLogger.error(TAG, "MessageSetting:" + data);
                if (isEnable()) {
                    applySettings(data);
                }
            }
        });
    }

    /**
     * Toggles the enabled state of all nine boxes together. loadMessageSettings disables them
     * before the request and applySettings re-enables them.
     */
    public void setControlsEnabled(boolean enabled) {
        financeReleaseBox.setEnabled(enabled);
        reminderBox.setEnabled(enabled);
        orderStatusBox.setEnabled(enabled);
        riskControlBox.setEnabled(enabled);
        capitalAccountBox.setEnabled(enabled);
        futurePositionBox.setEnabled(enabled);
        newsBox.setEnabled(enabled);
        tradeStarBox.setEnabled(enabled);
        imBox.setEnabled(enabled);
    }

    public final void applySettings(MessageSetting settings) {
        // A null result returns before re-enabling, so the boxes stay disabled.
        if (settings == null) {
            return;
        }
        setControlsEnabled(true);
        // A box is checked only for an exact "1". For example "1" gives checked, while "0", "true"
        // or null give unchecked.
        financeReleaseBox.setChecked(TextUtils.equals(settings.getFinance_release(), "1"));
        reminderBox.setChecked(TextUtils.equals(settings.getReminder(), "1"));
        orderStatusBox.setChecked(TextUtils.equals(settings.getOrder_status(), "1"));
        riskControlBox.setChecked(TextUtils.equals(settings.getRisk_control(), "1"));
        capitalAccountBox.setChecked(TextUtils.equals(settings.getCapital_account(), "1"));
        futurePositionBox.setChecked(TextUtils.equals(settings.getFuture_position(), "1"));
        newsBox.setChecked(TextUtils.equals(settings.getNews(), "1"));
        tradeStarBox.setChecked(TextUtils.equals(settings.getTrade_star(), "1"));
        imBox.setChecked(TextUtils.equals(settings.getIm(), "1"));
    }

    /**
     * Encodes each box as "1" or "0", then sends the values in the parameter order of
     * doMessageSettingEdit. For example, with only newsBox checked the call carries
     * "0","0","0","0","0","0","1","0","0" after the token.
     */
    public final void saveMessageSettings() {
        String financeRelease;
        String financeReminder;
        String orderStatus;
        String riskControl;
        String capitalAccount;
        String futurePosition;
        String news;
        String tradeStar;
        String im;

        if (financeReleaseBox.isChecked()) {
            financeRelease = "1";
        } else {
            financeRelease = "0";
        }

        if (reminderBox.isChecked()) {
            financeReminder = "1";
        } else {
            financeReminder = "0";
        }

        if (orderStatusBox.isChecked()) {
            orderStatus = "1";
        } else {
            orderStatus = "0";
        }

        if (riskControlBox.isChecked()) {
            riskControl = "1";
        } else {
            riskControl = "0";
        }

        if (capitalAccountBox.isChecked()) {
            capitalAccount = "1";
        } else {
            capitalAccount = "0";
        }

        if (futurePositionBox.isChecked()) {
            futurePosition = "1";
        } else {
            futurePosition = "0";
        }

        if (newsBox.isChecked()) {
            news = "1";
        } else {
            news = "0";
        }

        if (tradeStarBox.isChecked()) {
            tradeStar = "1";
        } else {
            tradeStar = "0";
        }

        if (imBox.isChecked()) {
            im = "1";
        } else {
            im = "0";
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .doMessageSettingEdit(userHelper.getToken(), financeRelease, financeReminder, orderStatus, riskControl, capitalAccount, futurePosition, news, tradeStar, im), null, true, new OnDataLoader<MessageSetting>() {
            @Override
            public void onStart() {
                // The loading prompt covers the screen during the save. Both the failure and
                // success callbacks restore it with showContent().
                promptView.showLoading();
            }

            @Override
            public void onFailure(String code, String message) {
                promptView.showContent();
                if (isEnable()) showToast(message);
            }

            @Override
            public void onSuccess(MessageSetting data) {
                // The returned settings are only logged and are not applied back to the boxes, so
                // the screen keeps the user's local state.
                AppLogger.error(TAG, "MessageSetting:" + data);
                promptView.showContent();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before onActivityCreated starts the first request and before
        // onDestroyView cleans up.
        apiRequest = new RxApiRequest();
        userHelper = UserHelper.get(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.f_, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every onStart, so after returning from the system settings page the text
        // matches the current permission. When notifications are disabled, str is inserted twice
        // into the al9 format string and the result is rendered as HTML.
        String str = getString(R.string.qz);
        notificationTip.setText(NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? getString(R.string.alb) : Html.fromHtml(getString(R.string.al9, str, str)));
        // Both texts query areNotificationsEnabled() separately, each time the fragment starts.
        permissionStatus.setText(NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? R.string.ala : R.string.al_);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (apiRequest != null) {
            // Releases the subscriptions held by apiRequest when the view is torn down, so pending
            // callbacks are tied to the view's lifetime.
            apiRequest.unAllSubscription();
        }
    }

}
