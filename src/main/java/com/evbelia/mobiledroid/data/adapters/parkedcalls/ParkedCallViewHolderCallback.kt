package com.evbelia.mobiledroid.data.adapters.parkedcalls

import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry

/**
 * Lets a parked-call view holder report a pickup click to its adapter.
 */
interface ParkedCallViewHolderCallback {

    fun onItemClick(parkCall: ParkSlotEntry)

}
