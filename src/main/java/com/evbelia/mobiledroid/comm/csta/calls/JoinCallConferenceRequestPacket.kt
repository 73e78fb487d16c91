/*
 * Builds the request that joins a call to a conference addressed by accessId, and names
 * JoinCallConferenceResponsePacket as its reply type.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema
import org.xmlpull.v1.XmlSerializer

class JoinCallConferenceRequestPacket(val accessId: String,
                                      val callId: String) : CstaRequestPacket(
    CstaSchema.CALL_CONFERENCE_JOIN_REQUEST_QNAME) {

    override fun getResponsePacketClass(): Class<JoinCallConferenceResponsePacket> =
        JoinCallConferenceResponsePacket::class.java

    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer) {
        // Base content is written first, then accessId followed by callId, both taken unchanged
        // from the constructor.
        super.writeContent(serializer)
        writeElement(
            serializer, "",
            "accessId", accessId
        )
        writeElement(
            serializer, "",
            "callId", callId
        )

    }
}
