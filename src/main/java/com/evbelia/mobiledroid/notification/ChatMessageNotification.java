/*
 * Posts a notification for an incoming chat message, read from the MessageEvent set through
 * setMessageEvent. create() fetches the two DAOs, the ticker text, the default notification sound
 * and the group key. performNotification then picks icons by SDK level and recipient type, works
 * out who the message is from, and counts unread messages. It also builds a MainActivity intent
 * whose extras depend on the kind of message. The event must be set before performNotification
 * runs, since nearly every step reads it.
 */
package com.evbelia.mobiledroid.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

public class ChatMessageNotification extends BaseNotification implements NotificationProxy {

    private MessageEvent messageEvent;
    private MessageEventDao messageEventDao;
    private ChatRoomDao chatRoomDao;
    private String titleHeader;

    public ChatMessageNotification(int requestCode) {
        super(NotificationType.CHAT_MESSAGE, requestCode);
    }

    @Override
    protected void create() {
        messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
        chatRoomDao = LocalDataProvider.getInstance().getChatRoomDao();
        titleHeader = AppContext.getAppContext().getString(R.string.notification_incoming_message);
        setTicker(titleHeader);
        int defaultRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
        setSound(RingtoneManager.getDefaultUri(defaultRingtoneType));
        // Grouping is applied only from KitKat Watch on, and all chat messages share one group key
        // named after the type.
        if(Compatibility.isCompatibleSDK(Build.VERSION_CODES.KITKAT_WATCH)) {
            setGroup(NotificationType.CHAT_MESSAGE.name());
        }
    }

    @Override
    public void performNotification() {

        // From Lollipop on, the icon is tinted cyan and uses the notification_* drawables; older
        // versions get the other pair. Group messages get the group icon in both cases.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.LOLLIPOP)) {
            setColor(UIUtils.getColor(R.color.cyan));
            setSmallIcon(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP
                    ? R.drawable.notification_group_message
                    :R.drawable.notification_message);
        } else {
            setSmallIcon(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP
                    ? R.drawable.chat_group
                    :R.drawable.notification_im);
        }

        // Only web-chat messages look up a room, through the chatRoomDao that create() assigns.
        // Any other type, or a room that is not found, falls back to the anonymous Recipient
        // below.
        Recipient fromContact = messageEvent.getRecipientType() == IMRecipientType.MESSAGE_WEB_CHAT ? chatRoomDao.findById(messageEvent.getRoomId()) : null;

        if (fromContact == null){
            fromContact = new Recipient(){
                @Override
                public String getId() {
                    String fromContactId = messageEvent.getFromContactId();
                    return messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP ? messageEvent.getGroupId() : fromContactId ;
                }

                @Override
                public String getDisplayName() {
                    // For group messages the title joins the from and to names; for example, from
                    // "Sam" and to "Team" give "Sam - Team".
                    return messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP ? messageEvent.getFromContactName() + " - " +messageEvent.getToContactName(): messageEvent.getFromContactName();
                }

                @Override
                public IMRecipientType getRecipientType() {
                    return messageEvent.getRecipientType();
                }

            };
        }

        setContentTitle(fromContact.getDisplayName());
        // Events with status IMS_BIN_REQUEST show their file name instead of the message text.
        if(messageEvent.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_REQUEST)
            setContentText(messageEvent.getFileName());
        else
            setContentText(messageEvent.getText());

        // The count is skipped when the DAO is null. A count of 1 shows no number, while 3 unread
        // shows 3, cast down from long.
        if(messageEventDao != null) {
            long unreadCount = messageEventDao.getUnreadMessageCount(fromContact);
            if (unreadCount > 1) {
                setNumber((int)unreadCount);
            }
        }

        Intent intent = new Intent(AppContext.getAppContext(), MainActivity.class);
        if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            intent.putExtra("recipientId", messageEvent.getGroupId());
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_GROUP);
        } else if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
            intent.putExtra("recipientId", messageEvent.getFromContactId());
            // An SMS sender with an MX value is tagged MESSAGE_USER instead of MESSAGE_SMS.
            if(messageEvent.getFromContactMX() != null) {
                intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
            } else {
                intent.putExtra("recipientType", IMRecipientType.MESSAGE_SMS);
            }
		} else if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
            intent.putExtra("recipientId", messageEvent.getRoomId());
            intent.putExtra("recipientName", messageEvent.getFromContactName());
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_EXTERNAL_WEB);
		} else if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_WEB_CHAT) {
            intent.putExtra("recipientId", messageEvent.getRoomId());
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_WEB_CHAT);
        } else if(messageEvent.getEventType() != EventType.SYSTEM_MESSAGE_EVENT){
            intent.putExtra("recipientId", messageEvent.getFromContactId());
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
        } else {
            intent.putExtra("recipientId", "any string");
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_SYSTEM);
        }
        intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
        // getRequestCode folds the type ordinal into the code, so this intent does not share a
        // PendingIntent with another type that uses the same request code. FLAG_UPDATE_CURRENT
        // refreshes the extras of a PendingIntent that matches.
        setContentIntent(PendingIntent.getActivity(AppContext.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        Logger.info(getClass(),"Notification created(using builder): " + titleHeader + "/" + messageEvent.getFromContactName());
        // acquireDisplay is called only when isInteractive reports false.
        if (!AppContext.isInteractive()) AppContext.acquireDisplay();
        // The tag is the group id or the sender id, and the id is the type's ordinal, so a new
        // message in the same conversation replaces its previous notification.
        if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            notify(messageEvent.getGroupId(), NotificationType.CHAT_MESSAGE.ordinal());
        } else {
            notify(messageEvent.getFromContactId(), NotificationType.CHAT_MESSAGE.ordinal());
        }
    }

    public void setMessageEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

}
