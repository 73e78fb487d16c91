/*
 * Room DAO reading call events, each joined with its related rows, alongside the insert methods
 * inherited from BaseRoomDao.
 */
package com.evbelia.mobiledroid.mvvm.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evbelia.mobiledroid.mvvm.database.table.CallEventDb
import com.evbelia.mobiledroid.mvvm.database.table.CallWithEventRelation
import io.reactivex.Single

@Deprecated("Use CallAndMessageDao instead")
@Dao
interface CallEventDao : BaseRoomDao<CallEventDb> {

    @Transaction
    @Query("SELECT * FROM event WHERE event_type=0 ORDER BY event_time ASC")
    fun getCalls() : Single<List<CallWithEventRelation>>
}
