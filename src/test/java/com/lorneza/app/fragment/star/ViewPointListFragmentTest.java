package com.lorneza.app.fragment.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ImageView;

import com.dlb.app.R;
import com.google.android.material.tabs.TabLayout;
import com.lorneza.app.model.star.ViewPoint;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ViewPointListFragmentTest extends StarTestBase {

    /** Star tab → viewpoints: an audio viewpoint plays from its address and, once heard, stays marked heard. */
    @Test
    public void audioViewpointPlaysAndIsMarkedHeard() {
        TradeStarFragment tradeStar = openTradeStar();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();

        ((TabLayout) tradeStar.getView().findViewById(R.id.b93)).getTabAt(2).select();
        assertTrue(waitFor(() -> child(tradeStar, ViewPointListFragment.class) != null));
        ViewPointListFragment points = child(tradeStar, ViewPointListFragment.class);
        assertTrue(waitFor(() -> audio(points) != null));
        ViewPoint first = audio(points);
        assertEquals("港股早盘策略", first.getTitle());
        // the list lays its rows out: the first viewpoint is on screen once the pager has scrolled to it (drawn frames run its scroll)
        android.view.View pager = (android.view.View) points.getView().getParent();
        assertTrue(waitFor(() -> { pager.computeScroll(); return points.recyclerView.getChildCount() > 0 && onScreen(points.recyclerView.getChildAt(0)); }));
        assertEquals(0, first.getAudio_read());

        // the host's media player knows the clip's length (45 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(first.getAudio_url())),
                new ShadowMediaPlayer.MediaInfo(45000, 0));
        points.viewPointAdapter.listener.onAudioClick(new ImageView(activity), first);
        assertTrue(points.voicePlayer.isPlaying());
        assertEquals(first.getAudio_url(), points.voicePlayer.getUrl());
        assertTrue(waitFor(() -> first.getAudio_read() == 1));

        // reloaded, the list shows it heard as the server keeps it
        points.refresh();
        assertTrue(waitFor(() -> audio(points) != null && audio(points) != first && audio(points).getAudio_read() == 1));
    }

    /** Star tab → viewpoints → the top banner's investment calendar → back: the viewpoint list is built again with its footer. */
    @Test
    public void viewpointsComeBackAfterTheBannersPage() {
        TradeStarFragment tradeStar = openTradeStar();
        ((TabLayout) tradeStar.getView().findViewById(R.id.b93)).getTabAt(2).select();
        assertTrue(waitFor(() -> child(tradeStar, ViewPointListFragment.class) != null && audio(child(tradeStar, ViewPointListFragment.class)) != null));
        ViewPointListFragment points = child(tradeStar, ViewPointListFragment.class);

        ((cn.bingoogolapple.bgabanner.BGABanner) tradeStar.getView().findViewById(R.id.dr)).getItemView(0).performClick();
        waitForScreen(com.lorneza.app.fragment.quote.InvestmentCalendarFragment.class);
        activity.onBackPressed();
        assertTrue(waitFor(() -> points.getView() != null && points.isResumed()));
        layOut(points.recyclerView);
        assertEquals(points.loadMoreAdapter.getItemCount(), points.recyclerView.getChildCount());
    }

    /** The first audio viewpoint of the list, or null. */
    private static ViewPoint audio(ViewPointListFragment points) {
        if (points.viewPointAdapter == null) return null;
        for (int i = 0; i < points.viewPointAdapter.getItemCount(); i++) {
            if ("8".equals(points.viewPointAdapter.getItem(i).getType())) return points.viewPointAdapter.getItem(i);
        }
        return null;
    }
}
