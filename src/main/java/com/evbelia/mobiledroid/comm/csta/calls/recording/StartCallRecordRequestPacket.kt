/*
 * Builds the request to start recording a call. It writes the call and device ids inside a Call
 * element and names StartCallRecordResponsePacket as the reply type.
 */
package com.evbelia.mobiledroid.comm.csta.calls.recording

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId

import org.xmlpull.v1.XmlSerializer

/**
 * Start call recording.
 */
class StartCallRecordRequestPacket(val deviceId: PhoneLineId) : CstaRequestPacket(CstaSchema.CALL_START_RECORD_REQUEST_QNAME) {

    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer) {
        // The base class content is written before the Call element, so Call follows it in the
        // body.
        super.writeContent(serializer)
        serializer.startTag("", "Call")
        writeElement(serializer, "", "callID", deviceId.callId)
        writeElement(serializer, "", "deviceID", deviceId.deviceId)
        serializer.endTag("", "Call")
    }

    override fun getResponsePacketClass(): Class<StartCallRecordResponsePacket> =
        StartCallRecordResponsePacket::class.java
}
