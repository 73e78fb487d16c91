/*
 * Sets a contact's displayName from the address book sort setting. A setting of 0 orders first
 * name then last name; any other value orders last name then first name. For example, "Ann" and
 * "Lee" give "Ann Lee" or "Lee Ann". If either name is blank, displayName keeps its current value.
 */
@file:JvmName("AddressBookListAdapterKt")

package com.evbelia.mobiledroid.data.adapters.addressbook

import com.evbelia.mobiledroid.model.contacts.Contact
import com.evbelia.mobiledroid.model.contacts.SortMode
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UserSettings

fun Contact.setDisplayNameConsideringSortMode() {
    var sortMode = UserSettings.getInstance().run {
        if (addressBookSort == 0) {
            SortMode.FIRST_NAME
        } else {
            SortMode.LAST_NAME
        }
    }

    when (sortMode) {
        SortMode.FIRST_NAME -> {
            if (!StringUtils.isBlank(firstName) && !StringUtils.isBlank(lastName)) {
                displayName = "$firstName $lastName"
            }
        }
        SortMode.LAST_NAME -> {
            if (!StringUtils.isBlank(firstName) && !StringUtils.isBlank(lastName)) {
                displayName = "$lastName $firstName"
            }
        }
        else -> {
        }
    }
}
