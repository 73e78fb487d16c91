/*
 * Reads phone contacts from the Android contacts provider and caches them as a list of
 * ContactDevice. getInstance builds one shared provider. When READ_CONTACTS is granted at that
 * point, the provider registers an observer on the contacts URI, then fills the cache.
 * getContactDevices serves the cache or rebuilds it with one query over all phone rows. When the
 * contacts change, the observer empties the cache on a new thread and broadcasts
 * CONTACTS_DEVICE_CHANGED, so the next read queries again. getContactDevice,
 * getContactDeviceByNumber and getContactDeviceExample query the provider directly and never touch
 * the cache. closeProvider removes the observer.
 */
package com.evbelia.mobiledroid.data.dataprovider;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.PermissionManager;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.PhoneNumber;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentDataProvider {

    /**
     * Created lazily inside the synchronized getInstance, so only one provider and one observer
     * registration exist.
     */
    private static ContentDataProvider instance;
    private ContentDataObserver contentObserver = new ContentDataObserver();
    /**
     * Volatile because the observer's thread swaps in an empty list, and reader threads must see
     * that swap.
     */
    private volatile List<ContactDevice> contactDevices = new ArrayList<>();

    private ContentDataProvider() {
        PermissionManager manager = new PermissionManager();
        // The observer is registered only here. Whether contact changes reset the cache is
        // therefore fixed by the permission state when the singleton is first built.
        if (manager.isAllowed(android.Manifest.permission.READ_CONTACTS)) {
            AppContext.getAppContext().getContentResolver().
                    registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
        }
    }

    public static synchronized ContentDataProvider getInstance() {
        if (instance == null) {
            instance = new ContentDataProvider();
            // Loads the cache once at creation so that the first caller usually gets a ready list.
            instance.getContactDevices();
        }
        return instance;
    }

    /**
     * A non-empty cache is returned as the same list object until the observer replaces it. An empty address
     * book is therefore queried again on every call.
     */
    public List<ContactDevice> getContactDevices() {
        if (!contactDevices.isEmpty()) {
            return contactDevices;
        }
        // This local map hides the field of the same name. It is keyed by contact id, and
        // LinkedHashMap keeps the query's display-name order, so the resulting list stays sorted
        // by name.
        Map<String, ContactDevice> contactDevices = new LinkedHashMap<>();

        // The reads below use these positions: 0 number, 1 type, 2 label, 3 display name, 4
        // contact id.
        String[] columns = new String[]{CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE,
                CommonDataKinds.Phone.LABEL, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.CONTACT_ID};

        Cursor cursor = null;
        try {
            cursor = AppContext.getAppContext().getContentResolver().
                    query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null,
                            CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(0);
                    // Rows with blank numbers are dropped. A contact whose numbers are all blank
                    // never appears in the list.
                    if (StringUtils.isBlank(phone)) {
                        continue;
                    }
                    ContactDevice contact = new ContactDevice();
                    PhoneNumber phoneNumber = new PhoneNumber();
                    // A custom LABEL wins. Without one, the platform's built-in label for the
                    // numeric TYPE is used, with an empty string as the fallback.
                    phoneNumber.setType(cursor.getString(2) != null ? cursor.getString(2) : (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(AppContext.getAppContext().getResources(), cursor.getInt(1), ""));
                    phoneNumber.setTypeNumber(cursor.getInt(1));
                    phoneNumber.setNumber(phone);
                    contact.getPhones().add(phoneNumber);
                    contact.setSystemId(cursor.getString(4));
                    contact.setDisplayName(cursor.getString(3));

                    // Each phone row is a separate cursor row. For example, two rows with contact
                    // id "7" create the contact on the first row, and the second row appends its
                    // number, giving one ContactDevice with two phones.
                    ContactDevice existingContact = contactDevices.get(contact.getSystemId());
                    if (existingContact != null) {
                        existingContact.getPhones().add(phoneNumber);
                        continue;
                    }
                    contactDevices.put(contact.getSystemId(), contact);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        this.contactDevices = new ArrayList<>(contactDevices.values());
        return this.contactDevices;
    }

    public ContactDevice getContactDevice(String systemId) {
        String[] columns = new String[]{CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE,
                CommonDataKinds.Phone.LABEL, CommonDataKinds.Phone.DISPLAY_NAME};

        // The id is bound as a selection argument to the "?" placeholder, so it is never spliced
        // into the SQL text.
        String[] selelctionArgs = new String[]{systemId};

        Cursor cursor = AppContext.getAppContext().getContentResolver().
                query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, CommonDataKinds.Phone.CONTACT_ID + " = ?", selelctionArgs,
                        CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        try {
            // Returned even when nothing matches: it then has only its systemId and no phones or
            // name. When several rows match, the display name is taken from the last one.
            ContactDevice contact = new ContactDevice();
            contact.setSystemId(systemId);
            while (cursor.moveToNext()) {
                String phone = cursor.getString(0);
                if (StringUtils.isBlank(phone)) {
                    continue;
                }
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.setType(cursor.getString(2) != null ? cursor.getString(2) : (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(AppContext.getAppContext().getResources(), cursor.getInt(1), ""));
                phoneNumber.setTypeNumber(cursor.getInt(1));
                phoneNumber.setNumber(phone);
                contact.getPhones().add(phoneNumber);
                contact.setDisplayName(cursor.getString(3));
            }
            return contact;
        } finally {
            cursor.close();
        }
    }

    public ContactDevice getContactDeviceByNumber(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return null;
        }
        // Keeps only '+' and digits. For example, "+1 (555) 010-9999" becomes "+15550109999"
        // before the length check against CallInfo.MIN_EXTENSION_LOOKUP.
        String incoming = phoneNumber.replaceAll("[^+\\d]", "");
        if (incoming.length() < CallInfo.MIN_EXTENSION_LOOKUP) {
            return null;
        }

        // The permission is checked on every lookup, so this works even when the observer was
        // never registered.
        PermissionManager manager = new PermissionManager();
        if (!manager.isAllowed(android.Manifest.permission.READ_CONTACTS)) {
            return null;
        }

        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incoming));
        Cursor cursor = AppContext.getAppContext().getContentResolver()
                .query(lookupUri, new String[]{ContactsContract.Data._ID,
                        ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        try {
            // The result of moveToFirst is not checked. With no match, getString throws, and a
            // null cursor fails in the same way; both are caught and logged, and null is returned.
            // Only the first match is used.
            cursor.moveToFirst();
            ContactDevice contact = new ContactDevice();
            contact.setSystemId(cursor.getString(0));
            contact.setDisplayName(cursor.getString(1));
            return contact;
        } catch (Exception e) {
            Logger.warning(getClass(), "no contacts");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Only the observer is removed. The singleton and its cache stay as they are.
     */
    public void closeProvider() {
        AppContext.getAppContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * Queries the contacts table by _ID for the display name only, so the returned contact has no
     * phones.
     */
    public ContactDevice getContactDeviceExample(String contactID) {
        ContactDevice contact = new ContactDevice();
        Cursor cursor = AppContext.getAppContext().getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                        ContactsContract.Contacts._ID + "=?", new String[]{contactID}, null);
        try {
            cursor.moveToFirst();
            contact.setSystemId(contactID);
            contact.setDisplayName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        } finally {
            cursor.close();
        }
        return contact;
    }

    private class ContentDataObserver extends ContentObserver {

        public ContentDataObserver() {
            // No Handler is given, so onChange is not posted to a Looper thread.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Changes reported as self changes are ignored.
            if (!selfChange) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (contactDevices != null) {
                            // The cache is only emptied here; the reload is deferred to the next
                            // getContactDevices call.
                            contactDevices = new ArrayList<>();
                        }
                        // Sent after the reset, so any controller that reloads in response gets a
                        // fresh query.
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CONTACTS_DEVICE_CHANGED);
                    }
                }).start();
            }
        }
    }

}
