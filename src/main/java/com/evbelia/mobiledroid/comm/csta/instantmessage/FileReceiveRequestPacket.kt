/*
 * Requests a file by id in pieces of chunkSize. The size goes out as an attribute and the id as a
 * child element, and FileReceiveResponsePacket parses the reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema

import org.xmlpull.v1.XmlSerializer

class FileReceiveRequestPacket(val fileId: String, val chunkSize: Int) :
        CstaRequestPacket(CstaSchema.FILE_RECEIVE_REQUEST_QNAME) {

    @Throws(Exception::class)
    override fun writeContent(serializer: XmlSerializer?) {
        super.writeContent(serializer)
        // XmlSerializer accepts attributes only before any child content, so this line must come
        // before writeElement.
        serializer?.attribute("", "chunkSize", chunkSize.toString())
        writeElement(serializer, "", "fileId", fileId)
    }

    override fun getResponsePacketClass(): Class<FileReceiveResponsePacket> =
        FileReceiveResponsePacket::class.java
}
