/*
 * Checks the floating barrage on the Markets tab. After login, and once the IM user has a session
 * id, the quote screen's second tab is selected. The activity is then stopped and restarted, and
 * the test waits for the barrage to hold the HK live room's two messages. It checks the online
 * count and that the messages run oldest first. Finally, a tap on the first row must start the
 * room's web chat, whose address carries room 2298 and exchange HK.
 */
package com.lorneza.app.fragment.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.view.FloatBarrageView;

import org.junit.Test;

import app.core.AccountManager;

public class LiveBarrageTest extends AppTestBase {

    /** Logged in, Markets tab, back to the app: the HK live room's messages run as the barrage, oldest first; a tap opens the room's chat. */
    @Test
    public void liveRoomMessagesRunAsBarrageAndOpenTheChat() {
        openQuoteTab();
        loginDemoUser();
        // Login fills in the IM user asynchronously; waiting for its session id keeps the later
        // steps from running before that.
        assertTrue(waitFor(() -> !android.text.TextUtils.isEmpty(AccountManager.get(activity).getImUser().getSessionId())));
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        // Pausing, stopping, then starting and resuming stands for leaving the app and coming back
        // to it.
        controller.pause().stop();
        controller.start().resume();

        // findViewById can return null until the barrage is in the layout, so null is ruled out
        // before the cast.
        assertTrue(waitFor(() -> activity.findViewById(R.id.q4) != null
                && ((FloatBarrageView) activity.findViewById(R.id.q4)).adapter.getCount() == 2));
        FloatBarrageView barrage = activity.findViewById(R.id.q4);
        assertEquals(View.VISIBLE, barrage.getVisibility());
        assertEquals("1", barrage.mOnlineText.getText().toString());
        String[] expected = {"港股老王 腾讯今天放量上涨", "小德 汇丰派息快到了"}; // the data file's HK room_msg rows
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i], barrage.adapter.getItem(i).getAuthor() + " " + barrage.adapter.getItem(i).getContent());
        }

        // A null view at position 0 stands for a tap on the oldest message.
        barrage.mListViewContent.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertTrue(chat.getBundleExtra("args").getString("web_url").contains("special/chat/?hiddenActionbar=true&sourceId=2298&exchange=HK"));
    }
}
