/*
 * Room DAO giving a one-shot list and a live count over the event table, alongside BaseRoomDao's
 * insert methods.
 */
package com.evbelia.mobiledroid.mvvm.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.evbelia.mobiledroid.mvvm.database.table.EventDb
import io.reactivex.Flowable
import io.reactivex.Single

@Deprecated("Use CallAndMessageDao instead")
@Dao
interface EventDao : BaseRoomDao<EventDb> {

    @Query("SELECT * FROM event ORDER BY event_time ASC")
    fun getAll() : Single<List<EventDb>>

    /**
     * Room re-emits the count whenever the event table changes.
     */
    @Query("SELECT COUNT(event_id) FROM event")
    fun getCount() : Flowable<Int>
}
