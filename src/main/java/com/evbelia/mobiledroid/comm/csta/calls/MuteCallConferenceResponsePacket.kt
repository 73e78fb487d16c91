/*
 * Reply type for the conference mute request, with no fields of its own.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket
import org.w3c.dom.Element

class MuteCallConferenceResponsePacket(element: Element) : CstaResponsePacket(element)
