package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.SmsRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy
import com.evbelia.mobiledroid.utils.Optional
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.extensions.asContactMX
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asImGroup
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asSmsRecipient
import com.evbelia.mobiledroid.utils.extensions.asSystemRecipient
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChatFragmentViewModel(application: Application) :
    BaseViewModel(application),
    CreateIMGroupViewModelCallback,
    AllocConferenceViewModelCallback {

    val fileTransferManager: FileTransferManager
    val moreOptionsShownLiveData = MutableLiveData<Boolean>()
    val errorThrowableLiveData = SingleLiveEvent<Throwable>()
    val onCallToBlankNumberLD = SingleLiveEvent<Unit>()
    var recipientLiveData = MutableLiveData<Pair<Boolean, Recipient?>>()
    val contactMXChangedLD = SingleLiveEvent<IContactMX>()
    /**
     * BehaviorSubject replays the latest history to each new subscriber. The PublishSubjects below
     * deliver only events sent after subscribing.
     */
    private val updateHistorySubject = BehaviorSubject.create<Pair<Boolean, List<ChatItem>>>()
    private val deleteItemsSubject = PublishSubject.create<ChatItem>()
    val onClearImLD = SingleLiveEvent<Unit>()
    val incomingTypingLiveData = SingleLiveEvent<String>()
    val onImGroupRemovedLD = SingleLiveEvent<Unit>()
    var contactsLiveData = MutableLiveData<List<IContactMX>>()
    val imGroupCreatedLD = SingleLiveEvent<IMGroup>()
    val onImGroupUpdated = SingleLiveEvent<IMGroup>()
    val onChatDisconnect = SingleLiveEvent<Boolean>()
    val participantsCountSubject = BehaviorSubject.create<Int>()
    private val onChipDeletedFoundSubject = PublishSubject.create<Optional<IContactMX>>()
    private val appendChipSubject = PublishSubject.create<Pair<Boolean, IContactMX>>()
    private val removeChipSubject = PublishSubject.create<IContactMX>()
    private val incomingBinaryOfferedSubject = PublishSubject.create<IMessageEvent>()
    private val incomingBinaryOfferReactedSubject = PublishSubject.create<IMessageEvent>()
    val incomingBinaryOfferedListLD = SingleLiveEvent<List<IMessageEvent>>()
    val onHttpDownloadTestOccur = SingleLiveEvent<String>()
    val filetransferStateUpdateLD = SingleLiveEvent<FiletransferState>()
    val onConferenceDurationUpdateLD = SingleLiveEvent<String>()
    val onConferenceStateChangedLD = MutableLiveData<Pair<ConferenceState, Conference>>()
    val extWebAvailabilityLD = MutableLiveData<Boolean>()
    private val extWebLinkMutableLD = MutableLiveData<Resource<String, String>>()
    var firstCreation = true
    val handler = Handler(Looper.getMainLooper())
    /**
     * Pending upload subscriptions, keyed by message id. Entries leave the map when disposed one
     * by one, but not in onCleared.
     */
    private val pendingUploadMap = HashMap<String, Disposable>()

    fun getRecipient(): Recipient? {
        return recipientLiveData.value?.second
    }

    /**
     * hide() exposes these as plain Observables, so subscribers cannot push values into the
     * subjects.
     */
    val updateHistoryObservable: Observable<Pair<Boolean, List<ChatItem>>> get() = updateHistorySubject.hide()
    val deleteItemsObservable: Observable<ChatItem> get() = deleteItemsSubject.hide()
    val onChipDeletedFoundObservable get() = onChipDeletedFoundSubject.hide()
    val appendChipObservable get() = appendChipSubject.hide()
    val removeChipObservable get() = removeChipSubject.hide()
    val incomingBinaryOfferedObservable get(): Observable<IMessageEvent> = incomingBinaryOfferedSubject.hide()
    val incomingBinaryOfferReactedObservable get(): Observable<IMessageEvent> = incomingBinaryOfferReactedSubject.hide()
    var conferenceId: ConferenceId? = null
        private set

    enum class ConferenceState {
        JOIN,
        EDIT
    }

    val extWebLinkLD: LiveData<Resource<String, String>> get() = extWebLinkMutableLD
    var filetransferState: FiletransferState? = null
    private fun disposePendingUploadSubscription(messageId: String) {
        // remove() returns null for an unknown messageId, so dispose() is skipped and the result
        // is null, which triggers the log.
        pendingUploadMap.remove(messageId)?.dispose().also {
            // if messageId not found, log it
            if (it == null) {
                loge("Error: Unable to dispose pending upload subscription.")
            }
        }
    }

    private fun setRecipient(recipient: Recipient?) {
        logd("<contact jid recipient set: ${recipient?.displayName}")
        // postValue lets this be called from any thread. The value is applied later on the main
        // thread, so getRecipient() may still return the old recipient right after this call.
        recipientLiveData.postValue(Pair(false, recipient))
    }

    fun getRecipientContact() =  getRecipient()?.asContactMX()
    fun getRecipientGroup(): IMGroup? = getRecipient()?.asImGroup()

    private fun getRecipientSms() =  getRecipient()?.asSmsRecipient()
    private fun getRecipientSystem() =  getRecipient()?.asSystemRecipient()
    private fun getRecipientExtWeb() =  getRecipient()?.asExtWebRecipient()

    override fun onCleared() {
        // Clears the current recipient and disposes every pending upload before the base class
        // tears down.
        setCurrentRecipientSubject(null)
        pendingUploadMap.values.forEach { it.dispose() }
        super.onCleared()
        Logger.debug(javaClass, "ON CLEARED")
    }

    /**
     * Shows a notification only for messages that don't belong to the open chat. With no recipient
     * set, nothing is shown.
     */
    private val messageReceivedConsumer = Consumer<IMessageEvent> { message ->
        getRecipient()?.let { recipient ->
            handleIncomingMessageNotification(message, recipient)
        }
    }

    /**
     * Returns null and leaves conferenceId unchanged when the current recipient is not a group.
     */
    fun setConferenceId(conference: Conference): Unit? = getRecipientGroup()?.let { group ->
        conferenceId = ConferenceId().apply {
            this.conferenceId = conference.conferenceId
            this.groupId = group.id
        }
    }

    private fun handleIncomingMessageNotification(message: IMessageEvent, recipient: Recipient) {
        // Messages for the open chat get no system notification.
        if (!message.isMessageRelatedToCurrentChat(recipient)) {
            ChatMessageProxy(message.asMessageEvent()).performNotification()
        }
    }

    /**
     * Matches when the contact's businessPhone equals the call's extension. If both are null, this
     * also counts as a match.
     */
    private fun ICallEvent.isCallRelatedToCurrentChat() =
        getRecipientContact()?.businessPhone == this.extension

    private fun IMessageEvent.isMessageRelatedToCurrentChat(recipient: Recipient): Boolean {
        // Throws if the event can't be converted to a MessageEvent.
        val message = asMessageEvent()!!
        return message.isMessageRelatedToCurrentChat(recipient)
    }

    /**
     * A message belongs to this chat when the id field that fits its recipient type equals the
     * recipient's id: recipientId for users, groupId for groups, roomId for external web and web
     * chat.
     */
    private fun MessageEvent.isMessageRelatedToCurrentChat(recipient: Recipient) =
        (recipientType == IMRecipientType.MESSAGE_USER && recipientId == recipient.id) ||
                (recipientType == IMRecipientType.MESSAGE_GROUP && groupId == recipient.id) ||
                this.isSmsRelatedToCurrentChat(recipient) ||
                (recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB && roomId == recipient.id) ||
                (recipientType == IMRecipientType.MESSAGE_WEB_CHAT && roomId == recipient.id)

    private fun MessageEvent.isSmsRelatedToCurrentChat(recipient: Recipient): Boolean {
        if (!isSMS) return false

        // An SMS recipient matches only when its id has at least 7 characters and appears inside
        // the message's recipientId, so "5551234" matches "+15551234", while a shorter id never
        // matches. A contact recipient needs an exact id match.
        return when (recipient) {
            is SmsRecipient -> recipient.id.length >= 7 && recipientId.contains(recipient.id)
            is IContactMX -> recipientId == recipient.asContactMX()?.id
            else -> false
        }
    }

    private val uploadUpdatesConsumer =
        Consumer<Triple<FileTransferManager.UploadEvents, String?, IMessageEvent?>> { (events, details, event) ->
            // ignore events with a blank target or while the current recipient id is blank
            if (event?.toContactId?.isBlank() == true || getRecipient()?.id?.isBlank() == true) return@Consumer
            // Only upload events aimed at the current recipient reach the handlers. If both ids
            // are null, the check passes and the handlers get a null event.
            if (event?.toContactId != getRecipient()?.id) return@Consumer
            when (events) {
                FileTransferManager.UploadEvents.ERROR -> onUploadError(event, details)
                FileTransferManager.UploadEvents.INFO -> onUploadInfo(event, details)
                FileTransferManager.UploadEvents.PROGRESS -> onUploadProgress(details, event)
                FileTransferManager.UploadEvents.DECLINED -> onUploadDeclined(event)
                FileTransferManager.UploadEvents.FINISHED -> onUploadFinished(event)
                else -> Unit
            }
        }

    private val downloadUpdatesConsumer =
        Consumer<Triple<FileTransferManager.DownloadEvents, String?, IMessageEvent?>> { (events, details, event) ->
            // ignore events with a blank sender or while the current recipient id is blank
            if (event?.fromContactId?.isBlank() == true || getRecipient()?.id?.isBlank() == true) return@Consumer
            // Downloads are matched on the sender (fromContactId), not the target. Otherwise the
            // rule is the same as for uploads.
            if (event?.fromContactId != getRecipient()?.id) return@Consumer
            when (events) {
                FileTransferManager.DownloadEvents.ERROR -> onDownloadError(event)
                FileTransferManager.DownloadEvents.INFO -> onDownloadInfo(event)
                FileTransferManager.DownloadEvents.PROGRESS -> onDownloadProgress(details, event)
                FileTransferManager.DownloadEvents.OFFERED -> onDownloadOffered(event)
                FileTransferManager.DownloadEvents.READY -> onDownloadReady(event)
                FileTransferManager.DownloadEvents.FINISHED -> onDownloadFinished(event)
                FileTransferManager.DownloadEvents.DECLINED -> onDownloadDeclined(event)
                else -> Unit
            }
        }

    private fun onDownloadDeclined(messageEvent: IMessageEvent?) {
        logd("Download declined")
    }

    private fun onDownloadOffered(messageEvent: IMessageEvent?) {
        logd("onDownloadOffered")
        // A null event cannot be forwarded, so it is only logged.
        messageEvent?.let { messageEvent ->
            incomingBinaryOfferedSubject.onNext(messageEvent)
        } ?: loge("Error. Unable to proceed with download offer since messageEvent is null")
    }

    /**
     * Re-emits the event on the offered stream after a failed accept.
     */
    internal fun onBinaryAcceptFailed(messageEvent: IMessageEvent) {
        incomingBinaryOfferedSubject.onNext(messageEvent)
    }
}
