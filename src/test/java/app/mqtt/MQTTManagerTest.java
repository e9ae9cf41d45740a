/*
 * Drives two MQTTManager clients of the same user through the broker, with MqttService bound
 * in-process, and checks the kick-out rule: a client's own announcement leaves the
 * KickOutHandler's dialog unset, while a later client registering the same user makes it show. The
 * first manager, the shared instance, carries the KickOutHandler and a Recorder that lists every
 * announcement's sender id. The test waits on that list to know when each announcement has
 * arrived, pumping the main looper so posted callbacks and the dialog run.
 */
package app.mqtt;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.StandInServers;
import com.lorneza.app.mqqt.MQTTReceiveMessage;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Kick-out over the MQTT broker stand-in: a second login of the same user elsewhere shows the first device's kick-out dialog. */
@RunWith(RobolectricTestRunner.class)
public class MQTTManagerTest {

    /**
     * Starts StandInServers once for the class, before any client registers with the broker.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void secondLoginOfTheSameUserKicksOutTheFirstButItsOwnAnnouncementDoesNot() throws Exception {
        ForthrightApplication app = (ForthrightApplication) RuntimeEnvironment.getApplication();
        // Android binds the manifest's MqttService; under Robolectric its binder is handed in.
        MqttService service = Robolectric.setupService(MqttService.class);
        // The mapping is keyed by the component name, so only a bind to MqttService receives this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        Robolectric.buildActivity(Activity.class).setup(); // the top activity the dialog opens on

        MQTTManager first = MQTTManager.getInstance();
        KickOutHandler kickOut = new KickOutHandler();
        List<String> senders = new CopyOnWriteArrayList<>();
        first.addCallback(kickOut);
        first.addCallback(new Recorder(senders));
        first.register(app, "8801");
        // Registering publishes an announcement for user 8801; once the Recorder has seen the
        // first client's own id, that message has reached the callbacks, yet the dialog must still
        // be null.
        waitFor(() -> senders.contains(first.getClientId()));
        assertNull("own announcement must not kick out", kickOut.dialog);

        // Without the pause both managers could get the same id, and senders could not tell the
        // second announcement from the first.
        Thread.sleep(5); // client ids are the creation time in milliseconds
        // A second client built directly rather than through getInstance; registering the same
        // user 8801 should make the first one show its dialog.
        MQTTManager second = new MQTTManager();
        second.register(app, "8801");
        waitFor(() -> kickOut.dialog != null && kickOut.dialog.isShow());
        // The dialog showing goes together with the second client's announcement having reached
        // the first client's callbacks.
        assertTrue(senders.contains(second.getClientId()));
        second.unregister();
        first.unregister();
    }

    /**
     * Polls every 20 ms for up to 60 s, idling the main looper between checks so posted work such
     * as the dialog runs; the final assertion fails with timed out if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000; // the broker's round trips on a loaded machine
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Records the client id of every message offered to acceptMessage, into the copy-on-write list
     * that waitFor reads on the test thread; its other hooks do nothing.
     */
    static final class Recorder implements MQTTCallback {
        private final List<String> senders;

        Recorder(List<String> senders) {
            this.senders = senders;
        }

        @Override
        public boolean acceptMessage(String topic, MQTTReceiveMessage message) {
            senders.add(message.getClientId());
            return false;
        }

        @Override
        public void onConnectComplete(boolean reconnect, String serverURI) {
        }

        @Override
        public void onConnectionLost(Throwable cause) {
        }

        @Override
        public void onMessage(ForthrightApplication application, String topic, MQTTReceiveMessage message) {
        }

        @Override
        public void onDeliveryComplete(IMqttDeliveryToken token) {
        }

        @Override
        public void recycler() {
        }
    }
}
