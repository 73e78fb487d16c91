package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.akaita.java.rxjava2debug.RxJava2Debug
import com.evbelia.mobiledroid.comm.CommunicationManager
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logh
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import io.reactivex.functions.Consumer
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ChatFragmentViewModel : BaseViewModel(), CreateIMGroupViewModelCallback,
    AllocConferenceViewModelCallback {

    companion object {
        /**
         * This is the number of items per history request. It is also the offset limit that marks
         * the first page.
         */
        private const val MESSAGES_PAGE_SIZE = 40
    }

    private lateinit var currentMessages: MutableList<ChatItem>
    private lateinit var datesShelter: DatesShelter

    private lateinit var errorThrowableLiveData: SingleLiveEvent<Throwable>
    private lateinit var imGroupCreatedLD: SingleLiveEvent<IMGroup>

    private lateinit var historyProvider: HistoryProvider
    private lateinit var communicationManager: CommunicationManager
    private lateinit var roomDoor: Consumer<IHistoryItem>

    private var currentOffset = 0L

    private fun subscribeOnItemChanges() {
        // Listening for item changes
        val disposable = historyProvider.onItemChanged()
            .compose(ioToMain())
            .subscribe(roomDoor, onErrorConsumer)

        addSubscription(disposable)
    }

    //region All contacts history features

    // This feature is working with all types of recipients: Contact, chat room and groups conversations
    fun loadHistory(): Boolean? {
        // Recipient kinds are tried in this order. The first branch that yields a non-null value
        // ends the chain, so reordering changes which history source is used.
        return recipientContact?.let {
            logd(this, "SCRINV loadHistory currentOffset: $currentOffset")

            // Contact history is requested only when both id and businessPhone are present. At
            // most the last 10 characters of cellPhone are passed, e.g. "12345678901234" becomes
            // "5678901234".
            safeLet(it.id, it.businessPhone) { id, extension ->
                val messages = historyProvider.getHistory(id, extension, it.cellPhone.takeLast(10), MESSAGES_PAGE_SIZE, currentOffset)
                    .compose(ioToMainSingle())
                    .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })

                addSubscription(messages)
            }
        } ?: recipientGroup?.id?.let {
            return@let historyProvider.getGroupHistory(it, MESSAGES_PAGE_SIZE, currentOffset)
                .compose(ioToMainSingle())
                .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                .let(this::addSubscription)
        } ?: recipientSms?.let {
            return@let historyProvider.getSms(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                .compose(ioToMainSingle())
                .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                .let(this::addSubscription)
        } ?: recipientSystem?.let {
            return@let historyProvider.getMessages(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                .compose(ioToMainSingle())
                .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                .let(this::addSubscription)
        } ?: recipient?.let {
            return@let it.asExtWebRecipient?.let {
                return@let historyProvider.getExtWebHistory(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                    .compose(ioToMainSingle())
                    .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                    .let(this::addSubscription)
            }
        } ?: recipient?.let {
            return@let it.asWebChatRecipient?.let {
                return@let historyProvider.getWebChatHistory(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                    .compose(ioToMainSingle())
                    .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                    .let(this::addSubscription)
            }
        }
    }

    private fun onGetHistorySuccess(items: List<IHistoryItem>) {
        // The offset grows by the number of items actually returned, so the next request starts
        // right after the last loaded item, even when a page comes back short.
        currentOffset += items.size

        val chatItems = items.map {
            val messageEvent = it.asMessageEvent
            logh(this, "history: ${messageEvent?.describe()}")

            ContentChatItem(it) as ChatItem
        }

        // The flag is true while paging has not passed the first page. For example, 40 items gives
        // an offset of 40, so the flag is true; the next 40 give 80, so it is false. An empty
        // first reply leaves the offset at 0, which also counts as the first page.
        addPaginationMessages(chatItems, currentOffset <= MESSAGES_PAGE_SIZE)
    }

    internal fun onRxRequestFail(throwable: Throwable) {
        RxJava2Debug.getEnhancedStackTrace(throwable).printStackTrace()
        // postValue can be called from any thread. The SingleLiveEvent keeps the error to a
        // one-time delivery.
        errorThrowableLiveData.postValue(throwable)
    }

    override fun onImGroupCreated(imGroup: IMGroup) {
        logd(this, "GRCR onImGroupCreated")
        imGroupCreatedLD.postValue(imGroup)
    }

    override fun inImGroupCreationFailure(message: String) {
        errorLiveData.postValue(message)
    }

    //endregion

    fun refresh() {
        // Paging must restart at 0 and the cached items and date separators must be cleared before
        // reloading. Otherwise the fresh first page would be appended to the old list.
        currentOffset = 0
        currentMessages.clear()
        datesShelter.clear()

        loge(this, "refresh()")

        loadHistory()
    }

    fun startDownloading(messageEvent: IMessageEvent) {
        println("HTTP FT start Downloading id: ${messageEvent.id}, fileName: ${messageEvent.fileName}, describe: ${messageEvent.describe()}")

        // Messages without an id are never downloaded.
        messageEvent.id?.let { messageId ->
            doAsync {
                // The file is created inside doAsync, off the main thread. The download is then
                // started on the UI thread with its path. A missing fileName falls back to
                // "Unknown".
                val destFile = FileUtilsKt.createFile(context, messageEvent.fileName ?: "Unknown").absolutePath

                uiThread(startDownloadingUiTask(messageEvent, this@ChatFragmentViewModel, destFile, messageId))
            }
        }
    }

    fun endWebChat(closeChat: Boolean) {
        recipient?.let {
            // Only web chat recipients are disconnected. closeChat is just forwarded to observers
            // of onChatDisconnect.
            it.asWebChatRecipient?.let {
                communicationManager.webChatDisconnect(it, null)
                onChatDisconnect.postValue(closeChat)
            }
        }
    }

    private fun chatMessageAckConsumer(event: IMessageEvent) {

    }

    private fun reactBinaryConsumer(event: IMessageEvent) {

    }

    private fun logoutConsumer(packet: LogoutEventPacket) {

    }

    fun addDummyYesterdayMessages(recipientLikeObject: Recipient) {

    }

    fun addDummyPastHistory(recipientLikeObject: Recipient) {

    }

    private fun onDownloadInfo(messageEvent: IMessageEvent) {

    }

    private fun onUploadInfo(messageEvent: IMessageEvent, info: String) {

    }

    private fun onUploadError(messageEvent: IMessageEvent, errorMessage: String) {

    }

    private fun onUploadDeclined(messageEvent: IMessageEvent) {

    }

    private fun httpDownloadUpdateConsumer(model: ChatFragmentViewModel, update: HistoryItemDownloadStatusUpdate) {
        println("HTTP FT ** httpDownloadUpdateConsumer id: ${update.id}, status: ${update.messageStatus}")

        val (id, status) = update

        // The status from the update replaces the stored one before the item is pushed back to the
        // list.
        val messageSearchDisposable = model.historyProvider.getMessageById(id)
            .compose(ioToMainSingle())
            .subscribe({
                it.messageStatus = status

                model.addNewOrUpdateItem(it)
            }, model.onErrorConsumer)
        model.addSubscription(messageSearchDisposable)
    }

    private fun httpUploadUpdateConsumer(model: ChatFragmentViewModel, update: HistoryItemUploadStatusUpdate) {
        logd(model, "__^__ consumer messageId: ${update.messageId}, status: ${update.messageStatus}")

        val (messageId, status) = update

        messageId?.let {
            // Upload updates are matched by messageId, not by the row id used for downloads.
            // Updates without a messageId are ignored.
            val messageSearchDisposable = model.historyProvider.getMessageByMessageId(it)
                .compose(ioToMainSingle())
                .subscribe({
                    logd(model, "__^__ consumer subscribe: ${it.messageStatus}")
                    it.messageStatus = status

                    model.addNewOrUpdateItem(it)
                }, model.onErrorConsumer)

            model.addSubscription(messageSearchDisposable)
        }
    }

    enum class ConferenceState {
        JOIN,
        EDIT
    }

}
