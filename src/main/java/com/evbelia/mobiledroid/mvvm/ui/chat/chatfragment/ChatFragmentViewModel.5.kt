package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.widget.Toast
import com.evbelia.mobiledroid.comm.csta.PresencePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.ExtWebEventBasic
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipantState
import com.evbelia.mobiledroid.model.instantmessage.IMGroup
import com.evbelia.mobiledroid.model.ui.TabFragments
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer.FiletransferState
import com.evbelia.mobiledroid.utils.NoValue
import com.evbelia.mobiledroid.utils.UIUpdater
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.asICallEvent
import com.evbelia.mobiledroid.utils.extensions.asIMGroup
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.logw
import org.jetbrains.anko.doAsync

class ChatFragmentViewModel : BaseViewModel(),
    CreateIMGroupViewModelCallback,
    AllocConferenceViewModelCallback {

    var conferenceId: ConferenceId? = null
        private set

    private var imGroupUsers: Set<ContactMX>? = null

    private var isTyping = false

    private var pendingExtWebRoomId: String? = null

    /**
     * If VoMX call section timer
     */
    private var uiUpdater: UIUpdater? = null

    /**
     * Test feature for HTTP download messages
     */
    private val userSettings = UserSettings()

    /**
     * Emits the built download URL once per value.
     */
    private val onHttpDownloadTestOccur = SingleLiveEvent<String>()

    /**
     * Messages whose seen status is still to be sent, retried on restore.
     */
    private val postponeMessages: MutableList<IMessageEvent> = ArrayList()

    enum class ConferenceState {
        JOIN,
        EDIT
    }

    companion object

    private val roomDoor: (IHistoryItem) -> Unit = { item ->
        recipient?.let { recipient ->
            item.asMessageEvent()?.let { imMessageEvent ->
                logw("VVOP roomDoor onItemChangedConsumer eventType ${imMessageEvent.eventType} fileUri: ${imMessageEvent.fileUri}, width: ${imMessageEvent.imageWidth}, height: ${imMessageEvent.imageHeight}")

                // Events belonging to other chats are ignored.
                if (isMessageRelatedToCurrentChat(imMessageEvent, recipient)) {
                    logi("ChatStates onItemChangedConsumer isMessageRelatedToCurrentChat: ${imMessageEvent.fileName}, ${imMessageEvent.size}, ${imMessageEvent.fileUri}, ${imMessageEvent.uploadedSize}")
                    if (imMessageEvent.isIncoming) {
                        // A one-to-one contact takes precedence. For a group chat the sender is
                        // looked up among imGroupUsers by recipientId. If imGroupUsers is null or
                        // has no match, fromContactMX is left unchanged.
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
                if (isCallRelatedToCurrentChat(callEvent)) {
                    addNewOrUpdateItem(callEvent as IHistoryItem)
                }
            }
        }
    }

    /**
     * When this fires, typing is treated as stopped and a stop-typing event is sent.
     */
    private val outgoingTypingSubjectConsumer: (NoValue) -> Unit = { _ ->
        isTyping = false
        sendTypingEvent(false)
    }

    private val imGroupRemovedConsumer: (String) -> Unit = { imGroupId ->
        recipientGroup?.let { recipientGroup ->
            (if (isGroupTheSameAsRecipient(imGroupId)) recipientGroup else null)?.let {
                onImGroupRemovedLD.value = Unit
            }
        }
    }

    private val conferenceUpdateConsumer: (Conference) -> Unit = { conference ->
        recipientGroup?.let { recipientGroup ->
            (if (isGroupTheSameAsRecipient(conference.imGroup)) recipientGroup else null)?.let {
                onConferenceStateChangedLD.value = ConferenceState.JOIN to conference
            }
        }
    }

    private val conferenceParticipantAddedConsumer: (ConferenceParticipant) -> Unit = { participant ->
        recipient?.let { recipient ->
            (if (participant.isOwner) recipient else null)?.let { ownerRecipient ->
                doAsync {
                    ownerRecipient.asIMGroup()?.let { imGroup ->
                        this@ChatFragmentViewModel.logw("RCON conferenceParticipantAddedTask participant : $participant")
                        imGroup.getConferenceParticipants().forEach { groupParticipant ->
                            this@ChatFragmentViewModel.logw("RCON conferenceParticipantAddedTask participant : $groupParticipant")
                            // The flag is set only when it is not already true, so observers are
                            // not notified again for each participant.
                            if (imGroup.containsInProcessConferenceParticipant.value != true) {
                                imGroup.containsInProcessConferenceParticipant.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    private val conferenceParticipantRemovedConsumer: (ConferenceParticipant) -> Unit = { participant ->
        if (participant.isOwner && conferenceId?.conferenceId == participant.conferenceId) {
            doAsync {
                this@ChatFragmentViewModel.recipientGroup?.let {
                    val has = it.getConferenceParticipants().any { chatParticipant -> chatParticipant.state != ConferenceParticipantState.ENDED }
                    // The flag is cleared only once every participant has reached ENDED, and only
                    // if it is currently true.
                    if (!has && it.containsInProcessConferenceParticipant.value == true) {
                        it.containsInProcessConferenceParticipant.value = false
                    }
                }
            }
        }
    }

    private val conferenceEndConsumer: (IMGroup) -> Unit = { group ->
        recipientGroup?.let { recipientGroup ->
            (if (recipientGroup.id == group.id) recipientGroup else null)?.let {
                // Clearing the id and stopping the timer come before the null state is posted, so
                // observers reacting to the end already see no active conference.
                conferenceId = null
                stopConferenceTimer()
                onConferenceStateChangedLD.value = null
            }
        }
    }

    private val webChatCanceledConsumer: (ChatRoom) -> Unit = { room ->
        recipient?.asWebChatRecipient()?.run {
            // A web chat that already has a disconnect time has been ended, so a late cancel does
            // not end it twice.
            if (disconnectTime == null) {
                recipientLiveData.value = false to room
                endWebChat(false)
            }
        }
    }

    private val extWebCanceledConsumer: (ExtWebEventBasic) -> Unit = { webEvent ->
        recipient?.asExtWebRecipient()?.id?.let { roomId ->
            (if (roomId == webEvent.roomId) roomId else null)?.let {
                extWebAvailabilityLD.value = false
            }
        }
    }

    private val extWebUserAddedConsumer: (UserAddedExtWebEvent) -> Unit = { event ->
        recipient?.asExtWebRecipient()?.id?.let { roomId ->
            (if (roomId == event.roomId) roomId else null)?.let {
                extWebAvailabilityLD.value = true
            }
        }
    }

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
     * Both the group-list update and app restore run the same restore steps.
     */
    private val imGroupsConsumer: (TabFragments) -> Unit = { _ ->
        restoreAppSetup()
    }

    private val restoreAppConsumer: (Unit) -> Unit = { _ ->
        restoreAppSetup()
    }

    internal fun startConferenceTimer(participant: ConferenceParticipant) {
        val updater = uiUpdater
        // A new timer is created only when none exists or the previous one has stopped, so
        // repeated calls never run two timers at once. While one is running, the participant
        // passed here is ignored and the first one stays in use.
        if (updater == null || !updater.isRunning) {
            uiUpdater = UIUpdater(getConferenceUpdateRunnable(participant)).also {
                it.startUpdates()
            }
        }
    }

    private fun stopConferenceTimer() {
        uiUpdater?.stopUpdates()
    }

    /**
     * Each timer tick runs the conference update on a background thread.
     */
    private fun getConferenceUpdateRunnable(participant: ConferenceParticipant) = Runnable {
        doAsync {
            conferenceUpdateTask(participant)
        }
    }

    private fun restoreAppSetup() {
        logd("view.setPresence(recipient); -> imGroupsConsumer")
        // A room whose availability check was deferred is checked again on restore.
        pendingExtWebRoomId?.let {
            checkExtWebRoomAvailability(it)
        }
        // Each postponed message is retried once. Only those for which sendSeenStatus returns a
        // value are kept for the next restore. The rest are dropped.
        if (postponeMessages.isNotEmpty()) {
            val result = ArrayList<IMessageEvent>()
            postponeMessages.forEach { messageEvent ->
                sendSeenStatus(messageEvent)?.let { result.add(it) }
            }
            // The retained items are gathered in a separate list first, because postponeMessages
            // cannot be modified while it is being iterated.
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
}
