/*
 * Hosts a list video item: a cover image, a video surface driven by a TXVodPlayer, a
 * play/pause/end status icon, a loading view and a remaining-time label. The constructor inflates
 * the layout first and then builds the player, which renders into the inflated video view and does
 * not auto-play. startPlay only loads a URL, and playback actually begins in resume() when the
 * player reports it is prepared through onPlayEvent. showVideoStatusShowStyle is the one place
 * that records videoShowStatus and switches the child views to match it. Cover and video view are
 * sized with the same width/height rule, usually from the cover image's own size once it loads.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class CommonListVideoView extends FrameLayout implements ITXVodPlayListener {

    public static final String TAG = "CommonListVideoView";
    public enum VideoShowStatus {PLAYING, PAUSE, END}
    /**
     * Starts as PAUSE; clearScreen and the progress handler read it to decide whether the status
     * icon and time label stay visible.
     */
    public VideoShowStatus videoShowStatus = VideoShowStatus.PAUSE;

    public interface OnPlayStateChangeListener {
        void onPlayStart();
        void onPlayEnd();
    }

    /**
     * May be null; onPlayStart fires right after the prepared event calls resume(), and onPlayEnd
     * fires after the END style is applied.
     */
    public OnPlayStateChangeListener onPlayStateChangeListener;
    public void setOnPlayStateChangeListener(OnPlayStateChangeListener onPlayStateChangeListener) {
        this.onPlayStateChangeListener = onPlayStateChangeListener;
    }

    /**
     * Portrait sources (width < height) get 0.618 of the usable screen width, and all others get
     * the full width minus the margin. For example, on a 1080 px screen with a margin that
     * converts to 60 px, a 720x1280 image gets width (int)(1020*0.618) = 630, while a 1280x720
     * image gets 1020.
     */
    private FrameLayout.LayoutParams calcImageViewLayoutParams(int imageWidth, int imageHeight){
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        float horizontalMargin = DensityUtils.dpToPx(getContext(), 20.0F);
        // 高图再对应缩小
        imageViewLayoutParams.width = (int) (imageWidth < imageHeight
                ? (displayMetrics.widthPixels - horizontalMargin) * 0.618F
                : (displayMetrics.widthPixels - horizontalMargin));
        // Keeps the source aspect ratio and truncates to int: 630*1280/720 = 1120 for the portrait
        // example, and 1020*720/1280 = 573.75, so 573, for the landscape one.
        imageViewLayoutParams.height = (int) (imageViewLayoutParams.width * imageHeight * 1.0F / imageWidth);
        return imageViewLayoutParams;
    }

    /**
     * Does nothing without a player; otherwise PAUSE leaves the status icon showing, because
     * clearScreen returns early while paused.
     */
    public void pause(){
        Log.e(TAG, "pause: " + this);
        if(vodPlayer == null) return;
        vodPlayer.pause();
        showVideoStatusShowStyle(VideoShowStatus.PAUSE);
    }

    /**
     * Reached from startPlay when the same prepared URL is replayed, or from the prepared event.
     * Because clearScreen runs right after the PLAYING style is applied, the status icon is hidden
     * at once while playing.
     */
    private void resume(){
        Log.e(TAG, "resume: " + this);
        if(vodPlayer == null) return;
        vodPlayer.resume();
        showVideoStatusShowStyle(VideoShowStatus.PLAYING);
        clearScreen();
    }

    public boolean isPlaying(){
        // False when there is no player.
        return vodPlayer != null && vodPlayer.isPlaying();
    }

    /**
     * A single runnable instance is kept so removeCallbacks can cancel exactly the callback that
     * postDelayed queued.
     */
    public Runnable screenClearRunnable = this::clearScreen;

    private void clearScreen(){
        Log.e(TAG, "clearScreen: " + this);
        if(videoShowStatus == VideoShowStatus.PAUSE) return; // 暂停的时候，不会自动隐藏暂停按钮
        imageVideoStatus.setVisibility(GONE);
    }

    /**
     * Removing before posting restarts the 3000 ms countdown instead of stacking several pending
     * hides.
     */
    private void clearScreenInNextThreeSeconds(){
        Log.e(TAG, "clearScreenInNextThreeSeconds: " + this);
        if(videoView == null) return;
        removeCallbacks(screenClearRunnable);
        postDelayed(screenClearRunnable, 3000);
    }

    /////////////////////////////////// 以下为腾讯云播放器相关 ///////////////////////////////////

    public TXVodPlayer vodPlayer;
    public TXCloudVideoView videoView;
    public TextView textTimeLast;
    public ImageView imageVideoCover;
    public ImageView imageVideoStatus;
    public View loadingView;

    public CommonListVideoView(@NonNull Context context) {
        this(context, null);
    }

    public CommonListVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initVideoPlayer();
    }

    /**
     * Must run before initVideoPlayer, because the player is bound to the videoView found here.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.we, this);
        videoView = findViewById(R.id.c0i);
        textTimeLast = findViewById(R.id.btn);
        imageVideoCover = findViewById(R.id.yy);
        imageVideoStatus = findViewById(R.id.yz);
        loadingView = findViewById(R.id.arr);
    }

    private void initVideoPlayer(){
        vodPlayer = new TXVodPlayer(getContext());

        TXVodPlayConfig config = new TXVodPlayConfig();
        // 设置播放器缓存路径
        File file = getContext().getExternalFilesDir(null);
        // The cache folder is only set when external storage is available; without it the player
        // keeps its default cache setting, while the limit of three items is still applied.
        if (file != null) {
            config.setCacheFolderPath(file.getPath() + "/txcache");
        }
        config.setMaxCacheItems(3); // 设置缓存个数
        vodPlayer.setConfig(config);

        vodPlayer.setRenderMode(0);
        vodPlayer.setVodListener(this);
        vodPlayer.enableHardwareDecode(false); // 关闭硬解
        vodPlayer.setPlayerView(videoView);
        // With auto-play off, startPlay only prepares the source, and playback starts when the
        // prepared event calls resume().
        vodPlayer.setAutoPlay(false);
    }

    public String url;
    public boolean isVideoPrepared;
    /**
     * Empty URLs are ignored and the stored url stays unchanged. Replaying the same URL after it
     * was prepared only resumes; any other case clears the prepared flag, shows the loading view
     * and reloads through the player. The URL is stored in both branches, so a later call with it
     * can take the resume path once the prepared event arrives.
     */
    public void startPlay(String url){
        if(TextUtils.isEmpty(url)) return;
        if(TextUtils.equals(this.url, url) && isVideoPrepared){
            resume();
        }else{
            isVideoPrepared = false;
            loadingView.setVisibility(VISIBLE);
            vodPlayer.startPlay(url);
        }
        this.url = url;
    }

    /**
     * The URL and prepared flag are cleared before the null check, so the next startPlay always
     * reloads, even for the same URL.
     */
    public void stopPlay(){
        Log.e(TAG, "stopPlay: " + this);
        isVideoPrepared = false;
        url = null;
        if(vodPlayer == null) return;
        showVideoStatusShowStyle(VideoShowStatus.PAUSE);
        vodPlayer.stopPlay(false);
    }

    private void showVideoStatusShowStyle(VideoShowStatus newVideoShowStatus){
        // Cancels any pending delayed hide first, so a timer from an earlier state cannot hide the
        // icon of the new state.
        removeCallbacks(screenClearRunnable);
        videoShowStatus = newVideoShowStatus;
        // In every branch the cover is hidden and the video view shown. Only PAUSE also hides the
        // loading view; in the other states it is left to the player events.
        switch (newVideoShowStatus){
            case PLAYING:
                Log.e(TAG, "showVideoStatusShowStyle: PLAYING   " + this);
                videoView.setVisibility(VISIBLE);
                textTimeLast.setVisibility(VISIBLE);
                imageVideoCover.setVisibility(GONE);
                imageVideoStatus.setVisibility(VISIBLE);
                imageVideoStatus.setImageResource(R.mipmap.xe);
                break;
            case PAUSE:
                Log.e(TAG, "showVideoStatusShowStyle: PAUSE   " + this);
                videoView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                textTimeLast.setVisibility(GONE);
                imageVideoCover.setVisibility(GONE);
                imageVideoStatus.setVisibility(VISIBLE);
                imageVideoStatus.setImageResource(R.mipmap.xd);
                break;
            case END:
                Log.e(TAG, "showVideoStatusShowStyle: END   " + this);
                videoView.setVisibility(VISIBLE);
                textTimeLast.setVisibility(GONE);
                imageVideoCover.setVisibility(GONE);
                imageVideoStatus.setVisibility(VISIBLE);
                imageVideoStatus.setImageResource(R.mipmap.xf);
                break;
        }
    }

    public void setImageCoverSize(int imageWidth, int imageHeight){
        if(imageVideoCover == null) return;
        imageVideoCover.setLayoutParams(calcImageViewLayoutParams(imageWidth, imageHeight));
    }

    public void resetPlayContentSizeWhenVideoPrepared(int imageWidth, int imageHeight){
        if(videoView == null) return;
        videoView.setLayoutParams(calcImageViewLayoutParams(imageWidth, imageHeight));
    }

    /**
     * Gives the cover and the video surface the same computed size, so swapping between them does
     * not change the item's layout.
     */
    public void setVideoPlaySize(int imageWidth, int imageHeight){
        setImageCoverSize(imageWidth, imageHeight);
        resetPlayContentSizeWhenVideoPrepared(imageWidth, imageHeight);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        logPlayEvent(event, param);
        switch (event){
            // Marks the source prepared, which lets a later startPlay with the same URL only
            // resume, then starts playback and notifies the listener.
            case 2013: // 点播准备完成
                isVideoPrepared = true;
                resume();
                if(onPlayStateChangeListener != null) onPlayStateChangeListener.onPlayStart();
                break;
            case 2014: // 点播缓冲结束
                loadingView.setVisibility(GONE);
                break;
            case 2006: // 播放结束
                showVideoStatusShowStyle(VideoShowStatus.END);
                if(onPlayStateChangeListener != null) onPlayStateChangeListener.onPlayEnd();
                break;
            case 2005: // 播放进度
                // The time label is hidden while paused and otherwise kept visible on each
                // progress tick.
                if(videoShowStatus == VideoShowStatus.PAUSE)
                    textTimeLast.setVisibility(GONE);
                else
                    textTimeLast.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                // Missing params count as 0 and negatives are clamped to 0. For example, duration
                // 95000 ms and progress 30500 ms leave (95000-30500)/1000 = 64 s, shown as
                // "01:04".
                int playDurationMS = param == null ? 0 : param.getInt("EVT_PLAY_DURATION_MS");
                int playProgress = param == null ? 0 : param.getInt("EVT_PLAY_PROGRESS_MS");
                playDurationMS = Math.max(playDurationMS, 0);
                playProgress = Math.max(playProgress, 0);
                textTimeLast.setText(formatDateTime((playDurationMS - playProgress) / 1000));
                break;
            case 2007: // 加载中
                loadingView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {

    }

    /**
     * Leading fields are dropped while they are zero, and every field after the first is
     * zero-padded to two digits. For example, 5 gives "00:05", 65 gives "01:05", 3725 gives
     * "01:02:05", and 90061 gives "1:01:01:01", where the day count is not padded.
     */
    public static String formatDateTime(int seconds){
        String dataTimeString = "";
        long days = seconds / (60 * 60 * 24);
        long hours = seconds % (60 * 60 * 24) / (60 * 60);
        long minutes = seconds % (60 * 60) / 60 ;
        long second = seconds % 60 ;
        if(days > 0)
            dataTimeString = days + ":" + ((hours < 10) ? ("0" + hours) : hours) + ":" + ((minutes < 10) ? ("0" + minutes) : minutes) + ":" + ((second < 10) ? ("0" + second) : second);
        else if(hours > 0)
            dataTimeString = ((hours < 10) ? ("0" + hours) : hours) + ":" + ((minutes < 10) ? ("0" + minutes) : minutes) + ":" + ((second < 10) ? ("0" + second) : second);
        else if(minutes > 0)
            dataTimeString = ((minutes < 10) ? ("0" + minutes) : minutes) + ":" + ((second < 10) ? ("0" + second) : second);
        else
            dataTimeString = "00:" + ((second < 10) ? ("0" + second) : second);
        return dataTimeString;
    }

    private void logPlayEvent(int event, Bundle param){
    }

    /**
     * Shows the cover in place of the video; the next showVideoStatusShowStyle call hides the
     * cover again in every state.
     */
    public void showCoverImage() {
        videoView.setVisibility(GONE);
        imageVideoCover.setVisibility(VISIBLE);
    }

    public void setCoverImageUrl(String url, int placeHolderRes) {
        // Empty URLs leave the cover as it is.
        if(imageVideoCover == null || TextUtils.isEmpty(url)) return;
        ImageLoader.getInstance().loadWithPlaceholderCallback(url, placeHolderRes, imageVideoCover, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Drawable drawable) {
                // The loaded image's intrinsic size drives both the cover and the video view sizes
                // through setVideoPlaySize.
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                setVideoPlaySize(width, height);
            }

            @Override
            public void onFail() {
            }
        });
    }
}
