/*
 * ViewModel behind one chat screen, whose current recipient can be a contact, a group, an SMS
 * number, a system sender, an external web room or a web chat. It loads that recipient's history
 * page by page into currentMessages and merges live history changes into the same list, then
 * pushes batches to the view through updateHistorySubject and deleteItemsSubject. onCreate has to
 * run first: it subscribes to the bus events, the file-transfer streams and the history change
 * stream, and most handlers drop anything unrelated to the current recipient. Text goes from
 * createMessage through saveItem to sendChatMessage. Files are built by generateMessageEvent, wait
 * for authorization, and are then stored and queued on filetransferState. Typing notices, group
 * member chips, the conference timer and external links all keep their own state, and onCleared
 * disposes the pending uploads and shuts down both executors.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.akaita.java.rxjava2debug.RxJava2Debug
import com.evbelia.janus.model.Callee
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.CommunicationManager
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.ContactPacket
import com.evbelia.mobiledroid.comm.csta.PresencePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetExternalLinkResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.data.services.MediaService
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.ExtWebEventBasic
import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent.MessageStatus
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.model.instantmessage.Typing
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.ui.TabFragments
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageAckBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageTypingBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceEndBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantAddedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantRemovedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceUpdatedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.bus.ExtWebCanceledBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ExtWebUserAddedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ImGroupRemovedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUserAddedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUserRemovedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUsersBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ImGroupsBusEvent
import com.evbelia.mobiledroid.mvvm.bus.LogoutBusEvent
import com.evbelia.mobiledroid.mvvm.bus.MessageReceivedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.OwnContactInfoBusEvent
import com.evbelia.mobiledroid.mvvm.bus.OwnStatusPresenceChangedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RestoreAppBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.UpdateActivityStreamBusEvent
import com.evbelia.mobiledroid.mvvm.bus.WebChatCanceledBusEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.NotSentMessageEventWrapper
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.NotSentRunnable
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.SmsRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.CstaFiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.HttpFiletransferState
import com.evbelia.mobiledroid.notification.proxy.ChatMessageProxy
import com.evbelia.mobiledroid.utils.FileUtils
import com.evbelia.mobiledroid.utils.LoadingStatus
import com.evbelia.mobiledroid.utils.NoValue
import com.evbelia.mobiledroid.utils.Optional
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UIUpdater
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.asOptional
import com.evbelia.mobiledroid.utils.extensions.asContactMX
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asICallEvent
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asImGroup
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asSmsRecipient
import com.evbelia.mobiledroid.utils.extensions.asSystemRecipient
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.default_
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logh
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.logw
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.kotlin_alternatives.FileUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainSingle
import com.evbelia.mobiledroid.utils.logger.Logger
import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlin.math.abs
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

/**
 * Chat, file transfer, conference
 */
class ChatFragmentViewModel @Inject constructor(
        application: Application,
        private val rxBus: RxBus,
        private val distributor: Distributor,
        private val userSettings: UserSettings,
        private val contactDataProvider: ContactDataProvider,
        private val imGroupDao: IMGroupDao,
        val messageEventDao: MessageEventDao,
        private val callEventDao: CallEventDao,
        val historyProvider: HistoryProvider,
        val contactProvider: ContactProvider,
        private val instantMessageDataProvider: InstantMessageDataProvider,
        private val conferenceParticipantDao: ConferenceParticipantDao,
        private val conferenceDao: ConferenceDao,
        val fileTransferManager: FileTransferManager,
        private val phoneCallDataProvider: PhoneCallDataProvider,
        val conferenceDataProvider: ConferenceDataProvider,
        val communicationManager: CommunicationManager,
        val phoneLineManager: PhoneLineManager,
        private val extWebProvider: ExtWebProvider,
        private val remoteDataProvider: RemoteDataProvider,
        val datesShelter: DatesShelter,
) : BaseViewModel(application), CreateIMGroupViewModelCallback, AllocConferenceViewModelCallback {

    /**
     * Limits shared by the message splitter and the history pager.
     */
    companion object {
        /**
         * Upper bound on the number of chunks checkMessage keeps: a 25,000-character text splits
         * into 13 chunks of up to 2000 characters, and only the first 10 are returned.
         */
        private const val MAX_MESSAGES_COUNT = 10
        /**
         * Chunk length for checkMessage. Texts of this length or shorter are returned whole, as a
         * single-item list.
         */
        private const val MAX_SYMBOLS_COUNT = 2000

        /**
         * Number of items loadHistory asks for per request. onGetHistorySuccess also compares the
         * running offset with it to tell the first page from later ones.
         */
        private const val MESSAGES_PAGE_SIZE = 40
    }

    /**
     * JOIN is what conferenceUpdateConsumer posts when an update for the open group arrives. A
     * null state posted by conferenceEndConsumer means there is no conference.
     */
    enum class ConferenceState {
        JOIN, EDIT
    }

    internal val moreOptionsShownLiveData = MutableLiveData<Boolean>()

    /**
     * Receives every failure routed through onRxRequestFail, so the view can react to the
     * throwable itself and not just to a text.
     */
    val errorThrowableLiveData = SingleLiveEvent<Throwable>()

    /**
     * Fired by makeCall when the chosen number is blank, in place of starting a call.
     */
    val onCallToBlankNumberLD = SingleLiveEvent<Unit>()

    /**
     * True while no recipient pair has been posted. Because the pair's second element is non-null,
     * a null recipient can only mean recipientLiveData has no value yet.
     */
    internal val isInDialingMode : Boolean
        get() {
            val recipients = this.recipientLiveData.value
            val recipient: Recipient?
            if (recipients == null) {
                recipient = null
            } else {
                recipient = recipients.second
            }
            return recipient == null
        }

    /**
     * The exact negation of isInDialingMode, computed from the same pair.
     */
    val isInOutgoingTyping: Boolean
        get() {
            val recipients = this.recipientLiveData.value
            val recipient: Recipient?
            if (recipients == null) {
                recipient = null
            } else {
                recipient = recipients.second
            }
            return recipient != null
        }

    /**
     * Source for every recipient-derived getter (recipient, recipientContact, recipientGroup,
     * ...). The recipient setter, prepareData and webChatCanceledConsumer store the pair with
     * false as its first element.
     */
    var recipientLiveData = MutableLiveData<Pair<Boolean, Recipient>>()

    /**
     * Posted for every contact change from the bus, whether or not it is the open chat's contact.
     */
    val contactMXChangedLD = SingleLiveEvent<IContactMX>()

    /**
     * Starts at the current time and only moves back, through updateTheOldestCreatedDate, when an
     * item older than the stored date is seen.
     */
    private var theOldestMessageCreatedDate = DateTime.now()
    private var theOldestMessageId: String? = null

    /**
     * The list the view mirrors, date separator items included. New items are put at the front in
     * addNewOrUpdateItems, and pagination pages are appended at the end. Lookups use equals, so
     * replacing an item relies on ChatItem equality.
     */
    private var currentMessages: MutableList<ChatItem> = mutableListOf()

    /**
     * A BehaviorSubject, so a view that subscribes again still receives the last batch. The
     * Boolean is true for a first page or a full re-send in prepareData, and false for incremental
     * updates.
     */
    private val updateHistorySubject: BehaviorSubject<Pair<Boolean, List<ChatItem>>> = BehaviorSubject.create()

    /**
     * Items the view must drop, including date separators that datesShelter releases when their
     * last message goes away.
     */
    private val deleteItemsSubject = PublishSubject.create<ChatItem>()

    val onClearImLD = SingleLiveEvent<Unit>()

    /**
     * Each keystroke emits here. onCreate debounces the stream by one second to send the "stopped
     * typing" notice.
     */
    private val outgoingTypingSubject = PublishSubject.create<NoValue>()

    /**
     * Holds the typing text to display, or null once the other side stops typing.
     */
    val incomingTypingLiveData = SingleLiveEvent<String>()

    val onImGroupRemovedLD = SingleLiveEvent<Unit>()

    var contactsLiveData = MutableLiveData<List<IContactMX>>()

    val imGroupCreatedLD = SingleLiveEvent<IMGroup>()

    val onImGroupUpdated = SingleLiveEvent<IMGroup>()

    val onChatDisconnect = SingleLiveEvent<Boolean>()

    /**
     * The !! cannot fail, because participantsCountSubject is created with a default value.
     */
    val imGroupParticipantsCount: Int
        get() {
            return this.participantsCountSubject.value!!
        }

    /**
     * Starts at 1 and afterwards mirrors the size of imGroupUsers after each group-user event.
     */
    val participantsCountSubject = BehaviorSubject.createDefault<Int>(1)

    /**
     * Result of onChipDeletedFindById: the contact, or an empty Optional when none was found.
     */
    private val onChipDeletedFoundSubject = PublishSubject.create<Optional<IContactMX>>()

    /**
     * Chips to add to the view. The Boolean is true when the session user is not the owner of the
     * group.
     */
    private val appendChipSubject = PublishSubject.create<Pair<Boolean, IContactMX>>()

    private val removeChipSubject = PublishSubject.create<IContactMX>()

    /**
     * Incoming file offers for the view. onBinaryAcceptFailed re-emits an offer here so it can be
     * shown again.
     */
    private val incomingBinaryOfferedSubject = PublishSubject.create<IMessageEvent>()

    private val incomingBinaryOfferReactedSubject = PublishSubject.create<IMessageEvent>()

    /**
     * The whole list of pending incoming offers, loaded once by checkIncomingBinaryOffers.
     */
    val incomingBinaryOfferedListLD = SingleLiveEvent<List<IMessageEvent>>()

    private val onHttpDownloadTestOccur = SingleLiveEvent<String>()

    /**
     * Posted whenever presenceEventConsumer picks a new filetransferState.
     */
    val filetransferStateUpdateLD = SingleLiveEvent<FiletransferState>()

    val onConferenceDurationUpdateLD = SingleLiveEvent<String>()

    val onConferenceStateChangedLD = MutableLiveData<Pair<ConferenceState, Conference>>()

    /**
     * Starts as false. It is changed by the room-active check and by the external web cancel and
     * user-added events.
     */
    internal val extWebAvailabilityLD = MutableLiveData<Boolean>().default_(false)

    /**
     * Loading, success or error state of the external link request.
     * requestExternalLinkWithoutExpiration ignores new requests while the state is LOADING.
     */
    private val extWebLinkMutableLD: MutableLiveData<Resource<String?, String?>> = MutableLiveData()

    /**
     * Messages whose seen status could not be sent because there was no communication service.
     * restoreAppSetup retries them.
     */
    private val postponeMessages: MutableList<IMessageEvent> = arrayListOf()

    var firstCreation : Boolean = true

    /**
     * Main-thread handler, used to emit new date separators with a delay in addNewOrUpdateItems.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    private val debugNotSentBlanks = setOf("ns", "ns1", "not sent", "ded")
    /**
     * Single-thread scheduler for the 5-second not-sent checks. onCleared shuts it down, which
     * also drops checks that have not run yet.
     */
    private val executor = Executors.newScheduledThreadPool(1)
    /**
     * Pairs each just-created message with its scheduled not-sent future. cancelPendingNotSent
     * finds entries by message equality.
     */
    private val pendingNotSentList = mutableListOf<NotSentMessageEventWrapper>()
    /**
     * Subscriptions waiting for authorization, keyed by message id. Each entry is removed once its
     * message is authorized and sent, and any left over are disposed in onCleared.
     */
    private val pendingUploadMap = HashMap<String, Disposable>()

    /**
     * Set only through setConferenceId, which needs a group recipient, and cleared by
     * conferenceEndConsumer. joinConference and deleteConference do nothing while it is null.
     */
    var conferenceId: ConferenceId? = null
        private set

    /**
     * Chosen from presence in presenceEventConsumer. While it is null, isExceedingMaxSize rejects
     * every file and generateMessageEvent falls back to a plain outgoing message type.
     */
    var filetransferState: FiletransferState? = null

    /**
     * Stays null until the first group-users list arrives. Until then the user-added and
     * user-removed handlers skip the set and the count and only handle chips.
     */
    private var imGroupUsers: MutableSet<ContactMX>? = null

    /**
     * True from the first keystroke of a burst until the debounced stop fires, so "typing" is sent
     * only once per burst.
     */
    private var isTyping = false

    /**
     * Room id remembered while the service is disconnected. restoreAppSetup checks it again later.
     */
    private var pendingExtWebRoomId: String? = null

    /**
     * If VoMX call section timer
     */
    private var uiUpdater: UIUpdater? = null

    /**
     * Number of history items loaded so far, used as the offset of the next page. After two full
     * pages it is 80. clearData and refresh reset it to 0.
     */
    private var currentOffset = 0L

    /**
     * Application context, for callers that start services or read resources.
     */
    val applicationContext: Context
        get() = context

    /**
     * Shared across the app through Distributor. A null is published as an empty string because
     * RxJava 2 subjects reject null values.
     */
    internal var currentRecipientSubject: String?
        get() = Distributor.currentChatRecipientSubject.value
        set(recipient) {
            Distributor.currentChatRecipientSubject.onNext(recipient ?: "")
        }

    /**
     * One shared callback for every external link request, with its own timeout. Every outcome
     * ends up in extWebLinkMutableLD.
     */
    private val extLinkCallback = object : AsyncCallback<GetExternalLinkResponsePacket?> {

        // Separate single-thread scheduler that only runs the 8-second timeout.
        private val executor = ScheduledThreadPoolExecutor(1)

        var future: Future<*>? = null

        // The failure is reported before disabled is set. In the other order onFailure would
        // return early and no timeout error would be posted. Setting disabled afterwards drops a
        // real response that arrives late.
        private val timeoutCleanUp: Runnable = Runnable {
            onFailure(TimeoutException("It takes too long. Try again."))
            disabled = true
        }

        // Arms a timeout that reports a failure if no response arrives within 8 seconds
        fun start(): AsyncCallback<GetExternalLinkResponsePacket?> {
            // Re-enables delivery and cancels any earlier timer, so only the newest request's
            // timeout counts.
            disabled = false
            future?.cancel(false)
            future = executor.schedule(timeoutCleanUp, 8, TimeUnit.SECONDS)
            return this
        }

        fun shutdown() {
            executor.shutdownNow()
        }

        // Written on the timeout thread and read on whichever thread delivers the response, hence
        // @Volatile.
        @Volatile
        private var disabled = false
        // Cancels the timer first, then drops the result if the timeout already fired. A null url
        // becomes an error Resource, and postValue is used because the caller's thread is unknown.
        override fun onSuccess(result: GetExternalLinkResponsePacket?) {
            logd("ExtLink generateExternalLink SUCCESS: " + result?.url)
            if (future != null) future!!.cancel(false)
            if (disabled) return
            val url = result?.url
            val link: Resource<String?, String?> = if (url != null) Resource.success(url) else Resource.error("Error. Empty url.")
            extWebLinkMutableLD.postValue(link)
        }

        // Protocol-level failure: same timer and disabled handling as onSuccess, posting the
        // server's error message.
        override fun onFailure(result: CSTAErrorEventPacket) {
            if (future != null) future!!.cancel(false)
            if (disabled) return
            extWebLinkMutableLD.postValue(Resource.error(result.errorMessage))
        }

        // Transport or timeout failure. It falls back to a fixed text when the throwable has no
        // message.
        override fun onFailure(caught: Throwable) {
            if (future != null) future!!.cancel(false)
            if (disabled) return
            extWebLinkMutableLD.postValue(Resource.error(caught.localizedMessage ?: "Failed to generate link"))
        }
    }

    private val extWebRoomAvailabilityConsumer = Consumer<Boolean> { isAvailable ->
        extWebAvailabilityLD.postValue(isAvailable)
    }

    /**
     * A logout with a non-null result asks the view to close the chat, because onChatDisconnect is
     * posted true.
     */
    private val logoutConsumer: Consumer<LogoutEventPacket?> = Consumer<LogoutEventPacket?> {
        logd("============================> LOGOUT EVENT CONSUMER <===================================")
        onChatDisconnect.postValue(true)
    }

    private val chatMessageAckConsumer: Consumer<IMessageEvent> = Consumer<IMessageEvent> {
        // An acknowledged message no longer waits for the not-sent check. The list itself is
        // updated by the history change that the acknowledgement stores.
        cancelPendingNotSent(it)
    }

    /**
     * Read from recipientLiveData. The private setter wraps the value in a pair flagged false, and
     * a null recipient posts a null pair.
     */
    var recipient: Recipient?
        get() = recipientLiveData.value?.second
        private set(recipient) {
            logd("<contact jid recipient set: ${recipient?.displayName}")
            // postValue lets this be called from any thread. The value is applied later on the main
            // thread, so recipient may still return the old recipient right after this call.
            recipientLiveData.postValue(recipient?.let { Pair(false, it) })
        }

    /**
     * The subjects are exposed through hide() so the view can subscribe but cannot emit into them.
     */
    val updateHistoryObservable: Observable<Pair<Boolean, List<ChatItem>>> get() = updateHistorySubject.hide()
    val deleteItemsObservable: Observable<ChatItem> get() = deleteItemsSubject.hide()
    val onChipDeletedFoundObservable get() = onChipDeletedFoundSubject.hide()
    val appendChipObservable get() = appendChipSubject.hide()
    val removeChipObservable get() = removeChipSubject.hide()
    val incomingBinaryOfferedObservable get(): Observable<IMessageEvent> = incomingBinaryOfferedSubject.hide()
    val incomingBinaryOfferReactedObservable get(): Observable<IMessageEvent> = incomingBinaryOfferReactedSubject.hide()

    val extWebLinkLD: LiveData<Resource<String?, String?>> get() = extWebLinkMutableLD
    /**
     * remove() returns the stored subscription, and the safe call makes the chain null only when
     * no entry existed for this id, which is the case that gets logged.
     */
    private fun disposePendingUploadSubscription(messageId: String) {
        pendingUploadMap.remove(messageId)?.dispose().also {
            // if messageId not found, log it
            if (it == null) {
                loge("Error: Unable to dispose pending upload subscription.")
            }
        }
    }

    /**
     * Typed views of the current recipient through the as* extensions. The history and send chains
     * try them in turn and move on when one is null.
     */
    val recipientContact get() =  recipient?.asContactMX()
    val recipientGroup: IMGroup? get() = recipient?.asImGroup()

    private val recipientSms get() =  recipient?.asSmsRecipient()
    private val recipientSystem get() =  recipient?.asSystemRecipient()
    private val recipientExtWeb get() =  recipient?.asExtWebRecipient()

    /**
     * Clears the shared chat subject so nothing elsewhere sees this chat as still open. Shutting
     * down both executors keeps queued not-sent checks and link timeouts from running after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        currentRecipientSubject = null
        pendingUploadMap.values.forEach { it.dispose() }
        stopConferenceTimer()
        executor.shutdownNow()
        extLinkCallback.shutdown()
        super.onCleared()
        Logger.debug(javaClass, "ON CLEARED")
    }

    /**
     * Only acts while a recipient is set. handleIncomingMessageNotification then notifies just for
     * messages that belong to another chat.
     */
    private val messageReceivedConsumer = Consumer<IMessageEvent> { message ->
        recipient?.let { recipient ->
            handleIncomingMessageNotification(message, recipient)
        }
    }

    /**
     * Stores the server conference id together with the open group's id. When the recipient is not
     * a group it returns null and leaves conferenceId unchanged.
     */
    fun setConferenceId(conference: Conference): Unit? = recipientGroup?.let { group ->
        conferenceId = ConferenceId().apply {
            this.conferenceId = conference.conferenceId
            this.groupId = group.id
        }
    }

    /**
     * A message for the chat already on screen gets no system notification. Any other message goes
     * through ChatMessageProxy.
     */
    private fun handleIncomingMessageNotification(message: IMessageEvent, recipient: Recipient) {
        if (!message.isMessageRelatedToCurrentChat(recipient)) {
            ChatMessageProxy(message.asMessageEvent()).performNotification()
        }
    }

    /**
     * A call belongs to the open chat when its extension equals the contact recipient's business
     * phone.
     */
    private fun ICallEvent.isCallRelatedToCurrentChat() =
        recipientContact?.businessPhone == this.extension

    /**
     * The !! throws when the event is not a MessageEvent. Callers reach this only with message
     * events.
     */
    private fun IMessageEvent.isMessageRelatedToCurrentChat(recipient: Recipient): Boolean {
        val message = asMessageEvent()!!
        return message.isMessageRelatedToCurrentChat(recipient)
    }

    /**
     * User chats match on recipientId, groups on groupId, external web rooms and web chats on
     * roomId, and SMS through isSmsRelatedToCurrentChat.
     */
    private fun MessageEvent.isMessageRelatedToCurrentChat(recipient: Recipient) =
        (recipientType == IMRecipientType.MESSAGE_USER && recipientId == recipient.id) ||
                (recipientType == IMRecipientType.MESSAGE_GROUP && groupId == recipient.id) ||
                this.isSmsRelatedToCurrentChat(recipient) ||
                (recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB && roomId == recipient.id) ||
                (recipientType == IMRecipientType.MESSAGE_WEB_CHAT && roomId == recipient.id)

    /**
     * For an SMS recipient, an id of at least 7 characters must appear inside recipientId, so
     * "5551234" matches "+15551234" while a 5-digit id never matches. For a contact, recipientId
     * must equal the contact's id.
     */
    private fun MessageEvent.isSmsRelatedToCurrentChat(recipient: Recipient): Boolean {
        if (!isSMS) return false

        return when (recipient) {
            is SmsRecipient -> recipient.id.length >= 7 && recipientId.contains(recipient.id)
            is IContactMX -> recipientId == recipient.asContactMX()?.id
            else -> false
        }
    }

    /**
     * Only upload events whose target equals the current recipient id get through. Blank ids are
     * dropped first, so two blank ids do not count as a match.
     */
    private val uploadUpdatesConsumer =
        Consumer<Triple<FileTransferManager.UploadEvents, String?, IMessageEvent?>> { (events, details, event) ->
            // ignore events with a blank target or while the current recipient id is blank
            if (event?.toContactId?.isBlank() == true || recipient?.id?.isBlank() == true) return@Consumer
            if (event?.toContactId != recipient?.id) return@Consumer
            when (events) {
                FileTransferManager.UploadEvents.ERROR -> onUploadError(event, details)
                FileTransferManager.UploadEvents.INFO -> onUploadInfo(event, details)
                FileTransferManager.UploadEvents.PROGRESS -> onUploadProgress(details, event)
                FileTransferManager.UploadEvents.DECLINED -> onUploadDeclined(event)
                FileTransferManager.UploadEvents.FINISHED -> onUploadFinished(event)
                else -> Unit
            }
        }

    /**
     * Same filtering as for uploads, but on the sender id, because downloads come from the other
     * party.
     */
    private val downloadUpdatesConsumer =
        Consumer<Triple<FileTransferManager.DownloadEvents, String?, IMessageEvent?>> { (events, details, event) ->
            // ignore events with a blank sender or while the current recipient id is blank
            if (event?.fromContactId?.isBlank() == true || recipient?.id?.isBlank() == true) return@Consumer
            if (event?.fromContactId != recipient?.id) return@Consumer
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

    /**
     * Passes the offer to the view. Without an event there is nothing to show, so the case is only
     * logged.
     */
    private fun onDownloadOffered(messageEvent: IMessageEvent?) {
        logd("onDownloadOffered")
        messageEvent?.let { messageEvent ->
            incomingBinaryOfferedSubject.onNext(messageEvent)
        } ?: loge("Error. Unable to proceed with download offer since messageEvent is null")
    }

    /**
     * Re-emits the offer after an accept attempt failed, so the view can offer it again.
     */
    internal fun onBinaryAcceptFailed(messageEvent: IMessageEvent) {
        incomingBinaryOfferedSubject.onNext(messageEvent)
    }

    private fun onDownloadProgress(progress: String?, messageEvent: IMessageEvent?)
    {
        // Nothing is emitted before any history has loaded. toInt throws when the progress text is
        // not a whole number.
        logd(this, "onDownloadProgress messageEvent progress: ${progress}")
        if (currentMessages.isEmpty()) {
            return
        }
        // The check compares only with the first item of the last emitted batch, so a second 40
        // right after 40 is not emitted again. A fresh item carrying the new progress replaces the
        // old one through the normal update path.
        safeLet(progress, messageEvent) { it, messageEventSafe ->
            // The first history item already shows this progress value
            if (updateHistorySubject.value?.second?.firstOrNull()?.asContentChatItem()?.progress == it.toInt()) {
                return@safeLet
            }
            logd( this@ChatFragmentViewModel, "onDownloadProgress messageEvent CLEAR progress: ${progress}")
            val data = ContentChatItem(messageEventSafe)
            data.progress = it.toInt()
            updateHistorySubject.onNext(false to listOf(data))
        }
    }
    private fun onDownloadReady(messageEvent: IMessageEvent?) { logd( this, "onDownloadReady messageEvent: ${messageEvent?.describe()}") }
    private fun onDownloadError(messageEvent: IMessageEvent?) { logd( this, "onDownloadError messageEvent: ${messageEvent?.describe()}") }
    private fun onDownloadFinished(messageEvent: IMessageEvent?) { logd( this, "onDownloadFinished messageEvent: ${messageEvent?.describe()}") }

    /**
     * With the service down the room id is kept, and restoreAppSetup calls this again once the app
     * is restored. A successful check clears the pending id.
     */
    fun checkExtWebRoomAvailability(roomId: String)
    {
        if (remoteDataProvider.isServiceConnected) {
            pendingExtWebRoomId = null
            addSubscription(extWebProvider.isRoomActive(roomId)
                    .compose(ioToMain())
                    .subscribe(extWebRoomAvailabilityConsumer, onErrorConsumer))
        } else {
            pendingExtWebRoomId = roomId
        }
    }

    /**
     * Uses .value, not postValue, so it must be called on the main thread. The LOADING guard stops
     * a second request from resetting the timeout of the first.
     */
    fun requestExternalLinkWithoutExpiration() {
        if (extWebLinkMutableLD.value?.status == LoadingStatus.LOADING) return

        recipientGroup?.let {
            extWebLinkMutableLD.value = Resource.loading()
            // start() arms the timeout and returns the same shared callback object, so every
            // request reports into extWebLinkMutableLD.
            instantMessageDataProvider.getExternalLink(it.id, extLinkCallback.start())
        } ?: run {
            // A non-group recipient ends right away in an error state, and no request is sent.
            extWebLinkMutableLD.value = Resource.error(
                "Recipient is not a group, or the group is " +
                        "in inconsistent state.")
        }
    }

         // -----------------
        //  IM Group Events
       // -----------------

    private fun onUploadProgress(
        progress: String?,
        messageEvent: IMessageEvent?)
    {
        // Nothing is emitted before history has loaded. The progress text must parse as an
        // integer, and a null text gives null progress.
        logd( this, "onUploadProgress messageEvent: ${messageEvent}")
        if (currentMessages.isEmpty()) {
            return
        }
        messageEvent?.let {
            val item = ContentChatItem(messageEvent).apply {
                this.progress = progress?.toInt()
            }
            updateHistorySubject.onNext(false to listOf(item))
        }

    }

    /**
     * Emits the item again without progress, so the view drops its progress display.
     */
    private fun onUploadFinished(
        messageEvent: IMessageEvent?)
    {
        messageEvent?.let {
            val item = ContentChatItem(messageEvent)
            updateHistorySubject.onNext(false to listOf(item))
        }
    }

    /**
     * Without a recipient no typing event is relevant. Otherwise any one of the four matchers is
     * enough.
     */
    private fun isTypingEventRelatedToCurrentChat(typing: Typing): Boolean {
        return recipient?.let {
            isCurrentUser(typing, it) ||
            isCurrentGroup(typing, it) ||
            isCurrentExtWebRoom(typing, it) ||
            isCurrentWebChat(typing, it)
        } ?: run {
            logd( this, "Recipient is null")
            false
        }
    }

    private fun isCurrentUser(typing: Typing, currentRecipient: Recipient): Boolean {
        return typing.recipient.recipientType == IMRecipientType.MESSAGE_USER &&
                typing.recipient.id == currentRecipient.id
    }

    /**
     * For groups the typing event's recipient is the person typing (its display name goes into the
     * group text), so the group is matched through groupId.
     */
    private fun isCurrentGroup(typing: Typing, currentRecipient: Recipient): Boolean {
        return typing.recipient.recipientType == IMRecipientType.MESSAGE_GROUP &&
                typing.groupId == currentRecipient.id
    }

    /**
     * External web rooms and web chats are matched through the event's room id, not through the
     * recipient id.
     */
    private fun isCurrentExtWebRoom(typing: Typing, currentRecipient: Recipient): Boolean {
        return typing.recipient.recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB &&
                typing.roomId == currentRecipient.id
    }

    private fun isCurrentWebChat(typing: Typing, currentRecipient: Recipient): Boolean {
        return typing.recipient.recipientType == IMRecipientType.MESSAGE_WEB_CHAT &&
                typing.roomId == currentRecipient.id
    }

    private val ownContactInfoConsumer = Consumer<ContactPacket> { packet ->
        logd(this, "<contact jid ownContactInfoConsumer name: ${packet.getName()}")
    }

    /**
     * When the changed contact is the open chat's contact, the recipient is replaced with a fresh
     * copy so observers of recipientLiveData receive a new value. The cast assumes the event
     * carries a ContactMX.
     */
    private val contactMxChangedConsumer = Consumer<IContactMX> { mx ->
        println("IIO( contactMxChangedConsumer clients: ${mx.clients}, mxStatuses: ${mx.mxStatus}")
        contactMXChangedLD.postValue(mx)
        recipientContact?.let {
            if (it.id == mx.id) {
                recipient = ContactMX().populateFrom(mx as ContactMX) as Recipient
            }
        }
    }

    /**
     * Sets the value directly, which LiveData allows only on the main thread, so this relies on
     * the subscription delivering there. A null text tells the view typing stopped.
     */
    private val chatMessageTypingConsumer = Consumer<Typing> { typing ->
        if (isTypingEventRelatedToCurrentChat(typing)) {
            val text = if (typing.isTyping) {
                getTypingString(typing)
            } else null
            incomingTypingLiveData.value = text
        }
    }

    /**
     * Group chats name the typist through the string resource. One-to-one chats use the generic
     * typing text.
     */
    private fun getTypingString(typing: Typing): String {
        val context = getApplication<AppContext>().applicationContext
        return if (typing.recipient.recipientType == IMRecipientType.MESSAGE_GROUP) {
            context.getString(R.string.im_messenger_group_state_typing, typing.recipient.displayName)
        } else {
            context.getString(R.string.im_messenger_state_typing)
        }
    }

    /**
     * Runs for each member of the open group. The member is added to the set and counted before
     * the self check, so the session user is included in the count, and only the session user's
     * chip is skipped. Each chip needs a contact lookup first.
     */
    private val imGroupUsersConsumer = Consumer<List<ContactGroup>> { contactGroups ->
        recipientGroup?.let { recipientGroup ->
            if (imGroupUsers == null) {
                imGroupUsers = HashSet()
            }
            val iterator = contactGroups.iterator()
            while (iterator.hasNext()) {
                val contactGroupAdded = iterator.next()
                isGroupTheSameAsRecipient(contactGroupAdded).let {
                    if (!it) return@let
                    imGroupUsers?.let { groupUsers ->
                        logw(groupUsers, "EXTEXT imGroupUserAddedConsumer contactGroupAdded.contactMX: ${contactGroupAdded.contactMX}")
                        groupUsers.add(contactGroupAdded.contactMX)
                        participantsCountSubject.onNext(groupUsers.size)
                    }
                    val mxId = contactGroupAdded.contactMX.id ?: return@let
                    if (userSettings.sessionUser.id == mxId) return@let
                    addSubscription(contactProvider.getById(mxId)
                        .compose(ioToMain())
                        .subscribe(
                            { mx ->
                                mx?.let {
                                    // The flag is true when the session user does not own the
                                    // group.
                                    appendChipSubject.onNext(recipientGroup.isOwner.not() to mx)
                                }
                            },
                            { onRxRequestFail(it) }))
                }
            }
        }
    }

    /**
     * Single-member version of imGroupUsersConsumer, but the session user is ignored completely
     * here. Because this handler never creates imGroupUsers, the count only changes once a full
     * users list has arrived.
     */
    private val imGroupUserAddedConsumer = Consumer<ContactGroup> { group ->
        recipientGroup?.let { recipientGroup ->
            if (isGroupTheSameAsRecipient(group)) {
                if (userSettings.sessionUser.id != group.contactMX.id) {
                    imGroupUsers?.let { groupUsers ->
                        logw(groupUsers, "EXTEXT imGroupUserAddedConsumer contactGroupAdded.contactMX: ${group.contactMX}")
                        groupUsers.add(group.contactMX)
                        participantsCountSubject.onNext(groupUsers.size)
                    }
                    group.contactMX.id?.let { mxId ->
                        addSubscription(contactProvider.getById(mxId)
                            .compose(ioToMain())
                            .subscribe(
                                {
                                    it?.let {
                                        appendChipSubject.onNext(recipientGroup.isOwner.not() to it)
                                    }
                                },
                                { onRxRequestFail(it) }))
                    }
                }
            }
        }
    }

    /**
     * The member is removed from the set (by ContactMX equality) and the count updated, and the
     * chip is removed even when the set was never created.
     */
    private val imGroupUserRemovedConsumer = Consumer<ContactGroup> { group ->
        recipientGroup?.let { recipientGroup ->
            if (isGroupTheSameAsRecipient(group)) {
                imGroupUsers?.let { groupUsers ->
                    groupUsers.remove(group.contactMX)
                    participantsCountSubject.onNext(groupUsers.size)
                }
                removeChipSubject.onNext(group.contactMX)
            }
        }
    }

    /**
     * Updates for other groups are ignored. The view receives the updated group object itself.
     */
    private val imGroupUpdatedConsumer = Consumer<IMGroup> { group ->
        recipientGroup?.let { recipientGroup ->
            if (recipientGroup.id != group.id) return@let
            onImGroupUpdated.value = group
        }
    }

    /**
     * Receives every changed history item from historyProvider. Messages for the open chat get
     * their sender filled in before merging. In a contact chat that is the contact; in a group it
     * is the participant whose id equals the message's recipientId, looked up in imGroupUsers.
     * Calls count when they match the contact's business phone.
     */
    private val roomDoor: (IHistoryItem) -> Unit = { item ->
        recipient?.let { recipient ->
            item.asMessageEvent()?.let { imMessageEvent ->
                logw("VVOP roomDoor onItemChangedConsumer eventType ${imMessageEvent.eventType} fileUri: ${imMessageEvent.fileUri}, width: ${imMessageEvent.imageWidth}, height: ${imMessageEvent.imageHeight}")

                if (imMessageEvent.isMessageRelatedToCurrentChat(recipient)) {
                    logi("ChatStates onItemChangedConsumer isMessageRelatedToCurrentChat: ${imMessageEvent.fileName}, ${imMessageEvent.size}, ${imMessageEvent.fileUri}, ${imMessageEvent.uploadedSize}")
                    if (imMessageEvent.isIncoming) {
                        recipientContact?.let { contactMX ->
                            imMessageEvent.fromContactMX = contactMX
                        } ?: recipientGroup?.let {
                            logw("EXTEXT onItemChangedConsumer recipientGroup")
                            imGroupUsers?.let { participants ->
                                participants.find { contact -> contact.id == imMessageEvent.recipientId }?.let { contactMX ->
                                    logw("EXTEXT onItemChangedConsumer found: $contactMX, imGroupUsers: $imGroupUsers")
                                    imMessageEvent.fromContactMX = contactMX
                                }
                            }
                        }
                    }

                    loge("EXTEXT onItemChangedConsumer type: ${imMessageEvent.recipientType.name}, from: ${imMessageEvent.fromContactMX}")

                    addNewOrUpdateItem(imMessageEvent as IMessageEvent)
                }
            } ?: item.asICallEvent()?.let { callEvent ->
                if (callEvent.isCallRelatedToCurrentChat()) {
                    addNewOrUpdateItem(callEvent as IHistoryItem)
                }
            }
        }
    }

    /**
     * Fires after one second without keystrokes. It resets isTyping so the next keystroke sends
     * "typing" again.
     */
    private val outgoingTypingSubjectConsumer: (NoValue) -> Unit = { _ ->
        isTyping = false
        sendTypingEvent(false)
    }

    /**
     * Only the removal of the open group tells the view that its group is gone.
     */
    private val imGroupRemovedConsumer: (String) -> Unit = { imGroupId ->
        recipientGroup?.let { recipientGroup ->
            (if (isGroupTheSameAsRecipient(imGroupId)) recipientGroup else null)?.let {
                onImGroupRemovedLD.value = Unit
            }
        }
    }

    /**
     * An update for the open group's conference is posted as JOIN with the conference.
     */
    private val conferenceUpdateConsumer: (Conference) -> Unit = { conference ->
        recipientGroup?.let { recipientGroup ->
            (if (isGroupTheSameAsRecipient(conference.imGroup)) recipientGroup else null)?.let {
                onConferenceStateChangedLD.value = ConferenceState.JOIN to conference
            }
        }
    }

    /**
     * Only owner participants count. The follow-up work runs off the main thread, in a task that
     * receives this ViewModel.
     */
    private val conferenceParticipantAddedConsumer: (ConferenceParticipant) -> Unit = { participant ->
        recipient?.let { recipient ->
            (if (participant.isOwner) recipient else null)?.let { ownerRecipient ->
                doAsync(task = ConferenceParticipantAdded(ownerRecipient, participant, this@ChatFragmentViewModel))
            }
        }
    }

    /**
     * Reacts only when the owner leaves the conference this chat holds in conferenceId.
     */
    private val conferenceParticipantRemovedConsumer: (ConferenceParticipant) -> Unit = { participant ->
        if (participant.isOwner && conferenceId?.conferenceId == participant.conferenceId) {
            doAsync(task = ConferenceParticipantRemoved(this@ChatFragmentViewModel))
        }
    }

    /**
     * Ending the open group's conference clears the id, stops the duration timer and posts a null
     * state.
     */
    private val conferenceEndConsumer: (IMGroup) -> Unit = { group ->
        recipientGroup?.let { recipientGroup ->
            (if (recipientGroup.id == group.id) recipientGroup else null)?.let {
                conferenceId = null
                stopConferenceTimer()
                onConferenceStateChangedLD.value = null
            }
        }
    }

    /**
     * Runs only while the web chat has no disconnect time. It then swaps the recipient for the
     * cancelled room and disconnects with closeChat false, so the screen stays open.
     */
    private val webChatCanceledConsumer: (ChatRoom) -> Unit = { room ->
        recipient?.asWebChatRecipient()?.run {
            if (disconnectTime == null) {
                recipientLiveData.value = false to room
                endWebChat(false)
            }
        }
    }

    /**
     * The room becomes unavailable only when the cancelled room is the open one.
     */
    private val extWebCanceledConsumer: (ExtWebEventBasic) -> Unit = { webEvent ->
        recipient?.asExtWebRecipient()?.id?.let { roomId ->
            (if (roomId == webEvent.roomId) roomId else null)?.let {
                extWebAvailabilityLD.value = false
            }
        }
    }

    /**
     * A user joining the open room makes it available again.
     */
    private val extWebUserAddedConsumer: (UserAddedExtWebEvent) -> Unit = { event ->
        recipient?.asExtWebRecipient()?.id?.let { roomId ->
            (if (roomId == event.roomId) roomId else null)?.let {
                extWebAvailabilityLD.value = true
            }
        }
    }

    /**
     * Presence for the open recipient chooses how files are transferred. The state is only
     * replaced when the packet carries an mxStatus.
     */
    private val presenceEventConsumer: (PresencePacket) -> Unit = { packet ->
        recipient?.id?.let { recipientId ->
            (if (recipientId == packet.contactId) recipientId else null)?.let { contactId ->
                if (packet.mxStatus == null) {
                    Toast.makeText(context, "packet.mxStatus == null", Toast.LENGTH_LONG).show()
                }
                (if (packet.mxStatus != null) contactId else null)?.let {
                    logd("IIO( presenceEventConsumer mxStatus: ${packet.mxStatus}")
                    filetransferState = FiletransferState.getStateInstance(this, packet.mxStatus, packet.statusPresence)
                    filetransferStateUpdateLD.value = filetransferState
                }
            }
        }
    }

    /**
     * A group list with tabs and the restore event both lead to restoreAppSetup.
     */
    private val imGroupsConsumer: (TabFragments?) -> Unit = { _ ->
        restoreAppSetup()
    }

    private val restoreAppConsumer: (Unit) -> Unit = { _ ->
        restoreAppSetup()
    }

    /**
     * A new timer is created only when none is running, so repeated owner-joined events do not
     * stack timers.
     */
    internal fun startConferenceTimer(participant: ConferenceParticipant) {
        val updater = uiUpdater
        if (updater == null || !updater.isRunning()) {
            uiUpdater = UIUpdater(getConferenceUpdateRunnable(participant)).also {
                it.startUpdates()
            }
        }
    }

    private fun stopConferenceTimer() {
        uiUpdater?.stopUpdates()
    }

    /**
     * Each tick runs the duration update off the main thread.
     */
    private fun getConferenceUpdateRunnable(participant: ConferenceParticipant) = Runnable {
        doAsync(task = ConferenceDurationUpdate(this, participant))
    }

    /**
     * Retries the pending room check and the postponed seen acknowledgements. Messages for which
     * sendSeenStatus still returns non-null, meaning there is still no service, are kept. Its
     * contains check stops it from adding to the list while this loop walks that list.
     */
    private fun restoreAppSetup() {
        logd("view.setPresence(recipient); -> imGroupsConsumer")
        pendingExtWebRoomId?.let {
            checkExtWebRoomAvailability(it)
        }
        if (postponeMessages.isNotEmpty()) {
            val result = ArrayList<IMessageEvent>()
            postponeMessages.forEach { messageEvent ->
                sendSeenStatus(messageEvent)?.let { result.add(it) }
            }
            postponeMessages.clear()
            postponeMessages.addAll(result)
        }
    }

    private fun showHttpDownloadTestPicture(messageEvent: IMessageEvent) {
        ("https://" + userSettings.serverAddressNewApi + "/?session=" + userSettings.sessionUser.uuid +
            "&command=cli_download_file&messageId=" + messageEvent.id.toString()).also {
            logw("DMT uriToImageView: messageId=${messageEvent.id}")
            onHttpDownloadTestOccur.value = it
        }
    }

    /**
     * Must run once per ViewModel before events are expected: each call adds a full set of
     * subscriptions to the base class's disposables, and those are what feed every handler above.
     */
    fun onCreate() {
        subscribeOnItemChanges()
        // Upload and download streams from the transfer manager, filtered by recipient in their
        // consumers.
        val fileTranfserDisposable = fileTransferManager.uploadUpdates()
            .subscribe(uploadUpdatesConsumer, onErrorConsumer)
        addSubscription(fileTranfserDisposable)

        val fileDownloadDisposable = fileTransferManager.downloadUpdates()
            .subscribe(downloadUpdatesConsumer, onErrorConsumer)
        addSubscription(fileDownloadDisposable)

        // Outgoing typing notifications are sent only after a second without new input
        val typingDisposable = outgoingTypingSubject.debounce(1000, TimeUnit.MILLISECONDS)
            .compose(ioToMainObs())
            .subscribe(outgoingTypingSubjectConsumer, onErrorConsumer)
        addSubscription(typingDisposable)


        // HTTP download and upload status changes re-read the message from the store and merge it
        // with the new status.
        val httpDownloadDisposable = historyProvider.getMessageDownloadStatusUpdateObservable()
            .compose(ioToMain())
            .subscribe({ httpDownloadUpdateConsumer(this, it) }, onErrorConsumer)
        addSubscription(httpDownloadDisposable)

        val httpUploadDisposable = historyProvider.getMessageUploadStatusUpdateObservable()
            .compose(ioToMain())
            .subscribe({ httpUploadUpdateConsumer(this, it) }, onErrorConsumer)
        addSubscription(httpUploadDisposable)

        // Each bus subscription below picks out one event type, unwraps its payload and hands it
        // to the matching consumer, with errors going to onErrorConsumer.
        val messageReceivedDisposable = rxBus.filter<MessageReceivedBusEvent>(MessageReceivedBusEvent::class.java)
            .map { it.messageEvent }
            .compose(ioToMain())
            .subscribe(messageReceivedConsumer, onErrorConsumer)
        addSubscription(messageReceivedDisposable)

        val chatMessageTypingDisposable = rxBus.filter<ChatMessageTypingBusEvent>(ChatMessageTypingBusEvent::class.java)
            .map { it.typing }
            .compose(ioToMain())
            .subscribe(chatMessageTypingConsumer, onErrorConsumer)
        addSubscription(chatMessageTypingDisposable)

        val contactMxChangedDisposable = rxBus.filter<ContactMxChangedBusEvent>(ContactMxChangedBusEvent::class.java)
            .map { it.contactMX }
            .compose(ioToMain())
            .subscribe(contactMxChangedConsumer, onErrorConsumer)
        addSubscription(contactMxChangedDisposable)

        val ownContactInfoDisposable = rxBus.filter<OwnContactInfoBusEvent>(OwnContactInfoBusEvent::class.java)
            .map { it.contactPacket }
            .compose(ioToMain())
            .subscribe(ownContactInfoConsumer, onErrorConsumer)
        addSubscription(ownContactInfoDisposable)

        val imGroupUserDisposable = rxBus.filter<ImGroupUsersBusEvent>(ImGroupUsersBusEvent::class.java)
            .map { it.contactGroups }
            .compose(ioToMain())
            .subscribe(imGroupUsersConsumer, onErrorConsumer)
        addSubscription(imGroupUserDisposable)

        val imGroupUserAddedDisposable = rxBus.filter<ImGroupUserAddedBusEvent>(ImGroupUserAddedBusEvent::class.java)
            .map { it.contactGroup }
            .compose(ioToMain())
            .subscribe(imGroupUserAddedConsumer, onErrorConsumer)
        addSubscription(imGroupUserAddedDisposable)

        val imGroupUserRemovedDisposable = rxBus.filter<ImGroupUserRemovedBusEvent>(ImGroupUserRemovedBusEvent::class.java)
            .map { it.contactGroup }
            .compose(ioToMain())
            .subscribe(imGroupUserRemovedConsumer, onErrorConsumer)
        addSubscription(imGroupUserRemovedDisposable)

        val imGroupUpdatedDisposable = rxBus.filter<ImGroupUpdatedBusEvent>(ImGroupUpdatedBusEvent::class.java)
            .map { it.imGroup }
            .compose(ioToMain())
            .subscribe(imGroupUpdatedConsumer, onErrorConsumer)
        addSubscription(imGroupUpdatedDisposable)

        val imGroupRemovedDisposable = rxBus.filter<ImGroupRemovedBusEvent>(ImGroupRemovedBusEvent::class.java)
            .map { it.imGroupId }
            .compose(ioToMain())
            .subscribe(imGroupRemovedConsumer, onErrorConsumer)
        addSubscription(imGroupRemovedDisposable)

        val conferenceUpdateDisposable = rxBus.filter<ConferenceUpdatedBusEvent>(ConferenceUpdatedBusEvent::class.java)
            .map { it.conference }
            .compose(ioToMain())
            .subscribe(conferenceUpdateConsumer, onErrorConsumer)
        addSubscription(conferenceUpdateDisposable)

        val conferenceParticipantAddedDisposable = rxBus.filter<ConferenceParticipantAddedBusEvent>(ConferenceParticipantAddedBusEvent::class.java)
            .map { it.conferenceParticipant }
            .compose(ioToMain())
            .subscribe(conferenceParticipantAddedConsumer, onErrorConsumer)
        addSubscription(conferenceParticipantAddedDisposable)

        val conferenceParticipantRemovedDisposable = rxBus.filter<ConferenceParticipantRemovedBusEvent>(ConferenceParticipantRemovedBusEvent::class.java)
            .map { it.conferenceParticipant }
            .compose(ioToMain())
            .subscribe(conferenceParticipantRemovedConsumer, onErrorConsumer)
        addSubscription(conferenceParticipantRemovedDisposable)

        val conferenceEndDisposable = rxBus.filter<ConferenceEndBusEvent>(ConferenceEndBusEvent::class.java)
            .map { it.imGroup }
            .compose(ioToMain())
            .subscribe(conferenceEndConsumer, onErrorConsumer)
        addSubscription(conferenceEndDisposable)

        val restoreAppDisposable = rxBus.filter<RestoreAppBusEvent>(RestoreAppBusEvent::class.java)
            .map { Unit }
            .compose(ioToMain())
            .subscribe(restoreAppConsumer, onErrorConsumer)
        addSubscription(restoreAppDisposable)

        // RxJava 2 does not allow map to return null, so events without tabs or without a logout
        // result are filtered out first.
        val imGroupsDisposable = rxBus.filter<ImGroupsBusEvent>(ImGroupsBusEvent::class.java)
            .filter { it.tabFragments != null }
            .map { it.tabFragments }
            .compose(ioToMain())
            .subscribe(imGroupsConsumer, onErrorConsumer)
        addSubscription(imGroupsDisposable)

        val logoutDisposable = rxBus.filter<LogoutBusEvent>(LogoutBusEvent::class.java)
            .filter { it.logoutResult != null }
            .map { it.logoutResult }
            .compose(ioToMain())
            .subscribe(logoutConsumer, onErrorConsumer)
        addSubscription(logoutDisposable)

        // Acknowledged messages cancel their pending not-sent check.
        val chatMessageAckDisposable = rxBus.filter<ChatMessageAckBusEvent>(ChatMessageAckBusEvent::class.java)
            .map { it.messageEvent }
            .compose(ioToMain())
            .subscribe(chatMessageAckConsumer, onErrorConsumer)
        addSubscription(chatMessageAckDisposable)

        val extWebCanceledDisposable = rxBus.filter<ExtWebCanceledBusEvent>(ExtWebCanceledBusEvent::class.java)
            .map { it.info }
            .compose(ioToMain())
            .subscribe(extWebCanceledConsumer, onErrorConsumer)
        addSubscription(extWebCanceledDisposable)

        val extWebUserAddedDisposable = rxBus.filter<ExtWebUserAddedBusEvent>(ExtWebUserAddedBusEvent::class.java)
            .map { it.event }
            .compose(ioToMain())
            .subscribe(extWebUserAddedConsumer, onErrorConsumer)
        addSubscription(extWebUserAddedDisposable)

        val presenceEventDisposable = rxBus.filter<OwnStatusPresenceChangedBusEvent>(OwnStatusPresenceChangedBusEvent::class.java)
            .map { it.event }
            .compose(ioToMain())
            .subscribe(presenceEventConsumer, onErrorConsumer)
        addSubscription(presenceEventDisposable)

        val webCHatCanceledDisposable = rxBus.filter<WebChatCanceledBusEvent>(WebChatCanceledBusEvent::class.java)
            .map { it.chatRoom }
            .compose(ioToMain())
            .subscribe(webChatCanceledConsumer, onErrorConsumer)
        addSubscription(webCHatCanceledDisposable)

    }

    /**
     * The room id comes from an external web recipient or a web chat recipient and is null for
     * other chats. Without a recipient nothing is sent.
     */
    private fun sendTypingEvent(typing: Boolean) {

        recipient?.let { recipient ->
            Typing().also {
                it.isTyping = typing
                it.recipient = recipient
                it.setRoomId(it.recipient.asExtWebRecipient()?.id ?: it.recipient.asWebChatRecipient()?.id)
            }
                .also {
                    contactDataProvider.messageTyping(it)
                }

        }
    }

    /**
     * With keys at 0, 300 and 700 ms, one "typing" is sent at 0 and, through the one-second
     * debounce, one "stopped" at about 1700 ms.
     */
    fun textTyped() {
        if (!isTyping) {
            sendTypingEvent(true)
            isTyping = true
        }
        outgoingTypingSubject.onNext(NoValue.VOID)
    }


    /**
     * All three overloads are false when the recipient is not a group, because a null id never
     * equals a real one.
     */
    private fun isGroupTheSameAsRecipient(imGroupId: String): Boolean = recipientGroup?.id == imGroupId
    private fun isGroupTheSameAsRecipient(imGroup: IMGroup): Boolean = recipientGroup?.id == imGroup.id
    private fun isGroupTheSameAsRecipient(contactGroup: ContactGroup): Boolean = isGroupTheSameAsRecipient(contactGroup.imGroup)




    /**
     * Decodes the image, rotates it upright and saves it over the same path on the calling thread,
     * then waits for authorization before storing and sending. No size check is made here.
     */
    @Deprecated("Use sendPicture(uri: Uri) and sendPhoto(imagePath: String) instead")
    fun sendPicture(imagePath: String): Unit? = recipient?.let { recipient ->
        // 1. Save image
        val imageUri = Uri.parse(imagePath)
        val (bitmap, picWidth, picHeight) = ImageUtilsKt.getBitmapAndBounds(imageUri)
        saveBitmap(bitmap, imagePath)?.also {
            subscribeOnAuthorizedStateAndSend(generateMessageEvent(it, recipient, "not_in_use", picWidth, picHeight))
            // 2. Send image
        } ?: logAndSnack("Unable to save image bitmap")
        Unit
    }

    /**
     * The recipient is captured before the background task starts, so a later change of chat does
     * not redirect the photo. This path neither checks the size nor waits for authorization, and
     * goes straight to saveItemAndSend.
     */
    fun sendPhoto(imagePath: String) {
        val recipient = recipient
        if (recipient != null) {
            logd("sendPhoto imagePath: $imagePath")
            doAsync {
                saveBitmap(BitmapFactory.decodeFile(imagePath), imagePath)?.also { fileUri ->
                    saveItemAndSend(generateMessageEvent(fileUri, recipient, "not_in_use"))
                } ?: logAndSnack(
                    "Error. Unable to persist the photo"
                )
            }
        }
    }


    /**
     * Name and size come from the content resolver. Files that are too large, or sent while no
     * transfer mode is chosen, are dropped after a snack message. An unreadable bitmap gives 0x0
     * dimensions.
     */
    fun sendPicture(uri: Uri): Unit? = recipient?.let { recipient ->
        this.getFileNameForContentUri(uri).also {
            if (!isExceedingMaxSize(it.second)) {
                val (picWidth, picHeight) = ImageUtilsKt.getBitmapByUri(uri)?.run {
                    width to height
                } ?: (0 to 0)

                subscribeOnAuthorizedStateAndSend(generateMessageEvent(uri, recipient, it.first, picWidth, picHeight))// 2. Send image

            }
        }
        Unit
    }

    /**
     * Same flow as sendPicture(uri) without image dimensions. It returns null when there is no
     * recipient.
     */
    fun sendBinary(uri: Uri): Unit? {
        return recipient?.let { recipient ->
            logd( "TTOP sendBinary uri: $uri")
            getFileNameForContentUri(uri).also {
                if (!isExceedingMaxSize(it.second)) {
                    subscribeOnAuthorizedStateAndSend(generateMessageEvent(uri, recipient, it.first))// 2. Send binary
                }
            }
            Unit
        }
    }


    /**
     * The message id must be non-null. A false authorization value only logs and keeps waiting. On
     * true, the subscription removes itself from pendingUploadMap before storing and sending, so
     * the message is sent once.
     */
    fun subscribeOnAuthorizedStateAndSend(messageEvent: MessageEvent) {
        logd( "subscribeOnAuthorized id: ${messageEvent.id}, filename: ${messageEvent.fileName}|")
        pendingUploadMap.put(messageEvent.id!!, Distributor.authorizedSubject.hide().compose(ioToMainObs()).subscribe(
            {
                if (it) {
                    logd( "ZMCA-1629 AFTER authorization id: ${messageEvent.id}, filename: ${messageEvent.fileName}")
                    this@ChatFragmentViewModel.disposePendingUploadSubscription(messageEvent.id!!)
                    saveItemAndSend(messageEvent)
                } else {
                    logd( "Waiting for authorization before sending uploadRequest")
                }
            }, onErrorConsumer)
        )
    }

    /**
     * The limit in MB depends on the transfer mode, and -1 means no mode has been chosen. With an
     * HTTP limit of 10, a 12,000,000-byte file exceeds 10,485,760 bytes and is reported as
     * "Current size: 11 Mb".
     */
    private fun isExceedingMaxSize(fileSize: Long): Boolean {
        val mSzLimit = when (filetransferState) {
            is HttpFiletransferState -> userSettings.sessionUser.getMaxHttpFileSizeMb().toLong()
            is CstaFiletransferState -> userSettings.sessionUser.getMaxCstaFileSizeMb().toLong()
            else -> -1L
        }
        if (mSzLimit < 0) {
            logAndSnack("Filetransfer mode is not chosen")
            return true
        } else if (fileSize > (mSzLimit.times(1024).times(1024))) {
            logAndSnack("Exceeding the maximum size: $mSzLimit Mb. Current size: ${(fileSize.toDouble() / 1024 / 1024).toInt()} Mb")
            return true
        } else {
            return false
        }
    }

    /**
     * Reads DISPLAY_NAME and SIZE from the first row. The lint suppression covers getColumnIndex
     * possibly returning -1. The name is read before the size, and the cursor is closed after
     * both. A null cursor gives "unknown" with size 0.
     */
    @SuppressLint("Range")
    private fun getFileNameForContentUri(uri: Uri): Pair<String, Long> {
        return context.contentResolver.query(uri, null, null, null, null)?.let { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

            cursor.moveToFirst()
            return cursor.getString(nameIndex) to cursor.getLong(sizeIndex).also {
                cursor.close()
            }

        } ?: return "unknown" to 0L
    }


    /**
     * Only contact chats are checked. The result is what addSubscription returns, or null when the
     * recipient is not a contact.
     */
    fun checkIncomingBinaryOffers(): Boolean? =
        recipientContact?.id?.let { contactId ->
            if (userSettings.sessionUser?.id == null) {
                loge( "Error: userSettings.sessionUser.id is null")
            }
            addSubscription(this.historyProvider.getIncomingBinaryOffers(userSettings.sessionUser.id, contactId).compose(ioToMainSingle()).subscribe(
                { offerList -> incomingBinaryOfferedListLD.value = offerList },
                onErrorConsumer))
        }

    /**
     * Picks a uniform value in 0..4294967294, so the decimal text fits an unsigned 32-bit field,
     * for example "3000000000".
     */
    public fun randomUnsignedIntId(): String {
        return (0..4294967294L).random().toString()
    }

    /**
     * Informs the transfer manager and the view, then stores the accepted or declined status on a
     * copy. The list itself refreshes through the history change stream.
     */
    fun reactBinary(messageEvent: IMessageEvent, accept: Boolean) {
        fileTransferManager.reactBinary(messageEvent, accept)
        incomingBinaryOfferReactedSubject.onNext(messageEvent)
        logd("OVERLAPP reactBinary() updateMessageStatus accept: $accept")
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
        // Error texts from elsewhere reach the view through the same LiveData as logAndSnack.
        errorLiveData.postValue(errorString)
    }

    /**
     * Returns the message only when it was postponed because there is no communication service,
     * and null when it was skipped or sent. A missing persistentId falls back to id. Messages
     * without a sender, or already SEEN, are skipped.
     */
    fun sendSeenStatus(messageEvent: IMessageEvent): IMessageEvent? {
        if (messageEvent.persistentId.isNullOrBlank()) {
            messageEvent.persistentId = messageEvent.id
        }
        if (messageEvent.fromContactId.isNullOrEmpty()) {
            return null
        }
        // Don't call this method for already seen
        if (messageEvent.messageStatus == MessageEvent.MessageStatus.IMS_SEEN) {
            return null
        }
        recipientExtWeb?.let {
            messageEvent.roomId = it.id
        }

        // Without a communication service the message is kept to be acknowledged later
        if (communicationManager.communicationService == null) {
            if (!postponeMessages.contains(messageEvent)) postponeMessages.add(messageEvent)
            return messageEvent
        }
        contactDataProvider.acknowledgeMessage(messageEvent.asMessageEvent()!!, true, SeenStatusAcknowledgeCallback(messageEvent, this))
        return null
    }

    fun notifyDeletedFromServer(messageEvent: IMessageEvent) {
        doAsync(task = NotifyDeletedFromServerTask(messageEvent, this@ChatFragmentViewModel))
    }

    fun setPreviewWaiting(messageEvent: IMessageEvent) {
        doAsync(task = SetPreviewWaitingTask(messageEvent, this@ChatFragmentViewModel))
    }

    /**
     * Only messages in upload error or cancelled state are retried, working on a copy. They need
     * id equal to messageId and a messageId other than "0", which generateMessageEvent ensures by
     * giving both the same value. The store is updated before the retry starts.
     */
    fun retryHttpUpload(messageEvent: IMessageEvent) {
        val event = MessageEvent().populateFrom(messageEvent as MessageEvent)

        if (event.messageStatus == MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ERROR ||
                event.messageStatus == MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_CANCELED) {
            event.messageStatus = MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED
            safeLet(event.id, event.messageId) { id, messageId ->
                if (messageId != "0" && id == messageId) {
                    historyProvider.updateMessageStatus(id, event.messageStatus!!)
                            .compose(ioToMain())
                            .subscribe({
                                filetransferState?.retryHttpUpload(event)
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

    /**
     * Returns addSubscription's result. The saved item is queued for upload only when a transfer
     * state exists. Otherwise it stays stored but is not queued.
     */
    private fun saveItemAndSend(messageEvent: MessageEvent): Boolean {
        messageEvent.logd("UPCAN saveItemAndSend messageEvent.recipientType: ${messageEvent.recipientType}")
        return historyProvider.saveItem(messageEvent)
                .compose(ioToMain())
                .subscribe({ item ->
                    filetransferState?.let { fts ->
                        item.asIMessageEvent()?.let { ime ->
                            messageEvent.logd("UPCAN saveItemAndSend subscribe")
                            fts.enqueueUpload(ime)
                        }
                    }
                }, { onRxRequestFail(it) })
                .let { addSubscription(it) }
    }

    /**
     * True only for an SMS recipient whose id differs from the given number. With "5551234" open
     * and "5559999" requested it is true, so prepareData reloads.
     */
    private fun isRecipientSmsIdChanged(newPhoneNumber: String?): Boolean {
        val recipient = recipient
        val result = recipient != null
                && recipient.asSmsRecipient() != null
                && recipient.asSmsRecipient()!!.id != null
                && recipient.asSmsRecipient()!!.id != newPhoneNumber

        logd("csta isRecipientSmsIdChanged result: $result")
        return result
    }

    /**
     * Resets the list, the view, the page offset and the date separators together, so the next
     * page starts fresh.
     */
    fun clearData() {
        currentMessages.clear()
        onClearImLD.postValue(Unit)
        currentOffset = 0L
        datesShelter.clear()
    }

    /**
     * A new or changed SMS recipient clears everything and loads again. Otherwise the whole list
     * is re-sent with the initial flag, and a fresh copy of the recipient is posted so observers
     * fire again.
     */
    fun prepareData(recipientId: String, recipientType: IMRecipientType, recipientName: String? = null) {
        if (recipient == null || isRecipientSmsIdChanged(recipientId)) {
            clearData()
            logi("NEWIN prepareData IF")
            loadRecipient(recipientId, recipientType, recipientName)
        } else {
            logi("NEWIN prepareData ELSE")
            updateHistorySubject.onNext(Pair(true, currentMessages))
            recipient?.asContactMX()?.let {
                recipientLiveData.value = Pair<Boolean, Recipient>(false, ContactMX().populateFrom(it))
            } ?: recipient?.asImGroup()?.let {
                recipientLiveData.value = Pair<Boolean, Recipient>(false, IMGroup().populateFrom(it))
            } ?: run {
                recipientLiveData.value = Pair(false, recipient!!)
            }
        }
    }

    /**
     * Loads contacts once, and only when a session user id exists.
     */
    fun prepareContacts() {
        if (contactsLiveData.value == null && userSettings.getSessionUser().id != null) {
            loadContacts()
        }
    }

    fun addInitialBinaryOffers(offers: List<IMessageEvent>) {
        fileTransferManager.addInitialBinaryOffers(offers)
    }

    /**
     * id and messageId get the same random value, which retryHttpUpload checks later. A size of -1
     * only reports an error and the event is still built. HTTP mode gives
     * IMS_HTTP_UPLOAD_ENQUEUED, and every other case gives IMS_JUST_CREATED.
     */
    internal fun generateMessageEvent(uri: Uri, recipient: Recipient, filename: String, width: Int = 0, height: Int = 0): MessageEvent {
        Logger.debug(javaClass, "IMAGE BOUNDS. Width: $width, Height: $height, uri: $uri")
        val messageId = randomUnsignedIntId()
        val fileSize = FileUtils.getFileSize(uri)
        if (fileSize == -1L) {
            errorLiveData.postValue("Error: Unable to get file size")
        }
        Logger.debug(javaClass, "generateMessageEvent() id: $messageId, path: ${uri.path}, fileSize: $fileSize")

        val pictureMessageEvent = MessageEvent()
        // The time comes from tryGetTrueTimeNow and is used for both creation dates, so they
        // match.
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

        // If the recipient were both kinds, the web chat room id, set last, would win.
        recipient.asExtWebRecipient()?.let {
            pictureMessageEvent.roomId = it.id
        }
        recipient.asWebChatRecipient()?.let {
            pictureMessageEvent.roomId = it.id
        }
        pictureMessageEvent.eventType = when (filetransferState) {
            is CstaFiletransferState -> EventType.OUTGOING_BINARY_EVENT
            is HttpFiletransferState -> EventType.OUTGOING_HTTP_BINARY_EVENT
            else -> {
                logAndSnack("Filetransfer is neither CSTA not HTTP")
                EventType.OUTGOING_MESSAGE_EVENT
            }
        }
        pictureMessageEvent.messageStatus = if (pictureMessageEvent.eventType == EventType.OUTGOING_HTTP_BINARY_EVENT)
            MessageEvent.MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED else MessageEvent.MessageStatus.IMS_JUST_CREATED

        return pictureMessageEvent
    }

    /**
     * Rotates the bitmap upright using the image at the given path, then writes it back over that
     * same file. It returns null when there is no bitmap or saving fails.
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

    /**
     * postValue lets any thread report, including the background tasks above.
     */
    fun logAndSnack(errorMessage: String) {
        loge(errorMessage)
        errorLiveData.postValue(errorMessage)
    }

    /**
     * In a contact chat a new private group named "<own name>, <contact name>" is created first
     * ("Ann, Bob"), and the callback adds the user. In a group chat the user is added directly.
     */
    fun addUserToGroup(contactId: String) {
        val imGroup: IMGroup

        val recipient = this.recipient

        logd(this, "GRCR addUserToGroup recipient: ${recipient?.javaClass}")

        val recipientContact = recipientContact
        if (recipientContact != null) {
            logd(this, "GRCR addUserToGroup This block probably should never get executed")

            imGroup = IMGroup()
            imGroup.ownerId = userSettings.sessionUser.id
            imGroup.name = userSettings.sessionUser.displayName + ", " + recipientContact.displayName

            imGroup.isPrivate = true

            instantMessageDataProvider.createGroup(imGroup, CreateIMGroupAsyncCallback(imGroup, contactId, recipientContact, imGroupDao, instantMessageDataProvider, this))
        } else {
            val recipientGroup = recipientGroup
            if (recipientGroup != null) {
                instantMessageDataProvider.addUser(recipientGroup.id, contactId, null)
            } else {
                loge(this, "Error in addUserToGroup: Recipient is neither ContactMX not IMGroup")
            }
        }
    }

    fun removeUserFromGroup(contactId: String) {
        val group = recipientGroup
        if (group != null) {
            instantMessageDataProvider.removeUser(group.id, contactId)
        } else {
            loge(this, "Unable to remove user from group")
        }
    }

    /**
     * Looks the contact up by id and emits the result through onChipDeletedFoundObservable, which
     * may be empty.
     */
    @Suppress("unused")
    fun onChipDeletedFindById(id: String) : Boolean{
        val d = contactProvider.getById(id)
                .compose(ioToMain())
                .subscribe({
                    onChipDeletedFoundSubject.onNext(it.asOptional())
                }, {
                   onRxRequestFail(it)
                })

        return addSubscription(d)
    }

    /**
     * A contact found by extension is added to the group. No match does nothing.
     */
    fun onValueEnteredFindByBusinessPhone(value: String) : Boolean {
        val d = contactProvider.getByExtension(value)
                .compose(ioToMain())
                .subscribe({
                    it?.id?.let { id ->
                        addUserToGroup(id)
                    }
                }, {
                    onRxRequestFail(it)
                })

        return addSubscription(d)
    }

    /**
     * Two deletions run in parallel: the DAO timelines in a background task and historyProvider's
     * full delete. Only the second one clears the list and the view, when it completes. The
     * activity stream is notified at once, before either finishes.
     */
    fun clearIM() {
        doAsync {
            val recipientContact = recipientContact
            if (recipientContact != null) {
                messageEventDao.removeUserTimeLine(recipientContact.id)
                callEventDao.removeUserCallLogs(recipientContact.businessPhone)

            } else {
                val recipientGroup = recipientGroup
                if (recipientGroup != null) {
                    messageEventDao.removeGroupTimeLine(recipientGroup.id)
                } else {
                    val recipient = recipientExtWeb
                    if (recipient != null) {
                        messageEventDao.removeExtWebTimeLine(recipient.id)
                    }
                }
            }
        }

        val recipient = this.recipient
        if (recipient != null) {
            val d = Completable.fromAction {
                        historyProvider.deleteAllRecipientsHistory(recipient)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        currentMessages.clear()
                        onClearImLD.postValue(Unit)

                        datesShelter.clear()
                    }, {
                        onRxRequestFail(it)
                    })

            addSubscription(d)
        }

        AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVITY_STREAM)
        RxBus.send(UpdateActivityStreamBusEvent())
    }

    /**
     * Builds an outgoing message with a chosen date, used by the debug helpers below. The id comes
     * from the absolute hash of a new GUID, and messageId repeats it.
     */
    private fun createDummyMessage(
            recipientLikeObject:    Recipient,
            text:                   String,
            datetime:               DateTime,
            messageStatus:          MessageStatus = MessageStatus.IMS_SEEN,
            eventType:              EventType = EventType.OUTGOING_MESSAGE_EVENT,
            filePath:               String = "",
            fileName:               String = "",
            size:                   Long = 0) : MessageEvent {

        val randomTimestamp = String.format("%d", abs(StringUtils.generateGUID().hashCode()))

        val messageEvent = MessageEvent()
        messageEvent.id = randomTimestamp
        messageEvent.creationDate = Date(datetime.millis)
        messageEvent.localCreationDate = DateTime(datetime.millis)
        messageEvent.eventType = eventType
        messageEvent.messageStatus = messageStatus
        messageEvent.fromContactName = userSettings.sessionUser.displayName
        messageEvent.toContactName = recipientLikeObject.displayName
        messageEvent.recipientType = recipientLikeObject.recipientType

        messageEvent.fromContactId = userSettings.sessionUser.id


        Logger.info(messageEvent.javaClass, "MSGS1: ${recipientLikeObject.id}")
        // For SMS with a contact recipient this takes the new event's own recipientId. In every
        // other case, or when that is null, the recipient-like object's id is used.
        val msgContactId = recipientContact?.id
                ?.takeIf { recipientLikeObject.recipientType == IMRecipientType.MESSAGE_SMS }
                ?.run {
                    Logger.debug(messageEvent.javaClass, "MSG2: $this")
                    messageEvent.recipientId
                }

        messageEvent.toContactId = msgContactId ?: recipientLikeObject.id

        messageEvent.text = text
        messageEvent.messageId = randomTimestamp

        if (recipientLikeObject.recipientType == IMRecipientType.MESSAGE_GROUP) {
            messageEvent.groupId = recipientLikeObject.id
        }

        messageEvent.fileUri = Uri.parse(filePath)
        messageEvent.fileName = fileName
        messageEvent.size = size

        return messageEvent
    }

    /**
     * A blank number only fires onCallToBlankNumberLD. Otherwise the media service places the
     * call, with the number also used as the display name.
     */
    private fun makeCall(phoneNumber: String) {
        if (phoneNumber.isBlank()) {
            onCallToBlankNumberLD.value = Unit
            return
        }

        val service = SystemServiceWrapper.getService("com.evbelia.MediaService") as MediaService

        val callee = Callee()
        callee.extension = phoneNumber
        callee.contactName = phoneNumber

        service.makeCall(callee)
    }

    /**
     * Each call helper returns null, without calling, when there is no contact recipient or that
     * number is missing.
     */
    fun callBusiness() =
        recipientContact
                ?.businessPhone
                ?.run { makeCall(this) }

    fun callMobile() =
        recipientContact
                ?.cellPhone
                ?.run { makeCall(this) }

    fun callHome() =
        recipientContact
                ?.homePhone
                ?.run { makeCall(this) }


    /**
     * Allocation is asynchronous. Its callback leads to onConferenceCreated, which stores the id
     * and creates the conference.
     */
    fun createConference(auto: Boolean) =
        recipientGroup?.run {
            conferenceDataProvider.allocConference(id, AllocConferenceAsyncCallback(auto, this@ChatFragmentViewModel))
        }

    /**
     * If the recipient is no longer a group, setConferenceId leaves the previous id, possibly
     * null, and that value is what gets passed on.
     */
    override fun onConferenceCreated(conference: Conference, auto: Boolean) {
        setConferenceId(conference)

        conferenceDataProvider.createConference(conferenceId, auto)
    }

    override fun onConferenceCreationFailure(message: String) {
        errorLiveData.postValue(message)
    }

    /**
     * Join and delete need a stored conferenceId and return null without one.
     */
    fun joinConference() =
        conferenceId?.run {
            conferenceDataProvider.joinConference(this, userSettings.sessionUser.extensionNumber)
        }

    fun deleteConference() =
        conferenceId?.run {
            conferenceDataProvider.deleteConference(this)
        }

    /**
     * Every contact except the session user, posted for the add-user picker.
     */
    private fun loadContacts(): Boolean {
        val d = contactProvider.getAllExceptOfGiven(userSettings.sessionUser.id)
                .compose(ioToMain())
                .subscribe({
                    contactsLiveData.postValue(it)
                }, {
                    onRxRequestFail(it)
                })

        return addSubscription(d)
    }

    // The recipient is looked up off the UI thread and posted with the flag that loads history.
    private fun loadRecipient(recipientId: String, recipientType: IMRecipientType, recipientName: String?) =
            doAsync(task = LoadRecipientTask(recipientType, this, recipientId, recipientName ?: ""))

    /**
     * Requests the open group's users, and returns null for a non-group recipient.
     */
    fun getGroupUsers() = recipientGroup?.run {
        instantMessageDataProvider.getUsers(id)
    }


    fun getConferenceInfo(id: String) = doAsync(task = ConferenceInfo(id, this))

    // Stand-in recipient for an id that matches no known contact or group
    internal fun createDummyRecipient(recipientId: String): Recipient = DummyRecipient(recipientId)

    /**
     * The text is trimmed, and the id comes from a GUID hash. A task gets the event, and the event
     * is stored. Only once storing succeeds with a message event does the text go out through
     * contactDataProvider.
     */
    fun sendMessage(recipientLikeObject: Recipient, messageText: String) {
        // New messageEvent creation
        val messageText_: String = messageText.trim()
        val id = String.format("%d", abs(StringUtils.generateGUID().hashCode()))
        val messageEvent = createMessage(recipientLikeObject, messageText_, id)
        logi("sendMessage: ${messageEvent.describe()}")
        // Sends it into providers
        doAsync(task = SendMessageTask(messageEvent))
        val disposable = historyProvider.saveItem(messageEvent) // Save new item into the Database
            .compose(ioToMain())
            .subscribe({
                logd("sendMessage subscribe: ${it.describe()}")
                if(it.asMessageEvent() != null)
                    contactDataProvider.sendChatMessage(recipientLikeObject, messageText_, id)
            },{
                onRxRequestFail(it)
        })
        addSubscription(disposable)
    }

    /**
     * Only one branch runs, picked by the message kind. Nothing happens without a recipient.
     */
    fun resendMessage(messageEvent: IMessageEvent) {
        recipient?.also {
            logd("resend viewModel messageEvent: ${messageEvent.describe()}")
            // Only one branch runs: a CSTA binary is uploaded, an HTTP binary is retried, and
            // anything else is re-sent as a chat message.
            if (messageEvent.isCstaBinary) {
                fileTransferManager.uploadBinary(messageEvent)
            } else if (messageEvent.isHttpBinary) {
                HttpFiletransferState(this).retryHttpUpload(messageEvent)
            } else {
                contactDataProvider.sendChatMessage(it, messageEvent.text, messageEvent.id)
            }
        }
    }

    /**
     * Non-SMS messages go to the given recipient's id. SMS tries the open SMS recipient, then the
     * open recipient, then the given id.
     */
    private fun chooseToContactIdForNewMessage(message: MessageEvent, recipientLikeObject: Recipient): String? {
        // TODO examine logic
        return if (message.recipientType != IMRecipientType.MESSAGE_SMS) {
            recipientLikeObject.id
        } else recipientSms?.id ?: recipient?.id ?: recipientLikeObject.id
    }

    /**
     * Falls back to the device clock until TrueTime is initialized.
     */
    private fun tryGetTrueTimeNow(): Date {
        return if (TrueTimeRx.isInitialized()) TrueTimeRx.now() else Date()
    }

    /**
     * The two creation dates come from separate clock reads and can differ by a few milliseconds.
     * The status is SMS_JUST_CREATED for SMS and IMS_JUST_CREATED otherwise, and outgoing messages
     * are marked read.
     */
    private fun createMessage(recipientLikeObject: Recipient, text: String, guid: String): MessageEvent {
        // Create event object itself
        val messageEvent = MessageEvent()
        messageEvent.id = guid
        messageEvent.creationDate = tryGetTrueTimeNow()
        messageEvent.localCreationDate = DateTime(tryGetTrueTimeNow())
        messageEvent.eventType = EventType.OUTGOING_MESSAGE_EVENT
        // Fill fields
        if (recipientLikeObject.recipientType != IMRecipientType.MESSAGE_SMS) {
            messageEvent.messageStatus = MessageEvent.MessageStatus.IMS_JUST_CREATED
        } else {
            messageEvent.messageStatus = MessageEvent.MessageStatus.SMS_JUST_CREATED
        }
        messageEvent.fromContactName = userSettings.sessionUser.displayName
        messageEvent.toContactName = recipientLikeObject.displayName
        messageEvent.recipientType = recipientLikeObject.recipientType
        messageEvent.fromContactId = userSettings.sessionUser.id
        Logger.info(messageEvent.javaClass, "SMS INV MSGS1: " + recipientLikeObject.id + ", type: " + recipientLikeObject.recipientType)
        messageEvent.toContactId = chooseToContactIdForNewMessage(messageEvent, recipientLikeObject)

        recipient?.asExtWebRecipient()?.also {
            messageEvent.roomId = it.id
        }
        recipient?.asWebChatRecipient()?.also {
            messageEvent.roomId = it.id
        }
        messageEvent.text = text
        messageEvent.messageId = guid
        if (recipientLikeObject.recipientType == IMRecipientType.MESSAGE_GROUP) {
            messageEvent.groupId = recipientLikeObject.id
        }
        messageEvent.setRead(true)
        return messageEvent
    }

    /**
     * A 4500-character text becomes 2000, 2000 and 500. Text of 2000 characters or less is
     * returned as one item.
     */
    private fun checkMessage(text: String): List<String> {
        val totalLength = MAX_SYMBOLS_COUNT
        val maxChunksCount = MAX_MESSAGES_COUNT
        return ArrayList<String>().apply {
            text.takeIf { it.length > totalLength }?.chunked(totalLength)?.forEach {
                if (this.size < maxChunksCount)
                    this.add(it)
            } ?: run { add(text)  }
        }
    }

    /**
     * Items without an id cannot be matched by equality, so they are logged and skipped.
     */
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

    /**
     * Deletes from the store, then drops the item from the list. If that frees a date separator,
     * the separator is removed and emitted for deletion before the item itself.
     */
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
     * Only just-created messages younger than 5 seconds get a check, and it always fires 5 seconds
     * after scheduling: a message created 1.2 s ago is checked at 6.2 s. It returns the list's add
     * result, or null when skipped.
     */
    private fun addPendingNotSentIfAppropriate(item: ChatItem): Boolean? {
        val messageEvent = item.asMessageEvent()
                ?.takeIf { it.isJustCreated }
                ?.takeIf {  tryGetTrueTimeNow().time - it.creationDate!!.time < 5000 }
        return messageEvent?.let {
            logd("ReSend addPendingNotSentIfAppropriate")
            val futureTask = executor.schedule(NotSentRunnable(it, this),5000, TimeUnit.MILLISECONDS)
            pendingNotSentList.add(NotSentMessageEventWrapper(it, futureTask))
        }
    }

    /**
     * Removes the first matching entry and cancels its future with interruption. It returns the
     * cancel result, or null when nothing was pending.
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

    /**
     * With a stored oldest date of 10:00, an item at 09:30 becomes the new oldest and records its
     * id.
     */
    private fun updateTheOldestCreatedDate(currentCreatedAt: Long, item: IHistoryItem) {
        if (currentCreatedAt < theOldestMessageCreatedDate.millis) {
            theOldestMessageCreatedDate = DateTime(item.creationDate)
            theOldestMessageId = item.id
        }
    }

    /**
     * An empty page emits an empty non-initial batch. Otherwise the page, with its date
     * separators, is emitted and appended to the end of currentMessages.
     */
    private fun addPaginationMessages(items: List<ChatItem>, initialFlag: Boolean) {
        if (items.isEmpty()) {
            updateHistorySubject.onNext(false to emptyList())
            return
        }

        val itemsToAdd: List<ChatItem> = getPaginationListWithDateItemsAdded(items)
        updateHistorySubject.onNext(initialFlag to itemsToAdd)
        currentMessages.addAll(itemsToAdd)
    }

    /**
     * Every message is followed by the separator datesShelter hands out for it, if any.
     */
    private fun getPaginationListWithDateItemsAdded(items: List<ChatItem>): List<ChatItem> {
        return ArrayList<ChatItem>().apply {
            items.forEach {
                    add(it)
                    datesShelter.acquireDate(it)?.also { add(it) }
                }
        }
    }

    /**
     * Merges changed items into currentMessages. The first pass stores a copy of each message. If
     * resend is off, a just-created message ends the whole call, so nothing in that batch is
     * emitted.
     */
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
                    return
                }
                (it.asContentChatItem()?: return@forEach).historyItem = MessageEvent().populateFrom(message)
            }
        }
        val result: MutableList<ChatItem> = ArrayList()
        val updated: MutableList<ChatItem> = ArrayList()
        // New items are marked unread when incoming, get a not-sent check unless they are HTTP
        // uploads, and may bring a date separator. Items already in the list are replaced in
        // place, their earlier just-created check is cancelled, and datesShelter may swap a
        // separator.
        items.forEach { item ->
            item.asIMessageEvent()?.also {
                fileTransferManager.updateFileTransferLists(it)
            }
            val index = currentMessages.indexOf(item) // use equals here
            if (index < 0) {
                // New message, can be scrolled up
                if (item is ContentChatItem) {
                    item.historyItem.asMessageEvent()?.takeIf { it.isIncoming }?.also { item.read = false }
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
                currentMessages[index] = item
                if(userSettings.isEnableReSend)
                    prevMessageEvent.asIMessageEvent()?.takeIf { it.isJustCreated }
                        ?.also { messageEvent -> cancelPendingNotSent(messageEvent) }
                val (itemToDelete, newDateItem) = datesShelter.notifyRegisteredOnServer(prevMessageEvent, item)
                itemToDelete?.also {
                    currentMessages.remove(it)
                    deleteItemsSubject.onNext(it)
                }
                newDateItem?.also {
                    currentMessages.add(it)
                    // The 300 ms delay emits the new separator after the batch below.
                    handler.postDelayed(
                            {updateHistorySubject.onNext(false to listOf(it))},
                            300
                    )
                }

            }
            // It handles both
            updated.add(item)
        }
        // Both new and updated items, and new separators, go out as one incremental batch. New
        // ones are then placed ahead of the existing list.
        updateHistorySubject.onNext(false to updated)
        if (result.isNotEmpty()) {
            result.addAll(currentMessages)
            currentMessages = result
        }
    }

    /**
     * Every changed history item goes to roomDoor, which keeps only what belongs to this chat.
     */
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
        // Tries contact, group, SMS, system, external web and web chat in that order, and the
        // first kind present wins. For contacts the last 10 characters of the cell phone are
        // passed, so "+15551234567" becomes "5551234567". It returns null when no kind applies.
        return recipientContact?.let {
            logd(this, "SCRINV loadHistory currentOffset: $currentOffset")

            safeLet(it.id, it.businessPhone) { id, extension ->
                val messages = historyProvider.getHistory(id, extension, (it.cellPhone ?: "").takeLast(10), MESSAGES_PAGE_SIZE, currentOffset)
                    .compose(ioToMainSingle())
                    .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })

                addSubscription(messages)
            }
        } ?: recipientGroup?.id?.let {
            return@let historyProvider.getGroupHistory(it, MESSAGES_PAGE_SIZE, currentOffset)
                .compose(ioToMainSingle())
                .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                .let { addSubscription(it) }
        } ?: recipientSms?.let {
            return@let historyProvider.getSms(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                .compose(ioToMainSingle())
                .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                .let { addSubscription(it) }
        } ?: recipientSystem?.let {
            return@let historyProvider.getMessages(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                .compose(ioToMainSingle())
                .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                .let { addSubscription(it) }
        } ?: recipient?.let {
            return@let it.asExtWebRecipient()?.let {
                return@let historyProvider.getExtWebHistory(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                    .compose(ioToMainSingle())
                    .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                    .let { addSubscription(it) }
            }
        } ?: recipient?.let {
            return@let it.asWebChatRecipient()?.let {
                return@let historyProvider.getWebChatHistory(it.id, MESSAGES_PAGE_SIZE, currentOffset)
                    .compose(ioToMainSingle())
                    .subscribe({ onGetHistorySuccess(it) }, { onRxRequestFail(it) })
                    .let { addSubscription(it) }
            }
        }
    }

    /**
     * The offset grows before the initial check. A first page of 40 gives 40 and counts as
     * initial, the next gives 80 and does not, and a short first page of 12 also counts as
     * initial.
     */
    private fun onGetHistorySuccess(items: List<IHistoryItem>) {
        currentOffset += items.size

        val chatItems = items.map {
            val messageEvent = it.asMessageEvent()
            logh(this, "history: ${messageEvent?.describe()}")

            ContentChatItem(it)
        }

        addPaginationMessages(chatItems, currentOffset <= MESSAGES_PAGE_SIZE)
    }

    /**
     * Prints the enhanced RxJava trace and hands the throwable to the view.
     */
    internal fun onRxRequestFail(throwable: Throwable) {
        RxJava2Debug.getEnhancedStackTrace(throwable).printStackTrace()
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
        // Unlike clearData, this does not post onClearImLD. The reload starts at offset 0, so its
        // first page replaces the view's list through the initial flag.
        currentOffset = 0
        currentMessages.clear()
        datesShelter.clear()

        loge(this, "refresh()")

        loadHistory()
    }

    fun startDownloading(messageEvent: IMessageEvent) {
        println("HTTP FT start Downloading id: ${messageEvent.id}, fileName: ${messageEvent.fileName}, describe: ${messageEvent.describe()}")

        // The target file is created off the main thread, and the download then starts on the UI
        // thread with that path. Messages without an id are ignored.
        messageEvent.id?.let { messageId ->
            doAsync {
                val destFile = FileUtilsKt.createFile(context, messageEvent.fileName ?: "Unknown").absolutePath

                uiThread(StartDownloadingUiTask(messageEvent, this@ChatFragmentViewModel, destFile, messageId))
            }
        }
    }

    /**
     * Only web chat recipients are disconnected. The flag tells the view whether to close the
     * chat.
     */
    fun endWebChat(closeChat: Boolean) {
        recipient?.let {
            it.asWebChatRecipient()?.let {
                communicationManager.webChatDisconnect(it, null)
                onChatDisconnect.postValue(closeChat)
            }
        }
    }

    // Debug menu: one message dated yesterday, stored like any other so the list picks it up.
    fun addDummyYesterdayMessages(recipientLikeObject: Recipient) {
        // The message is stored like any other, so it reaches the list through the history change
        // stream.
        val yesterday = createDummyMessage(recipientLikeObject, "Yesterday", DateTime.now().minusDays(1))
        doAsync(task = AddDummyYesterdayMessages(this, yesterday))
    }

    // Debug menu: messages dated two days and one day ago, the last one incoming.
    fun addDummyPastHistory(recipientLikeObject: Recipient) {
        // Three separate background tasks, the last one an incoming message one minute after the
        // second.
        val twoDaysAgo = DateTime.now().minusDays(2)
        val oneDayAgo = DateTime.now().minusDays(1)
        doAsync(task = AddDummyPastHistory1(this, createDummyMessage(recipientLikeObject, "Two days ago", twoDaysAgo)))
        doAsync(task = AddDummyPastHistory2(this, createDummyMessage(recipientLikeObject, "One day ago", oneDayAgo)))
        doAsync(task = AddDummyPastHistory3(this, createDummyMessage(recipientLikeObject, "One day ago", oneDayAgo.plusMinutes(1),
                eventType = EventType.INCOMING_MESSAGE_EVENT)))
    }

    private fun onDownloadInfo(messageEvent: IMessageEvent?) {
        logd( this, "onDownloadInfo messageEvent: ${messageEvent?.describe()}")
    }

    private fun onUploadInfo(messageEvent: IMessageEvent?, info: String?) {
        logd( this, "onUploadInfo info: $info, messageEvent: ${messageEvent?.describe()}")
    }

    /**
     * Shows the server's error text if there is one, otherwise a text naming the file.
     */
    private fun onUploadError(messageEvent: IMessageEvent?, errorMessage: String?) {
        logAndSnack(errorMessage ?: "Unable to upload file ${messageEvent?.fileName ?: ""}")
    }

    private fun onUploadDeclined(messageEvent: IMessageEvent?) {
        logAndSnack("User declined to download the file ${messageEvent?.fileName ?: ""}")
    }

    /**
     * Receives this ViewModel as model. The message is re-read by id, the status from the update
     * is set on it, and it is merged into the list.
     */
    private fun httpDownloadUpdateConsumer(model: ChatFragmentViewModel, update: HistoryItemDownloadStatusUpdate) {
        println("HTTP FT ** httpDownloadUpdateConsumer id: ${update.id}, status: ${update.messageStatus}")

        val (id, status) = update

        val messageSearchDisposable = model.historyProvider.getMessageById(id)
            .compose(ioToMainSingle())
            .subscribe({
                it.messageStatus = status

                model.addNewOrUpdateItem(it)
            }, model.onErrorConsumer)
        model.addSubscription(messageSearchDisposable)
    }

    /**
     * Updates are looked up by messageId. A null messageId is ignored.
     */
    private fun httpUploadUpdateConsumer(model: ChatFragmentViewModel, update: HistoryItemUploadStatusUpdate) {
        logd(model, "__^__ consumer messageId: ${update.messageId}, status: ${update.messageStatus}")

        val (messageId, status) = update

        messageId?.let {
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

}
