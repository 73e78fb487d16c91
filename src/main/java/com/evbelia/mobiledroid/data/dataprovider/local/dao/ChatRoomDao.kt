/*
 * Declares chat-room persistence on top of BaseDao: a query for active rooms wrapped in a Single
 * and a bulk insert that can throw SQLException.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao

import com.evbelia.mobiledroid.model.ChatRoom

import io.reactivex.Single

import java.sql.SQLException

interface ChatRoomDao : BaseDao<ChatRoom> {

    fun getActiveRooms(): Single<List<ChatRoom>>

    @Throws(SQLException::class)
    fun insertItems(items: List<ChatRoom>)
}
