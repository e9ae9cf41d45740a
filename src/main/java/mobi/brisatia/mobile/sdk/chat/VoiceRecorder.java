/*
 * Records microphone audio for voice messages in one of two ways. The AudioRecord path streams
 * 16-bit mono PCM at 16 kHz from a worker thread into a .raw file, then hands it to raw2mp3 to
 * produce an .mp3. The MediaRecorder path writes AMR-NB directly to an .amr file. In the
 * AudioRecord path, a Handler posts a start message and one-second progress ticks. The ticks clear
 * the volatile mIsRecording flag at mMaxSeconds, the worker loop exits on that flag, and the
 * worker then posts a stop message whose handling measures the file and reports the outcome. Both
 * paths share mRecodeFile, mStartTime, mEndTime and mIsCancel, build their files under mRecodeDir,
 * and report through OnAudioRecorderListener.
 */
package mobi.brisatia.mobile.sdk.chat;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.hyphenate.easeui.R;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.LameUtils;
import mobi.brisatia.mobile.utils.StringUtils;

public class VoiceRecorder {
    public static final String TAG = "VoiceRecorder";
    public Context mContext;
    public AudioRecord mAudioRecorder;
    public MediaRecorder mMediaRecorder;
    public RecorderHandler mHandler;
    public File mRecodeFile;
    public File mRecodeDir;
    public OnAudioRecorderListener mOnAudioRecorderListener;
    /**
     * Written by the caller's stop, by the progress tick and by destroy, and read in the worker's
     * loop condition, so it must stay volatile for the worker to see the change.
     */
    public volatile boolean mIsRecording;
    /**
     * Stored by both stop methods and read later when RECORDER_STOP is handled, to decide whether
     * the finished file is measured and reported.
     */
    public boolean mIsCancel;
    /**
     * Defaults equal MAX_RECODER_SECONDS and COUNT_RECODER_SECONDS. With 60 and 10, countdown
     * callbacks begin at the 50th tick.
     */
    public int mMaxSeconds = 60;
    public int mCountdownSeconds = 10;
    /**
     * Set on the worker thread when recording begins (or after MediaRecorder.start). A gap of more
     * than 1000 ms to mEndTime is required before the file length is even read.
     */
    public long mStartTime;
    public long mEndTime;
    /**
     * Elapsed-second counter for the AudioRecord path, replaced by a fresh zero on each
     * startAudioRecorder.
     */
    public AtomicInteger mAtomicInteger = new AtomicInteger(0);

    public static final int RECORDER_START = 1;
    public static final int RECORDER_STOP = 2;
    public static final int RECORDER_PROGRESS = 3;

    public static final int MAX_RECODER_SECONDS = 60;
    public static final int COUNT_RECODER_SECONDS = 10;
    public static final int MIN_RECODER_SECONDS = 1;

    public static final long PROGRESS_MILLIS = 1000;

    public static final String FILE_RAW = ".raw";
    public static final String FILE_AMR = ".amr";
    public static final String FILE_MP3 = ".mp3";
    public static final int SAMPLE_RATE = 16000;

    /**
     * Keeps the application context, used for string resources and MediaPlayer creation. The
     * handler is bound to the looper of the thread constructing this object.
     */
    public VoiceRecorder(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new RecorderHandler(this);
    }

    /**
     * For example, initArg(30, 10) stops recording at the 30th tick and sends onCountDown from the
     * 20th tick, starting with 10.
     */
    public void initArg(int recodeSeconds, int countdownSeconds) {
        mMaxSeconds = recodeSeconds;
        mCountdownSeconds = countdownSeconds;
    }

    /**
     * The mkdirs result is not checked, so a directory that cannot be created only shows up later
     * as a file error.
     */
    public void setRecodeDir(String recodeDir) {
        mRecodeDir = new File(recodeDir);
        if (!mRecodeDir.exists()) {
            mRecodeDir.mkdirs();
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void setOnAudioRecorderListener(OnAudioRecorderListener onAudioRecorderListener) {
        this.mOnAudioRecorderListener = onAudioRecorderListener;
    }

    /**
     * 启动录音
     */
    public void startAudioRecorder() {
        // One timestamp names both files, so <millis>.raw and <millis>.mp3 form a pair in
        // mRecodeDir.
        long currentTimeMillis = System.currentTimeMillis();
        mRecodeFile = new File(mRecodeDir, currentTimeMillis + FILE_MP3);
        final File rawFile = new File(mRecodeDir, currentTimeMillis + FILE_RAW);
        if (!rawFile.getParentFile().exists()) {
            rawFile.getParentFile().mkdirs();
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // Only IllegalStateException is caught here. Such a failure releases the recorder and
            // reports the input_voice_start_short string instead of starting the worker.
            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
            mAudioRecorder.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "startAudioRecorder" + e.getMessage(), e);
            if (mAudioRecorder != null) {
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
            if (null != mOnAudioRecorderListener) {
                mOnAudioRecorderListener.onErrorRecorder("" + mContext.getString(R.string.input_voice_start_short));
            }
            return;
        }
        // Set before the thread starts so its loop does not exit at once. A failed
        // startRecording returns above, so the thread receives a started recorder.
        mIsRecording = true;
        // Clears ticks and stops left from an earlier session, so a stale message cannot advance
        // the new counter or stop the new recording.
        mHandler.removeMessages(RECORDER_START);
        mHandler.removeMessages(RECORDER_PROGRESS);
        mHandler.removeMessages(RECORDER_STOP);
        mAtomicInteger = new AtomicInteger(0);
        new RecorderThread(mHandler, mAudioRecorder, rawFile, bufferSize).start();
        // The start message triggers onStartRecorder on the handler thread, and the first progress
        // tick arrives one second later.
        mHandler.sendEmptyMessage(RECORDER_START);
        mHandler.sendEmptyMessageDelayed(RECORDER_PROGRESS, PROGRESS_MILLIS);
    }

    /**
     * Drops every pending message, stops and releases a running AudioRecord, and nulls mContext. A
     * later RECORDER_STOP could no longer be delivered, and handlerStopAudioRecorder checks
     * mContext before reporting.
     */
    public void destroy() {
        mHandler.removeMessages(RECORDER_START);
        mHandler.removeMessages(RECORDER_PROGRESS);
        mHandler.removeMessages(RECORDER_STOP);
        mHandler.removeCallbacksAndMessages(null);
        if (mIsRecording) {
            mIsRecording = false;
            if (mAudioRecorder != null) {
                try {
                    mAudioRecorder.stop();
                    mAudioRecorder.release();
                } catch (IllegalStateException e) {
                    Log.e(TAG, e.getMessage());
                }
                mAudioRecorder = null;
            }
        }
        mContext = null;
    }

    /**
     * 停止录音
     */
    public void stopAudioRecorder(boolean isCancel) {
        mIsCancel = isCancel;
        mIsRecording = false;
        mHandler.removeMessages(RECORDER_PROGRESS);
        if (null != mOnAudioRecorderListener && mIsCancel) {
            mOnAudioRecorderListener.onCancel();
        }
    }

    /**
     * Moves the file into mRecodeDir under md5(userName) plus its original extension, e.g.
     * dir/123.mp3 becomes <md5>.mp3. The name must contain a dot, since otherwise lastIndexOf
     * returns -1 and substring throws.
     */
    public void addRecorder(String userName, String path) {
        File file = new File(path);
        Log.d("file.renameTo " + file.renameTo(new File(mRecodeDir, StringUtils.md5(userName) + file.getName().substring(file.getName().lastIndexOf('.')))));
    }

    /*********************** MediaRecorder ******************************/

    public void startMediaRecorder() {
        // Creates the .amr file up front. A failure to create it is only logged, and MediaRecorder
        // still receives the path.
        mRecodeFile = new File(mRecodeDir, System.currentTimeMillis() + FILE_AMR);
        if (!mRecodeFile.getParentFile().exists()) {
            mRecodeFile.getParentFile().mkdirs();
        }
        if (!mRecodeFile.exists()) {
            try {
                if (!mRecodeFile.createNewFile()) {
                    Log.d("createNewFile fail");
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }
        // Source, output format, encoder and output file are set in the order MediaRecorder
        // requires before prepare.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风采集
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//保存文件为amr格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(mRecodeFile.getAbsolutePath());
        // Info events such as limits are only logged and do not stop recording.
        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Log.e(TAG, "what=" + what + ",extra=" + extra);
            }
        });
        //录制错误处理
        try {
            // mStartTime and mIsRecording are set only after start succeeds, so a failed start
            // leaves both unchanged except for clearing the flag below.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
            mStartTime = System.currentTimeMillis();
            if (null != mOnAudioRecorderListener) {
                mOnAudioRecorderListener.onStartRecorder();
            }
        } catch (Exception e) {
            //启动录音失败
            Log.e(TAG, "Exception", e);
            // Any exception from prepare or start releases the recorder and reports the
            // input_voice_start_short string.
            mMediaRecorder.release();
            mMediaRecorder = null;
            mIsRecording = false;
            if (null != mOnAudioRecorderListener) {
                mOnAudioRecorderListener.onErrorRecorder("" + mContext.getString(R.string.input_voice_start_short));
            }
        }
    }

    /**
     * Releases the recorder and, unless cancelled, classifies the result. If 800 ms have elapsed,
     * the result is time_short without reading the file. If 1.5 s have elapsed but the metadata
     * says 900 ms, 0.9 is not above 1, so the result is time_short. 2400 ms gives onStopRecorder
     * with fileLen 2. -1 gives recorder_fail.
     */
    public void stopMediaRecorder(boolean isCancel) {
        mIsCancel = isCancel;
        if (null != mMediaRecorder) {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded. It is
            // caught here so the recorder is still released.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop " + e.getMessage());
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (!isCancel) {
                mEndTime = System.currentTimeMillis();
                if (mEndTime - mStartTime > 1000) {
                    float voiceLength = getVoiceLength2(mRecodeFile.getAbsolutePath());
                    if (voiceLength > MIN_RECODER_SECONDS) {
                        if (null != mOnAudioRecorderListener) {
                            mOnAudioRecorderListener.onStopRecorder(true, mRecodeFile.getAbsolutePath(), (int) voiceLength);
                        }
                    } else if (voiceLength > 0) {
                        //录音时间过短
                        if (null != mOnAudioRecorderListener) {
                            mOnAudioRecorderListener.onErrorRecorder(mContext.getString(R.string.input_voice_time_short));
                        }
                    } else {
                        //录音失败
                        if (null != mOnAudioRecorderListener) {
                            mOnAudioRecorderListener.onErrorRecorder(mContext.getString(R.string.input_voice_recorder_fail));
                        }
                    }
                } else {
                    //录音时间过短
                    if (null != mOnAudioRecorderListener) {
                        mOnAudioRecorderListener.onErrorRecorder(mContext.getString(R.string.input_voice_time_short));
                    }
                }
            }
        }
        // onCancel is sent only after the recorder has been released.
        mIsRecording = false;
        if (null != mOnAudioRecorderListener && mIsCancel) {
            mOnAudioRecorderListener.onCancel();
        }
    }

    /**
     * Measures the file by opening a MediaPlayer and converting its millisecond duration to
     * seconds. Returns -1 when the file is missing or create returns null.
     */
    @Deprecated
    private float getVoiceLength(String voicePath) {
        float len = -1;
        File file = new File(voicePath);
        if (file.exists()) {
            try {
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.fromFile(file));
                if (null == mediaPlayer) {
                    return -1;
                }
                len = mediaPlayer.getDuration() / 1000.00f;//获取音频的时间
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "player init fail", e);
            }
        } else {
            Log.d(TAG, " not found file=" + voicePath);
        }
        return len;
    }

    /**
     * Reads the duration metadata in milliseconds, e.g. "2350" becomes 2.35 seconds. Any
     * exception, including a null or non-numeric string that fails parseLong, gives -1, and the
     * retriever is released in every case.
     */
    private float getVoiceLength2(String voicePath) {
        if (new File(voicePath).exists()) {
            long len;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(voicePath);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Log.e(TAG, "durationStr " + durationStr);
                len = Long.parseLong(durationStr);
            } catch (Exception e) {
                Log.e(TAG, "getLength2 fail", e);
                return -1;
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        Log.e(TAG, "release fail", e);
                    }
                }
            }
            return len / 1000.00f;
        } else {
            Log.d(TAG, " not found file=" + voicePath);
        }
        return -1;
    }

    /**
     * onProgress receives elapsed whole seconds, onCountDown the seconds remaining, and
     * onStopRecorder the length truncated to whole seconds.
     */
    public interface OnAudioRecorderListener {
        void onStartRecorder();

        void onStopRecorder(boolean isOK, String filePath, int fileLen);

        void onErrorRecorder(String err);

        void onCancel();

        void onProgress(int progress);

        void onCountDown(int countdown);
    }

    /**
     * Runs once per second on the handler thread. With 60 and 10, ticks 1 to 49 only report
     * progress, ticks 50 to 59 also report countdowns from 10 down to 1, and tick 60 clears the
     * flag without rescheduling, so no countdown is sent for it.
     */
    private void handlerProgressRecorder() {
        mAtomicInteger.incrementAndGet();
        if (null != mOnAudioRecorderListener) {
            mOnAudioRecorderListener.onProgress(mAtomicInteger.get());
        }
        if (mAtomicInteger.get() >= mMaxSeconds) {
            mIsRecording = false;
        } else if (mAtomicInteger.get() >= mMaxSeconds - mCountdownSeconds) {
            if (null != mOnAudioRecorderListener) {
                mOnAudioRecorderListener.onCountDown(mMaxSeconds - mAtomicInteger.get());
            }
            mHandler.sendEmptyMessageDelayed(RECORDER_PROGRESS, PROGRESS_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(RECORDER_PROGRESS, PROGRESS_MILLIS);
        }
    }

    /**
     * Forwards the start on the handler thread after the worker has been launched.
     */
    private void handlerStartAudioRecorder() {
        if (null != mOnAudioRecorderListener) {
            mOnAudioRecorderListener.onStartRecorder();
        }
    }

    /**
     * Handles RECORDER_STOP after the worker has finished writing and converting. mEndTime was set
     * before conversion, so conversion time does not count toward the one-second check. The
     * classification matches stopMediaRecorder, but it runs only while mContext is still set.
     */
    private void handlerStopAudioRecorder(boolean isCancel) {
        //停止录音
        if (null != mAudioRecorder) {
            try {
                // stop can throw if recording never started. release still runs either way.
                mAudioRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop " + e.getMessage());
            }
            mAudioRecorder.release();
            mAudioRecorder = null;
            // Also clears the flag here in case the stop came from the worker's IOException path
            // while the flag was still set.
            mIsRecording = false;
            if (!isCancel && mContext != null) {
                if (mEndTime - mStartTime > 1000) {
                    float voiceLength = getVoiceLength2(mRecodeFile.getAbsolutePath());
                    Log.d(TAG, "getVoiceLength=" + voiceLength);
                    if (voiceLength > MIN_RECODER_SECONDS) {
                        //录音成功
                        if (null != mOnAudioRecorderListener) {
                            mOnAudioRecorderListener.onStopRecorder(true, mRecodeFile.getAbsolutePath(), (int) voiceLength);
                        }
                    } else if (voiceLength > 0) {
                        //录音时间过短
                        if (null != mOnAudioRecorderListener) {
                            mOnAudioRecorderListener.onErrorRecorder(mContext.getString(R.string.input_voice_time_short));
                        }
                    } else {
                        //录音失败
                        if (null != mOnAudioRecorderListener) {
                            mOnAudioRecorderListener.onErrorRecorder(mContext.getString(R.string.input_voice_recorder_fail));
                        }
                    }

                } else {
                    //录音时间过短
                    if (null != mOnAudioRecorderListener) {
                        mOnAudioRecorderListener.onErrorRecorder(mContext.getString(R.string.input_voice_time_short));
                    }
                }
            }
        }
    }

    /**
     * Holds the recorder weakly so pending delayed ticks do not keep it reachable. Messages that
     * arrive after it is collected are dropped.
     */
    public static final class RecorderHandler extends Handler {
        public final WeakReference<VoiceRecorder> mVoiceRecorder;

        public RecorderHandler(VoiceRecorder mVoiceRecorder) {
            this.mVoiceRecorder = new WeakReference<>(mVoiceRecorder);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceRecorder recorder = mVoiceRecorder.get();
            if (recorder != null) {
                recorder.handleMessage(msg);
            }
        }
    }

    /**
     * Codes other than the three constants are ignored.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case RECORDER_START:
                handlerStartAudioRecorder();
                break;
            case RECORDER_STOP:
                handlerStopAudioRecorder(mIsCancel);
                break;
            case RECORDER_PROGRESS:
                handlerProgressRecorder();
                break;
        }
    }

    /**
     * Inner class, so it writes the outer mStartTime and mEndTime and reads mIsRecording and
     * mRecodeFile directly.
     */
    public class RecorderThread extends Thread {
        public int bufferSize;
        public Handler handler;
        public AudioRecord audioRecord;
        public File rawFile;

        public RecorderThread(Handler handler, AudioRecord audioRecord, File rawFile, int bufferSize) {
            this.handler = handler;
            this.bufferSize = bufferSize;
            this.audioRecord = audioRecord;
            this.rawFile = rawFile;
        }

        @Override
        public void run() {
            DataOutputStream os = null;
            try {
                // Start time is taken on the worker, just before the file opens and the read loop
                // starts.
                mStartTime = System.currentTimeMillis();
                os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(rawFile)));
                //Android AudioRecord short[]
                short[] audiodata = new short[bufferSize];
                // Runs until mIsRecording turns false, either from stopAudioRecorder or from the
                // progress tick reaching mMaxSeconds. The flag is volatile, so this thread sees
                // the stop at its next check.
                while (mIsRecording) {
                    //如果正在录制，则把数据读入缓冲区
                    int bufferReadResult = audioRecord.read(audiodata, 0, audiodata.length);
                    // read may return fewer samples than requested or a negative error code. Only
                    // the count returned is written, so an error writes nothing. DataOutputStream
                    // writes each sample high byte first.
                    for (int i = 0; i < bufferReadResult; ++i) {
                        os.writeShort(audiodata[i]);
                    }
                }
                os.flush();
                // Taken before conversion, so the recorded duration covers only the capture loop.
                mEndTime = System.currentTimeMillis();
                LameUtils lameUtil = new LameUtils(1, SAMPLE_RATE, 96);
                Log.d(TAG, rawFile.getAbsolutePath() + ">>>" + mRecodeFile.getAbsolutePath());
                Log.d(TAG, "raw2mp3 " + lameUtil.raw2mp3(rawFile.getAbsolutePath(), mRecodeFile.getAbsolutePath()));
                // The raw file is deleted after conversion whatever raw2mp3 returned, and only the
                // .mp3 remains.
                FileUtils.deleteFile(rawFile.getAbsolutePath());
                // Posts the stop to the handler's thread, so the success or error callbacks run
                // there and not on this worker. On an IOException the catch below sends it
                // instead.
                handler.sendEmptyMessage(RECORDER_STOP);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                // Still posts the stop so the recorder is released and the listener hears an
                // outcome even when writing fails.
                handler.sendEmptyMessage(RECORDER_STOP);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.e(TAG, "IOException", e);
                    }
                }
            }
        }
    }
}
