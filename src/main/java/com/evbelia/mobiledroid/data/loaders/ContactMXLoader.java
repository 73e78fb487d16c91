/*
 * Loads a sorted contact list for the Filter chosen at construction. The options are the app's MX
 * address book without the session user, the device contacts, or callers on established calls that
 * are on hold. The sort order, first or last name, is read from user settings once in the
 * constructor, so a settings change needs a new loader. The list is returned directly.
 * getDeliveredObject returns a final field set to null, so BaseLoader never redelivers a cached
 * result and forces a load on each start.
 */
package com.evbelia.mobiledroid.data.loaders;

import android.app.Activity;

import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookListAdapterOld;
import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.contacts.comparable.FirstNameComparable;
import com.evbelia.mobiledroid.model.contacts.comparable.LastNameComparable;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContactMXLoader extends BaseLoader<List<Contact>> {
    /**
     * NONE falls to the default case, which reads the whole MX address book without removing the
     * session user.
     */
    public enum Filter {
        NONE, MX_ADDRESS_BOOK, LOCAL_CONTACTS, CALL_SESSION_CONTACTS
    }

    /**
     * This initial value is always replaced in the constructor.
     */
    private SortMode sortMode = SortMode.FIRST_NAME;

    private final Comparator<Contact> firstNameComparator = new FirstNameComparable();

    private final Comparator<Contact> lastNameComparator = new LastNameComparable();

    private final AddressBookListAdapterOld contactMXListAdapter = null;
    private final Filter contactFilter;
    private final ContactMXDao contactMXDao;


    public ContactMXLoader(Activity activity, Filter contactFilter) {
        super(activity);
        this.contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        this.contactFilter = contactFilter;

        // A stored sort setting of 0 selects first-name order; any other value selects last-name
        // order.
        sortMode = UserSettings.getInstance().getAddressBookSort() == 0 ?
                SortMode.FIRST_NAME : SortMode.LAST_NAME;
    }

    @Override
    public List<Contact> loadInBackground() {
        List<Contact> allContacts;
        switch (contactFilter) {
            case MX_ADDRESS_BOOK:
                // The double cast turns the DAO's ContactMX list into a List of Contact without
                // copying it; it is unchecked.
                allContacts = (List<Contact>) (List<? extends Contact>) contactMXDao.findAll();
                String id = UserSettings.getInstance().getSessionUser().getId();
                try {
                    // drop the session user from the address book
                    for (Iterator<Contact> it = allContacts.iterator(); it.hasNext();) {
                        Contact finded = it.next();
                        // Matches on the contact's system id against the session user's id and
                        // stops after the first removal.
                        if (finded.getSystemId().equals(id)) {
                            it.remove();
                            break;
                        }
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case LOCAL_CONTACTS:
                allContacts = (List<Contact>) (List<? extends Contact>) ContentDataProvider.getInstance().getContactDevices();
                break;
            case CALL_SESSION_CONTACTS:
                allContacts = new ArrayList<>();
                // Copying into a TreeMap iterates the sessions in PhoneLineId order over a
                // snapshot, not over the manager's own map.
                Map<PhoneLineId, PhoneLineSession> sessions = new TreeMap<>();
                sessions.putAll(PhoneLineManager.getInstance().getLineSessions());
                for (PhoneLineSession phoneLineSessionInMap : sessions.values()) {
                    // The live session is fetched again by line id; it may be null if the line is
                    // gone.
                    PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineSessionInMap.getPhoneLineId());
                    // Only established lines that are on hold are included.
                    if (phoneLineSession != null && phoneLineSession.getPhoneLineStatus().equals(PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED)
                            && phoneLineSession.getCallInfo().isOnHold()) {

                        // The caller's extension is matched against contacts' business phones;
                        // when nothing matches, a stand-alone ContactMX is built from the call
                        // info with the call id as its id.
                        ContactMX callerContact = contactMXDao.findByBusinessPhone(phoneLineSession.getCallInfo().getExtension());
                        if (callerContact != null) {
                            allContacts.add(callerContact);
                        } else {
                            callerContact = new ContactMX();
                            callerContact.setDisplayName(phoneLineSession.getCallInfo().getUserName());
                            callerContact.setBusinessPhone(phoneLineSession.getCallInfo().getExtension());
                            callerContact.setId(phoneLineSession.getPhoneLineId().getCallId());
                            allContacts.add(callerContact);
                        }
                    }
                }
                break;
            default:
                allContacts = (List<Contact>) (List<? extends Contact>) contactMXDao.findAll();
        }

        // A null list from the DAO or the content provider becomes an empty list before sorting.
        if (allContacts == null) {
            return new ArrayList<>();
        }


        // Locking the list only excludes other code that synchronizes on the same list object.
        synchronized (allContacts) {
            // Sorting is in place, e.g. first-name mode puts "Anna Zed" before "Bob Adams", while
            // last-name mode reverses them.
            switch (sortMode) {
                case FIRST_NAME:
                    Collections.sort(allContacts, firstNameComparator);
                    break;
                case LAST_NAME:
                    Collections.sort(allContacts, lastNameComparator);
                    break;
            }
        }
        return allContacts;
    }

    @Override
    protected Object getDeliveredObject() {
        return contactMXListAdapter;
    }
}
