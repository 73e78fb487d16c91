package com.evbelia.mobiledroid.model.contacts.comparable;

import com.evbelia.mobiledroid.model.contacts.Contact;

import java.util.Comparator;

/**
 * Sorts by last name, ignoring case. A missing last name sorts after any present one, but a null
 * contact throws.
 */
public class LastNameComparable implements Comparator<Contact> {

    @Override
    public int compare(Contact lhs, Contact rhs) {
        if(lhs.getLastName() != null && rhs.getLastName() != null)
            return lhs.getLastName().compareToIgnoreCase(rhs.getLastName());
        if(lhs.getLastName() != null || rhs.getLastName() != null)
            return lhs.getLastName() == null ? 1 : -1;
        return 0;
    }
}
