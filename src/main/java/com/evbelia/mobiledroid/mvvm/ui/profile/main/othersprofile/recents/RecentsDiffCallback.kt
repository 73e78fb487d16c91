/*
 * Compares old and new recents lists for the adapter's diffing.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents

import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.RecentsEvent
import com.evbelia.mobiledroid.mvvm.base.BaseDiffCallback

class RecentsDiffCallback(
    oldList: List<RecentsEvent<Event>>,
    newList: List<RecentsEvent<Event>>,
) : BaseDiffCallback<RecentsEvent<Event>>(oldList, newList) {

    /**
     * Rows match by event id, not the ormLiteId used for contact lookups.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].event.id == newList[newItemPosition].event.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only the event is compared, so a change to an item's contact alone is not reported.
        return oldList[oldItemPosition].event == newList[newItemPosition].event
    }

}
