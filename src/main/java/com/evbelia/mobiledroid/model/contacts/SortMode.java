/*
 * Contact list ordering: by first name, by last name, or by selected contact.
 */
package com.evbelia.mobiledroid.model.contacts;

public enum SortMode {
    FIRST_NAME,
    LAST_NAME,
    SELECTED_CONTACT
}
