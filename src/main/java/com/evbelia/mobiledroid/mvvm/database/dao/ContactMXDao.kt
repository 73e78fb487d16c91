/*
 * Room queries over contact_mx_table that find contacts by id or by businessPhone, which is passed
 * in as an extension. Each lookup has a Flowable form, which Room re-emits after the table
 * changes, and a Sync form that blocks the caller. Room rejects blocking queries on the main
 * thread unless the database allows them.
 */
package com.evbelia.mobiledroid.mvvm.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.evbelia.mobiledroid.mvvm.database.table.ContactMXDb
import io.reactivex.Flowable

@Dao
interface ContactMXDao : BaseRoomDao<ContactMXDb> {
    @Query("SELECT * FROM contact_mx_table WHERE id != :id")
    fun getAllExceptOfGiven(id: String): Flowable<List<ContactMXDb>>

    @Query("SELECT COUNT(*) FROM contact_mx_table")
    fun getCountSync(): Long

    @Query("SELECT * FROM contact_mx_table WHERE id = :id")
    fun getById(id: String): Flowable<ContactMXDb>

    @Query("SELECT * FROM contact_mx_table WHERE id = :id")
    fun getByIdSync(id: String): ContactMXDb

    /**
     * A null extension matches no row, because `businessPhone = NULL` is never true in SQL.
     */
    @Query("SELECT * FROM contact_mx_table WHERE businessPhone = :extension")
    fun getByExtension(extension: String?): Flowable<ContactMXDb>

    @Query("SELECT * FROM contact_mx_table WHERE businessPhone = :extension")
    fun getByExtensionSync(extension: String?): ContactMXDb

    @Query("SELECT COUNT(*) FROM contact_mx_table WHERE isBuddy = 1 AND statusPresence != 8")
    fun getOnlineBuddiesCountSync(): Long
}
