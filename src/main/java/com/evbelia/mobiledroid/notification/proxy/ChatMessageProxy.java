/*
 * Decides whether a chat MessageEvent should produce a notification and, if so, hands the event to
 * a ChatMessageNotification from NotificationFactory. performNotification is a chain of early
 * returns: the BaseProxy gate, suppression while the user is already viewing that conversation in
 * the foreground, rejection of outgoing events, and the group's notify flag read from the local
 * database. Only an event with a non-empty sender contact id reaches the notification.
 */
package com.evbelia.mobiledroid.notification.proxy;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.notification.ChatMessageNotification;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class ChatMessageProxy extends BaseProxy implements NotificationProxy {
	private MessageEvent event;

	public ChatMessageProxy(MessageEvent event) {
		this.event = event;
	}

	@Override
	public void performNotification() {

		if (!isAllowed(event)) {
			return;
		}

		if (event.getEventType() == EventType.INCOMING_BINARY_EVENT || event.getEventType() == EventType.INCOMING_MESSAGE_EVENT) {
//            Check if we need to show notification
			if (!AppLifecycleListener.Companion.isInBackground() && AppContext.topMostActivity.equals(ChatActivity.class.getSimpleName())) {
				String chatRecipient = Distributor.getCurrentChatRecipientSubject().getValue();
				// The open chat's recipient is compared with a different field for each recipient
				// type: recipient id for MESSAGE_USER, room id for MESSAGE_WEB_CHAT (null-checked
				// first), group id for MESSAGE_GROUP. For example, a group message whose group id
				// equals the open chat's id returns here with no notification.
				if ( (event.getRecipientId().equals(chatRecipient) && event.getRecipientType() == IMRecipientType.MESSAGE_USER)
						|| (event.getRoomId() != null && event.getRoomId().equals(chatRecipient) && event.getRecipientType() == IMRecipientType.MESSAGE_WEB_CHAT)
						|| (event.getGroupId().equals(chatRecipient) && event.getRecipientType() == IMRecipientType.MESSAGE_GROUP)) {
					return;
				}
			}
		}

		// Outgoing events skip the foreground check above, which covers only incoming types, and
		// are stopped here with a warning.
		if (event.getEventType() == EventType.OUTGOING_MESSAGE_EVENT) {
			Logger.warning(getClass(), "Chat message cannot be notified when MessageEvent as OUTGOING");
			return;
		}

		// A group message notifies only when the group is found locally and its notify flag is
		// set; a group missing from the database is treated like a muted one.
		if (event.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
			IMGroup group = LocalDataProvider.getInstance().getImGroupDao().findById(event.getGroupId());
//			If group is not found, we don't need to show notification
			if (group == null) {
				return;
			}

			if (group != null && !group.isNotifyEvent()) {
				return;
			}
		}

		if (!StringUtils.isEmpty(event.getFromContactId())) {
			// The notification is keyed by the event's ORMLite id and receives the whole event
			// before it is shown.
			ChatMessageNotification cmNotification = (ChatMessageNotification) new NotificationFactory().build(NotificationType.CHAT_MESSAGE, event.getOrmLiteId());
			cmNotification.setMessageEvent(event);
			cmNotification.performNotification();
		} else {
			Logger.warning(getClass(), "MessageEvent does not have required fields.");
		}
	}

	@Override
	public void cancel(String serverId) {
		// Cancelling needs no event: it builds a CHAT_MESSAGE notification with id 0 and cancels
		// by the given server id.
		new NotificationFactory().build(NotificationType.CHAT_MESSAGE, 0).cancel(serverId);
	}
}
