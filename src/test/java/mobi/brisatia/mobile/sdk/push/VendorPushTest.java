/*
 * Checks that the push platform follows the device maker. The manufacturer, and for Huawei also an
 * EMUI property and a package record, are set before start(), and PushProvider must then report
 * the matching platform and a push id. Each test delivers a message through the vendor SDK's hooks
 * and follows its opening until MultipleSearchFragment is on top. EXTRAS is the app payload both
 * vendors carry: messageId m-9, with type search choosing the screen.
 */
package mobi.brisatia.mobile.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.hms.support.api.push.HuaweiPush;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The Xiaomi and Huawei push SDKs, chosen by the phone's maker at the application's start (created per test). */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VendorPushTest extends AppTestBase {

    private static final String EXTRAS = "{\"messageId\":\"m-9\",\"type\":\"search\",\"data\":\"{}\"}";

    @Test
    public void xiaomiPhoneRegistersWithMiPushAndATappedMessageRoutes() {
        ShadowBuild.setManufacturer("Xiaomi");
        // start() must come after the manufacturer is set.
        start();
        assertEquals(PushProvider.Platform.XIAOMI, PushProvider.getInstance().getPlatform());
        // The id PushProvider reports must equal the MiPush registration id; it is waited for
        // rather than read at once.
        assertTrue(waitFor(() -> MiPushClient.getRegId(activity) != null
                && MiPushClient.getRegId(activity).equals(PushProvider.getInstance().getPushId(activity))));

        MiPushMessage message = new MiPushMessage();
        message.setMessageId("xm-9");
        message.setTitle("News");
        message.setNotified(true);
        // The app payload travels under content, next to the MiPush message id under msgIdXM.
        message.setExtra(Map.of("msgIdXM", "xm-9", "content", EXTRAS));
        assertTrue(MiPushClient.deliverMessage(activity, message));
        idle(300);
        assertTrue(notifications().isEmpty()); // MiPush shows a notification message itself
        // A tap on the MiPush notification starts an activity, and opened() passes that intent to
        // the running one.
        MiPushClient.deliverNotificationClick(activity, message);
        idle(300);
        opened();
    }

    @Test
    public void huaweiPhoneWithHmsTakesTheTokenAndShowsATappedNotification() {
        ShadowBuild.setManufacturer("HUAWEI");
        // The manufacturer, EMUI API level 21 and a com.huawei.hwid package record are all set
        // before start; the record is put straight into the shadow package manager's static
        // package table through reflection.
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        PackageInfo hwid = new PackageInfo();
        hwid.packageName = "com.huawei.hwid";
        hwid.versionCode = 20401300;
        ReflectionHelpers.<Map<String, PackageInfo>>getStaticField(ShadowPackageManager.class, "packageInfos").put(hwid.packageName, hwid);
        start();
        assertEquals(PushProvider.Platform.HUAWEI, PushProvider.getInstance().getPlatform());
        // Only a non-null token is required, since its value comes from HMS.
        assertTrue(waitFor(() -> PushProvider.getInstance().getPushId(activity) != null));

        // The payload sits inside the intentUri JSON string, so its quotes are escaped as \"
        // before it is joined in; the title is News.
        String shown = "{\"msgContent\":{\"psContent\":{\"notifyTitle\":\"News\",\"content\":\"Open search\","
                + "\"param\":{\"intentUri\":\"intent://open?" + EXTRAS.replace("\"", "\\\"") + "\"}}}}";
        assertTrue(HuaweiPush.deliverNotification(activity, shown.getBytes(StandardCharsets.UTF_8)));
        idle(300);
        // Unlike with MiPush, a notification is posted here, and opening its content intent routes
        // to search.
        Notification notification = notifications().get(0);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof MultipleSearchFragment));
    }

    /**
     * Agreed user, launch and the quote tab on top: the common starting point once the vendor
     * setup is done.
     */
    private void start() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
    }

    /**
     * Every notification posted through the shadow NotificationManager.
     */
    private java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** MainActivity, given the intent the message's opening started, routes to the message's screen. */
    private void opened() {
        Application app = RuntimeEnvironment.getApplication();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof MultipleSearchFragment));
    }
}
