/*
 * Stores and reads chat and call history items through a DAO. One converter turns domain items
 * into database rows, and a relations converter turns DAO results back into domain items. Writes
 * come in two forms: lazy Flowable or Single chains that do nothing until subscribed, and Sync
 * methods that run at once on the calling thread. Each write calls the DAO first and announces the
 * change afterwards, either through the base class change hooks or through one of two processors
 * for download and upload status. Reads only map DAO results through the relations converter.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDb
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadCancelStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

import javax.inject.Inject

/**
 * Writes and deletes go through converter (domain to row), while every read goes through
 * relationsConverter (DAO result to domain).
 */
class HistoryRepositoryImpl @Inject constructor(private val dao: HistoryItemDao,
                                                private val converter: HistoryItemDbConverterImpl,
                                                private val relationsConverter: HistoryItemRelationsConverterImpl): BaseRepository<IHistoryItem, HistoryItemDb, String>(), HistoryRepository {

    /**
     * Hot stream of download status changes. A PublishProcessor replays nothing, so only
     * subscribers attached at the moment onNext is called receive an update. The download-status
     * and cancel-status writers feed it.
     */
    private val updateDownloadObservable: PublishProcessor<HistoryItemDownloadStatusUpdate> = PublishProcessor.create()
    /**
     * Upload counterpart of the download stream; only updateMessageUploadStatusSync feeds it.
     */
    private val updateUploadObservable: PublishProcessor<HistoryItemUploadStatusUpdate> = PublishProcessor.create()

    override fun getDao(): HistoryItemDao = dao

    override fun getConverter(): HistoryItemDbConverterImpl = converter

    /**
     * hide() exposes the processor as a plain Flowable, so callers can subscribe but cannot cast
     * it back and emit into it.
     */
    override fun getMessageDownloadStatusUpdateObservable(): Flowable<HistoryItemDownloadStatusUpdate> = updateDownloadObservable.hide()

    override fun getMessageUploadStatusUpdateObservable(): Flowable<HistoryItemUploadStatusUpdate> = updateUploadObservable.hide()

    /**
     * Nothing runs until subscribed. Then the DAO row is updated before the processor emits, so a
     * subscriber that re-reads the database sees the new status. The intermediate map results are
     * discarded and the original entity is emitted.
     */
    override fun updateMessageDownloadStatus(entity: HistoryItemDownloadStatusUpdate): Flowable<HistoryItemDownloadStatusUpdate> {
        return Flowable.just(entity)
            .map {
                dao.updateMessageDownloadStatus(entity)
            }.map {
                updateDownloadObservable.onNext(entity)
            }
            .map {
                entity
            }
    }

    /**
     * Rewrites the row from the converted event, then calls the base class change hook with the
     * event. An exception from the DAO ends the Flowable with an error before the hook runs.
     */
    override fun updateMessageEvent(messageEvent: IMessageEvent): Flowable<IMessageEvent> {
        return Flowable.just(messageEvent)
            .map {
                dao.update(converter.convertInToOut(it))
            }
            .map {
                System.out.println("DMT SMS INV updateMessageEvent")
                setItemChanged(messageEvent)
            }.map {
                messageEvent
            }
    }

    /**
     * Blocking version of updateMessageDownloadStatus: same write-then-emit order, with DAO
     * exceptions thrown straight to the caller.
     */
    override fun updateMessageDownloadStatusSync(entity: HistoryItemDownloadStatusUpdate) {
        dao.updateMessageDownloadStatus(entity)
        updateDownloadObservable.onNext(entity)
    }

    /**
     * The cancel update is re-emitted on the download stream as a plain download status update
     * built from its id and messageStatus. Download subscribers therefore see cancellations
     * without a separate stream.
     */
    override fun updateMessageDownloadCancelStatusSync(entity: HistoryItemDownloadCancelStatusUpdate) {
        dao.updateMessageDownloadCancelStatus(entity)
        updateDownloadObservable.onNext(HistoryItemDownloadStatusUpdate(entity.id, entity.messageStatus))
    }

    /**
     * The update object is built here from the two arguments, so callers pass only the id and
     * status.
     */
    override fun updateMessageUploadStatusSync(messageId: String, messageStatus: MessageEvent.MessageStatus) {
        dao.updateMessageUploadStatus(messageId, messageStatus)
        updateUploadObservable.onNext(
            HistoryItemUploadStatusUpdate(messageId, messageStatus)
        )
    }

    /**
     * Passes the converted row to updateMessageEventId, then runs the change hook. Like the other
     * Flowable writers, it emits the input item unchanged.
     */
    override fun setPersistentId(item: IHistoryItem): Flowable<IHistoryItem> {
        return Flowable.just(item)
            .map {
                logd("setPersistentId repo")
                dao.updateMessageEventId(converter.convertInToOut(it))
            }.map {
                System.out.println("DMT SMS INV setPersistentId")
                setItemChanged(item)
            }.map {
                item
            }
    }

    /**
     * Blocking version of setPersistentId: same DAO call and hook, run on the caller's thread.
     */
    override fun setPersistentIdSync(item: IHistoryItem) {
        dao.updateMessageEventId(converter.convertInToOut(item))
        System.out.println("DMT SMS INV setPersistentIdSync")
        setItemChanged(item)
        logd("setPersistentIdSync repo")
    }

    /**
     * Inserts the converted item, then runs the change hook with the original domain item, not the
     * row.
     */
    override fun saveItem(item: IHistoryItem): Flowable<IHistoryItem> {
        return Flowable.just(item)
            .map {
                logd("saveItem")
                dao.insert(converter.convertInToOut(it))
            }.map {
                System.out.println("DMT SMS INV saveItem")
                setItemChanged(item)
            }
            .map {
                item
            }
    }

    /**
     * Same order as saveItem but immediate; if insert throws, the hook is skipped.
     */
    override fun saveItemSync(item: IHistoryItem) {
        logd("saveItemSync")
        dao.insert(converter.convertInToOut(item))
        System.out.println("DMT SMS INV saveItemSync")
        setItemChanged(item)
    }

    /**
     * The converted list is spread into a vararg array for insertAll. The list-level hook
     * setItemsListChanged is then called once with the original items rather than once per item.
     */
    override fun saveItems(items: List<IHistoryItem>): Flowable<List<IHistoryItem>> {
        return Flowable.just(items)
            .map {
                logd("saveItems")
                dao.insertAll(*converter.convertListInToOut(it).toTypedArray())
            }.map {
                System.out.println("DMT SMS INV saveItems")
                setItemsListChanged(items)
            }.map {
                items
            }
    }

    /**
     * With an empty list, insertAll gets a zero-length array and the hook still runs with the
     * empty list.
     */
    override fun saveItemsSync(items: List<IHistoryItem>) {
        Logger.debug(javaClass, "saveItemsSync: ${items.size}")

        dao.insertAll(*converter.convertListInToOut(items).toTypedArray())
        setItemsListChanged(items)
    }

    /**
     * Conversion happens inside the Single, so a conversion error surfaces as onError.
     */
    override fun getById(id: String): Single<IHistoryItem> {
        return dao.getById(id).map { relationsConverter.convertOutToIn(it) }
    }

    /**
     * Returns null when the DAO finds no row, without calling the converter.
     */
    override fun getByIdSync(id: String): IHistoryItem? {
        val item = dao.getByIdSync(id)
        return item?.let { relationsConverter.convertOutToIn(item) }
    }

    override fun getByMessageId(messageId: String): Single<IHistoryItem> {
        return dao.getByMessageId(messageId).map { relationsConverter.convertOutToIn(it) }
    }

    override fun getAllTypes(recipientId: String, extension: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getAllTypes(recipientId, extension, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    /**
     * The relations converter yields history items; the cast narrows the result to message events
     * for callers.
     */
    override fun getMessages(recipientId: String, limit: Int, offset: Long): Single<List<IMessageEvent>> {
        return dao.getMessages(recipientId, limit, offset).map { relationsConverter.convertListOutToIn(it) as List<IMessageEvent> }
    }

    override fun getOutgoingMessages(contactId: String): Single<List<IMessageEvent>> {
        return dao.getOutgoingMessages(contactId).map { relationsConverter.convertListOutToIn(it) as List<IMessageEvent> }
    }

    /**
     * Any exception from the query or the conversion is logged and turned into an empty list.
     * Callers therefore cannot tell a failure apart from having no outgoing messages.
     */
    override fun getTetATetOutgoingMessagesDescSync(recipientId: String): List<IMessageEvent> {
        return try {
            dao.getTetATetOutgoingMessagesDescSync(recipientId)
                .let { relationsConverter.convertListOutToIn(it) as List<IMessageEvent> }
        } catch (e: Exception) {
            loge("Failed to get outgoing Tea-A-Tet messages")
            listOf()
        }
    }

    override fun getCalls(extension: String, limit: Int, offset: Long): Single<List<ICallEvent>> {
        return dao.getCalls(extension, limit, offset).map { relationsConverter.convertListOutToIn(it) as List<ICallEvent> }
    }

    override fun getIncomingBinaryOffers(myId: String, recipientId: String): Single<List<IMessageEvent>> {
        return dao.getIncomingBinaryOffers(myId, recipientId).map { relationsConverter.convertListOutToIn(it) as List<IMessageEvent> }
    }

    /**
     * The Sent variants below take the same arguments as their plain counterparts and call the
     * matching DAO query.
     */
    override fun getHistory(recipientId: String, extension: String, cellPhone: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getHistory(recipientId, extension, cellPhone, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    override fun getHistorySent(recipientId: String, extension: String, cellPhone: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getHistorySent(recipientId, extension, cellPhone, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    override fun getExtWebHistory(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getExtWebHistory(roomId, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    override fun getExtWebHistorySent(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getExtWebHistorySent(roomId, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    override fun getGroupHistory(groupId: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getGroupHistory(groupId, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    override fun getGroupHistorySent(groupId: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        return dao.getGroupHistorySent(groupId, limit, offset).map { relationsConverter.convertListOutToIn(it) }
    }

    /**
     * For example, "+441234567890" becomes "1234567890". Numbers of ten characters or fewer are
     * passed whole.
     */
    override fun getSms(phone: String, limit: Int, offset: Long): Single<List<IHistoryItem>> {
        // SMS are matched on the last 10 characters of the phone number
        return dao.getSms(phone.takeLast(10), limit, offset)
            .map { relationsConverter.convertListOutToIn(it) }
    }

    /**
     * The id and status.code are handed to updateMessageStatusSync through safeLet. The log and
     * the change hook run after that step, and the original event is emitted.
     */
    override fun updateMessageStatus(messageEvent: IMessageEvent): Flowable<IMessageEvent> {
        return Flowable.just(messageEvent)
            .map {
                safeLet(it.id, it.messageStatus) { id, status ->
                    dao.updateMessageStatusSync(id, status.code)
                }
                logd("updateMessageStatus")
            }
            .map {
                System.out.println("DMT SMS INV updateMessageStatus")
                setItemChanged(messageEvent)
            }
            .map { messageEvent }
    }

    /**
     * The delete methods below run immediately on the caller's thread and emit no change
     * notification from this class.
     */
    override fun deleteAllGroupsHistory(id: String) {
        dao.deleteAllGroupsHistory(id)
    }

    override fun deleteAllContactsHistory(id: String, extension: String) {
        dao.deleteAllContactsHistory(id, extension)
    }

    override fun deleteAllContactsMessages(id: String) {
        dao.deleteAllContactsMessages(id)
    }

    override fun deleteAllExtWebMessages(roomId: String) {
        dao.deleteAllExtWebHistory(roomId)
    }

    /**
     * Clears the history table through the DAO in one call.
     */
    override fun deleteAll() {
        dao.deleteAll()

    }

    /**
     * Lazy like the Flowable writers: nothing is deleted until the Single is subscribed. Then the
     * converted row is deleted and the original item is emitted.
     */
    override fun delete(item: IHistoryItem) = Single.just(item)
            .map {
                dao.delete(converter.convertInToOut(item))
            }
            .map {
                item
            }
}
