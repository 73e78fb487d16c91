/*
 * Room DAO for history_items_table, which holds message rows and call rows side by side. Reads are
 * @Transaction and return HistoryItemRelations, so a row and its related contact rows load
 * atomically; HistoryItemRelationsConverterImpl then turns them into models. Most filters split
 * rows by `eventType IN (2, 3, 4)`, matched on the call device and extension columns, versus other
 * types, matched on contact ids. Paged queries sort by serverCreationDate, newest first, and apply
 * LIMIT and OFFSET. For example, limit 20 with offset 40 returns the third page.
 */
package com.evbelia.mobiledroid.mvvm.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDb
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadCancelStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemRelations
import io.reactivex.Single

@Dao
abstract class HistoryItemDao : BaseRoomDao<HistoryItemDb> {
    /**
     * The Single emits the number of rows changed.
     */
    @Deprecated(message = "Replace with updateMessageStatusSync")
    @Query("UPDATE history_items_table SET messageStatus = :messageStatusCode WHERE id = :id")
    abstract fun updateMessageStatus(id: String?, messageStatusCode: Int): Single<Int>

    /**
     * Returns the number of rows updated. It returns 0 for an unknown id, or for a null id,
     * because `id = NULL` never matches.
     */
    @Query("UPDATE history_items_table SET messageStatus = :messageStatusCode WHERE id = :id")
    abstract fun updateMessageStatusSync(id: String?, messageStatusCode: Int): Int

    /**
     * Matches on messageId, not the row id, so every row sharing that message id is updated.
     */
    @Query("UPDATE history_items_table SET messageStatus = :messageStatus WHERE messageId = :messageId")
    abstract fun updateMessageUploadStatus(messageId: String?, messageStatus: MessageEvent.MessageStatus?)

    // Removes the stored entry with the item's message id and inserts the item again
    open fun updateMessageEventId(item: HistoryItemDb) {
        // The old row is found by comparing the id column with the item's messageId. The item is
        // then inserted under its own id, and REPLACE overwrites any clash. A null messageId
        // deletes nothing and throws IllegalArgumentException.
        item.messageId?.let {
            deleteById(it)
            insert(item)
        } ?: throw IllegalArgumentException("Unable to update message id")
    }

    /**
     * Runs two separate deletes: direct messages with the user, then call rows for the extension.
     * Rows with recipientType 1 are kept.
     */
    open fun deleteAllContactsHistory(userId: String, extension: String) {
        deleteAllContactsMessages(userId)
        deleteAllContactsCallLogs(extension)
    }

    @Query("DELETE FROM history_items_table")
    abstract fun deleteAll()

    /**
     * Room's Single fails with EmptyResultSetException when no row has this id.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE id = :id")
    abstract fun getById(id: String?): Single<HistoryItemRelations>

    @Transaction
    @Query("SELECT * FROM history_items_table WHERE messageId = :messageId")
    abstract fun getByMessageId(messageId: String?): Single<HistoryItemRelations>

    @Transaction
    @Query("SELECT * FROM history_items_table WHERE id = :id")
    abstract fun getByIdSync(id: String?): HistoryItemRelations

    /**
     * Rows with a null recipientType are excluded, because `NULL != 1` is not true in SQL.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE eventType NOT IN (2, 3, 4) AND (fromContactId = :recipientId OR toContactId = :recipientId) AND recipientType != 1 ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getMessages(recipientId: String?, limit: Int, offset: Long): Single<List<HistoryItemRelations>>

    /**
     * Same query as getOutgoingMessages, but blocking and returning the list directly.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE toContactId = :contactId AND recipientType = 0 ORDER BY serverCreationDate DESC")
    abstract fun getTetATetOutgoingMessagesDescSync(contactId: String?): List<HistoryItemRelations>

    @Transaction
    @Query("SELECT * FROM history_items_table WHERE toContactId = :contactId AND recipientType = 0 ORDER BY serverCreationDate DESC")
    abstract fun getOutgoingMessages(contactId: String?): Single<List<HistoryItemRelations>>

    /**
     * Not paged: returns every matching row sent from recipientId to myId.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE eventType = 6 AND messageStatus = 8 AND fromContactId = :recipientId AND toContactId = :myId ORDER BY serverCreationDate DESC")
    abstract fun getIncomingBinaryOffers(
        myId: String?,
        recipientId: String?
    ): Single<List<HistoryItemRelations>>

    /**
     * Unions three branches: direct messages, call rows for the extension, and recipientType 2
     * rows whose contact id ends with cellPhone. An empty or null cellPhone disables the third
     * branch. Example: cellPhone "1234" matches toContactId "991234".
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE (eventType NOT IN (2, 3, 4) AND (fromContactId = :recipientId OR toContactId = :recipientId) AND recipientType != 1) OR (eventType IN (2, 3, 4) AND (callingDeviceId = :extension OR calledDeviceId = :extension OR extension = :extension)) OR (recipientType = 2 AND :cellPhone != '' AND (toContactId LIKE '%' || :cellPhone OR fromContactId LIKE '%' || :cellPhone)) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getHistory(
        recipientId: String?,
        extension: String?,
        cellPhone: String?,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    /**
     * Same as getHistory without the phone-suffix branch.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE (eventType NOT IN (2, 3, 4) AND (fromContactId = :recipientId OR toContactId = :recipientId) AND recipientType != 1) OR (eventType IN (2, 3, 4) AND (callingDeviceId = :extension OR calledDeviceId = :extension OR extension = :extension)) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getAllTypes(
        recipientId: String?,
        extension: String?,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    @Transaction
    @Query("SELECT * FROM history_items_table WHERE eventType IN (2, 3, 4) AND (callingDeviceId = :extension OR calledDeviceId = :extension OR extension = :extension) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getCalls(extension: String?, limit: Int, offset: Long): Single<List<HistoryItemRelations>>

    /**
     * The IS NULL test is needed to keep rows with no status, because `NULL != 69` is not true in
     * SQL.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE groupId = :groupId AND recipientType = 1 AND (messageStatus IS NULL OR messageStatus != 69) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getGroupHistorySent(
        groupId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    /**
     * Same status filter as getGroupHistorySent, keyed by roomId with no recipientType check.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE roomId = :roomId AND (messageStatus IS NULL OR messageStatus != 69) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getExtWebHistorySent(
        roomId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    @Transaction
    @Query("SELECT * FROM history_items_table WHERE groupId = :groupId AND recipientType = 1 ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getGroupHistory(
        groupId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    @Transaction
    @Query("SELECT * FROM history_items_table WHERE roomId = :roomId ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getExtWebHistory(
        roomId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    /**
     * The status filter wraps all three getHistory branches, so it applies to calls and phone
     * matches as well.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE ((eventType NOT IN (2, 3, 4) AND (fromContactId = :recipientId OR toContactId = :recipientId) AND recipientType != 1) OR (eventType IN (2, 3, 4) AND (callingDeviceId = :extension OR calledDeviceId = :extension OR extension = :extension)) OR (recipientType = 2 AND :cellPhone != '' AND (toContactId LIKE '%' || :cellPhone OR fromContactId LIKE '%' || :cellPhone))) AND (messageStatus IS NULL OR messageStatus != 69) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getHistorySent(
        recipientId: String,
        extension: String,
        cellPhone: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    /**
     * `%` or `_` inside phone also act as LIKE wildcards.
     */
    @Transaction
    @Query("SELECT * FROM history_items_table WHERE recipientType = 2 AND (toContactId LIKE '%' || :phone OR fromContactId LIKE '%' || :phone) ORDER BY serverCreationDate DESC LIMIT :limit OFFSET :offset")
    abstract fun getSms(phone: String, limit: Int, offset: Long): Single<List<HistoryItemRelations>>

    /**
     * Call rows are never deleted here: their recipientType is null, which fails `!= 1`.
     */
    @Query("DELETE FROM history_items_table WHERE (fromContactId = :userId OR toContactId = :userId) AND recipientType != 1")
    abstract fun deleteAllContactsMessages(userId: String)

    /**
     * Uses the same matching as getCalls.
     */
    @Query("DELETE FROM history_items_table WHERE eventType IN (2, 3, 4) AND (callingDeviceId = :extension OR calledDeviceId = :extension OR extension = :extension)")
    abstract fun deleteAllContactsCallLogs(extension: String)

    @Query("DELETE FROM history_items_table WHERE groupId = :groupId AND recipientType = 1")
    abstract fun deleteAllGroupsHistory(groupId: String?)

    @Query("DELETE FROM history_items_table WHERE roomId = :roomId")
    abstract fun deleteAllExtWebHistory(roomId: String?)

    @Query("DELETE FROM history_items_table WHERE id = :id")
    abstract fun deleteById(id: String?)

    /**
     * Room writes only the columns present in HistoryItemDownloadStatusUpdate, and finds the row
     * by HistoryItemDb's primary key.
     */
    @Update(entity = HistoryItemDb::class)
    abstract fun updateMessageDownloadStatus(entity: HistoryItemDownloadStatusUpdate)

    /**
     * Partial update, as above, with the columns from HistoryItemDownloadCancelStatusUpdate.
     */
    @Update(entity = HistoryItemDb::class)
    abstract fun updateMessageDownloadCancelStatus(entity: HistoryItemDownloadCancelStatusUpdate)
}
