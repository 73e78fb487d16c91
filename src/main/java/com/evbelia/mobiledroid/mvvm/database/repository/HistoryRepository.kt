/*
 * Declares the store for history items, messages and calls. Paged queries take a limit and an
 * offset and return a Single, the Flowable write methods take and emit the same type, and the Sync
 * methods return directly. Upload and download status changes are also exposed as streams.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadCancelStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate
import io.reactivex.Flowable
import io.reactivex.Single

interface HistoryRepository {

    /**
     * getHistorySent below takes the same recipient id, extension, cell phone, limit and offset
     * parameters.
     */
    fun getHistory(recipientId: String, extension: String, cellPhone: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getHistorySent(recipientId: String, extension: String, cellPhone: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getSms(phone: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getCalls(extension: String, limit: Int, offset: Long): Single<List<ICallEvent>>

    fun getById(id: String): Single<IHistoryItem>

    /**
     * Returns a nullable item directly, while getById wraps the item in a Single.
     */
    fun getByIdSync(id: String): IHistoryItem?

    fun getIncomingBinaryOffers(myId: String, recipientId: String): Single<List<IMessageEvent>>

    fun getTetATetOutgoingMessagesDescSync(recipientId: String): List<IMessageEvent>

    fun setPersistentIdSync(item: IHistoryItem)

    fun getByMessageId(messageId: String): Single<IHistoryItem>

    /**
     * Returns a Flowable of the update entity it takes; updateMessageDownloadStatusSync takes the
     * same entity and returns nothing.
     */
    fun updateMessageDownloadStatus(entity: HistoryItemDownloadStatusUpdate): Flowable<HistoryItemDownloadStatusUpdate>

    fun updateMessageDownloadStatusSync(entity: HistoryItemDownloadStatusUpdate)

    fun updateMessageDownloadCancelStatusSync(entity: HistoryItemDownloadCancelStatusUpdate)

    /**
     * Unlike the download updates, the upload status is passed as a message id and a status value
     * rather than as an update entity.
     */
    fun updateMessageUploadStatusSync(messageId: String, messageStatus: MessageEvent.MessageStatus)

    /**
     * Exposes upload status updates as HistoryItemUploadStatusUpdate entities, though
     * updateMessageUploadStatusSync takes separate values.
     */
    fun getMessageUploadStatusUpdateObservable(): Flowable<HistoryItemUploadStatusUpdate>

    fun getMessageDownloadStatusUpdateObservable(): Flowable<HistoryItemDownloadStatusUpdate>

    fun saveItem(item: IHistoryItem): Flowable<IHistoryItem>

    fun updateMessageEvent(messageEvent: IMessageEvent): Flowable<IMessageEvent>

    fun updateMessageStatus(messageEvent: IMessageEvent): Flowable<IMessageEvent>

    fun saveItemSync(item: IHistoryItem)

    fun saveItems(items: List<IHistoryItem>): Flowable<List<IHistoryItem>>

    fun saveItemsSync(items: List<IHistoryItem>)

    fun setPersistentId(item: IHistoryItem): Flowable<IHistoryItem>

    fun getMessages(recipientId: String, limit: Int, offset: Long): Single<List<IMessageEvent>>

    fun getOutgoingMessages(recipientId: String): Single<List<IMessageEvent>>

    fun getGroupHistory(groupId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getGroupHistorySent(groupId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getExtWebHistory(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getExtWebHistorySent(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    /**
     * Takes a recipient id and an extension but no cell phone, unlike getHistory.
     */
    fun getAllTypes(recipientId: String, extension: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    /**
     * Returns a Single of the removed item's type; the bulk delete methods below return nothing.
     */
    fun delete(item: IHistoryItem): Single<IHistoryItem>

    fun deleteAllContactsMessages(id: String)

    fun deleteAllExtWebMessages(roomId: String)

    fun deleteAllGroupsHistory(id: String)

    fun deleteAllContactsHistory(id: String, extension: String)

    fun deleteAll()
}
