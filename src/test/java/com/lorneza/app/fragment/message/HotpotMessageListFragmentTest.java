package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.message.HotpotMessage;

import org.junit.Test;

public class HotpotMessageListFragmentTest extends MessageTestBase {

    /** Message centre → hot topics: the articles newest first; tapping one opens it and marks it read, on
     *  coming back and after a pull. */
    @Test
    public void hotTopicsListNewestFirstAndOpen() {
        MessageCenterFragment centre = openMessageCenter();
        openMessageRow(centre, 5);
        assertTrue(waitFor(() -> top() instanceof HotpotMessageListFragment));
        HotpotMessageListFragment hot = (HotpotMessageListFragment) top();
        assertTrue(waitFor(() -> hot.hotpotAdapter != null && hot.hotpotAdapter.getCount() == 6));
        HotpotMessage first = hot.hotpotAdapter.getItem(0);
        assertEquals("腾讯控股回购股份", first.getTitle());
        assertEquals("贵州茅台召开股东大会", hot.hotpotAdapter.getItem(3).getTitle());

        hot.listView.performItemClick(null, 0, 0);
        assertTrue(first.isRead());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(first.getUrl(), web.getBundleExtra("args").getString("web_url"));

        controller.pause().resume(); // back from the article: its title in the read colour
        idle(300);
        int read = hot.hotpotAdapter.getThemeAttrColor(R.attr.mi);
        assertEquals(read, ((TextView) hot.listView.getChildAt(0).findViewById(R.id.bjp)).getCurrentTextColor());
        hot.refreshLayout.autoRefresh(); // a pull: new rows, the opened one read
        assertTrue(waitFor(() -> hot.hotpotAdapter.getItem(0) != first));
        assertTrue(hot.hotpotAdapter.getItem(0).isRead());
    }
}
