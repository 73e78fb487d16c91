/*
 * Builds the parked-calls list request, named by a CstaSchema qualified name, and links it to
 * ParkCallsListResponsePacket as its reply type.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket
import com.evbelia.mobiledroid.comm.csta.CstaSchema

class ParkCallsListRequestPacket : CstaRequestPacket(CstaSchema.PARKED_CALLS_LIST_QNAME) {

    override fun getResponsePacketClass(): Class<ParkCallsListResponsePacket> {
        return ParkCallsListResponsePacket::class.java
    }
}
