package com.evbelia.mobiledroid.utils.voicemailencoder;

import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;

/**
 * G.711 μ-law encoding of 16-bit little endian PCM.
 */
public class UlawEncoderInputStream {

    /**
     * Encodes length samples (2 bytes each) from pcmBuf into length μ-law bytes. Samples are
     * scaled so that max reaches full scale: with max 16384, a sample of 16384 becomes 32767.
     */
    public static void encode(byte[] pcmBuf, int pcmOffset, byte[] ulawBuf, int ulawOffset, int length, int max) {
        for (int i = 0; i < length; i++) {
            int pcm = (pcmBuf[pcmOffset + 2 * i] & 0xFF) | (pcmBuf[pcmOffset + 2 * i + 1] << 8);
            int scaled = (int) ((long) pcm * Short.MAX_VALUE / max);
            ulawBuf[ulawOffset + i] = G711.linear2ulaw(scaled);
        }
    }

    private UlawEncoderInputStream() {
    }
}
