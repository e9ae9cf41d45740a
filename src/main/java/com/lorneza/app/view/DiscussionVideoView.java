/*
 * Video view that acts as its own completion, error and info listener and passes those events,
 * plus a playback-position tick, to one OnPlayListener. start() begins a loop of IN_PROGRESS
 * messages on mHandler. Each tick reports getCurrentPosition() and schedules the next one 500 ms
 * later, but only while the video is still playing. pause() and completion remove any pending
 * ticks. The handler holds the view only weakly, so a tick queued after the view is collected does
 * nothing.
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

public class DiscussionVideoView extends VideoView implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener {

    public static final String TAG = "DiscussionVideoView";
    public static final int IN_PROGRESS = 1;
    public OnPlayListener mOnPlayListener;
    /**
     * Created during field initialization, so the no-argument Handler binds to the looper of the
     * thread that constructs the view.
     */
    public Handler mHandler= new InnerHandler(this);

    public DiscussionVideoView(Context context) {
        this(context, null);
    }

    public DiscussionVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscussionVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the view registers itself here, a caller who later sets its own completion,
        // error or info listener on this view replaces these forwards.
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);
    }

    public void setOnPlayListener(OnPlayListener listener){
        this.mOnPlayListener = listener;
    }

    private void handleMessage(Message msg){
        if(msg.what!=IN_PROGRESS){
            return;
        }
        if(mOnPlayListener!=null){
            mOnPlayListener.onProgress(getCurrentPosition());
        }

        // Scheduling the next tick only while playing lets the loop end by itself once playback
        // stops.
        if(isPlaying()){
            mHandler.sendEmptyMessageDelayed(IN_PROGRESS, 500);
        }
    }

    @Override
    public void start() {
        super.start();
        // Clearing pending ticks first keeps repeated start() calls from running two tick chains
        // at once; the first tick is sent with no delay.
        mHandler.removeMessages(IN_PROGRESS);
        mHandler.sendEmptyMessage(IN_PROGRESS);
    }

    @Override
    public void pause() {
        super.pause();
        mHandler.removeMessages(IN_PROGRESS);
        if(mOnPlayListener!=null){
            mOnPlayListener.onStop();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AppLogger.debug(TAG,"onCompletion ");
        mHandler.removeMessages(IN_PROGRESS);
        if(mOnPlayListener!=null){
            mOnPlayListener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        AppLogger.debug(TAG, "onError " +what);
        if(mOnPlayListener!=null){
            mOnPlayListener.onError(mediaPlayer,what,extra);
        }

        // Returning true marks the error as handled, so VideoView skips its own default error
        // dialog.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        AppLogger.debug(TAG, "onInfo " +what);

        // Only the first-rendered-frame event is passed on, as onStart; all other info codes are
        // just logged.
        if(what==MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
            if(mOnPlayListener!=null){
                mOnPlayListener.onStart(mediaPlayer);
            }
        }
        // False tells the player that this info event was not consumed here.
        return false;
    }

    public interface OnPlayListener{
        void onStart(MediaPlayer mediaPlayer);
        void onProgress(int position);
        void onStop();
        void onCompletion(MediaPlayer mediaPlayer);
        void onError(MediaPlayer mp, int what, int extra);
    }

    /**
     *通过弱引用解决消息引用导致的内存泄露
     */
    public static final class InnerHandler extends Handler{
        public final WeakReference<DiscussionVideoView> mReference;

        public InnerHandler(DiscussionVideoView videoView){
            super();
            mReference=new WeakReference<>(videoView);
        }
        @Override
        public void handleMessage(Message msg) {
            // The view may already have been collected, in which case the message is dropped.
            DiscussionVideoView videoView = mReference.get();
            if(videoView!=null){
                videoView.handleMessage(msg);
            }
        }
    }
}
