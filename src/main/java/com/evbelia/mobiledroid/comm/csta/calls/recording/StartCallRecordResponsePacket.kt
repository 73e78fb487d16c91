/*
 * Reply to a start-recording request; all handling is inherited from CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.calls.recording

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket

import org.w3c.dom.Element

class StartCallRecordResponsePacket(element: Element?) : CstaResponsePacket(element)
