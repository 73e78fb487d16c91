/*
 * Builds the request that gathers calls into a new conference. It sends the owner's call first,
 * then one callId element for each listed call.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema
import com.evbelia.mobiledroid.utils.UserSettings
import org.xmlpull.v1.XmlSerializer

class CreateCallConferenceRequestPacket(
    val ownerCallId: String,
    val ownerId: String,
    val callIds: List<String>
) : CstaRequestPacket(CstaSchema.CALL_CONFERENCE_CREATE_REQUEST_QNAME) {

    override fun getResponsePacketClass(): Class<CreateCallConferenceResponsePacket> =
        CreateCallConferenceResponsePacket::class.java

    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer) {
        super.writeContent(serializer)
        writeElement(serializer,"", "ownerCallId", ownerCallId)
        // The owner id that is sent comes from the session user in UserSettings at the time of
        // writing.
        writeElement(serializer,"", "ownerId", UserSettings.getInstance().getSessionUser().id)

        // An empty callIds list writes no callId elements.
        for (callId in callIds) {
            writeElement(serializer,"", "callId", callId)
        }
    }
}
