/*
 * Compares old and new parked-call lists for a list diff, treating two entries as the same item
 * when their channel ids are equal, whatever their other fields hold.
 */
package com.evbelia.mobiledroid.data.adapters.parkedcalls

import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry
import com.evbelia.mobiledroid.mvvm.base.BaseDiffCallback

class ParkedCallsDiffCallback(
    oldList: List<ParkSlotEntry>, newList: List<ParkSlotEntry>
) : BaseDiffCallback<ParkSlotEntry>(oldList, newList) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].channelId == newList[newItemPosition].channelId
    }

}
