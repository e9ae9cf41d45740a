/*
 * Reads a raw PCM file in chunks of the encoder's buffer size, encodes each chunk to MP3 frames
 * and appends them to the output file, then flushes the encoder's last frames. readFully fills
 * every chunk but the last, so encodeBuffer sees whole buffers. The encoder is closed in finally,
 * whether encoding succeeds or an IOException occurs.
 */
package mobi.brisatia.mobile.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;
import mobi.brisatia.mobile.logging.Log;

/** Encodes raw 16-bit little-endian PCM (as AudioRecord writes it) into MP3 with the Java LAME port. */
public class LameUtils {
    private static final String TAG = "LameUtils";
    private final int channels;
    private final int sampleRate;
    private final int bitRate;

    /** @param bitRate MP3 bit rate in kbit/s */
    public LameUtils(int channels, int sampleRate, int bitRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    /** Encodes the raw file into the mp3 file; returns the mp3 path, or null when encoding failed. */
    public String raw2mp3(String rawPath, String mp3Path) {
        // Signed 16-bit samples, little-endian (bigEndian false), matching the raw file's byte
        // layout.
        AudioFormat source = new AudioFormat(sampleRate, 16, channels, true, false);
        // One channel selects mono; any other channel count uses joint stereo.
        LameEncoder encoder = new LameEncoder(source, bitRate,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        try (InputStream in = new BufferedInputStream(new FileInputStream(rawPath));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Path))) {
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int read;
            // readFully returns 0 only at end of stream, which ends the loop. An empty raw file
            // skips the loop and still gets the flush written.
            while ((read = readFully(in, pcm)) > 0) {
                int encoded = encoder.encodeBuffer(pcm, 0, read, mp3);
                out.write(mp3, 0, encoded);
            }
            // encodeFinish drains the samples the encoder still holds; without it the end of the
            // recording would be cut off.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            return mp3Path;
        } catch (IOException e) {
            Log.e(TAG, "raw2mp3 " + rawPath, e);
            return null;
        } finally {
            encoder.close();
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked. For example, reads of 1000 and
     * then 3608 bytes fill a 4608-byte buffer. It stops early at end of stream and returns the
     * bytes gathered so far.
     */
    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int n;
        while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
            total += n;
        }
        return total;
    }
}
