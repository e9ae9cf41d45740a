package app.mqtt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.fragment.QuoteFragment;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import com.lorneza.app.im.EaseImProvider;

public class KickOutHandlerTest extends AppTestBase {

    @Test
    public void secondLoginElsewhereShowsTheKickOutUntilThisDeviceReclaimsTheSeat() {
        com.lorneza.app.StandInServers.api().store.hkexLevels.put("13800000000", "2"); // the user's level-2 HK seat
        AccountManager manager = seatOnline();
        MQTTManager seat = MQTTManager.getInstance();
        List<String> senders = new CopyOnWriteArrayList<>();
        seat.addCallback(new MQTTManagerTest.Recorder(senders));
        assertTrue("the seat's own announcement", waitLong(() -> senders.contains(seat.getClientId())));

        MQTTManager elsewhere = new MQTTManager();
        KickOutHandler kickOut = loginElsewhere(elsewhere, manager);

        assertEquals("1", manager.getUser().getQuote_right2().get(0).getRight()); // down to level 1 meanwhile
        long announced = senders.stream().filter(seat.getClientId()::equals).count();

        // as wide as the other confirm dialogs, its two words side by side, each a button's size (88 x 48 dp)
        android.view.View confirm = kickOut.dialog.findViewById(R.id.fn), cancel = kickOut.dialog.findViewById(R.id.m2);
        assertTrue(kickOut.dialog.dialog.getWindow().getDecorView().getWidth() >= 400 && confirm.getTop() == cancel.getTop() && confirm.getWidth() >= 176 && confirm.getHeight() >= 96);
        confirm.performClick();
        assertTrue(waitFor(() -> !kickOut.dialog.isShow()));
        // the seat is taken back: this device announces itself again and has the server's level 2 again
        assertTrue(waitLong(() -> senders.stream().filter(seat.getClientId()::equals).count() > announced));
        assertEquals("2", manager.getUser().getQuote_right2().get(0).getRight());
        com.lorneza.app.StandInServers.api().store.hkexLevels.remove("13800000000");
        elsewhere.unregister();
        seat.unregister();
    }

    @Test
    public void aLoginElsewhereAfterTheQuoteTabsThemeSwitchShowsTheKickOut() {
        AccountManager manager = seatOnline();
        MQTTManager seat = MQTTManager.getInstance();
        assertTrue(waitFor(() -> EaseImProvider.getInstance().mUnReadMessageListener != null));
        ((QuoteFragment) top()).themeView.performClick(); // recreates the window in the other theme
        idle(300);
        activity = controller.get();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && top().isResumed()));
        assertSame(activity.unreadListener, EaseImProvider.getInstance().mUnReadMessageListener); // IM's unread count
        assertTrue("the seat is kept", seat.isRegistered());
        AtomicInteger reconnects = new AtomicInteger();
        QuoteSubscriber line = new QuoteSubscriber("probe");
        line.setConnectionListener(new ConnectionListener() {
            public void onConnecting() { reconnects.incrementAndGet(); }
            public void onConnected() { }
            public void onDisconnected() { }
        });
        QuoteBridge.getInstance().registerSubscriber(line);

        MQTTManager elsewhere = new MQTTManager();
        loginElsewhere(elsewhere, manager);
        // the quote line stays up: it is not torn down and built again (and the notice bar not asked again) in a loop
        assertTrue(line.channel.isConnected());
        assertEquals(0, reconnects.get());
        elsewhere.unregister();
        seat.unregister();
    }

    /** The kick-out dialog, shown once more by a later login elsewhere, shows the loading of its reclaim as it did the first time. */
    @Test
    public void aKickOutShownAgainShowsTheLoadingOfItsReclaim() {
        AccountManager manager = seatOnline();
        MQTTManager elsewhere = new MQTTManager();
        KickOutHandler kickOut = loginElsewhere(elsewhere, manager);
        kickOut.dialog.findViewById(R.id.fn).performClick();
        assertTrue(waitFor(() -> !kickOut.dialog.isShow()));
        elsewhere.unregister(); // the other device logs in again
        loginElsewhere(elsewhere, manager);
        kickOut.dialog.findViewById(R.id.fn).performClick();
        assertTrue(kickOut.promptView.isLoading());
        elsewhere.unregister();
        MQTTManager.getInstance().unregister();
    }

    /** A later login elsewhere, after the user left the page that showed the first kick-out, shows the kick-out again. */
    @Test
    public void aKickOutAfterItsPageIsLeftIsShownAgain() {
        AccountManager manager = seatOnline();
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(com.lorneza.app.fragment.user.PersonalFragment.class).contactUsView.performClick(); // a web page over the tabs
        org.robolectric.android.controller.ActivityController<com.lorneza.app.activity.DynamicActivity> page =
                Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        MQTTManager elsewhere = new MQTTManager();
        KickOutHandler kickOut = loginElsewhere(elsewhere, manager);
        kickOut.dialog.findViewById(R.id.fn).performClick();
        assertTrue(waitFor(() -> !kickOut.dialog.isShow()));
        page.get().onBackPressed(); // back to the tabs
        page.pause().stop().destroy();
        elsewhere.unregister(); // the other device logs in again
        loginElsewhere(elsewhere, manager);
        elsewhere.unregister();
        MQTTManager.getInstance().unregister();
    }

    /** The demo user logged in; the network comes up: the session refresh turns the quote seat's MQTT on (gray switch). */
    private AccountManager seatOnline() {
        ForthrightApplication app = (ForthrightApplication) activity().getApplication();
        AccountManager manager = loginDemoUser();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> MQTTManager.getInstance().isRegistered()));
        return manager;
    }

    /** The user's login on another device (its seat announces itself): this device's kick-out dialog, shown. */
    private KickOutHandler loginElsewhere(MQTTManager elsewhere, AccountManager manager) {
        elsewhere.register((ForthrightApplication) activity.getApplication(), manager.getSuid());
        KickOutHandler kickOut = (KickOutHandler) MQTTManager.getInstance().mCallbacks.get(0);
        assertTrue(waitLong(() -> kickOut.dialog != null && kickOut.dialog.isShow()));
        return kickOut;
    }

    @Test
    public void aSeatWhoseFirstConnectFailedConnectsWhenTheNetworkComesBack() {
        String broker = System.getProperty("lorneza.mqtt.server");
        System.setProperty("lorneza.mqtt.server", "tcp://127.0.0.1:1"); // unreachable: the first connect fails
        seatOnline();
        MQTTManager seat = MQTTManager.getInstance();
        assertTrue(waitLong(() -> !seat.isRegistered()));
        System.setProperty("lorneza.mqtt.server", broker);
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is back
        assertTrue(waitLong(() -> seat.isRegistered() && connected(seat.getClientId())));
        seat.unregister();
    }

    @Test
    public void logoutClosesTheSeatsConnection() {
        AccountManager manager = seatOnline();
        String clientId = MQTTManager.getInstance().getClientId();
        assertTrue(waitLong(() -> connected(clientId)));
        manager.logout();
        assertTrue(waitLong(() -> !connected(clientId)));
    }

    private static boolean connected(String clientId) {
        return com.lorneza.app.StandInServers.mqtt().listConnectedClients().stream().anyMatch(c -> clientId.equals(c.getClientID()));
    }

    /** The broker's round trips take real time. */
    private boolean waitLong(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 5 && !waitFor(condition); i++) {
        }
        return condition.getAsBoolean();
    }

    private android.app.Activity activity() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        // Android binds the manifest's MqttService; under Robolectric its binder is handed in.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, MqttService.class), service.onBind(new Intent()));
        return activity;
    }
}
