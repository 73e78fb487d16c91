/*
 * Serializes a profile update as five child elements taken from the given ProfileUpdateFields, in
 * the fixed order firstName, lastName, cellPhone, homePhone and email, and maps the reply to
 * ProfileUpdateResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta

import com.evbelia.mobiledroid.model.contacts.ProfileUpdateFields
import org.xmlpull.v1.XmlSerializer

class ProfileUpdateRequestPacket(
    private val profileFields: ProfileUpdateFields
): CstaRequestPacket(CstaSchema.UPDATE_PROFILE_REQUEST_QNAME)
{
    override fun writeContent(serializer: XmlSerializer?) {

        // The order of these calls is the order of the elements in the output.
        writeElement(serializer, "", "firstName", profileFields.firstName)
        writeElement(serializer, "", "lastName", profileFields.lastName)
        writeElement(serializer, "", "cellPhone", profileFields.cellPhone)
        writeElement(serializer, "", "homePhone", profileFields.homePhone)
        writeElement(serializer, "", "email", profileFields.email)
    }

    override fun getResponsePacketClass(): Class<out CstaResponsePacket> {
        return ProfileUpdateResponsePacket::class.java
    }
}
