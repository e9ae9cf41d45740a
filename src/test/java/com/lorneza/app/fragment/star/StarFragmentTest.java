/*
 * Both tests start from openTradeStar. The first waits until the banner view is on screen and
 * clicks its first image. It then reads web_url from the "args" bundle of the next started
 * activity and expects the api base URL followed by the team page for id 1. The second agrees the
 * disclaimer and waits for the per-user flag. It then counts the AlertDialogs shown so far,
 * subscribes the first team and expects that count to be unchanged.
 */
package com.lorneza.app.fragment.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.view.StarBannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StarFragmentTest extends StarTestBase {

    /** Star tab: its top banner shows, and the first team's banner opens the team's page. */
    @Test
    public void theBannersShowAndATeamsBannerOpensItsPage() {
        TradeStarFragment tradeStar = openTradeStar();
        assertTrue(waitFor(() -> onScreen(tradeStar.getView().findViewById(R.id.dr))));
        StarBannerView banners = tradeStar.getView().findViewById(R.id.ds);
        banners.mBannerImage0.performClick();
        // getNextStartedActivity takes the intent off the shadow activity's queue of started
        // activities, so it returns the activity the banner click started.
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StandInServers.api().baseUrl() + "h5/team.html?id=1", page.getBundleExtra("args").getString("web_url"));
    }

    /** Star tab: the disclaimer is agreed once, then a team of the list is subscribed without asking again. */
    @Test
    public void agreeingTheDisclaimerThenSubscribingATeam() {
        TradeStarFragment tradeStar = openTradeStar();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        disclaimer.findViewById(R.id.m3).performClick();
        String agreedKey = AccountManager.get(activity).getSuid() + "_has_agreed_disclaimer";
        assertTrue(waitFor(() -> activity.getSession().getBoolean(agreedKey, false)));

        assertTrue(waitFor(() -> child(tradeStar, TeamListFragment.class) != null
                && child(tradeStar, TeamListFragment.class).teamAdapter.getItemCount() == 4));
        TeamListFragment teams = child(tradeStar, TeamListFragment.class);
        // The count is taken just before the subscription, so every dialog shown earlier, the
        // disclaimer included, is part of the baseline.
        long alerts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog).count();
        teams.teamAdapter.listener.onClick(null, 0);
        // The item's flag turns to 1 only after the subscription completes, so the dialog count is
        // compared after that point.
        assertTrue(waitFor(() -> teams.teamAdapter.getItem(0).getIs_subscribe() == 1));
        // agreed once: no second disclaimer before the subscription
        assertEquals(alerts, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog).count());
    }
}
