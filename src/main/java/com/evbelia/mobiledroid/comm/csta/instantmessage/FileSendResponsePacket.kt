/*
 * Reply to a file-send request that reads the fileId child into a private field with no accessor.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket
import com.evbelia.mobiledroid.utils.XmlUtils

import org.w3c.dom.Element

class FileSendResponsePacket(element: Element?) : CstaResponsePacket(element) {

    private val fileId: String?

    init {
        fileId = XmlUtils.getSingleElement(element, "fileId").textContent
    }
}
