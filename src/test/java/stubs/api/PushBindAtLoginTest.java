package stubs.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** The login binds this install's push id to the user on the server (here to read the server's user). */
public class PushBindAtLoginTest extends AppTestBase {

    @Test
    public void loginBindsThePushIdToTheUser() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        String pushId = JPushInterface.getRegistrationID(activity);
        assertFalse(pushId.isEmpty());
        Store.User user = StandInServers.api().store.user("86", MOBILE);
        assertFalse(pushId.equals(user.settings.get("register_id")));
        loginDemoUser();
        assertTrue(waitFor(() -> pushId.equals(user.settings.get("register_id"))));
    }
}
