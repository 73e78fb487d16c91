/*
 * Builds Party objects from XML elements. Each scalar field comes from the child of the same name.
 * Actor and owner come from the actor and owner children of an optional mx element, and each is
 * read into an Mx holding id and class text. Both factories return null for a null element.
 */
package com.evbelia.mobiledroid.comm.csta

import com.evbelia.mobiledroid.utils.XmlUtils
import org.w3c.dom.Element

class Party(val addr: String?, val disp: String?, val space: String, val phy: String?, val actor: Mx?, val owner: Mx?) {
	class Mx(
		val id: String?,
		val classId: String?
	) {
		companion object {
			fun tryCreateMx(element: Element?): Mx? {
				if(element == null) return null
				return Mx(
					XmlUtils.getSingleElementText(element, "id"),
					XmlUtils.getSingleElementText(element, "class")
				)
			}
		}
	}

	companion object {
		const val SERVICE_PARK: String			= "SERVICE_PARK"			// Park slot
		const val SERVICE_CONFERENCE: String	= "SERVICE_CONFERENCE"		// Conference
		const val SERVICE_CALL_GROUP: String	= "SERVICE_CALL_GROUP"		// Call Group
		const val SERVICE_VM: String			= "SERVICE_VM" 				// Voice mail
		const val SERVICE_PERSON: String		= "SERVICE_PERSON" 			// Phone or extension

		/**
		 * JvmStatic lets Java callers use Party.tryCreateParty without the Companion qualifier.
		 */
		@JvmStatic
		fun tryCreateParty(element: Element?): Party? {
			if(element == null) return null
			val mxElement = XmlUtils.getSingleElement(element, "mx")
			return Party(
				XmlUtils.getSingleElementText(element, "addr"),
				XmlUtils.getSingleElementText(element, "disp"),
				XmlUtils.getSingleElementText(element, "space"),
				XmlUtils.getSingleElementText(element, "phy"),
				if (mxElement == null) null else Mx.tryCreateMx(XmlUtils.getSingleElement(mxElement, "actor")),
				if (mxElement == null) null else Mx.tryCreateMx(XmlUtils.getSingleElement(mxElement, "owner"))
			)
		}
	}
}
