/*
 * Reads a call recording event from its XML element. It keeps the monitor reference, call and
 * device ids and two optional recording flags, and gives the call and device pair back as a
 * PhoneLineId.
 */
package com.evbelia.mobiledroid.comm.csta.calls.recording

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.utils.XmlUtils

import org.w3c.dom.Element

class RecordStateEvent(element: Element?) : CstaEventPacket(element) {

    private val monitorCrossRefID: String?
    private val callId: String?
    private val deviceId: String?
    private val recIsAvailable: Boolean?
    private val recIsActive: Boolean?

    init {
        monitorCrossRefID = XmlUtils.getSingleElement(element, "monitorCrossRefID").textContent
        callId = XmlUtils.getSingleElement(element, "callID").textContent
        deviceId = XmlUtils.getSingleElement(element, "deviceID").textContent
        // The flag is null if the lookup gives no element; otherwise only the text "true", in any
        // case, gives true.
        recIsAvailable = XmlUtils.getSingleElement(element, "RecIsAvailable")?.textContent?.toBoolean()
        recIsActive = XmlUtils.getSingleElement(element, "RecIsActive")?.textContent?.toBoolean()
    }

    val phoneLineId: PhoneLineId
        get() {
            // A new PhoneLineId is built on every read, so callers never share one instance.
            val lineId = PhoneLineId()
            lineId.callId = callId
            lineId.deviceId = deviceId
            return lineId
        }

    fun isAvailable() = recIsAvailable

    fun isActive() = recIsActive
}
