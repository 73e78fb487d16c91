/*
 * Serializable pair of flags saying whether playback is running and whether the speakerphone is
 * on; both stay false until their setters are called.
 */
package com.evbelia.mobiledroid.model;

import java.io.Serializable;

public class PlayerStateInfo implements Serializable {

    private boolean isPlaying;

    private boolean isSpeakerphoneOn;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isSpeakerphoneOn() {
        return isSpeakerphoneOn;
    }

    public void setSpeakerphoneOn(boolean speakerphoneOn) {
        isSpeakerphoneOn = speakerphoneOn;
    }
}
