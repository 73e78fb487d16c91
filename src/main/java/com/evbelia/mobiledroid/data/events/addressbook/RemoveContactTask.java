/*
 * Handles a remove-contact response by clearing the buddy flag of the contact it names, without
 * deleting the contact. run looks the contact up in ContactMXDao by system id, saves it with the
 * buddy flag false, and announces the change to controllers and the RxBus. An unknown id does
 * nothing.
 */
package com.evbelia.mobiledroid.data.events.addressbook;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.RemoveContactResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.IContactMX;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;

public class RemoveContactTask implements Runnable {
  private RemoveContactResponsePacket cstaPacket;
  private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();
  private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();

  public RemoveContactTask(CstaPacket cstaPacket) {
    // Throws ClassCastException for any packet that is not a RemoveContactResponsePacket.
    this.cstaPacket = (RemoveContactResponsePacket) cstaPacket;
  }

  @Override
  public void run() {
    updateOrmLite();
  }

  private void updateRoom() {
    IContactMX contactMX = contactProvider.getByIdSync(cstaPacket.getContactId());
    if (contactMX != null) {
      contactMX.setBuddy(false);
    }
  }
  private void updateOrmLite() {
    ContactMX contactMX = contactMxDao.findBySystemId(cstaPacket.getContactId());
    if (contactMX != null) {
      contactMX.setBuddy(false);
      // The update is written before the notifications, so listeners that read ContactMXDao see
      // the cleared flag.
      contactMxDao.update(contactMX);
      AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CHANGED, contactMX);
      RxBus.send(new ContactMxChangedBusEvent(contactMX));
    }
  }
}
