package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.comm.CommunicationManager
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.ContactPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetExternalLinkResponsePacket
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
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.model.instantmessage.Typing
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.bus.RxBus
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
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.default_
import com.evbelia.mobiledroid.utils.extensions.logd
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import org.joda.time.DateTime

class ChatFragmentViewModel @Inject constructor(
        application: Application,
        private val rxBus: RxBus,
        private val distributor: Distributor,
        private val userSettings: UserSettings,
        private val contactDataProvider: ContactDataProvider,
        private val imGroupDao: IMGroupDao,
        private val messageEventDao: MessageEventDao,
        private val callEventDao: CallEventDao,
        private val historyProvider: HistoryProvider,
        private val contactProvider: ContactProvider,
        private val instantMessageDataProvider: InstantMessageDataProvider,
        private val conferenceParticipantDao: ConferenceParticipantDao,
        private val conferenceDao: ConferenceDao,
        private val fileTransferManager: FileTransferManager,
        private val phoneCallDataProvider: PhoneCallDataProvider,
        private val conferenceDataProvider: ConferenceDataProvider,
        private val communicationManager: CommunicationManager,
        private val phoneLineManager: PhoneLineManager,
        private val extWebProvider: ExtWebProvider,
        private val remoteDataProvider: RemoteDataProvider,
        private val datesShelter: DatesShelter,
) : BaseViewModel(application), CreateIMGroupViewModelCallback, AllocConferenceViewModelCallback {

    internal val moreOptionsShownLiveData = MutableLiveData<Boolean>()

    private val errorThrowableLiveData = SingleLiveEvent<Throwable>()

    private val onCallToBlankNumberLD = SingleLiveEvent<Unit>()

    /**
     * True when nothing is set or the pair holds no recipient. It is always the negation of
     * isInOutgoingTyping.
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
     * The code below casts second to IContactMX whenever first is true. The other consumers treat
     * first == false as a group or conference chat.
     */
    private var recipientLiveData = MutableLiveData<Pair<Boolean, Recipient>?>()

    private val contactMXChangedLD = SingleLiveEvent<IContactMX>()

    /**
     * Starts at the moment of creation and is passed to every sort and date-grouping step as the
     * lower bound.
     */
    private var theOldestMessageCreatedDate = DateTime.now()

    private var currentMessages: MutableList<ChatItem> = mutableListOf()

    /**
     * A BehaviorSubject, so a subscriber that attaches later still receives the latest history
     * snapshot at once.
     */
    private val updateHistorySubject: BehaviorSubject<Pair<Boolean, List<ChatItem>>> = BehaviorSubject.create()

    private val deleteItemsSubject = PublishSubject.create<ChatItem>()

    private val onClearImLD = SingleLiveEvent<Unit>()

    private val outgoingTypingSubject = PublishSubject.create<NoValue>()

    private val incomingTypingLiveData = SingleLiveEvent<String>()

    private val onImGroupRemovedLD = SingleLiveEvent<Unit>()

    private var contactsLiveData = MutableLiveData<List<IContactMX>>()

    private val imGroupCreatedLD = SingleLiveEvent<IMGroup?>()

    private val onImGroupUpdated =  SingleLiveEvent<IMGroup?>()

    private val onChatDisconnect = SingleLiveEvent<Boolean>()

    val imGroupParticipantsCount: Int
        get() {
            // The subject starts with 1 and always holds a value, so the !! holds once
            // construction has passed the subject's initialiser.
            return this.participantsCountSubject.value!!
        }

    private val participantsCountSubject = BehaviorSubject.createDefault<Int>(1)

    private val onChipDeletedFoundSubject = PublishSubject.create<Optional<IContactMX?>>()

    private val appendChipSubject = PublishSubject.create<Pair<Boolean, IContactMX?>>()

    private val removeChipSubject = PublishSubject.create<IContactMX?>()

    private val incomingBinaryOfferedSubject = PublishSubject.create<IMessageEvent?>()

    private val incomingBinaryOfferReactedSubject = PublishSubject.create<IMessageEvent?>()

    private val incomingBinaryOfferedListLD = SingleLiveEvent<List<IMessageEvent>>()

    private val onHttpDownloadTestOccur = SingleLiveEvent<String>()

    private val filetransferStateUpdateLD = SingleLiveEvent<FiletransferState>()

    private val onConferenceDurationUpdateLD = SingleLiveEvent<String>()

    private val onConferenceStateChangedLD = MutableLiveData<Pair<ConferenceState, Conference?>>()

    internal val extWebAvailabilityLD = MutableLiveData<Boolean>().default_(false)

    private val extWebLinkMutableLD: MutableLiveData<Resource<String?, String?>> = MutableLiveData()

    private val postponeMessages: MutableList<IMessageEvent> = arrayListOf()

    private var firstCreation : Boolean = true

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val debugNotSentBlanks = setOf("ns", "ns1", "not sent", "ded")
    /**
     * A single worker thread, so tasks scheduled here run one at a time in order.
     */
    private val executor = Executors.newScheduledThreadPool(1)
    private val pendingNotSentList = mutableListOf<NotSentMessageEventWrapper>()
    private val pendingUploadMap = HashMap<String, Disposable>()

    private val messageReceivedConsumer: Consumer<IMessageEvent> = Consumer {
        // Every received event enters the list at the USUAL position.
        processMessageEvent(it, EnterMessagePosition.USUAL)
    }

    private val uploadUpdatesConsumer = Consumer<Triple<FileTransferManager.UploadEvents, String, IMessageEvent>> {
        loge("${it.third.messageDate}")
        // postValue works from any thread. Several posts made before the main thread runs collapse
        // into the last one.
        filetransferStateUpdateLD.postValue(FiletransferState.uploadCallbackAdapter(it))
        processUploadTriple(it)
    }

    private val downloadUpdatesConsumer = Consumer<Triple<FileTransferManager.DownloadEvents, String, IMessageEvent>> {
        filetransferStateUpdateLD.postValue(FiletransferState.downloadCallbackAdapter(it))
        processDownloadTriple(it)
    }

    private val imGroupUsersConsumer: Consumer<in List<ContactGroup>> = Consumer<List<ContactGroup>> {
        // Recipients that are neither a group nor a conference ignore membership updates.
        when (recipientLiveData.value?.second) {
            is IMGroup -> processImGroupState(it)
            is Conference -> processConferenceState(it)
        }
    }

    private val contactMxChangedConsumer: Consumer<IContactMX> = Consumer<IContactMX>{
        // In a one-to-one chat, only a change to the open contact triggers recalibration. Group
        // chats recheck membership on any change.
        if (recipientLiveData.value?.first == true) {
            if (it?.uid?.parse() == (recipientLiveData.value?.second as? IContactMX)?.uid?.parse()) {
                distributor.distribute(CalibrateState.Assign)
            }
        } else {
            multiCheckMembership()
        }
    }

    private val chatMessageTypingConsumer: Consumer<Typing?> = Consumer {
        if (it != null) {
            userSettings.getUIDOwner()?.parse()?.let { uid ->
                if (it.target!!.parse() == uid) {
                    handlerThread.handler { incomingTypingLiveData.value = it.uid }
                }
            }
        }
    }

    private val ownContactInfoConsumer = Consumer<ContactPacket> { packet ->
        packet.contact.platformOwner.list?.let { ownKey ->
            val platformOwner = UID(ownKey[0].platform)
            handlerThread.handler {
                currentMessages.refreshAvatar(ownKey[0].uid, platformOwner)
            }
        }
    }

    private val extLinkCallback = object : AsyncCallback<GetExternalLinkResponsePacket?>() {

        private val executor = ScheduledThreadPoolExecutor(1)

        var future: Future<*>? = null

        private val timeoutCleanUp: Runnable = Runnable {
            // onFailure runs before disabled is set on purpose. It still sees disabled as false,
            // so the timeout error is posted. Setting the flag first would make onFailure return
            // early and the timeout would never be reported.
            onFailure(TimeoutException("It takes too long. Try again."))
            // From here on, any late onSuccess or onFailure is dropped, so a response after the 8
            // seconds cannot overwrite the timeout error.
            disabled = true
        }

        // Arms a timeout that reports a failure if no response arrives within 8 seconds
        fun start(): AsyncCallback<GetExternalLinkResponsePacket?> {
            // Clears the flag so the same callback object can be armed again after an earlier
            // timeout.
            disabled = false
            future = executor.schedule(timeoutCleanUp, 8, TimeUnit.SECONDS)
            return this
        }

        // Volatile because the timeout thread writes this flag and the response callback reads it
        // on another thread.
        @Volatile
        private var disabled = false
        override fun onSuccess(result: GetExternalLinkResponsePacket?) {
            logd("ExtLink generateExternalLink SUCCESS: " + result?.url)
            // cancel(false) does not interrupt a timeout that is already running. The disabled
            // check below covers that case.
            if (future != null) future!!.cancel(false)
            if (disabled) return
            val url = result?.url
            val link = if (url != null) Resource.success(url) else Resource.error("Error. Empty url.")
            extWebLinkMutableLD.postValue(link)
        }

        override fun onFailure(result: CSTAErrorEventPacket) {
            if (future != null) future!!.cancel(false)
            if (disabled) return
            extWebLinkMutableLD.postValue(Resource.error(result.errorMessage))
        }

        override fun onFailure(caught: Throwable) {
            if (future != null) future!!.cancel(false)
            if (disabled) return
            extWebLinkMutableLD.postValue(Resource.error(caught.localizedMessage ?: "Failed to generate link"))
        }
    }

    private val extWebRoomAvailabilityConsumer = Consumer<Boolean> { every ->
        extWebAvailabilityLD.postValue(every)
    }

    private val imGroupUserAddedConsumer: Consumer<ContactGroup> = Consumer<ContactGroup>{ contactGroup ->
        uiThreadHandler {
            if (recipientLiveData.value?.second != null) {
                // Group recipients match on owner UID. Any other recipient reaches the Conference
                // cast and matches on translation name.
                val hit = when (recipientLiveData.value?.second is IMGroup) {
                    true -> equals((recipientLiveData.value?.second as IMGroup).imGroupOwnerUID, contactGroup.imGroupOwnerUID)
                    false -> equals((recipientLiveData.value?.second as Conference).translationName, contactGroup.translationName)
                }
                if (hit) {
                    val contact = IMGroupContact()
                    // ownedContacts is created on first use before the contact is appended.
                    if (contactGroup.ownedContacts == null) {
                        contactGroup.ownedContacts = arrayListOf()
                    }
                    contactGroup.ownedContacts!!.add(contact.fromNativeContact(contact.getNativeContact(contactGroup?.contactUID, true)))
                    val supportSilence = SilenceAction.fromContactGroup(contactGroup)
                    // An ADD action first removes the first existing SilenceAction, so the new one
                    // takes its place.
                    if (supportSilence.action == FuncAction.ADD) currentMessages.apply {
                        firstOrNull { item -> item is SilenceAction }?.let {
                            remove(it)
                        }
                    }
                    addAndSort(false, theOldestMessageCreatedDate, currentMessages, supportSilence)
                    updateConveyorPanel()
                }
            }
        }
    }

    private val imGroupUserRemovedConsumer: Consumer<ContactGroup> = Consumer<ContactGroup> { contactGroup ->
        uiThreadHandler {
            // Progress is shown, and membership is recomputed one second later.
            progressLiveData.value = LoadingState(true)
            delay(1000) {
                val contextGroup = recipientLiveData.value?.second
                if (contextGroup is IMGroup && contactGroup.imGroupOwnerUID?.parse() == contextGroup.imGroupOwnerUID?.parse()) {
                    //UPDATE IMGROUP
                    val filter = currentMessages.filterIsInstance<MessageEvent>().filterNot { it.uid == contactGroup.contactUID }.toMutableList()
                    if (filter.isEmpty()) {
                        logd("EMPTY IMGROUP DELETE IT BY CONTACTGROUP CONSUMER")
                        currentMessages = emptyList<ChatItem>().toMutableList()
                        updateHistorySubject.onNext(updateHistory(false, currentMessages))
                    } else {
                        logd("UPDATE MEMBERSHIP. IMGROUP")
                        // Participants are rebuilt from the remaining message senders, one entry
                        // per message. Repeated senders are not merged.
                        contextGroup.participants = filter.map { messageEvent -> ActiveContactGroup().apply { contactUID = messageEvent.uid } }
                        addAndSort(false, theOldestMessageCreatedDate, currentMessages, SilenceAction.fromContactGroup(contactGroup))
                    }
                    updateConveyorPanel()
                } else {
                    //UPDATE CONFERENCE
                    if (contextGroup is Conference) {
                        if (contactGroup.translationName!!.parse() == contextGroup.id?.parse()) {
                            val filter = currentMessages.filterIsInstance<MessageEvent>().filterNot { it.uid == contactGroup.contactUID }.toMutableList()
                            if (filter.isEmpty()) {
                                logd("EMPTY CONF DELETE IT BY CONTACTGROUP CONSUMER")
                                currentMessages = emptyList<ChatItem>().toMutableList()
                                updateHistorySubject.onNext(updateHistory(false, currentMessages))
                            } else {
                                logd("UPDATE MEMBERSHIP. CONF")
                                // Same rebuild as the group case, with each remaining sender
                                // recorded as invited by the conference's bridge.
                                contextGroup.participants = filter.map { messageEvent -> ConferenceParticipant(from = UID(contextGroup.sipBridgeID), invited = UID(messageEvent.uid)) }
                                addAndSort(false, theOldestMessageCreatedDate, currentMessages, SilenceAction.fromContactGroup(contactGroup))
                            }
                            updateConveyorPanel()
                        }
                    }
                }
            }
        }
    }

    private val imGroupUpdatedConsumer: Consumer<IMGroup> = Consumer<IMGroup> { imGroup ->
        if (recipientLiveData.value?.second is IMGroup) {
            handlerThread.handler {
                if (imGroup != null && imGroup.name != null) {
                    if ((recipientLiveData.value?.second as IMGroup).imGroupOwnerUID?.parse() == imGroup.imGroupOwnerUID?.parse()) {
                        handlerUI.handler { onImGroupUpdated.postValue(imGroup) }
                    }
                }
                multiCheckMembership()
            }
        }
    }

    private val imGroupRemovedConsumer: Consumer<String> = Consumer<String> { groupUID ->
        handlerThread.handler {
            if (recipientLiveData.value?.second is IMGroup) {
                if((recipientLiveData.value?.second as IMGroup).imGroupOwnerUID?.parse() == groupUID!!.parse()) {
                    handlerUI.handler {
                        progressVisibilityLiveData.value = false
                        onImGroupRemovedLD.value = null
                    }
                }
                multiCheckMembership()
            }
        }
    }

    private val conferenceParticipantAddedConsumer: Consumer<ConferenceParticipant> = Consumer<ConferenceParticipant> { participant ->
        handlerThread.handler {
            if (recipientLiveData.value?.second is Conference && (recipientLiveData.value?.second as Conference).id?.parse() == participant.from.parse()) {
                val contact = IMGroupContact()
                (recipientLiveData.value?.second as Conference).participants = ArrayList<ConferenceParticipant>().apply {
                    recipientLiveData.value?.second?.let {
                        if (it is Conference) {
                            it.participants?.let { it1 -> addAll(it1) }
                        }
                    }
                }
                // Counts plain message events and leaves out audit items. The count is passed when
                // building the participant item.
                val neighborsCount = currentMessages.filter { item -> item is MessageEvent && item !is AuditsItem }.size
                val imgroupContact = contact.fromNativeContact(contact.getNativeContact(participant.invited.toString(), true)).apply {
                    messageId = "ns1"
                }
                val chatItem =  MessageEvent.fromConferenceParticipant(imgroupContact, participant, neighborsCount)
                currentMessages.add(datesShelter.obeyDateShelter(false, chatItem, null, currentMessages, theOldestMessageCreatedDate).apply {
                    // Items added here get sequence number -1.
                    messageSeqNum = -1
                })
                currentMessages.add(SilenceAction.fromConferenceParticipentAdded(participant.invited, imgroupContact.platformCodeName, imgroupContact.platformOwnerUid))
                // The list is re-sorted and re-initialised before publishing, so subscribers never
                // see the appended items out of order.
                currentMessages.sortWith(ChatItemComparator(CommonComparator.HISTORY_COMPARATOR))
                currentMessages.batchUpdateInitChatItem(theOldestMessageCreatedDate)
                updateHistorySubject.onNext(updateHistory(false, currentMessages))
                updateConveyorPanel()
            }
        }
    }

    private val conferenceParticipantRemovedConsumer: Consumer<ConferenceParticipant> = Consumer<ConferenceParticipant> { participant ->
        handlerThread.handler {
            if (recipientLiveData.value?.second is Conference && (recipientLiveData.value?.second as Conference).id?.parse() == participant.from.parse()) {
                val contact = IMGroupContact()
                (recipientLiveData.value?.second as Conference).participants = ArrayList<ConferenceParticipant>().apply {
                    recipientLiveData.value?.second?.let {
                        if (it is Conference) {
                            it.participants?.let { it1 -> addAll(it1) }
                        }
                    }
                }
                val neighborsCount = currentMessages.filter { item -> item is MessageEvent && item !is AuditsItem }.size
                val imgroupContact = contact.fromNativeContact(contact.getNativeContact(participant.invited.toString(), true))
                val chatItem =  MessageEvent.fromConferenceParticipant(imgroupContact, participant, neighborsCount)
                currentMessages.add(datesShelter.obeyDateShelter(false, chatItem, null, currentMessages, theOldestMessageCreatedDate).apply {
                    messageSeqNum = -1
                })
                currentMessages.add(SilenceAction.fromConferenceParticipentRemoved(participant.invited, imgroupContact.platformCodeName, imgroupContact.platformOwnerUid))
                currentMessages.sortWith(ChatItemComparator(CommonComparator.HISTORY_COMPARATOR))
                currentMessages.batchUpdateInitChatItem(theOldestMessageCreatedDate)
                updateHistorySubject.onNext(updateHistory(false, currentMessages))
                updateConveyorPanel()
            }
        }
    }

    private val conferenceUpdateConsumer: Consumer<Conference> = Consumer<Conference> { conference ->
        handlerThread.handler {
            // Only non-null fields of the update are merged. A new participant list also rebuilds
            // the recipient view.
            if (recipientLiveData.value?.second is Conference && (recipientLiveData.value?.second as Conference).id?.parse() == conference.id?.parse()) {
                if (conference != null && conference.state != null) {
                    (recipientLiveData.value?.second as Conference)?.state = conference.state
                }
                if (conference != null && conference.duration != null) {
                    (recipientLiveData.value?.second as Conference).duration = conference.duration
                }
                if (conference != null && conference.participants != null) {
                    (recipientLiveData.value?.second as Conference).participants = conference.participants
                    handleRecipient(recipientLiveData.value?.second, recipientLiveData.value?.first == true)
                }
            }
        }
    }

    private val conferenceEndConsumer: Consumer<IMGroup> = Consumer<IMGroup> { group ->
        handlerThread.handler {
            logd("conferenceEndConsumer")
            // A conference is matched by comparing its id with the ended group's owner UID.
            if (recipientLiveData.value?.second is Conference && (recipientLiveData.value?.second as Conference).id?.parse() == group.imGroupOwnerUID?.parse()) {
                var conferenceDuration: String
                val messageEvent = MessageType.COMMAND.create(IMessageEvent.CONFERENCE_HAS_TERMINATED)
                // Only a partial member gets the end message and the disconnect. Other matching
                // conferences are left unchanged.
                if ((recipientLiveData.value?.second as Conference).isMePartialMember) {
                    val duration = DateTimeUtils.getDuration((recipientLiveData.value?.second as Conference).aCallTime!!)
                    // Hours are unbounded; minutes and seconds wrap at 60 and are zero-padded. For
                    // example, 3725 seconds gives "(1:02:05)".
                    conferenceDuration = "(" + duration.standardHours + ":" + String.format("%02d", duration.standardMinutes % 60) + ":" + String.format("%02d", duration.standardSeconds % 60) + ")"
                    var disconnectMessage: String
                    // The ender is named only when the user is logged in and the conference lasted
                    // more than 10 seconds (10000 ms). The first name is used, falling back to the
                    // conference id when the name is null or empty.
                    if (userSettings.isLoggedIn && duration.millis > 1000 * 10) {
                        var groupId: String = (recipientLiveData.value?.second as Conference).id!!
                        val name = userSettings.getFirstName()
                        if (name != null && name.isNotEmpty()) groupId = name
                        disconnectMessage = String.format("Conference <br>$conferenceDuration has been ended by ${groupId}.")
                    } else disconnectMessage = "Conference $conferenceDuration has been ended."
                    messageEvent.messageText = disconnectMessage
                    messageEvent.timestamp = DateTime.now()
                    // The event is stored before it is merged into the in-memory list.
                    messageEventDao.insert(messageEvent)
                    addAndSort(false, theOldestMessageCreatedDate, currentMessages, messageEvent)
                    cancelLeaveConferenceUI { onChatDisconnect.setValue(false) }
                }
            }
        }
    }

    private val restoreAppConsumer: Consumer<Unit> = Consumer<Unit> { unit ->
        if (isInOutgoingTyping && recipientLiveData.value!!.first) {
            logd("=> CONTACT_PRESENCE_RECEIVED")
            handlerThread.handler {
                multiCheckMembership()
                historyProvider.observeForPresence(theOldestMessageCreatedDate, (recipientLiveData.value?.second as IContactMX).uid, userSettings.getUIDOwner()!!,
                        (recipientLiveData.value?.second as? IContactMX)?.platformCodeName, (recipientLiveData.value?.second as? IContactMX)?.platformOwnerUid)
                        .observeOn(handlerThread).subscribe { messageEvent ->
                            logd("History PRESENCE INDEED. FORMATTING ****TODAY**** call events. Size ${messageEvent.size}")
                            if (messageEvent.isNotEmpty()) {
                                // Only the first returned event is merged into the list.
                                currentMessages.add(messageEvent[0])
                                currentMessages.sortWith(ChatItemComparator(CommonComparator.HISTORY_COMPARATOR))
                                currentMessages.batchUpdateInitChatItem(theOldestMessageCreatedDate)
                                updateHistorySubject.onNext(updateHistory(false, currentMessages))
                                updateConveyorPanel()
                            } else loge("Nobody))))")
                        }
            }
        } else if (contactProvider.isImSupportedSwitch) loadIMGroups()
    }

    private val imGroupsConsumer: Consumer<List<IMGroup>> = Consumer<List<IMGroup>> { groups ->
        contactProvider.isImSupportedSwitch = false
        if(groups.isNotEmpty()) loadIMGroups()
    }

    private val logoutConsumer: Consumer<ContactPacket> = Consumer<ContactPacket> {
        logd("============================> LOGOUT EVENT CONSUMER <===================================")
        onChatDisconnect.postValue(true)
    }

    private val chatMessageAckConsumer: Consumer<IMessageEvent> = Consumer<IMessageEvent> {
        handlerThread.handler {
            messageEventDao.apply {
                // Waits 1.5 seconds before looking the message up. A null messageId looks up -1.
                handlerUI.postDelay(1500L) {
                    val event = messageEventDao.findByUid(it.messageId?.toInt() ?: -1)
                    if (event != null) {
                        messageEventIsSent(it.messageId?.toInt() ?: -1)
                        handlerThread.handler {
                            // The stored row is always marked sent, but the in-memory item and its
                            // second update happen only when updateItemValid accepts the event.
                            if (historyProvider.updateItemValid(it)) {
                                currentMessages.batchUpdateChatItem(it, theOldestMessageCreatedDate)
                                messageEventDao.update(it.apply { isSent = true; })
                            }
                        }
                    }
                }
            }
        }
    }

    private val webChatCanceledConsumer = Consumer<Any> {
        clearResultAndCurrentState()

        //add item about end social web chat dialog
        val messageText: String? =
            if (it is CloseWebChatPacket && it.uid != userSettings.getUIDOwner()) "Web Chat Ended by Visitor"
            else "Web Chat Ended"

        val messageEvent = MessageEvent(MessageType.COMMAND)
        messageEvent.reason = IMessageEvent.SOC_AGENT_CHAT_CLOSED
        messageEvent.messageText = messageText

        currentMessages.add(messageEvent)
        updateHistorySubject.onNext(updateHistory(false, currentMessages))
        updateConveyorPanel()
        // The event is stored after it is published. The conference variant below is never stored.
        messageEventDao.insert(messageEvent)
    }

    private val extWebCanceledConsumer = Consumer<Any> {
        clearResultAndCurrentState()

        val messageText: String? =
            if (it is OnCloseWebChatServiceNotificationPacket && it.uid != userSettings.getUIDOwner()) "Conference Ended by Visitor"
            else "Conference Ended"

        currentMessages.add(MessageType.COMMAND.create(
            reason = IMessageEvent.TERMINATED_BY_OTHER_SIDE,
            text = messageText))

        updateHistorySubject.onNext(updateHistory(false, currentMessages))
        updateConveyorPanel()
    }

    private val extWebUserAddedConsumer = Consumer<IMessageEvent> {
        val cs = recipientLiveData.value?.second
        if (cs is Conference) {
            // A null conferenceUID throws. Only the open conference is rebuilt.
            if (it.conferenceUID!!.parse() == (recipientLiveData.value?.second as Conference).id?.parse()) {
                handleRecipient(recipientLiveData.value?.second, true)
            }
        }
    }

    private val presenceEventConsumer = Consumer<ContactPacket> { packet ->
        communicationManager.onPresenceEvent(packet)
        val player = PlayerService()
        val vibro = VibroService(application)
        logd("========================================> PRElistener IN")
        if (recipientLiveData.value?.first == true) {
            communicationManager.filterPresentEvent(packet, recipientLiveData.value?.second as IContactMX, object : OnPresence {

                override fun onStandBy(uid: UID?, name: String?) {}

                override fun onFavMobileBusy(uid: UID?, platformCodeName: String?) {}

                override fun onPhoneBusy(platformCodeName: String?) {}

                override fun onOnCall(uid: UID?, name: String?) {
                    logd("<!>PRE::ONCALL::${name}")
                    // Calls by the owner are ignored. For others, the on-call symbol is shown and
                    // hidden again about one second later.
                    if (uid != userSettings.getUIDOwner()) {
                        progressVisibilityLiveData.value = false
                        updateRecipientOnCallSymbolVisibility((recipientLiveData.value as Pair<Boolean, Recipient>).second, true)
                        vibro.vibrate()
                        handlerThread.handler(1000) {
                            handlerUI.handler { updateRecipientOnCallSymbolVisibility((recipientLiveData.value as Pair<Boolean, Recipient>).second, false) }
                        }
                    }
                }

                override fun onWebAgent(uid: UID?, name: String?) {
                    logd("<!>PRE::FOR::WA::${name}")
                }

                override fun onStartChat(uid: UID?, name: String?) {
                    // The start-chat sound plays only for other users.
                    if (userSettings.getUIDOwner() != uid) {
                        player.SMcall()
                        logd("onStartChat")
                    }
                }

            })
        } else onPresenceState(packet)
    }

    private val roomDoor = Consumer<Any?> { Room ->
        if (Room != null) chatClient.sendPacket(ExternalWebChatEnter(ExternalWebChatEnter.Request((Room === chatClient.EnterRoomOSV))))
    }

    private val outgoingTypingSubjectConsumer = Consumer<NoValue> {
        (recipientLiveData.value?.second as? IContactMX)?.uid?.parse()?.let { target ->
            chatClient.sendPacket(TypingPacket(Typing(target = target, uid = userSettings.getUIDOwner())))
        }
    }

}
