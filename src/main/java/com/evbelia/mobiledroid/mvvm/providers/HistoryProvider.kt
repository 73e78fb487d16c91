/*
 * Contract for reading and writing history items, which include message events and call events.
 * Methods ending in Sync return or act directly, and the others hand back Single or Flowable
 * results. Message lookups return IMessageEvent, even though the provider is typed on
 * IHistoryItem. The list queries take an Int limit and a Long offset. onItemChanged and
 * onItemsListChanged expose change streams, and two more Flowables report download and upload
 * status updates.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate

import io.reactivex.Flowable
import io.reactivex.Single

interface HistoryProvider : Provider<IHistoryItem, String> {

    fun getMessageDownloadStatusUpdateObservable(): Flowable<HistoryItemDownloadStatusUpdate>

    fun getMessageUploadStatusUpdateObservable(): Flowable<HistoryItemUploadStatusUpdate>

    /**
     * This overload takes an id and a status and emits a download status update. The
     * updateMessageStatus(IMessageEvent) overload takes a whole message event instead.
     */
    fun updateMessageStatus(id: String, messageStatus: MessageEvent.MessageStatus):
            Flowable<HistoryItemDownloadStatusUpdate>

    fun updateMessageDownloadStatusSync(id: String, messageStatus: MessageEvent.MessageStatus)

    fun updateMessageUploadStatusSync(messageId: String, messageStatus: MessageEvent.MessageStatus)

    fun setPersistentId(item: IMessageEvent): Flowable<IMessageEvent>

    fun setPersistentIdSync(item: IMessageEvent)

    fun saveItem(item: IHistoryItem): Flowable<IHistoryItem>

    fun saveItemSync(item: IHistoryItem)

    fun saveItems(items: List<IHistoryItem>): Flowable<List<IHistoryItem>>

    fun saveItemsSync(items: List<IHistoryItem>)

    fun getMessageById(id: String): Single<IMessageEvent>

    fun getMessageByIdSync(id: String): IMessageEvent?

    fun getMessageByMessageId(messageId: String): Single<IMessageEvent>

    fun getIncomingBinaryOffers(myId: String, recipientId: String): Single<List<IMessageEvent>>

    fun getHistory(recipientId: String, extension: String,
                   cellPhone: String, limit: Int,
                   offset: Long): Single<List<IHistoryItem>>

    fun getExtWebHistory(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    /**
     * HistoryProviderImpl answers this with the same query as getExtWebHistory.
     */
    fun getWebChatHistory(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getGroupHistory(groupId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getSms(phone: String, limit: Int, offset: Long):
            Single<List<IHistoryItem>>

    fun getAllTypes(recipientId: String, extension: String,
                    limit: Int, offset: Long): Single<List<IHistoryItem>>

    fun getMessages(recipientId: String, limit: Int, offset: Long): Single<List<IMessageEvent>>

    fun getOutgoingMessages(recipientId: String): Single<List<IMessageEvent>>

    fun getTetATetOutgoingMessagesDescSync(recipientId: String): List<IMessageEvent>

    fun getCalls(extension: String, limit: Int, offset: Long): Single<List<ICallEvent>>

    fun onItemChanged(): Flowable<IHistoryItem>

    fun onItemsListChanged(): Flowable<List<IHistoryItem>>

    fun updateMessageStatus(messageEvent: IMessageEvent): Flowable<IMessageEvent>

    fun updateMessageEvent(messageEvent: IMessageEvent): Flowable<IMessageEvent>

    /**
     * HistoryProviderImpl chooses contact, ext web or group deletion from the recipient's type.
     */
    fun deleteAllRecipientsHistory(recipient: Recipient)

    fun deleteAll()

    fun delete(item: IHistoryItem): Single<IHistoryItem>
}
