/*
 * Sorts selected contacts ahead of unselected ones, then orders each group by first or last name,
 * ignoring case, according to the address-book sort setting.
 */
package com.evbelia.mobiledroid.model.contacts.comparable;

import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.Comparator;

public class SelectedContactComparable implements Comparator<Contact> {

    private SortMode sortMode;

    public SelectedContactComparable(){
        // The setting is read once here: 0 means first name and any other value means last name,
        // so a later change needs a new comparator.
        sortMode = UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME;
    }

    @Override
    public int compare(Contact lhs, Contact rhs) {
        // The operands are swapped so selected contacts come first: lhs selected and rhs not gives
        // false.compareTo(true) = -1.
        int result = new Boolean(rhs.isSelected).compareTo(lhs.isSelected);

        if(result == 0) {
            String lhsName = sortMode == SortMode.FIRST_NAME ? lhs.getFirstName() : lhs.getLastName();
            String rhsName = sortMode == SortMode.FIRST_NAME ? rhs.getFirstName() : rhs.getLastName();
            // A missing name sorts after any present name; two missing names compare as equal.
            if(lhsName == null || rhsName == null)
                return lhsName == null ? (rhsName == null ? 0 : 1) : -1;
            result = lhsName.compareToIgnoreCase(rhsName);
        }

        return result;
    }
}
