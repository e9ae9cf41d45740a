/*
 * Listener contract for MQTTManager: connection and delivery events reach every listener, each
 * message first passes acceptMessage, and unregister calls recycler on each listener before
 * dropping them all.
 */
package app.mqtt;

import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.mqqt.MQTTReceiveMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public interface MQTTCallback {
    //返回true时才回调onMessage
    boolean acceptMessage(String topic, MQTTReceiveMessage message);

    void onConnectComplete(boolean reconnect, String serverURI);

    void onConnectionLost(Throwable cause);

    void onMessage(ForthrightApplication application, String topic, MQTTReceiveMessage message);

    void onDeliveryComplete(IMqttDeliveryToken token);

    void recycler();
}
