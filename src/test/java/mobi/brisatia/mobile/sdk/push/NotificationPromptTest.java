/*
 * Launches the app with notifications disabled in the shadow NotificationManager and expects a
 * prompt dialog. Tapping its control leads to the quote tab and stores DateUtil.oneMonthLater() in
 * the session under Notification_self. After the activity is destroyed and launched again, any
 * latest dialog must be the old one or not showing, so the stored date holds the prompt back.
 */
package mobi.brisatia.mobile.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.DateUtil;
import mobi.brisatia.mobile.CoreApplication;

/** With notifications off, the launch prompts once, and again a month later. */
public class NotificationPromptTest extends AppTestBase {

    @Test
    public void launchPromptsWhileNotificationsAreOffThenWaitsAMonth() {
        agreedUser();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        launch();
        // The prompt is recognised by containing the R.id.uz control, not just by being the latest
        // dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.uz) != null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.uz).performClick();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
        assertEquals(DateUtil.oneMonthLater(), app.getSession().getString("Notification_self", ""));

        // Ends the first activity completely so that launch creates a new one that reads the same
        // session.
        controller.pause().stop().destroy();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        assertTrue(ShadowDialog.getLatestDialog() == prompt || !ShadowDialog.getLatestDialog().isShowing());
    }
}
