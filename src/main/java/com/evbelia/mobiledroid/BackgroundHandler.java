package com.evbelia.mobiledroid;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.BackgroundModeAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.fcm.FcmMessagingService;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

/**
 * Process-wide switch of the MX connection to background mode. With push (FCM) in use the server
 * is told the client went to the background and the CSTA streams are closed, so calls and messages
 * then arrive as push messages; without push the CPU is kept awake so the connection stays.
 * Nothing is done while a call session exists.
 */
public class BackgroundHandler {

    private static BackgroundHandler instance;

    private BackgroundHandler() {
    }

    public static synchronized BackgroundHandler getInstance() {
        if (instance == null) {
            instance = new BackgroundHandler();
        }
        return instance;
    }

    /**
     * Moves to background mode only if the app is in the background.
     */
    public void moveToBackground() {
        moveToBackground(false);
    }

    /**
     * @param force true moves to background mode even while the app still counts as in the
     *              foreground, e.g. when a call screen that was shown from the background closes
     */
    public void moveToBackground(boolean force) {
        if (!force && !AppLifecycleListener.Companion.isInBackground()) {
            Logger.debug(getClass(), "moveToBackground: app is in foreground, skip");
            return;
        }
        if (PhoneLineManager.getInstance().hasSession()) {
            Logger.debug(getClass(), "moveToBackground: cancel due to active call");
            return;
        }

        if (UserSettings.getInstance().isUseFcm()) {
            Logger.debug(getClass(), "moveToBackground: background mode");
            UserSettings.getInstance().setBackgroundMode(true);
            FcmMessagingService.resetCallFCM();
            // The request waits for the server before the streams close, so it runs off the
            // caller's (often the main) thread.
            new Thread(() -> RemoteDataProvider.getInstance().getCommunicationManager()
                    .setBackgroundMode(true, new BackgroundModeAsyncCallbackImpl())).start();
        } else {
            AppContext.acquireCPU();
        }
    }
}
