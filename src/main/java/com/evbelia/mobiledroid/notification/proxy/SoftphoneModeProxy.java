/*
 * Shows the softphone status notification, whose look reflects whether the softphone is enabled
 * and whose text is the description given at construction. The user setting that turns the
 * softphone on or off is checked first and cancels the notification when off. A notification that
 * passes is posted only while the app is in the foreground.
 */
package com.evbelia.mobiledroid.notification.proxy;

import android.os.Build;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.notification.ApplicationNotification;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

public class SoftphoneModeProxy implements NotificationProxy {

    private boolean isSoftphoneEnabled;
    private String description;

    /**
     * Resolves the string resource at construction, so the app context must be ready then; the
     * other constructor takes the text as is.
     */
    public SoftphoneModeProxy(boolean isSoftphoneEnabled, int descriptionResId) {
        this.isSoftphoneEnabled = isSoftphoneEnabled;
        this.description = AppContext.getAppContext().getString(descriptionResId);
    }

    public SoftphoneModeProxy(boolean isSoftphoneEnabled, String description) {
        this.isSoftphoneEnabled = isSoftphoneEnabled;
        this.description = description;
    }

    @Override
    public void performNotification() {

        // When the user setting is off, any softphone notification is cancelled with a fixed
        // server id and nothing is built, whatever isSoftphoneEnabled says.
        if (!UserSettings.getInstance().isUseSoftPhone()) {
            cancel("98589799");
            return;
        }

        ApplicationNotification aNotification = (ApplicationNotification) new NotificationFactory().build(NotificationType.SOFTPHONE_MODE, 0);
        aNotification.setIcon(R.drawable.sip_icon);
        aNotification.setTitle(AppContext.getAppContext().getString(R.string.notification_softphone));
        aNotification.setDescription(description);

        // The enabled flag only changes the look: primary color or light red on Lollipop and
        // later, enabled or disabled icon before it.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            aNotification.setColor(isSoftphoneEnabled ? UIUtils.getColor(R.color.new_primary) : UIUtils.getColor(R.color.red_light_color));
        } else {
            aNotification.setIcon(isSoftphoneEnabled ? R.drawable.sip_icon_enable : R.drawable.sip_icon_disable);
        }

        // In the background the configured notification is dropped without cancelling one that is
        // already shown.
        if (!AppLifecycleListener.Companion.isInBackground()) {
            aNotification.performNotification();
        }
    }

    @Override
    public void cancel(String serverId) {
        new NotificationFactory().build(NotificationType.SOFTPHONE_MODE, 0).cancel(serverId);
    }
}
