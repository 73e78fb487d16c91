/*
 * Processes one chat acknowledgement packet as a Runnable. The constructor casts the packet and
 * fetches the DAOs and history provider once, and run() routes the packet by its message status.
 * File or preview download statuses and web chat ring or cancel statuses are handled first and end
 * the run. Typing packets become a Typing object that is broadcast. Every other packet finds or
 * builds a message event, copies status, ids, dates and binary details onto it, stores it through
 * both the message event DAO and the history provider, then publishes bus events and controller
 * notifications; prepareMessageSave adjusts outgoing messages before most DAO writes.
 */
package com.evbelia.mobiledroid.data.events.instantmessage;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.ChatRoom;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.ExtWebEventBasic;
import com.evbelia.mobiledroid.model.event.IMessageEvent;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.model.instantmessage.Typing;
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageAckBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageTypingBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ExtWebCanceledBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.MessageReceivedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.MessageSendBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.notification.WebChatNotification;
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.Calendar;

/**
 * Each instance carries a single packet, so one task object serves one acknowledgement.
 */
public class InstantMessageAcknowledgeTask implements Runnable {

    private final MessageEventDao messageEventDao;
    private final HistoryProvider historyProvider;
    private final IMGroupDao imGroupDao;
    private final ChatRoomDao chatRoomDao;

    /**
     * Assigned only in the constructor; run() and the anonymous Recipient read it whenever they
     * need packet data.
     */
    private MessageAckPacket messageAckPacket;

    public InstantMessageAcknowledgeTask(CstaPacket packet) {
        this.messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
        this.historyProvider = AppContext.getInstance().getHistoryProvider();
        this.imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
        this.chatRoomDao = LocalDataProvider.getInstance().getChatRoomDao();
        // The cast throws ClassCastException if the given packet is any CstaPacket other than a
        // MessageAckPacket, so callers must pass acknowledgement packets only.
        this.messageAckPacket = (MessageAckPacket) packet;
    }

    /**
     * Returns true for both download statuses even when no history item matches the persistent id,
     * so run() stops either way; only the stored item's status is changed and saved, and nothing
     * is published on the bus.
     */
    private boolean handleHttpBinaryCase(MessageAckPacket packet) {
        MessageEvent.MessageStatus pMessageStatus = packet.getMessageStatus();
        if (pMessageStatus == MessageEvent.MessageStatus.IMS_FILE_DOWNLOAD || pMessageStatus == MessageEvent.MessageStatus.IMS_PREVIEW_DOWNLOAD) {
            String persId = packet.getPersistentId();
            IMessageEvent iMessageEvent = historyProvider.getMessageByIdSync(persId);
            if (iMessageEvent == null) {
                Logger.error(getClass(), "Error. MessageEvent hasn't been found for packet with code IMS_FILE_DOWNLOAD");
            } else {
                iMessageEvent.setMessageStatus(pMessageStatus);
                historyProvider.saveItemSync(iMessageEvent);
            }
            return true;
        }
        return false;
    }

    /**
     * A ring raises the web chat notification only when no chat room with the packet's room id is
     * stored. A cancel stamps the current time as the disconnect time on a stored room; with no
     * stored room, a ChatRoom is built from the packet only so the notification can be hidden, and
     * it is not saved.
     */
    private boolean handleWebChatRingCase(MessageAckPacket packet) {
        MessageEvent.MessageStatus pMessageStatus = packet.getMessageStatus();
        if (pMessageStatus == MessageEvent.MessageStatus.IMS_WC_RING) {
            ChatRoom chatRoom = chatRoomDao.findById(packet.getRoomId());
            if (chatRoom == null) {
                WebChatNotification.performFromPacket(packet);
            }
            return true;
        } else if (pMessageStatus == MessageEvent.MessageStatus.IMS_WC_CANCELLED) {
            ChatRoom chatRoom = chatRoomDao.findById(packet.getRoomId());
            if (chatRoom != null) {
                chatRoom.setDisconnectTime(Calendar.getInstance().getTime());
                chatRoomDao.update(chatRoom);
            } else {
                chatRoom = ChatRoom.createFromPaket(packet);
            }
            WebChatNotification.hideNotification(chatRoom);
            return true;
        }
        return false;
    }

    /**
     * The order of checks matters: download and web chat ring or cancel statuses leave first, then
     * unknown web chat rooms, then typing, and only the remaining statuses reach the message
     * lookup and persistence steps.
     */
    public void run() {
        Logger.debug(getClass(), "InstantMessageAcknowledgeTask addNewOrUpdateMessages RUN status: " + messageAckPacket.getMessageStatus());

        if (handleHttpBinaryCase(messageAckPacket)) {
            return;
        }

        if (handleWebChatRingCase(messageAckPacket)) {
            return;
        }

        // A web chat ack whose room id is set but not stored is dropped. A null room id passes
        // this check and is processed normally.
        if (messageAckPacket.getRecipientType() == IMRecipientType.MESSAGE_WEB_CHAT) { // WebChat
            if (messageAckPacket.getRoomId() != null && chatRoomDao.findById(messageAckPacket.getRoomId()) == null) {
                Logger.info(getClass(), "skip webchat ack message for not existing chatroom");
                return;
            }
        }

        // Typing packets are broadcast and never persisted, so no history lookup happens for them.
        if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_TYPING) {
            Typing typing = new Typing();
            typing.setTyping(messageAckPacket.isTyping());
            typing.setGroupId(messageAckPacket.getGroupId());
            typing.setRoomId(messageAckPacket.getRoomId());

            // The anonymous Recipient reads the packet at each call instead of copying values. For
            // a group sender the display name comes from the stored contact; if none is found, or
            // the type is not group, the packet's name is used.
            typing.setRecipient(new Recipient() {
                @Override
                public String getId() {
                    return messageAckPacket.getFromContactId();
                }

                @Override
                public String getDisplayName() {
                    if (messageAckPacket.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                        ContactMX contactMX = LocalDataProvider.getInstance().getContactMXDao().findById(messageAckPacket.getFromContactId());
                        if (contactMX != null) {
                            return contactMX.getDisplayName();
                        }
                    }
                    return messageAckPacket.getName();
                }

                @Override
                public IMRecipientType getRecipientType() {
                    return messageAckPacket.getRecipientType();
                }
            });

            // Both the controller observers and RxBus subscribers receive the same Typing object.
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CHAT_MESSAGE_TYPING, typing);
            RxBus.send(new ChatMessageTypingBusEvent(typing));
            return;
        }

        IMessageEvent messageEvent;
        // A binary request starts a new incoming event that does not exist in history yet, so a
        // fresh MessageEvent is built instead of looked up; it takes its recipient from the
        // packet's user id.
        if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_REQUEST) {
            messageEvent = new MessageEvent();
            messageEvent.setRecipientType(messageAckPacket.getRecipientType());
            messageEvent.setToContactId(messageAckPacket.getUserId());
        } else {
            String messageId = messageAckPacket.getPersistentId();
            // For an ACCEPTED packet the event is looked up by message id; every other status uses
            // the persistent id.
            if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_ACCEPTED) {
                messageId = messageAckPacket.getMessageId();
            }

            messageEvent = historyProvider.getMessageByIdSync(messageId);

            // With no matching history item nothing is saved or published.
            if (messageEvent == null) {
                Logger.error(getClass(), "messageEvent is null");
                return;
            }

            // For a group message already marked DELIVERED, a SAVED ack arriving afterwards is
            // ignored, so the stored status does not drop from DELIVERED back to SAVED.
            if (messageEvent.getMessageStatus() == MessageEvent.MessageStatus.IMS_DELIVERED &&
                    messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_SAVED &&
                    messageAckPacket.getRecipientType() == IMRecipientType.MESSAGE_GROUP) { // Group message saved
                return;
            }
        }

        // An empty or null room id in the packet leaves any room id already on the event
        // unchanged.
        if (messageEvent != null && StringUtils.isNotEmpty(messageAckPacket.getRoomId())) {
            messageEvent.setRoomId(messageAckPacket.getRoomId());
        }

        Logger.debug(getClass(), "IMATT 2 isBinary: " + messageAckPacket.isBinary() + " isNewGeneration: " + Boolean.valueOf(UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.NEW).toString());
        // Binary acks copy the packet status straight onto the event; the sender id is only
        // overwritten when the packet has one, so an empty id never erases a known sender.
        if (messageAckPacket.isBinary()) { // Binary
            messageEvent.setMessageStatus(messageAckPacket.getMessageStatus());
            if (!StringUtils.isEmpty(messageAckPacket.getFromContactId())) { // if we parsed a contact id from packet message
                messageEvent.setFromContactId(messageAckPacket.getFromContactId());
            }
            messageEvent.setPersistentId(messageAckPacket.getPersistentId());

            // Only ACCEPTED and new binary requests take the packet timestamp as creation date
            // here; later binary statuses keep the original date.
            if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_ACCEPTED
                    || messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_REQUEST) {
                messageEvent.setCreationDate(messageAckPacket.getTimestamp());
            }

            // A binary request fills in file name, size and sender name and marks the event as an
            // incoming binary, which the later steps use to choose their saving and notification
            // paths.
            if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_REQUEST) {
                messageEvent.setFileName(messageAckPacket.getBinaryName());
                messageEvent.setSize(messageAckPacket.getBinarySize());
                messageEvent.setFromContactName(messageAckPacket.getName());
                messageEvent.setEventType(EventType.INCOMING_BINARY_EVENT);
            } else if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_UPL_PRG) {
                messageEvent.setSize(messageAckPacket.getBinarySize());
                messageEvent.setUploadedSize(messageAckPacket.getBinaryUploadedSize());

            }
            Logger.debug(getClass(), "IMATT messageEvent: " + messageEvent.describe());
            // Progress updates are not persisted; they only reach subscribers through the ack bus
            // event below.
            if (messageEvent.getMessageStatus() != MessageEvent.MessageStatus.IMS_BIN_UPL_PRG) {
                if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_ACCEPTED && messageAckPacket.isBinary()) {
                    Logger.debug(getClass(), "IMATT ACCEPT BIN: " + messageEvent.describe());
                    Logger.debug(getClass(), "IMATT ACCEPT SRC: " + messageEvent.describe());
                    Logger.debug(getClass(), "IMATT ACCEPT DST: " + messageAckPacket.getMessageStatus());
                }
                Logger.debug(getClass(), "InstantMessageAcknowledgeTask addNewOrUpdateMessages saveItemSync 170: " + messageEvent.getRecipientType());
                // For ACCEPTED the DAO row is created first and then the history provider records
                // the persistent id. Every other binary status is saved through saveItemSync.
                if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_ACCEPTED) {
                    Logger.debug(getClass(), "setPersistentIdSync 0");
                    messageEventDao.create(prepareMessageSave((MessageEvent) messageEvent));
                    historyProvider.setPersistentIdSync(messageEvent);
                } else {
                    Logger.debug(getClass(), "DMT SMS INV GRRRR ack 0 message: " + messageEvent.describe());
                    historyProvider.saveItemSync(messageEvent);
                }
            }

            if (messageEvent == null) {
                Logger.error(getClass(), "CHAT_MESSAGE_ACK's messageEvent parameter is null");
            } else {
                RxBus.send(new ChatMessageAckBusEvent(messageEvent));
            }
        }

        if (messageEvent == null) {
            return;
        }

        if (StringUtils.isNotEmpty(messageAckPacket.getRoomId())) {
            messageEvent.setRoomId(messageAckPacket.getRoomId());
        }

        // Set when the packet carries a timestamp; it lets the last branch persist statuses
        // outside the handled list.
        boolean saveRequire = false;
        if (messageAckPacket.getTimestamp() != null) {
            messageEvent.setCreationDate(messageAckPacket.getTimestamp());
            if (!StringUtils.isEmpty(messageAckPacket.getPersistentId())) {

            }

            // The last history update time is kept per group for group messages and user-wide
            // otherwise. For example, a group ack with timestamp T moves only that group's value
            // to T when the group is stored, while a direct message moves the UserSettings value
            // to T.
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                messageEvent.setGroupId(messageAckPacket.getGroupId());

                IMGroup imGroup = imGroupDao.findById(messageEvent.getGroupId());
                Logger.info(getClass(), "1>" + messageEvent.getGroupId());
                Logger.info(getClass(), "2>" + imGroup);
                Logger.info(getClass(), "3>" + messageEvent.getCreationDate());
                Logger.info(getClass(), "4>" + imGroupDao.findByGroupType(IMGroup.ImGroupType.MY).size());
                if (imGroup != null) {
                    imGroup.setLastIMHistoryUpdate(messageEvent.getCreationDate());
                    imGroupDao.modify(imGroup);
                }
            } else {
                UserSettings.getInstance().setLastIMHistoryUpdate(messageEvent.getCreationDate());
            }
            saveRequire = true;
        }

        // A cancel fills in sender and room on the in-memory event and emits the web cancel event
        // only when room id, sender id and name are all non-null. It returns without saving
        // anything.
        if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_CANCELLED) {
            messageEvent.setFromContactId(messageAckPacket.getFromContactId());
            messageEvent.setFromContactName(messageAckPacket.getName());
            messageEvent.setRoomId(messageAckPacket.getRoomId());

            if (messageAckPacket.getRoomId() != null && messageAckPacket.getFromContactId() != null && messageAckPacket.getName() != null) {
                ExtWebEventBasic event = new ExtWebEventBasic(messageAckPacket.getRoomId(), messageAckPacket.getFromContactId(), messageAckPacket.getName());
                RxBus.send(new ExtWebCanceledBusEvent(event));
            } else {
                Logger.error(getClass(), "Error. One or more argument/s is/are null. " +
                        "roomId: " + messageAckPacket.getRoomId() + ", " +
                        "userId: " + messageAckPacket.getFromContactId() + ", " +
                        "name: " + messageAckPacket.getName());
            }
            return;
        } else if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_SAVED ||
                messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_DELIVERED ||
                messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_SEEN ||
                messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_ACCEPTED ||
                messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_EDITED) {

            // the history item is saved below unless it was just created with its persistent id
            boolean saveItem = true;
            // The packet status overwrites the stored status for all five statuses listed, and an
            // EDITED packet also replaces the text.
            messageEvent.setMessageStatus(messageAckPacket.getMessageStatus());
            if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_EDITED) {
                messageEvent.setText(messageAckPacket.getText());
            }
            // The first time a non-binary event gets a persistent id, its DAO row is created and
            // the history item is stored: ACCEPTED through setPersistentIdSync, the others through
            // saveItemSync. Clearing saveItem then stops a second history save below.
            if (!StringUtils.isEmpty(messageAckPacket.getPersistentId())) {
                if (messageEvent.getEventType() != EventType.INCOMING_BINARY_EVENT) {
                    if (StringUtils.isEmpty(messageEvent.getPersistentId())) {
                        messageEvent.setPersistentId(messageAckPacket.getPersistentId());
                        Logger.info(getClass(), "GRRRR setPersistentIdSync 1 message: " + messageEvent.describe());
                        messageEventDao.create(prepareMessageSave((MessageEvent) messageEvent));
                        if (messageEvent.getMessageStatus() == MessageEvent.MessageStatus.IMS_ACCEPTED) {
                            historyProvider.setPersistentIdSync(messageEvent);
                        } else {
                            historyProvider.saveItemSync(messageEvent);
                        }
                        saveItem = false;
                    }
                }
                // The packet's persistent id is always written back, so a binary event or one that
                // already had an id takes the server's value.
                messageEvent.setPersistentId(messageAckPacket.getPersistentId());
            }
            // The DAO update also runs right after the create above, so the row always reflects
            // the final persistent id and status.
            messageEventDao.update(prepareMessageSave((MessageEvent) messageEvent));
            if (messageEvent.getEventType() == EventType.INCOMING_BINARY_EVENT) {
                Logger.error(getClass(), "CHAT VIEWMODEL TASK saveItemSync 208");
                Logger.debug(getClass(), "InstantMessageAcknowledgeTask addNewOrUpdateMessages saveItemSync 216");
            }
            Logger.debug(getClass(), "DMT SMS INV GRRRR ack 1 message: " + messageEvent.describe());
            if (saveItem) {
                historyProvider.saveItemSync(messageEvent);
            }

            // Controllers get MESSAGE_SEND and RxBus gets both an ack event and a send event, all
            // carrying the same updated object.
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.MESSAGE_SEND, messageEvent);
            RxBus.send(new ChatMessageAckBusEvent(messageEvent));
            RxBus.send(new MessageSendBusEvent(messageEvent));
        } else if (saveRequire) {
            messageEventDao.update(prepareMessageSave((MessageEvent) messageEvent));
            if (messageEvent.getEventType() == EventType.INCOMING_BINARY_EVENT) {
                Logger.debug(getClass(), "DMT SMS INV GRRRR ack 2 message: " + messageEvent.describe());
                historyProvider.saveItemSync(messageEvent);
                messageEventDao.create((MessageEvent) messageEvent);
                RxBus.send(new MessageReceivedBusEvent(messageEvent));
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.MESSAGE_RECEIVED, messageEvent);
                new ChatMessageProxy((MessageEvent) messageEvent).performNotification();
            } else {
                Logger.debug(getClass(), "DMT SMS INV GRRRR setPersistentIdSync 2 message: " + messageEvent.describe());
                messageEventDao.create((MessageEvent) messageEvent);
                historyProvider.setPersistentIdSync(messageEvent);
            }
        }
    }

    /**
     * Changes the given event in place and returns the same object. Outgoing messages are marked
     * read and not new before being written; incoming ones pass through unchanged.
     */
    private MessageEvent prepareMessageSave(MessageEvent messageEvent) {
        if (messageEvent.isOutgoing()) {
            messageEvent.setRead(true);
            messageEvent.setNewEvent(false);
        }
        return messageEvent;
    }
}
