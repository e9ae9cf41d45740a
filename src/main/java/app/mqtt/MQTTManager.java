/*
 * Keeps one process-wide MQTT session per signed-in user and fans its events out to registered
 * MQTTCallback listeners. initialize installs a connectivity receiver that asks AccountManager to
 * refresh the session whenever a connected network appears while nothing is registered. register
 * builds a Paho Android client for the current clientId and connects. It subscribes to the user
 * topic once the connect succeeds and then publishes a type "0" message from this client.
 * unregister closes the client, gives the next session a new clientId and the base topic, and
 * recycles and clears every listener; release also removes the receiver.
 */
package app.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.mqqt.MQTTReceiveMessage;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

@NBSInstrumented
public class MQTTManager {
    private static final String TAG = "MQTTManager";
    private static final String BASE_TOPIC = "fdzq-prod/quote";
    /**
     * Millisecond clock as a decimal string, regenerated on each unregister; it names the Paho
     * client, is the data signed in register and is written into every published payload so
     * listeners can tell their own messages apart.
     */
    public String clientId = System.currentTimeMillis() + "";
    /**
     * register appends the user id with no separator, so user id "42" gives "fdzq-prod/quote42";
     * unregister restores the bare base.
     */
    public String topic = BASE_TOPIC;
    public MqttAndroidClient client;
    public BroadcastReceiver networkReceiver;
    public final List<MQTTCallback> mCallbacks = new ArrayList<>();
    /**
     * Set before the asynchronous connect so a second register is ignored while one is pending;
     * volatile because the receiver and Paho callbacks read it outside the lock.
     */
    public volatile boolean registered;
    public static volatile MQTTManager instance;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip it.
     */
    public static MQTTManager getInstance() {
        if (instance == null) {
            synchronized (MQTTManager.class) {
                if (instance == null) {
                    instance = new MQTTManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs under the same lock as register. Callbacks are recycled and then removed, so a handler
     * must be added again through addCallback for the next session; the next register builds a new
     * client with the new clientId.
     */
    public synchronized void unregister() {
        Log.d(TAG, "unregister");
        registered = false;
        clientId = System.currentTimeMillis() + "";
        topic = BASE_TOPIC;
        if (client != null) {
            try {
                client.disconnect();
            } catch (Exception e) {
                // The service is not bound yet, or no longer holds this client.
                Log.e(TAG, "disconnect -> exception", e);
            }
            // Resources are released even when disconnect threw.
            client.unregisterResources();
        }
        if (!mCallbacks.isEmpty()) {
            for (int i = 0; i < mCallbacks.size(); ++i) {
                mCallbacks.get(i).recycler();
            }
            mCallbacks.clear();
        }
    }

    public final void initClient(final ForthrightApplication application) {
        // Replaces any previous client; it must run before connect, subscribe or publish, which
        // all use this field.
        client = new MqttAndroidClient(application.getApplicationContext(), ForthrightApplication.mqttServer(), clientId);
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.d(TAG, "connectComplete: serverURI -> " + serverURI);
                for (int i = 0; i < mCallbacks.size(); i++) {
                    mCallbacks.get(i).onConnectComplete(reconnect, serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                Log.d(TAG, "connectionLost: cause -> " + cause);
                for (int i = 0; i < mCallbacks.size(); i++) {
                    mCallbacks.get(i).onConnectionLost(cause);
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload is parsed as JSON into MQTTReceiveMessage and offered to each
                // listener in the order added. Any exception, from parsing or from a listener, is
                // logged and stops delivery of this message to the remaining listeners.
                String msg = message.toString();
                Log.d(TAG, "messageArrived: topic -> " + topic + " ,message -> " + msg);
                try {
                    MQTTReceiveMessage m = NBSGsonInstrumentation.fromJson(new Gson(), msg, MQTTReceiveMessage.class);
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        MQTTCallback callback = mCallbacks.get(i);
                        if (callback.acceptMessage(topic, m)) {
                            callback.onMessage(application, topic, m);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "messageArrivedError: topic -> " + topic + " ,message -> " + msg + "" + e.getMessage());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.d(TAG, token.getClient().getClientId() + "");
                for (int i = 0; i < mCallbacks.size(); i++) {
                    mCallbacks.get(i).onDeliveryComplete(token);
                }
            }
        });
    }

    public boolean isRegistered() {
        return registered;
    }

    public void initialize(final ForthrightApplication application) {
        initNetworkReceiver(application.getApplicationContext());
    }

    public final void subscribe(final Context context) {
        try {
            // One topic at quality of service 1, at least once delivery.
            int[] Qos = {1};
            String[] t = {topic};

            client.subscribe(t, Qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, asyncActionToken.getClient().getClientId() + "");
                    // Announces this client with a type "0" message carrying its id, which other
                    // clients on the same user topic receive as a foreign message.
                    publish(topic, "0", context.getString(R.string.ah9));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "subscribe -> failed", exception);
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "subscribe -> exception", e);
        }
    }

    public synchronized void register(final ForthrightApplication application, String userId) {
        // Ignored while registered; the flag is raised before any network work and only unregister
        // clears it, including when the connect fails.
        if (registered) {
            Log.d(TAG, "last register is already success , ignore this register action");
            return;
        }
        Log.d(TAG, "register");
        registered = true;
        initClient(application);
        // Set before connect so subscribe and publish use the user topic.
        topic = BASE_TOPIC + userId;
        String userName = "";
        MqttConnectOptions options = new MqttConnectOptions();
        options.setConnectionTimeout(3000);
        options.setKeepAliveInterval(90);
        // Automatic reconnect with a persistent session keeps the broker's subscription for this
        // clientId; each reconnect reaches listeners through connectComplete with reconnect true.
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        try {
            options.setUserName(userName);
            // HMAC-SHA1 of the clientId keyed by the user name, sent as the password.
            String sign = computeSignature(clientId, userName);
            options.setPassword(sign.toCharArray());
        } catch (Exception e) {
            // The user name is empty (setUserName and the HMAC key refuse it): connect without credentials.
            Log.e(TAG, "exception -> setPassword", e);
        }
        try {
            // connect is asynchronous; the exception caught here covers only a refusal raised
            // before the attempt starts.
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.w(TAG, "connect -> onSuccess : asyncActionToken -> " + asyncActionToken.toString());
                    // A connect reported after unregister has had its connection closed: nothing to subscribe.
                    if (registered) {
                        subscribe(application.getApplicationContext());
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "connect -> onFailure", exception);
                    // Not registered after all: the network receiver's next session refresh registers again.
                    unregister();
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "connect -> exception", e);
        }
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Registered on the application context for the connectivity broadcast; a network that is
     * absent or not connected is only logged.
     */
    public final void initNetworkReceiver(final Context applicationContext) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    Log.i(TAG, "network not enable");
                    return;
                }
                if (!activeNetInfo.isConnected()) {
                    Log.i(TAG, "network connected disconnect");
                    return;
                }
                Log.i(TAG, "network connected connected");
                // Acts only when no session is registered; re-registration is left to the session
                // refresh.
                if (registered) {
                    return;
                }

                AccountManager.get(context).refreshSession();
            }
        };
        try {
            applicationContext.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            Log.d(TAG, "initNetworkReceiver -> exception", e);
        }
    }

    /**
     * unregister runs even without a context; unregistering a receiver that was never registered
     * throws and is logged.
     */
    public void release(Context applicationContext) {
        unregister();
        if (applicationContext != null) {
            try {
                applicationContext.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                Log.d(TAG, "unregisterNetworkReceiver -> exception", e);
            }
        }
    }

    /**
     * Sends a JSON object with msgType, msgContent and this client's current id under clientId.
     * Any exception, including a null client before the first register, is logged and the message
     * is dropped.
     */
    public void publish(String topic, String msgType, String msgContent) {
        final JSONObject json;
        try {
            json = new JSONObject();
            json.put("msgType", msgType);
            json.put("msgContent", msgContent);
            json.put("clientId", clientId);

            MqttMessage message = new MqttMessage();
            // String.getBytes uses the platform default charset, UTF-8 on Android.
            message.setPayload(NBSJSONObjectInstrumentation.toString(json).getBytes());

            client.publish(topic, message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.w(TAG, "publish -> success:" + String.valueOf(json));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.w(TAG, "publish -> failed:" + String.valueOf(json));
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "publish -> exception", e);
        }
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * No duplicate check: a listener added twice is called twice per event, and dispatch follows
     * insertion order.
     */
    public void addCallback(MQTTCallback callback) {
        mCallbacks.add(callback);
        Log.e(TAG, "addClientCallBack: size -> " + mCallbacks.size());
    }

    /* 计算并获取CLIENT_ID签名 */
    public final String computeSignature(String baseString, String keyString)
            throws InvalidKeyException, NoSuchAlgorithmException {
        // Returns the 20-byte HMAC-SHA1 of baseString, with both strings encoded as UTF-8, as
        // Base64 without line breaks, so the result is always 28 characters.
        Charset charset = Charset.forName("UTF-8");
        SecretKeySpec secretKey = new SecretKeySpec(keyString.getBytes(charset), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKey);
        byte[] bytes;
        bytes = mac.doFinal(baseString.getBytes(charset));
        return new String(Base64.encode(bytes, Base64.NO_WRAP), charset);
    }

}
