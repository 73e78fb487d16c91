/*
 * Handles one page of an address-book response and drives the paging. For each entry, the own
 * entry broadcasts the user's presence. Every entry is written to both the ORMLite and Room
 * stores, with the buddy flag kept from the stored copy. Entries that have an extension also
 * refresh user info in the call and message logs. After the page, the next page is requested, or,
 * on the last page, a final request with index -1 is made, message history is fetched and the Room
 * contact count is broadcast.
 */
package com.evbelia.mobiledroid.data.events;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.AddressBookEntry;
import com.evbelia.mobiledroid.comm.csta.AddressBookResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.mvvm.bus.LoadAddressBookBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.OwnStatusPresenceChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LoadAddressBookEvent implements Runnable {
    private final ContactMXDao contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
    private final IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();

    private final MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
    private final CallEventDao callEventDao = LocalDataProvider.getInstance().getCallEventDao();

    private final ContactDataProvider contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();

    private final ContactProvider contactProvider = AppContext.getInstance().getContactProvider();
    private final HistoryProvider historyProvider = AppContext.getInstance().getHistoryProvider();

    private AddressBookResponsePacket cstaPacket;

    public LoadAddressBookEvent(CstaPacket cstaPacket) {
        this.cstaPacket = (AddressBookResponsePacket) cstaPacket;
    }

    @Override
    public void run() {
        // The list belongs to the packet and is cleared at the end of run().
        final List<AddressBookEntry> entries = cstaPacket.getItems();

        // Set when the last processed entry has no extension
        boolean ignoreRecord = false;
        for (int i = 0; i < entries.size(); i++) {
            AddressBookEntry entry = entries.get(i);

            // The saved presence note is attached only when the own entry has no extension.
            if (entry.isSelfContact()) {
                // Starts with an empty note, so the own presence is broadcast without a note
                // unless the condition below adds the saved one.
                PresencePacket proxy = new PresencePacket(entry.getPresence(), "");

                if(!entry.hasExtension() && !StringUtils.isEmpty(UserSettings.getInstance().getPresenceNote())) {
                    proxy.setNote(UserSettings.getInstance().getPresenceNote());
                }

                RxBus.send(new OwnStatusPresenceChangedBusEvent(proxy));

                AppContext.getObservable().notifyControllers(ControllerObservable.Message.OWN_STATUS_PRESENCE_CHANGED, proxy);
            }

            // This is set after the self-contact block, which reads the current entry's extension
            // directly.
            ignoreRecord = !entry.hasExtension();
            // Perform insert / update into contact table
            ContactMX contactMX = entry.toContactMX();

            // Writes to ORMLite first and then Room; see createOrUpdateContactMX.
            createOrUpdateContactMX(contactMX);

            // Refresh user info in call and message logs
            if (!ignoreRecord) {
                callEventDao.updateUserLogInfo(contactMX);
                messageEventDao.updateUserLogInfo(contactMX);
            }
        }

        // If there is more contact data to be loaded from server
        if (cstaPacket.getSize() > (cstaPacket.getIndex() + cstaPacket.getItems().size())) {
            // The flag passed along comes only from the last entry of this page.
            contactDataProvider.getAddressBook(cstaPacket.getIndex() + cstaPacket.getItems().size(),
                    ignoreRecord);
        } else {
            // An empty address book (size 0) skips the -1 request but still loads message history
            // and broadcasts the count.
            if (cstaPacket.getSize() != 0) {
                contactDataProvider.getAddressBook(-1, ignoreRecord);
            }
            // Date 30 days ago
            Calendar thirtyDaysAgo = Calendar.getInstance();
            thirtyDaysAgo.setTime(new Date());
            thirtyDaysAgo.add(Calendar.DAY_OF_MONTH, -30);

            // Message history is requested only once the last page has been processed.
            RemoteDataProvider.getInstance().getInstantMessageDataProvider().getMessageHistory();

            notifyCount();
        }

        entries.clear();
    }

    private void notifyCount() {
        notifyCountOrmlite();
        notifyCountRoom();
    }

    private void notifyCountOrmlite() {

    }

    /**
     * The total comes from the Room-backed provider, counted after all entries on this page were
     * written.
     */
    private void notifyCountRoom() {
        long countSync = contactProvider.getCountSync();
        Logger.debug(getClass(), "DKFO total: " + countSync);

        AppContext.getObservable().notifyControllers(ControllerObservable.Message.LOAD_ADDRESS_BOOK, countSync);
        RxBus.send(new LoadAddressBookBusEvent(countSync));
    }

    /**
     * ORMLite runs first and sets the buddy flag on newContact; room() then replaces that flag
     * with Room's stored value before its own write.
     */
    private void createOrUpdateContactMX(ContactMX contactMX) {

        ormlite(contactMX);
        room(contactMX);
    }

    /**
     * The stored buddy flag is copied onto the incoming contact before modify, so the server data
     * carries the local buddy state into the update.
     */
    private void ormlite(ContactMX newContact) {
        ContactMX contactMX = contactMXDao.findBySystemId(newContact.getSystemId());

        if (contactMX != null) {
            newContact.setBuddy(contactMX.isBuddy());

            contactMX.modify(newContact);
            //update contact
            contactMXDao.update(contactMX);
        } else {
            contactMXDao.create(newContact);
        }

    }

    /**
     * The cast requires the provider to return a ContactMX; any other IContactMX implementation
     * would throw ClassCastException.
     */
    private void room(ContactMX newContact) {
        ContactMX contactMX = (ContactMX) contactProvider.getByIdSync(newContact.getSystemId());

        if(contactMX != null) {
            newContact.setBuddy(contactMX.isBuddy());

            contactMX.modify(newContact);
            contactProvider.updateContactSync(contactMX);
        } else {
            contactProvider.insertContactSync(newContact);
        }
    }
}
