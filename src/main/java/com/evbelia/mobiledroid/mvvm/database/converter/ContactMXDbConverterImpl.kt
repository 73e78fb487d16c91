/*
 * Converts contacts between the IContactMX model and the ContactMXDb table row by copying the same
 * fifteen fields in each direction, so a field added on one side must be added to both methods.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.mvvm.database.table.ContactMXDb

class ContactMXDbConverterImpl : BaseConverter<IContactMX, ContactMXDb>(), ContactMXDbConverter {
    /**
     * Arguments are passed by position, so their order must match ContactMXDb's constructor; id,
     * mxStatus and clients use !!, so a null in any of them throws NullPointerException before the
     * row is built.
     */
    override fun processConvertInToOut(inObject: IContactMX): ContactMXDb =
        ContactMXDb(
            inObject.id!!,
            inObject.isMarkUpdate,
            inObject.firstName,
            inObject.lastName,
            inObject.businessPhone,
            inObject.homePhone,
            inObject.cellPhone,
            inObject.email,
            inObject.displayName,
            inObject.statusPresence,
            inObject.statusNote,
            inObject.isBuddy,
            inObject.imageProfile,
            inObject.mxStatus!!,
            inObject.clients!!
        )

    override fun processConvertOutToIn(outObject: ContactMXDb): IContactMX {
        // Starts from a no-argument ContactMX and sets each property from the row, with the row's
        // markUpdate field feeding isMarkUpdate.
        val contact = ContactMX()

        contact.id = outObject.id
        contact.isMarkUpdate = outObject.markUpdate
        contact.firstName = outObject.firstName
        contact.lastName = outObject.lastName
        contact.businessPhone = outObject.businessPhone
        contact.homePhone = outObject.homePhone
        contact.cellPhone = outObject.cellPhone
        contact.email = outObject.email
        contact.displayName = outObject.displayName
        contact.statusPresence = outObject.statusPresence
        contact.statusNote = outObject.statusNote
        contact.isBuddy = outObject.isBuddy
        contact.imageProfile = outObject.imageProfile
        contact.mxStatus = outObject.mxStatus
        contact.clients = outObject.clients

        return contact
    }
}
