/*
 * Reads and deletes ConferenceParticipant rows keyed by the conferenceId and contactId columns.
 * findSelf combines a conference with the signed-in user from UserSettings to find that user's own
 * participant row. Failures are logged: the list lookup falls back to an empty list and findSelf
 * to null.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ConferenceParticipantDao;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConferenceParticipantDaoImpl extends BaseDaoImpl<ConferenceParticipant> implements ConferenceParticipantDao {

  public ConferenceParticipantDaoImpl(Dao<ConferenceParticipant, Long> objectDao) {
    super(objectDao);
  }

  @Override
  public List<ConferenceParticipant> findByConferenceId(String conferenceId) {
    List<ConferenceParticipant> conferenceParticipants = new ArrayList<>();
    try {
      // Returns every participant of one conference; the list is empty when there are none or when
      // the query fails.
      conferenceParticipants = getObjectDao().queryForEq("conferenceId", conferenceId);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByConferenceId(String conferenceId)", ex);
    }
    return conferenceParticipants;
  }

  @Override
  public void deleteByContactId(final String contactId) {
    final DeleteBuilder<ConferenceParticipant, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
    try {
      // Matches on contactId alone, so the contact is removed from every conference at once, not
      // just one.
      deleteBuilder.where().eq("contactId", contactId);
      final PreparedDelete<ConferenceParticipant> preparedDelete = deleteBuilder.prepare();
      final int removedRows = getObjectDao().delete(preparedDelete);
      Logger.info(this.getClass(), "Records removed: " + removedRows);
    } catch (Exception ex) {
      Logger.warning(ConferenceParticipantDaoImpl.this.getClass().getName(), "deleteByContactId(String contactId)", ex);
    }
  }

  @Override
  public ConferenceParticipant findSelf(final Conference conference) {
    List<ConferenceParticipant> conferenceParticipants = new ArrayList<>();
    final QueryBuilder<ConferenceParticipant, Long> queryBuilder = getObjectDao().queryBuilder();
    try {
      // Reading the session user and the conference id happens inside the try, so any exception
      // there is logged and findSelf returns null.
      queryBuilder.where().eq("contactId", UserSettings.getInstance().getSessionUser().getId()).and().eq("conferenceId", conference.getConferenceId());
      final PreparedQuery<ConferenceParticipant> preparedQuery = queryBuilder.prepare();
      conferenceParticipants = getObjectDao().query(preparedQuery);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findOwner(Conference conference)", ex);
    }
    // If the user has more than one row for this conference, the first one returned is used.
    if (!conferenceParticipants.isEmpty()) {
      return conferenceParticipants.get(0);
    }
    return null;
  }
}
