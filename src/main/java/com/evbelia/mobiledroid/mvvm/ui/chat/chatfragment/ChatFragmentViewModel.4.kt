package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.ContactPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.IContactMX
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.model.instantmessage.Typing
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider
import com.evbelia.mobiledroid.mvvm.providers.ExtWebProvider
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.utils.LoadingStatus
import com.evbelia.mobiledroid.utils.Resource
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logw
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChatFragmentViewModel(
    application: Application,
    private val userSettings: UserSettings,
    private val contactProvider: ContactProvider,
    private val instantMessageDataProvider: InstantMessageDataProvider,
    private val extWebProvider: ExtWebProvider,
    private val remoteDataProvider: RemoteDataProvider
): BaseViewModel(application),
    CreateIMGroupViewModelCallback,
    AllocConferenceViewModelCallback
{
    private var currentMessages: List<ChatItem> = emptyList()
    private var isTyping: Boolean = false
    private var pendingExtWebRoomId: String? = null

    private val updateHistorySubject: BehaviorSubject<Pair<Boolean, List<ChatItem>>> = BehaviorSubject.create()
    private val appendChipSubject: PublishSubject<Pair<Boolean, IContactMX>> = PublishSubject.create()
    private val removeChipSubject: PublishSubject<IContactMX> = PublishSubject.create()
    private val extWebLinkMutableLD = MutableLiveData<Resource<String, String>>()

    private var imGroupUsers: MutableSet<ContactMX>? = null
    private val extLinkCallback = object : InstantMessageDataProvider.WebLinkCallback() {

        override fun errorHandler(error: Exception?) {
            extWebLinkMutableLD.value = Resource.error(error?.message)
        }

        override fun successHandler(data: String?) {
            extWebLinkMutableLD.value = Resource.success(data)
        }

        fun start(): InstantMessageDataProvider.WebLinkCallback {
            extWebLinkMutableLD.value = Resource.loading()
            return this
        }
    }

    companion object

    private fun onDownloadProgress(progress: String?, messageEvent: IMessageEvent?)
    {
        logd(this, "onDownloadProgress messageEvent progress: ${progress}")
        // Progress that arrives before any history is loaded is ignored.
        if (currentMessages.isEmpty()) {
            return
        }
        // Nothing happens if either the progress or the event is null.
        safeLet(progress, messageEvent) { it, messageEventSafe ->
            // The first history item already shows this progress value
            if (updateHistorySubject.value?.second?.firstOrNull()?.asContentChatItem()?.progress == it.toInt()) {
                return@safeLet
            }
            logd( this@ChatFragmentViewModel, "onDownloadProgress messageEvent CLEAR progress: ${progress}")
            val data = ContentChatItem(messageEventSafe)
            data.progress = it.toInt()
            // Emits only the changed item, not the whole history. Being a BehaviorSubject, it
            // replays this pair to later subscribers.
            updateHistorySubject.onNext(false to listOf(data))
        }
    }
    private fun onDownloadReady(messageEvent: IMessageEvent?) { logd( this, "onDownloadReady messageEvent: ${messageEvent?.describe()}") }
    private fun onDownloadError(messageEvent: IMessageEvent?) { logd( this, "onDownloadError messageEvent: ${messageEvent?.describe()}") }
    private fun onDownloadFinished(messageEvent: IMessageEvent?) { logd( this, "onDownloadFinished messageEvent: ${messageEvent?.describe()}") }

    private val extWebRoomAvailabilityConsumer =  Consumer<Boolean> {
        extWebAvailabilityLD.value = it
    }

    fun checkExtWebRoomAvailability(roomId: String)
    {
        // Without a service connection the room id is held in pendingExtWebRoomId. Only the latest
        // id is kept, and sending a request clears it.
        if (remoteDataProvider.isServiceConnected) {
            pendingExtWebRoomId = null
            addSubscription(extWebProvider.isRoomActive(roomId)
                    .compose(ioToMain())
                    .subscribe(extWebRoomAvailabilityConsumer, onErrorConsumer))
        } else {
            pendingExtWebRoomId = roomId
        }
    }

    fun requestExternalLinkWithoutExpiration() {
        // Ignored while a link request is still loading, so repeated calls never start a second
        // request.
        if (extWebLinkMutableLD.value?.status == LoadingStatus.LOADING) return

        recipientGroup?.let {
            extWebLinkMutableLD.value = Resource.loading()
            // start() sets LOADING and returns the same shared callback object, so every request
            // reports into extWebLinkMutableLD.
            instantMessageDataProvider.getExternalLink(it.id, extLinkCallback.start())
        } ?: run {
            // With no group recipient, the error is reported and no request is made.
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
        logd( this, "onUploadProgress messageEvent: ${messageEvent}")
        if (currentMessages.isEmpty()) {
            return
        }
        messageEvent?.let {
            val item = ContentChatItem(messageEvent).apply {
                // A null progress leaves the item's progress null. A non-numeric string throws.
                this.progress = progress?.toInt()
            }
            updateHistorySubject.onNext(false to listOf(item))
        }

    }

    private fun onUploadFinished(
        messageEvent: IMessageEvent?)
    {
        messageEvent?.let {
            val item = ContentChatItem(messageEvent)
            updateHistorySubject.onNext(false to listOf(item))
        }
    }

    private fun isTypingEventRelatedToCurrentChat(typing: Typing): Boolean {
        // Each type matches a different key. User typing matches the recipient id, group typing
        // matches groupId, and external-web and web-chat typing match roomId. With no recipient
        // the result is always false.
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

    private fun isCurrentGroup(typing: Typing, currentRecipient: Recipient): Boolean {
        return typing.recipient.recipientType == IMRecipientType.MESSAGE_GROUP &&
                typing.groupId == currentRecipient.id
    }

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

    private val contactMxChangedConsumer = Consumer<IContactMX> { mx ->
        println("IIO( contactMxChangedConsumer clients: ${mx.getClients()}, mxStatuses: ${mx.getMxStatus()}")
        // postValue is used so this consumer can run off the main thread.
        contactMXChangedLD.postValue(mx)
        recipientContact?.let {
            if (it.id == mx.id) {
                // Only an update for the open contact replaces recipient, and it replaces it with
                // a new ContactMX copied from the update.
                recipient = ContactMX().populateFrom(mx as ContactMX) as Recipient
            }
        }
    }

    private val chatMessageTypingConsumer = Consumer<Typing> { typing ->
        if (isTypingEventRelatedToCurrentChat(typing)) {
            val text = if (typing.isTyping) {
                getTypingString(typing)
            } else null
            // A null text clears the typing indicator.
            incomingTypingLiveData.value = text
        }
    }

    private fun getTypingString(typing: Typing): String {
        val context = getApplication<AppContext>().applicationContext
        // Group chats name the sender. One-to-one chats use the generic string.
        return if (typing.recipient.recipientType == IMRecipientType.MESSAGE_GROUP) {
            context.getString(R.string.im_messenger_group_state_typing, typing.recipient.getDisplayName())
        } else {
            context.getString(R.string.im_messenger_state_typing)
        }
    }

    private val imGroupUsersConsumer = Consumer<List<ContactGroup>> { contactGroups ->
        recipientGroup?.let { recipientGroup ->
            if (imGroupUsers == null) {
                // The set is created by the first batch. imGroupUserAddedConsumer and
                // imGroupUserRemovedConsumer change the count only after it exists.
                imGroupUsers = HashSet()
            }
            val iterator = contactGroups.iterator()
            while (iterator.hasNext()) {
                val contactGroupAdded = iterator.next()
                isGroupTheSameAsRecipient(contactGroupAdded).let {
                    // Entries for other groups are skipped.
                    if (!it) return@let
                    imGroupUsers?.let { groupUsers ->
                        logw(groupUsers, "EXTEXT imGroupUserAddedConsumer contactGroupAdded.contactMX: ${contactGroupAdded.contactMX}")
                        // Here the session user is added and counted before the checks below.
                        // Those checks only keep it from getting a chip.
                        groupUsers.add(contactGroupAdded.contactMX)
                        participantsCountSubject.onNext(groupUsers.size)
                    }
                    // A member with no id is counted but gets no chip.
                    val mxId = contactGroupAdded.contactMX.id ?: return@let
                    if (userSettings.sessionUser.id == mxId) return@let
                    addSubscription(contactProvider.getById(mxId)
                        .compose(ioToMain())
                        .subscribe(
                            { mx ->
                                mx?.let {
                                    // The flag sent with the chip is the negation of
                                    // recipientGroup.isOwner.
                                    appendChipSubject.onNext(recipientGroup.isOwner.not() to mx)
                                }
                            },
                            { onRxRequestFail(it) }))
                }
            }
        }
    }

    private val imGroupUserAddedConsumer = Consumer<ContactGroup> { group ->
        recipientGroup?.let { recipientGroup ->
            if (isGroupTheSameAsRecipient(group)) {
                // In single-member events the session user is neither counted nor given a chip.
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

    private val imGroupUserRemovedConsumer = Consumer<ContactGroup> { group ->
        recipientGroup?.let { recipientGroup ->
            if (isGroupTheSameAsRecipient(group)) {
                imGroupUsers?.let { groupUsers ->
                    groupUsers.remove(group.contactMX)
                    participantsCountSubject.onNext(groupUsers.size)
                }
                // The chip removal is emitted even when imGroupUsers has not been created yet.
                removeChipSubject.onNext(group.contactMX)
            }
        }
    }

    private val imGroupUpdatedConsumer = Consumer<IMGroup> { group ->
        recipientGroup?.let { recipientGroup ->
            if (recipientGroup.id != group.id) return@let
            onImGroupUpdated.value = group
        }
    }

    override fun getApplicationContext() = getContext()
}
