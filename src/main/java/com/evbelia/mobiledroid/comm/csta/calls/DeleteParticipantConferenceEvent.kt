/*
 * Participant-deleted conference event that exposes the conference's confId and the participant's
 * id, both read from the XML element at construction.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class DeleteParticipantConferenceEvent(element: Element) : CstaEventPacket(element) {
    var confId = XmlUtils.getSingleElement(element, "confId").textContent
    var id= XmlUtils.getSingleElement(element, "id").textContent
}
