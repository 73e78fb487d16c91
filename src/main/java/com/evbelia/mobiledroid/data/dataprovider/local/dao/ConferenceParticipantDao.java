/*
 * Repository contract for ConferenceParticipant rows. Rows are listed by conference id or removed
 * by contact id. findSelf takes the whole Conference and returns a single participant.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;

import java.util.List;

public interface ConferenceParticipantDao extends BaseDao<ConferenceParticipant> {

    void deleteByContactId(String id);

    List<ConferenceParticipant> findByConferenceId(String conferenceId);

    ConferenceParticipant findSelf(Conference conference);

}
