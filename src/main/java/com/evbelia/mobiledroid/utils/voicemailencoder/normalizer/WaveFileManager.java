/*
 * Saves a Wave loaded by Wave.init to a new file, reading its package-private fields and keeping
 * its format: μ-law samples are encoded again with G711.linear2ulaw, and PCM ones are written as
 * 16-bit little endian.
 */
package com.evbelia.mobiledroid.utils.voicemailencoder.normalizer;

import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.LittleEndianDataOutputStream;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a Wave in its own format with the plain 44-byte header that StreamPlayer skips.
 */
public class WaveFileManager {

    private final Wave wave;

    public WaveFileManager(Wave wave) {
        this.wave = wave;
    }

    /**
     * A write failure is logged; a wave without samples is not written.
     */
    public void saveWaveAsFile(String path) {
        if (wave.samples == null) {
            Logger.warning(getClass(), "No wave samples to save to " + path);
            return;
        }
        boolean ulaw = wave.format == Wave.FORMAT_ULAW;
        int bytesPerSample = ulaw ? 1 : 2;
        // samples holds all channels interleaved, so its length already counts every channel.
        int dataSize = wave.samples.length * bytesPerSample;
        try (LittleEndianDataOutputStream out = new LittleEndianDataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            out.writeBytes("RIFF");
            // The RIFF size counts everything after its first 8 bytes: the 44-byte header minus 8
            // is 36, plus the data.
            out.writeInt(36 + dataSize);
            out.writeBytes("WAVE");
            out.writeBytes("fmt ");
            out.writeInt(16);
            out.writeShort(wave.format);
            out.writeShort(wave.channels);
            out.writeInt(wave.sampleRate);
            // Byte rate, then block align: 8000 Hz mono μ-law gives 8000 and 1, and 8000 Hz mono
            // PCM gives 16000 and 2.
            out.writeInt(wave.sampleRate * wave.channels * bytesPerSample);
            out.writeShort(wave.channels * bytesPerSample);
            out.writeShort(bytesPerSample * 8);
            out.writeBytes("data");
            out.writeInt(dataSize);
            for (short sample : wave.samples) {
                if (ulaw) {
                    out.writeByte(G711.linear2ulaw(sample));
                } else {
                    out.writeShort(sample);
                }
            }
        } catch (IOException e) {
            Logger.warning(getClass().getName(), "Unable to save wave " + path, e);
        }
    }
}
