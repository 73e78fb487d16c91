/*
 * Plays the incoming-call sound through a MediaPlayer on the ring stream. When the device profile
 * is Vibrate or a GSM call is active, it instead starts a background thread that pulses the
 * vibrator. ring() returns early when isRinging() already reports a thread, when a line is active
 * and the provider asks for notification, in GSM_NOTIFY_RING mode, and in the Silent profile.
 * stopRing() does nothing while any live line session is still in LINE_DELIVERED status. Otherwise
 * it interrupts the vibrator thread, then releases the player and unmutes.
 */
package com.evbelia.mobiledroid.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.sip.AudioManagerWrapper;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class Ringer {
  /**
   * Counted by isRinging() together with vibratorThread.
   */
  RingerThread           ringerThread;

  /**
   * Resolved again on each ring() inside the lock; RingerThread plays it, and ring() uses it for
   * the title log.
   */
  Ringtone               ringtone    = null;
  /**
   * Set by vibrate() and cleared only by stopVibrator(), so it stops a second vibration thread
   * from starting.
   */
  VibratorThread         vibratorThread;

  private final Vibrator vibrator;
  /**
   * Each vibrator pass buzzes for 1000 ms and sleeps 1000 + 1000 = 2000 ms, so the pattern is one
   * second on, one second off.
   */
  private static final int PAUSE_LENGTH    = 1000; // One second pause.
  private static final int VIBRATE_LENGTH  = 1000; // One second of vibration.

  /**
   * Fixed at construction; it chooses ringtone or notification sound, and in NOTIFICATION mode the
   * loops run only one pass.
   */
  private final RingerMode ringerNotification;
  /**
   * Created lazily in ring(), then stopped, released and nulled in stopRinger().
   */
  private MediaPlayer player;
  private final AudioManagerWrapper audioManager;
  private final Context context;



  /**
   * RING uses the user's ringtone and loops; NOTIFICATION uses the default notification sound for
   * one pass; GSM_NOTIFY_RING makes ring() return silently.
   */
  public static enum RingerMode {
    RING, NOTIFICATION, GSM_NOTIFY_RING
  }

  public Ringer(Context context, RingerMode ringerNotification) {
    this.context = context;
    this.ringerNotification = ringerNotification;
    audioManager = new AudioManagerWrapper(context);

    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  /**
   * Starts playing the ringtone, or vibrates instead when the profile is Vibrate
   * or a GSM call is active.
   */
  public void ring() {
    if (isRinging()) {
      return;
    }
    // Short-circuit order means the provider is only asked while some line is already active; if
    // both hold, nothing sounds.
    if (PhoneLineManager.getInstance().hasAnyActiveLine() && RemoteDataProvider.getInstance().getPhoneCallDataProvider().notifyIncomingEvent()){
      return;
    }
    Logger.info(getClass(), "==> ring() called...");

    if (ringerNotification == RingerMode.GSM_NOTIFY_RING) {
      return;
    }
    synchronized (this) {

      // Starts from the user's chosen ringtone; NOTIFICATION mode replaces it with the default
      // notification URI.
      Uri pathUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);

      if (ringerNotification == RingerMode.NOTIFICATION) {
        pathUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      }
      ringtone = RingtoneManager.getRingtone(context, pathUri);


      // Silent skips both sound and vibration.
      if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
        Logger.info(getClass(), "skipping ring and vibrate because profile is Silent");
        return;
      }

      // In the Vibrate profile, vibration replaces the player entirely.
      if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
        Logger.info(getClass(), "skipping ring because profile is Vibrate OR because volume is zero");
        vibrate();
        return;
      }

      // With no resolvable ringtone, neither sound nor vibration happens.
      if (ringtone == null) {
        Logger.info(getClass(), "No ringtone available - do not ring");
        return;

      }

      // While a GSM call is active, vibration is used instead of sound.
      if (AppContext.isGSMCallActive()) {
        vibrate();
        return;
      }

      Logger.info(getClass(), "Starting ring with " + ringtone.getTitle(context));

      // Mute and focus are taken before playback; stopRinger() undoes the mute with
      // unMuteAfterCall().
      audioManager.muteForCall();
      audioManager.requestAudioFocus();


      // isRinging() does not count the player, so this check keeps repeated ring() calls from
      // building a second player.
      if (player == null) {
        player = new MediaPlayer();
        try {
          player.setDataSource(context, pathUri);
          // The stream type has to be set before prepare() for MediaPlayer to use it.
          player.setAudioStreamType(AudioManager.STREAM_RING);
          player.prepare();
        } catch (IOException e) {
          e.printStackTrace();
          // Releasing and nulling the player lets a later ring() build a fresh one.
          player.release();
          player = null;
          return;
        }
        player.start();

        Logger.info(getClass(), "Play sound: " + player.isPlaying());

      }
    }
  }


  /**
   * Starts at most one thread; calls made while vibratorThread is set do nothing.
   */
  private void vibrate() {

    if (vibratorThread == null) {
      vibratorThread = new VibratorThread();
      Logger.info(getClass(), "Starting vibrator...");
      vibratorThread.start();

    }
  }

  /**
   * Plays the ringtone and polls every 100 ms until it ends, repeating unless in NOTIFICATION
   * mode. On interrupt or exit, it stops the ringtone and unmutes.
   */
  private class RingerThread extends Thread {
    @Override
    public void run() {
      try {

        do {
          ringtone.play();

          while (ringtone.isPlaying()) {
            Thread.sleep(100);
          }
        } while (ringerNotification != RingerMode.NOTIFICATION);
      } catch (InterruptedException e) {
        Logger.info(getClass(), "Ringer thread interrupt");
      } finally {
        if (ringtone != null) {
          ringtone.stop();
        }
        if (audioManager != null) {
          audioManager.unMuteAfterCall();
        }
      }
      Logger.info(getClass(), "Ringer thread exiting");
    }
  }

  /**
   * An interrupt during the sleep ends the loop, and finally cancels any buzz in progress. In
   * NOTIFICATION mode it exits after one pulse, but vibratorThread stays set until stopVibrator().
   */
  private class VibratorThread extends Thread {
    @Override
    public void run() {
      try {
        do {
          vibrator.vibrate(VIBRATE_LENGTH);
          Thread.sleep(VIBRATE_LENGTH + PAUSE_LENGTH);
        } while (ringerNotification != RingerMode.NOTIFICATION);
      } catch (InterruptedException e) {
        Logger.info(getClass(), "Vibrator thread interrupt");
      } finally {
        vibrator.cancel();
      }
      Logger.info(getClass(), "Vibrator thread exiting");
    }
  }

  public boolean isRinging() {
    return ringerThread != null || vibratorThread != null;
  }

  /**
   * Example: two lines ring and one is answered; the other is still LINE_DELIVERED, so the count
   * is 1 and ringing continues.
   */
  public void stopRing() {
    // Iterates a copy so the manager's own map is not walked directly.
    Map<PhoneLineId, PhoneLineSession> sessions = new TreeMap<PhoneLineId, PhoneLineSession>();
    sessions.putAll(PhoneLineManager.getInstance().getLineSessions());
    int ringingUsersCount = 0;
    for (PhoneLineSession phoneLineSession : sessions.values()) {
      // Each session is looked up again live; lines removed since the copy give null and are not
      // counted.
      PhoneLineSession phoneLineSessionLive = PhoneLineManager.getInstance().getPhoneLine(phoneLineSession.getPhoneLineId());
      if (phoneLineSessionLive != null) {
        PhoneLineSession.PhoneLineStatus status = phoneLineSessionLive.getPhoneLineStatus();
        if (status.equals(PhoneLineSession.PhoneLineStatus.LINE_DELIVERED)) {
          ringingUsersCount++;
        }
      }
    }
    Logger.info(getClass().getSimpleName() , "RINTT stopRing ringingUsersCount: " + ringingUsersCount);
    if (ringingUsersCount > 0) { //checking to stop ringing for multi sessions
      return;
    }

    Logger.info(getClass(), "==> stopRing() called...");

    stopVibrator();
    stopRinger();
  }

  private void stopRinger() {
    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }
    // Runs even when no player exists, so the mute from ring() is always undone here.
    audioManager.unMuteAfterCall();
  }

  private void stopVibrator() {
    if (vibratorThread != null) {
      try {
        vibratorThread.interrupt();
        // Waits at most 250 ms and ignores failures; the field is cleared regardless, so the next
        // vibrate() starts a new thread.
        vibratorThread.join(250);

      } catch (Exception e) {
      }
      vibratorThread = null;
    }
  }

}
