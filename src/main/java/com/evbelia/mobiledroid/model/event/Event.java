/*
 * Base history record persisted through ORMLite, holding the type, creation time, sender and
 * receiver names, grouping count, newEvent flag and group id shared by subclasses such as
 * CallEvent. Each constructor call resets two static midnight calendars, which getCurrentPeriod
 * uses to bucket events into today, yesterday or older. equalsRecipient and equalsMessageRecipient
 * decide whether two events concern the same counterpart, working only on their arguments and
 * never on this. equals combines field equality with an id check that prefers the database key,
 * while hashCode leaves ids out so equal events still hash alike.
 */
package com.evbelia.mobiledroid.model.event;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Event implements IHistoryItem, Serializable {

    /**
     * ORMLite generates this key on insert; it is null until then, which getOrmLiteId reports as
     * 0.
     */
    @DatabaseField(generatedId = true, index = true, columnName = "id")
    private Integer ormLiteId;

    /**
     * Not a database column, so it is lost when an event is read back from the database.
     */
    private String id;

    @DatabaseField(dataType = DataType.ENUM_INTEGER, columnName = "event_type")
    private EventType eventType;

    /**
     * DATE_LONG stores the time as epoch milliseconds.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, columnName = "creation_date")
    private Date creationDate;

    /**
     * Declared non-null, yet the constructor leaves it null and the setter ignores empty input, so
     * it must be given a non-empty value before saving.
     */
    @DatabaseField(canBeNull = false, columnName = "from_contact_name")
    private String fromContactName;

    @DatabaseField(canBeNull = false, columnName = "to_contact_name")
    private String toContactName;

    /**
     * Can be changed directly as well as through setCountInGroup; it takes part in equals and
     * hashCode.
     */
    @DatabaseField(columnName = "count_in_group")
    public int countInGroup = 0;

    @DatabaseField
    private boolean newEvent;

    @DatabaseField
    private String groupId;

    /**
     * Static and shared by all events: they hold midnight today and midnight yesterday as of the
     * most recent constructor call, so events created earlier also see the newer boundaries.
     */
    public static Calendar rightNow;
    public static Calendar yesterday;

    /**
     * Each new instance recomputes the shared boundaries, including instances ORMLite builds when
     * loading rows. toContactName starts empty to meet its non-null column, and newEvent starts
     * true.
     */
    public Event() {
        rightNow = Calendar.getInstance();
        yesterday = Calendar.getInstance();

        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);

        // Calendar.add handles month and year rollover before the time fields are cleared.
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);

        toContactName = "";
        newEvent = true;
    }

    @Override
    public String getId() {
        return id == null ? "" : id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public Integer getOrmLiteId() {
        return ormLiteId != null ? ormLiteId : 0;
    }

    public void setOrmLiteId(Integer ormLiteId) {
        this.ormLiteId = ormLiteId;
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    public String getFormattedCreationDate(String format) {
        return android.text.format.DateFormat.format(format, getCreationDate()).toString();
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getFromContactName() {
        return fromContactName;
    }

    @Override
    public void setFromContactName(String fromContactName) {
        // Null or empty names are ignored, so the previous value is kept rather than cleared.
        if (!StringUtils.isEmpty(fromContactName))
            this.fromContactName = fromContactName;
    }

    @Override
    public String getToContactName() {
        return toContactName;
    }

    @Override
    public void setToContactName(String toContactName) {
        this.toContactName = toContactName;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public boolean isNewEvent() {
        return newEvent;
    }

    @Override
    public void setNewEvent(boolean newEvent) {
        this.newEvent = newEvent;
    }

    @Override
    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Truncates the creation time to midnight and compares it with the shared boundaries. Anything
     * on or after today's midnight, including future times, is TODAY; exactly yesterday's midnight
     * is YESTERDAY; everything else is OLDER. For example, an event at 23:59 the day before
     * truncates to yesterday's midnight and gives YESTERDAY.
     */
    public TimeGroupPeriod getCurrentPeriod() {
        Calendar itemCalendar = Calendar.getInstance();
        itemCalendar.setTime(creationDate);
        itemCalendar.set(Calendar.HOUR_OF_DAY, 0);
        itemCalendar.set(Calendar.MINUTE, 0);
        itemCalendar.set(Calendar.SECOND, 0);
        itemCalendar.set(Calendar.MILLISECOND, 0);

        if (itemCalendar.compareTo(rightNow) >= 0) {
            return TimeGroupPeriod.TODAY;
        } else if (itemCalendar.compareTo(yesterday) == 0) {
            return TimeGroupPeriod.YESTERDAY;
        } else {
            return TimeGroupPeriod.OLDER;
        }
    }

    /**
     * Returns whether two events belong to the same conversation partner. It tries group ids,
     * contact ids, phone-number containment and conference service names, then falls back to
     * comparing sender names.
     */
    public boolean equalsRecipient(Event other, Event event) {
        if (other == null || event == null)
            return false;

        String eventFromName = other.getFromContactName();
        String eventFromToName = event.getFromContactName();
        // Null names become empty so the final equals never sees null.
        eventFromName = StringUtils.isNotEmpty(eventFromName) ? eventFromName : "";
        eventFromToName = StringUtils.isNotEmpty(eventFromToName) ? eventFromToName : "";

        if (other instanceof MessageEvent && event instanceof MessageEvent) {
            MessageEvent otherMessageEvent = (MessageEvent) other;
            MessageEvent eventMessageEvent = (MessageEvent) event;
            // Two group messages match only on group id, and a group message never matches a
            // one-to-one message.
            if (otherMessageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP &&
                    eventMessageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP)
                return other.getGroupId().equals(event.getGroupId());
            else if (otherMessageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP)
                return false;
            else if (eventMessageEvent.getRecipientType() == IMRecipientType.MESSAGE_GROUP)
                return false;

            // Objects.equals treats two null contact ids as equal, so two messages that both lack
            // ids match here.
            if (java.util.Objects.equals(otherMessageEvent.getFromContactId(), eventMessageEvent.getFromContactId()))
                return true;

            if (otherMessageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS &&
                    eventMessageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                // Containment is one-way: the first event's truncated number must contain the
                // second's, so swapping the arguments can change the result.
                String first = StringUtils.truncateNumber(eventFromName);
                String second = StringUtils.truncateNumber(eventFromToName);
                return first.contains(second);
            }
        }

        // This is reached only when the other event is a group message and the second event is not
        // a MessageEvent, because every pair of message events with a group side has already
        // returned.
        if (other instanceof MessageEvent && ((MessageEvent) other).getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            if (event instanceof CallEvent)
                return false;

            if (other.getEventType() == EventType.INCOMING_MESSAGE_EVENT)
                eventFromName = other.getFromContactName();
            else if (other.getEventType() == EventType.OUTGOING_MESSAGE_EVENT)
                eventFromName = other.getToContactName();
        }


        // Mirror of the branch above, for the second event.
        if (event instanceof MessageEvent && ((MessageEvent) event).getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
            if (other instanceof CallEvent)
                return false;

            if (event.getEventType() == EventType.INCOMING_MESSAGE_EVENT)
                eventFromToName = event.getFromContactName();
            else if (event.getEventType() == EventType.OUTGOING_MESSAGE_EVENT)
                eventFromToName = event.getToContactName();
        }

        // Conference calls pair up only when both or neither have a group id. With both service
        // names present the service names decide; otherwise sender names do.
        if (other instanceof CallEvent && event instanceof CallEvent) {
            CallEvent otherCallEvent = (CallEvent) other;
            CallEvent eventCallEvent = (CallEvent) event;
            if (otherCallEvent.isFromConference() && eventCallEvent.isFromConference()) {
                if ((StringUtils.isEmpty(event.groupId) && StringUtils.isNotEmpty(other.groupId)) ||
                        (StringUtils.isNotEmpty(event.groupId) && StringUtils.isEmpty(other.groupId)))
                    return false;

                String otherServiceName = otherCallEvent.getServiceName();
                String eventServiceName = eventCallEvent.getServiceName();
                if (otherServiceName != null && eventServiceName != null)
                    return otherServiceName.equals(eventServiceName);
            }
        }

        // The names are normalized again because the group-message branches may have replaced them
        // with null values.
        eventFromName = StringUtils.isNotEmpty(eventFromName) ? eventFromName : "";
        eventFromToName = StringUtils.isNotEmpty(eventFromToName) ? eventFromToName : "";
        return eventFromName.equals(eventFromToName);
    }

    /**
     * Message-only variant. Group messages match on group id. Two SMS messages match by one-way
     * containment of the counterpart number, which is the receiver for outgoing messages and the
     * sender for incoming ones. Other one-to-one messages match on sender name.
     */
    public boolean equalsMessageRecipient(MessageEvent other, MessageEvent event) {
        if (other == null || event == null)
            return false;

        String otherFromName = other.getFromContactName();
        String eventFromName = event.getFromContactName();

        if (other.getRecipientType() == IMRecipientType.MESSAGE_GROUP &&
                event.getRecipientType() == IMRecipientType.MESSAGE_GROUP)
            return other.getGroupId().equals(event.getGroupId());
        else if (other.getRecipientType() != IMRecipientType.MESSAGE_GROUP && event.getRecipientType() != IMRecipientType.MESSAGE_GROUP) {
            if (other.getRecipientType() == IMRecipientType.MESSAGE_SMS &&
                    event.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                String first = other.getEventType() == EventType.OUTGOING_MESSAGE_EVENT ? StringUtils.truncateNumber(other.getToContactName()) : StringUtils.truncateNumber(otherFromName);
                String second = event.getEventType() == EventType.OUTGOING_MESSAGE_EVENT ? StringUtils.truncateNumber(event.getToContactName()) : StringUtils.truncateNumber(eventFromName);
                return first.contains(second);
            }
            if (other.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                if (other.getEventType() == EventType.INCOMING_MESSAGE_EVENT)
                    otherFromName = other.getFromContactName();
                else if (other.getEventType() == EventType.OUTGOING_MESSAGE_EVENT)
                    otherFromName = other.getToContactName();
            }
            if (event.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {
                if (event.getEventType() == EventType.INCOMING_MESSAGE_EVENT)
                    eventFromName = event.getFromContactName();
                else if (event.getEventType() == EventType.OUTGOING_MESSAGE_EVENT)
                    eventFromName = other.getToContactName();
            }
            return otherFromName.equals(eventFromName);
        }

        // A group message and a one-to-one message never match.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Exact class comparison means a CallEvent never equals a plain Event, even with identical
        // base fields.
        if (getClass() != o.getClass())
            return false;
        Event otherEvent = (Event) o;
        return countInGroup == otherEvent.countInGroup &&
                newEvent == otherEvent.newEvent &&
                compareIds(otherEvent) &&
                eventType == otherEvent.eventType &&
                java.util.Objects.equals(creationDate, otherEvent.creationDate) &&
                java.util.Objects.equals(fromContactName, otherEvent.fromContactName) &&
                java.util.Objects.equals(toContactName, otherEvent.toContactName) &&
                java.util.Objects.equals(groupId, otherEvent.groupId);
    }

    /**
     * The database key takes precedence when this event has one. With neither id set, the result
     * is true only for the same instance.
     */
    private boolean compareIds(Event otherEvent) {
        if (otherEvent == this)
            return true;
        if (ormLiteId != null)
            return ormLiteId.equals(otherEvent.ormLiteId);
        if (id != null)
            return id.equals(otherEvent.id);
        return false;
    }

    @Override
    public int hashCode() {
        // Ids are left out so objects that equals accepts always produce the same hash.
        return java.util.Objects.hash(eventType, creationDate, fromContactName, toContactName, groupId, countInGroup, newEvent);
    }

    @Override
    public int getCountInGroup() {
        return countInGroup;
    }

    @Override
    public void setCountInGroup(int countInGroup) {
        this.countInGroup = countInGroup;
    }

    @Override
    public String describe() {
        return "id: " + id + "; eventType: " + eventType + "; " +
                "creationDate: " + creationDate + "; " +
                "toContactName: " + toContactName + "; " +
                "fromContactName: " + fromContactName + "; ";
    }

    /**
     * Copies every base field from other, giving this event its own Date copy while sharing the
     * immutable strings; other must have a non-null creation date.
     */
    void populateFrom(Event other) {
        id = other.id;
        ormLiteId = other.ormLiteId;
        eventType = other.eventType;
        creationDate = new Date(other.creationDate.getTime());
        fromContactName = other.fromContactName;
        toContactName = other.toContactName;
        countInGroup = other.countInGroup;
        newEvent = other.newEvent;
        groupId = other.groupId;
    }
}
