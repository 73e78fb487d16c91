/*
 * Handles an incoming instant-message packet, which may be a live message or one chunk of a
 * history result, by storing each message and, when the chunk ends the history, recording the last
 * message time. When the packet needs acknowledgement, run asks the server to acknowledge the
 * message and then stores it in the success callback. Otherwise run stores each item directly,
 * then asks for the next history chunk or records the watermark and tells the UI.
 * handleMessageEvent does the per-message work shared by both paths: system-message tagging,
 * duplicate lookup, SMS contact resolution, saving, and notification.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMReceivedEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.MessageAckRequest;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.GetHistoryAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.ChatRoom;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.bus.MessageReceivedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.notification.WebChatNotification;
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.Calendar;
import java.util.Date;

public class InstantMessageTask implements Runnable {

    private final IMReceivedEvent imReceivedEvent;
    private final HistoryProvider historyProvider;
    private final ContactDataProvider contactDataProvider;
    private final IMGroupDao imGroupDao;
    private final MessageEventDao messageEventDao;
    private final ContactMXDao contactMXDao;
    private final ChatRoomDao chatRoomDao;

    /**
     * Looks up every data provider and DAO once when the task is built; the packet must be an
     * IMReceivedEvent or the cast throws ClassCastException.
     */
    public InstantMessageTask(CstaPacket imReceivedEvent) {
        this.historyProvider = AppContext.getInstance().getHistoryProvider();
        this.contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();
        this.imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
        this.messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
        this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        this.chatRoomDao = LocalDataProvider.getInstance().getChatRoomDao();
        this.imReceivedEvent = (IMReceivedEvent) imReceivedEvent;
    }

    @Override
    public void run() {
        for(final MessageEvent messageEvent : imReceivedEvent.getItems()){

            Logger.info(getClass(), "MSG-R0:" + imReceivedEvent.isAcknowledgeRequired());
            // Live messages are only stored after the server confirms the acknowledgement. The
            // room id is copied onto the item first so the acknowledgement can carry it.
            if (imReceivedEvent.isAcknowledgeRequired()){
                messageEvent.setRoomId(imReceivedEvent.getRoomId());
                contactDataProvider.acknowledgeMessage(messageEvent, false, new AsyncCallback<MessageAckRequest>() {
                    @Override
                    public void onSuccess(MessageAckRequest results) {
                        // Runs on the callback's thread, not the task's thread, which is why
                        // handleMessageEvent is synchronized.
                        handleMessageEvent(messageEvent, imReceivedEvent);

                        // For a group message, the group's history watermark moves to this
                        // message's creation time. It is only saved if the group exists locally.
                        if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP){
                            IMGroup group = imGroupDao.findById(messageEvent.getGroupId());
                            if (group != null){
                                group.setLastIMHistoryUpdate(messageEvent.getCreationDate());
                                imGroupDao.modify(group);
                            }
                        }
                        else if(!imReceivedEvent.isAcknowledgeRequired()){ // for result of history request
                            UserSettings.getInstance().setLastIMHistoryUpdate(messageEvent.getCreationDate());
                        }
                    }

                    @Override
                    public void onFailure(CSTAErrorEventPacket errorEventPacket) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
                // Ends run right after the first item's acknowledgement is requested. The paging
                // and completion steps below therefore run only for packets that need no
                // acknowledgement.
                return;
            }

            // Group messages whose group is not stored locally are dropped without being saved.
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                IMGroup group = LocalDataProvider.getInstance().getImGroupDao().findById(messageEvent.getGroupId());

                if (group == null) {
                    continue;
                }
            }

            handleMessageEvent(messageEvent, imReceivedEvent);

        }

        // An empty packet has no last item to take a timestamp or recipient type from, so nothing
        // more is done.
        int size = imReceivedEvent.getItems().size();
        if (size == 0) return;

        // The last item decides two things: whether paging follows the personal history or its
        // group's history, and the timestamp used as the new watermark.
        MessageEvent messageEvent = imReceivedEvent.getItems().get(size - 1);

        // Checks whether more chunks remain. Example: totalCount 100, fromIndex 0, chunkSize 30
        // gives 100 > 30, so the next request starts at index 30. With fromIndex 90, 100 > 120 is
        // false, so the history is complete.
        if(imReceivedEvent.getTotalCount() > imReceivedEvent.getFromIndex() + imReceivedEvent.getChunkSize()){
            if (messageEvent.getRecipientType() != IMRecipientType.MESSAGE_GROUP) {
                // Personal history is paged from the watermark kept in UserSettings, asking for
                // the same total count from the next index.
                RemoteDataProvider.getInstance().getInstantMessageDataProvider().getHistory(
                        UserSettings.getInstance().getLastIMHistoryUpdate(),
                        imReceivedEvent.getFromIndex() + imReceivedEvent.getChunkSize(),
                        imReceivedEvent.getTotalCount(),
                        new GetHistoryAsyncCallbackImpl());
            }
            else{
                // Group history is paged from that group's own watermark. If the group is no
                // longer stored, paging stops here.
                IMGroup group = imGroupDao.findById(messageEvent.getGroupId());
                if (group != null) {
                    RemoteDataProvider.getInstance().getInstantMessageDataProvider().getHistory(
                            group.getLastIMHistoryUpdate(),
                            group,
                            imReceivedEvent.getFromIndex() + imReceivedEvent.getChunkSize(),
                            imReceivedEvent.getTotalCount(),
                            new GetHistoryAsyncCallbackImpl());
                }
            }
        }
        else{
            // The whole history has arrived, so the last message's creation time is stored as the
            // watermark for the next history request: on the group for group messages, otherwise
            // in UserSettings.
            if(messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP){
                IMGroup group = imGroupDao.findById(messageEvent.getGroupId());
                if (group != null) {
                    group.setLastIMHistoryUpdate(messageEvent.getCreationDate());
                    imGroupDao.modify(group);
                }
            }
            else{
                UserSettings.getInstance().setLastIMHistoryUpdate(messageEvent.getCreationDate());
            }

            historyLoadCompleteNotifyUI(messageEvent);
        }

    }

    /**
     * Only history results notify the UI here, since live messages are announced in
     * handleMessageEvent.
     */
    private void historyLoadCompleteNotifyUI(MessageEvent messageEvent){
        if (! imReceivedEvent.isAcknowledgeRequired()) {
            // Large histories (more than 30 messages) trigger a full activity-stream refresh.
            // Smaller ones report only the last message as received.
            if(imReceivedEvent.getTotalCount() > 30){
                AppContext.getObservable().notifyControllers(
                        ControllerObservable.Message.UPDATE_ACTIVITY_STREAM );
            }
            else {
                AppContext.getObservable().notifyControllers(
                        ControllerObservable.Message.MESSAGE_RECEIVED, messageEvent);
            }
        }
    }

    private void handleWebChatSystemMessageEvent(MessageEvent messageEvent) {
        final Date now = Calendar.getInstance().getTime();

        boolean needUpdateChatIndicator = false;
        ChatRoom chatRoom = chatRoomDao.findById(messageEvent.getRoomId());

        if (chatRoom == null) {
            chatRoom = ChatRoom.createFromPaket(messageEvent);
            chatRoom.setConnectTime(now);
            chatRoomDao.create(chatRoom);
            needUpdateChatIndicator = true;
        } else if (messageEvent.getText().contains("left chat.") && chatRoom.getDisconnectTime() == null) {
            chatRoom.setDisconnectTime(now);
            chatRoomDao.update(chatRoom);
            needUpdateChatIndicator = true;
        }

        if (needUpdateChatIndicator) {
            WebChatNotification.hideNotification(chatRoom);
        }
    }

    /**
     * Synchronized so the duplicate lookup by persistentId and the later create cannot interleave
     * between the task thread and acknowledgement callbacks. Otherwise the same message could be
     * stored twice.
     */
    private synchronized void handleMessageEvent(MessageEvent messageEvent, IMReceivedEvent imReceivedEvent) {
        // Don't assign EventType.SYSTEM_MESSAGE_EVENT to outgoing messages sent from the other (desktop) device
        // as they have empty "fromName".
        if (StringUtils.isEmpty(messageEvent.getFromContactName()) && messageEvent.getEventType() != EventType.OUTGOING_MESSAGE_EVENT) {
            // System messages take their own timestamp as their persistentId. This has to happen
            // before the duplicate lookup below, which searches by persistentId.
            messageEvent.setEventType(EventType.SYSTEM_MESSAGE_EVENT);
            messageEvent.setFromContactName(AppContext.getAppContext().getString(EventType.SYSTEM_MESSAGE_EVENT.getNameRes()));
            // The fixed id "-1" marks the sender as the system rather than a real contact.
            messageEvent.setFromContactId("-1");
            messageEvent.setPersistentId(DateTimeUtils.toUnixTimeString(messageEvent.getCreationDate()));
        }

        // A message already stored under the same persistentId is not inserted again; only its
        // status is refreshed.
        MessageEvent existingEvent = messageEventDao.findByPersistentId(messageEvent.getPersistentId());
        Logger.info(getClass(), "MSG-R:" + existingEvent);
        if (existingEvent == null) {
            // For SMS, the contact id fields hold a cell phone number. When a local contact has
            // that number, the id and name are replaced with the contact's id and display name:
            // the sender for incoming messages, the recipient for outgoing ones.
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                switch (messageEvent.getEventType()) {
                    case INCOMING_MESSAGE_EVENT:
                        ContactMX contact = contactMXDao.findByCellPhone(messageEvent.getFromContactId());
                        if (contact != null) {
                            messageEvent.setFromContactId(contact.getId());
                            messageEvent.setFromContactName(contact.getDisplayName());
                        }
                        break;
                    case OUTGOING_MESSAGE_EVENT:
                        contact = contactMXDao.findByCellPhone(messageEvent.getToContactId());
                        if (contact != null) {
                            messageEvent.setToContactId(contact.getId());
                            messageEvent.setToContactName(contact.getDisplayName());
                        }
                        break;
                }
            }
            // Don't save messages for chats that don't exist
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_WEB_CHAT && messageEvent.getRoomId() != null) {
                final ChatRoom chatRoom = chatRoomDao.findById(messageEvent.getRoomId());
                if (chatRoom == null) {
                    Logger.info(getClass(), "skip webchat message for not existing chatroom");
                    return;
                }
            }

            if (messageEvent.getMessageStatus() == null) {
                // Messages without a status are treated as saved
                messageEvent.setMessageStatus(MessageEvent.MessageStatus.IMS_SAVED);
            }
            // Seen messages and the user's own outgoing messages are marked read and not new, so
            // they do not count as unread.
            if (messageEvent.getMessageStatus() == MessageEvent.MessageStatus.IMS_SEEN || messageEvent.isOutgoing()) {
                messageEvent.setRead(true);
                messageEvent.setNewEvent(false);
            }

            try {

                // Outgoing binary messages from history are only passed to the history provider
                // when the packet is binary. They are then retyped as plain outgoing messages
                // before saving. In every case the event is still created in the local DAO below.
                if(messageEvent.getEventType() == EventType.OUTGOING_BINARY_EVENT && !imReceivedEvent.isAcknowledgeRequired()){
                    Logger.error(getClass(), "Implement save file event");
                    if(imReceivedEvent.isBinary()){
                        messageEvent.setEventType(EventType.OUTGOING_MESSAGE_EVENT);
                        Logger.debug(getClass(), "INV InstantMessageTask: change type for csta");
                        historyProvider.saveItemSync(new MessageEvent().populateFrom(messageEvent));
                    }
                }
                else{
                    Logger.debug(getClass(), "DMT SMS INV InstantMessageTask: " + messageEvent.describe());
                    historyProvider.saveItemSync(new MessageEvent().populateFrom(messageEvent));
                }
            } catch (Exception e) {
                Logger.error(getClass(), "Unable to save messageEvent: " + messageEvent);
                e.printStackTrace();
            }

            messageEventDao.create(messageEvent);
            // Reloads the stored row by its generated ORM id. If it cannot be found, no bus event
            // or notification is sent.
            messageEvent = messageEventDao.findById(String.valueOf(messageEvent.getOrmLiteId()));
            if (messageEvent == null) {
                return;
            }
            RxBus.send(new MessageReceivedBusEvent(messageEvent));

            Logger.info(getClass(), "Handle incoming message:notify!:" + messageEvent);
            // Only live messages (those that needed acknowledgement) notify controllers, the
            // phone-call provider when a line is active, and the chat notification. History
            // results are announced by historyLoadCompleteNotifyUI.
            if (imReceivedEvent.isAcknowledgeRequired()) {
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.MESSAGE_RECEIVED, messageEvent);

                if (PhoneLineManager.getInstance().hasAnyActiveLine()) {
                    RemoteDataProvider.getInstance().getPhoneCallDataProvider().notifyIncomingEvent();
                }

                new ChatMessageProxy(messageEvent).performNotification();
            }
        } else {
            existingEvent.setMessageStatus(messageEvent.getMessageStatus());
            messageEventDao.update(existingEvent);
        }

    }
}
