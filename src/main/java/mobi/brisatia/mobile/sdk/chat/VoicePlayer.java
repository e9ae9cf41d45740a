/*
 * Plays voice clips from an http URL or a local file path through a single MediaPlayer. play
 * chooses how to get the audio: stream the URL, use a cached copy, or download into the cache and
 * then play. playUri then releases any previous player, attaches the listeners and prepares
 * asynchronously. A handler posts progress ticks while mIsPlaying stays true. downloadAudio fills
 * the same cache without playing and reports the clip's length. mUrl, mIsPlaying, mMediaPlayer and
 * mCurrentOnPlayListener are shared by every path, so the most recent call decides which prepared
 * clip may start.
 */
package mobi.brisatia.mobile.sdk.chat;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import mobi.brisatia.mobile.http.download.DownloadHttpClient;
import mobi.brisatia.mobile.http.download.DownloadResponseHandler;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.StringUtils;

public class VoicePlayer {
    public static final String TAG="VoicePlayer";
    public static final int PLAY_PROGRESS = 1;
    /**
     * Interval between progress callbacks while playing, about 24 ticks per second.
     */
    public static final long PROGRESS_MILLIS = 42;
    public File mCacheDir;
    public DownloadHttpClient mDownloadHttpClient;
    public MediaPlayer mMediaPlayer;
    public boolean mIsPlaying;
    /**
     * Last URL or path passed to play; onPrepared compares against it so an older request that
     * finishes preparing late does not start.
     */
    public String mUrl;
    public OnPlayListener mCurrentOnPlayListener;
    public Handler mHandler;
    public Context mContext;
    public VoicePlayer(Context context) {
        // init overwrites this with the application context, so mContext never keeps the caller's
        // context.
        this.mContext=context;
        init(context.getApplicationContext());
    }

    private void init(Context context) {
        this.mContext=context;
        mDownloadHttpClient= DownloadHttpClient.build(TAG);
        // Default cache directory under the app's private files directory; it is not created here,
        // and play and downloadAudio create it before the first download.
        mCacheDir = new File(context.getFileStreamPath("mp3").getAbsolutePath());
        // The no-argument Handler binds to the constructing thread's Looper, so the player must be
        // built on a thread that has one, usually the main thread.
        mHandler=new InnerHandler(this);
    }



    /**
     * Holds the player only weakly so queued progress messages do not keep it alive; messages
     * arriving after it is collected are dropped.
     */
    public static final class InnerHandler extends Handler {
        public final WeakReference<VoicePlayer> mReference;

        public InnerHandler(VoicePlayer activity) {
            mReference = new WeakReference<VoicePlayer>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VoicePlayer theActivity = mReference.get();
            if (theActivity != null) {
                theActivity.handleMessage(msg);
            }
        }
    }

    /**
     * Each tick reports the current position in milliseconds and schedules the next one only while
     * isPlaying is true, so stop or completion ends the chain.
     */
    private void handleMessage(Message msg) {
        switch (msg.what){
            case PLAY_PROGRESS:
                if(mCurrentOnPlayListener!=null && mMediaPlayer!=null){
                    mCurrentOnPlayListener.onProgress(mMediaPlayer.getCurrentPosition());
                }
                if(isPlaying()){
                    mHandler.sendEmptyMessageDelayed(PLAY_PROGRESS,PROGRESS_MILLIS);
                }
                break;
        }
    }

    /**
     * play
     *
     * @param url
     * @param isStream play the url directly instead of downloading it to the cache first
     */
    public void play(final String url,boolean isStream,final OnPlayListener onPlayListener){

        // Set before any async work so later callbacks can tell whether this request is still the
        // latest.
        this.mUrl=url;
        Log.d(TAG,"play url="+url);
        if(TextUtils.isEmpty(url)){
            mIsPlaying = false;
            Log.d(TAG,"onError url is isEmpty");
            if(onPlayListener!=null)
                onPlayListener.onError("url is isEmpty");
        }else{
            // The prefix check is case-insensitive and also covers https; anything else is treated
            // as a local file path.
            if (url.toLowerCase().startsWith("http")) {
                if(isStream){
                    playUri(Uri.parse(url),onPlayListener);
                }else{
                    // Cache name is the md5 of the URL plus everything from its last dot, e.g.
                    // ".../clip.amr" gives "<md5>.amr".
                    final File file = getCacheFile(url);
                    if (file.exists()) {
                        playUri(Uri.fromFile(file),onPlayListener);
                    } else {
                        if (file.getParentFile()!=null&&!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Log.d(TAG,"download url="+url);
                        mDownloadHttpClient.send(mContext,url,new DownloadResponseHandler() {

                            @Override
                            public void onFinish(long downloadSize) {
                                super.onFinish(downloadSize);
                                // Plays the downloaded file even if another play call came in
                                // meanwhile; onPrepared then declines to start it unless mUrl
                                // still points here.
                                playUri(Uri.fromFile(file),onPlayListener);
                            }

                            @Override
                            public void onFailure(Throwable error,final String errorMsg) {
                                super.onFailure(error,errorMsg);
                                Log.d("DownloadResponseHandler","onFailure "+errorMsg);
                                mIsPlaying = false;
                                if(onPlayListener!=null) onPlayListener.onError(errorMsg);
                            }

                        },0l,file.getAbsolutePath());
                    }
                }
            } else {
                final File file = new File(url);
                if (file.exists()) {
                    playUri(Uri.fromFile(file),onPlayListener);
                }else{
                    mIsPlaying = false;
                    Log.d(TAG,"onError file isn't exist");
                    if(onPlayListener!=null) {
                        onPlayListener.onError("file isn't exist");
                    }
                }
            }
        }
    }

    private void playUri(final Uri uri,final OnPlayListener onPlayListener) {
        Log.d(TAG, "playUri:" + uri);
        // A fresh MediaPlayer is used for every clip: the old one is stopped, its listener told
        // onStop, and it is released in finally even if stop throws.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            try {
                mMediaPlayer.stop();
                if (mCurrentOnPlayListener != null) {
                    mCurrentOnPlayListener.onStop();
                }
            } catch (IllegalStateException e) {
                Log.v(TAG, "stop " + e.getMessage(),e);
            } finally {
                mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
            }

        }
        try {
            // The listener and the playing flag are set before preparing, so isPlaying is already
            // true while the clip loads.
            mCurrentOnPlayListener=onPlayListener;
            mIsPlaying = true;
            mMediaPlayer.setDataSource(mContext, uri);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    Log.d(TAG, "onPrepared "+player.getDuration()+"ms");
                    // only start if this uri is still the one requested last
                    if(uri.toString().equals(mUrl)||uri.getPath().equals(mUrl)
                            ||(mUrl!=null&&mUrl.toLowerCase().startsWith("http")&&mUrl.contains(".")
                            &&getCacheFile(mUrl).getAbsolutePath().equals(uri.getPath()))){
                        player.start();
                        // Pending ticks are removed first so only one progress chain runs.
                        mHandler.removeMessages(PLAY_PROGRESS);
                        mHandler.sendEmptyMessage(PLAY_PROGRESS);
                        if (onPlayListener != null) {
                            onPlayListener.onPrepare(player.getDuration());
                            onPlayListener.onStart();
                        }
                    }

                }
            });
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "onInfo what=" + what);
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (onPlayListener != null) {
                            onPlayListener.onStart();
                        }
                    }
                    // Returning false marks the info as not handled.
                    return false;
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError what=" + what);
                    if (onPlayListener != null) {
                        onPlayListener.onError("what=" + what);
                    }
                    // Returning false makes MediaPlayer go on to call the completion listener, so
                    // errors also stop, release and report onStop after onError.
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    Log.d(TAG, "onCompletion");
                    // The released player stays in mMediaPlayer until the next playUri or destroy
                    // replaces or clears it.
                    mHandler.removeMessages(PLAY_PROGRESS);
                    if (player != null) {
                        try {
                            player.stop();
                            player.release();
                        } catch (IllegalStateException e) {
                            Log.d(TAG, "stop " + e.getMessage(), e);
                        }
                        mIsPlaying = false;
                        if (onPlayListener != null) {
                            onPlayListener.onStop();
                        }
                    }
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d(TAG, "playUri " + e.getMessage(), e);
            Log.e(TAG, e.getMessage());
            mIsPlaying = false;
            if (onPlayListener != null) {
                onPlayListener.onError(e.getMessage());
            }
        }
    }



    /**
     * stop
     */
    public void stop(){
        // The player is touched only while playing, but ticks are always cleared and the current
        // listener is told onStop on every call, even when nothing was playing.
        if (mIsPlaying) {
            mIsPlaying = false;
            try {
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG,e.getMessage());
            }
        }
        mHandler.removeMessages(PLAY_PROGRESS);
        if (mCurrentOnPlayListener != null) mCurrentOnPlayListener.onStop();
    }

    /**
     * destroy
     */
    public void destroy(){
        stop();
        // Dropping the reference makes the next play build a new MediaPlayer.
        mMediaPlayer=null;
    }

    /**
     * isPlaying
     *
     * @return
     */
    public boolean isPlaying(){
        return mIsPlaying;
    }


    /**
     * setCacheDir
     *
     * @param dir
     */
    public void setCacheDir(String dir){
        // Files cached in the previous directory are not looked up afterwards.
        mCacheDir = new File(dir);
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    /** The cache file an http url downloads to: md5 of the url plus its extension. */
    private File getCacheFile(String url) {
        return new File(mCacheDir, StringUtils.md5(url) + url.substring(url.lastIndexOf(".")));
    }

    public void downloadAudio(final String url,final OnDownloadAudioListener onDownloadAudioListener) {

        // Non-http or empty URLs only log; the listener is never called in that case.
        if(!TextUtils.isEmpty(url)&&url.toLowerCase().startsWith("http")){
            final File file = getCacheFile(url);
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                if(onDownloadAudioListener!=null){
                    // The value passed is the length in seconds from getLength2, truncated by the
                    // cast, e.g. 3.7 s gives 3, or -1 if it could not be read.
                    onDownloadAudioListener.onFinish((int)getLength2(file.getAbsolutePath()));
                }
            }else{
                Log.d(TAG,"start download url="+url);
                mDownloadHttpClient.send(mContext,url,new DownloadResponseHandler() {
                    @Override
                    public void onFailure(Throwable error,final String errorMsg) {
                        super.onFailure(error,errorMsg);
                        if(onDownloadAudioListener!=null){
                            onDownloadAudioListener.onFailure();
                        }
                    }

                    @Override
                    public void onFinish(long downloadSize) {
                        super.onFinish(downloadSize);
                        if(onDownloadAudioListener!=null){
                            onDownloadAudioListener.onFinish((int)getLength2(file.getAbsolutePath()));
                        }
                    }
                },0l,file.getAbsolutePath());
            }

        }else{
            Log.d(TAG," invalid url="+url);
        }
    }


    /**
     * 获取音频时长
     * @param path
     * @return
     */
    @Deprecated
    private float getLength(String path){
        // Returns the length in seconds, or -1 when the file is missing or MediaPlayer.create
        // returns null.
        final File file = new File(path);
        if (file.exists()) {
            float length=-1;
            try {
                final MediaPlayer mediaPlayer =  MediaPlayer.create(mContext, Uri.fromFile(file));
                if(mediaPlayer==null){
                    return -1;
                }else{
                    length=mediaPlayer.getDuration()/1000f;
                    mediaPlayer.release();
                    return length;
                }
            } catch (Exception e) {
                Log.e(TAG, "player init fail",e);
                return length;
            }
        }else{
            Log.d(TAG," not found file="+path);
            return -1;
        }
    }
    /**
     * Reads the duration metadata, a millisecond string, and converts it to seconds, e.g. "3700"
     * gives 3.7. A missing value makes parseLong throw, which is caught and returned as -1; the
     * retriever is released in every case.
     */
    private float getLength2(String path){
        if(new File(path).exists()){
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path);
                return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            } catch (Exception e) {
                Log.e(TAG, "getLength2 fail",e);
                return -1;
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    Log.e(TAG, "release fail",e);
                }
            }
        }else{
            Log.d(TAG," not found file="+path);
            return -1;
        }
    }
    public String getUrl() {
        // Returns the last requested URL, even when that request failed.
        return mUrl;
    }

    public interface OnDownloadAudioListener{
        void onFinish(int millis);
        void onFailure();
    }
    /**
     * For a successful clip the calls come in this order: onPrepare with the duration in
     * milliseconds, onStart, repeated onProgress, then onStop.
     */
    public interface OnPlayListener {
        void onPrepare(int millis);

        void onStop();

        void onProgress(int millis);

        void onError(String message);

        void onStart();
    }
}
