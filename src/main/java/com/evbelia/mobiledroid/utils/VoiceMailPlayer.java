/*
 * Computes the minimum AudioTrack buffer size for 8 kHz mono 16-bit PCM on construction; play and
 * stop have empty bodies.
 */
package com.evbelia.mobiledroid.utils;

import android.media.AudioFormat;
import android.media.AudioTrack;

public class VoiceMailPlayer {
    public VoiceMailPlayer() {
        int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        System.out.println();

    }
    public void play(byte[] vmBuff){

    }
    public void stop(){

    }

}
