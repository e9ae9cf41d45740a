/*
 * Launches the main activity for a returning user and answers the privacy dialog each way. Either
 * answer must reach the quote tab, and the answer must be stored as a boolean under
 * LauncherFragment.deviceModel.
 */
package com.lorneza.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.LauncherFragment;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void agreeingToPrivacyReachesTheQuoteTab() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof QuoteFragment));
        assertTrue(activity.getSession().getBoolean(LauncherFragment.deviceModel, false));
    }

    /** The other button stores "not agreed": the launch goes on without the SDK start-up. */
    @Test
    public void decliningPrivacyStoresItAndStillOpensTheQuoteTab() {
        returningUser();
        launch();
        answerPrivacy(false);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof QuoteFragment));
        // The key is checked first, because reading it with a default of true only shows a stored
        // false if the key really exists.
        assertTrue(activity.getSession().containsKey(LauncherFragment.deviceModel));
        assertFalse(activity.getSession().getBoolean(LauncherFragment.deviceModel, true));
    }
}
