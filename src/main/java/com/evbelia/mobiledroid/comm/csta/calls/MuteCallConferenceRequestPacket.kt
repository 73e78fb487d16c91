/*
 * Builds the request that sets a mute state within a conference and declares
 * MuteCallConferenceResponsePacket as its reply type.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema
import org.xmlpull.v1.XmlSerializer

class MuteCallConferenceRequestPacket(val mute: Boolean,
                                      val muteOthers: Boolean,
                                      val groupId: String,
                                      val id: String) : CstaRequestPacket(CstaSchema.CALL_CONFERENCE_MUTE_REQUEST_QNAME) {

    override fun getResponsePacketClass(): Class<MuteCallConferenceResponsePacket> =
        MuteCallConferenceResponsePacket::class.java


    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer) {
        // After the base content, writes groupId, mute, a fixed muteType of ParticipantId, id and
        // muteOthers. Unlike the cancel request, it sends no participId element.
        super.writeContent(serializer)
        writeElement(serializer,"", "groupId", "")
        writeElement(serializer,"", "mute", mute.toString())
        writeElement(serializer,  "","muteType", "ParticipantId")
        writeElement(serializer,"", "id", id)
        writeElement(serializer,"", "muteOthers", muteOthers.toString())
    }
}
