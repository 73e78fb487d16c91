/*
 * Posts a silent missed-call notification that opens MainActivity's recent tab. create() turns off
 * sound and vibration and picks a default icon and tint. Callers may replace the icon, title and
 * description through the setters before performNotification() applies them. That method also
 * wakes the display if the device is not interactive, then posts under a fixed tag.
 */
package com.evbelia.mobiledroid.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

public class MissedCallNotification extends BaseNotification implements NotificationProxy {
    /**
     * One fixed tag is shared by every missed-call notification and paired with the type's
     * ordinal, which is 5 for MISSED_CALL.
     */
    public static final String APP_NOTIFICATION_ID = "98589800";
    private int resourceIcon;
    private String title;
    private String description;

    public MissedCallNotification(NotificationType notificationType) {
        // The notification id is always 0, because the factory passes only the type.
        super(notificationType, 0);
    }

    @Override
    protected void create() {
        setSound(null);
        setVibrate(null);

        // This sets the field that performNotification() later uses as the small icon; a setIcon()
        // call made after create() overrides it.
        setIcon(R.drawable.notification_phone_missed);

        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            setColor(UIUtils.getColor(R.color.red_light_color));
        } else {
            setIcon(R.drawable.notification_missed_call);
        }
    }

    @Override
    public void performNotification() {
        setSmallIcon(resourceIcon);
        setContentTitle(title);
        setContentText(description);

        Intent notificationIntent = new Intent(AppContext.getAppContext(), MainActivity.class);
        notificationIntent.putExtra("SLIDE_FRAGMENT_TAG", TabFragments.RECENT);
        // The request code is fixed at 0 here rather than taken from getRequestCode().
        setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Logger.info(getClass(), "Notification created(using builder): /");

        // Turns the screen on before posting when the device is not interactive.
        if (!AppContext.isInteractive()) {
            AppContext.acquireDisplay();
        }

        notify(APP_NOTIFICATION_ID, getNotificationType().ordinal());
    }

    public void setIcon(int icon) {
        this.resourceIcon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
