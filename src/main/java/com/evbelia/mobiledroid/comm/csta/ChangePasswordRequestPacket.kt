/*
 * Serializes a change-password request as a password-type attribute plus old and new elements, and
 * maps the reply to ChangePasswordResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta

import org.xmlpull.v1.XmlSerializer

class ChangePasswordRequestPacket(
    val oldPassword: String,
    val newPassword: String
)
	: CstaRequestPacket(CstaSchema.CHANGE_PASSWORD_QNAME)
{
    override fun writeContent(serializer: XmlSerializer?) {
        super.writeContent(serializer)
        // XmlSerializer accepts attributes only before the start tag closes, so the base content
        // written above must keep that tag open.
        serializer?.attribute("", "type", "password")

        writeElement(serializer, "", "old", oldPassword)
        writeElement(serializer, "", "new", newPassword)
    }

    override fun getResponsePacketClass(): Class<out CstaResponsePacket> {
        return ChangePasswordResponsePacket::class.java
    }


}
