package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class FloatAudioViewTest extends AppTestBase {

    /** MainActivity's floating audio player resumes the advert's clip where the dialog left it, pauses and closes. */
    @Test
    public void floatingAudioResumesPausesAndCloses() {
        openQuoteTab();
        String url = StandInServers.api().baseUrl() + "media/advert.mp3";
        // the host's media player knows the clip's length (60 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity.showFloatAudio("开机音频", url, 15000);
        FloatAudioView audio = activity.findViewById(R.id.df);
        assertEquals("开机音频", audio.mContentText.getText().toString());
        // a bar over the screen, not a cover: its title and buttons show
        assertTrue(waitFor(() -> audio.getHeight() > 0 && audio.getHeight() < activity.getWindow().getDecorView().getHeight() / 4
                && audio.mContentText.getWidth() > 0 && audio.mImagePlay.getWidth() > 0 && audio.mRightClose.getWidth() > 0
                && audio.mRightClose.getDrawable() != null)); // the close control shows a mark
        assertTrue(waitFor(audio::isPlaying));
        assertTrue(audio.mPlayerView.getCurrentPosition() >= 15000);

        audio.mImagePlay.performClick();
        assertFalse(audio.isPlaying());
        audio.mImagePlay.performClick();
        assertTrue(waitFor(audio::isPlaying));

        audio.mRightClose.performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.df) == null));
        assertFalse(audio.isPlaying());
    }
}
