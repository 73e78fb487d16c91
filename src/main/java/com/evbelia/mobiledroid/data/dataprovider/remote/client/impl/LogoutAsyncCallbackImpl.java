/*
 * Handles the server's answer to a logout request and moves the user back to the authentication
 * screen. On success it tears down local and remote state in a fixed order: it closes the
 * database, shuts down the streams and sets the logged-out flag, and only then starts the auth
 * screen. The caller sets the public isForceLogout flag before the response arrives, and it is
 * passed on to AuthActivity. Failures are reported on the UI thread of the Activity, and only
 * while that Activity still exists.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import android.app.Activity;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class LogoutAsyncCallbackImpl implements AsyncCallback {
    private final Activity view;
    /**
     * Read only in onSuccess and passed to AuthActivity.start, so it must be set before the
     * server's response comes back.
     */
    public boolean isForceLogout = false;

    public LogoutAsyncCallbackImpl(Activity view) {
        this.view = view;
    }


    @Override
    public void onSuccess(Object result) {
        closeDatabase();
        // The false argument is passed straight through to shutdownStreams, which is the same call
        // RegistrationAsyncCallback makes.
        RemoteDataProvider.getInstance().getCommunicationManager().shutdownStreams(false);
        UserSettings.getInstance().setLoggedOut(true);
        // Only starting the auth screen and finishing the Activity are guarded, so a failure here
        // is logged but leaves the database closed and the logged-out flag set.
        try {
            AuthActivity.start(AppContext.getAppContext(), isForceLogout);
            // A null or already destroyed Activity is skipped rather than finished a second time.
            if (view != null && !view.isDestroyed()) {
                view.finish();
            }
        } catch (Exception e) {
            Logger.warning(getClass().getName(), "LoginActivity redirect", e);
        }
    }

    @Override
    public void onFailure(CSTAErrorEventPacket result) {
        Logger.error(getClass().getName(), "onFailure. Error message:%s", result.getErrorMessage());
        if (view != null && !view.isDestroyed()) {
            // The toast is posted through the Activity's runOnUiThread, so nothing is shown when
            // the Activity is gone.
            view.runOnUiThread(() -> Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_LONG).show());
        }
    }

    @Override
    public void onFailure(Throwable caught) {
        Logger.warning(getClass().getName(), "onFailure(Throwable caught)", caught);
        // If the Activity is null or destroyed, only the log entry above happens. Unlike
        // onSuccess, this path neither shuts down streams nor sets the logged-out flag.
        if (view != null && !view.isDestroyed()) {
            view.runOnUiThread(() -> {
                closeDatabase();
                AuthActivity.start(AppContext.getAppContext());
                view.finish();
            });
        }
    }

    /**
     * Guards against a missing LocalDataProvider and logs any close error, so the logout steps
     * that follow still run.
     */
    private void closeDatabase() {
        if (LocalDataProvider.getInstance() != null) {
            try {
                LocalDataProvider.getInstance().closeDataBase();
            } catch (Exception e) {
                Logger.warning(getClass(), e.getMessage());
            }
        }
    }
}
