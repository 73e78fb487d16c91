/*
 * Queries, filters and deletes CallEvent rows for a call log, using ORMLite builders, queryForEq
 * and one raw SQL union. List lookups return an empty list when a query throws; single lookups
 * return null. The period overloads fetch every event for an extension and then filter in memory
 * by each event's getCurrentPeriod, with TimeGroupPeriod.ALL skipping the filter. It also counts
 * unseen missed calls through the newEvent column, prunes rows by creation_date and rewrites
 * from_contact_name from a contact record.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CallEventDaoImpl extends BaseDaoImpl<CallEvent> implements CallEventDao {

  public CallEventDaoImpl(Dao<CallEvent, Long> objectDao) {
    super(objectDao);
  }

  @Override
  public List<CallEvent> findLast(EventType type) {
    List<CallEvent> result = new ArrayList<>();
    try {
      // A null type adds no filter; otherwise the clause compares event_type with the enum
      // ordinal, so reordering EventType changes which rows match.
      String typeQuerySQL = type == null ? "" : " and event_type = " + type.ordinal();
      // The first half takes, per from_contact_name, the latest disconnect_time among events that
      // are not conference events or have a groupId; the second half takes the single latest
      // disconnect_time among conference events without a groupId. The %1$s placeholder inserts
      // the type filter into both subqueries. Joins are on disconnect_time alone, so every row
      // sharing that instant is returned. Example: contact A with times 5 and 9 and contact B with
      // time 7 give the rows at 9 and 7.
      String s = String.format("select distinct a.* from callevent a " +
          "inner join (select from_contact_name, max (disconnect_time) disconnect_time from callevent where (from_conference = 0 or groupId is not null) %1$s group by from_contact_name) b " +
          "on a.disconnect_time = b.disconnect_time " +
          "union " +
          "select distinct a.* from callevent a " +
          "inner join (select max (disconnect_time) disconnect_time from callevent where (from_conference <> 0 and groupId is null) %1$s ) b " +
          "on a.disconnect_time = b.disconnect_time ", typeQuerySQL);
      // Raw rows are mapped to CallEvent with the Dao's own row mapper; all results are read into
      // the list before close releases the underlying results.
      GenericRawResults<CallEvent> rawResults = this.getObjectDao().queryRaw(s, this.getObjectDao().getRawRowMapper());
      result = rawResults.getResults();
      rawResults.close();
    } catch (Exception ex) {
      Logger.warning(getClass().getName(), "findLast()", ex);
    }
    return result;
  }

  @Override
  public List<CallEvent> findByEventType(EventType eventType) {
    List<CallEvent> events = new ArrayList<>();
    try {
      events = getObjectDao().queryForEq("event_type", eventType);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByEventType(Event.EventType eventType)", ex);
    }
    return events;
  }

  @Override
  public List<CallEvent> findByCallingDeviceId(String callingDeviceId) {
    List<CallEvent> events = new ArrayList<>();
    try {
      events = getObjectDao().queryForEq("calling_device_id", callingDeviceId);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByCallingDeviceId(String callingDeviceId)", ex);
    }
    return events;
  }

  @Override
  public List<CallEvent> findByCalledDeviceId(String calledDeviceId) {
    List<CallEvent> events = new ArrayList<>();
    try {
      events = getObjectDao().queryForEq("called_device_id", calledDeviceId);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByCalledDeviceId(String calledDeviceId)", ex);
    }
    return events;
  }

  @Override
  public List<CallEvent> findByExtensionCalls(String extension) {
    List<CallEvent> events = new ArrayList<>();
    try {
      // An event matches when the extension appears as caller, as callee or in the extension
      // column; the three conditions are joined by OR.
      events = getObjectDao().queryBuilder().where()
          .eq("calling_device_id", extension)
          .or().eq("called_device_id", extension)
          .or().eq("extension", extension)
          .query();
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByCalledDeviceId(String calledDeviceId)", ex);
    }
    return events;
  }

  @Override
  public List<CallEvent> findByExtensionCalls(String deviceId, TimeGroupPeriod timeGroupPeriod) {
    final List<CallEvent> callEvents = this.findByExtensionCalls(deviceId);
    // ALL returns the full query result. For any other period only events whose getCurrentPeriod
    // equals it are kept: of three events where one is in the requested period, one is returned.
    if (timeGroupPeriod != TimeGroupPeriod.ALL) {
      final List<CallEvent> callEventList = new ArrayList<>();
      for (int i = 0; i < callEvents.size(); i++) {
        final CallEvent callEvent = callEvents.get(i);
        if (callEvent.getCurrentPeriod() == timeGroupPeriod) {
          callEventList.add(callEvent);
        }
      }
      // The unfiltered list was created by the query above and is not handed out, so clearing it
      // affects no caller.
      callEvents.clear();
      return callEventList;
    }
    return callEvents;
  }

  @Override
  public void removeByExtensionCalls(String deviceId, TimeGroupPeriod timeGroupPeriod) {
    final List<CallEvent> callEvents = this.findByExtensionCalls(deviceId, timeGroupPeriod);
    try {
      // Deletes exactly the events the period filter kept; the removed count is logged with a
      // leading minus sign.
      final int removedCount = getObjectDao().delete(callEvents);
      Logger.warning(this.getClass().getName(), "-" + removedCount, null);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "removeByExtensionCalls(String deviceId, Event.TimeGroupPeriod timeGroupPeriod)", ex);
    }
  }

  @Override
  public List<CallEvent> findByExtension(String extension) {
    List<CallEvent> events = new ArrayList<>();
    try {
      events = getObjectDao().queryForEq("extension", extension);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByExtension(String extension)", ex);
    }
    return events;
  }

  @Override
  public List<CallEvent> findByExtension(String extension, TimeGroupPeriod timeGroupPeriod) {
    final List<CallEvent> callEvents = this.findByExtension(extension);
    // Same in-memory period filter as findByExtensionCalls, but over events matched only on the
    // extension column.
    if (timeGroupPeriod != TimeGroupPeriod.ALL) {
      final List<CallEvent> callEventList = new ArrayList<>();
      for (int i = 0; i < callEvents.size(); i++) {
        final CallEvent callEvent = callEvents.get(i);
        if (callEvent.getCurrentPeriod() == timeGroupPeriod) {
          callEventList.add(callEvent);
        }
      }
      callEvents.clear();
      return callEventList;
    }
    return callEvents;
  }

  @Override
  public CallEvent findByMXRecordId(String mxId) {
    if (StringUtils.isBlank(mxId)) {
      return null;
    }
    List<CallEvent> callEvents = new ArrayList<>();
    try {
      callEvents = getObjectDao().queryForEq("record_mx_id", mxId);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByMXRecordId(String recordId)", ex);
    }
    if (!callEvents.isEmpty()) {
      return callEvents.get(0);
    } else {
      return null;
    }
  }

  @Override
  public long getNewEventsCount() {
    final QueryBuilder<CallEvent, Long> queryBuilder = getObjectDao().queryBuilder();
    try {
      queryBuilder.setCountOf(true);
      // Counts only missed-call events still flagged newEvent; resetNewEvents clears that flag,
      // after which this count is 0 until new rows arrive.
      queryBuilder.where().eq("newEvent", true).and().eq("event_type", EventType.MISSED_CALL_EVENT);
      final PreparedQuery<CallEvent> preparedQuery = queryBuilder.prepare();
      return getObjectDao().countOf(preparedQuery);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "long getNewEventsCount()", ex);
    }
    return 0;
  }

  @Override
  public void resetNewEvents() {
    final UpdateBuilder<CallEvent, Long> updateBuilder = getObjectDao().updateBuilder();
    try {
      // Clears newEvent on every flagged row, whatever its event type, not only on missed calls.
      updateBuilder.updateColumnValue("newEvent", false);
      updateBuilder.where().eq("newEvent", true);
      updateBuilder.update();
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "void resetNewEvents()", ex);
    }
  }

  @Override
  public void removeOldEvents() {
    // Removes events created on or before midnight eleven days ago.
    final Calendar calendar = Calendar.getInstance();
    // Example: run on the 20th at 15:00, the cutoff becomes the 9th at 00:00:00.000; Calendar.add
    // rolls back across month boundaries.
    calendar.add(Calendar.DAY_OF_MONTH, -11);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    final DeleteBuilder<CallEvent, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
    try {
      // le makes the cutoff inclusive, so a row created exactly at that midnight is deleted too.
      deleteBuilder.where().le("creation_date", calendar.getTime());
      final PreparedDelete<CallEvent> preparedDelete = deleteBuilder.prepare();
      final int removedRows = getObjectDao().delete(preparedDelete);
      Logger.info(this.getClass(), "Old records removed: " + removedRows);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "removeOldEvents()", ex);
    }
  }

  @Override
  public void removeUserCallLogs(final String extension) {
    try {
      final DeleteBuilder<CallEvent, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
      // Same delete condition as removeByExtension; only the logging differs.
      deleteBuilder.where().eq("extension", extension);
      final PreparedDelete<CallEvent> preparedDelete = deleteBuilder.prepare();
      final int removedCount = getObjectDao().delete(preparedDelete);
      Logger.warning(this.getClass().getName(), "-" + removedCount, null);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "removeUserCallLogs(String extension)", ex);
    }
  }

  @Override
  public void removeByExtension(String extension) {
    final DeleteBuilder<CallEvent, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
    try {
      // Every event whose extension column matches is deleted in one statement, regardless of
      // period.
      deleteBuilder.where().eq("extension", extension);
      final PreparedDelete<CallEvent> preparedDelete = deleteBuilder.prepare();
      final int removedRows = getObjectDao().delete(preparedDelete);
      Logger.info(this.getClass(), "Records removed: " + removedRows);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "removeByExtension(String extension)", ex);
    }
  }

  @Override
  public void updateUserLogInfo(final ContactMX contactMX) {
    final UpdateBuilder<CallEvent, Long> updateBuilder = getObjectDao().updateBuilder();
    try {
      // Builds "first last" with MessageFormat, for example "Ann" and "Lee" give "Ann Lee",
      // escapes quotes through StringUtils.escapeQuote, and writes it to from_contact_name.
      updateBuilder.updateColumnValue("from_contact_name", StringUtils.escapeQuote(MessageFormat.format("{0} {1}", contactMX.getFirstName(), contactMX.getLastName())));
      // Rows are selected by extension equal to the contact's business phone, so every event of
      // that extension is renamed at once.
      updateBuilder.where().eq("extension", contactMX.getBusinessPhone());
      updateBuilder.update();
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "long markMessagesAsRead(String fromContactId)", ex);
    }
  }

}
