/*
 * Shared Room write operations that every entity DAO inherits. Inserts use REPLACE, so a row with
 * an existing primary key overwrites the old row instead of failing.
 */
package com.evbelia.mobiledroid.mvvm.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseRoomDao<I : Any?> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: I)

    @Update
    fun update(obj: I)

    @Delete
    fun delete(obj: I)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg objects: I)

    @Update
    fun updateAll(vararg objects: I)
}
