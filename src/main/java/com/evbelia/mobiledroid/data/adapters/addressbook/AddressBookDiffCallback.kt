/*
 * Tells DiffUtil how an old and a new contact list differ, so the adapter can update only the
 * changed rows. Items match by id. Contents are then compared field by field, and ContactMX also
 * compares its presence, buddy, note and color fields. An old and new item of different contact
 * kinds always count as changed.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook

import androidx.recyclerview.widget.DiffUtil

import com.evbelia.mobiledroid.model.contacts.Contact
import com.evbelia.mobiledroid.model.contacts.ContactDevice
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.utils.logger.Logger

class AddressBookDiffCallback internal constructor(private val oldList: List<Contact>, private val newList: List<Contact>) : DiffUtil.Callback()
{
    override fun getOldListSize(): Int
    {
        return oldList.size
    }

    override fun getNewListSize(): Int
    {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
    {
        // DiffUtil calls areContentsTheSame only for pairs where this returns true. The log line
        // runs on every comparison.
        return (oldList[oldItemPosition].id == newList[newItemPosition].id).also {
            Logger.debug(javaClass, "Address areItemsTheSame(): $it") }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
    {
        val oldContact = oldList[oldItemPosition]
        val newContact = newList[newItemPosition]
        var result = false

        // Both items must be the same subtype. A ContactMX paired with a ContactDevice skips both
        // branches.
        if (oldContact is ContactMX && newContact is ContactMX) {
            result = areMXContactsTheSame(oldContact, newContact)

            Logger.debug(javaClass, "Address areContentsTheSame() if: $result")
            return result
        } else if (oldContact is ContactDevice && newContact is ContactDevice) {
            result = areDeviceContactsTheSame(oldContact, newContact)

            Logger.debug(javaClass, "Address areContentsTheSame() else if: $result")
            return result
        }

        // Reached only for mixed or other subtypes, so result is still false and the row is
        // reported as changed.
        return result.also { Logger.debug(javaClass, "Address areContentsTheSame(): $it") }
    }

    private fun areMXContactsTheSame(oldItem: ContactMX, newItem: ContactMX): Boolean
    {
        // Any difference in the shared fields or in these four fields marks the row as changed.
        return (areCommonContactFieldsTheSame(oldItem, newItem)
                && oldItem.statusPresence == newItem.statusPresence
                && oldItem.isBuddy == newItem.isBuddy
                && oldItem.statusNote == newItem.statusNote
                && oldItem.getColor() == newItem.getColor())
    }

    private fun areDeviceContactsTheSame(oldItem: ContactDevice, newItem: ContactDevice): Boolean
    {
        // Device contacts have no fields to compare beyond the shared ones.
        return areCommonContactFieldsTheSame(oldItem, newItem)
    }

    private fun areCommonContactFieldsTheSame(oldItem: Contact, newItem: Contact): Boolean
    {
        // Compares with ==, so a null field equals only null. The id is checked again even though
        // areItemsTheSame already matched it.
        return (oldItem.id == newItem.id
                && oldItem.firstName == newItem.firstName
                && oldItem.lastName == newItem.lastName
                && oldItem.businessPhone == newItem.businessPhone
                && oldItem.homePhone == newItem.homePhone
                && oldItem.cellPhone == newItem.cellPhone
                && oldItem.email == newItem.email
                && oldItem.displayName == newItem.displayName)
    }
}
