package com.evbelia.mobiledroid.mvvm.database.dao

import com.evbelia.mobiledroid.mvvm.database.table.ContactMXDb
import io.reactivex.Flowable

/**
 * Sync variants return the row or count directly instead of a Flowable, so they run the query on
 * the calling thread.
 */
interface ContactMXDao : BaseRoomDao<ContactMXDb> {
    fun getAllExceptOfGiven(id: String): Flowable<List<ContactMXDb>>

    fun getCountSync(): Long

    fun getById(id: String): Flowable<ContactMXDb>

    fun getByIdSync(id: String): ContactMXDb

    fun getByExtension(extension: String?): Flowable<ContactMXDb>

    fun getByExtensionSync(extension: String?): ContactMXDb

    fun getOnlineBuddiesCountSync(): Long
}
