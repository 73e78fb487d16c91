/*
 * Applies a contact update packet. A packet for the user's own contact is only forwarded to the
 * controllers and the RxBus, with no storage write. Any other contact is written to two stores in
 * a fixed order: first the Room-backed ContactProvider, then the ORMLite DAO. Each store either
 * updates the presence, status note and buddy flag of the contact it already has, or inserts the
 * contact built from the packet. Only the Room path sends change or creation events and the online
 * buddy count.
 */
package com.evbelia.mobiledroid.data.events;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.ContactPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.IContactMX;
import com.evbelia.mobiledroid.mvvm.bus.ContactInfoBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxCreatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.OwnContactInfoBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;

public class ContactInfoTask implements Runnable {
    private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();

    private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();

    private ContactPacket cstaPacket;

    public ContactInfoTask(CstaPacket cstaPacket) {
        this.cstaPacket = (ContactPacket) cstaPacket;
    }

    @Override
    public void run() {
        // If this is self contact
        if (cstaPacket.isSelfContact()) {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.OWN_CONTACT_INFO, cstaPacket);
            RxBus.send(new OwnContactInfoBusEvent(cstaPacket));
        } else {
            updateDb();
        }
    }

    private void updateDb() {
        room();
        ormlite();
    }

    /**
     * Looks the contact up by the packet's contact id, writes it to Room, then broadcasts both the
     * single-contact change and the refreshed buddy count.
     */
    private void room() {
        //find contact
        IContactMX contactMX = contactProvider.getByIdSync(cstaPacket.getContactId());

        // The packet is converted again in ormlite(), so each store works from its own conversion
        // call.
        ContactMX updatedContactMX = cstaPacket.toContactMX();
        if (contactMX != null) {
            //update contact
            contactMX.setStatusPresence(updatedContactMX.getStatusPresence());
            contactMX.setStatusNote(updatedContactMX.getStatusNote());
            contactMX.setBuddy(updatedContactMX.isBuddy());

            contactProvider.updateContactSync(contactMX);

            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CHANGED, contactMX);
            RxBus.send(new ContactMxChangedBusEvent(contactMX));
        } else {
            contactProvider.insertContactSync(updatedContactMX);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CREATED, updatedContactMX);
            RxBus.send(new ContactMxCreatedBusEvent(updatedContactMX));
        }

        // Read after the write, so the count already includes this update; the long count is
        // narrowed to int for both notifications.
        int onlineBuddiesCount = (int) contactProvider.getOnlineBuddiesCountSync();
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_INFO, Integer.valueOf(onlineBuddiesCount));
        RxBus.send(new ContactInfoBusEvent(onlineBuddiesCount));
    }

    /**
     * Mirrors room() for the ORMLite store, matching on system id, and sends no notifications.
     */
    private void ormlite() {
        ContactMX contactMX = contactMxDao.findBySystemId(cstaPacket.getContactId());

        ContactMX updatedContactMX = cstaPacket.toContactMX();
        if (contactMX != null) {
            //update contact
            contactMX.setStatusPresence(updatedContactMX.getStatusPresence());
            contactMX.setStatusNote(updatedContactMX.getStatusNote());
            contactMX.setBuddy(updatedContactMX.isBuddy());

            contactMxDao.update(contactMX);
        } else {
            contactMxDao.create(updatedContactMX);
        }
    }
}
