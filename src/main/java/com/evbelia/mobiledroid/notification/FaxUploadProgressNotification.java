/*
 * Shows an ongoing notification while a fax is being uploaded. The factory calls create() to set
 * the icon, tint and ticker. The caller then sets the fax id and calls performNotification(),
 * which fills the text, makes the notification ongoing, points taps at MainActivity's fax tab and
 * posts it under the fax id.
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
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

public class FaxUploadProgressNotification extends BaseNotification implements NotificationProxy {
    private String faxId;

    public FaxUploadProgressNotification(int notificationID) {
        super(NotificationType.FAX_UPLOAD_PROGRESS, notificationID);
    }

    @Override
    protected void create() {
        // Lollipop and later use the print drawable tinted cyan; older versions get the fax
        // drawable with no tint.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            setSmallIcon(R.drawable.notification_print);
            setColor(UIUtils.getColor(R.color.cyan));
        } else {
            setSmallIcon(R.drawable.notification_fax);
        }
        setTicker(AppContext.getAppContext().getString(R.string.fax_notification_ticker));
    }

    public void setFaxId(String faxId) {
        this.faxId = faxId;
    }

    @Override
    public void performNotification() {
        setContentTitle(AppContext.getAppContext().getString(R.string.fax_notification_title));
        setContentText(AppContext.getAppContext().getString(R.string.fax_notification_text));
        // Ongoing keeps the user from swiping the notification away while the upload runs.
        setOngoing(true);

        Intent notificationIntent = new Intent(AppContext.getAppContext(), MainActivity.class);
        notificationIntent.putExtra("SLIDE_FRAGMENT_TAG", TabFragments.IM_FAXES);
        setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), getRequestCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The fax id is the tag and FAX_UPLOAD_PROGRESS's ordinal, 7, is the id; setFaxId() must
        // come first, or the tag is null.
        notify(faxId, NotificationType.FAX_UPLOAD_PROGRESS.ordinal());
    }
}
