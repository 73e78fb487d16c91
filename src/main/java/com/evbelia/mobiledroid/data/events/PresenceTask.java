/*
 * Applies a presence packet to the stored contact it concerns. For the user's own presence, it
 * records the status code in MainController, saves a non-empty note and broadcasts the change. It
 * then looks up the own contact by the session user's extension number; any other presence looks
 * up the contact by system id. When a contact is found, its presence is written to ORMLite and
 * Room and announced. Its outgoing chat messages are then marked delivered, both through the
 * history provider and through the message DAO.
 */
package com.evbelia.mobiledroid.data.events;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.MainController;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.event.IMessageEvent;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageAckBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.OwnStatusPresenceChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.List;

public class PresenceTask implements Runnable {
    private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();
    private final MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();

    private final HistoryProvider historyProvider = AppContext.getInstance().getHistoryProvider();
    private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();

    private PresencePacket cstaPacket;

    public PresenceTask(CstaPacket cstaPacket) {
        this.cstaPacket = (PresencePacket) cstaPacket;
    }

    @Override
    public void run() {
        ContactMX contactMX = null;

        // If this is self contact
        if (cstaPacket.isSelfPresence()) {
            MainController.statusCode = cstaPacket.getStatusCode();

            // An empty note leaves the previously saved note unchanged.
            if(!StringUtils.isEmpty(cstaPacket.getNote())) {
                UserSettings.getInstance().setPresenceNote(cstaPacket.getNote());
            }

            RxBus.send(new OwnStatusPresenceChangedBusEvent(cstaPacket));

            AppContext.getObservable().notifyControllers(ControllerObservable.Message.OWN_STATUS_PRESENCE_CHANGED, cstaPacket);

            String buPhone = UserSettings.getInstance().getSessionUser().getExtensionNumber();
            // With no extension number the contact stays null, so nothing below is updated for the
            // own presence.
            if (!StringUtils.isEmpty(buPhone)) {
                contactMX = contactMxDao.findByBusinessPhone(buPhone);
            }
        } else {
            contactMX = contactMxDao.findBySystemId(cstaPacket.getContactId());
        }

        if (contactMX != null) {
            // The raw status string from the packet is mapped through the default formatter before
            // being stored.
            StatusPresence statusPresence = PresenceFormatter.defaultFormatter().toStatusPresence(cstaPacket.getStatus());
            contactMX.setStatusPresence(statusPresence);

            // ORMLite is written before mxStatus and clients are set, so these two values reach
            // storage only through the Room update below.
            contactMxDao.update(contactMX);

            // Update contact in Room storage
            contactMX.setMxStatus(cstaPacket.getMxStatus());
            contactMX.setClients(cstaPacket.getClients());
            contactProvider.updateContactSync(contactMX);

            // Notify the presence change
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CHANGED, contactMX);
            RxBus.send(new ContactMxChangedBusEvent(contactMX));

            // Update all outgoing messages to that contact to delivered
            if (contactMX.getId() == null) {
                return;
            }

            // The list is in descending order, so index 0 is the newest outgoing message, and it
            // is the only one this path checks.
            List<IMessageEvent> outgoingMessages = historyProvider.getTetATetOutgoingMessagesDescSync(contactMX.getId());
            if (!outgoingMessages.isEmpty()) {
                IMessageEvent eventEntity = outgoingMessages.get(0);
                // A message already delivered or seen is left alone, so a seen message is never
                // set back to delivered here.
                if (eventEntity.getMessageStatus() != MessageEvent.MessageStatus.IMS_DELIVERED
                        && eventEntity.getMessageStatus() != MessageEvent.MessageStatus.IMS_SEEN) {
                    eventEntity.setMessageStatus(MessageEvent.MessageStatus.IMS_DELIVERED);

                    Logger.debug(PresenceTask.class, "UIOP date: " + eventEntity.getCreationDate());

                    historyProvider.saveItemSync(eventEntity);

                    RxBus.send(new ChatMessageAckBusEvent(eventEntity));
                }
            }

            // This path sets every returned message to delivered without checking its current
            // status; a null result is tolerated.
            List<MessageEvent> dbResultList = messageEventDao.findOutgoingMessages(contactMX.getId());
            if (dbResultList != null) {
                for (MessageEvent item : dbResultList) {
                    item.setMessageStatus(MessageEvent.MessageStatus.IMS_DELIVERED);
                    messageEventDao.update(item);
                }
            }

        }
    }
}
