package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.comm.CommunicationManager
import com.evbelia.mobiledroid.comm.csta.ContactPacket
import com.evbelia.mobiledroid.comm.csta.PresencePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket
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
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.ExtWebEventBasic
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.model.instantmessage.Typing
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.ui.TabFragments
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.NotSentMessageEventWrapper
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.utils.NoValue
import com.evbelia.mobiledroid.utils.Optional
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.UIUpdater
import com.evbelia.mobiledroid.utils.UserSettings
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ScheduledExecutorService
import kotlin.Pair
import kotlin.Triple
import kotlin.Unit
import org.joda.time.DateTime

/**
 * Chat, file transfer, conference
 */
class ChatFragmentViewModel(
    private val rxBus: RxBus,
    private val distributor: Distributor,
    private val userSettings: UserSettings,
    private val contactDataProvider: ContactDataProvider,
    private val imGroupDao: IMGroupDao,
    private val messageEventDao: MessageEventDao,
    private val callEventDao: CallEventDao,
    val historyProvider: HistoryProvider,
    val contactProvider: ContactProvider,
    private val instantMessageDataProvider: InstantMessageDataProvider,
    private val conferenceParticipantDao: ConferenceParticipantDao,
    private val conferenceDao: ConferenceDao,
    private val fileTransferManager: FileTransferManager,
    private val phoneCallDataProvider: PhoneCallDataProvider,
    val conferenceDataProvider: ConferenceDataProvider,
    val communicationManager: CommunicationManager,
    val phoneLineManager: PhoneLineManager,
    private val extWebProvider: ExtWebProvider,
    private val remoteDataProvider: RemoteDataProvider,
    val datesShelter: DatesShelter
) : BaseViewModel(), CreateIMGroupViewModelCallback,
    AllocConferenceViewModelCallback {

    /**
     * Sent together with a Conference through onConferenceStateChangedLD.
     */
    enum class ConferenceState {
        JOIN, EDIT
    }

    /**
     * Only this class can replace the LiveData. Readers must handle null until it is assigned.
     */
    var recipientLiveData: MutableLiveData<Pair<Boolean, Recipient>>? = null
        private set

    private val postponeMessages: MutableList<IMessageEvent> = ArrayList()
    var firstCreation: Boolean = false

    /**
     * Starts at false, so an observer gets a value as soon as it subscribes instead of waiting for
     * the first change.
     */
    val moreOptionsShownLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    val errorThrowableLiveData: SingleLiveEvent<Throwable?> = SingleLiveEvent()
    val onCallToBlankNumberLD: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val contactMXChangedLD: SingleLiveEvent<IContactMX> =
        SingleLiveEvent()
    /**
     * Counter starts at zero on each new instance of the view model.
     */
    private var currentOffset: Long = 0
    private var currentMessages: List<ChatItem>? = null
    /**
     * BehaviorSubject keeps the latest history pair and replays it to each new subscriber, so a
     * view that subscribes again gets the current list at once. It emits nothing until the first
     * onNext.
     */
    private val updateHistorySubject: BehaviorSubject<Pair<Boolean, List<ChatItem>>> =
        BehaviorSubject.create()
    /**
     * PublishSubject delivers only items emitted after subscribing. Deletions pushed while no one
     * is subscribed are dropped, not queued.
     */
    val deleteItemsSubject: PublishSubject<ChatItem> = PublishSubject.create()
    val onClearImLD: SingleLiveEvent<Unit> = SingleLiveEvent()
    val outgoingTypingSubject: PublishSubject<NoValue> = PublishSubject.create()
    val incomingTypingLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    val onImGroupRemovedLD: SingleLiveEvent<Unit> = SingleLiveEvent()
    private var contactsLiveData: MutableLiveData<List<IContactMX>>? = null
    val imGroupCreatedLD: SingleLiveEvent<IMGroup> = SingleLiveEvent()
    private val onImGroupUpdated: SingleLiveEvent<IMGroup> =
        SingleLiveEvent()
    val onChatDisconnect: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Created with no default value, so subscribers get no count until the first one is pushed.
     * After that, every late subscriber receives the latest count.
     */
    private val participantsCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * RxJava 2 subjects reject null items, so an absent contact has to travel as an empty Optional
     * rather than null.
     */
    val onChipDeletedFoundSubject: PublishSubject<Optional<IContactMX>> = PublishSubject.create()
    /**
     * The contact inside the Pair may be null. This is allowed because the subject only sees the
     * Pair, which is never null itself.
     */
    private val appendChipSubject: PublishSubject<Pair<Boolean, IContactMX?>> = PublishSubject.create()
    private val removeChipSubject: PublishSubject<IContactMX> =
        PublishSubject.create()

    /**
     * Both offer subjects carry the same event type and differ only in meaning. Emitting on the
     * wrong one is not caught by the compiler.
     */
    val incomingBinaryOfferedSubject: PublishSubject<IMessageEvent> = PublishSubject.create()
    val incomingBinaryOfferReactedSubject: PublishSubject<IMessageEvent> = PublishSubject.create()
    val incomingBinaryOfferedListLD: SingleLiveEvent<List<IMessageEvent>> = SingleLiveEvent()
    val onHttpDownloadTestOccur: SingleLiveEvent<String> = SingleLiveEvent()
    val filetransferStateUpdateLD: SingleLiveEvent<FiletransferState> = SingleLiveEvent()
    private var uiUpdater: UIUpdater? = null
    private var filetransferState : FiletransferState? = null

    val onConferenceDurationUpdateLD: SingleLiveEvent<String> = SingleLiveEvent()
    private var imGroupUsers: MutableSet<ContactMX>? = null
    private var conferenceId: ConferenceId? = null
    /**
     * Created without a value, so observers get nothing until a state and conference are first
     * posted.
     */
    val onConferenceStateChangedLD: MutableLiveData<Pair<ConferenceState, Conference>> =
        MutableLiveData()


    /**
     * No initial value, so observers see nothing until availability is first set.
     */
    val extWebAvailabilityLD: MutableLiveData<Boolean> = MutableLiveData()
    private val extWebLinkMutableLD: MutableLiveData<Resource<String?, String?>?> = MutableLiveData()

    companion object {
        private const val MAX_MESSAGES_COUNT = 10
        private const val MAX_SYMBOLS_COUNT = 2000
    }

    private var isTyping = false

    /**
     * Declared val with no initializer, so Kotlin requires exactly one assignment in an init block
     * before any use.
     */
    private val handler: Handler
    private val pendingNotSentList: MutableList<NotSentMessageEventWrapper> = ArrayList()
    /**
     * Keeping each upload's Disposable under its String key lets that subscription be disposed
     * later. Putting a second entry under the same key replaces the first Disposable without
     * disposing it.
     */
    private val pendingUploadMap: HashMap<String, Disposable> = HashMap()
    private var pendingExtWebRoomId: String? = null
    private var theOldestMessageId: String? = null
    private var theOldestMessageCreatedDate: DateTime? = null
    /**
     * Same rule as the handler: it must be assigned once during construction.
     */
    private val executor: ScheduledExecutorService
    /**
     * Also must be assigned during construction. It is a set, so adding the same string twice
     * keeps one entry.
     */
    private val debugNotSentBlanks : MutableSet<String>

    // Rx consumers; their handlers are assigned in the initializer
    private val messageReceivedConsumer: Consumer<IMessageEvent>
    private val uploadUpdatesConsumer: Consumer<Triple<FileTransferManager.UploadEvents, String, IMessageEvent>>
    private val downloadUpdatesConsumer: Consumer<Triple<FileTransferManager.DownloadEvents, String, IMessageEvent>>
    private val extWebRoomAvailabilityConsumer: Consumer<Boolean>
    private val chatMessageTypingConsumer: Consumer<Typing>
    private val ownContactInfoConsumer: Consumer<ContactPacket>
    private val contactMxChangedConsumer: Consumer<IContactMX>
    private val imGroupUsersConsumer: Consumer<List<ContactGroup>>
    private val imGroupUserAddedConsumer: Consumer<ContactGroup>
    private val imGroupUserRemovedConsumer: Consumer<ContactGroup>
    private val imGroupUpdatedConsumer: Consumer<IMGroup>
    private val imGroupRemovedConsumer: Consumer<String>
    private val conferenceUpdateConsumer: Consumer<Conference>
    private val conferenceParticipantAddedConsumer: Consumer<ConferenceParticipant>
    private val conferenceParticipantRemovedConsumer: Consumer<ConferenceParticipant>
    private val conferenceEndConsumer: Consumer<IMGroup>
    private val restoreAppConsumer: Consumer<Unit>
    private val imGroupsConsumer: Consumer<TabFragments>
    private val logoutConsumer: Consumer<LogoutEventPacket>
    private val chatMessageAckConsumer: Consumer<IMessageEvent>
    private val webChatCanceledConsumer: Consumer<ChatRoom>
    private val extWebCanceledConsumer: Consumer<ExtWebEventBasic>
    private val extWebUserAddedConsumer: Consumer<UserAddedExtWebEvent>
    private val presenceEventConsumer: Consumer<PresencePacket>
    private val roomDoor: Consumer<IHistoryItem>
    private val outgoingTypingSubjectConsumer: Consumer<NoValue>
    private val httpDownloadUpdateConsumer: Consumer<HistoryItemDownloadStatusUpdate>
    private val httpUploadUpdateConsumer: Consumer<HistoryItemUploadStatusUpdate>
}
