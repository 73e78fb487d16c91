/*
 * Parses a participant-updated conference event. It reads the conference id, the participant ids,
 * the name, the logon id and the mute state from the XML element at construction.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class UpdateParticipantConferenceEvent(element: Element) : CstaEventPacket(element) {
    var confId = XmlUtils.getSingleElement(element, "confId").textContent
    var id = XmlUtils.getSingleElement(element, "id").textContent
    private var participId = XmlUtils.getSingleElement(element, "participId").textContent
    var name = XmlUtils.getSingleElement(element, "name").textContent
    private var logonId = XmlUtils.getSingleElement(element, "logonId").textContent
    /**
     * Declared nullable but always assigned the non-null result of toBoolean, which is true only
     * for the text "true".
     */
    var mute: Boolean? = XmlUtils.getSingleElement(element, "mute").textContent.toBoolean()
}
