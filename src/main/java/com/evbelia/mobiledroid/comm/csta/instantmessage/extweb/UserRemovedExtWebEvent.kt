/*
 * Copies the userId, name and roomId attributes of a user-removed event element into fields at
 * construction; absent attributes become empty strings.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.extweb

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import org.w3c.dom.Element

class UserRemovedExtWebEvent(element: Element) : CstaEventPacket(element) {
    val userId: String = element.getAttribute("userId")
    val name: String = element.getAttribute("name")
    val roomId: String = element.getAttribute("roomId")
}
