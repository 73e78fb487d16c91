/*
 * Parses a parked-calls list reply by wrapping each ParkSlotInfo element under the packet as a
 * ParkSlotEntry.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls

import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry
import org.w3c.dom.Element

class ParkCallsListResponsePacket(
    packet: Element
) : CstaPacket(packet) {
    /**
     * Built on first access and then cached. getElementsByTagName searches all descendants in
     * document order, and a reply with no matches gives an empty list.
     */
    val items: List<ParkSlotEntry> by lazy {
        mutableListOf<ParkSlotEntry>().apply {
            val itemList = packet.getElementsByTagName("ParkSlotInfo")
            for (i in 0 until itemList.length) {
                add(ParkSlotEntry(itemList.item(i) as Element))
            }
        }
    }
}
