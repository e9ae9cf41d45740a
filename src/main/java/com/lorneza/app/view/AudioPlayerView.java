package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays one audio url and draws its progress as a bar: prepares on the first start, resumes after
 * a pause, can start from a given position, and tells the listener when it plays, pauses,
 * completes or fails.
 */
public class AudioPlayerView extends View {
    private final Paint mTrackPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private MediaPlayer mPlayer;
    private String mUrl;
    private boolean mPrepared;
    private long mStartPosition;
    private OnCompletionListener mListener;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setColor(Color.rgb(0x33, 0x80, 0xE0));
    }

    public void setListener(OnCompletionListener listener) {
        this.mListener = listener;
    }

    /** A new url drops the current player. */
    public void setUrl(String url) {
        if (mUrl != null && !mUrl.equals(url)) {
            release();
        }
        mUrl = url;
    }

    public void startPlay() {
        startPlay(-1);
    }

    /** Plays from {@code position} ms (or from where it was when negative). */
    public void startPlay(long position) {
        if (mUrl == null) {
            return;
        }
        if (mPlayer != null && mPrepared) {
            if (position >= 0) {
                mPlayer.seekTo((int) position);
            }
            play();
            return;
        }
        if (mPlayer != null) {
            mStartPosition = position;
            return;
        }
        mStartPosition = position;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mStartPosition > 0) {
                mp.seekTo((int) mStartPosition);
            }
            play();
        });
        mPlayer.setOnCompletionListener(mp -> {
            invalidate();
            if (mListener != null) {
                mListener.onComplete();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            if (mListener != null) {
                mListener.onError();
            }
            return true;
        });
        try {
            mPlayer.setDataSource(mUrl);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    private void play() {
        mPlayer.start();
        post(mProgressTick);
        if (mListener != null) {
            mListener.onPlaying();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        removeCallbacks(mProgressTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getHeight() / 2f - 2, bottom = getHeight() / 2f + 2;
        canvas.drawRect(0, top, getWidth(), bottom, mTrackPaint);
        if (mPlayer != null && mPrepared && mPlayer.getDuration() > 0) {
            float done = getWidth() * mPlayer.getCurrentPosition() / (float) mPlayer.getDuration();
            canvas.drawRect(0, top, done, bottom, mProgressPaint);
        }
    }

    public interface OnCompletionListener {
        void onComplete();

        void onError();

        void onPause();

        void onPlaying();
    }
}
