/*
 * Posts a missed-call notification for a CallEvent, keyed by its ORMLite id, with the caller's
 * name as title and a fixed string resource as description, and logs the event once posted.
 */
package com.evbelia.mobiledroid.notification.proxy;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.notification.MissedCallNotification;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class MissedCallProxy implements NotificationProxy {
    private CallEvent callEvent;

    public MissedCallProxy(CallEvent event) {
        this.callEvent = event;
    }

    /**
     * Builds a CallEvent with ORMLite id 0 and an empty caller name, so performNotification can
     * run without a real call.
     */
    public MissedCallProxy() {
        this.callEvent = new CallEvent();
        this.callEvent.setOrmLiteId(0);
        this.callEvent.setFromContactName("");
    }

    @Override
    public void performNotification() {
        // No null check here, so the CallEvent given to the other constructor must be non-null.
        MissedCallNotification confNotification = (MissedCallNotification) new NotificationFactory().build(
                NotificationType.MISSED_CALL, callEvent.getOrmLiteId());
        confNotification.setTitle(callEvent.getFromContactName());
        confNotification.setDescription(AppContext.getAppContext().getString(R.string.notification_missed_call));
        confNotification.performNotification();

        Logger.info(getClass(), "Notification created - MISSED_CALL:" + callEvent);
    }

    @Override
    public void cancel(String serverId) {
        // Cancels by server id through a MISSED_CALL notification built with id 0.
        new NotificationFactory().build(NotificationType.MISSED_CALL, 0).cancel(serverId);
    }
}
