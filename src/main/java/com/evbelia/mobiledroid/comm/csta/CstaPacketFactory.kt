/*
 * Turns one parsed XML element from the CSTA connection into a typed packet object, choosing the
 * class from the element's namespace and tag name. The single method builds a QName from the
 * element and compares it against QName constants held in CstaSchema, top to bottom. It hands the
 * whole element to the constructor of the first matching packet class, which does all further
 * reading of the content. An element whose name matches no constant yields null rather than an
 * error, so callers decide what happens to messages this client does not recognize. The object
 * keeps no fields, so one call never affects another.
 */
package com.evbelia.mobiledroid.comm.csta

import com.evbelia.mobiledroid.comm.csta.callgroup.AgentAddEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentBusyEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentDeleteEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoggedOffEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoginChangeEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentNotReadyEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentPresencePacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentReadyEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentStateResponsePacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentUpdateEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentWorkingAfterCallEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.CallGroupMembersChangedEventPacket
import com.evbelia.mobiledroid.comm.csta.callgroup.GetUserPreferencesResponsePacket
import com.evbelia.mobiledroid.comm.csta.callgroup.SetAgentStateResponsePacket
import com.evbelia.mobiledroid.comm.csta.callgroup.SetUserPreferencesResponsePacket
import com.evbelia.mobiledroid.comm.csta.calls.AddParticipantConferenceEvent
import com.evbelia.mobiledroid.comm.csta.calls.CancelCallConferenceParticipantResponsePacket
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceEvent
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.calls.DeleteConferenceEvent
import com.evbelia.mobiledroid.comm.csta.calls.DeleteParticipantConferenceEvent
import com.evbelia.mobiledroid.comm.csta.calls.JoinCallConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.calls.UpdateParticipantConferenceEvent
import com.evbelia.mobiledroid.comm.csta.calls.recording.RecordStateEvent
import com.evbelia.mobiledroid.comm.csta.calls.recording.StartCallRecordResponsePacket
import com.evbelia.mobiledroid.comm.csta.calls.recording.StopCallRecordResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteEventPacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxForwardResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxGetListIncomingResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxSendResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxStatusResponsePacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxTransmissionCompleteEventPacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxUpdateEventPacket
import com.evbelia.mobiledroid.comm.csta.file.ImageDeleteResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddIMGroupResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddUserIMGroupResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.ChangeGroupNotificationResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.ChangeIMGroupOwnerResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileReceiveResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileSendResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetExternalLinkResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupRemovedEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUserAddedEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUserRemovedEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupUsersEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupsEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMReceivedEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMUpToDateEventPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.RemoveIMHistoryResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.CancelParticipantResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantAddedEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantRemovedEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantUpdateEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceParticipantsEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.ConferenceUpdateEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.CreateConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.DeleteConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.GetParticipantsResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.JoinConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.MuteConferenceResponsePacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent
import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserRemovedExtWebEvent
import com.evbelia.mobiledroid.comm.csta.login.LoginMFAEventPacket
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallAddedEventPacket
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallResponsePacket
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListResponsePacket
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkDeletedEventPacket
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkInfoEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.DeleteGreetingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingActiveEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingDeleteEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingReadyEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.ReceiveGreetingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.SendGreetingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.SetActiveGreetingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.UpdateGreetingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmCancelDownloadResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmDeleteIncomingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmForwardResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmGetListIncomingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmReceiveIncomingResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmSendResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VmStatusResponsePacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailDeleteEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailSentEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailUpdateEventPacket

import javax.xml.namespace.QName

import org.w3c.dom.Element

/**
 * Being a Kotlin object, this has exactly one instance and needs no construction. Supporting a new
 * incoming message means adding its QName constant to CstaSchema and a matching branch below;
 * without the branch, such elements keep coming back as null.
 */
object CstaPacketFactory {

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun tryCreateCstaPacket(element: Element): CstaPacket? {

        // QName equality compares only the namespace URI and the local part. The local part here
        // is element.nodeName, which in DOM is the tag as written, including any prefix, not
        // localName. So the constants must be built from that same form of the name to match. For
        // example, an element written as <Foo xmlns="urn:a"> gives namespace "urn:a" and local
        // part "Foo". A null namespaceURI is accepted by the QName constructor and stored as no
        // namespace. Such an element then matches only constants that also have no namespace.
        val nodeName = QName(element.namespaceURI, element.nodeName)

        // This when has no subject, so its branches are tested in source order and the first true
        // one wins. If two CstaSchema constants were ever equal, only the earlier branch could be
        // reached. Lookup is a linear scan: an unknown name is compared with every constant before
        // reaching null. The factory reads nothing but the name, so every check on the element's
        // content is left to the packet constructors.
        return when {
            // Replies to client requests come first, loosely grouped by feature. While all
            // constants are distinct, moving a branch changes nothing but how many comparisons are
            // made before it is reached.
            nodeName == CstaSchema.SESSIONS_RESPONSE_QNAME -> GetSessionsResponse(element)
            nodeName == CstaSchema.LOGIN_MFA_EVENT_QNAME -> LoginMFAEventPacket(element)
            // LOGIN_RESPONSE and LOGIN_FAILED both produce LoginResponsePacket. A caller therefore
            // cannot tell success from failure by the packet's class alone. That distinction can
            // only come from the content of the element the packet wraps.
            nodeName == CstaSchema.LOGIN_RESPONSE_QNAME -> LoginResponsePacket(element)
            nodeName == CstaSchema.LOGIN_FAILED_QNAME -> LoginResponsePacket(element)
            nodeName == CstaSchema.VALIDATE_PASSWORD_RESPONSE_QNAME -> ValidatePasswordResponsePacket(element)
            nodeName == CstaSchema.CHANGE_PASSWORD_RESPONSE_QNAME -> ChangePasswordResponsePacket(element)
            nodeName == CstaSchema.ASSIGN_DEVICE_RESPONSE_QNAME -> AssignDeviceResponsePacket(element)
            nodeName == CstaSchema.MONITOR_START_RESPONSE_QNAME -> MonitorStartResponsePacket(element)
            nodeName == CstaSchema.MONITOR_STOP_RESPONSE_QNAME -> MonitorStopResponsePacket(element)
            nodeName == CstaSchema.PRESENCE_QNAME -> PresencePacket(element)
            nodeName == CstaSchema.CALLLOG_RESPONSE_QNAME -> CallLogResponsePacket(element)
            // Three names feed IMReceivedEvent. The second argument is true only for MESSAGE and
            // false for MESSAGE_HISTORY and MESSAGE_HISTORY_CHUNKS. What the flag changes is
            // decided inside IMReceivedEvent, so a new message-like name must pick the right value
            // here.
            nodeName == CstaSchema.MESSAGE_QNAME -> IMReceivedEvent(element, true)
            nodeName == CstaSchema.MESSAGE_HISTORY_QNAME -> IMReceivedEvent(element, false)
            nodeName == CstaSchema.MESSAGE_HISTORY_CHUNKS_QNAME -> IMReceivedEvent(element, false)
            nodeName == CstaSchema.MESSAGE_ACK_QNAME -> MessageAckPacket(element)
            nodeName == CstaSchema.CONTACT_QNAME -> ContactPacket(element)
            nodeName == CstaSchema.ADDRESS_BOOK_RESPONSE_QNAME -> AddressBookResponsePacket(element)
            nodeName == CstaSchema.BUDDIES_LIST_RESPONSE_QNAME -> BuddiesListResponsePacket(element)
            nodeName == CstaSchema.REMOVE_CONTACT_RESPONSE_QNAME -> RemoveContactResponsePacket(element)
            nodeName == CstaSchema.GET_SERVICE_LIST_RESPONSE_QNAME -> ServiceListResponsePacket(element)
            nodeName == CstaSchema.CLEAR_CONNECTION_RESPONSE_QNAME -> ClearConnectionResponsePacket(element)
            nodeName == CstaSchema.DEFLECT_CALL_RESPONS_QNAME -> DeflectCallResponsePacket(element)
            nodeName == CstaSchema.ANSWER_CALL_RESPONS_QNAME -> AnswerCallResponsePacket(element)
            nodeName == CstaSchema.HOLD_CALL_RESPONSE_QNAME -> HoldCallResponsePacket(element)
            nodeName == CstaSchema.RETRIEVE_CALL_RESPONSE_QNAME -> RetrieveCallResponsePacket(element)
            nodeName == CstaSchema.MAKE_CALL_RESPONSE_QNAME -> MakeCallResponsePacket(element)
            nodeName == CstaSchema.SINGLE_STEP_TRANSFER_CALL_RESPONSE_QNAME -> SingleStepTransferCallResponsePacket(element)
            nodeName == CstaSchema.PARK_CALL_RESPONSE_QNAME -> ParkCallResponsePacket(element)
            nodeName == CstaSchema.PARKED_CALLS_LIST_RESPONSE_QNAME -> ParkCallsListResponsePacket(element)
            nodeName == CstaSchema.ATTENDANT_TRANSFER_CALL_RESPONSE_QNAME -> AttendantTransferCallResponsePacket(element)
            nodeName == CstaSchema.BACKGROUND_MODE_RESPONSE_QNAME -> BackgroundModeResponsePacket(element)
            nodeName == CstaSchema.HTTP_SESSION_RESPONSE_QNAME -> HttpSessionResponsePacket(element)
            nodeName == CstaSchema.FILE_SEND_RESPONSE_QNAME -> FileSendResponsePacket(element)
            nodeName == CstaSchema.FILE_RECEIVE_RESPONSE_QNAME -> FileReceiveResponsePacket(element)
            // FILE_DELETE_RESPONSE becomes ImageDeleteResponsePacket from the file package. The
            // file send and receive replies just above use classes from the instantmessage package
            // instead. Look in both packages when tracing file handling.
            nodeName == CstaSchema.FILE_DELETE_RESPONSE_QNAME -> ImageDeleteResponsePacket(element)
            // A server error reply still returns a packet, CSTAErrorEventPacket, rather than
            // throwing. Failures therefore travel through the same return path as successful
            // responses. Callers must check for this type instead of relying on an exception.
            nodeName == CstaSchema.ERROR_RESPONSE_QNAME -> CSTAErrorEventPacket(element)
            nodeName == CstaSchema.FAX_GET_LIST_INCOMING_RESPONSE_QNAME -> FaxGetListIncomingResponsePacket(element)
            nodeName == CstaSchema.FAX_RECEIVE_INCOMING_RESPONSE_QNAME -> FaxReceiveIncomingResponsePacket(element)
            nodeName == CstaSchema.FAX_DELETE_INCOMING__RESPONSE_QNAME -> FaxDeleteIncomingResponsePacket(element)
            nodeName == CstaSchema.FAX_SET_STATUS_RESPONSE_QNAME -> FaxStatusResponsePacket(element)
            nodeName == CstaSchema.FAX_SEND_RESPONSE_QNAME -> FaxSendResponsePacket(element)
            nodeName == CstaSchema.FAX_FORWARD_RESPONSE_QNAME -> FaxForwardResponsePacket(element)
            nodeName == CstaSchema.VM_GET_LIST_INCOMING_RESPONSE_QNAME -> VmGetListIncomingResponsePacket(element)
            nodeName == CstaSchema.VM_RECEIVE_INCOMING_RESPONSE_QNAME -> VmReceiveIncomingResponsePacket(element)
            nodeName == CstaSchema.VM_DELETE_INCOMING_RESPONSE_QNAME -> VmDeleteIncomingResponsePacket(element)
            nodeName == CstaSchema.VM_SET_STATUS_RESPONSE_QNAME -> VmStatusResponsePacket(element)
            nodeName == CstaSchema.VM_SEND_RESPONSE_QNAME -> VmSendResponsePacket(element)
            nodeName == CstaSchema.VM_FORWARD_RESPONSE_QNAME -> VmForwardResponsePacket(element)
            nodeName == CstaSchema.VM_CANCEL_DOWNLOAD_RESPONSE_QNAME -> VmCancelDownloadResponsePacket(element)
            nodeName == CstaSchema.SEND_GREETING_RESPONSE_QNAME -> SendGreetingResponsePacket(element)
            nodeName == CstaSchema.UPDATE_GREETING_RESPONSE_QNAME -> UpdateGreetingResponsePacket(element)
            nodeName == CstaSchema.SET_ACTIVE_GREETING_RESPONSE_QNAME -> SetActiveGreetingResponsePacket(element)
            nodeName == CstaSchema.RECEIVE_GREETING_RESPONSE_QNAME -> ReceiveGreetingResponsePacket(element)
            nodeName == CstaSchema.DELETE_GREETING_RESPONSE_QNAME -> DeleteGreetingResponsePacket(element)
            nodeName == CstaSchema.AGENT_STATE_RESPONSE_QNAME -> AgentStateResponsePacket(element)
            nodeName == CstaSchema.SET_AGENT_STATE_RESPONSE_QNAME -> SetAgentStateResponsePacket(element)
            nodeName == CstaSchema.SET_USER_PREFERENCES_RESPONSE_QNAME -> SetUserPreferencesResponsePacket(element)
            nodeName == CstaSchema.GET_USER_PREFERENCES_RESPONSE_QNAME -> GetUserPreferencesResponsePacket(element)

            // The IM group and IM conference replies start here. Each branch still only maps a
            // name to a class; the grouping has no effect on matching.
            nodeName == CstaSchema.IM_ADD_GROUP_RESPONSE_QNAME -> AddIMGroupResponsePacket(element)
            nodeName == CstaSchema.IM_UPDATE_GROUP_RESPONSE_QNAME -> UpdateIMGroupResponsePacket(element)
            nodeName == CstaSchema.IM_ADD_USER_GROUP_RESPONSE_QNAME -> AddUserIMGroupResponsePacket(element)
            nodeName == CstaSchema.IM_GROUP_CHANGE_OWNER_RESPONSE_QNAME -> ChangeIMGroupOwnerResponsePacket(element)
            nodeName == CstaSchema.IM_REMOVE_HISTORY_RESPONSE_QNAME -> RemoveIMHistoryResponsePacket(element)
            nodeName == CstaSchema.CONFERENCE_ALLOC_RESPONSE_QNAME -> AllocConferenceResponsePacket(element)
            nodeName == CstaSchema.CONFERENCE_CREATE_RESPONSE_QNAME -> CreateConferenceResponsePacket(element)
            nodeName == CstaSchema.CONFERENCE_DELETE_RESPONSE_QNAME -> DeleteConferenceResponsePacket(element)
            nodeName == CstaSchema.CONFERENCE_JOIN_RESPONSE_QNAME -> JoinConferenceResponsePacket(element)
            // MuteConferenceResponsePacket is built for both CONFERENCE_MUTE_RESPONSE and
            // CALL_CONFERENCE_MUTE_RESPONSE. Handlers that dispatch on the packet class receive
            // both kinds of mute reply. Any need to separate them must rely on the wrapped
            // element.
            nodeName == CstaSchema.CONFERENCE_MUTE_RESPONSE_QNAME -> MuteConferenceResponsePacket(element)
            nodeName == CstaSchema.CONFERENCE_CANCEL_PARTICIPANT_RESPONSE_QNAME -> CancelParticipantResponsePacket(element)
            nodeName == CstaSchema.CONFERENCE_GET_PARTICIPANTS_RESPONSE_QNAME -> GetParticipantsResponsePacket(element)
            nodeName == CstaSchema.IM_GROUP_REMOVED_EVENT_QNAME -> IMGroupRemovedEvent(element)
            nodeName == CstaSchema.IM_GROUP_UPDATED_EVENT_QNAME -> UpdateIMGroupEvent(element)
            nodeName == CstaSchema.IM_GROUP_USER_ADDED_EVENT_QNAME -> IMGroupUserAddedEvent(element)
            nodeName == CstaSchema.IM_GROUP_USER_REMOVED_EVENT_QNAME -> IMGroupUserRemovedEvent(element)
            nodeName == CstaSchema.IM_GROUPS_EVENT_QNAME -> IMGroupsEvent(element)
            nodeName == CstaSchema.IM_GROUP_USERS_EVENT_QNAME -> IMGroupUsersEvent(element)
            nodeName == CstaSchema.IM_GROUP_UP_TO_DATE_EVENT_QNAME -> IMUpToDateEventPacket(element)
            // This reply sits among IM group events, but its position does not matter for
            // matching, since all constants are distinct.
            nodeName == CstaSchema.IM_GROUP_CHANGE_GROUP_NOTIFICATION_RESPONSE_QNAME -> ChangeGroupNotificationResponsePacket(element)

            // GET_LINK_RESPONSE maps to GetExternalLinkResponsePacket, a class from the
            // instantmessage package.
            nodeName == CstaSchema.GET_LINK_RESPONSE_QNAME -> GetExternalLinkResponsePacket(element)
            // Call conference replies use classes from the calls package, separate from the IM
            // conference classes above. The mute reply is the one exception and reuses the IM
            // conference class.
            nodeName == CstaSchema.CALL_CONFERENCE_CREATE_RESPONSE_QNAME -> CreateCallConferenceResponsePacket(element)
            // This is the second name that yields MuteConferenceResponsePacket. Changing that
            // class affects replies to both IM and call conference mute requests.
            nodeName == CstaSchema.CALL_CONFERENCE_MUTE_RESPONSE_QNAME -> MuteConferenceResponsePacket(element)
            nodeName == CstaSchema.CALL_CONFERENCE_JOIN_RESPONSE_QNAME -> JoinCallConferenceResponsePacket(element)
            nodeName == CstaSchema.CALL_CONFERENCE_PARTICIPANT_CANCEL_RESPONSE_QNAME -> CancelCallConferenceParticipantResponsePacket(element)

            // Start and stop recording replies come from the calls.recording package and have
            // separate classes. The recording state change itself arrives through
            // CALL_RECORD_STATE_EVENT further down.
            nodeName == CstaSchema.CALL_START_RECORD_RESPONSE_QNAME -> StartCallRecordResponsePacket(element)
            nodeName == CstaSchema.CALL_STOP_RECORD_RESPONSE_QNAME -> StopCallRecordResponsePacket(element)


            // From here the names are mostly events, ending in EVENT, rather than replies to
            // requests. UPDATE_PROFILE_RESPONSE further down is a reply placed among them.
            // Position has no effect on the result.
            nodeName == CstaSchema.LOGOUT_EVENT_QNAME -> LogoutEventPacket(element)
            // RECONNECT_EVENT produces ReconnectEventPacket like any other element. This method
            // takes no action on the connection itself; any reaction belongs to whoever consumes
            // the packet.
            nodeName == CstaSchema.RECONNECT_EVENT_QNAME -> ReconnectEventPacket(element)
            // Call-progress events follow, one class per event name. HELD and HOLD, and likewise
            // RETRIEVED and RETRIEVE, are separate constants with separate classes. The factory
            // does not relate them to each other.
            nodeName == CstaSchema.DELIVERED_EVENT_QNAME -> DeliveredEventPacket(element)
            nodeName == CstaSchema.DIVERTED_EVENT_QNAME -> DivertedEventPacket(element)
            nodeName == CstaSchema.ESTABLISHED_EVENT_QNAME -> EstablishedEventPacket(element)
            nodeName == CstaSchema.HELD_EVENT_QNAME -> HeldEventPacket(element)
            nodeName == CstaSchema.RETRIEVED_EVENT_QNAME -> RetrievedEventPacket(element)
            nodeName == CstaSchema.HOLD_EVENT_QNAME -> HoldEventPacket(element)
            nodeName == CstaSchema.RETRIEVE_EVENT_QNAME -> RetrieveEventPacket(element)
            nodeName == CstaSchema.CONNECTION_CLEARED_EVENT_QNAME -> ConnectionClearedEventPacket(element)
            nodeName == CstaSchema.TRANSFERED_EVENT_QNAME -> TransferedEventPacket(element)
            nodeName == CstaSchema.ORIGINATED_EVENT_QNAME -> OriginatedEventPacket(element)
            // ASSIGN_DEVICE_INFO_EVENT produces AssignDeviceInfoPacket. This is a different class
            // from AssignDeviceResponsePacket, which is returned for the assign-device reply near
            // the top.
            nodeName == CstaSchema.ASSIGN_DEVICE_INFO_EVENT_QNAME -> AssignDeviceInfoPacket(element)
            nodeName == CstaSchema.FAX_INCOMING_READY_EVENT_QNAME -> FaxIncomingReadyEventPacket(element)
            // VOICE_MAIL_INCOMING_READY_EVENT produces VoiceMailPacket. Unlike its neighbors, this
            // class name has no EventPacket suffix, so search for VoiceMailPacket when tracing
            // this event.
            nodeName == CstaSchema.VOICE_MAIL_INCOMING_READY_EVENT_QNAME -> VoiceMailPacket(element)
            nodeName == CstaSchema.VOICE_MAIL_DELETE_EVENT_QNAME -> VoiceMailDeleteEventPacket(element)
            nodeName == CstaSchema.VOICE_MAIL_SENT_EVENT_QNAME -> VoiceMailSentEventPacket(element)
            nodeName == CstaSchema.FAX_DELETE_EVENT_QNAME -> FaxDeleteEventPacket(element)
            nodeName == CstaSchema.VOICE_MAIL_UPDATE_EVENT_QNAME -> VoiceMailUpdateEventPacket(element)
            // Greeting events come from the voicemail package, alongside the greeting replies near
            // the top.
            nodeName == CstaSchema.GREETING_READY_EVENT_QNAME -> GreetingReadyEventPacket(element)
            nodeName == CstaSchema.GREETING_ACTIVE_EVENT_QNAME -> GreetingActiveEventPacket(element)
            nodeName == CstaSchema.GREETING_DELETE_EVENT_QNAME -> GreetingDeleteEventPacket(element)
            nodeName == CstaSchema.FAX_UPDATE_EVENT_QNAME -> FaxUpdateEventPacket(element)
            nodeName == CstaSchema.FAX_TRANSMISSION_COMPLETE_EVENT_QNAME -> FaxTransmissionCompleteEventPacket(element)
            // Park events use the parkcalls package. Note that PARK_CALL_DELETED_EVENT maps to
            // ParkDeletedEventPacket, whose name differs from ParkCallAddedEventPacket.
            nodeName == CstaSchema.PARK_CALL_ADDED_EVENT_QNAME -> ParkCallAddedEventPacket(element)
            nodeName == CstaSchema.PARK_CALL_DELETED_EVENT_QNAME -> ParkDeletedEventPacket(element)
            nodeName == CstaSchema.PARK_INFO_EVENT_QNAME -> ParkInfoEventPacket(element)
            // MAILBOX_UP_TO_DATE_EVENT uses a class from this package, not from the fax or
            // voicemail packages.
            nodeName == CstaSchema.MAILBOX_UP_TO_DATE_EVENT_QNAME -> MailboxUpToDateEventPacket(element)
            nodeName == CstaSchema.ADDRESS_BOOK_CREATE_EVENT_QNAME -> CreateAddressBookEventPacket(element)
            nodeName == CstaSchema.ADDRESS_BOOK_UPDATE_EVENT_QNAME -> UpdateAddressBookEventPacket(element)
            nodeName == CstaSchema.ADDRESS_BOOK_REMOVE_EVENT_QNAME -> RemoveAddressBookEventPacket(element)
            // A reply listed among events. It is matched exactly like every other branch.
            nodeName == CstaSchema.UPDATE_PROFILE_RESPONSE_QNAME -> ProfileUpdateResponsePacket(element)
            // Agent and call group events from the callgroup package start here. AGENT_PRESENCE
            // produces AgentPresencePacket, a separate class from the PresencePacket returned for
            // PRESENCE near the top.
            nodeName == CstaSchema.AGENT_LOGIN_CHANGE_EVENT_QNAME -> AgentLoginChangeEventPacket(element)
            nodeName == CstaSchema.AGENT_PRESENCE_QNAME -> AgentPresencePacket(element)
            nodeName == CstaSchema.AGENT_ADD_EVENT_QNAME -> AgentAddEventPacket(element)
            nodeName == CstaSchema.AGENT_UPDATE_EVENT_QNAME -> AgentUpdateEventPacket(element)
            nodeName == CstaSchema.AGENT_DELETE_EVENT_QNAME -> AgentDeleteEventPacket(element)
            // Agent state changes arrive as one event name per state: ready, not ready, busy,
            // working after call and logged off. Each has its own class, so a new state needs its
            // own constant and branch.
            nodeName == CstaSchema.AGENT_READY_EVENT_QNAME -> AgentReadyEventPacket(element)
            nodeName == CstaSchema.AGENT_NOT_READY_EVENT_QNAME -> AgentNotReadyEventPacket(element)
            nodeName == CstaSchema.AGENT_BUSY_EVENT_QNAME -> AgentBusyEventPacket(element)
            nodeName == CstaSchema.AGENT_WORKING_AFTER_CALL_EVENT_QNAME -> AgentWorkingAfterCallEventPacket(element)
            nodeName == CstaSchema.AGENT_LOGGED_OFF_EVENT_QNAME -> AgentLoggedOffEventPacket(element)
            nodeName == CstaSchema.CALL_GROUP_MEMBERS_STATUS_CHANGED_EVENT_QNAME -> CallGroupMembersChangedEventPacket(element)
            // IM conference participant events come from the instantmessage.conference package.
            // They are separate from the call conference events below.
            nodeName == CstaSchema.CONFERENCE_PARTICIPANTS_EVENT_QNAME -> ConferenceParticipantsEvent(element)
            nodeName == CstaSchema.CONFERENCE_UPDATE_EVENT_QNAME -> ConferenceUpdateEvent(element)
            nodeName == CstaSchema.CONFERENCE_PARTICIPANT_ADDED_QNAME -> ConferenceParticipantAddedEvent(element)
            nodeName == CstaSchema.CONFERENCE_PARTICIPANT_REMOVED_QNAME -> ConferenceParticipantRemovedEvent(element)
            nodeName == CstaSchema.CONFERENCE_PARTICIPANT_UPDATED_QNAME -> ConferenceParticipantUpdateEvent(element)

            // Call conference events come from the calls package. CALL_CONFERENCE_ADD_EVENT
            // produces CreateCallConferenceEvent, and CALL_CONFERENCE_DELETE_EVENT produces
            // DeleteConferenceEvent.
            nodeName == CstaSchema.CALL_CONFERENCE_ADD_EVENT_QNAME -> CreateCallConferenceEvent(element)
            nodeName == CstaSchema.CALL_CONFERENCE_PARTICIPANT_ADD_EVENT_QNAME -> AddParticipantConferenceEvent(element)
            nodeName == CstaSchema.CALL_CONFERENCE_PARTICIPANT_UPDATE_EVENT_QNAME -> UpdateParticipantConferenceEvent(element)
            nodeName == CstaSchema.CALL_CONFERENCE_PARTICIPANT_DELETE_EVENT_QNAME -> DeleteParticipantConferenceEvent(element)
            nodeName == CstaSchema.CALL_CONFERENCE_DELETE_EVENT_QNAME -> DeleteConferenceEvent(element)

            // Recording state changes arrive as a single event type, RecordStateEvent, whatever
            // the new state is. Telling the states apart is left to that class.
            nodeName == CstaSchema.CALL_RECORD_STATE_EVENT_QNAME -> RecordStateEvent(element)

            // Events for users added to or removed from the ext web feature use the
            // instantmessage.extweb package.
            nodeName == CstaSchema.EXT_WEB_ADDED_QNAME -> UserAddedExtWebEvent(element)
            nodeName == CstaSchema.EXT_WEB_REMOVED_QNAME -> UserRemovedExtWebEvent(element)

            // INFO is the last name checked. Any element not matched by this or an earlier branch
            // falls to else and yields null, with no logging and no exception. Unrecognized server
            // messages go no further unless the caller acts on the null.
            nodeName == CstaSchema.INFO_QNAME -> InfoPacket(element)

            else -> null
        }
    }
}
