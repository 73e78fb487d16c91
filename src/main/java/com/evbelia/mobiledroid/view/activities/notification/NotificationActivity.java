/*
 * Shows a screen over the lock screen for a call-related notification, but only when the static
 * runFromService flag is set. Otherwise onCreate opens MainActivity and finishes. When the flag
 * holds, onCreate adds window flags, takes a timed wake lock and unlocks the keyguard. onStop
 * relocks the keyguard, and onDestroy releases the lock, clears the flags and recomputes the flag
 * from whether a phone line remains. The flag is also saved into the instance state, so a
 * recreated activity keeps its mode.
 */
package com.evbelia.mobiledroid.view.activities.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.keyguard.KeyguardWrapper;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.components.CallActionSheet;

import java.util.Map;
import java.util.TreeMap;

public abstract class NotificationActivity extends BaseActivity{

    /**
     * Wake lock timeout in milliseconds; passing it to acquire makes the lock release itself after
     * 15 seconds even if onDestroy never runs.
     */
    private static final int SCREEN_LOCK_WAIT = 15000;

    /**
     * Static, so it is shared by every subclass and instance; it must be true before the activity
     * starts, or onCreate redirects to MainActivity.
     */
    public static boolean runFromService;

    protected WakeLock wakeLock;

    private KeyguardWrapper keyguardManager;

    protected Map menuItems = new TreeMap();

    protected CallActionSheet menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (savedInstanceState != null) {
            // Restoring from the bundle overrides the static value, which matters when the process
            // was recreated and the static went back to false.
            runFromService = savedInstanceState.getBoolean("RUN_FROM_SERVICE_STATE");
        }
        if (!runFromService) {
            startActivity(new Intent(AppContext.getAppContext(), MainActivity.class));
            Logger.debug(getClass(), "TOTO 52");
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, getClass().getName());
            // Not reference counted, so a single release frees the lock however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);

            keyguardManager = KeyguardWrapper.getKeyguardManager(this);
            //Wake up handset
            Logger.info(getClass(), "Acquire wake up lock");
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(SCREEN_LOCK_WAIT);
            }
            //turn on keyguard manager for unlock screen
            keyguardManager.unlock();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("RUN_FROM_SERVICE_STATE", runFromService);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // keyguardManager stays null when onCreate took the redirect branch, so relocking is
        // skipped then.
        if (keyguardManager != null) {
            keyguardManager.lock();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (menu != null) {
            menu.hide();
            menu = null;
        }
        //if call is still active -> flag stays up (otherwise flag is reset)
        runFromService = PhoneLineManager.getInstance().getLastPhoneLine() != null;

        // The isHeld check covers a timed acquire that has already expired, and the null check
        // covers the redirect branch, where no lock was created.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back lets the base class see the key, then finishes the activity directly and reports
        // the event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            Logger.debug(getClass(), "TOTO 133");
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
