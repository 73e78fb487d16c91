/*
 * Origin of a contact: none, the MX address book, or local contacts.
 */
package com.evbelia.mobiledroid.model.contacts;

public enum ContactSource {
	NONE,
	MX_ADDRESS_BOOK,
	LOCAL_CONTACTS
}
