/*
 * Call repository backed by CallEventDao. It converts domain calls into CallEventDb rows, hands
 * the DAO and converter to BaseRepository, and reports saved items through the base change hook.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.mvvm.database.converter.CallEventDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.dao.CallEventDao
import com.evbelia.mobiledroid.mvvm.database.table.CallEventDb
import io.reactivex.Flowable
import javax.inject.Inject

@Deprecated("Use HistoryRepository instead")
class CallRepositoryImpl @Inject constructor(
        private val dao: CallEventDao,
        private val converter: CallEventDbConverterImpl
) : BaseRepository<ICallEvent, CallEventDb, String>(), CallRepository {

    override fun getDao(): CallEventDao {
        return dao
    }

    override fun getConverter(): CallEventDbConverterImpl {
        return converter
    }

    override fun saveCall(call: ICallEvent): Flowable<ICallEvent> {
        TODO("not implemented")
    }

    /**
     * The insert runs inside map, so it happens on the thread that subscribes. After the batch
     * insert the change hook fires, and the stream emits the original calls list rather than the
     * converted rows.
     */
    override fun saveCalls(calls: List<ICallEvent>): Flowable<List<ICallEvent>> {
        return Flowable.just(calls)
                .map { dao.insertAll(*converter.convertListInToOut(it).toTypedArray()) }
                .map { setItemsListChanged(calls) }
                .map { calls }
    }

    override fun getCalls(): Flowable<List<ICallEvent>> {
        TODO("not implemented")
    }
}
