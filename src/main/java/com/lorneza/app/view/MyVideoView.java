/*
 * Video view that reports playback events to one OnPlayListener. It registers itself as the
 * completion, error and info listener. start posts a progress message, and the handler reports the
 * current position and reposts every 500 ms while the video is playing. pause and completion
 * remove pending progress messages. The rendering-start info event triggers onStart.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.format.AppLogger;

import java.lang.ref.WeakReference;

public class MyVideoView extends VideoView implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    public static final String TAG = "MyVideoView";

    /**
     * Message that reports the playback progress, repeated every 500ms while playing
     */
    private static final int MVV_MSG_PROGRESS_UPDATE = 0x01;

    public OnPlayListener mOnPlayListener;

    public Handler mHandler;

    /**
     * Static, with a weak reference, so queued delayed messages do not keep the view alive; once
     * the view is collected, messages are dropped.
     */
    public static final class InnerHandler extends Handler {
        public final WeakReference<MyVideoView> mReference;

        public InnerHandler(MyVideoView reference) {
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            MyVideoView reference = mReference.get();
            if (reference != null) {
                reference.handleMessage(msg);
            }
        }
    }

    public MyVideoView(Context context) {
        super(context, null);
        init();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        mHandler = new InnerHandler(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MVV_MSG_PROGRESS_UPDATE:
                if (mOnPlayListener != null) {
                    mOnPlayListener.onProgress(getCurrentPosition());
                }
                // The chain reposts only while the video is playing, so it stops by itself once
                // playback ends or pauses.
                if (isPlaying()) {
                    mHandler.sendEmptyMessageDelayed(MVV_MSG_PROGRESS_UPDATE, 500);
                }
                break;
            default:
                break;
        }
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        mOnPlayListener = onPlayListener;
    }

    @Override
    public void start() {
        super.start();
        // Pending updates are removed first, so repeated start calls never run two 500 ms chains
        // at once.
        mHandler.removeMessages(MVV_MSG_PROGRESS_UPDATE);
        mHandler.sendEmptyMessage(MVV_MSG_PROGRESS_UPDATE);
    }

    @Override
    public void pause() {
        super.pause();
        mHandler.removeMessages(MVV_MSG_PROGRESS_UPDATE);
        if (mOnPlayListener != null) {
            mOnPlayListener.onStop();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.debug(TAG, "onCompletion ");
        mHandler.removeMessages(MVV_MSG_PROGRESS_UPDATE);
        if (mOnPlayListener != null) {
            mOnPlayListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.debug(TAG, "onError " + what);
        if (mOnPlayListener != null) {
            mOnPlayListener.onError(mp, what, extra);
        }
        // Returning true marks the error handled, so the video view skips its own error handling
        // and the completion listener is not called for this error.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        AppLogger.debug(TAG, "onInfo " + what);

        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mOnPlayListener != null) {
                    mOnPlayListener.onStart(mp);
                }
                break;
            default:
                break;
        }

        // Returning false reports the info event as not consumed here.
        return false;
    }

    public interface OnPlayListener {
        void onProgress(int progress);

        void onStart(MediaPlayer mp);

        void onStop();

        void onError(MediaPlayer mp, int what, int extra);

        void onCompletion(MediaPlayer mp);
    }
}
