/*
 * Wraps the system AudioManager for call audio. revertMode unmutes the music and alarm streams and
 * then restores the audio mode, speakerphone and microphone state from the stored fields. It turns
 * off the Bluetooth headset once PhoneLineManager reports no active line. The other methods either
 * pass straight through to AudioManager or, for the microphone, hand off to the SIP service
 * wrapper.
 */
package com.evbelia.mobiledroid.data.services.system;

import android.content.Context;
import android.media.AudioManager;

import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.BluetoothBroadcastReceiver;
import com.evbelia.mobiledroid.utils.logger.Logger;

/**
 * Audio Manager wrapper
 */
@Deprecated
public class AudioManagerWrapper {
    protected final AudioManager audioManager;
    /**
     * Values that revertMode writes back into AudioManager.
     */
    private int originalAudioMode;
    private boolean originalMicMute;
    private boolean originalSpeakerMode;

    /**
     * Constructor
     *
     * @param context context used to obtain the audio service
     */
    public AudioManagerWrapper(Context context) {
        // The audio service is looked up once, and every wrapper call goes through this instance.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Revert mode
     */
    public void revertMode() {
        // Unmutes the music and alarm streams before the saved mode, speaker and mic state are
        // applied.
        unMuteAfterCall();

        // Set original audio mode
        audioManager.setMode(originalAudioMode);

        audioManager.setSpeakerphoneOn(originalSpeakerMode);

        Logger.info(getClass(), "Changed speaker mode(revertMode): " + audioManager.isSpeakerphoneOn());

        //revert mic state
        audioManager.setMicrophoneMute(originalMicMute);

        // The headset stays enabled while any line is still active, so reverting after one call
        // leaves a second call's audio route alone.
        if (!PhoneLineManager.getInstance().hasAnyActiveLine()) {
            BluetoothBroadcastReceiver.disableHeadset();
        }
    }

    /**
     * Speaker mode is on
     */
    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Always reports the microphone as not muted
     */
    public boolean isMicMute() {
        return false;
    }

    /**
     * The service registered under SIP_SERVICE must be a SipServiceWrapper, or the cast fails. Its
     * toggle result is dropped here, and the service later reports the real mute state.
     */
    public void switchMic() {
        SipServiceWrapper sipService = ((SipServiceWrapper) SystemServiceWrapper.getService(SipServiceWrapper.SIP_SERVICE));
        sipService.setMicrophoneMute();
    }

    public void switchSpeaker(boolean enableSpeaker) {
    }

    /*****************
     * Wrapper methods
     ******************/
    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    public int getStreamMaxVolume(int streamType) {
        return audioManager.getStreamMaxVolume(streamType);
    }

    public int getStreamVolume(int streamType) {
        return audioManager.getStreamVolume(streamType);
    }

    public void setStreamVolume(int streamType, int index, int flags) {
        audioManager.setStreamVolume(streamType, index, flags);
    }

    public void adjustStreamVolume(int streamType, int direction, int flags) {
        audioManager.adjustStreamVolume(streamType, direction, flags);
    }

    /**
     * Mutes the same two streams that unMuteAfterCall unmutes.
     */
    private void muteForCall() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
        Logger.info(getClass(), "Mute audio for call");
    }

    private void unMuteAfterCall() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
        Logger.info(getClass(), "Unmute audio after call");
    }

    public int getMode() {
        return audioManager.getMode();
    }

    public void setModeInCall(boolean requestAudioFocus) {
    }

}
