/*
 * Wraps a park-slot element and reads each field from its child of that name on first access, then
 * caches the value.
 */
package com.evbelia.mobiledroid.comm.csta

import com.evbelia.mobiledroid.utils.DateTimeUtils
import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element
import java.io.Serializable
import java.util.Date

/**
 * As a data class, its equals, hashCode and toString use only element, and the lazy fields take no
 * part in them.
 */
data class ParkSlotEntry(@Transient val element: Element) : Serializable {
	private fun getChildNamed(name: String): String =XmlUtils.getSingleElementText(element, name)

	val channelId by lazy { getChildNamed("channelId") }
	val parkId by lazy { getChildNamed("parkId") }
	/**
	 * Reads the callerId child, not one named callerName.
	 */
	val callerName by lazy { getChildNamed("callerId") }
	val parkedBy by lazy { getChildNamed("parkedBy") }
	val startTime: Date by lazy { DateTimeUtils.tryParseUnixTime(getChildNamed("startTime")) }
	val operatorId by lazy { getChildNamed("operatorId") }
}
