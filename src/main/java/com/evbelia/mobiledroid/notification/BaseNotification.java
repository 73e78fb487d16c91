package com.evbelia.mobiledroid.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;

import com.evbelia.mobiledroid.AppContext;

/**
 * Builder base for the app's notifications; subclasses configure it and then post it through
 * notify.
 */
public abstract class BaseNotification extends NotificationCompat.Builder {
	
	private NotificationType type = null;
	/** Request code for the notification's pending intents */
	private int requestCode;
	/** Notification manager */
	protected NotificationManager notificationManager;

	public BaseNotification(NotificationType notificationType, int requestCode) {
		// The channel id is the type's enum name, so on Android 8 and later a channel with that id
		// must exist or the post is dropped.
		super(AppContext.getAppContext(), notificationType.name());
		type = notificationType;
		this.requestCode = requestCode;
		notificationManager = (NotificationManager) AppContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	protected abstract void create();

	protected SpannableString actionText(String text, int color) {
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), 0);
		return ss;
	}
	/**
	 * Returns concrete {@link NotificationType} for this notification
	 * @return the notification type
	 */
	public NotificationType getNotificationType() {
		return type;
	}
	
	public void cancel(String tag) {
		// Uses the type ordinal as id, as subclasses do when posting. The tag must match the one
		// used in notify.
		notificationManager.cancel(tag, type.ordinal());
	}

	protected int getRequestCode() {
		// Ids of different types (a voice mail and a fax both stored as row 1) must not share one
		// PendingIntent to MainActivity, so the type is folded into the code.
		return requestCode * NotificationType.values().length + type.ordinal();
	}

	/**
	 * Method for creating actual notification.
	 * 
	 * @param tag tag of notification
	 * @param id id of notification
	 */
	protected void notify(String tag, int id) {
		// build() captures the builder's current state, so every setter must run before this call.
		notificationManager.notify(tag, id, this.build());
	}

}
