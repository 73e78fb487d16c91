/*
 * Implements ChatRoomDao with the ORMLite Dao passed in through BaseDaoImpl. Single rooms are
 * upserted, a whole list replaces the table's contents, and active rooms are those that have no
 * disconnect time.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.table.TableUtils
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao
import com.evbelia.mobiledroid.model.ChatRoom

import io.reactivex.Single

import java.sql.SQLException

class ChatRoomDaoImpl(objectDao: Dao<ChatRoom, Long>?) : BaseDaoImpl<ChatRoom>(objectDao), ChatRoomDao {

    override fun modify(item: ChatRoom) {
        // createOrUpdate inserts the room when no row has its id and otherwise updates that row.
        objectDao.createOrUpdate(item)
    }

    // Replaces all stored rooms with the given ones in a single transaction
    @Throws(SQLException::class)
    override fun insertItems(items: List<ChatRoom>) {
        TransactionManager.callInTransaction(objectDao.connectionSource) {
            // Clearing first removes rooms missing from items; if a write throws, the transaction
            // rolls back the clear as well.
            TableUtils.clearTable(objectDao.connectionSource, ChatRoom::class.java)
            for (room in items) {
                objectDao.createOrUpdate(room)
            }
        }
    }

    override fun getActiveRooms(): Single<List<ChatRoom>> {
        // Single.just runs the query right away on the calling thread, not at subscription; false
        // sorts connectTime newest first.
        return Single.just(
                objectDao.query(objectDao.queryBuilder()
                        .orderBy("connectTime", false)
                        .where()
                        .isNull("disconnectTime")
                        .prepare())
        )

    }
}
