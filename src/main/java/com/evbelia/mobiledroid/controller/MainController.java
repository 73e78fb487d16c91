package com.evbelia.mobiledroid.controller;

import android.content.Intent;
import android.view.View;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.LogoutAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.User;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.images.ImageUtils;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity;

import java.util.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Controller of the main screen: the toolbar header with the user's own presence and the SIP
 * status indicator, the active-call banner, the new-events badge of the RECENT tab, and the
 * logout that any screen announces.
 */
public class MainController extends Controller {

    /**
     * The user's own presence, as a StatusPresence index; set from the own presence packets.
     */
    public static int statusCode;

    /**
     * Presence of the logged-on agent roles, as a StatusPresence index.
     */
    public static int agentPresenceCode;

    /**
     * Tag of the tab selected before, kept across activity recreation by MainActivity.
     */
    public String previousTagSelection;

    private MainActivity view;

    private final Disposable sipStatusDisposable;

    /**
     * @param firstStart true when the activity starts fresh, not recreated; the RECENT badge is
     *                   then read from the stored new events
     */
    public MainController(MainActivity view, boolean firstStart) {
        this.view = view;

        // Listen change event of observable object
        AppContext.getObservable().addObserver(this);

        // The latest SIP registration state is replayed to the indicator on subscription.
        sipStatusDisposable = Distributor.getSipStatusSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if (this.view != null) {
                        this.view.changeSipStatusIndicator(status);
                    }
                });

        if (firstStart) {
            updateNewEventsCount();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        sipStatusDisposable.dispose();
        view = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        ControllerObservable.Message msg = (ControllerObservable.Message) data;
        final MainActivity mainView = view;
        if (mainView == null) {
            return;
        }

        switch (msg) {
            // the own contact (name, note) arrives with the buddy list, after sign-in
            case OWN_CONTACT_INFO:
            case OWN_STATUS_PRESENCE_CHANGED:
                if (msg.getParameter() instanceof PresencePacket) {
                    statusCode = ((PresencePacket) msg.getParameter()).getStatusCode();
                }
                mainView.runOnUiThread(this::initHeaderStatusBar);
                break;

            case UPDATE_ACTIVE_CALL_INFO: {
                final CallInfo callInfo = (CallInfo) msg.getParameter();
                mainView.runOnUiThread(() -> {
                    mainView.activeCallLayout.setVisibility(View.VISIBLE);
                    mainView.activeCallUsername.setText(callInfo.getUserName());
                    mainView.activeCallDuration.setText(callInfo.getTimeElapsed());
                });
                break;
            }

            case CALL_DELIVERED: {
                // A placed call, or an answered one picked from the call list, opens the call
                // screen on its line; a call still ringing in has the incoming call notification.
                if (msg.getParameter() instanceof CallInfo) {
                    CallInfo call = (CallInfo) msg.getParameter();
                    if (call.getCallDirection() == CallDirection.OUTGOING_CALL || call.isActive()) {
                        CallUtils.startCallActivity(AppContext.getAppContext(), call, mainView.isBackgroundCall);
                    }
                }
                break;
            }

            case CALL_HANGUP:
                // The banner goes away with the last call.
                if (!PhoneLineManager.getInstance().hasAnyActiveOrDeliveredLine()) {
                    mainView.runOnUiThread(() -> mainView.activeCallLayout.setVisibility(View.GONE));
                }
                updateNewEventsCount();
                break;

            case MESSAGE_RECEIVED:
            case CALL_LOG_INFO:
                updateNewEventsCount();
                break;

            case LOGOUT: {
                // A logout forced by the server comes with its event packet.
                LogoutAsyncCallbackImpl callback = new LogoutAsyncCallbackImpl(mainView);
                callback.isForceLogout = msg.getParameter() instanceof LogoutEventPacket;
                RemoteDataProvider.getInstance().getAccountDataProvider().logout(callback);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Fills the toolbar header: user name, avatar, presence icon and presence note (or the
     * presence name when there is no note).
     */
    public void initHeaderStatusBar() {
        if (view == null) {
            return;
        }
        User user = UserSettings.getInstance().getSessionUser();
        PresenceFormatter formatter = PresenceFormatter.defaultFormatter();

        view.userName.setText(user.getDisplayName());
        view.presenceImage.setImageResource(formatter.presenceResAtIndex(statusCode));
        String note = UserSettings.getInstance().getPresenceNote();
        view.presenceText.setText(StringUtils.isEmpty(note) ? formatter.printablePresenceAtIndex(statusCode) : note);
        ImageUtils.loadCircleAvatarOrShowInitials(view.profilePicture, user.getContactMX());
    }

    /**
     * Opens the presence screen, where own presence, agent state and call group are changed.
     */
    public void showStatusChange() {
        if (view != null) {
            view.startActivity(new Intent(AppContext.getAppContext(), PresenceActivity.class));
        }
    }

    /**
     * Marks all call and message events as seen and clears the RECENT badge.
     */
    public void resetNewEvents() {
        LocalDataProvider.getInstance().getCallEventDao().resetNewEvents();
        LocalDataProvider.getInstance().getMessageEventDao().resetNewEvents();
        updateNewEventsCount();
    }

    /**
     * Asks the server for the parked calls; the answer arrives as PARK_CALLS_LIST.
     */
    public void getParkedCalls() {
        RemoteDataProvider.getInstance().getContactDataProvider().getParkedCalls();
    }

    private void updateNewEventsCount() {
        final MainActivity mainView = view;
        if (mainView == null) {
            return;
        }
        final long count = LocalDataProvider.getInstance().getCallEventDao().getNewEventsCount()
                + LocalDataProvider.getInstance().getMessageEventDao().getNewEventsCount();
        mainView.runOnUiThread(() -> mainView.setNotificationCount(TabFragments.RECENT, (int) count));
    }
}
