package com.evbelia.mobiledroid.model.contacts.comparable;

import com.evbelia.mobiledroid.model.contacts.Contact;

import java.util.Comparator;

/**
 * Sorts by first name, ignoring case. A null contact or a null first name on either side makes the
 * pair compare as equal.
 */
public class FirstNameComparable implements Comparator<Contact> {

    @Override
    public int compare(Contact lhs, Contact rhs) {
        if(lhs != null && rhs != null && lhs.getFirstName() != null && rhs.getFirstName() != null)
            return lhs.getFirstName().compareToIgnoreCase(rhs.getFirstName());
        return 0;
    }
}
