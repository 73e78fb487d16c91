package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.EvbeliaMobileApp
import com.evbelia.mobiledroid.comm.csta.ContactPacket
import com.evbelia.mobiledroid.comm.csta.PresencePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.ExtWebEventBasic
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.Typing
import com.evbelia.mobiledroid.model.ui.TabFragments
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageAckBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ChatMessageTypingBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceEndBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantAddedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceParticipantRemovedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ConferenceUpdatedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ContactMxChangedBusEvent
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
import com.evbelia.mobiledroid.mvvm.bus.WebChatCanceledBusEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDownloadStatusUpdate
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemUploadStatusUpdate
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.utils.NoValue
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.Triple
import kotlin.Unit

/**
 * View model for the chat screen. It has no subscriptions until onCreate runs; each handler below
 * is a Consumer paired with one upstream source there, and every resulting Disposable goes through
 * addSubscription.
 */
class ChatFragmentViewModel(
    application: EvbeliaMobileApp?,
    private val rxBus: RxBus,
    val historyProvider: HistoryProvider,
    private val fileTransferManager: FileTransferManager
) : BaseViewModel(application), CreateIMGroupViewModelCallback, AllocConferenceViewModelCallback {
    /**
     * Typing signals from the input go through this subject. PublishSubject does not replay, so
     * anything emitted before onCreate subscribes the debounce chain is lost. For example,
     * keystrokes at 0, 400 and 900 ms produce a single emission at about 1900 ms, and only the
     * last one counts.
     */
    private val outgoingTypingSubject = PublishSubject.create<NoValue>()

    private val messageReceivedConsumer = Consumer { event: IMessageEvent? -> }

    private val uploadUpdatesConsumer = Consumer { t: Triple<FileTransferManager.UploadEvents?, String?, IMessageEvent?> -> }

    private val downloadUpdatesConsumer = Consumer { (eventStatus, messageId): Triple<FileTransferManager.DownloadEvents?, String?, IMessageEvent?> -> }

    private val chatMessageTypingConsumer = Consumer { typing: Typing? -> }

    private val ownContactInfoConsumer = Consumer { contactPacket: ContactPacket? -> }

    private val contactMxChangedConsumer = Consumer { contactPacket: IContactMX? -> }

    private val imGroupUsersConsumer = Consumer { contactGroups: List<ContactGroup>? -> }

    private val imGroupUserAddedConsumer = Consumer { contactGroupPacket: ContactGroup? -> }

    private val imGroupUserRemovedConsumer = Consumer { contactGroupPacket: ContactGroup? -> }

    private val imGroupUpdatedConsumer = Consumer { imGroup: IMGroup? -> }

    private val imGroupRemovedConsumer = Consumer { groups: String? -> }

    private val conferenceUpdateConsumer = Consumer { conference: Conference? -> }

    private val conferenceParticipantAddedConsumer = Consumer { conferenceParticipant: ConferenceParticipant? -> }

    private val conferenceParticipantRemovedConsumer = Consumer { conferenceParticipantPacket: ConferenceParticipant? -> }

    private val conferenceEndConsumer = Consumer { groupUpdatePacket: IMGroup? -> }

    private val restoreAppConsumer = Consumer { unit: Unit? -> }

    private val imGroupsConsumer = Consumer { unit: TabFragments? -> }

    private val logoutConsumer = Consumer { logoutPacket: LogoutEventPacket? -> }

    private val chatMessageAckConsumer = Consumer { messageEvent: IMessageEvent? -> }

    private val webChatCanceledConsumer = Consumer { chatRoom: ChatRoom? -> }

    private val extWebCanceledConsumer = Consumer { canceledWebEvent: ExtWebEventBasic? -> }

    private val extWebUserAddedConsumer = Consumer { userAddedExtWebEvent: UserAddedExtWebEvent? -> }

    private val presenceEventConsumer = Consumer { presenceChangedBusEvent: PresencePacket? -> }

    /**
     * Runs at most once per quiet period of a second, never once per keystroke, because the
     * subject is debounced before reaching it.
     */
    private val outgoingTypingSubjectConsumer = Consumer { it: NoValue? -> }

    private val httpDownloadUpdateConsumer = Consumer { update: HistoryItemDownloadStatusUpdate? -> }

    private val httpUploadUpdateConsumer = Consumer { upload: HistoryItemUploadStatusUpdate? -> }

    /**
     * Each call creates a fresh set of subscriptions and registers them all, so calling this twice
     * on one instance delivers every event to each handler twice. Call it once per instance.
     */
    fun onCreate() {
        // Runs before any stream below is subscribed.
        subscribeOnItemChanges()
        // No thread switch is applied to the file transfer streams here, so these consumers run on
        // whatever thread the manager emits on, unlike the history and bus streams below.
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


        // Status updates for HTTP transfers are stored in history. They are handled separately
        // from the file transfer manager streams above, and a message can appear in both.
        val httpDownloadDisposable = historyProvider.getMessageDownloadStatusUpdateObservable()
            .compose(ioToMain())
            .subscribe(httpDownloadUpdateConsumer, onErrorConsumer)
        addSubscription(httpDownloadDisposable)

        val httpUploadDisposable = historyProvider.getMessageUploadStatusUpdateObservable()
            .compose(ioToMain())
            .subscribe(httpUploadUpdateConsumer, onErrorConsumer)
        addSubscription(httpUploadDisposable)

        // Each rxBus.filter call passes on only events of the given class, and the map extracts
        // that event's payload. In RxJava 2 a null from map is an error that ends the stream. The
        // same applies to onErrorConsumer: once a subscription receives an error it delivers
        // nothing more, while the other subscriptions keep running.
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

        // The restore event carries nothing the handler needs, so it is mapped to Unit to match
        // the consumer's type.
        val restoreAppDisposable = rxBus.filter<RestoreAppBusEvent>(RestoreAppBusEvent::class.java)
            .map { Unit }
            .compose(ioToMain())
            .subscribe(restoreAppConsumer, onErrorConsumer)
        addSubscription(restoreAppDisposable)

        // The null check must stay ahead of map. A null tab value coming out of map would end this
        // subscription, and later group events would then be lost.
        val imGroupsDisposable = rxBus.filter<ImGroupsBusEvent>(ImGroupsBusEvent::class.java)
            .filter { it.tabFragments != null }
            .map { it.tabFragments }
            .compose(ioToMain())
            .subscribe(imGroupsConsumer, onErrorConsumer)
        addSubscription(imGroupsDisposable)

        // Same ordering as above: a logout event without a result is dropped here rather than
        // ending the logout subscription.
        val logoutDisposable = rxBus.filter<LogoutBusEvent>(LogoutBusEvent::class.java)
            .filter { it.logoutResult != null }
            .map { it.logoutResult }
            .compose(ioToMain())
            .subscribe(logoutConsumer, onErrorConsumer)
        addSubscription(logoutDisposable)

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


}
