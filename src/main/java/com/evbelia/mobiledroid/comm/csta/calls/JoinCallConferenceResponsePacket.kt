/*
 * Reply type for the conference-join request, adding nothing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket
import org.w3c.dom.Element

class JoinCallConferenceResponsePacket(element: Element) :CstaResponsePacket(element) {
}
