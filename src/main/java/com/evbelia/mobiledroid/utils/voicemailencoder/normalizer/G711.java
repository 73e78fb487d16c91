package com.evbelia.mobiledroid.utils.voicemailencoder.normalizer;

/**
 * G.711 μ-law codec and the voice mail gain.
 */
public class G711 {

    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;

    /**
     * Linear factor of the voice mail gain level; Wave.normalizeAmplitude scales to this share of
     * full scale.
     */
    private static volatile double gainLevel = 1.0d;

    /**
     * The level is an attenuation in dB: 6 gives about 0.5.
     */
    public static void setGainLevel(int level) {
        gainLevel = dBtoV(-level);
    }

    public static double getGainLevel() {
        return gainLevel;
    }

    /**
     * Decibels to a linear factor: 0 gives 1.0, -20 gives 0.1.
     */
    public static double dBtoV(double dB) {
        return Math.pow(10.0d, dB / 20.0d);
    }

    public static byte linear2ulaw(int pcm) {
        int sign = 0;
        if (pcm < 0) {
            sign = 0x80;
            pcm = -pcm;
        }
        if (pcm > CLIP) {
            pcm = CLIP;
        }
        pcm += BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (pcm & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (pcm >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    public static short ulaw2linear(byte ulaw) {
        int u = ~ulaw & 0xFF;
        int exponent = (u >> 4) & 0x07;
        int mantissa = u & 0x0F;
        int sample = (((mantissa << 3) + BIAS) << exponent) - BIAS;
        return (short) ((u & 0x80) != 0 ? -sample : sample);
    }

    /**
     * Decodes as many samples as both arrays hold, each multiplied by gain and kept within 16
     * bits.
     */
    public static void ulaw2linearWithGain(byte[] ulaw, short[] linear, double gain) {
        int count = Math.min(ulaw.length, linear.length);
        for (int i = 0; i < count; i++) {
            linear[i] = clip(ulaw2linear(ulaw[i]) * gain);
        }
    }

    static short clip(double sample) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample)));
    }

    private G711() {
    }
}
