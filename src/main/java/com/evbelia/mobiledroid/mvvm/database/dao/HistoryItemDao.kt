package com.evbelia.mobiledroid.mvvm.database.dao

import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDb
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadCancelStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemRelations
import io.reactivex.Single

/**
 * Entities are typed as nullable HistoryItemDb, which BaseRoomDao allows.
 */
abstract class HistoryItemDao : BaseRoomDao<HistoryItemDb?> {
    @Deprecated(message = "Replace with updateMessageStatusSync")
    abstract fun updateMessageStatus(id: String?, messageStatusCode: Int): Single<Int?>?

    abstract fun updateMessageStatusSync(id: String?, messageStatusCode: Int): Int

    abstract fun updateMessageUploadStatus(messageId: String?, messageStatus: MessageEvent.MessageStatus?)

    // Removes the stored entry with the item's message id and inserts the item again
    open fun updateMessageEventId(item: HistoryItemDb) {
        // A null messageId throws IllegalArgumentException before anything is deleted or inserted.
        // The messageId is passed to deleteById, so it is matched against the stored id.
        item.messageId?.let {
            deleteById(it)
            insert(item)
        } ?: throw IllegalArgumentException("Unable to update message id")
    }

    /**
     * Messages are matched by user id and call logs by extension, so both values are needed to
     * clear one contact's history. Messages are deleted first.
     */
    open fun deleteAllContactsHistory(userId: String, extension: String) {
        deleteAllContactsMessages(userId)
        deleteAllContactsCallLogs(extension)
    }

    abstract fun deleteAll()

    abstract fun getById(id: String?): Single<HistoryItemRelations?>?

    abstract fun getByMessageId(messageId: String?): Single<HistoryItemRelations?>?

    abstract fun getByIdSync(id: String?): HistoryItemRelations

    /**
     * limit and offset page the result, so callers advance offset by the page size to fetch the
     * next page.
     */
    abstract fun getMessages(recipientId: String?, limit: Int, offset: Long): Single<List<HistoryItemRelations?>?>

    abstract fun getTetATetOutgoingMessagesDescSync(contactId: String?): List<HistoryItemRelations?>

    abstract fun getOutgoingMessages(contactId: String?): Single<List<HistoryItemRelations?>?>?

    abstract fun getIncomingBinaryOffers(
        myId: String?,
        recipientId: String?
    ): Single<List<HistoryItemRelations?>?>?

    abstract fun getHistory(
        recipientId: String?,
        extension: String?,
        cellPhone: String?,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations?>?>?

    abstract fun getAllTypes(
        recipientId: String?,
        extension: String?,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations?>?>?

    abstract fun getCalls(extension: String?, limit: Int, offset: Long): Single<List<HistoryItemRelations>>

    abstract fun getGroupHistorySent(
        groupId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    abstract fun getExtWebHistorySent(
        roomId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    abstract fun getGroupHistory(
        groupId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    abstract fun getExtWebHistory(
        roomId: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    abstract fun getHistorySent(
        recipientId: String,
        extension: String,
        cellPhone: String,
        limit: Int,
        offset: Long
    ): Single<List<HistoryItemRelations>>

    abstract fun getSms(phone: String, limit: Int, offset: Long): Single<List<HistoryItemRelations?>?>?

    abstract fun deleteAllContactsMessages(userId: String)

    abstract fun deleteAllContactsCallLogs(extension: String)

    abstract fun deleteAllGroupsHistory(groupId: String?)

    abstract fun deleteAllExtWebHistory(roomId: String?)

    abstract fun deleteById(id: String?)

    abstract fun updateMessageDownloadStatus(entity: HistoryItemDownloadStatusUpdate)

    abstract fun updateMessageDownloadCancelStatus(entity: HistoryItemDownloadCancelStatusUpdate)
}
