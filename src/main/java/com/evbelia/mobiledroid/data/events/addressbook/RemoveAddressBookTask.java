/*
 * Deletes the one contact named by a remove-address-book event. The contact is looked up in
 * ContactMXDao by system id; if it is absent, nothing happens. Otherwise it is deleted, dropped
 * from its groups, and controllers receive CONTACT_MX_REMOVED. Only ContactMXDao and
 * ContactGroupDao are touched, and no RxBus event is sent.
 */
package com.evbelia.mobiledroid.data.events.addressbook;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.RemoveAddressBookEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;

public class RemoveAddressBookTask implements Runnable {
  private RemoveAddressBookEventPacket cstaPacket;
  private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();
  private final ContactGroupDao contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();

  public RemoveAddressBookTask(CstaPacket cstaPacket) {
    // Throws ClassCastException for any packet that is not a RemoveAddressBookEventPacket.
    this.cstaPacket = (RemoveAddressBookEventPacket) cstaPacket;
  }

  @Override
  public void run() {
    ContactMX contact = contactMxDao.findBySystemId(cstaPacket.getContactId());
    if (contact != null) {
      // The found object is still passed to the group removal and the notification after its row
      // is deleted.
      contactMxDao.deleteByContactId(contact.getSystemId());
      contactGroupDao.removeContactFromGroups(contact);
      AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_REMOVED, contact);
    }
  }
}
