/*
 * Room DAO returning message events with their event rows through relation classes. Each read is
 * either a one-shot Single or a Flowable that Room re-emits when the queried tables change.
 */
package com.evbelia.mobiledroid.mvvm.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evbelia.mobiledroid.mvvm.database.table.MessageAndCallWithEventRelation
import com.evbelia.mobiledroid.mvvm.database.table.MessageEventDb
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import io.reactivex.Flowable
import io.reactivex.Single

@Deprecated("Use CallAndMessageDao instead")
@Dao
interface MessageEventDao : BaseRoomDao<MessageEventDb> {

    @Query("SELECT * FROM event_message")
    fun getMessagesJoin() : Flowable<List<MessageWithEventRelation>>

    @Transaction
    @Query("SELECT * FROM event_message")
    fun getOneMessage() : Single<MessageWithEventRelation>

    /**
     * LEFT JOIN keeps every event, including those with no event_message row; their message
     * columns come back null.
     */
    @Transaction
    @Query("SELECT * FROM event LEFT JOIN event_message ON event_message.event_id=event.event_id")
    fun getMessagesAndCalls() : Flowable<List<MessageAndCallWithEventRelation>>

    /**
     * Newest first; offset and limit page the rows, e.g. offset 20 with limit 20 gives the second
     * page of 20.
     */
    @Transaction
    @Query("SELECT * FROM event JOIN event_message ON event.event_id = event_message.event_id WHERE event_message.owner_id = :recipientId ORDER BY event.event_time DESC LIMIT :limit OFFSET :offset")
    fun getMessages(recipientId: String, offset: Long, limit: Int) : Flowable<List<MessageWithEventRelation>>
}
