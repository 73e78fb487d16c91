package com.evbelia.mobiledroid.mvvm.database.dao

/**
 * The bound Any? lets an implementing DAO take a nullable entity type, as HistoryItemDao does.
 */
interface BaseRoomDao<I : Any?> {
    fun insert(obj: I)

    fun update(obj: I)

    fun delete(obj: I)

    fun insertAll(vararg objects: I)

    fun updateAll(vararg objects: I)
}
