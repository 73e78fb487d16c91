/*
 * Turns conference operations into request packets built from ConferenceId and participant data,
 * and sends them through the inherited CommunicationManager. Only allocConference passes a
 * listener; every other method sends with a null listener, so callers get no direct result from
 * them. All methods need the communication manager set first.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.impl;

import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.CancelParticipantsRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.CreateConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.DeleteConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.GetParticipantsRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.JoinConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.MuttingConferenceRequestPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.ConferenceDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;

import java.util.ArrayList;
import java.util.List;

public class ConferenceDataProviderImpl extends BaseDataProviderImpl implements ConferenceDataProvider
{

	/* Methods implemented */
	@Override
	public void allocConference( String currentUserUuid, AsyncCallback<AllocConferenceResponsePacket> listener )
	{
		// The current user's UUID is the only packet field, and the server's allocation response
		// goes to the caller's listener.
		final AllocConferenceRequestPacket packet = new AllocConferenceRequestPacket( currentUserUuid );
		getCommunicationManager().sendPacket( packet, listener );
	}


	@Override
	public void createConference( ConferenceId conference, boolean permanent )
	{
		// The group id and conference UUID come from the ConferenceId, and permanent is passed
		// unchanged.
		final CreateConferenceRequestPacket packet = new CreateConferenceRequestPacket( conference.getGroupId(),
				conference.getConferenceId(),                                               // Conference UUID
				permanent );                                                                // If should create permanent conference
		getCommunicationManager().sendPacket( packet, null ); //@TODO add listener
	}


	@Override
	public void deleteConference( ConferenceId conferenceId )
	{
		final DeleteConferenceRequestPacket packet = new DeleteConferenceRequestPacket( conferenceId.getGroupId(), conferenceId.getConferenceId() );
		getCommunicationManager().sendPacket( packet, null ); //@TODO add listener
	}


	@Override
	public void joinConference( ConferenceId conferenceId, String userId )
	{
		// Sends a one-entry list holding userId with mode false. The other overload sends mode
		// true with the invitees' business phones instead.
		final List<String> userList = new ArrayList<>();
		userList.add( userId );
		final JoinConferenceRequestPacket packet = new JoinConferenceRequestPacket(
				conferenceId.getGroupId(),
				conferenceId.getConferenceId(), // conf.uuid
				false,                          // mode
				userList );                     // Request Contact List
		getCommunicationManager().sendPacket( packet, null );
	}


	@Override
	public void joinConference( ConferenceId conferenceId, List<Contact> invitees )
	{
		final List<String> userList = new ArrayList<>();
		// Each invitee adds its business phone in list order. An empty invitee list still sends a
		// packet with an empty list.
		for ( Contact contact : invitees )
			userList.add( contact.getBusinessPhone() );
		final JoinConferenceRequestPacket packet = new JoinConferenceRequestPacket(
				conferenceId.getGroupId(),
				conferenceId.getConferenceId(), // conf.uuid
				true,                           // mode
				userList );                     // Request Contact List
		getCommunicationManager().sendPacket( packet, null );
	}


	@Override
	public void muteConferenceParticipant( ConferenceParticipant participant, String participantId, boolean doMute )
	{
		// The packet carries both the participant's current mute state and the requested doMute.
		// participantId goes in as the user and participant.getId() as the agent id.
		final MuttingConferenceRequestPacket packet = new MuttingConferenceRequestPacket( participantId, // User
				participant.getId(),                                                                            // AgentID
				participant.isMute(),                                                                           // Mute
				doMute );                                                                                       // Mode
		getCommunicationManager().sendPacket( packet, null );
	}


	@Override
	public void cancelParticipant( ConferenceParticipant participant, String userJid )
	{
		// Identifies the participant to cancel by participant.getId(), with userJid as the
		// requesting user.
		final CancelParticipantsRequestPacket packet = new CancelParticipantsRequestPacket( userJid, participant.getId() ); //@TODO Add listener
		getCommunicationManager().sendPacket( packet, null );
	}


	@Override
	public void getParticipants( ConferenceId conferenceId )
	{
		// Addresses the conference by group id and conference UUID; any participant list reply is
		// not routed back to this caller.
		final GetParticipantsRequestPacket packet = new GetParticipantsRequestPacket( // @TODO add listener
				conferenceId.getGroupId(), conferenceId.getConferenceId() );
		getCommunicationManager().sendPacket( packet, null );

	}
}
