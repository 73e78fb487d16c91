/*
 * Defines the XML qualified names, each a namespace URI plus a local element name, for the
 * requests, responses and events exchanged with the telephony and messaging server. The class
 * holds only public static final QName and String constants and has no methods, so the behavior it
 * affects comes from how QName compares names. QName.equals compares only the namespace URI and
 * the local part, and both comparisons are case-sensitive. A name declared here therefore matches
 * only an element with exactly the same URI and exactly the same spelling and case. The
 * call-control requests use the ECMA-323 CSTA edition 4 namespace, and every other constant uses
 * the empty namespace. Several constants hold equal QNames, so a lookup keyed by QName alone
 * cannot tell those constants apart.
 */
package com.evbelia.mobiledroid.comm.csta;

import javax.xml.namespace.QName;

/**
 * A holder of constants only, with no instance state. Code refers to its fields through the class
 * name, and creating an instance adds nothing.
 */
public class CstaSchema
{
	/**
	 * The namespace for the CSTA call-control requests declared below. QName compares namespace
	 * URIs as exact strings, so a name built with this URI never equals a name with the same local
	 * part in the empty namespace. For example, MONITOR_START_QNAME does not equal new
	 * QName(EMPTY_NAMESPACE, "MonitorStart").
	 */
	public static final String ECMA323_CSTA_ED4_NAMESPACE = "http://www.ecma-international.org/standards/ecma-323/csta/ed4";
	/**
	 * The namespace for most names in this class, including every response and every event.
	 * Because it is a static final String set from a literal, it is a compile-time constant. Any
	 * initializer that reads it sees its value whatever its position in the file.
	 */
	public static final String EMPTY_NAMESPACE = "";
	/**
	 * An alias set from EMPTY_NAMESPACE, so it is also a compile-time constant with the same
	 * value. A QName built with either field equals the same QName built with the other, and
	 * changing the value on the line above changes both.
	 */
	public static final String EVBELIA_NAMESPACE = EMPTY_NAMESPACE;

	/**
	 * The response to GET_SESSIONS, which is declared at the end of the file. Both names are in
	 * the empty namespace. Here QName.toString() returns just "GetSessionsResponse", because a
	 * QName without a namespace prints no {uri} prefix.
	 */
	public static final QName SESSIONS_RESPONSE_QNAME			= new QName(EMPTY_NAMESPACE, "GetSessionsResponse");

    /**
     * Each call-control request from here on is built in the CSTA namespace, while its response is
     * built in the empty namespace with a different local part. For example, MONITOR_START_QNAME
     * prints as "{" + ECMA323_CSTA_ED4_NAMESPACE + "}MonitorStart". MONITOR_START_RESPONSE_QNAME
     * prints as plain "MonitorStartResponse".
     */
    public static final QName MONITOR_START_QNAME				= new QName(ECMA323_CSTA_ED4_NAMESPACE, "MonitorStart");
    public static final QName MONITOR_START_RESPONSE_QNAME		= new QName(EMPTY_NAMESPACE, "MonitorStartResponse");
    public static final QName MONITOR_STOP_QNAME				= new QName(ECMA323_CSTA_ED4_NAMESPACE, "MonitorStop");
    public static final QName MONITOR_STOP_RESPONSE_QNAME		= new QName(EMPTY_NAMESPACE, "MonitorStopResponse");
    public static final QName CLEAR_CONNECTION_QNAME			= new QName(ECMA323_CSTA_ED4_NAMESPACE, "ClearConnection");
    public static final QName CLEAR_CONNECTION_RESPONSE_QNAME	= new QName(EMPTY_NAMESPACE, "ClearConnectionResponse");
    /**
     * These two responses follow the same split. The request carries the CSTA namespace, and the
     * reply is matched by an unqualified local name.
     */
    public static final QName DEFLECT_CALL_QNAME				= new QName(ECMA323_CSTA_ED4_NAMESPACE, "DeflectCall");
    public static final QName DEFLECT_CALL_RESPONS_QNAME		= new QName(EMPTY_NAMESPACE, "DeflectCallResponse");
    public static final QName ANSWER_CALL_QNAME					= new QName(ECMA323_CSTA_ED4_NAMESPACE, "AnswerCall");
    public static final QName ANSWER_CALL_RESPONS_QNAME			= new QName(EMPTY_NAMESPACE, "AnswerCallResponse");

	/**
	 * The hold, retrieve and make-call requests are in the CSTA namespace, and their responses are
	 * in the empty namespace. The response local parts are used exactly as written. An element
	 * spelled any other way, even differing only in case, does not equal these QNames.
	 */
	public static final QName HOLD_CALL_QNAME					= new QName(ECMA323_CSTA_ED4_NAMESPACE, "HoldCall");
	public static final QName HOLD_CALL_RESPONSE_QNAME			= new QName(EMPTY_NAMESPACE, "HoldCallResponce");
	public static final QName RETRIEVE_CALL_QNAME				= new QName(ECMA323_CSTA_ED4_NAMESPACE, "RetrieveCall");
	public static final QName RETRIEVE_CALL_RESPONSE_QNAME		= new QName(EMPTY_NAMESPACE, "RetrieveCallResponce");
	public static final QName MAKE_CALL_QNAME					= new QName(ECMA323_CSTA_ED4_NAMESPACE, "MakeCall");
	public static final QName MAKE_CALL_RESPONSE_QNAME			= new QName(EMPTY_NAMESPACE, "MakeCallResponse");

	/**
	 * Two transfer requests, both in the CSTA namespace. The attendant constants use the local
	 * parts "TransferCall" and "TransferCallResponse" rather than a name containing "Attendant".
	 * Matching depends only on those strings, not on the field names.
	 */
	public static final QName SINGLE_STEP_TRANSFER_CALL_QNAME			= new QName(ECMA323_CSTA_ED4_NAMESPACE, "SingleStepTransferCall");
	public static final QName ATTENDANT_TRANSFER_CALL_QNAME				= new QName(ECMA323_CSTA_ED4_NAMESPACE, "TransferCall");
	public static final QName ATTENDANT_TRANSFER_CALL_RESPONSE_QNAME	= new QName(EMPTY_NAMESPACE, "TransferCallResponse");
	public static final QName SINGLE_STEP_TRANSFER_CALL_RESPONSE_QNAME	= new QName(EMPTY_NAMESPACE, "SingleStepTransferCallResponse");

	/**
	 * The park request is in the CSTA namespace, and its response is in the empty namespace. The
	 * parked-calls list query and its reply are both in the empty namespace. That reply's local
	 * part is "ParkedCallsList", not the request name with a suffix added.
	 */
	public static final QName PARK_CALL_QNAME                   = new QName(ECMA323_CSTA_ED4_NAMESPACE, "ParkCall");
	public static final QName PARK_CALL_RESPONSE_QNAME          = new QName(EMPTY_NAMESPACE, "ParkCallResponce");
	public static final QName PARKED_CALLS_LIST_QNAME			= new QName(EMPTY_NAMESPACE, "GetParkedCallsList");
	public static final QName PARKED_CALLS_LIST_RESPONSE_QNAME	= new QName(EMPTY_NAMESPACE, "ParkedCallsList");

    /**
     * The service-list request is in the CSTA namespace. Its reply is named "ServiceListResponse",
     * which drops the "Get" prefix of the request.
     */
    public static final QName GET_SERVICE_LIST_QNAME				= new QName(ECMA323_CSTA_ED4_NAMESPACE, "GetServiceList");
    public static final QName GET_SERVICE_LIST_RESPONSE_QNAME		= new QName(EMPTY_NAMESPACE, "ServiceListResponse");

	/**
	 * The password validation and change requests and their responses are all in the empty
	 * namespace. Each response is its request name with "Response" appended.
	 */
	public static final QName VALIDATE_PASSWORD_QNAME				= new QName(EMPTY_NAMESPACE, "ValidatePassword");
	public static final QName VALIDATE_PASSWORD_RESPONSE_QNAME		= new QName(EMPTY_NAMESPACE, "ValidatePasswordResponse");
	public static final QName CHANGE_PASSWORD_QNAME					= new QName(EMPTY_NAMESPACE, "ChangePassword");
	public static final QName CHANGE_PASSWORD_RESPONSE_QNAME		= new QName(EMPTY_NAMESPACE, "ChangePasswordResponse");

	/**
	 * Call events start here. Every event constant in this class is in the empty namespace, so an
	 * incoming event element qualified with the CSTA namespace would not equal any of them. For
	 * example, new QName(ECMA323_CSTA_ED4_NAMESPACE, "HeldEvent") is not equal to
	 * HELD_EVENT_QNAME.
	 */
	public static final QName DIVERTED_EVENT_QNAME                  = new QName(EMPTY_NAMESPACE, "DivertedEvent");
	public static final QName DELIVERED_EVENT_QNAME                 = new QName(EMPTY_NAMESPACE, "DeliveredEvent");
	public static final QName ESTABLISHED_EVENT_QNAME               = new QName(EMPTY_NAMESPACE, "EstablishedEvent");
	public static final QName HELD_EVENT_QNAME                      = new QName(EMPTY_NAMESPACE, "HeldEvent");
	public static final QName RETRIEVED_EVENT_QNAME                 = new QName(EMPTY_NAMESPACE, "RetrievedEvent");
	/**
	 * HOLD_EVENT_QNAME and HELD_EVENT_QNAME have different local parts ("HoldEvent" and
	 * "HeldEvent"), so they are distinct keys. The same holds for the "RetrieveEvent" and
	 * "RetrievedEvent" pair.
	 */
	public static final QName HOLD_EVENT_QNAME                      = new QName(EMPTY_NAMESPACE, "HoldEvent");
	public static final QName RETRIEVE_EVENT_QNAME                  = new QName(EMPTY_NAMESPACE, "RetrieveEvent");
	public static final QName CONNECTION_CLEARED_EVENT_QNAME        = new QName(EMPTY_NAMESPACE, "ConnectionClearedEvent");
	public static final QName TRANSFERED_EVENT_QNAME                = new QName(EMPTY_NAMESPACE, "TransferedEvent");
	public static final QName ORIGINATED_EVENT_QNAME                = new QName(EMPTY_NAMESPACE, "OriginatedEvent");
	/**
	 * This local part starts with a lowercase letter. Because QName comparison is case-sensitive,
	 * an element named "CallParkInfo" would not match it.
	 */
	public static final QName PARK_INFO_EVENT_QNAME                 = new QName(EMPTY_NAMESPACE, "callParkInfo");
	public static final QName ASSIGN_DEVICE_INFO_EVENT_QNAME        = new QName(EMPTY_NAMESPACE, "AssignDeviceInfo");

	/**
	 * Voice-mail and greeting events. The sent event uses the local part "MailSendEvent", while
	 * the other mail events share the "MailIncoming" prefix.
	 */
	public static final QName VOICE_MAIL_INCOMING_READY_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "MailIncomingReadyEvent");
	public static final QName VOICE_MAIL_DELETE_EVENT_QNAME         = new QName(EMPTY_NAMESPACE, "MailIncomingDeleteEvent");
	public static final QName VOICE_MAIL_UPDATE_EVENT_QNAME         = new QName(EMPTY_NAMESPACE, "MailIncomingUpdateEvent");
	public static final QName VOICE_MAIL_SENT_EVENT_QNAME           = new QName(EMPTY_NAMESPACE, "MailSendEvent");
	public static final QName GREETING_READY_EVENT_QNAME            = new QName(EMPTY_NAMESPACE, "GreetingReadyEvent");
	public static final QName GREETING_ACTIVE_EVENT_QNAME           = new QName(EMPTY_NAMESPACE, "GreetingActiveEvent");
	public static final QName GREETING_DELETE_EVENT_QNAME           = new QName(EMPTY_NAMESPACE, "GreetingDeleteEvent");

	/**
	 * Fax events, all in the empty namespace. The transmission-complete local part is
	 * "FaxTransmissionCompletedEvent", ending in "Completed".
	 */
	public static final QName FAX_DELETE_EVENT_QNAME                = new QName(EMPTY_NAMESPACE, "FaxIncomingDeleteEvent");
	public static final QName FAX_UPDATE_EVENT_QNAME                = new QName(EMPTY_NAMESPACE, "FaxIncomingUpdateEvent");
	public static final QName FAX_INCOMING_READY_EVENT_QNAME        = new QName(EMPTY_NAMESPACE, "FaxIncomingReadyEvent");
	public static final QName FAX_TRANSMISSION_COMPLETE_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "FaxTransmissionCompletedEvent");

	/**
	 * Park list changes and the mailbox up-to-date notice are plain local names in the empty
	 * namespace.
	 */
	public static final QName PARK_CALL_ADDED_EVENT_QNAME           = new QName(EMPTY_NAMESPACE, "ParkAddedEvent");
	public static final QName PARK_CALL_DELETED_EVENT_QNAME         = new QName(EMPTY_NAMESPACE, "ParkDeletedEvent");
	public static final QName MAILBOX_UP_TO_DATE_EVENT_QNAME        = new QName(EMPTY_NAMESPACE, "MailboxUpToDateEvent");

	/**
	 * Agent membership and agent state events. Each is a separate local part, so a name-keyed
	 * lookup gives each one its own entry.
	 */
	public static final QName AGENT_LOGIN_CHANGE_EVENT_QNAME        = new QName(EMPTY_NAMESPACE, "AgentLoginChangeEvent");
	public static final QName AGENT_DELETE_EVENT_QNAME              = new QName(EMPTY_NAMESPACE, "AgentDeleteEvent");
	public static final QName AGENT_ADD_EVENT_QNAME                 = new QName(EMPTY_NAMESPACE, "AgentAddEvent");
	public static final QName AGENT_UPDATE_EVENT_QNAME              = new QName(EMPTY_NAMESPACE, "AgentUpdateEvent");
	public static final QName AGENT_READY_EVENT_QNAME               = new QName(EMPTY_NAMESPACE, "AgentReadyEvent");
	public static final QName AGENT_NOT_READY_EVENT_QNAME           = new QName(EMPTY_NAMESPACE, "AgentNotReadyEvent");
	public static final QName AGENT_BUSY_EVENT_QNAME                = new QName(EMPTY_NAMESPACE, "AgentBusyEvent");
	public static final QName AGENT_WORKING_AFTER_CALL_EVENT_QNAME  = new QName(EMPTY_NAMESPACE, "AgentWorkingAfterCallEvent");
	public static final QName AGENT_LOGGED_OFF_EVENT_QNAME          = new QName(EMPTY_NAMESPACE, "AgentLoggedOffEvent");
	
	/**
	 * A single event name for call-group member status changes.
	 */
	public static final QName CALL_GROUP_MEMBERS_STATUS_CHANGED_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "CallGroupMembersStatusChangedEvent");
	
	/**
	 * Address-book user events. The local parts use the "Ab" prefix with Add, Update and Delete,
	 * while the field names use CREATE and REMOVE. Only the strings take part in matching.
	 */
	public static final QName ADDRESS_BOOK_UPDATE_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "AbUpdateUserEvent");
	public static final QName ADDRESS_BOOK_CREATE_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "AbAddUserEvent");
	public static final QName ADDRESS_BOOK_REMOVE_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "AbDeleteUserEvent");

	/**
	 * "Logout" here and "logout" in LOGOUT_REQUEST_QNAME differ only in case. QName.equals is
	 * case-sensitive, so the two constants are not equal and can both serve as separate keys.
	 */
	public static final QName LOGOUT_EVENT_QNAME                 = new QName(EMPTY_NAMESPACE, "Logout");
	public static final QName RECONNECT_EVENT_QNAME              = new QName(EMPTY_NAMESPACE, "reconnect");
	public static final QName MX_CAPABILITY_EVENT_QNAME          = new QName(EMPTY_NAMESPACE, "mxCapabEvent");

	/**
	 * Login messages, all with lowercase-initial local parts. The response is spelled
	 * "loginResponce", and only an element with exactly that spelling equals LOGIN_RESPONSE_QNAME.
	 */
	public static final QName LOGIN_REQUEST_QNAME                = new QName(EMPTY_NAMESPACE, "loginRequest");
	public static final QName LOGIN_RESPONSE_QNAME               = new QName(EMPTY_NAMESPACE, "loginResponce");
	public static final QName LOGIN_FAILED_QNAME                 = new QName(EMPTY_NAMESPACE, "loginFailed");
	public static final QName LOGIN_MFA_EVENT_QNAME              = new QName(EMPTY_NAMESPACE, "loginMFAEvent");

	/**
	 * The assign-device request and its response. The related event, "AssignDeviceInfo", is
	 * declared with the call events.
	 */
	public static final QName ASSIGN_DEVICE_REQUEST_QNAME        = new QName(EMPTY_NAMESPACE, "AssignDevice");
	public static final QName ASSIGN_DEVICE_RESPONSE_QNAME       = new QName(EMPTY_NAMESPACE, "AssignDeviceResponse");
	
	/**
	 * A QName with local part "Code" in the empty namespace. QName itself does not record whether
	 * a name is used for an element or an attribute. Equality depends only on the namespace and
	 * the local part.
	 */
	public static final QName LOGIN_CODE_ATTR                    = new QName(EMPTY_NAMESPACE, "Code");

	public static final QName LOGOUT_REQUEST_QNAME               = new QName(EMPTY_NAMESPACE, "logout");
	/**
	 * ADDRESS_BOOK_REQUEST_QNAME, ROSTER_REQUEST_QNAME and IQ_REQUEST_QNAME all equal new
	 * QName("", "iq"). A map or switch keyed by QName sees them as one key. Telling these requests
	 * apart takes something other than the element name.
	 */
	public static final QName ADDRESS_BOOK_REQUEST_QNAME         = new QName(EMPTY_NAMESPACE, "iq");
	public static final QName ADDRESS_BOOK_RESPONSE_QNAME        = new QName(EMPTY_NAMESPACE, "ablist");
	/**
	 * The replies for the address book, the contact list and each address-book entry have
	 * different local parts, so each can be recognised by name alone.
	 */
	public static final QName BUDDIES_LIST_RESPONSE_QNAME        = new QName(EMPTY_NAMESPACE, "contactList");
	public static final QName ADDRESS_BOOK_ENTRY_QNAME           = new QName(EMPTY_NAMESPACE, "abentry");

	/**
	 * Chat message names, including history and acknowledgement. "messageHist" and
	 * "messageHistChunks" are different local parts, so one never equals the other.
	 */
	public static final QName MESSAGE_QNAME                      = new QName(EMPTY_NAMESPACE, "message");
	public static final QName MESSAGE_HISTORY_QNAME              = new QName(EMPTY_NAMESPACE, "messageHist");
	public static final QName MESSAGE_HISTORY_CHUNKS_QNAME       = new QName(EMPTY_NAMESPACE, "messageHistChunks");
	public static final QName MESSAGE_ACK_QNAME                  = new QName(EMPTY_NAMESPACE, "messageAck");

	/**
	 * Holds the same value as ADDRESS_BOOK_REQUEST_QNAME and IQ_REQUEST_QNAME. Presence and agent
	 * presence use different local parts and stay separate keys.
	 */
	public static final QName ROSTER_REQUEST_QNAME               = new QName(EMPTY_NAMESPACE, "iq");
	public static final QName KEEPALIVE_REQUEST_QNAME            = new QName(EMPTY_NAMESPACE, "keepalive");
	public static final QName PRESENCE_QNAME                     = new QName(EMPTY_NAMESPACE, "presence");
	public static final QName AGENT_PRESENCE_QNAME               = new QName(EMPTY_NAMESPACE, "agentPresence");
	public static final QName IQ_REQUEST_QNAME                   = new QName(EMPTY_NAMESPACE, "iq");
	public static final QName CONTACT_QNAME                      = new QName(EMPTY_NAMESPACE, "contact");

	/**
	 * Equal to PRESENCE_QNAME, since both are "presence" in the empty namespace. A QName lookup
	 * cannot tell an outgoing presence from a presence response.
	 */
	public static final QName PRESENCE_RESPONSE_QNAME            = new QName(EMPTY_NAMESPACE, "presence");
	public static final QName CALLLOG_RESPONSE_QNAME             = new QName(EMPTY_NAMESPACE, "callloginfo");
	public static final QName REMOVE_CONTACT_RESPONSE_QNAME      = new QName(EMPTY_NAMESPACE, "removeContact");
	public static final QName INFO_QNAME                         = new QName(EMPTY_NAMESPACE, "info");
	/**
	 * The error reply is matched by the local part "CSTAErrorCode" in the empty namespace, not in
	 * the CSTA namespace.
	 */
	public static final QName ERROR_RESPONSE_QNAME               = new QName(EMPTY_NAMESPACE, "CSTAErrorCode");

	/**
	 * The background-mode request and its response.
	 */
	public static final QName BACKGROUND_MODE_REQUEST_QNAME      = new QName(EMPTY_NAMESPACE, "setBackground");
	public static final QName BACKGROUND_MODE_RESPONSE_QNAME     = new QName(EMPTY_NAMESPACE, "setBackgroundResponse");

	/**
	 * The web-token request is reached through the HTTP_SESSION constants. Its response is the
	 * request name with "Response" appended.
	 */
	public static final QName HTTP_SESSION_REQUEST_QNAME         = new QName(EMPTY_NAMESPACE, "GetWebToken");
	public static final QName HTTP_SESSION_RESPONSE_QNAME        = new QName(EMPTY_NAMESPACE, "GetWebTokenResponse");
	public static final QName IM_HISTORY_REQUEST_QNAME           = new QName(EMPTY_NAMESPACE, "getImHistory");
	public static final QName IM_HISTORY_CHUNKS_REQUEST_QNAME    = new QName(EMPTY_NAMESPACE, "getImHistoryChunks");
	/**
	 * The group and local IM history removal names. Only the local-history removal has a response
	 * constant declared here.
	 */
	public static final QName IM_GROUP_HISTORY_REQUEST_QNAME     = new QName(EMPTY_NAMESPACE, "RemoveGroupHistory");
	public static final QName IM_REMOVE_HISTORY_REQUEST_QNAME    = new QName(EMPTY_NAMESPACE, "RemoveLocalHistory");
	public static final QName IM_REMOVE_HISTORY_RESPONSE_QNAME   = new QName(EMPTY_NAMESPACE, "RemoveLocalHistoryResponse");
	/**
	 * IM group management requests and responses. Requests without a matching response field here
	 * are still separate names.
	 */
	public static final QName IM_ADD_GROUP_REQUEST_QNAME         = new QName(EMPTY_NAMESPACE, "AddImGroup");
	public static final QName IM_ADD_GROUP_RESPONSE_QNAME        = new QName(EMPTY_NAMESPACE, "AddImGroupResponse");
	public static final QName IM_REMOVE_GROUP_REQUEST_QNAME      = new QName(EMPTY_NAMESPACE, "RemoveImGroup");
	public static final QName IM_UPDATE_GROUP_REQUEST_QNAME		 = new QName(EMPTY_NAMESPACE, "UpdateImGroup");
	public static final QName IM_UPDATE_GROUP_RESPONSE_QNAME	 = new QName(EMPTY_NAMESPACE, "UpdateImGroupResponse");
	public static final QName IM_GET_GROUPS_REQUEST_QNAME        = new QName(EMPTY_NAMESPACE, "GetImGroups");
	public static final QName IM_GET_USERS_REQUEST_QNAME         = new QName(EMPTY_NAMESPACE, "GetImGroupUsers");
	public static final QName IM_ADD_USER_GROUP_REQUEST_QNAME    = new QName(EMPTY_NAMESPACE, "AddUserImGroup");
	public static final QName IM_ADD_USER_GROUP_RESPONSE_QNAME   = new QName(EMPTY_NAMESPACE, "AddUserImGroupResponse");
	public static final QName IM_REMOVE_USER_GROUP_REQUEST_QNAME = new QName(EMPTY_NAMESPACE, "RemoveUserImGroup");

	/**
	 * Group owner change and group notification change requests, each paired with its "Response"
	 * form.
	 */
	public static final QName IM_GROUP_CHANGE_OWNER_REQUEST_QNAME			 	= new QName(EMPTY_NAMESPACE, "ChangeGroupOwner");
	public static final QName IM_GROUP_CHANGE_OWNER_RESPONSE_QNAME			 	= new QName(EMPTY_NAMESPACE, "ChangeGroupOwnerResponse");
	public static final QName IM_GROUP_CHANGE_GROUP_NOTIFICATION_REQUEST_QNAME	= new QName(EMPTY_NAMESPACE, "ChangeGroupNtf");
	public static final QName IM_GROUP_CHANGE_GROUP_NOTIFICATION_RESPONSE_QNAME	= new QName(EMPTY_NAMESPACE, "ChangeGroupNtfResponse");

	/**
	 * Requests the external web URL and receives the matching response.
	 */
	public static final QName GET_LINK_REQUEST_QNAME         	 = new QName(EMPTY_NAMESPACE, "GetExtWebUrl");
	public static final QName GET_LINK_RESPONSE_QNAME        	 = new QName(EMPTY_NAMESPACE, "GetExtWebUrlResponse");

	/**
	 * IM group events. IM_GROUP_UP_TO_DATE_EVENT_QNAME uses the local part "IMUpToDate", with an
	 * uppercase "IM" and no "Event" suffix.
	 */
	public static final QName IM_GROUP_REMOVED_EVENT_QNAME               = new QName(EMPTY_NAMESPACE, "ImGroupRemoved");
	public static final QName IM_GROUP_UPDATED_EVENT_QNAME               = new QName(EMPTY_NAMESPACE, "ImGroupUpdated");
	public static final QName IM_GROUP_USER_ADDED_EVENT_QNAME            = new QName(EMPTY_NAMESPACE, "ImGroupUserAdded");
	public static final QName IM_GROUP_USER_REMOVED_EVENT_QNAME          = new QName(EMPTY_NAMESPACE, "ImGroupUserRemoved");
	public static final QName IM_GROUP_USERS_EVENT_QNAME                 = new QName(EMPTY_NAMESPACE, "ImGroupUsersEvent");
	public static final QName IM_GROUPS_EVENT_QNAME                      = new QName(EMPTY_NAMESPACE, "ImGroupsEvent");
	public static final QName IM_GROUP_UP_TO_DATE_EVENT_QNAME            = new QName(EMPTY_NAMESPACE, "IMUpToDate");

	/**
	 * Chat-group conference requests and responses. The mute and cancel-participant pairs use the
	 * same local parts as the CALL_CONFERENCE mute and cancel constants further down.
	 */
	public static final QName CONFERENCE_ALLOC_REQUEST_QNAME             = new QName(EMPTY_NAMESPACE, "AllocChatGroupConfId");
	public static final QName CONFERENCE_ALLOC_RESPONSE_QNAME            = new QName(EMPTY_NAMESPACE, "AllocChatGroupConfIdResponse");
	public static final QName CONFERENCE_CREATE_REQUEST_QNAME            = new QName(EMPTY_NAMESPACE, "CreateChatGroupConference");
	public static final QName CONFERENCE_CREATE_RESPONSE_QNAME           = new QName(EMPTY_NAMESPACE, "CreateChatGroupConferenceResponse");
	public static final QName CONFERENCE_JOIN_REQUEST_QNAME              = new QName(EMPTY_NAMESPACE, "JoinChatGroupConference");
	public static final QName CONFERENCE_JOIN_RESPONSE_QNAME             = new QName(EMPTY_NAMESPACE, "JoinChatGroupConferenceResponse");
	/**
	 * Equal to CALL_CONFERENCE_MUTE_REQUEST_QNAME, and the response below is equal to
	 * CALL_CONFERENCE_MUTE_RESPONSE_QNAME. A QName comparison alone cannot tell a chat-group mute
	 * from a call-conference mute.
	 */
	public static final QName CONFERENCE_MUTE_REQUEST_QNAME              = new QName(EMPTY_NAMESPACE, "MuttingConf");
	public static final QName CONFERENCE_MUTE_RESPONSE_QNAME             = new QName(EMPTY_NAMESPACE, "MuttingConfResponse");
	/**
	 * Equal to CALL_CONFERENCE_PARTICIPANT_CANCEL_REQUEST_QNAME, and the response is equal to its
	 * CALL_CONFERENCE counterpart, because both pairs use the same empty namespace and local
	 * parts.
	 */
	public static final QName CONFERENCE_CANCEL_PARTICIPANT_REQUEST_QNAME= new QName(EMPTY_NAMESPACE, "CancelConfParticip");
	public static final QName CONFERENCE_CANCEL_PARTICIPANT_RESPONSE_QNAME= new QName(EMPTY_NAMESPACE, "CancelConfParticipResponse");
	public static final QName CONFERENCE_DELETE_REQUEST_QNAME            = new QName(EMPTY_NAMESPACE, "DeleteConference");
	public static final QName CONFERENCE_DELETE_RESPONSE_QNAME           = new QName(EMPTY_NAMESPACE, "DeleteConferenceResponse");
	public static final QName CONFERENCE_GET_PARTICIPANTS_REQUEST_QNAME  = new QName(EMPTY_NAMESPACE, "GetChatGroupConfParticipants");
	public static final QName CONFERENCE_GET_PARTICIPANTS_RESPONSE_QNAME = new QName(EMPTY_NAMESPACE, "GetChatGroupConfParticipantsResponse");
	/**
	 * Conference events for the participant list, the conference change and single-participant
	 * add, update and remove. All start with "ImGroupConf".
	 */
	public static final QName CONFERENCE_PARTICIPANTS_EVENT_QNAME        = new QName(EMPTY_NAMESPACE, "ImGroupConfParticipantsEvent");
	public static final QName CONFERENCE_UPDATE_EVENT_QNAME              = new QName(EMPTY_NAMESPACE, "ImGroupConferenceChanged");
	public static final QName CONFERENCE_PARTICIPANT_ADDED_QNAME         = new QName(EMPTY_NAMESPACE, "ImGroupConfParticipAdded");
	public static final QName CONFERENCE_PARTICIPANT_UPDATED_QNAME       = new QName(EMPTY_NAMESPACE, "ImGroupConfParticipUpdated");
	public static final QName CONFERENCE_PARTICIPANT_REMOVED_QNAME       = new QName(EMPTY_NAMESPACE, "ImGroupConfParticipRemoved");

	/**
	 * Events for adding or removing an external web user.
	 */
	public static final QName EXT_WEB_ADDED_QNAME                        = new QName(EMPTY_NAMESPACE, "extWebUserAdded");
	public static final QName EXT_WEB_REMOVED_QNAME                      = new QName(EMPTY_NAMESPACE, "extWebUserRemoved");

	/**
	 * Fax requests and responses. A response local part cannot always be found by adding
	 * "Response" to the request name. For example, "FaxCancel" pairs with "FaxCancelSendResponse",
	 * and "FaxForward" pairs with "ForwardFaxResponse".
	 */
	public static final QName FAX_GET_LIST_INCOMING_REQUEST_QNAME        = new QName(EMPTY_NAMESPACE, "FaxGetListIncoming");
	public static final QName FAX_GET_LIST_INCOMING_RESPONSE_QNAME       = new QName(EMPTY_NAMESPACE, "FaxGetListIncomingResponse");
	public static final QName FAX_RECEIVE_INCOMING_REQUEST_QNAME         = new QName(EMPTY_NAMESPACE, "FaxReceiveIncoming");
	public static final QName FAX_RECEIVE_INCOMING_RESPONSE_QNAME        = new QName(EMPTY_NAMESPACE, "FaxReceiveIncomingResponse");
	public static final QName FAX_DELETE_INCOMING__REQUEST_QNAME         = new QName(EMPTY_NAMESPACE, "FaxDeleteIncoming");
	public static final QName FAX_DELETE_INCOMING__RESPONSE_QNAME        = new QName(EMPTY_NAMESPACE, "FaxDeleteIncomingResponse");
	public static final QName FAX_SET_STATUS_REQUEST_QNAME                = new QName(EMPTY_NAMESPACE, "FaxSetStatus");
	public static final QName FAX_SET_STATUS_RESPONSE_QNAME               = new QName(EMPTY_NAMESPACE, "FaxSetStatusResponse");
	public static final QName FAX_CANCEL_SEND_REQUEST_QNAME               = new QName(EMPTY_NAMESPACE, "FaxCancel");
	public static final QName FAX_CANCEL_SEND_RESPONSE_QNAME              = new QName(EMPTY_NAMESPACE, "FaxCancelSendResponse");
	public static final QName FAX_CANCEL_RECEIVE_REQUEST_QNAME            = new QName(EMPTY_NAMESPACE, "FaxCancelReceive");
	public static final QName FAX_CANCEL_RECEIVE_RESPONSE_QNAME           = new QName(EMPTY_NAMESPACE, "FaxCancelReceiveResponse");
	public static final QName FAX_SEND_REQUEST_QNAME                      = new QName(EMPTY_NAMESPACE, "FaxSend");
	public static final QName FAX_SEND_RESPONSE_QNAME                     = new QName(EMPTY_NAMESPACE, "FaxSendResponse");
	public static final QName FAX_FORWARD_REQUEST_QNAME                   = new QName(EMPTY_NAMESPACE, "FaxForward");
	public static final QName FAX_FORWARD_RESPONSE_QNAME                  = new QName(EMPTY_NAMESPACE, "ForwardFaxResponse");

	/**
	 * Voice-mail requests and responses, using the "Mail" prefix. Each response here is its
	 * request name with "Response" appended.
	 */
	public static final QName VM_GET_LIST_INCOMING_REQUEST_QNAME          = new QName(EMPTY_NAMESPACE, "MailGetListIncoming");
	public static final QName VM_GET_LIST_INCOMING_RESPONSE_QNAME         = new QName(EMPTY_NAMESPACE, "MailGetListIncomingResponse");
	public static final QName VM_RECEIVE_INCOMING_REQUEST_QNAME           = new QName(EMPTY_NAMESPACE, "MailReceiveIncoming");
	public static final QName VM_RECEIVE_INCOMING_RESPONSE_QNAME          = new QName(EMPTY_NAMESPACE, "MailReceiveIncomingResponse");
	public static final QName VM_SEND_REQUEST_QNAME                       = new QName(EMPTY_NAMESPACE, "MailSend");
	public static final QName VM_SEND_RESPONSE_QNAME                      = new QName(EMPTY_NAMESPACE, "MailSendResponse");
	public static final QName VM_FORWARD_REQUEST_QNAME                    = new QName(EMPTY_NAMESPACE, "MailForward");
	public static final QName VM_FORWARD_RESPONSE_QNAME                   = new QName(EMPTY_NAMESPACE, "MailForwardResponse");
	public static final QName VM_DELETE_INCOMING_REQUEST_QNAME            = new QName(EMPTY_NAMESPACE, "MailDeleteIncoming");
	public static final QName VM_DELETE_INCOMING_RESPONSE_QNAME           = new QName(EMPTY_NAMESPACE, "MailDeleteIncomingResponse");
	public static final QName VM_SET_STATUS_REQUEST_QNAME                 = new QName(EMPTY_NAMESPACE, "MailSetStatus");
	public static final QName VM_SET_STATUS_RESPONSE_QNAME                = new QName(EMPTY_NAMESPACE, "MailSetStatusResponse");
	/**
	 * The note update uses the local part "UpdateVmNote" and has no response constant in this
	 * class.
	 */
	public static final QName VM_UPDATE_COMMENT_REQUEST_QNAME             = new QName(EMPTY_NAMESPACE, "UpdateVmNote");
	public static final QName VM_CANCEL_DOWNLOAD_REQUEST_QNAME            = new QName(EMPTY_NAMESPACE, "MailCancelReceive");
	public static final QName VM_CANCEL_DOWNLOAD_RESPONSE_QNAME           = new QName(EMPTY_NAMESPACE, "MailCancelReceiveResponse");

	/**
	 * Greeting requests. The first three responses append "Response". The receive and delete
	 * responses reorder the words, so "ReceiveGreeting" pairs with "GreetingReceiveResponse" and
	 * "DeleteGreeting" pairs with "GreetingDeleteResponse".
	 */
	public static final QName SEND_GREETING_REQUEST_QNAME                 = new QName(EMPTY_NAMESPACE, "SendGreeting");
	public static final QName SEND_GREETING_RESPONSE_QNAME                = new QName(EMPTY_NAMESPACE, "SendGreetingResponse");
	public static final QName UPDATE_GREETING_REQUEST_QNAME               = new QName(EMPTY_NAMESPACE, "UpdateGreeting");
	public static final QName UPDATE_GREETING_RESPONSE_QNAME              = new QName(EMPTY_NAMESPACE, "UpdateGreetingResponse");
	public static final QName SET_ACTIVE_GREETING_REQUEST_QNAME           = new QName(EMPTY_NAMESPACE, "SetActiveGreeting");
	public static final QName SET_ACTIVE_GREETING_RESPONSE_QNAME          = new QName(EMPTY_NAMESPACE, "SetActiveGreetingResponse");
	public static final QName RECEIVE_GREETING_REQUEST_QNAME              = new QName(EMPTY_NAMESPACE, "ReceiveGreeting");
	public static final QName RECEIVE_GREETING_RESPONSE_QNAME             = new QName(EMPTY_NAMESPACE, "GreetingReceiveResponse");
	public static final QName DELETE_GREETING_REQUEST_QNAME               = new QName(EMPTY_NAMESPACE, "DeleteGreeting");
	public static final QName DELETE_GREETING_RESPONSE_QNAME              = new QName(EMPTY_NAMESPACE, "GreetingDeleteResponse");

	/**
	 * Agent state and user preference get and set requests, each with a "Response" form in the
	 * empty namespace.
	 */
	public static final QName AGENT_STATE_REQUEST_QNAME                   = new QName(EMPTY_NAMESPACE, "GetAgentState");
	public static final QName AGENT_STATE_RESPONSE_QNAME                  = new QName(EMPTY_NAMESPACE, "GetAgentStateResponse");
	public static final QName SET_AGENT_STATE_REQUEST_QNAME               = new QName(EMPTY_NAMESPACE, "SetAgentState");
	public static final QName SET_AGENT_STATE_RESPONSE_QNAME              = new QName(EMPTY_NAMESPACE, "SetAgentStateResponse");
	public static final QName SET_USER_PREFERENCES_REQUEST_QNAME          = new QName(EMPTY_NAMESPACE, "SetUserPreferences");
	public static final QName SET_USER_PREFERENCES_RESPONSE_QNAME         = new QName(EMPTY_NAMESPACE, "SetUserPreferencesResponse");
	public static final QName GET_USER_PREFERENCES_REQUEST_QNAME          = new QName(EMPTY_NAMESPACE, "GetUserPreferences");
	public static final QName GET_USER_PREFERENCES_RESPONSE_QNAME         = new QName(EMPTY_NAMESPACE, "GetUserPreferencesResponse");

	/**
	 * File transfer names. The delete pair uses the local parts "UserImageDelete" and
	 * "UserImageDeleteResponse" rather than a "MsgFile" name.
	 */
	public static final QName FILE_SEND_REQUEST_QNAME                     = new QName(EMPTY_NAMESPACE, "MsgFileSend");
	public static final QName FILE_SEND_RESPONSE_QNAME                    = new QName(EMPTY_NAMESPACE, "MsgFileSendResponse");
	public static final QName FILE_RECEIVE_REQUEST_QNAME                  = new QName(EMPTY_NAMESPACE, "MsgFileReceive");
	public static final QName FILE_RECEIVE_RESPONSE_QNAME                 = new QName(EMPTY_NAMESPACE, "MsgFileReceiveResponse");
	public static final QName FILE_DELETE_REQUEST_QNAME                   = new QName(EMPTY_NAMESPACE, "UserImageDelete");
	public static final QName FILE_DELETE_RESPONSE_QNAME                  = new QName(EMPTY_NAMESPACE, "UserImageDeleteResponse");

	/**
	 * A profile update is sent under the local part "UpdateUserParams".
	 */
	public static final QName UPDATE_PROFILE_REQUEST_QNAME                = new QName(EMPTY_NAMESPACE, "UpdateUserParams");
	public static final QName UPDATE_PROFILE_RESPONSE_QNAME               = new QName(EMPTY_NAMESPACE, "UpdateUserParamsResponse");

	/**
	 * Creates a conference from existing calls. The request and response differ only by the
	 * "Response" suffix.
	 */
	public static final QName CALL_CONFERENCE_CREATE_REQUEST_QNAME        = new QName(EMPTY_NAMESPACE, "CreateConfFromCalls");
	public static final QName CALL_CONFERENCE_CREATE_RESPONSE_QNAME       = new QName(EMPTY_NAMESPACE, "CreateConfFromCallsResponse");

	/**
	 * Call conference lifecycle events: conference add and delete, and participant add, update and
	 * delete. All are in the empty namespace.
	 */
	public static final QName CALL_CONFERENCE_ADD_EVENT_QNAME             = new QName(EMPTY_NAMESPACE, "ConfAddEvent");
	public static final QName CALL_CONFERENCE_PARTICIPANT_ADD_EVENT_QNAME = new QName(EMPTY_NAMESPACE, "ConfAddParticipEvent");
	public static final QName CALL_CONFERENCE_PARTICIPANT_UPDATE_EVENT_QNAME= new QName(EMPTY_NAMESPACE, "ConfUpdParticipEvent");
	public static final QName CALL_CONFERENCE_PARTICIPANT_DELETE_EVENT_QNAME= new QName(EMPTY_NAMESPACE, "ConfDelParticipEvent");
	public static final QName CALL_CONFERENCE_DELETE_EVENT_QNAME          = new QName(EMPTY_NAMESPACE, "ConfDelEvent");

	/**
	 * Equal to CONFERENCE_MUTE_REQUEST_QNAME, and the response equals
	 * CONFERENCE_MUTE_RESPONSE_QNAME. Join uses its own local part, "JoinConf", which differs from
	 * the chat-group "JoinChatGroupConference".
	 */
	public static final QName CALL_CONFERENCE_MUTE_REQUEST_QNAME          = new QName(EMPTY_NAMESPACE, "MuttingConf");
	public static final QName CALL_CONFERENCE_MUTE_RESPONSE_QNAME         = new QName(EMPTY_NAMESPACE, "MuttingConfResponse");
	public static final QName CALL_CONFERENCE_JOIN_REQUEST_QNAME          = new QName(EMPTY_NAMESPACE, "JoinConf");
	public static final QName CALL_CONFERENCE_JOIN_RESPONSE_QNAME         = new QName(EMPTY_NAMESPACE, "JoinConfResponse");

	/**
	 * Equal to CONFERENCE_CANCEL_PARTICIPANT_REQUEST_QNAME and its response. Either constant can
	 * be used to build or compare the same element name.
	 */
	public static final QName CALL_CONFERENCE_PARTICIPANT_CANCEL_REQUEST_QNAME= new QName(EMPTY_NAMESPACE, "CancelConfParticip");
	public static final QName CALL_CONFERENCE_PARTICIPANT_CANCEL_RESPONSE_QNAME= new QName(EMPTY_NAMESPACE, "CancelConfParticipResponse");

	/**
	 * Starts call recording. The stop pair and the recording-state event follow.
	 */
	public static final QName CALL_START_RECORD_REQUEST_QNAME             = new QName(EMPTY_NAMESPACE, "StartRecording");
	public static final QName CALL_START_RECORD_RESPONSE_QNAME            = new QName(EMPTY_NAMESPACE, "StartRecordingResponse");

	public static final QName CALL_STOP_RECORD_REQUEST_QNAME              = new QName(EMPTY_NAMESPACE, "StopRecording");
	public static final QName CALL_STOP_RECORD_RESPONSE_QNAME             = new QName(EMPTY_NAMESPACE, "StopRecordingResponse");

	/**
	 * One event name for changes in recording state.
	 */
	public static final QName CALL_RECORD_STATE_EVENT_QNAME               = new QName(EMPTY_NAMESPACE, "RecordingStateEvent");

	/**
	 * The request paired with SESSIONS_RESPONSE_QNAME at the top of the class. Both are in the
	 * empty namespace, and the response appends "Response" to "GetSessions".
	 */
	public static final QName GET_SESSIONS = new QName(EMPTY_NAMESPACE, "GetSessions");
}
