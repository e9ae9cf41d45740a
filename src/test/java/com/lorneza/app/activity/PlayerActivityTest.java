package com.lorneza.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.StarFragment;
import com.lorneza.app.fragment.more.PlayerFragment;
import com.lorneza.app.fragment.star.StarVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerActivityTest extends AppTestBase {

    /** Star tab → short videos: a signed vod video opens the player on the address the vod host gives; its close control ends it. */
    @Test
    public void shortVideoPlaysInThePlayer() throws Exception {
        StarVideoFragment videos = openShortVideos();
        assertEquals("2", videos.adapter.getItem(1).getVideo_origin());

        videos.adapter.onItemClickListener.onItemClicked(null, 1);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idle(300);
        PlayerFragment fragment = (PlayerFragment) player.getCustomFragmentManager().peek();
        assertTrue(fragment.videoUrl.endsWith("/media/102.mp4"));
        assertEquals(fragment.videoUrl, shadowOf(fragment.videoView).getVideoURIString());
        // the device's player: the stand-in address holds a one-second clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fragment.videoUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(fragment.videoUrl);
        media.prepare();
        shadowOf(fragment.videoView).getOnPreparedListener().onPrepared(media);
        assertTrue(media.isPlaying());
        assertEquals(View.GONE, fragment.coverImage.getVisibility());

        View close = player.findViewById(R.id.wo); // the close control is on screen and ends the player
        assertTrue(close.isShown() && close.getHeight() > 0 && close.getBottom() <= player.getWindow().getDecorView().getHeight());
        close.performClick();
        assertTrue(player.isFinishing());
    }

    /** A short video's row tapped as its list empties for a refresh (before the list lays out again) opens nothing, and the tab stays. */
    @Test
    public void aShortVideoTappedAsItsListRefreshesOpensNothing() {
        StarVideoFragment videos = openShortVideos();
        assertTrue(waitFor(() -> videos.recyclerView.findViewHolderForAdapterPosition(0) != null));
        View row = videos.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        videos.adapter.clear(); // a refresh's first page clears the list
        row.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Star tab → short videos, with the stand-in's two videos listed. */
    private StarVideoFragment openShortVideos() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_o).performClick();
        StarFragment star = waitForScreen(StarFragment.class);
        star.tabManager.setCurrentTab(1);
        assertTrue(waitFor(() -> star.tabManager.getCurrentTab() instanceof StarVideoFragment
                && ((StarVideoFragment) star.tabManager.getCurrentTab()).adapter.getCount() == 2));
        return (StarVideoFragment) star.tabManager.getCurrentTab();
    }
}
