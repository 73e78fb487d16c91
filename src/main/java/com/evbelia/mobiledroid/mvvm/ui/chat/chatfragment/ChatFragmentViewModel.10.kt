package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.instacart.library.truetime.TrueTimeRx
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.NotSentMessageEventWrapper
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.NotSentRunnable
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.HttpFiletransferState
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.jetbrains.anko.doAsync
import org.joda.time.DateTime

class ChatFragmentViewModel :
        BaseViewModel(),
        CreateIMGroupViewModelCallback,
        AllocConferenceViewModelCallback {
    private lateinit var userSettings: UserSettings
    private lateinit var contactDataProvider: ContactDataProvider
    lateinit var historyProvider: HistoryProvider
    private lateinit var datesShelter: DatesShelter
    // Private fields
    private var theOldestMessageId: String? =null
    private lateinit var theOldestMessageCreatedDate: DateTime
    private lateinit var currentMessages: MutableList<ChatItem>
    private lateinit var updateHistorySubject: BehaviorSubject<Pair<Boolean, List<ChatItem>>>
    private lateinit var deleteItemsSubject: PublishSubject<ChatItem>
    private lateinit var executor: ScheduledExecutorService
    private lateinit var pendingNotSentList: MutableList<NotSentMessageEventWrapper>

    fun sendMessage(recipientLikeObject: Recipient, messageText: String) {
        // New messageEvent creation
        val messageText_: String = messageText.trim()
        // The id is the decimal form of the absolute hash of a fresh GUID. It is used both as the
        // event id and as the message id sent to the server, so both sides share it. abs leaves
        // Int.MIN_VALUE negative.
        val id = String.format("%d", abs(StringUtils.generateGUID().hashCode()))
        val messageEvent = createMessage(recipientLikeObject, messageText_, id)
        logi("sendMessage: ${messageEvent.describe()}")
        // Sends it into providers
        doAsync { sendMessageTask(messageEvent) }
        val disposable = historyProvider.saveItem(messageEvent) // Save new item into the Database
            .compose(ioToMain())
            .subscribe({
                logd("sendMessage subscribe: ${it.describe()}")
                // The chat message goes to the server only after the save succeeds, and only if
                // the saved item is a MessageEvent.
                if(it.asMessageEvent() != null)
                    contactDataProvider.sendChatMessage(recipientLikeObject, messageText_, id)
            },{
                onRxRequestFail(it)
        })
        addSubscription(disposable)
    }

    fun resendMessage(messageEvent: IMessageEvent) {
        recipient?.also {
            logd("resend viewModel messageEvent: ${messageEvent.describe()}")
            // These checks are not exclusive. A CSTA binary that is not an HTTP binary is uploaded
            // and also re-sent as a chat message by the else branch.
            if (messageEvent.isCstaBinary) {
                fileTransferManager.uploadBinary(messageEvent)
            }

            if (messageEvent.isHttpBinary) {
                HttpFiletransferState(this).retryHttpUpload(messageEvent)
            } else {
                contactDataProvider.sendChatMessage(it, messageEvent.text, messageEvent.id)
            }
        }
    }

    private fun chooseToContactIdForNewMessage(message: MessageEvent, recipientLikeObject: Recipient): String? {
        // TODO examine logic
        return if (message.recipientType != IMRecipientType.MESSAGE_SMS) {
            recipientLikeObject.id
        } else recipientSms?.id ?: recipient?.id ?: recipientLikeObject.id
    }

    private fun tryGetTrueTimeNow(): Date {
        // Falls back to the device clock until TrueTime has synced.
        return if (TrueTimeRx.isInitialized()) TrueTimeRx.now() else Date()
    }

    private fun createMessage(recipientLikeObject: Recipient, text: String, guid: String): MessageEvent {
        // Create event object itself
        val messageEvent = MessageEvent()
        messageEvent.id = guid
        messageEvent.creationDate = tryGetTrueTimeNow()
        // This is a second clock read, so it can differ from creationDate by a few milliseconds.
        messageEvent.localCreationDate = DateTime(tryGetTrueTimeNow())
        messageEvent.eventType = EventType.OUTGOING_MESSAGE_EVENT
        // Fill fields
        if (recipientLikeObject.getRecipientType() != IMRecipientType.MESSAGE_SMS) {
            messageEvent.messageStatus = MessageEvent.MessageStatus.IMS_JUST_CREATED
        } else {
            messageEvent.messageStatus = MessageEvent.MessageStatus.SMS_JUST_CREATED
        }
        messageEvent.fromContactName = userSettings.sessionUser.displayName
        messageEvent.toContactName = recipientLikeObject.getDisplayName()
        messageEvent.recipientType = recipientLikeObject.getRecipientType()
        messageEvent.fromContactId = userSettings.sessionUser.id
        Logger.info(messageEvent.javaClass, "SMS INV MSGS1: " + recipientLikeObject.getId() + ", type: " + recipientLikeObject.getRecipientType())
        messageEvent.toContactId = chooseToContactIdForNewMessage(messageEvent, recipientLikeObject)

        recipient?.asExtWebRecipient()?.also {
            messageEvent.roomId = it.id
        }
        // If recipient is both kinds, the web chat id wins because it is assigned last.
        recipient?.asWebChatRecipient()?.also {
            messageEvent.roomId = it.id
        }
        messageEvent.text = text
        messageEvent.messageId = guid
        if (recipientLikeObject.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            messageEvent.groupId = recipientLikeObject.getId()
        }
        // Outgoing messages are created already read.
        messageEvent.isRead = true
        return messageEvent
    }

    /**
     * Text of up to 2000 chars is returned as one chunk, including empty text. Longer text is
     * split into 2000-char chunks, keeping at most 10. For example, 4500 chars gives 2000, 2000
     * and 500, and anything past 20000 chars is dropped.
     */
    private fun checkMessage(text: String): List<String> {
        val totalLength = 2000
        val maxChunksCount = 10
        return ArrayList<String>().apply {
            text.takeIf { it.length > totalLength }?.chunked(totalLength)?.forEach {
                if (this.size < maxChunksCount)
                    this.add(it)
            } ?: run { add(text)  }
        }
    }

    private fun addNewOrUpdateItem(historyItem: IHistoryItem) {
        // TODO move to logging?
        if(historyItem.id.isNullOrBlank()) {
            loge("WAY TO VIEW addNewOrUpdateItem(historyItem: IHistoryItem) historyItem.id.isNullOrBlank()")
            return
        }
        addNewOrUpdateItems(listOf(ContentChatItem(historyItem)))
    }

    fun addNewOrUpdateItem(messageEvent: IMessageEvent) {
        // TODO move to logging?
        if(messageEvent.id.isNullOrBlank()) {
            loge("WAY TO VIEW addNewOrUpdateItem(messageEvent: IMessageEvent) messageEvent.id.isNullOrBlank()")
            return
        }
        // TODO это плохо. Можно сохранять сразу СhatItem
        addNewOrUpdateItems(listOf(ContentChatItem(messageEvent)))
    }

    fun removeMessage(messageEvent: IMessageEvent) {
        historyProvider.delete(messageEvent)
                .compose(ioToMainSingle())
                .subscribe({ i->
                    ContentChatItem(i).apply {
                        val deleted = currentMessages.remove(this)
                        if(deleted) {
                            datesShelter.handleItemDeleted(this)?.also {
                                currentMessages.remove(it)
                               deleteItemsSubject.onNext(it)
                            }
                            deleteItemsSubject.onNext(this)
                        }
                    }
                }, {
            onRxRequestFail(it)})
                .also { addSubscription(it) }
    }

    /**
     * Only just-created messages younger than 5000 ms get a not-sent check, which runs 5000 ms
     * later. Returns null when no check is scheduled.
     */
    private fun addPendingNotSentIfAppropriate(item: ChatItem): Boolean? {
        val messageEvent = item.asMessageEvent()
                ?.takeIf { it.isJustCreated }
                ?.takeIf {  tryGetTrueTimeNow().time - it.creationDate.time < 5000 }
        return messageEvent?.let {
            logd("ReSend addPendingNotSentIfAppropriate")
            val futureTask = executor.schedule(NotSentRunnable(it, this),5000, TimeUnit.MILLISECONDS)
            pendingNotSentList.add(NotSentMessageEventWrapper(it, futureTask))
        }
    }

    /**
     * Returns null when nothing is pending for this event or it has no future. Otherwise it
     * returns the result of cancel, which may interrupt a running check.
     */
    private fun cancelPendingNotSent(messageEvent: IMessageEvent): Boolean? {
        var ret: Boolean? = null
        pendingNotSentList.find { it.messageEvent == messageEvent }?.let { wrapper ->
            pendingNotSentList.remove(wrapper)
            wrapper.future?.also {
                ret = it.cancel(true)
            }
        }
        return ret
    }

    private fun updateTheOldestCreatedDate(currentCreatedAt: Long, item: IHistoryItem) {
        // Only a strictly older item replaces the current oldest. theOldestMessageCreatedDate must
        // be set before this is called.
        if (currentCreatedAt < theOldestMessageCreatedDate.millis) {
            theOldestMessageCreatedDate = DateTime(item.creationDate)
            theOldestMessageId = item.id
        }
    }

    private fun addPaginationMessages(items: List<ChatItem>, initialFlag: Boolean) {
        if (items.isEmpty()) {
            // An empty page always reports false, whatever initialFlag is.
            updateHistorySubject.onNext(false to emptyList())
            return
        }

        val itemsToAdd: List<ChatItem> = getPaginationListWithDateItemsAdded(items)
        updateHistorySubject.onNext(initialFlag to itemsToAdd)
        currentMessages.addAll(itemsToAdd)
    }

    private fun getPaginationListWithDateItemsAdded(items: List<ChatItem>): List<ChatItem> {
        return ArrayList<ChatItem>().apply {
            items.forEach {
                    add(it)
                    // Each date item from datesShelter is placed directly after the item that
                    // produced it.
                    datesShelter.acquireDate(it)?.also { add(it) }
                }
        }
    }

    private fun addNewOrUpdateItems(items: List<ChatItem>) {
        if (items.isEmpty()) {
            loge("History update is empty")
            updateHistorySubject.onNext(false to emptyList())
            return
        }
        items.forEach {
            (it.asMessageEvent() ?: return@forEach).also { message ->
                if (message.messageStatus == MessageEvent.MessageStatus.IMS_JUST_CREATED && !userSettings.isEnableReSend) {
                    loge("WAY TO VIEW Just created: ${message.text}")
                    // This return leaves the whole method, not just this item. The entire batch is
                    // dropped and nothing is emitted.
                    return
                }
                (it.asContentChatItem()?: return@forEach).historyItem = MessageEvent().populateFrom(message)
            }
        }
        val result: MutableList<ChatItem> = ArrayList()
        val updated: MutableList<ChatItem> = ArrayList()
        items.forEach { item ->
            item.asIMessageEvent()?.also {
                fileTransferManager.updateFileTransferLists(it)
            }
            // Matching relies on ChatItem equals, not on reference identity.
            val index = currentMessages.indexOf(item) // use equals here
            if (index < 0) {
                // New message, can be scrolled up
                if (item is ContentChatItem) {
                    // New incoming messages start unread.
                    item.historyItem.asMessageEvent()?.takeIf { it.isIncoming }?.also { item.isRead = false }
                }
                result.add(item)
                val messageEvent = item.asIMessageEvent()
                        ?.takeIf { it.eventType != EventType.OUTGOING_HTTP_BINARY_EVENT }
                messageEvent?.also {
                    addPendingNotSentIfAppropriate(item)
                }
                datesShelter.acquireDate(item)?.also {
                    result.add(it)
                    updated.add(it)
                }
            } else {
                // Can be updated normally
                val prevMessageEvent = currentMessages[index]
                // An existing entry is replaced in place. Its pending not-sent check is cancelled
                // only when resend is enabled.
                currentMessages[index] = item
                if(userSettings.isEnableReSend)
                    prevMessageEvent.asIMessageEvent()?.takeIf { it.isJustCreated }
                        ?.also { messageEvent -> cancelPendingNotSent(messageEvent) }
                // Registration on the server can move the item to another date. That can remove an
                // old date separator and create a new one.
                val (itemToDelete, newDateItem) = datesShelter.notifyRegisteredOnServer(prevMessageEvent, item)
                itemToDelete?.also {
                    currentMessages.remove(it)
                    deleteItemsSubject.onNext(it)
                }
                newDateItem?.also {
                    currentMessages.add(it)
                    // The new date item is emitted on its own 300 ms later. Before that, it is
                    // only appended to currentMessages.
                    handler.postDelayed(
                            {updateHistorySubject.onNext(false to listOf(it))},
                            300
                    )
                }

            }
            // It handles both
            updated.add(item)
        }
        // updated holds every item in the batch plus the date items for new ones.
        updateHistorySubject.onNext(false to updated)
        if (result.isNotEmpty()) {
            // New items and their dates are put in front of the existing messages, and the list
            // reference is replaced.
            result.addAll(currentMessages)
            currentMessages = result
        }
    }

}
