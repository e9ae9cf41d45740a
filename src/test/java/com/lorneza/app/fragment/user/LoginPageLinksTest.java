/*
 * Drives the login page from a fresh launch and checks where its links lead. The avatar click
 * records an activity start, which the test builds itself. It then reads the login page off that
 * activity's fragment stack. Each tap on a link is read back as the next intent started from the
 * login activity, and webUrl unpacks that intent's arguments.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.view.span.TextLinkSpan;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The login page's own pages: the login-problem help and the agreement, disclaimer and privacy links of its agreement line. */
public class LoginPageLinksTest extends AppTestBase {

    /**
     * Fails the test unless the intent names WebFragment in its "class" extra, then returns the
     * address held under "web_url" in the "args" bundle.
     */
    private static String webUrl(Intent intent) {
        assertEquals(WebFragment.class.getName(), intent.getStringExtra("class"));
        return intent.getBundleExtra("args").getString("web_url");
    }

    @Test
    public void theLoginPageOpensItsHelpAndAgreementPages() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        activity.findViewById(R.id.v7).performClick(); // the avatar, logged out: the login page
        // Robolectric only records activity starts, so the login activity is built and set up here
        // from the intent the click left behind.
        DynamicActivity login = Robolectric.buildActivity(DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(300);
        LoginBySMSQuickFragment page = (LoginBySMSQuickFragment) login.getCustomFragmentManager().peek();

        page.titleText.performClick();
        assertTrue(webUrl(shadowOf(login).getNextStartedActivity()).endsWith("fdzq/Login/problem.html"));

        Spanned line = (Spanned) page.agreementText.getText();
        TextLinkSpan[] links = line.getSpans(0, line.length(), TextLinkSpan.class);
        String[] pages = {"fdzq/Agreement/index.html", "fdzq/Account/disclaimer.html?apptheme=1", "fdzq/Account/privacy.html?apptheme=1"};
        // The count is checked before the loop so it cannot pass with fewer links than pages.
        // Links and pages are then paired by index, in the order getSpans returns them.
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(page.agreementText); // a tap on the link's words
            assertTrue(webUrl(shadowOf(login).getNextStartedActivity()).endsWith(pages[i]));
        }
    }
}
