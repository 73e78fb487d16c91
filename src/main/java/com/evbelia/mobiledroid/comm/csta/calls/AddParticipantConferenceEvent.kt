/*
 * Parses a conference participant-added event from its XML element and turns it into a
 * CallConferenceItem for the phone-line model. Fields are read once at construction, and
 * toCallConferenceItem copies them into a new item on each call.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.model.phoneline.CallConferenceItem
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class AddParticipantConferenceEvent(element: Element) : CstaEventPacket(element) {
    private var confId = XmlUtils.getSingleElement(element, "confId").textContent
    private var id = XmlUtils.getSingleElement(element, "id").textContent
    var participId: String? = null
    private var callId: String? = null
    private var name = XmlUtils.getSingleElement(element, "name").textContent
    private var logonId = XmlUtils.getSingleElement(element, "logonId").textContent
    /**
     * toBoolean gives true only for the text "true" in any letter case, so "1" or "yes" become
     * false.
     */
    private var mute = XmlUtils.getSingleElement(element, "mute").textContent.toBoolean()

    /**
     * Kotlin runs this block after the property initializers above, so the null defaults on
     * participId and callId are replaced here. Each of the two is taken only when its child
     * element is present and otherwise stays null.
     */
    init {
        var child = XmlUtils.getSingleElement(element, "callId")
        if (child != null)
            callId = child.textContent
        child = XmlUtils.getSingleElement(element, "participId")
        if (child != null)
            participId = child.textContent
    }

    fun toCallConferenceItem(): CallConferenceItem {
        val item = CallConferenceItem()
        item.confId = confId
        item.id = id
        item.name = name
        item.callId = callId
        item.logonId = logonId
        item.setMute(mute)
        return item
    }
}
