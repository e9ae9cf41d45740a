/*
 * Logs in the demo user, opens the personal centre and follows two of its links. The contact-us
 * page is loaded for real in a built activity, and the address its WebView received is checked.
 * The profile's unsubscribe entry is checked from the recorded intent alone. The first test also
 * checks the header's status text, which is one string resource formatted into another.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.more.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The personal centre's account status, its shortcut pages and the profile's unsubscribe page, opened with the quote tab's avatar. */
public class PersonalShortcutsTest extends AppTestBase {

    @Test
    public void theHeaderNamesTheHongKongAccountAndContactUsOpensItsPage() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        PersonalFragment personal = waitForScreen(PersonalFragment.class);
        assertEquals(activity.getString(R.string.c13, activity.getString(R.string.bb1)), personal.tradeStatusText.getText().toString());
        personal.contactUsView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), intent.getStringExtra("class"));
        // Building the activity from the recorded intent lets WebFragment load its page. The URL
        // is then read back from the WebView's shadow rather than from the intent's arguments.
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        idle(300);
        String url = shadowOf(((WebFragment) page.getCustomFragmentManager().peek()).webView).getLastLoadedUrl();
        assertTrue(url, url.contains("app-h5-my/contact_us.html"));
    }

    @Test
    public void theProfileLeadsToTheUnsubscribePage() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(PersonalFragment.class);
        activity.findViewById(R.id.q0).performClick();
        UserInfoFragment info = waitForScreen(UserInfoFragment.class);
        info.getView().findViewById(R.id.bvi).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), intent.getStringExtra("class"));
        // The title is compared with the resource string itself, so the check holds in any locale
        // the test runs under.
        assertEquals(activity.getString(R.string.b8j), intent.getBundleExtra("args").getString("web_title"));
        assertTrue(intent.getBundleExtra("args").getString("web_url").endsWith("app-h5/module/my_unsubscribe.html"));
    }
}
