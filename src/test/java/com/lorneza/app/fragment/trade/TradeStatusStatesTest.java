package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.more.WebFragment;

import org.junit.Test;

import app.core.AccountManager;

/** The trade tab of users whose account opening is under way (the API stand-in's open_progress rows). */
public class TradeStatusStatesTest extends TradeTestBase {

    /**
     * The wait also needs topContainer to be non-null because every check looks up views in it;
     * the assertion message is the top screen's string, so a failure names the screen shown
     * instead.
     */
    private TradeStatusFragment openTradeTab(String mobile) {
        openQuoteTab();
        loginUser(mobile);
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeStatusFragment && ((TradeStatusFragment) top()).topContainer != null));
        return (TradeStatusFragment) top();
    }

    /**
     * Returns null while the top container has no child yet, so waitFor can poll it before the
     * panel is added without a NullPointerException.
     */
    private static TextView text(TradeStatusFragment status, int id) {
        return status.topContainer.getChildCount() == 0 ? null : status.topContainer.getChildAt(0).findViewById(id);
    }

    /** Rejected (150): the reasons, the service phone, and the button continues in the H5 opening form. */
    @Test
    public void aRejectedApplicationShowsItsReasonsAndContinuesInTheH5Form() {
        TradeStatusFragment status = openTradeTab("13800000150");
        // Waits for exactly one panel holding two reason rows, since the rows come in after the
        // screen shows.
        assertTrue(waitFor(() -> status.topContainer.getChildCount() == 1 && status.topContainer.getChildAt(0).findViewById(R.id.ail) != null
                && ((LinearLayout) status.topContainer.getChildAt(0).findViewById(R.id.ail)).getChildCount() == 2));
        LinearLayout reasons = status.topContainer.getChildAt(0).findViewById(R.id.ail);
        assertEquals("身份证照片不清晰", ((TextView) reasons.getChildAt(0)).getText().toString());
        assertEquals("地址证明已过期", ((TextView) reasons.getChildAt(1)).getText().toString());
        // The service phone sits in the first child of the lower container.
        TextView phone = status.bottomContainer.getChildAt(0).findViewById(R.id.bti);
        assertEquals(AccountManager.get(activity).getServicePhone(), phone.getText().toString());
        assertTrue(waitFor(() -> "继续开户".equals(status.statusButton.getText().toString())));

        status.statusButton.performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof WebFragment && ((WebFragment) top()).webView != null));
        String url = StandInServers.api().baseUrl() + "h5/open_account.html?broker=FDHongKong";
        assertEquals(url, top().getArguments().getString("web_url"));
        assertEquals(url, shadowOf(((WebFragment) top()).webView).getLastLoadedUrl());
    }

    /** Under review with a client-care call (510): the review texts and the client-care view, no lower panel. */
    @Test
    public void anApplicationUnderReviewShowsTheReviewPanel() {
        TradeStatusFragment status = openTradeTab("13800000510");
        assertTrue(waitFor(() -> text(status, R.id.byh) != null && activity.getString(R.string.g2).equals(text(status, R.id.byh).getText().toString())));
        assertEquals(activity.getString(R.string.lc), text(status, R.id.byk).getText().toString());
        assertEquals(View.VISIBLE, status.topContainer.getChildAt(0).findViewById(R.id.aw).getVisibility());
        // No lower panel for this status: the lower container has no children.
        assertEquals(0, status.bottomContainer.getChildCount());
        assertTrue(waitFor(() -> "审核中".equals(status.statusButton.getText().toString())));
    }

    /** Status 600: the title coloured from its first 1 to its last full-width comma, the tips, no client-care view. */
    @Test
    public void status600ColoursItsTitle() {
        TradeStatusFragment status = openTradeTab("13800000600");
        assertTrue(waitFor(() -> text(status, R.id.byh) != null && activity.getString(R.string.wz).equals(text(status, R.id.byh).getText().toString())));
        assertEquals(activity.getString(R.string.lb), text(status, R.id.byk).getText().toString());
        // The client-care view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, status.topContainer.getChildAt(0).findViewById(R.id.aw).getVisibility());
        android.text.Spanned title = (android.text.Spanned) text(status, R.id.byh).getText();
        android.text.style.ForegroundColorSpan[] spans = title.getSpans(0, title.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Only one foreground colour span is on the title, and it covers just the text "1".
        assertEquals("1", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
    }
}
