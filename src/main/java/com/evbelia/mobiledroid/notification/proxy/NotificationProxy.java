package com.evbelia.mobiledroid.notification.proxy;

/**
 * Interface implemented by proxies that send notifications for events.
 * For instance MessageEvent, CallEvent etc.
 */
public interface NotificationProxy {

    /**
     * Initiate sending notification.
     */
    void performNotification();

    /**
     * Removes the notification of this proxy's type identified by serverId.
     */
    void cancel(String serverId);
}
