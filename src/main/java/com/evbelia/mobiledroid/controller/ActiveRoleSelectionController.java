/*
 * Closes the active-role selection screen when the controller bus reports that the user's own
 * presence has become "LoggedOut". The constructor registers with the shared observable, so update
 * receives every controller message, but only OWN_STATUS_PRESENCE_CHANGED is acted on, and that
 * work runs on the UI thread. If the session user has no monitor id, it also broadcasts LOGOUT to
 * the other controllers and to RxBus, asks the remote account provider to log out, closes the
 * local database and shows a toast. LogoutAsyncCallback reopens the auth screen when the logout
 * request succeeds or throws; on a server error packet it only shows the error text.
 */
package com.evbelia.mobiledroid.controller;

import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.mvvm.bus.LogoutBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;

import java.util.Observable;

public class ActiveRoleSelectionController extends Controller {

    private ActiveRolesSelectionActivity view;

    public ActiveRoleSelectionController(ActiveRolesSelectionActivity view) {
        this.view = view;
        // Registering here means destroy() must be called when the activity goes away, or the
        // observable keeps this controller and its view reachable and keeps calling update.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The cast relies on every notification carrying a ControllerObservable.Message as its
        // argument.
        final ControllerObservable.Message message = (ControllerObservable.Message)o;
        switch (message) {
            case OWN_STATUS_PRESENCE_CHANGED:
                // Observable calls update on whichever thread sent the notification, so the toast
                // and finish() are posted to the activity's UI thread.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PresencePacket presencePacket = (PresencePacket)message.getParameter();
                        if (presencePacket.getStatus().equals("LoggedOut")) {
                            // With an empty monitor id the whole app is logged out; with one set,
                            // only this screen is closed and nothing else happens.
                            if(StringUtils.isEmpty(UserSettings.getInstance().getSessionUser().getMonitorId())) {
                                AppContext.getObservable().notifyControllers(ControllerObservable.Message.LOGOUT);
                                RxBus.send(new LogoutBusEvent());
                                RemoteDataProvider.getInstance().getAccountDataProvider().logout(new LogoutAsyncCallback());
                                LocalDataProvider.getInstance().closeDataBase();
                                Toast.makeText(AppContext.getAppContext(), "User logged out.", Toast.LENGTH_SHORT).show();
                            }
                            // Runs for any LoggedOut status, whichever branch was taken above.
                            view.finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private class LogoutAsyncCallback implements AsyncCallback {

        @Override
        public void onSuccess(Object result) {
            // A successful logout sends the user back to the auth screen; finishing here again is
            // harmless if update already closed the activity.
            AuthActivity.start(AppContext.getAppContext());
            view.finish();
        }

        @Override
        public void onFailure(final CSTAErrorEventPacket result) {
            // A server error only logs and shows its message; no auth screen is started on this
            // path.
            Logger.error(getClass().getName(), "onFailure. Error message:%s", result.getErrorMessage());
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFailure(Throwable caught) {
            Logger.warning(getClass().getName(), "onFailure(Throwable caught)",caught);
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A thrown failure is treated like success for navigation: the user still
                    // lands on the auth screen.
                    AuthActivity.start(AppContext.getAppContext());
                    view.finish();
                }
            });
        }
    }

}
