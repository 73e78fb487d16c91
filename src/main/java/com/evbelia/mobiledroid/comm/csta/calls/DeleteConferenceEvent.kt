/*
 * Event announcing that a conference was deleted. It carries only the confId, read from its XML
 * element at construction.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class DeleteConferenceEvent(element: Element) : CstaEventPacket(element) {
    var confId = XmlUtils.getSingleElement(element, "confId").textContent
}
