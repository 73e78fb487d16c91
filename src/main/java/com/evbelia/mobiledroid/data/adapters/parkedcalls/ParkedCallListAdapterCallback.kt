package com.evbelia.mobiledroid.data.adapters.parkedcalls

import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry

/**
 * Receives pickup clicks on parked calls and every report of whether the list is empty.
 */
interface ParkedCallListAdapterCallback {

    fun onItemClick(parkCall: ParkSlotEntry)

    fun onListEmptinessChanged(isEmpty: Boolean)

}
