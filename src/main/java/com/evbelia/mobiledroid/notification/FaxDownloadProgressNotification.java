/*
 * Posts an ongoing notification while a fax downloads. create() sets the icon, a tint on Lollipop
 * and later, and the ticker. performNotification adds a fixed title and text and posts the
 * notification under the fax id set through setFaxId. Tapping it opens MainActivity on the
 * IM_FAXES tab.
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

public class FaxDownloadProgressNotification extends BaseNotification implements NotificationProxy {
	
	private String faxId;

	public FaxDownloadProgressNotification(int requestCode) {
		super(NotificationType.FAX_DOWNLOAD_PROGRESS, requestCode);
	}

	@Override
	protected void create() {
		if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
			setSmallIcon(R.drawable.notification_print);
			setColor(UIUtils.getColor(R.color.cyan));
		} else {
			setSmallIcon(R.drawable.notification_fax);
		}

		setTicker(AppContext.getAppContext().getString(R.string.fax_notification_download_ticker));
	}

	public void setFaxId(String faxId) {
		this.faxId = faxId;
	}

	@Override
	public void performNotification() {
		setContentTitle(AppContext.getAppContext().getString(R.string.fax_notification_download_title));
		setContentText(AppContext.getAppContext().getString(R.string.fax_notification_download_text));
		// Ongoing keeps the notification from being swiped away while the download runs.
		setOngoing(true);

		Intent intent = new Intent(AppContext.getAppContext(), MainActivity.class);
		intent.putExtra("SLIDE_FRAGMENT_TAG", TabFragments.IM_FAXES);

		setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		// Using faxId as the tag with the type's ordinal gives each fax its own notification, and
		// a repeat call for the same fax replaces it.
		notify(faxId, NotificationType.FAX_DOWNLOAD_PROGRESS.ordinal());
	}

}
