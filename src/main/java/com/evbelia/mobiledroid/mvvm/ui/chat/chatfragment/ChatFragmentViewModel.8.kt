package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.comm.CommunicationManager
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.CstaFiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.HttpFiletransferState
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asContactMX
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asImGroup
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asSmsRecipient
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import org.jetbrains.anko.doAsync
import org.joda.time.DateTime

class ChatFragmentViewModel(application: Application) : BaseViewModel(application),
        CreateIMGroupViewModelCallback, AllocConferenceViewModelCallback {

    private lateinit var contactDataProvider: ContactDataProvider
    internal lateinit var communicationManager: CommunicationManager
    internal lateinit var historyProvider: HistoryProvider

    private var filetransferState: FiletransferState? = null

    private lateinit var userSettings: UserSettings
    private var currentMessages: MutableList<ChatItem> = mutableListOf()
    private lateinit var updateHistorySubject: BehaviorSubject<Pair<Boolean, List<ChatItem>>>
    private lateinit var datesShelter: DatesShelter
    private lateinit var postponeMessages: MutableList<IMessageEvent>
    private lateinit var fileTransferManager: FileTransferManager
    private var currentOffset: Long = 0
    private lateinit var contactsLiveData: MutableLiveData<List<IContactMX>>
    private lateinit var onClearImLD: SingleLiveEvent<Unit>
    private lateinit var incomingBinaryOfferReactedSubject: PublishSubject<IMessageEvent>

    fun reactBinary(messageEvent: IMessageEvent, accept: Boolean) {
        fileTransferManager.reactBinary(messageEvent, accept)
        // Subscribers hear of the reaction only after fileTransferManager has been given the
        // accept or decline.
        incomingBinaryOfferReactedSubject.onNext(messageEvent)
        logd("OVERLAPP reactBinary() updateMessageStatus accept: $accept")
        // The event must be a MessageEvent, because any other IMessageEvent makes this cast throw.
        // The new status is set on a fresh MessageEvent filled from the given one, so the caller's
        // instance keeps its old status.
        val copied = MessageEvent().populateFrom(messageEvent as MessageEvent)
        copied.messageStatus = if (accept) MessageEvent.MessageStatus.IMS_BIN_ACCEPTED
        else MessageEvent.MessageStatus.IMS_BIN_DECLINED
        historyProvider.updateMessageStatus(copied).compose(ioToMain())
                .subscribe(Consumer {
                    // Do nothing. UI update will happen in subscription to onItemChange() of HistoryProvider
                }, onErrorConsumer)
                .let { addSubscription(it) }
    }

    fun errorBinary(errorString: String) {
        errorLiveData.postValue(errorString)
    }

    /**
     * This returns the event only when it was postponed because there was no communication
     * service. It returns null when the event was acknowledged or skipped.
     */
    fun sendSeenStatus(messageEvent: IMessageEvent): IMessageEvent? {
        // A blank persistentId falls back to id before the event is acknowledged or postponed.
        if (messageEvent.persistentId.isNullOrBlank()) {
            messageEvent.persistentId = messageEvent.id
        }
        // With no sender there is nothing to acknowledge.
        if (messageEvent.fromContactId.isNullOrEmpty()) {
            return null
        }
        // Don't call this method for already seen
        if (messageEvent.messageStatus == MessageEvent.MessageStatus.IMS_SEEN) {
            return null
        }
        getRecipientExtWeb()?.let {
            messageEvent.roomId = it.id
        }

        // Without a communication service the message is kept to be acknowledged later
        if (communicationManager.communicationService == null && !postponeMessages.contains(messageEvent)) {
            postponeMessages.add(messageEvent)
            return messageEvent
        }
        contactDataProvider.acknowledgeMessage(messageEvent.asMessageEvent()!!, true, sendSeenStatusAcknowledgeCallback(messageEvent, this))
        return null
    }

    fun notifyDeletedFromServer(messageEvent: IMessageEvent) {
        // This runs off the main thread through doAsync.
        doAsync {
            notifyDeletedFromServerTask(messageEvent, this@ChatFragmentViewModel)
        }
    }

    fun setPreviewWaiting(messageEvent: IMessageEvent) {
        doAsync {
            setPreviewWaitingTask(messageEvent, this@ChatFragmentViewModel)
        }
    }

    fun retryHttpUpload(messageEvent: IMessageEvent) {
        val event = MessageEvent().populateFrom(messageEvent as MessageEvent)

        if (event.messageStatus == MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ERROR ||
                event.messageStatus == MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_CANCELED) {
            event.messageStatus = MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED
            safeLet(event.id, event.messageId) { id, messageId ->
                if (messageId != "0" && id == messageId) {
                    // The stored status is changed to enqueued first. The upload is retried only
                    // once that update succeeds, and it uses the local event, not the caller's.
                    historyProvider.updateMessageStatus(id, event.messageStatus!!)
                            .compose(ioToMain())
                            .subscribe({
                                getFiletransferState()?.retryHttpUpload(event)
                            }, onErrorConsumer)
                            .let { addSubscription(it) }
                } else {
                    errorLiveData.postValue("Error: Unable to send file.")
                    loge("Error: Unable to send file. id: $id, messageId: $messageId")
                }
            }
        } else {
            loge("Error: This message is not applicable for httpUploadRetry")
        }
    }

    private fun saveItemAndSend(messageEvent: MessageEvent): Boolean {
        messageEvent.logd("UPCAN saveItemAndSend messageEvent.recipientType: ${messageEvent.recipientType}")
        return historyProvider.saveItem(messageEvent)
                .compose(ioToMain())
                .subscribe({ item ->
                    getFiletransferState()?.let { fts ->
                        item.asIMessageEvent()?.let { ime ->
                            messageEvent.logd("UPCAN saveItemAndSend subscribe")
                            // The upload is enqueued with the item returned by saveItem, and only
                            // after the save succeeds. Without a filetransfer state nothing is
                            // enqueued.
                            fts.enqueueUpload(ime)
                        }
                    }
                }, { onRxRequestFail(it) })
                .let { addSubscription(it) }
    }

    /**
     * This is true only when the current recipient is an SMS recipient with a non-null id that
     * differs from the new number. A missing or non-SMS recipient gives false.
     */
    private fun isRecipientSmsIdChanged(newPhoneNumber: String?): Boolean {
        val recipient = getRecipient()
        val result = recipient != null
                && recipient.asSmsRecipient() != null
                && recipient.asSmsRecipient()!!.id != null
                && recipient.asSmsRecipient()!!.id != newPhoneNumber

        logd("csta isRecipientSmsIdChanged result: $result")
        return result
    }

    /**
     * The offset and date separators are reset together with the messages, so the next load starts
     * from the beginning.
     */
    fun clearData() {
        currentMessages.clear()
        onClearImLD.postValue(Unit)
        currentOffset = 0L
        datesShelter.clear()
    }

    fun prepareData(recipientId: String, recipientType: IMRecipientType, recipientName: String? = null) {
        // History is reloaded from scratch only when there is no recipient or the SMS number
        // changed. Otherwise the cached messages are replayed and the recipient is published
        // again.
        if (getRecipient() == null || isRecipientSmsIdChanged(recipientId)) {
            clearData()
            logi("NEWIN prepareData IF")
            loadRecipient(recipientId, recipientType, recipientName)
        } else {
            logi("NEWIN prepareData ELSE")
            updateHistorySubject.onNext(Pair(true, currentMessages))
            getRecipient()?.asContactMX()?.let {
                // ContactMX and IMGroup recipients are published as new instances filled from the
                // current one. Any other type is published as is.
                getRecipientLiveData().value = Pair<Boolean, Recipient>(false, ContactMX().populateFrom(it))
            } ?: getRecipient()?.asImGroup()?.let {
                getRecipientLiveData().value = Pair<Boolean, Recipient>(false, IMGroup().populateFrom(it))
            } ?: run {
                getRecipientLiveData().value = Pair(false, getRecipient())
            }
        }
    }

    internal fun setCurrentRecipientSubject(recipient: String?) {
        // Null becomes an empty string because an RxJava subject rejects null values.
        Distributor.getCurrentChatRecipientSubject().onNext(recipient ?: "")
    }

    fun prepareContacts() {
        // Contacts load at most once per ViewModel, and only when a session user id exists.
        if (contactsLiveData.value == null && userSettings.getSessionUser().id != null) {
            loadContacts()
        }
    }

    fun addInitialBinaryOffers(offers: List<IMessageEvent>) {
        fileTransferManager.addInitialBinaryOffers(offers)
    }

    /**
     * The same random value becomes both id and messageId. retryHttpUpload only retries events
     * where the two match and messageId is not "0".
     */
    internal fun generateMessageEvent(uri: Uri, recipient: Recipient, filename: String, width: Int, height: Int): MessageEvent {
        Logger.debug(javaClass, "IMAGE BOUNDS. Width: $width, Height: $height, uri: $uri")
        val messageId = randomUnsignedIntId()
        val fileSize = FileUtils.getFileSize(uri)
        // A size of -1 reports an error, but the event is still built and returned with size -1.
        if (fileSize == -1L) {
            errorLiveData.value = "Error: Unable to get file size"
        }
        Logger.debug(javaClass, "generateMessageEvent() id: $messageId, path: ${uri.path}, fileSize: $fileSize")

        val pictureMessageEvent = MessageEvent()
        // The same instant feeds both creationDate and localCreationDate.
        val time = tryGetTrueTimeNow()
        pictureMessageEvent.id = messageId
        pictureMessageEvent.creationDate = time
        pictureMessageEvent.localCreationDate = DateTime(time)
        pictureMessageEvent.fromContactName = userSettings.getSessionUser().displayName
        pictureMessageEvent.toContactName = recipient.displayName
        pictureMessageEvent.recipientType = recipient.recipientType
        pictureMessageEvent.fromContactId = userSettings.getSessionUser().id
        pictureMessageEvent.toContactId = recipient.id
        pictureMessageEvent.toContactMX = recipient as? ContactMX
        pictureMessageEvent.messageId = messageId
        pictureMessageEvent.fileName = filename
        pictureMessageEvent.fileUri = uri
        pictureMessageEvent.imageWidth = width
        pictureMessageEvent.imageHeight = height
        pictureMessageEvent.size = fileSize
        pictureMessageEvent.uploadedSize = 0

        recipient.asExtWebRecipient()?.let {
            pictureMessageEvent.roomId = it.id
        }
        recipient.asWebChatRecipient()?.let {
            pictureMessageEvent.roomId = it.id
        }
        // The event type follows the active filetransfer state. With neither CSTA nor HTTP, an
        // error is shown and a plain outgoing message type is used.
        pictureMessageEvent.eventType = when (getFiletransferState()) {
            is CstaFiletransferState -> EventType.OUTGOING_BINARY_EVENT
            is HttpFiletransferState -> EventType.OUTGOING_HTTP_BINARY_EVENT
            else -> {
                logAndSnack("Filetransfer is neither CSTA not HTTP")
                EventType.OUTGOING_MESSAGE_EVENT
            }
        }
        // HTTP uploads start as enqueued, and everything else starts as just created.
        pictureMessageEvent.messageStatus = if (pictureMessageEvent.eventType == EventType.OUTGOING_HTTP_BINARY_EVENT)
            MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED else MessageEvent.MessageStatus.IMS_JUST_CREATED

        return pictureMessageEvent
    }

    /**
     * The bitmap is rotated to normal orientation and written back to the same path. A Uri is
     * returned only if the save succeeded, and null otherwise.
     */
    private fun saveBitmap(bitmap: Bitmap?, orientationImagePath: String): Uri? {
        if (bitmap == null) {
            logAndSnack("Unable to persist image")
            return null
        }
        val file = File(orientationImagePath)
        return ImageUtilsKt.modifyImageToNormalOrientation(bitmap, orientationImagePath).let {
            if (ImageUtilsKt.saveBitmap(file, it)) file else null
        }?.let {
            Uri.fromFile(it)
        }
    }

    fun logAndSnack(errorMessage: String) {
        loge(errorMessage)
        // postValue lets this be called from background threads.
        errorLiveData.postValue(errorMessage)
    }
}
