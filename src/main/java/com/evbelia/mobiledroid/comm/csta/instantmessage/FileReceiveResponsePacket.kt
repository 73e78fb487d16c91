/*
 * Parses one received file chunk. Its number, total count and size come from attributes, and its
 * id and data come from child elements. It then copies the position and data into a
 * MediaAttachment.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket
import com.evbelia.mobiledroid.model.MediaAttachment
import com.evbelia.mobiledroid.utils.XmlUtils

import org.w3c.dom.Element

class FileReceiveResponsePacket(element: Element) : CstaResponsePacket(element) {

    private val chunkNumber: Int
    private val totalChunks: Int
    val chunkSize: Int
    val fileId: String
    private val data: String

    init {
        // toInt throws NumberFormatException on non-numeric attribute text, so a malformed chunk
        // fails construction.
        chunkNumber = element.getAttribute("chunkNumber").toInt()
        totalChunks = element.getAttribute("totalChunks").toInt()
        chunkSize = element.getAttribute("chunkSize").toInt()
        fileId = XmlUtils.getSingleElement(element, "fileId").textContent
        data = XmlUtils.getSingleElement(element, "data").textContent
    }

    fun toMediaAttachment(): MediaAttachment {
        // The attachment gets only position and data; chunkSize and fileId stay on this packet.
        val attachment = MediaAttachment()
        attachment.chunkNumber = chunkNumber
        attachment.totalChunks = totalChunks
        attachment.mediaContent = data
        return attachment
    }
}
