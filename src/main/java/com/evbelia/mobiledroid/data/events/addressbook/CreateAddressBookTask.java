/*
 * Inserts every entry of a create-address-book event as a new contact. Each entry is inserted into
 * ContactProvider, announced as created to controllers and the RxBus, and then created in
 * ContactMXDao. After the loop the whole list is passed to saveContactsSync as well. No exception
 * is caught, so a failing entry ends run and skips the later entries and the batch save.
 */
package com.evbelia.mobiledroid.data.events.addressbook;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.AddressBookEntry;
import com.evbelia.mobiledroid.comm.csta.CreateAddressBookEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxCreatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;

import java.util.LinkedList;
import java.util.List;

public class CreateAddressBookTask implements Runnable {
  private CreateAddressBookEventPacket cstaPacket;
  private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();
  private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();

  public CreateAddressBookTask(CstaPacket cstaPacket) {
    // Throws ClassCastException if given any other packet type.
    this.cstaPacket = (CreateAddressBookEventPacket) cstaPacket;
  }

  @Override
  public void run() {
    List<AddressBookEntry> items = cstaPacket.getItems();
    List<ContactMX> contacts = new LinkedList<>();

    for (int i = 0; i < items.size(); i++) {
      ContactMX contactMX = items.get(i).toContactMX();
      contacts.add(contactMX);
      updateDb(contactMX);
    }
    // Runs after the per-entry inserts, with the same ContactMX objects collected in entry order.
    contactProvider.saveContactsSync(contacts);
    items.clear();
  }

  private void updateDb(ContactMX contact) {
    room(contact);
    ormlite(contact);
  }

  private void room(ContactMX contactMX) {
    contactProvider.insertContactSync(contactMX);
    AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CREATED, contactMX);
    RxBus.send(new ContactMxCreatedBusEvent(contactMX));
  }

  private void ormlite(ContactMX contact) {
    contactMxDao.create(contact);
  }
}
