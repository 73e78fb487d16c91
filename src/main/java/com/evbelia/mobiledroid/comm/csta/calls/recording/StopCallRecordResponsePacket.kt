/*
 * Reply to a stop-recording request, adding nothing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.calls.recording

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket

import org.w3c.dom.Element

class StopCallRecordResponsePacket(element: Element?) : CstaResponsePacket(element)
