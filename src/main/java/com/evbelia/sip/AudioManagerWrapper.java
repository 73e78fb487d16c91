package com.evbelia.sip;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import java.util.logging.Logger;

/**
 * Contains advanced methods for audio manager.
 */
public class AudioManagerWrapper {
    /**
     * Mode captured by setModeInCall and restored by revertMode. It stays MODE_NORMAL if
     * setModeInCall was never called.
     */
    private int originalAudioMode = AudioManager.MODE_NORMAL;
    protected final AudioManager audioManager;

    /*
     * Init this class.
     */
    public AudioManagerWrapper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Switch speaker mode ON/OFF.
     *
     * @param useInCallMode True if the guessed in-call mode should be set when turning the speaker on, otherwise false
     * @return True if ON, False if OFF
     */
    public boolean switchSpeakerSip(final boolean useInCallMode) {
        Logger.getLogger(this.getClass().getName()).info("switchSpeakerSip: " + audioManager.isSpeakerphoneOn());
        if (!audioManager.isSpeakerphoneOn()) {
            // Runs on its own thread, so SCO may still be stopping when the speaker is switched
            // on.
            disableHeadset();
            if (useInCallMode) {
                audioManager.setMode(guessInCallMode());
            }
            audioManager.setSpeakerphoneOn(true);
            return true;
        } else {
            // Speaker must be off before enableHeadset, which does nothing while the speakerphone
            // is on.
            audioManager.setSpeakerphoneOn(false);
            enableHeadset();
        }
        return false;
    }

    public void switchSpeaker(boolean v) {
        Logger.getLogger(this.getClass().getName()).info("switchSpeaker: " + v);
        audioManager.setSpeakerphoneOn(v);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void enableHeadset() {
        // While the speakerphone is on, the speaker keeps the audio route and the headset is left
        // alone.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }

    public void disableHeadset() {
        if (audioManager != null) {
            // SCO teardown runs on a new thread each time. The caller returns before it finishes,
            // and repeated calls are not ordered.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.getLogger(this.getClass().getName()).info("Disable headset");
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
            }).start();
        }
    }

    public void adjustVolume(int direction, int stream) {
        audioManager.adjustSuggestedStreamVolume(direction, stream, AudioManager.FLAG_SHOW_UI);
    }

    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    public void muteForCall() {
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
        Logger.getLogger(this.getClass().getName()).info("Mute audio for call");
        // Asks the active media player to stop so it does not play over the call.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
        audioManager.dispatchMediaKeyEvent(event);
    }

    public void unMuteAfterCall() {
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
        Logger.getLogger(this.getClass().getName()).info("Unmute audio after call");
    }

    @SuppressWarnings("deprecation")
    private boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                                                        @Override
                                                        public void onAudioFocusChange(int focusChange) {
                                                            Logger.getLogger(this.getClass().getName()).info("Focus:" + focusChange);
                                                        }
                                                    },
                // Use the voice call stream.
                AudioManager.STREAM_VOICE_CALL,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    private boolean removeAudioFocus() {
        int result = audioManager.abandonAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger.getLogger(this.getClass().getName()).info("UNFocus:" + focusChange);
            }
        });
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    /**
     * Sets mode for call.
     */
    public void setModeInCall(boolean isBluetoothEnabled) {
        // Saves the mode before changing it. Calling this twice without revertMode overwrites the
        // saved mode with the in-call mode.
        originalAudioMode = audioManager.getMode();
        muteForCall();
        // Makes sure the voice call stream itself is not muted, so call audio is heard.
        audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);

        audioManager.setMode(isBluetoothEnabled ? guessInCallMode() : AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
    }

    /**
     * Reverts audio mode to what it was before call.
     */
    public void revertMode() {
        audioManager.setMode(originalAudioMode);
    }

    /**
     * Returns the mode to be used with AudioManager.setMode for a call on the current device,
     * depending on the SDK level, the brand and the device.
     *
     * @return MODE_IN_COMMUNICATION, MODE_IN_CALL or MODE_NORMAL
     */
    public static final int guessInCallMode() {
        // isCompatible is inclusive, so every level from 28 up returns MODE_IN_COMMUNICATION.
        if (isCompatible(28) ||
                isCompatible(29)) {
            return AudioManager.MODE_IN_COMMUNICATION;
        }

        // First match wins. On SDK 10 to 27 every device gets MODE_IN_COMMUNICATION, except
        // GT-I9100 on SDK 10, which gets MODE_NORMAL. The "blade" and below-5 checks only matter
        // below SDK 10. The default MODE_NORMAL only applies on SDK 5 to 9.
        if (!isCompatible(11) &&
                Build.DEVICE.toUpperCase().startsWith("GT-I9100")) // Samsung Galaxy SII I9100 below Honeycomb
            return AudioManager.MODE_NORMAL;
        else if (Build.BRAND.equalsIgnoreCase("sdg") ||
                isCompatible(10))                  // Gingerbread
            return AudioManager.MODE_IN_COMMUNICATION;
        else if (Build.DEVICE.equalsIgnoreCase("blade"))
            return AudioManager.MODE_IN_CALL;
        else if (!isCompatible(5)) // below 2.0
            return AudioManager.MODE_IN_CALL;
        else { // Default
            return AudioManager.MODE_NORMAL;
        }
    }

    /**
     * Returns true if the Android SDK of this device is greater than or equal to
     * the given SDK level. Example:<br />
     * <pre>
     * if (isCompatible(5)) {
     *     // Do stuff specific for Android 2.0 and beyond
     * }
     * </pre>
     *
     * @param targetSdkLevel The SDK level to be tested for.
     * @return True if this device runs at least the given SDK level, false otherwise
     */
    public static boolean isCompatible(final int targetSdkLevel) {
        return (Build.VERSION.SDK_INT >= targetSdkLevel);
    }

}
