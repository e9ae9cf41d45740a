/*
 * compress calls onStart, names the output by the current time and runs remux on a worker thread.
 * It then posts onSuccess or onFail to the main looper. remux selects the audio and video tracks,
 * sizes one shared read buffer and streams samples from the extractor to the muxer while posting
 * whole-percent progress.
 */
package lib.media.compress;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Prepares a picked video for upload: its audio and video tracks are copied into a fresh MP4 in
 * the output folder, dropping everything else the file carries (other tracks, metadata). The work
 * runs on its own thread; the listener hears on the main thread. The streams are copied as they
 * are, not re-encoded at a lower bit rate.
 */
public final class VideoCompressor {

    public interface CompressListener {
        void onStart();

        void onProgress(float progress);

        void onSuccess(File file);

        void onFail();
    }

    private VideoCompressor() {
    }

    public static void compress(final String srcPath, final String outDir, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart fires synchronously on whatever thread called compress, before the worker
        // starts.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp keeps successive outputs in one folder apart unless
                // two start in the same millisecond.
                final File out = new File(outDir, "video_" + System.currentTimeMillis() + ".mp4");
                boolean ok = remux(srcPath, out, main, listener);
                // The result arrives after every progress post, since both go through the same
                // main Handler from the same thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(out);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    private static boolean remux(String srcPath, File out, Handler main, final CompressListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // map[i] holds the muxer's track index for source track i, or -1 when the track is
            // skipped.
            int[] map = new int[extractor.getTrackCount()];
            // Starting at 1 keeps the percent division safe when no track reports a duration.
            long duration = 1;
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any kept track declares.
            int bufferSize = 1 << 20;
            for (int i = 0; i < map.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                map[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    map[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // All addTrack calls must come before start; the muxer rejects new tracks afterwards.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                // Only selected tracks yield samples, so the lookup lands on a muxer track.
                int track = map[extractor.getSampleTrackIndex()];
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(track, buffer, info);
                // Example: duration 10,000,000 µs and sample time 2,500,000 µs give 25; min caps
                // samples past the declared duration at 100.
                final int percent = (int) Math.min(100, extractor.getSampleTime() * 100 / duration);
                // Posting only on a change keeps the main thread to one callback per whole
                // percent.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent / 100f);
                        }
                    });
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            // Any failure removes the partial output, and false leads compress to call onFail.
            out.delete();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                // release can throw again after an earlier failure; catching it keeps the false
                // result intact.
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // already failed above
                }
            }
        }
    }
}
