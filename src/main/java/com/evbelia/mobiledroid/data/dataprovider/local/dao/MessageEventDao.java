/*
 * Repository contract for MessageEvent rows. It reads user, number and IM-group timelines, either
 * whole or between two dates, and keeps unread and new-event counts. It also provides paging
 * before a given message id and lookups by message or persistent id.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.j256.ormlite.dao.CloseableIterator;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.mvvm.base.exceptions.DataAccessException;

import java.util.Date;
import java.util.List;

public interface MessageEventDao extends BaseDao<MessageEvent> {

    /**
     * Same parameters as the date-bounded findUserTimeLine, which follows, but declared as a
     * separate query.
     */
    List<MessageEvent> findNumberUserTimeLine(String extension, Date dateFrom, Date dateTo);

    List<MessageEvent> findUserTimeLine(String extension, Date dateFrom, Date dateTo);

    void updateUserLogInfo(ContactMX contactMX);

    List<MessageEvent> findIMGroupTimeLine(String groupId, Date dateFrom, Date dateTo);

    void removeGroupTimeLine(String groupId);

    /**
     * Overload without a date range; removeUserTimeLine takes the same extension.
     */
    List<MessageEvent> findUserTimeLine(String extension);

    void removeUserTimeLine(String extension);

    long getUnreadMessageCount(Recipient recipient);

    long getNewEventsCount();

    void resetNewEvents();

    void markMessagesAsRead(Recipient recipient);

    void removeExtWebTimeLine(String extension);

    List<MessageEvent> findOutgoingMessages(String extension);

    MessageEvent findByMessageId(String messageId);

    long getUserTimeLineCount(String extension);

    long getGroupTimeLineCount(String groupId);

    /**
     * The paging pair takes the message id to read before and a page size. These are the only
     * methods in these interfaces that declare a thrown exception, DataAccessException.
     */
    List<MessageEvent> getGroupMessages(String groupId, long beforeMessageId, int numOfMessages) throws DataAccessException;

    List<MessageEvent> getPrivateMessages(String extension, long beforeMessageId, int numOfMessages) throws DataAccessException;

    void removeOldEvents();

    List<MessageEvent> findLast();

    MessageEvent findByPersistentId(String persistentId);

    /**
     * Returns an ORMLite CloseableIterator rather than a List. The caller must close it to release
     * the underlying database cursor.
     */
    CloseableIterator<MessageEvent> findByEventType(MessageEvent event);
}
