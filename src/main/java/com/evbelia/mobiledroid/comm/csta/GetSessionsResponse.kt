/*
 * Turns a session-list reply element into a map of Session objects keyed by call id. Each child
 * element is read for its connection, its calling, called and answering devices, its display
 * names, connect time, state and direction, and the result is stored under the connection's call
 * id. The map is filled once in init and is exposed read-only through sessions.
 */
package com.evbelia.mobiledroid.comm.csta

import com.evbelia.mobiledroid.comm.csta.voicemail.Session
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class GetSessionsResponse(element: Element?): CstaEventPacket(element) {

	private val _sessions = mutableMapOf<String, Session>()
	/**
	 * This is a read-only view of the same backing map, not a copy.
	 */
	val sessions: Map<String, Session> = _sessions


	init {

		// Elvis binds tighter than the comparison, so a null child list counts as zero and leaves
		// the map empty.
		if (element != null && element.childNodes?.length?:0 > 0) {

			for (iSession in 0 until element.childNodes.length) {
				// Text and comment nodes between session elements are not Elements and are
				// skipped.
				val sessionElement = element.childNodes.item(iSession) as? Element ?: continue

				val connectionId = ConnectionId.tryCreateConnectionId(
					XmlUtils.getSingleElement(sessionElement, "Connection"))
				val sessionId = connectionId.callId

				val callingDevice = DeviceId.tryCreateDeviceId(
					XmlUtils.getSingleElement(sessionElement, "callingDevice"))
				val calledDevice = DeviceId.tryCreateDeviceId(
					XmlUtils.getSingleElement(sessionElement, "calledDevice"))
				val answeringDevice = DeviceId.tryCreateDeviceId(
					XmlUtils.getSingleElement(sessionElement, "answeringDevice"))

				val callingDisplayName = XmlUtils.getSingleElementText(sessionElement, "callingDisplayName")
				val answeringDisplayName = XmlUtils.getSingleElementText(sessionElement, "answeringDisplayName")
				// Non-numeric or empty text becomes null rather than throwing, so "1700" gives
				// 1700L and "abc" gives null.
				val connectTimestamp = XmlUtils.getSingleElementText(sessionElement, "connectTimestamp").toLongOrNull()
				val state = XmlUtils.getSingleElementText(sessionElement, "state")
				val direction = XmlUtils.getSingleElementText(sessionElement, "direction")

		        // A repeated call id overwrites the earlier entry, so only the last session with
		        // that id is kept.
		        _sessions[sessionId] = Session(
			        connectionId,
			        callingDevice,
			        calledDevice,
			        answeringDevice,
			        callingDisplayName,
			        answeringDisplayName,
			        connectTimestamp,
			        state,
			        direction
		        )
			}
		}
	}
}
