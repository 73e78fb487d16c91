package com.evbelia.mobiledroid.data.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import javax.annotation.Nullable;

/**
 * Bound service that keeps a MediaSessionCompat active so media and headset buttons reach this
 * app. Play, pause, next and previous all go to handleCall, not to media playback.
 */
public class MediaSessionService extends Service {
    private final static String TAG = MediaSessionService.class.getSimpleName();

    /**
     * abandonAudioFocus in onDestroy matches by listener instance, so this one object must be
     * kept. Focus changes are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener
            = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    /**
     * Playback speed reported in every PlaybackState; 1.0 is normal rate.
     */
    private static final float NORMAL_SPEED = 1.0f;
    // Used to abandon audio focus when the service is destroyed.
    private AudioManager mAudioManager;

    private final IBinder mBinder = new LocalBinder();
    // Wraps a MediaPlayer and wires the transport controls to playback operations. This is a local
    // object, not to be confused with android.media.session.MediaSession which is system-wide.
    private MediaSessionCompat mMediaSession;
    // Android's low-level media player.
    private MediaPlayer mPlayer;
    // Set once the player is prepared; the playback position is only read after that.
    private boolean mInitialized;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mMediaSession == null) {
            // Creates a MediaSession and a corresponding MediaSessionCallback to wire transport
            // controls to playback operations.
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            // FLAG_IMMUTABLE lets no holder of the PendingIntent change the media button intent.
            // Newer Android versions require an explicit mutability flag.
            PendingIntent receiver = PendingIntent.getBroadcast(this, 0, mediaButtonIntent,
                    PendingIntent.FLAG_IMMUTABLE);
            // The PendingIntent becomes the session's media button receiver; no component name is
            // given.
            mMediaSession = new MediaSessionCompat(this, TAG, null, receiver);
            mMediaSession.setActive(true);
            // Requests media button and transport control events so they are delivered to
            // MediaSessionCallback.
            mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
            mMediaSession.setCallback(mediaSessionCallback);
        }

        // Sets the AudioManager.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        // Must run after mMediaSession is assigned, because initializePlayer publishes a playback
        // state on it.
        initializePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // mAudioManager is assigned in onCreate, so it is non-null here.
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        // Releases resources used by the MediaSession and MediaPlayer.
        if (mPlayer != null) {
            // reset returns the player to the idle state before release frees it.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        if (mMediaSession != null) {
            mMediaSession.release();
            mMediaSession = null;
        }
    }

    /**
     * Returns at once if a player already exists. Publishes STATE_NONE first, so controllers see
     * the supported actions before anything is prepared.
     */
    private void initializePlayer() {
        if (mPlayer != null) {
            return;
        }
        mPlayer = new MediaPlayer();
        // Sets up the MediaSession and its associated state to 'STATE_NONE' and actions that are
        // valid when in that state.
        mMediaSession.setPlaybackState(createPlaybackStateBuilder(PlaybackStateCompat.STATE_NONE)
                .build());
        if (!mMediaSession.isActive()) {
            mMediaSession.setActive(true);
        }

        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Initializes the player and sets up the playback state to 'STATE_PAUSED'.
                mInitialized = true;
                mMediaSession.setPlaybackState(
                        createPlaybackStateBuilder(PlaybackStateCompat.STATE_PAUSED).build());
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return true;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
    }
    /**
     * Builds a playback state for the specified state with the supported actions.
     *
     * @param state The playback state.
     * @return Returns the playback state builder.
     */
    private PlaybackStateCompat.Builder createPlaybackStateBuilder(int state) {
        PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
        // The position is 0 until onPrepared sets mInitialized.
        playbackState.setState(state, getCurrentPosition(), NORMAL_SPEED)
                .setActions(getPlaybackStateActions());

        return playbackState;
    }

    /**
     * Returns the current (play)back position in milliseconds.
     *
     * @return Returns the current position or 0 if not initialized.
     */
    private int getCurrentPosition() {
        // Reads the position only on a prepared player. Before that the method returns 0.
        if (mInitialized && mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }

        return 0;
    }

    /**
     * Returns the support PlaybacksStates actions for use with setActions.
     *
     * @return The actions available when getting started.
     */
    private long getPlaybackStateActions() {
        // Rewind and fast forward are advertised, but MediaSessionCallback does not override them,
        // so they reach the default no-op callbacks.
        return PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_REWIND |
                PlaybackStateCompat.ACTION_FAST_FORWARD |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_PLAY_PAUSE;
    }

    /**
     * Every overridden transport callback does the same thing: it answers the last line or hangs
     * up the active one.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {


        @Override
        public void onPlay() {
            Logger.debug(getClass(), "onPlay media callback");
            //TODO - have to determine if the player is in ringing state and if the player is
            //paused
            handleCall();
        }

        @Override
        public void onPause() {
            Logger.debug(getClass(), "onPause media callback");
            handleCall();
        }

        @Override
        public void onSkipToNext() {
            Logger.debug(getClass(), "onPause media onSkipToNext");
            handleCall();
        }

        @Override
        public void onSkipToPrevious() {

            Logger.debug(getClass(), "onPause media onSkipToPrevious");
            handleCall();
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // The default implementation turns the key event into onPlay, onPause and the other
            // callbacks.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        /**
         * With a last phone line, cancels its incoming call notification, answers it and opens the
         * call screen. Otherwise hangs up the active line, if any. With neither, does nothing.
         */
        void handleCall() {
            PhoneLineId lastPhoneLine = PhoneLineManager.getInstance().getLastPhoneLine();
            if (lastPhoneLine != null) {
                Logger.debug(getClass(), "initiate answer");
                CallUtils.cancelIncomingCallNotification(lastPhoneLine);
                CallUtils.answer(lastPhoneLine, RemoteDataProvider.getInstance().getPhoneCallDataProvider());
                CallInfo callInfo = PhoneLineManager.getInstance().getPhoneLine(lastPhoneLine).getCallInfo();
                CallUtils.startCallActivity(getApplicationContext(), callInfo, false);

            } else if (PhoneLineManager.getInstance().hasAnyActiveLine()) {
                lastPhoneLine = PhoneLineManager.getInstance().getActiveLine();
                RemoteDataProvider.getInstance().getPhoneCallDataProvider().hangUp(lastPhoneLine);
            }
        }
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the service through the binder.
         */
        MediaSessionService getService() {
            return MediaSessionService.this;
        }
    }
}
