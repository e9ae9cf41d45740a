/*
 * Checks the application class that Robolectric creates from the manifest. The first test sends a
 * real HTTP request through RxApiRequest to the locally started API server and checks the parsed
 * answer. The second checks that switching the theme updates both the ThemeFactory default and the
 * stored session value. The servers must start in the class-level setup, before Robolectric
 * creates the application that reads their host settings.
 */
package com.lorneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.UrlBuilder;

import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.IpInfo;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The application the manifest names: its start points the app's hosts at the stand-ins, and the theme switch. */
@RunWith(RobolectricTestRunner.class)
public class ForthrightApplicationTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // StandInServers.start starts the servers only on its first call in a JVM and only re-sets
        // the host properties after that, so each test class can call it.
        StandInServers.start();
    }

    @Test
    public void apiHostOfTheCodeReachesTheLocalStandIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ForthrightApplication);
        RxApiRequest request = new RxApiRequest();
        AtomicReference<Object> answer = new AtomicReference<>();
        // The request completes asynchronously and its callback runs on the main looper, which
        // Robolectric runs only when the test idles it.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getIpInfo(""), true, new OnDataLoader<IpInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(IpInfo data) {
                answer.set(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure is stored as text, so the assertion below prints the server's code and
                // message instead of just reporting a wrong type.
                answer.set(code + " " + msg);
            }
        });
        // Polls for up to 10 seconds: each round sleeps 20 ms, then runs every task queued on the
        // main looper. If no answer arrives, answer stays null and the instanceof assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("answer: " + answer.get(), answer.get() instanceof IpInfo);
        assertEquals("1", ((IpInfo) answer.get()).getIs_cn());
    }

    @Test
    public void switchThemeIsKeptAndApplied() {
        ForthrightApplication app = (ForthrightApplication) RuntimeEnvironment.getApplication();
        app.switchTheme(ThemeFactory.TYPE_LIGHT);
        assertEquals(ThemeFactory.TYPE_LIGHT, ThemeFactory.instance().getDefaultThemeType());
        // The default of -1 makes a missing THEME_TYPE key fail the assertion instead of matching
        // by chance.
        assertEquals(ThemeFactory.TYPE_LIGHT, app.getSession().getInt("THEME_TYPE", -1));
    }
}
