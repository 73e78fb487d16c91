/*
 * Reads a user-added event from its XML element, copying the attributes into read-only fields once
 * at construction; an absent attribute becomes an empty string, not null.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.extweb

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.data.events.MxStatus
import java.util.EnumSet
import org.w3c.dom.Element

class UserAddedExtWebEvent(element: Element) : CstaEventPacket(element) {
    val userId: String = element.getAttribute("userId")
    val name: String = element.getAttribute("name")
    val extension: String = element.getAttribute("extension")
    val roomId: String = element.getAttribute("roomId")
    /**
     * The pipe-delimited mxStatus text is turned into an EnumSet by
     * MxStatus.parsePipeDelimitedList.
     */
    val mxStatus: EnumSet<MxStatus> = MxStatus.parsePipeDelimitedList(element.getAttribute("mxStatus"))
}
