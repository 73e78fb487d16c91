/*
 * Repository contract for Conference rows. A row is looked up by a ConferenceId object, by a
 * String id together with a group id, or by access id. Rows can be deleted by group id.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;

public interface ConferenceDao extends BaseDao<Conference> {

    Conference findByConferenceId(ConferenceId id);

    Conference findByConferenceId(String id, String groupId);

    void deleteByGroupId(String groupId);

    Conference findByAccessId(String accessId);


}
