/*
 * Loads a RIFF/WAVE file through init into format, channels, sampleRate and one interleaved array
 * of linear samples. normalizeAmplitude rescales that array, and WaveFileManager reads the
 * package-private fields directly to write it back. init must run first: until it succeeds samples
 * stays null and normalizeAmplitude throws.
 */
package com.evbelia.mobiledroid.utils.voicemailencoder.normalizer;

import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.LittleEndianDataInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A WAVE file of 16-bit PCM or μ-law samples, held as linear samples.
 */
public class Wave {

    static final int FORMAT_PCM = 1;
    static final int FORMAT_ULAW = 7;

    private final String path;
    int format;
    int channels;
    int sampleRate;
    short[] samples;

    public Wave(String path) {
        this.path = path;
    }

    /**
     * Reads the file. A file that cannot be read is logged and leaves the wave without samples.
     */
    public void init() {
        try (LittleEndianDataInputStream in = new LittleEndianDataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            if (!"RIFF".equals(readTag(in))) {
                throw new IOException("Not a RIFF file");
            }
            // The RIFF size is not checked; reading stops at the data chunk or fails at end of
            // file.
            in.readInt();
            if (!"WAVE".equals(readTag(in))) {
                throw new IOException("Not a WAVE file");
            }
            while (true) {
                String tag = readTag(in);
                int size = in.readInt();
                if ("fmt ".equals(tag)) {
                    format = in.readShort();
                    channels = in.readShort();
                    sampleRate = in.readInt();
                    // The three fields take 8 bytes, so the rest of the chunk and its pad byte are
                    // skipped: size 16 skips 8, size 18 skips 10.
                    skip(in, size - 8 + (size & 1));
                } else if ("data".equals(tag)) {
                    // Returns at once, so chunks after data are never read.
                    readSamples(in, size);
                    return;
                } else {
                    // Chunks are padded to an even size.
                    skip(in, size + (size & 1));
                }
            }
        } catch (IOException e) {
            // Also drops an array that readSamples had only partly filled before the failure.
            samples = null;
            Logger.warning(getClass().getName(), "Unable to read wave " + path, e);
        }
    }

    /**
     * Scales the samples so the loudest reaches the voice mail gain share of full scale
     * (G711.getGainLevel()).
     */
    public void normalizeAmplitude() throws Exception {
        if (samples == null) {
            throw new IllegalStateException("Wave not loaded: " + path);
        }
        int peak = 0;
        for (short sample : samples) {
            // abs works on the int value, so -32768 gives a peak of 32768.
            peak = Math.max(peak, Math.abs(sample));
        }
        // A silent wave is left unchanged, which also avoids dividing by zero.
        if (peak == 0) {
            return;
        }
        // With gain 1.0 and peak 16384 the factor is about 2, so 16384 becomes 32767; clip keeps
        // the rounded results within 16 bits.
        double factor = Short.MAX_VALUE * G711.getGainLevel() / peak;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = G711.clip(samples[i] * factor);
        }
    }

    private void readSamples(LittleEndianDataInputStream in, int size) throws IOException {
        if (format == FORMAT_ULAW) {
            // μ-law uses one byte per sample, so size bytes give size samples.
            samples = new short[size];
            for (int i = 0; i < size; i++) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("Truncated data chunk");
                }
                samples[i] = G711.ulaw2linear((byte) b);
            }
        } else if (format == FORMAT_PCM) {
            // Two bytes per sample: size 10 gives 5 samples, and an odd last byte is not read.
            samples = new short[size / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = in.readShort();
            }
        } else {
            throw new IOException("Unsupported wave format " + format);
        }
    }

    private static String readTag(LittleEndianDataInputStream in) throws IOException {
        byte[] tag = new byte[4];
        for (int i = 0; i < tag.length; i++) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("No data chunk");
            }
            tag[i] = (byte) b;
        }
        return new String(tag, "US-ASCII");
    }

    private static void skip(LittleEndianDataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip may return fewer bytes than asked, so it loops; no progress means the stream
            // has ended.
            if (skipped <= 0) {
                throw new IOException("Truncated chunk");
            }
            count -= skipped;
        }
    }
}
