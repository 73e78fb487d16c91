/*
 * Shows one persistent, silent status notification. Its icon, title and text are set through the
 * setters and then posted by performNotification. Tapping it opens MainActivity on
 * TabFragments.RECENT.
 */
package com.evbelia.mobiledroid.notification;

import android.app.PendingIntent;
import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

public class ApplicationNotification  extends BaseNotification implements NotificationProxy {

    public static final String APP_NOTIFICATION_ID = "98589799";

    private int resourceIcon;
    private String title;
    private String description;

    public ApplicationNotification(NotificationType notificationType){
        super(notificationType, 0);
    }

    @Override
    protected void create() {
        // setOngoing blocks swipe dismissal, and with auto-cancel off the notification stays after
        // a tap. Sound and vibration are cleared.
        setAutoCancel(false);
        setOngoing(true);
        setSound(null);
        setVibrate(null);
    }

    @Override
    public void performNotification() {
        setSmallIcon(resourceIcon);
        setContentTitle(title);
        setContentText(description);
        Intent intent = new Intent(AppContext.getAppContext(), MainActivity.class);
        intent.putExtra("SLIDE_FRAGMENT_TAG", TabFragments.RECENT);
		// Request code 0 is passed literally instead of getRequestCode. With FLAG_UPDATE_CURRENT,
		// a repeat call updates the extras of the same PendingIntent.
		setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE ));
        Logger.info(getClass(),"Notification created(using builder): /");
        // A fixed tag plus the type's ordinal means each call replaces the earlier notification
        // rather than adding another.
        notify(APP_NOTIFICATION_ID, getNotificationType().ordinal());
    }

    public void setIcon(int resourceIcon) {
        this.resourceIcon = resourceIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
