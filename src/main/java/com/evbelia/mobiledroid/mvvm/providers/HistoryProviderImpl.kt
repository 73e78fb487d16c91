/*
 * Implements HistoryProvider on top of HistoryRepositoryImpl, and no method here calls the
 * injected HistoryNetworkModule. Most methods forward their arguments unchanged. The others add
 * one of three kinds of logic: casting repository items to IMessageEvent, picking a query by the
 * isEnableReSend user setting, or picking a delete path from the recipient's type. The setting is
 * read again on every history call, so a change takes effect on the next call.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadCancelStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModule
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asContactMX
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger

import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

class HistoryProviderImpl @Inject constructor(
        override val repository: HistoryRepositoryImpl,
        override val networkModule: HistoryNetworkModule,
        private val userSettings: UserSettings
) : BaseProvider<IHistoryItem, String, HistoryNetworkModule, HistoryRepositoryImpl>(),
        HistoryProvider {

    override fun getMessageDownloadStatusUpdateObservable() =
            repository.getMessageDownloadStatusUpdateObservable()

    override fun getMessageUploadStatusUpdateObservable() =
            repository.getMessageUploadStatusUpdateObservable()

    /**
     * Despite its name, this builds a HistoryItemDownloadStatusUpdate, so it always writes through
     * the repository's download-status path.
     */
    override fun updateMessageStatus(id: String, messageStatus: MessageEvent.MessageStatus) =
            repository.updateMessageDownloadStatus(HistoryItemDownloadStatusUpdate(id, messageStatus))

    /**
     * Only IMS_HTTP_DOWNLOAD_CANCELED goes to the cancel-status update, which is built with null
     * as its third argument. Any other status uses the plain download-status update.
     */
    override fun updateMessageDownloadStatusSync(id: String, messageStatus: MessageEvent.MessageStatus) {
        if (messageStatus == MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED)
            repository.updateMessageDownloadCancelStatusSync(
                    HistoryItemDownloadCancelStatusUpdate(id, messageStatus, null))
        else
            repository.updateMessageDownloadStatusSync(HistoryItemDownloadStatusUpdate(id, messageStatus))
    }

    override fun updateMessageUploadStatusSync(messageId: String, messageStatus: MessageEvent.MessageStatus) {
        repository.updateMessageUploadStatusSync(messageId, messageStatus)
    }

    /**
     * IMessageEvent extends IHistoryItem, so item goes to the repository as it is. The emitted
     * item is cast back to IMessageEvent.
     */
    override fun setPersistentId(item: IMessageEvent): Flowable<IMessageEvent> =
            repository.setPersistentId(item).map { it as IMessageEvent }

    override fun setPersistentIdSync(item: IMessageEvent) {
        repository.setPersistentIdSync(item)
    }

    override fun saveItem(item: IHistoryItem): Flowable<IHistoryItem> =
            repository.saveItem(item)

    override fun saveItemSync(item: IHistoryItem) = repository.saveItemSync(item)

    override fun saveItems(items: List<IHistoryItem>) = repository.saveItems(items)

    override fun saveItemsSync(items: List<IHistoryItem>) = repository.saveItemsSync(items)

    /**
     * The repository emits a plain history item. If the stored item is not an IMessageEvent, the
     * cast ends the Single with a ClassCastException error.
     */
    override fun getMessageById(id: String): Single<IMessageEvent> =
            repository.getById(id).map { it as IMessageEvent }

    /**
     * Unlike getMessageById, an item of another history type gives null rather than a cast error.
     * A null from the repository also gives null.
     */
    override fun getMessageByIdSync(id: String): IMessageEvent? {
        val item = repository.getByIdSync(id)
        return if (item is IMessageEvent) item else null
    }

    /**
     * The same cast rule as getMessageById applies, here to the lookup by message id.
     */
    override fun getMessageByMessageId(messageId: String): Single<IMessageEvent> =
            repository.getByMessageId(messageId).map { it as IMessageEvent }

    override fun getIncomingBinaryOffers(myId: String, recipientId: String):
            Single<List<IMessageEvent>> = repository
            .getIncomingBinaryOffers(myId, recipientId)

    /**
     * With isEnableReSend true the full history query runs, and with it false the repository's
     * Sent variant runs. For example, limit 20 and offset 40 are passed unchanged to whichever
     * query is chosen.
     */
    override fun getHistory(recipientId: String, extension: String, cellPhone: String, limit: Int, offset: Long):
            Single<List<IHistoryItem>> =
        if (userSettings.isEnableReSend)
            repository.getHistory(recipientId, extension, cellPhone, limit, offset)
        else
            repository.getHistorySent(recipientId, extension, cellPhone, limit, offset)

    /**
     * Same resend switch as getHistory, keyed by room id.
     */
    override fun getExtWebHistory(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>> =
        if (userSettings.isEnableReSend) repository.getExtWebHistory(roomId, limit, offset)
        else repository.getExtWebHistorySent(roomId, limit, offset)

    /**
     * Web chat rooms share the ext web query, so they follow the same resend switch.
     */
    override fun getWebChatHistory(roomId: String, limit: Int, offset: Long): Single<List<IHistoryItem>>
            = getExtWebHistory(roomId, limit, offset)

    override fun getGroupHistory(groupId: String, limit: Int, offset: Long): Single<List<IHistoryItem>> =
        if (userSettings.isEnableReSend) repository.getGroupHistory(groupId, limit, offset)
        else repository.getGroupHistorySent(groupId, limit, offset)

    /**
     * SMS history ignores the resend setting and always uses one query.
     */
    override fun getSms(phone: String,
                        limit: Int,
                        offset: Long) = repository.getSms(phone, limit, offset)

    /**
     * Like getSms, this and the message and call queries below never consult the resend setting.
     */
    override fun getAllTypes(recipientId: String, extension: String, limit: Int, offset: Long) =
            repository.getAllTypes(recipientId, extension, limit, offset)

    override fun getMessages(recipientId: String, limit: Int, offset: Long): Single<List<IMessageEvent>> =
            repository.getMessages(recipientId, limit, offset)

    override fun getOutgoingMessages(contactId: String): Single<List<IMessageEvent>> = repository.getOutgoingMessages(contactId)

    override fun getTetATetOutgoingMessagesDescSync(recipientId: String): List<IMessageEvent> =
            repository.getTetATetOutgoingMessagesDescSync(recipientId)

    override fun getCalls(extension: String, limit: Int, offset: Long): Single<List<ICallEvent>> =
            repository.getCalls(extension, limit, offset)

    override fun onItemChanged(): Flowable<IHistoryItem> = repository.onItemChanged()

    override fun onItemsListChanged(): Flowable<List<IHistoryItem>> = repository.onItemsListChanged()

    override fun updateMessageStatus(messageEvent: IMessageEvent) =
        repository.updateMessageStatus(messageEvent)

    override fun updateMessageEvent(messageEvent: IMessageEvent) =
        repository.updateMessageEvent(messageEvent)

    /**
     * Tries three deletion paths in order and runs at most one of them, with isHandled stopping
     * the search after the first matching recipient type. A recipient that converts to a contact
     * always counts as handled. This holds even when safeLet yields null and only the error is
     * logged, in which case nothing is deleted and the ext web and group paths are skipped.
     */
    override fun deleteAllRecipientsHistory(recipient: Recipient) {
        var isHandled = false
        recipient.asContactMX()?.let { contact ->
            safeLet(contact.id, contact.businessPhone) { id, extension ->
                repository.deleteAllContactsHistory(id, extension)
            } ?: Logger.error(javaClass, "Error in deleteAllRecipientsHistory id or extension is null")
            // This is set whether or not the delete ran, so a contact never falls through to the
            // later paths.
            isHandled = true
        }

        if (!isHandled) {
            // Inside this lambda, recipient is the converted ext web recipient, which shadows the
            // parameter.
            recipient.asExtWebRecipient()?.let { recipient ->
                repository.deleteAllExtWebMessages(recipient.id)
                isHandled = true
            }
        }
        // Fallback for any recipient that is neither a contact nor an ext web recipient; its id is
        // passed to the group delete.
        if (!isHandled) repository.deleteAllGroupsHistory(recipient.id)
    }

    override fun deleteAll() {
        repository.deleteAll()
    }

    override fun delete(item: IHistoryItem): Single<IHistoryItem> = repository.delete(item)
}
