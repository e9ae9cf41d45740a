/*
 * Reacts to messages on the signed-in user's MQTT topic that carry another client's id: for a
 * message of type "0" it refreshes the account's rights and shows a non-cancelable dialog over the
 * top activity. Pressing confirm requests user info with the stored tokens. On success the dialog
 * closes, this client publishes its own type "0" message on the topic and the user is stored. The
 * dialog and its PromptView sit in fields shared by showDialog, setLoading and dismissDialog, and
 * recycler closes the dialog and calls unAllSubscription on the request helper.
 */
package app.mqtt;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.User;
import com.lorneza.app.mqqt.MQTTReceiveMessage;
import com.lorneza.app.view.CommonDialog;
import com.lorneza.app.view.PromptView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

import java.lang.ref.SoftReference;

public class KickOutHandler implements MQTTCallback {
    public final RxApiRequest apiRequest = new RxApiRequest();
    public CommonDialog dialog;
    public PromptView promptView;

    /**
     * Only messages on the current user topic from a different client id are accepted, so
     * onMessage never runs for this device's own publishes. A type "0" message carrying this
     * client's id, such as one it published itself, instead closes any dialog still shown here.
     */
    @Override
    public boolean acceptMessage(String topic, MQTTReceiveMessage message) {
        String receivedClientId = message.getClientId();
        String targetTopic = MQTTManager.getInstance().getTopic();
        String clientId = MQTTManager.getInstance().getClientId();
        boolean limit1 = TextUtils.equals(topic, targetTopic);
        boolean limit2 = TextUtils.equals(receivedClientId, clientId);
        boolean limit3 = TextUtils.equals(message.getMsgType(), "0");
        if (limit2 && limit3) {
            dismissDialog();
        }
        //不是本机事件才显示挤出弹框
        return limit1 && !limit2;
    }

    @Override
    public void onConnectComplete(boolean reconnect, String serverURI) {

    }

    @Override
    public void onConnectionLost(Throwable cause) {

    }

    @Override
    public void onDeliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void onMessage(ForthrightApplication application, String topic, MQTTReceiveMessage message) {
        String msgType = message.getMsgType();
        // Only type "0" leads to the dialog; every other accepted type is ignored.
        if (!TextUtils.equals(msgType, "0")) {
            return;
        }
        AccountManager.get(application).updateHkRights();
        showDialog(application);
    }

    @Override
    public void recycler() {
        if (dialog != null) {
            dialog.dismiss();
        }
        apiRequest.unAllSubscription();
    }

    /**
     * Does nothing while a dialog is showing or when no live top activity exists. A stored dialog
     * bound to a different activity than the current top is replaced by a new one built there, so
     * the views and the confirm listener always belong to the dialog being shown.
     */
    public final void showDialog(ForthrightApplication application) {
        if (dialog != null && dialog.isShow()) {
            return;
        }

        SoftReference<Activity> activitySoftReference = application.getTopActivity();
        if (activitySoftReference == null || activitySoftReference.get() == null) {
            return;
        }

        if (dialog == null || dialog.context != activitySoftReference.get()) {
            dialog = CommonDialog.createDialog(activitySoftReference.get(), R.layout.c6);
            promptView = (PromptView) dialog.findViewById(R.id.az0);
            TextView confirmView = (TextView) dialog.findViewById(R.id.fn);
            TextView cancelView = (TextView) dialog.findViewById(R.id.m2);

            confirmView.setText(R.string.zn);
            cancelView.setText(R.string.zm);
            // Confirm is the only way out of this dialog: it starts the user info request, and the
            // dialog closes only when that request returns a user.
            confirmView.setOnClickListener(v -> {
                fetchUserInfo(application);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The login token is read before the request and kept in the closure so it can be written into
     * the returned user; the loading view stays up until onSuccess or onFailure switches it back
     * to content.
     */
    public final void fetchUserInfo(ForthrightApplication application) {
        setLoading(true);
        AccountManager accountManager = AccountManager.get(application);
        final String token = accountManager.getToken();
        ApiService service = apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class);
        apiRequest.subscriber(service.info(token, accountManager.getTradeToken()), true, new OnDataLoader<User>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(User result) {
                setLoading(false);
                // A null user shows a toast and leaves the dialog open, so confirm can be pressed
                // again.
                if (result == null) {
                    showToast(application, R.string.zc);
                    return;
                }
                dismissDialog();

                String topic = MQTTManager.getInstance().getTopic();
                // Announces this client on the user topic with its id; other clients subscribed
                // there accept it as foreign and show their own dialog.
                MQTTManager.getInstance().publish(topic, "0", application.getString(R.string.ah9));

                if (!TextUtils.isEmpty(token)) {
                    result.setToken(token);
                }
                accountManager.setUser(result);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                setLoading(false);
                showToast(application, R.string.zb);
            }
        });
    }

    /**
     * No-op until showDialog has created the dialog and its PromptView.
     */
    public final void setLoading(boolean loading) {
        if (promptView == null) {
            return;
        }

        if (loading) {
            promptView.showLoading();
        } else {
            promptView.showContent();
        }
    }


    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Skipped silently when the top activity is missing or already collected.
     */
    public final void showToast(ForthrightApplication application, int resId) {
        SoftReference<Activity> activitySoftReference = application.getTopActivity();
        if (activitySoftReference != null && activitySoftReference.get() != null) {
            ToastUtils.showSuccessToast(activitySoftReference.get(), application.getString(resId));
        }
    }

}
