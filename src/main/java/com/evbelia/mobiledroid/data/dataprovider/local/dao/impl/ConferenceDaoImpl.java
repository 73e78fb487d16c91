/*
 * Looks up and deletes Conference rows. A conference is identified by the pair of conference_id
 * and imgroup_id, carried in a ConferenceId; the two-string overload builds that pair and
 * delegates. Lookups return the first match, or null when nothing matches or after a logged query
 * failure. Deletion works per group.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceDao;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConferenceDaoImpl extends BaseDaoImpl<Conference> implements ConferenceDao {

  public ConferenceDaoImpl(Dao<Conference, Long> objectDao) {
    super(objectDao);
  }

  @Override
  public Conference findByConferenceId(final ConferenceId conferenceId) {
    List<Conference> conferences = new ArrayList<>();
    try {
      final QueryBuilder<Conference, Long> queryBuilder = getObjectDao().queryBuilder();
      // Both columns must match, so the same conference id under another group is a different row.
      // A null conferenceId throws inside the try and ends as a logged failure returning null.
      conferences = queryBuilder.where().eq("conference_id", conferenceId.getConferenceId()).and().eq("imgroup_id", conferenceId.getGroupId()).query();
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByConferenceId(ConferenceId conferenceId)", ex);
    }
    if (!conferences.isEmpty()) {
      return conferences.get(0);
    } else {
      return null;
    }
  }

  @Override
  public Conference findByConferenceId(String groupId, String conferenceId) {
    // Argument order is group id first, conference id second; swapping them silently matches a
    // different pair.
    final ConferenceId id = new ConferenceId();
    id.setConferenceId(conferenceId);
    id.setGroupId(groupId);
    return this.findByConferenceId(id);
  }

  @Override
  public Conference findByAccessId(String accessId) {
    // Only null is rejected here; an empty access id still runs the query.
    if (accessId == null) {
      return null;
    }
    List<Conference> conferences = new ArrayList<>();
    try {
      final QueryBuilder<Conference, Long> queryBuilder = getObjectDao().queryBuilder();
      conferences = queryBuilder.where().eq("access_id", accessId).query();
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByAccessId(String accessId)" + ex.getMessage(), ex);
    }
    if (!conferences.isEmpty()) {
      return conferences.get(0);
    } else {
      return null;
    }
  }

  @Override
  public void deleteByGroupId(final String groupId) {
    final DeleteBuilder<Conference, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
    try {
      // Removes every conference of the group in one statement; the count is only logged.
      deleteBuilder.where().eq("imgroup_id", groupId);
      final PreparedDelete<Conference> preparedDelete = deleteBuilder.prepare();
      final int removedRows = getObjectDao().delete(preparedDelete);
      Logger.info(this.getClass(), "Records removed: " + removedRows);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "deleteByGroupId(String groupId)", ex);
    }
  }

}
