/*
 * Logs in the demo user and opens the personal centre. It waits until both server-fed lists have
 * filled, then taps one help entry and the first configured entry and checks the web page each one
 * requests. opened reads the next recorded activity start, so each call checks the tap just made.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.more.WebFragment;

import org.junit.Test;

/** The personal centre's lists from the server: the help centre's entries and the configured entries after its own. */
public class PersonalCentreListsTest extends AppTestBase {

    /** The arguments of the web page the app opened last. */
    private Bundle opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), intent.getStringExtra("class"));
        return intent.getBundleExtra("args");
    }

    @Test
    public void theHelpCentreAndTheServersEntriesOpenTheirPages() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        PersonalFragment personal = waitForScreen(PersonalFragment.class);
        // The configured rows follow the default ones, so the first server entry sits at index
        // own. Waiting for own + 1 rows means exactly one entry came back.
        int own = personal.defaultConfigList.size();
        assertTrue(waitFor(() -> personal.helpAdapter.getItemCount() == 2 && personal.personalItemAdapter.getItemCount() == own + 1));

        View account = row(personal.helpRecycler, 0);
        assertEquals("开户", ((TextView) account.findViewById(R.id.bkc)).getText().toString());
        // Clicks the second row of the inner list inside the first help group.
        row(account.findViewById(R.id.sl), 1).performClick();
        assertTrue(opened().getString("web_url").endsWith("h5/help.html?id=2"));

        row(personal.configRecycler, own).performClick();
        Bundle invite = opened();
        assertEquals("邀请好友", invite.getString("web_title"));
        assertTrue(invite.getString("web_url").endsWith("h5/invite.html"));
    }
}
