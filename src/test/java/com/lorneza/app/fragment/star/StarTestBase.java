/*
 * Gives star-tab tests two helpers: child finds a host's shown child page by class, and
 * openTradeStar logs in the demo user from the quote tab and opens the star screen. openTradeStar
 * returns the trade-star page once that page qualifies under child.
 */
package com.lorneza.app.fragment.star;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.StarFragment;

/** The logged-in demo user on the star tab. */
public abstract class StarTestBase extends AppTestBase {

    /** The visible, resumed child screen of a pager host. */
    protected static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        // When no child matches, the loop ends and null is returned, so callers wrap the lookup in
        // waitFor.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null && f.isResumed() && f.getUserVisibleHint()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * The login comes before the click on the star entry, so the star screen is opened by a user
     * who is already logged in.
     */
    protected TradeStarFragment openTradeStar() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_o).performClick();
        StarFragment star = waitForScreen(StarFragment.class);
        assertTrue(waitFor(() -> child(star, TradeStarFragment.class) != null));
        return child(star, TradeStarFragment.class);
    }
}
