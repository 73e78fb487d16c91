/*
 * Handles the result of a registration or reconnect request that may carry a CSTA packet from the
 * server. With no packet, success means the reconnect finished: the controllers are notified and
 * the offline-background flag is cleared. With a packet, the packet is first given to the CSTA
 * event handler, and streams are shut down unless the packet counts as a reconnect event. Failures
 * notify RECONNECT_MX and release the display, except for an authorization error with code -1,
 * which opens the temporary password-change screen instead.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaConnector;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.DeliveredEventPacket;
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.exception.AuthorizationException;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class RegistrationAsyncCallback implements AsyncCallback {
    private CstaPacket cstaPacket;

    public RegistrationAsyncCallback(CstaPacket cstaPacket){
        this.cstaPacket = cstaPacket;
    }

    /**
     * Returns the packet typed as Object, so callers must cast it to use CstaPacket members.
     */
    public Object getCstaPacket() {
        return cstaPacket;
    }

    @Override
    public void onSuccess(Object result) {
        if (cstaPacket == null) {
            // RECONNECT_MX is sent before RECONNECT_SUCCESS, so listeners see them in that order.
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.RECONNECT_MX);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.RECONNECT_SUCCESS);
            Logger.debug(getClass(), "IIIA RegistrationAsyncCallback onSuccess");
            AppLifecycleListener.Companion.setMovedToBackgroundWhileOffline(false);
            return;
        }
        // The event handler processes the packet before the stream decision below, even when the
        // streams end up shut down.
        CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket);
        // A MessageAckPacket counts as a reconnect event only when its status is IMS_WC_RING,
        // while any DeliveredEventPacket counts. For example, an ack with any other status leads
        // to a shutdown.
        boolean isReconnectEvent = cstaPacket instanceof MessageAckPacket
                ? ((MessageAckPacket) cstaPacket).getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_RING : cstaPacket instanceof DeliveredEventPacket;
        if (!isReconnectEvent) {
            RemoteDataProvider.getInstance().getCommunicationManager().shutdownStreams(false);
            // The display and CPU are released only when FCM is in use. On the error paths the
            // display is always released but the CPU is not.
            if (UserSettings.getInstance().isUseFcm()) {
                AppContext.releaseDisplay();
                AppContext.releaseCPU();
            }
        }
    }

    @Override
    public void onFailure(CSTAErrorEventPacket result) {
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.RECONNECT_MX);
        Logger.warning(getClass(), "onFailure. Error message:" + result.getErrorMessage());
        AppContext.releaseDisplay();
    }

    @Override
    public void onFailure(Throwable caught) {
        // The check requires both the exception type and the error code -1. In that case
        // RECONNECT_MX is not sent and the display is not released.
        if (caught instanceof AuthorizationException && ((AuthorizationException) caught).getErrorCode() == -1) {
            PasswordChangeTemporaryActivity.start(AppContext.getAppContext(), true);
        } else {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.RECONNECT_MX);
            Logger.warning(getClass().getName(), "onFailure(Throwable caught)", caught);
            AppContext.releaseDisplay();
        }
    }
}
