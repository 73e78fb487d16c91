package com.evbelia.mobiledroid.model.contacts.comparable;

import com.evbelia.mobiledroid.model.contacts.Contact;

import java.util.Comparator;

/**
 * Sorts by first name, ignoring case. A null contact on either side makes the pair compare as
 * equal; a missing first name sorts after any present one.
 */
public class FirstNameComparable implements Comparator<Contact> {

    @Override
    public int compare(Contact lhs, Contact rhs) {
        if(lhs != null && rhs != null && lhs.getFirstName() != null && rhs.getFirstName() != null)
            return lhs.getFirstName().compareToIgnoreCase(rhs.getFirstName());
        if(lhs != null && rhs != null && (lhs.getFirstName() != null || rhs.getFirstName() != null))
            return lhs.getFirstName() == null ? 1 : -1;
        return 0;
    }
}
