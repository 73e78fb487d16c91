/*
 * Reads a conference-created event, in which every conference attribute sits inside a nested conf
 * child element, and converts it into a CallConference model. The init block pulls each value once
 * as text and turns waitForOwner and delOnOwnerLeave into booleans. toCallConference then builds a
 * new CallConference from those values on each call, and parses startDate at that point rather
 * than at construction.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket
import com.evbelia.mobiledroid.model.phoneline.CallConference
import com.evbelia.mobiledroid.utils.DateTimeUtils
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

/**
 * When conference is created
 */
class CreateCallConferenceEvent(element: Element) : CstaEventPacket(element) {
    private var confId: String
    private var ownerId: String
    private var name: String
    private var accessId: String
    private var type: String
    private var startDate: String
    private var duration: String
    private var waitForOwner: Boolean
    private var delOnOwnerLeave: Boolean
    private var ws: String
    private var wsType: String

    init {
        // Every lookup below starts from confElement rather than from the event root.
        val confElement = XmlUtils.getSingleElement(element, "conf")
        confId = XmlUtils.getSingleElement(confElement, "confId").textContent
        ownerId = XmlUtils.getSingleElement(confElement, "owner").textContent
        name = XmlUtils.getSingleElement(confElement, "name").textContent
        accessId = XmlUtils.getSingleElement(confElement, "accessId").textContent
        type = XmlUtils.getSingleElement(confElement, "type").textContent
        startDate = XmlUtils.getSingleElement(confElement, "startDate").textContent
        duration = XmlUtils.getSingleElement(confElement, "duration").textContent
        // toBoolean is true only for the text "true" in any letter case, so "yes" or "1" become
        // false.
        waitForOwner = XmlUtils.getSingleElement(confElement, "waitForOwner").textContent.toBoolean()
        delOnOwnerLeave = XmlUtils.getSingleElement(confElement, "delOnOwnerLeave").textContent.toBoolean()
        ws = XmlUtils.getSingleElement(confElement, "ws").textContent
        wsType = XmlUtils.getSingleElement(confElement, "wsType").textContent
    }

    fun toCallConference(): CallConference {
        val conference = CallConference()
        conference.confId = confId
        conference.ownerId = ownerId
        conference.name = name
        conference.accessId = accessId
        // startDate is kept as text on the event and is parsed through
        // DateTimeUtils.tryParseUnixTime only here, while duration is copied across as text.
        conference.startDate = DateTimeUtils.tryParseUnixTime(startDate)
        conference.duration = duration
        conference.waitForOwner = waitForOwner
        conference.delOnOwnerLeave = delOnOwnerLeave
        return conference
    }
}
