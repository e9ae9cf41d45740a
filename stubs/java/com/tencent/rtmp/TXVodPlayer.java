// Stand-in for Tencent LiteAV player (com.tencent.rtmp): plays a file or http URL with android.media.MediaPlayer and
// reports the LiteAV event codes (2013 prepared, 2004 begin, 2005 progress, 2006 end, 2007 loading, 2014 loading end, -2301 error).
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;

public class TXVodPlayer implements SurfaceHolder.Callback {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_EVT_VOD_LOADING_END = 2014;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig mConfig = new TXVodPlayConfig();
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mView;
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private boolean mAutoPlay = true;
    private boolean mPrepared;
    /**
     * The real player scales the picture by this mode, filling the screen or fitting the video's
     * resolution; here the mode is only stored and never changes how the video is drawn.
     */
    private int mRenderMode;
    private boolean mHardwareDecode;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                Bundle b = new Bundle();
                b.putInt(EVT_PLAY_PROGRESS_MS, mPlayer.getCurrentPosition());
                b.putInt(EVT_PLAY_DURATION_MS, mPlayer.getDuration());
                event(PLAY_EVT_PLAY_PROGRESS, b);
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public TXVodPlayer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * The flag is never read, and the call returns true on every device.
     */
    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (mView != null) {
            mView.getSurfaceView().getHolder().removeCallback(this);
        }
        mView = view;
        if (view != null) {
            view.getSurfaceView().getHolder().addCallback(this);
        }
    }

    /** Starts loading url from the beginning; returns 0, or -1 when the source can't be opened. */
    public int startPlay(String url) {
        stopPlay(false);
        mPlayer = new MediaPlayer();
        MediaPlayer player = mPlayer;
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mPrepared = true;
            event(PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            if (mAutoPlay) {
                resume();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                event(PLAY_EVT_PLAY_LOADING, new Bundle());
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                event(PLAY_EVT_VOD_LOADING_END, new Bundle());
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgressTick);
            event(PLAY_EVT_PLAY_END, new Bundle());
        });
        // Every MediaPlayer error is reported as this one code, whatever what and extra hold, so
        // listeners can't tell failures apart as they can with the real SDK's separate error
        // codes.
        player.setOnErrorListener((mp, what, extra) -> {
            event(PLAY_ERR_NET_DISCONNECT, new Bundle());
            return true;
        });
        try {
            player.setDataSource(url);
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            event(PLAY_EVT_PLAY_LOADING, new Bundle());
            player.prepareAsync();
            return 0;
        } catch (IOException | RuntimeException e) {
            event(PLAY_ERR_NET_DISCONNECT, new Bundle());
            return -1;
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacks(mProgressTick);
        mPrepared = false;
        if (mPlayer != null) {
            MediaPlayer p = mPlayer;
            mPlayer = null;
            p.release();
        }
        return 0;
    }

    public void pause() {
        mHandler.removeCallbacks(mProgressTick);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            event(PLAY_EVT_PLAY_BEGIN, new Bundle());
            mHandler.removeCallbacks(mProgressTick);
            mHandler.post(mProgressTick);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    private void event(int code, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(this, code, param);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
