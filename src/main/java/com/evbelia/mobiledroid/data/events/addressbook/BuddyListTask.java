/*
 * Applies a buddy list response to local state. The entry marked as the user's own contact updates
 * the session user's display name and presence note, then is broadcast to controllers and the
 * RxBus. Every other entry is written to two contact stores, ContactProvider first and then
 * ContactMXDao. A contact already stored only has its presence, status note and buddy flag
 * replaced, while an unknown one is inserted whole and announced as created.
 */
package com.evbelia.mobiledroid.data.events.addressbook;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.BuddiesListResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ContactPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.IContactMX;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxCreatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.OwnContactInfoBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.List;

public class BuddyListTask implements Runnable{
  private BuddiesListResponsePacket cstaPacket;
  private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();
  private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();

  public BuddyListTask(CstaPacket cstaPacket) {
    // The cast throws ClassCastException at construction if the packet is not a
    // BuddiesListResponsePacket, so each caller must pair this task with that packet type.
    this.cstaPacket = (BuddiesListResponsePacket) cstaPacket;
  }

  @Override
  public void run() {
    try {
      // Waits 200 ms before reading the packet; an interrupt is only logged, and processing goes
      // on.
      Thread.sleep(200);
    } catch (InterruptedException e) {
      Logger.info("BuddyList Task DB Exception", e.getMessage());
    }

    List<ContactPacket> items = cstaPacket.getItems();

    for (int i = 0; i < items.size(); i++) {
      // If several entries are marked as self, each one overwrites the display name and presence
      // note in turn, so the last one wins.
      if (items.get(i).isSelfContact()) {
        ContactPacket ownContact = items.get(i);
        Logger.info(getClass(), "own buddy contact:" + ownContact.getName());
        UserSettings.getInstance().getSessionUser().setDisplayName(ownContact.getName());
        UserSettings.getInstance().setPresenceNote(ownContact.getPresenceNote());

        AppContext.getObservable().notifyControllers(ControllerObservable.Message.OWN_CONTACT_INFO, ownContact);
        RxBus.send(new OwnContactInfoBusEvent(ownContact));
      }else{
        ContactMX contactMX = items.get(i).toContactMX();
        updateDb(contactMX);
      }
    }
    // Empties the list returned by getItems once every entry has been handled.
    items.clear();
  }

  private void updateDb(ContactMX contactMX) {
    // A failure in either store is logged and swallowed. If room throws, ormlite is skipped for
    // this contact, and the loop in run moves on to the next entry.
    try {
      room(contactMX);
      ormlite(contactMX);
    } catch (Exception e) {
      Logger.info("BuddyList Task DB Exception", e.getMessage());
    }

  }

  private void room(ContactMX contactMX) {
    IContactMX iContactMX = contactProvider.getByIdSync(contactMX.getSystemId());
    // Only presence, status note and buddy flag are copied onto the stored contact; its other
    // fields keep their stored values.
    if (iContactMX != null) {
      iContactMX.setStatusPresence(contactMX.getStatusPresence());
      iContactMX.setStatusNote(contactMX.getStatusNote());
      iContactMX.setBuddy(contactMX.isBuddy());
      contactProvider.updateContactSync(iContactMX);
      AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CHANGED, iContactMX);
      RxBus.send(new ContactMxChangedBusEvent(iContactMX));
    } else {
      Logger.debug(getClass(), "DKFO contactMX: " + contactMX);
      contactProvider.insertContactSync(contactMX);
      AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CREATED, contactMX);
      RxBus.send(new ContactMxCreatedBusEvent(contactMX));
    }
  }

  private void ormlite(ContactMX contactMX) {
    // Matches by system id, as room does, but sends no notifications, because room has already
    // announced the change.
    ContactMX savedContact = contactMxDao.findBySystemId(contactMX.getSystemId());
    if (savedContact != null) {
      savedContact.setStatusPresence(contactMX.getStatusPresence());
      savedContact.setStatusNote(contactMX.getStatusNote());
      savedContact.setBuddy(contactMX.isBuddy());
      contactMxDao.update(savedContact);
    } else {
      contactMxDao.create(contactMX);
    }
  }
}
