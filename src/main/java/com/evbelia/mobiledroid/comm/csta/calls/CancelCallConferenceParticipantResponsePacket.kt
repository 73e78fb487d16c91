/*
 * Reply to the participant cancel request, adding nothing to what CstaResponsePacket reads.
 */
package com.evbelia.mobiledroid.comm.csta.calls

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket
import org.w3c.dom.Element

class CancelCallConferenceParticipantResponsePacket(element: Element) : CstaResponsePacket(element)
