/*
 * Plays one recorded track at a time for clients bound through a Messenger, and reports back by
 * broadcast. IncomingHandler stores the requested track, builds or tears down a StreamPlayer,
 * toggles pause, seeks or changes the speakerphone. Each result goes out as an Intent with action
 * NOTIFICATION, an event type and an optional Serializable payload. While a player exists, a Timer
 * broadcasts its position; the player's completion and error callbacks run on its writing thread
 * and tear it down again.
 */
package com.evbelia.mobiledroid.data.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.PlayerStateInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.sip.AudioManagerWrapper;
import com.evbelia.mobiledroid.utils.CallStateReceiver;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service {
    /**
     * Receivers filter on this action and read EXTRA_EVENT_TYPE and EXTRA_DATA from the intent.
     */
    public static final String NOTIFICATION = PlayerService.class.getName();
    public static final int MSG_PLAY = 0x01,
            MSG_STOP = 0x02,
            MSG_PAUSE = 0x03,
            MSG_SEEK_TO = 0x04,
            MSG_REQUEST_STATE = 0x64,
            MSG_LOOP = 0x05, MSG_SWITCH_TO_SPEAKER = 0x06;


    public static final int MSG_SPEAKER_OFF = 200;

    public static final int EVENT_STATE_INFO = 100;
    /**
     * Payloads: the MediaTrack for EVENT_READY, none for EVENT_COMPLETE, an Integer for
     * EVENT_CURRENT_POSITION and an error text for EVENT_SYS_MESSAGE.
     */
    public static final int EVENT_READY = 0x0, EVENT_COMPLETE = 0x1, EVENT_CURRENT_POSITION = 0x2, EVENT_SYS_MESSAGE = 0x3;
    public static final String EXTRA_EVENT_TYPE = "EXTRA_EVENT_TYPE", EXTRA_DATA = "EXTRA_DATA";

    /**
     * Cleared in onDestroy only if it still points at this object, so a newer instance is not
     * wiped when an older one is destroyed.
     */
    private static PlayerService instance;
    private MediaTrack currentMediaTrack;
    private StreamPlayer mediaPlayer;
    private AudioManagerWrapper audioManager;
    /**
     * Clients get this Messenger's binder from onBind, so their messages are handled one at a time
     * by IncomingHandler.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Replaced each time a player is created, and cancelled and purged wherever the player is torn
     * down.
     */
    private Timer positionTrackTimer;


    public synchronized static PlayerService getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        Logger.info(getClass(), "onCreate()");

        audioManager = new AudioManagerWrapper(getApplicationContext());
        instance = this;
    }


    @Override
    public void onDestroy() {
        Logger.info(getClass(), "onDestroy()");

        destroyPlayer();
        stopForeground(true);
        synchronized (PlayerService.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when a sticky service is restarted by the system.
        Logger.info(getClass(), "onStartCommand():" + (intent != null ? intent.getAction() : null));
        // START_STICKY asks the system to recreate the service after it is killed; nothing here
        // depends on the start intent.
        return START_STICKY;
    }


    /**
     * Does nothing without a current track; otherwise any existing player is stopped and released
     * first, so only one StreamPlayer writes audio at a time.
     */
    private void createPlayer() {
        if (currentMediaTrack != null) {
            if (mediaPlayer != null) {
                if (isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (mediaPlayer == null) {
                try {
                    // The true argument turns on mu-law decoding. Both callbacks run on the
                    // player's writing thread, not the handler thread.
                    mediaPlayer = new StreamPlayer(new File(currentMediaTrack.getResourcePath()), true) {
                        @Override
                        public void onError() {
                            if (positionTrackTimer != null) {
                                positionTrackTimer.cancel();
                                positionTrackTimer.purge();
                            }

                            // Teardown comes before the broadcast, so a receiver reacting to
                            // EVENT_COMPLETE already sees isReady() false.
                            destroyPlayer();
                            publishResults(EVENT_COMPLETE);
                        }

                        @Override
                        public void onCompletion() {
                            destroyPlayer();
                            publishResults(EVENT_COMPLETE);
                        }
                    };
                } catch (Exception e) {
                    // Construction fails when the track file cannot be opened; mediaPlayer stays
                    // null, no timer starts and clients get the error text instead of EVENT_READY.
                    Logger.warning(getClass().getName(), getString(R.string.error_play), e);
                    publishResults(EVENT_SYS_MESSAGE, getString(R.string.error_play));

                    return;
                }

                if (currentMediaTrack != null) {
                    publishResults(EVENT_READY, currentMediaTrack);
                }

                if (positionTrackTimer != null) {
                    positionTrackTimer.cancel();
                    positionTrackTimer.purge();
                }

                positionTrackTimer = new Timer();
                // Runs at once and then every 1000 ms; the task sends nothing while the player is
                // not playing.
                positionTrackTimer.schedule(new PositionTimerTask(), 0, 1000);

                mediaPlayer.start();
            }
        }
    }

    /**
     * Called from the handler thread and from the player's own callbacks; failures while stopping
     * are printed and swallowed, and the timer is cancelled either way.
     */
    private void destroyPlayer() {
        if (mediaPlayer != null) {
            try {
                if (isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (positionTrackTimer != null) {
            positionTrackTimer.cancel();
            positionTrackTimer.purge();
        }
    }


    public MediaTrack getCurrentTrack() {
        return currentMediaTrack;
    }


    /**
     * Returns false, rather than throwing, with no player or when the player throws
     * IllegalStateException.
     */
    public boolean isPlaying() {
        try {
            return isReady() && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            Logger.warning(getClass(), e.getMessage());

            return false;
        }
    }

    class PositionTimerTask extends TimerTask {
        @Override
        public void run() {
            // Read once into a local so a player nulled by destroyPlayer on another thread cannot
            // cause a null dereference between check and call.
            StreamPlayer player = mediaPlayer;
            try {
                if (player != null && player.isPlaying()) {
                    publishResults(EVENT_CURRENT_POSITION, player.getCurrentPosition());
                }
            } catch (IllegalStateException e) {
                Logger.warning(getClass(), e.getMessage());
            }
        }
    }

    public boolean isPaused() {
        try {
            return isReady() && mediaPlayer.isPaused();
        } catch (IllegalStateException e) {
            Logger.warning(getClass(), e.getMessage());

            return false;
        }
    }

    public boolean isReady() {
        return mediaPlayer != null;
    }

    private void publishResults(int eventType, Serializable data) {
        Intent intent = new Intent(NOTIFICATION);

        intent.putExtra(EXTRA_EVENT_TYPE, eventType);

        // A null payload leaves EXTRA_DATA out entirely, so receivers must treat it as optional.
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }

        sendBroadcast(intent);
    }


    private void publishResults(int eventType) {
        publishResults(eventType, null);
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            Logger.info(getClass(), "MESSAGE SERVICE: " + msg.what + " /  " + msg.obj);

            switch (msg.what) {
                case MSG_PLAY:
                    // A null obj clears the stored track, and createPlayer then leaves any
                    // existing player running.
                    currentMediaTrack = (MediaTrack) msg.obj;
                    createPlayer();
                    break;

                case MSG_STOP:
                    destroyPlayer();

                    publishStateInfo(audioManager.isSpeakerphoneOn());
                    break;

                case MSG_PAUSE:
                    // A toggle: pausing ends the writing thread and start() spawns a new one that
                    // resumes in the file. With no player, the stored track plays again from the
                    // beginning.
                    if (mediaPlayer != null) {
                        if (isPlaying()) {
                            mediaPlayer.pause();
                        } else
                            mediaPlayer.start();
                    } else
                        createPlayer();

                    publishStateInfo(audioManager.isSpeakerphoneOn());
                    break;

                case MSG_SEEK_TO:
                    if (mediaPlayer != null) {
                        // With no player the seek value is ignored and the stored track restarts
                        // from the beginning.
                        mediaPlayer.seekTo((Integer) msg.obj);
                    } else
                        createPlayer();
                    break;

                case MSG_REQUEST_STATE:
                    publishStateInfo(audioManager.isSpeakerphoneOn());

                    // Lets a newly bound client recover both the state and the loaded track
                    // without waiting for the next event.
                    if (mediaPlayer != null && currentMediaTrack != null)
                        publishResults(EVENT_READY, currentMediaTrack);
                    break;

                case MSG_LOOP:

                    break;

                case MSG_SWITCH_TO_SPEAKER:
                    // Refused while any phone line session exists or a call is active, so call
                    // audio routing is left alone and no state is broadcast.
                    if (PhoneLineManager.getInstance().getSessionCount() != 0) break;
                    if (CallStateReceiver.isCallActive()) break;
                    if (audioManager != null) {
                        audioManager.switchSpeaker();
                        publishStateInfo(audioManager.isSpeakerphoneOn());
                    }
                    break;

                case MSG_SPEAKER_OFF:
                    // Forces the speaker off without the call checks used by the toggle.
                    audioManager.setSpeaker(false);
                    publishStateInfo(audioManager.isSpeakerphoneOn());
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }


    /**
     * Playing is left at PlayerStateInfo's default when no player exists.
     */
    private void publishStateInfo(boolean isSpeakerphoneOn) {
        PlayerStateInfo stateInfo = new PlayerStateInfo();
        if (mediaPlayer != null)
            stateInfo.setPlaying(isPlaying());
        if (audioManager != null) {
            stateInfo.setSpeakerphoneOn(isSpeakerphoneOn);
        }

        publishResults(EVENT_STATE_INFO, stateInfo);
    }
}
