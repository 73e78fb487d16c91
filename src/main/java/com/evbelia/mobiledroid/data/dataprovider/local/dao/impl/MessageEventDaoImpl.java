/*
 * Stores and queries chat message events through the ORMLite DAO returned by getObjectDao(). It
 * finds the latest message of each conversation, per-contact and per-group timelines with paging
 * and counts, and unread and new-event counts. It also marks messages as read, deletes history and
 * prunes old rows. A conversation is identified by from_contact_id/toContactId for direct
 * messages, groupId for groups and room_id for rooms, always together with recipientType. Most
 * methods log exceptions and return an empty list, zero or null, but the two paging methods throw
 * DataAccessException.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.mvvm.base.exceptions.DataAccessException;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stateless apart from the wrapped Dao, so every method builds a fresh query builder and shares
 * nothing with other calls.
 */
public class MessageEventDaoImpl extends BaseDaoImpl<MessageEvent> implements MessageEventDao {
	public MessageEventDaoImpl(Dao<MessageEvent, Long> dao) {
		super(dao);
	}

	/**
	 * Returns one row per conversation: the message with the largest creation_date+id in that
	 * conversation, plus count_in_group, the number of its unread (read = 0) rows. A UNION of five
	 * branches covers messages from others, messages to others, group messages, chat-room messages
	 * and recipientType 4 rows. For example, a contact with three messages, two unread, yields its
	 * newest row with count_in_group = 2.
	 */
	@Override
	public List<MessageEvent> findLast() {
		// The session user's id fills both '?' placeholders, so the first two branches skip the
		// user's own side of each direct conversation.
		String sessionUserId = UserSettings.getInstance().getSessionUser().getId();
		List<MessageEvent> result = new ArrayList<MessageEvent>();

		try {
			GenericRawResults<MessageEvent> rawResults;

			// Each branch joins the table back to its grouped subquery on creation_date+id, so
			// only the newest row of each group survives. UNION also removes rows that two
			// branches both return.
			rawResults = getObjectDao().queryRaw(
				"select distinct a.*, b.count_in_group from messageevent a " +
					"inner join (select from_contact_id, max (creation_date+id) creation_date, count (case read when 0 then 1 else null end) count_in_group " +
					"from messageevent where groupId='' and room_id IS NULL and from_contact_id<>? group by from_contact_id) b on (a.creation_date+a.id) = b.creation_date " +
					"union " +
					"select distinct a.*, b.count_in_group from messageevent a " +
					"inner join (select toContactId, max (creation_date+id) creation_date, count (case read when 0 then 1 else null end) count_in_group " +
					"from messageevent where groupId='' and room_id IS NULL and toContactId<>? group by toContactId) b on (a.creation_date+a.id) = b.creation_date " +
					"union " +
					"select distinct a.*, b.count_in_group from messageevent a " +
					"inner join (select groupId, max (creation_date+id) creation_date, count (case read when 0 then 1 else null end) count_in_group " +
					"from messageevent where groupId<>'' group by groupId) b on (a.creation_date+a.id) = b.creation_date " +
					"union " +
					"select a.*, b.count_in_group from messageevent a " +
					"inner join (select max (e.creation_date+e.id) creation_date, count (case read when 0 then 1 else null end) count_in_group " +
					"from messageevent e inner join chatroom r on e.groupId='' and r.id = e.room_id group by e.room_id" +
					") b on (a.creation_date+a.id) = b.creation_date " +
					"union " +
					"select distinct a.*, b.count_in_group from messageevent a " +
					"inner join (select from_contact_id, max (creation_date+id) creation_date, count (case read when 0 then 1 else null end) count_in_group " +
					"from messageevent where groupId=='' and recipientType==4 group by room_id) b on (a.creation_date+a.id) = b.creation_date ",
				getObjectDao().getRawRowMapper(), sessionUserId, sessionUserId);

			// The results are read before closing. On any exception the method logs it and returns
			// the empty list created above.
			result = rawResults.getResults();
			rawResults.close();

		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findLast()", e);
		}

		return result;
	}

	/**
	 * Matches incoming text, binary or HTTP-binary events from the same sender and recipient type
	 * as curMsgEvent that are not yet seen and have a non-zero count_in_group. The returned
	 * ORMLite CloseableIterator keeps a database cursor open, so the caller must close it. The
	 * method returns null if building or running the query fails.
	 */
	@Override
	public CloseableIterator<MessageEvent> findByEventType(MessageEvent curMsgEvent) {
		QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

		try {
			builder.where()
				.eq("from_contact_id", curMsgEvent.getFromContactId()).and()
				.in("event_type", EventType.INCOMING_MESSAGE_EVENT,
					EventType.INCOMING_BINARY_EVENT,
					EventType.INCOMING_HTTP_BINARY_EVENT).and()
				.eq("recipientType", curMsgEvent.getRecipientType()).and()
				.ne("message_status", MessageEvent.MessageStatus.IMS_SEEN).and()
				.ne("count_in_group", 0);

			PreparedQuery<MessageEvent> query = builder.prepare();
			return getObjectDao().iterator(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findByEventType(String contactId, Event.EventType eventType)", e);
		}

		return null;
	}

	/**
	 * Returns all non-group messages sent to or from contactId, newest first. A null or empty id
	 * returns an empty list without querying.
	 */
	@Override
	public List<MessageEvent> findUserTimeLine(String contactId) {
		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(contactId)) {
			return result;
		}

		QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

		try {
			// Grouping by messageId collapses rows that share a messageId into one result row.
			builder.groupBy("messageId");
			builder.orderBy("creation_date", false);
			// ORMLite joins infix and()/or() left to right, so this reads (from = id OR to = id)
			// AND recipientType <> MESSAGE_GROUP. The same shape recurs in the other contact
			// timeline methods.
			builder.where().eq("from_contact_id", contactId).or().eq("toContactId", contactId).and().ne("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().query(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findUserTimeLine(String contactId)", e);

		}

		return result;
	}

	/**
	 * Like findUserTimeLine with a date range, but the contact id is matched as a substring. For
	 * example, "5550100" also matches "+15550100". startDate must be non-null because it is logged
	 * before anything else. When endDate is null, the range is open-ended.
	 */
	@Override
	public List<MessageEvent> findNumberUserTimeLine(String contactId, Date startDate, Date endDate) {
		Logger.info(getClass(), "Date request history from DBMS: " + startDate.toString());

		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(contactId)) {
			return result;
		}

		QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();
		try {
			if (endDate != null) {
				builder.where()
					.like("from_contact_id", "%" + contactId + "%").or()
					.like("toContactId", "%" + contactId + "%").and()
					.ne("recipientType", IMRecipientType.MESSAGE_GROUP).and()
					.ge("creation_date", startDate).and()
					.le("creation_date", endDate);
			} else {
				builder.where()
					.like("from_contact_id", "%" + contactId + "%").or()
					.like("toContactId", "%" + contactId + "%").and()
					.ne("recipientType", IMRecipientType.MESSAGE_GROUP).and()
					.ge("creation_date", startDate);
			}

			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().query(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findNumberUserTimeLine(String contactId, Date startDate, Date endDate)", e);
		}

		return result;
	}

	/**
	 * Loads one page of a contact's non-group messages, newest first, skipping offset rows and
	 * returning at most limit rows. Unlike the non-paged lookups, a query failure is rethrown as
	 * DataAccessException, so callers can tell an error from an empty page.
	 */
	@Override
	public List<MessageEvent> getPrivateMessages(String contactId, long offset, int limit) throws DataAccessException {
		Logger.info(getClass(), "getPrivateMessages() contactId: " + contactId
			+ ", offset: " + offset + ", limit: " + limit);

		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(contactId)) {
			return result;
		}

		QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

		try {
			builder.offset(offset).limit((long) limit).orderBy("creation_date", false);
			builder.where().eq("from_contact_id", contactId).or().eq("toContactId", contactId).and().ne("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedQuery<MessageEvent> query = builder.prepare();
			final List<MessageEvent> messages = getObjectDao().query(query);

			// Each loaded event's id is overwritten with its persistentId before it is returned.
			for (MessageEvent me : messages) {
				me.setId(me.getPersistentId());
			}

			return messages;
		} catch (Exception e) {
			Logger.error(getClass().getName(), "getPrivateMessages() catch(): ", e);
			throw new DataAccessException();
		}
	}

	/**
	 * Counts the same rows findUserTimeLine would match, without its messageId grouping. It
	 * returns 0 for an empty id or on failure.
	 */
	@Override
	public long getUserTimeLineCount(String contactId) {
		long result = 0L;
		if (StringUtils.isEmpty(contactId)) {
			return result;
		}

		try {
			QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

			builder.setCountOf(true);
			builder.where().eq("from_contact_id", contactId).or().eq("toContactId", contactId).and().ne("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().countOf(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "getUserTimeLineCount(String contactId)", e);
		}

		return result;
	}

	/**
	 * Selects direct-user messages addressed to contactId whose message_status is still null.
	 */
	@Override
	public List<MessageEvent> findOutgoingMessages(String contactId) {
		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(contactId)) {
			return result;
		}

		try {
			QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

			builder.where().eq("toContactId", contactId).and().isNull("message_status").and().eq("recipientType", IMRecipientType.MESSAGE_USER);

			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().query(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findOutgoingMessages(String contactId)", e);
		}

		return result;
	}

	/**
	 * Returns a group's messages created at or after startDate and, when endDate is given, at or
	 * before it. No ordering is applied.
	 */
	@Override
	public List<MessageEvent> findIMGroupTimeLine(String groupId, Date startDate, Date endDate) {
		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(groupId)) {
			return result;
		}

		try {
			QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

			if (endDate != null) {
				builder.where().eq("groupId", groupId).and().eq("recipientType", IMRecipientType.MESSAGE_GROUP).and().ge("creation_date", startDate).and().le("creation_date", endDate);
			} else {
				builder.where().eq("groupId", groupId).and().eq("recipientType", IMRecipientType.MESSAGE_GROUP).and().ge("creation_date", startDate);
			}
			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().query(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findIMGroupTimeLine(String groupId)", e);
		}

		return result;
	}

	/**
	 * Pages through a group's messages with offset and limit. No orderBy is set, so the page order
	 * is whatever the database returns. Failures are rethrown as DataAccessException.
	 */
	@Override
	public List<MessageEvent> getGroupMessages(String groupId, long offset, int limit) throws DataAccessException {
		Logger.info(getClass(), "getGroupMessages() contactId: " + groupId + ", offset: "
			+ offset + ", limit: " + limit);

		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(groupId)) {
			return result;
		}

		QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

		try {
			builder.offset(offset).limit((long) limit).where().eq("groupId", groupId).and().eq("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedQuery<MessageEvent> query = builder.prepare();
			return getObjectDao().query(query);
		} catch (Exception e) {
			Logger.error(getClass().getName(), "getGroupMessages() catch(): ", e);
			throw new DataAccessException();
		}
	}

	/**
	 * Exact-match version of the date-ranged contact timeline: the ids must be equal, and
	 * substrings do not match. startDate is logged first, so it must not be null.
	 */
	@Override
	public List<MessageEvent> findUserTimeLine(String contactId, Date startDate, Date endDate) {
		Logger.info(getClass(), "Date request history from DBMS: " + startDate.toString());

		List<MessageEvent> result = new ArrayList<MessageEvent>();

		if (StringUtils.isEmpty(contactId)) {
			return result;
		}

		QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();
		try {
			if (endDate != null) {
				builder.where().eq("from_contact_id", contactId).or().eq("toContactId", contactId).and().ne("recipientType", IMRecipientType.MESSAGE_GROUP).and().ge("creation_date", startDate).and().le("creation_date", endDate);
			} else {
				builder.where().eq("from_contact_id", contactId).or().eq("toContactId", contactId).and().ne("recipientType", IMRecipientType.MESSAGE_GROUP).and().ge("creation_date", startDate);
			}

			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().query(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findUserTimeLine(String contactId, Date startDate, Date endDate)", e);
		}

		return result;
	}

	/**
	 * Counts a group's messages, returning 0 for an empty id or on failure.
	 */
	@Override
	public long getGroupTimeLineCount(String groupId) {
		long result = 0L;

		if (StringUtils.isEmpty(groupId)) {
			return result;
		}

		try {
			QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

			builder.setCountOf(true);
			builder.where().eq("groupId", groupId).and().eq("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedQuery<MessageEvent> query = builder.prepare();
			result = getObjectDao().countOf(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "getGroupTimeLineCount(String groupId)", e);
		}

		return result;
	}

	/**
	 * A blank id returns null without a query. When several rows share the messageId, the first
	 * row the database returns wins. A failed query leaves the list empty, which also yields null.
	 */
	@Override
	public MessageEvent findByMessageId(String messageId) {
		if (StringUtils.isBlank(messageId)) {
			return null;
		}

		List<MessageEvent> result = new ArrayList<MessageEvent>();
		try {
			result = getObjectDao().queryForEq("messageId", messageId);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findByMessageId(String messageId)", e);
		}

		if (!result.isEmpty()) {
			return result.get(0);
		}

		return null;
	}

	/**
	 * Same first-match lookup as findByMessageId, keyed on persistentId.
	 */
	@Override
	public MessageEvent findByPersistentId(String persistentId) {
		if (StringUtils.isBlank(persistentId)) {
			return null;
		}

		List<MessageEvent> result = new ArrayList<MessageEvent>();
		try {
			result = getObjectDao().queryForEq("persistentId", persistentId);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "findByPersistentId(String persistentId)", e);
		}

		if (!result.isEmpty()) {
			return result.get(0);
		}

		return null;
	}

	/**
	 * Deletes every non-group message to or from the contact, using the same filter as the
	 * timeline queries. The number of deleted rows is logged.
	 */
	@Override
	public void removeUserTimeLine(String contactId) {
		try {
			DeleteBuilder<MessageEvent, Long> builder = getObjectDao().deleteBuilder();
			builder.where().eq("from_contact_id", contactId).or().eq("toContactId", contactId).and().ne("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedDelete<MessageEvent> delete = builder.prepare();
			int countOfRemoveRows = getObjectDao().delete(delete);

			Logger.warning(getClass().getName(), "-" + countOfRemoveRows, null);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "removeUserTimeLine(String systemId)", e);
		}
	}

	/**
	 * Deletes only rows with MESSAGE_GROUP type in this group. Rows of other types that share the
	 * groupId stay.
	 */
	@Override
	public void removeGroupTimeLine(String groupId) {
		try {
			DeleteBuilder<MessageEvent, Long> builder = getObjectDao().deleteBuilder();
			builder.where().eq("groupId", groupId).and().eq("recipientType", IMRecipientType.MESSAGE_GROUP);

			PreparedDelete<MessageEvent> delete = builder.prepare();
			int countOfRemoveRows = getObjectDao().delete(delete);

			Logger.warning(getClass().getName(), "-" + countOfRemoveRows, null);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "removeGroupTimeLine(String groupId)", e);
		}
	}

	/**
	 * Deletes every row in the room regardless of recipientType.
	 */
	@Override
	public void removeExtWebTimeLine(String roomId) {
		try {
			DeleteBuilder<MessageEvent, Long> builder = getObjectDao().deleteBuilder();
			builder.where().eq("room_id", roomId);

			PreparedDelete<MessageEvent> delete = builder.prepare();
			int countOfRemoveRows = getObjectDao().delete(delete);
			Logger.warning(getClass().getName(), "-" + countOfRemoveRows, null);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "removeExtWebTimeLine(String roomId)", e);
		}
	}

	/**
	 * Retention cut-off: midnight at the start of the day eleven days back. For example, a call at
	 * 15:30 on day D deletes rows created up to day D-11 00:00:00.000. Because le is used, a row
	 * created exactly at that instant is removed too.
	 */
	@Override
	public void removeOldEvents() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -11);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// The builder is created outside the try block, so a failure there propagates. Failures
		// while deleting are only logged.
		DeleteBuilder<MessageEvent, Long> builder = getObjectDao().deleteBuilder();
		try {
			builder.where().le("creation_date", calendar.getTime());

			PreparedDelete<MessageEvent> delete = builder.prepare();
			int countOfRemoveRows = getObjectDao().delete(delete);
			Logger.info(getClass(), "Old records removed: " + countOfRemoveRows);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "removeOldEvents()", e);
		}
	}

	/**
	 * Counts unread rows (read = 0) for one conversation. recipientType is compared as its enum
	 * ordinal, passed as a string. The recipient's id is matched against room_id, from_contact_id
	 * or groupId depending on the type. A null recipient throws inside the try block, so the
	 * method returns 0.
	 */
	@Override
	public long getUnreadMessageCount(Recipient recipient) {
		long result = 0L;

		try {
			String recType = String.valueOf(recipient.getRecipientType().ordinal());
			String recId = recipient.getId();

			switch (recipient.getRecipientType()) {
				case MESSAGE_EXTERNAL_WEB:
				case MESSAGE_WEB_CHAT:
					result = getObjectDao().queryRawValue(
						"select count(*) from messageevent where recipientType=? and read=0 and room_id=?",
						recType, recId);
					break;

				// For direct users only messages from the contact count, which is the incoming
				// side.
				case MESSAGE_USER:
					result = getObjectDao().queryRawValue(
						"select count(*) from messageevent where recipientType=? and read=0 and " +
							"from_contact_id=?",
						recType, recId);
					break;

				default:
					result = getObjectDao().queryRawValue(
						"select count(*) from messageevent where recipientType=? and read=0 and groupId=?",
						recType, recId);
					break;
			}

		} catch (Exception e) {
			Logger.warning(getClass().getName(), "long getUnreadMessageCount()", e);
		}

		return result;
	}

	/**
	 * Counts rows still flagged newEvent, excluding outgoing messages. The count returns to zero
	 * after resetNewEvents or markMessagesAsRead.
	 */
	@Override
	public long getNewEventsCount() {
		try {
			QueryBuilder<MessageEvent, Long> builder = getObjectDao().queryBuilder();

			builder.setCountOf(true);
			builder.where()
				.eq("newEvent", true).and()
				.ne("event_type", EventType.OUTGOING_MESSAGE_EVENT);

			PreparedQuery<MessageEvent> query = builder.prepare();
			return getObjectDao().countOf(query);
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "long getNewEventsCount()", e);
		}

		return 0L;
	}

	/**
	 * Sets read = 1, newEvent = 0 and count_in_group = 0 on the conversation's rows. These are the
	 * same flags that getUnreadMessageCount, getNewEventsCount and findLast read. The column that
	 * identifies the conversation depends on the recipient type, as in getUnreadMessageCount.
	 */
	@Override
	public void markMessagesAsRead(Recipient recipient) {
		if (recipient == null) {
			Logger.warning(getClass(), "fromRecipient value is null.");
			return;
		}

		try {
			String recType = String.valueOf(recipient.getRecipientType().ordinal());
			String recId = recipient.getId();

			switch (recipient.getRecipientType()) {
				case MESSAGE_EXTERNAL_WEB:
				case MESSAGE_WEB_CHAT:
					getObjectDao().executeRaw("update messageevent set read = 1, newEvent = 0, " +
							"count_in_group = 0 where recipientType=? and room_id=?",
						recType, recId);
					break;

				case MESSAGE_USER:
					getObjectDao().executeRaw("update messageevent set read = 1, newEvent = 0, " +
							"count_in_group = 0 where recipientType=? and " +
						"from_contact_id=?",
						recType, recId);

					// A ContactMX with a cell phone also has its SMS rows cleared. Those rows
					// match either the contact id or the raw phone string.
					if (recipient instanceof ContactMX) {
						String cellPhoneNumber = ((ContactMX) recipient).getCellPhone();
						if (StringUtils.isNotEmpty(cellPhoneNumber)) {
							getObjectDao().executeRaw("update messageevent set read = 1, newEvent = 0, " +
									"count_in_group = 0 where recipientType=? and " +
									"(from_contact_id=? or from_contact_id=?)",
								String.valueOf(IMRecipientType.MESSAGE_SMS.ordinal()), recId, cellPhoneNumber);
						}
					}
					break;

				// The phone number is normalised to both forms. For example, "+15550100" or
				// "15550100" both become "15550100" and "+15550100", so rows stored with or
				// without the plus sign are matched.
				case MESSAGE_SMS:
					getObjectDao().executeRaw("update messageevent set read = 1, newEvent = 0, " +
							"count_in_group = 0 where recipientType=? and " +
						"(from_contact_id=? or from_contact_id=?)",
						recType, recId.replace("+", ""), "+" + recId.replace("+", ""));
					break;

				// System messages are matched only by from_contact_id = -1. recipientType is not
				// checked and no parameters are bound.
				case MESSAGE_SYSTEM:
					getObjectDao().executeRaw("update messageevent set read = 1, newEvent = 0, " +
						"count_in_group = 0 where from_contact_id = -1");
					break;

				default:
					getObjectDao().executeRaw("update messageevent set read = 1, newEvent = 0, " +
							"count_in_group = 0 where recipientType=? and groupId=?",
						recType, recId);
					break;
			}
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "long markMessagesAsRead(Recipient fromRecipient)", e);
		}
	}

	/**
	 * Rewrites from_contact_name on every row sent by this contact's system id. The name is "First
	 * Last" with quotes escaped by StringUtils.escapeQuote.
	 */
	@Override
	public void updateUserLogInfo(ContactMX contactMX) {
		try {
			UpdateBuilder<MessageEvent, Long> builder = getObjectDao().updateBuilder();

			builder.updateColumnValue(
				"from_contact_name"
				, StringUtils.escapeQuote(
					MessageFormat.format(
						"{0} {1}", contactMX.getFirstName(), contactMX.getLastName()
					)
				)
			);

			builder.where().eq("from_contact_id", contactMX.getSystemId());
			builder.update();
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "long markMessagesAsRead(String fromContactId)", e);
		}
	}

	/**
	 * Clears newEvent on every flagged row without touching read, so unread counts stay the same.
	 */
	@Override
	public void resetNewEvents() {
		try {
			UpdateBuilder<MessageEvent, Long> builder = getObjectDao().updateBuilder();

			builder.updateColumnValue("newEvent", false);

			builder.where().eq("newEvent", true);
			builder.update();
		} catch (Exception e) {
			Logger.warning(getClass().getName(), "void resetNewEvents()", e);
		}
	}

	/**
	 * Before delegating to the base create, it attaches ContactMX objects that carry only the from
	 * and to ids. This keeps the event's contact references consistent with its plain id fields.
	 */
	@Override
	public int create(MessageEvent data) {
		final ContactMX fromContactMX = new ContactMX();
		fromContactMX.setId(data.getFromContactId());
		data.setFromContactMX(fromContactMX);

		final ContactMX toContactMX = new ContactMX();
		toContactMX.setId(data.getToContactId());
		data.setToContactMX(toContactMX);

		return super.create(data);
	}
}
