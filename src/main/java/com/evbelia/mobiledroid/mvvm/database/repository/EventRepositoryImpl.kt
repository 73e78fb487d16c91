/*
 * Event repository that converts history items to EventDb rows, writes them through EventDao, and
 * signals each save through BaseRepository's change hooks. Reads pass DAO results through, turning
 * the one-shot list into a Flowable.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.Model
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.mvvm.database.converter.EventDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.dao.EventDao
import com.evbelia.mobiledroid.mvvm.database.table.EventDb
import io.reactivex.Flowable
import javax.inject.Inject

@Deprecated("Use HistoryRepository instead")
class EventRepositoryImpl @Inject constructor(
        private val dao: EventDao,
        private val converter: EventDbConverterImpl
) : BaseRepository<IHistoryItem, EventDb, String>(), EventRepository {

    override fun getDao(): EventDao {
        return dao
    }

    override fun getConverter(): EventDbConverterImpl {
        return converter
    }

    /**
     * The event is cast to Model for setItemChanged, so an IHistoryItem that is not a Model fails
     * the stream with ClassCastException. On success the stream emits the input event.
     */
    override fun saveEvent(event: IHistoryItem): Flowable<IHistoryItem> {
        return Flowable.just(event)
                .map { dao.insert(converter.convertInToOut(it)) }
                .map { setItemChanged(event as Model) }
                .map{ event }
    }

    override fun saveEvents(events: List<IHistoryItem>): Flowable<List<IHistoryItem>> {
        return Flowable.just(events)
                .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
                .map { setItemsListChanged(events) }
                .map { events }
    }

    /**
     * Emits the list once and then completes, unlike getCount, which keeps emitting.
     */
    override fun getEvents(): Flowable<List<EventDb>> {
        return dao.getAll().toFlowable()
    }

    override fun getCount(): Flowable<Int> {
        return dao.getCount()
    }
}
