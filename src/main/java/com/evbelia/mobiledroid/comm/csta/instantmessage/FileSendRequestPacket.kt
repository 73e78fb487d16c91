/*
 * Writes one chunk of an outgoing attachment. The chunk number and total count go out as
 * attributes, then the document name, recipient, file id and data as child elements.
 * FileSendResponsePacket is the expected reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema
import com.evbelia.mobiledroid.model.MediaAttachment
import com.evbelia.mobiledroid.utils.UserSettings

import org.xmlpull.v1.XmlSerializer

class FileSendRequestPacket(val attachment: MediaAttachment, val persistId: String, val totalChunks: Int) :
        CstaRequestPacket(CstaSchema.FILE_SEND_REQUEST_QNAME) {

    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer?) {
        super.writeContent(serializer)
        // Both attributes must be written before any child element, as XmlSerializer requires.
        serializer?.attribute("", "chunkNumber", attachment.chunkNumber.toString())
        serializer?.attribute("", "totalChunks", totalChunks.toString())
        writeElement(serializer, "", "docName", attachment.documentName)
        // The recipient is the session user's extension read from UserSettings, not a value passed
        // to this packet.
        writeElement(serializer, "", "recipient", UserSettings.getInstance().sessionUser.extensionNumber)
        writeElement(serializer, "", "fileId", persistId)
        writeElement(serializer, "", "data", attachment.mediaContent)
    }

    override fun getResponsePacketClass(): Class<FileSendResponsePacket> =
        FileSendResponsePacket::class.java
}
