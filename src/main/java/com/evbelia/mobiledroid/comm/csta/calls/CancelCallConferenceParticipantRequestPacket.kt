/*
 * Builds the request that changes the mute state of one conference participant, picked out by
 * participant id, and names CancelCallConferenceParticipantResponsePacket as its reply type.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema
import org.xmlpull.v1.XmlSerializer

class CancelCallConferenceParticipantRequestPacket(val mute: Boolean,
                                                   val muteOthers: Boolean,
                                                   val groupId: String,
                                                   val id: String,
                                                   val participantId: String) : CstaRequestPacket(CstaSchema.CALL_CONFERENCE_PARTICIPANT_CANCEL_REQUEST_QNAME) {

    override fun getResponsePacketClass(): Class<CancelCallConferenceParticipantResponsePacket> =
        CancelCallConferenceParticipantResponsePacket::class.java

    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer) {
        // Base content is written first, then the child elements in the order below. muteType is
        // fixed to ParticipantId, and both flags are written as true or false.
        super.writeContent(serializer)
        writeElement(serializer,"", "groupId", "")
        writeElement(serializer,"", "mute", mute.toString())
        writeElement(serializer,  "","muteType", "ParticipantId")
        writeElement(serializer,"", "id", id)
        writeElement(serializer,"", "participId", participantId)
        writeElement(serializer,"", "muteOthers", muteOthers.toString())
    }
}
