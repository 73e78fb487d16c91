/*
 * Remote conference operations, where only allocConference reports back through a typed callback;
 * the rest return nothing and take no callback. Most calls identify the conference with a
 * ConferenceId object, while muting and cancelling a participant take its id as a String.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.csta.instantmessage.conference.AllocConferenceResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;

import java.util.List;

public interface ConferenceDataProvider {
    void allocConference(String userName, AsyncCallback<AllocConferenceResponsePacket> asyncCallback);
    void createConference(ConferenceId conferenceId, boolean destinationSet);
    void deleteConference(ConferenceId conferenceId);
    /**
     * Overload that joins with a list of participant contacts, versus the one below that joins by
     * a conference link.
     */
    void joinConference(ConferenceId conferenceId, List<Contact> participants);
    void joinConference(ConferenceId conferenceId, String conferenceLink);
    void muteConferenceParticipant(ConferenceParticipant conferenceParticipant, String conferenceId, boolean mute);
    void cancelParticipant(ConferenceParticipant conferenceParticipant, String conferenceId);
    void getParticipants(ConferenceId conferenceId);
}
