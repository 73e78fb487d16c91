/*
 * Merges address book updates into contacts that are already stored. For each entry whose system
 * id is found in ContactMXDao, the stored contact absorbs the new data through modify and is
 * written to ContactMXDao and ContactProvider. It is then passed to the call and message event
 * stores and announced as changed. Entries with no stored contact are ignored rather than created.
 * The session extension moves when the stored contact carries the user's current extension.
 */
package com.evbelia.mobiledroid.data.events.addressbook;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.AddressBookEntry;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.UpdateAddressBookEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.List;

public class UpdateAddressBookTask implements Runnable {
  private UpdateAddressBookEventPacket cstaPacket;
  private final ContactMXDao contactMxDao = LocalDataProvider.getInstance().getContactMXDao();
  private final CallEventDao callEventDao = LocalDataProvider.getInstance().getCallEventDao();
  private final MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
  private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();


  public UpdateAddressBookTask(CstaPacket cstaPacket) {
    // Throws ClassCastException if the packet is not an UpdateAddressBookEventPacket.
    this.cstaPacket = (UpdateAddressBookEventPacket) cstaPacket;
  }

  /**
   * 1. Владелец профиля - сменил расширение
   * 2. Флаг isBuddy берется из сохраненного контакта перед вызовом modify
   */
  @Override
  public void run() {
    List<AddressBookEntry> items = cstaPacket.getItems();

    for (int i = 0; i < items.size(); i++) {
      // toContactMX builds a fresh object; the stored contactMX is the one that is kept and
      // persisted.
      ContactMX updatedContact = items.get(i).toContactMX();

      ContactMX contactMX = contactMxDao.findBySystemId(updatedContact.getSystemId());

      if (contactMX != null) {
        // Compares the stored, pre-update business phone, so the session extension follows when
        // the user's own entry is renumbered. A stored contact without a business phone never
        // matches the session extension.
        if (contactMX.getBusinessPhone() != null && contactMX.getBusinessPhone().equals(UserSettings.getInstance().getSessionUser().getExtensionNumber())) {
          Logger.info(getClass(), "Modify owner extension:" + updatedContact.getBusinessPhone());
          UserSettings.getInstance().getSessionUser().setExtensionNumber(updatedContact.getBusinessPhone());
        }
        // Overwrites the flag produced by toContactMX so that modify carries the stored buddy
        // state forward; for example, a stored buddy stays a buddy whatever the entry holds.
        updatedContact.setBuddy(contactMX.isBuddy());
        contactMX.modify(updatedContact);
        //OrmLite
        contactMxDao.update(contactMX);
        //room
        contactProvider.updateContactSync(contactMX);
        // Both event stores receive the merged contact only after both contact stores are updated.
        callEventDao.updateUserLogInfo(contactMX);
        messageEventDao.updateUserLogInfo(contactMX);
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACT_MX_CHANGED, contactMX);
        RxBus.send(new ContactMxChangedBusEvent(contactMX));
      }
    }
  }


}
