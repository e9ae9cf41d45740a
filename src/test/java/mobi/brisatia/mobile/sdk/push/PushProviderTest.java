/*
 * Delivers a JPush custom message to the launched app and follows it from notification to screen.
 * The JSON extra, with messageId m-7 and type search, decides where opening leads, while the SDK's
 * own messageId jp-7 is tracked on its own.
 */
package mobi.brisatia.mobile.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;

import org.junit.Test;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

public class PushProviderTest extends AppTestBase {

    @Test
    public void pushedMessageIsNotifiedAndOpeningItRoutes() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        CustomMessage message = new CustomMessage();
        message.messageId = "jp-7";
        message.title = "News";
        message.message = "Open search";
        message.extra = "{\"messageId\":\"m-7\",\"type\":\"search\",\"data\":\"{}\"}";
        // The delivery must be accepted before idle(300) runs the work it queued.
        assertTrue(JPushInterface.deliverMessage(activity, message));
        idle(300);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        // Hands the notification's saved content intent to the activity as a new intent, as a tap
        // would; type search must route to MultipleSearchFragment and clear the notification.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof MultipleSearchFragment));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The SDK-level id jp-7 is saved locally as the last message opened, while the server
        // report uses the extra's own id m-7.
        assertEquals("jp-7", activity.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("last_opened", null));
        // the signed report of the opening reached the server
        assertTrue(waitFor(() -> com.lorneza.app.StandInServers.api().store.openedPushes.contains("m-7")));
    }
}
