/*
 * Routes call audio through the platform AudioManager taken from the given Context. It switches
 * between speakerphone, earpiece and Bluetooth SCO headset, adjusts stream volumes, mutes the
 * alarm stream and requests voice-communication audio focus. setModeInCall saves the mode in
 * effect when it runs into a shared field, and revertMode restores it, so revertMode only restores
 * a real prior mode after setModeInCall has run. guessInCallMode picks a mode from the API level
 * and device strings, and switchSpeakerSip applies it when asked.
 */
package com.evbelia.mobiledroid.sip;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import com.evbelia.mobiledroid.utils.logger.Logger;

public class AudioManagerWrapper {

    protected final AudioManager audioManager;

    /**
     * Stays MODE_NORMAL until setModeInCall overwrites it, so an earlier revertMode sets
     * MODE_NORMAL.
     */
    private int originalAudioMode = AudioManager.MODE_NORMAL;


    public AudioManagerWrapper( Context context ) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Toggles the speaker and returns the requested new state. When off, it optionally applies the
     * guessed in-call mode, turns the speaker on and returns true. When on, it turns the speaker
     * off, hands audio to the SCO headset and returns false. The state read back afterwards is
     * only logged.
     */
    public boolean switchSpeakerSip( boolean setMode ) {
        Logger.info(getClass(), "switchSpeakerSip.isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
        if(!audioManager.isSpeakerphoneOn()) {
            if(setMode) audioManager.setMode(guessInCallMode());
            audioManager.setSpeakerphoneOn(true);
            Logger.info(getClass(), "try set true->>switchSpeakerSip.isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
            return true;
        } else {
            audioManager.setSpeakerphoneOn(false);
            Logger.info(getClass(), "try set false->>switchSpeakerSip.isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
            // enableHeadset re-checks the speaker, so it acts here only because the speaker was
            // just switched off.
            enableHeadset();
            return false;
        }
    }

    public void switchSpeaker() {
        setSpeaker( !audioManager.isSpeakerphoneOn() );
    }

    /**
     * Speaker on pairs with MODE_NORMAL and speaker off with MODE_IN_COMMUNICATION; the mode is
     * set before the speaker flag.
     */
    public void setSpeaker( boolean on ) {
        Logger.info(getClass(), "setSpeaker.setSpeakerphoneOn=" + on);

        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

        audioManager.setSpeakerphoneOn(on);
        Logger.info(getClass(), "setSpeaker.isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }


    /**
     * Does nothing while the speakerphone is on; otherwise it enters communication mode before
     * starting SCO and marking it on.
     */
    public void enableHeadset() {
        Logger.info(getClass(), "enableHeadset");
        // enable headset
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }

    /**
     * The SCO stop runs on a new thread, so this returns before the headset link is actually
     * released.
     */
    public void disableHeadset() {
        //disable headset
        if (audioManager != null)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(getClass(), "Disable headset");
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
            }).start();
    }

    public void adjustVolume(int direction, int streamType) {
        audioManager.adjustSuggestedStreamVolume(
                direction,
                streamType,
                AudioManager.FLAG_SHOW_UI
        );
    }


    public int getRingerMode() {
        return audioManager.getRingerMode();
    }


    /**
     * Besides muting alarms, it sends a single media-stop key-down event so playing media stops;
     * unMuteAfterCall undoes only the alarm mute.
     */
    public void muteForCall() {
        Logger.info(getClass(), "Mute audio for call");
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
        KeyEvent muteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
        audioManager.dispatchMediaKeyEvent(muteEvent);
    }

    public void unMuteAfterCall() {
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
        Logger.info(getClass(), "Unmute audio after call");
    }

    /**
     * Because delayed gain is accepted, the platform may answer with a delayed result, which
     * returns false here just like a refusal. The listener ignores focus changes.
     */
    public boolean requestAudioFocus() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
        AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focus -> {
                }).build();
        int lastFocus = audioManager.requestAudioFocus(audioFocusRequest);
        if (lastFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info(getClass(), "AudioFocus Granted:");
            return true;
        } else {
            Logger.info(getClass(), "AudioFocus NOT GRANTED:");
            return false;
        }
    }

    private boolean removeAudioFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        Logger.info(getClass(), "UNFocus:" + focusChange);
                    }
                });
    }

    /**
     * Saves the current mode first so revertMode can restore it, then unmutes the voice-call
     * stream without UI (flags 0). It enters communication mode with the earpiece and an unmuted
     * microphone.
     */
    public void setModeInCall( boolean muteAudio ) {
        Logger.info(getClass(), "setModeInCall");
        originalAudioMode = audioManager.getMode();
        if (muteAudio) muteForCall();
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_UNMUTE, 0);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
    }

    public void revertMode() {
        audioManager.setMode(originalAudioMode);
    }


    /**
     * Below API 28: a GT-I9100 below API 11 gets MODE_NORMAL. Otherwise, on a non-"sdg" brand
     * below API 10, a "blade" device or anything below API 5 gets MODE_IN_CALL, and the rest get
     * MODE_NORMAL. Everything else, including API 28+ and API 10–27, gets MODE_IN_COMMUNICATION.
     * Example: API 8, device "passion" gives MODE_NORMAL; API 21 gives MODE_IN_COMMUNICATION.
     */
    public static int guessInCallMode() {
        // older platforms need device-specific modes
        if (!isCompatible(28) && !isCompatible(29)) {
            if (!isCompatible(11) && android.os.Build.DEVICE.toUpperCase().startsWith("GT-I9100")) {
                return AudioManager.MODE_NORMAL;
            }

            if (!android.os.Build.BRAND.equalsIgnoreCase("sdg") && !isCompatible(10)) {
                if (android.os.Build.DEVICE.equalsIgnoreCase("blade")) {
                    return AudioManager.MODE_IN_CALL;
                }

                if (!isCompatible(5))
                    return AudioManager.MODE_IN_CALL;

                return AudioManager.MODE_NORMAL;
            }
        }

        return AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Compares against the running SDK, e.g. SDK 29 with apiLevel 28 gives true.
     */
    public static boolean isCompatible(int apiLevel) {
        return android.os.Build.VERSION.SDK_INT >= apiLevel;
    }

}
