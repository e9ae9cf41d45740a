package com.lorneza.app.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * Plays one audio URL (a broadcast) and tells its listener when it plays, pauses, ends or fails.
 * startPlay prepares the source the first time and resumes it afterwards.
 */
public class AudioPlayerView extends View {
    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private long pendingPosition = -1;
    private OnCompletionListener listener;

    public interface OnCompletionListener {
        void onComplete();

        void onError();

        void onPause();

        void onPlaying();
    }

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnCompletionListener listener) {
        this.listener = listener;
    }

    /** A new URL drops the current source. */
    public void setUrl(String url) {
        if (url != null && !url.equals(this.url)) {
            release();
        }
        this.url = url;
    }

    public void startPlay() {
        startPlay(-1);
    }

    /** Plays from position (ms); a negative position resumes where it was. */
    public void startPlay(long position) {
        if (url == null) {
            return;
        }
        if (player == null) {
            preparePlayer(position);
        } else if (prepared) {
            if (position >= 0) {
                player.seekTo((int) position);
            }
            player.start();
            if (listener != null) {
                listener.onPlaying();
            }
        } else {
            pendingPosition = position;
        }
    }

    private void preparePlayer(long position) {
        player = new MediaPlayer();
        prepared = false;
        pendingPosition = position;
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingPosition > 0) {
                mp.seekTo((int) pendingPosition);
            }
            mp.start();
            if (listener != null) {
                listener.onPlaying();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) {
                listener.onError();
            }
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            release();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
