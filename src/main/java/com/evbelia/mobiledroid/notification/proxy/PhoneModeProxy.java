/*
 * Posts or removes the phone remote-mode notification depending on the flag given at construction.
 * The notification's title, empty description, icon and color are set up in both cases, but it is
 * posted only in remote mode; otherwise a cancel with a fixed server id string is issued.
 */
package com.evbelia.mobiledroid.notification.proxy;

import android.os.Build;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.notification.ApplicationNotification;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.utils.UIUtils;

public class PhoneModeProxy implements NotificationProxy {

    private boolean isRemoteMode;

    public PhoneModeProxy(boolean isRemoteMode) {
        this.isRemoteMode = isRemoteMode;
    }

    @Override
    public void performNotification() {

        ApplicationNotification aNotification = (ApplicationNotification) new NotificationFactory().build(NotificationType.PHONE_MODE, 0);
        aNotification.setTitle(AppContext.getAppContext().getString(R.string.notification_remote_mode));
        aNotification.setDescription("");
        aNotification.setIcon(R.drawable.notification_settings_remote);

        // On Lollipop and later the icon set above stays and a primary color is added; earlier
        // versions get no color and the remote_mode_icon drawable instead.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            aNotification.setColor(UIUtils.getColor(R.color.new_primary));
        } else {
            aNotification.setIcon(R.drawable.remote_mode_icon);
        }

        // Leaving remote mode discards the configured notification and cancels through the same
        // PHONE_MODE path.
        if (isRemoteMode) {
            aNotification.performNotification();
        } else {
            cancel("98589799");
        }
    }

    @Override
    public void cancel(String serverId) {
        new NotificationFactory().build(NotificationType.PHONE_MODE, 0).cancel(serverId);
    }
}
