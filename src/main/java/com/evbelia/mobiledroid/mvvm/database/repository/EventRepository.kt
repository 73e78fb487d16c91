/*
 * Reactive contract for saving history events one at a time or in batches, and for reading the
 * stored rows and a live count of them.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.mvvm.database.table.EventDb
import io.reactivex.Flowable

@Deprecated("Use HistoryRepository instead")
interface EventRepository {

    fun saveEvent(event: IHistoryItem) : Flowable<IHistoryItem>
    fun saveEvents(events: List<IHistoryItem>) : Flowable<List<IHistoryItem>>

    fun getEvents() : Flowable<List<EventDb>>
    fun getCount() : Flowable<Int>
}
