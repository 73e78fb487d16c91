/*
 * Persists one call history record through ORMLite, adding two device ids, connect and disconnect
 * times, call kind, service name, extension and an optional linked conference to the base Event
 * columns. Getters and setters are plain field access, except that getExtension never returns
 * null. getDescriptionItemText builds a list label from the inherited creation date and event
 * type. Event.equalsRecipient reads the fromConference flag and serviceName to decide whether two
 * conference calls share a recipient.
 */
package com.evbelia.mobiledroid.model.event;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.model.instantmessage.Conference;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class CallEvent extends Event implements ICallEvent, Serializable {

    /**
     * This is a non-null column, as are called_device_id and record_mx_id, so all three must be
     * set before the row is saved.
     */
    @DatabaseField(canBeNull = false, columnName = "calling_device_id")
    private String callingDeviceId;

    @DatabaseField(canBeNull = false, columnName = "called_device_id")
    private String calledDeviceId;

    /**
     * This column and disconnect_time are nullable, so readers of either time must handle null.
     */
    @DatabaseField(canBeNull = true, columnName = "connect_time")
    private Date connectTime;

    @DatabaseField(canBeNull = true, columnName = "disconnect_time")
    private Date disconnectTime;

    @DatabaseField(canBeNull = false, columnName = "record_mx_id")
    private String recordMxId;

    @DatabaseField(columnName = "extension")
    private String extension;

    @DatabaseField(columnName = "from_external")
    private boolean fromExternal;

    @DatabaseField(columnName = "from_conference")
    private boolean fromConference;

    @DatabaseField(columnName = "service_name")
    private String serviceName;

    /**
     * Defaults to CDR_CALL_TYPE_UNKNOWN. ENUM_INTEGER persists the ordinal, which matches getValue
     * only while CallEventType keeps its constants in value order.
     */
    @DatabaseField(columnName = "call_event_type", dataType = DataType.ENUM_INTEGER)
    private CallEventType callEventType = CallEventType.CDR_CALL_TYPE_UNKNOWN;

    @DatabaseField(columnName = "system_id")
    private String systemId;

    /**
     * Stored as the conference's id in conference_id; foreignAutoRefresh makes ORMLite load the
     * full Conference when this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "conference_id")
    private Conference conference;

    @Override
    public String getCallingDeviceId() {
        return callingDeviceId;
    }

    @Override
    public void setCallingDeviceId(String callingDeviceId) {
        this.callingDeviceId = callingDeviceId;
    }

    @Override
    public String getCalledDeviceId() {
        return calledDeviceId;
    }

    @Override
    public void setCalledDeviceId(String calledDeviceId) {
        this.calledDeviceId = calledDeviceId;
    }

    @Override
    public Date getConnectTime() {
        return connectTime;
    }

    @Override
    public void setConnectTime(Date connectTime) {
        this.connectTime = connectTime;
    }

    @Override
    public Date getDisconnectTime() {
        return disconnectTime;
    }

    @Override
    public void setDisconnectTime(Date disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    @Override
    public String getRecordMxId() {
        return recordMxId;
    }

    @Override
    public void setRecordMxId(String recordMxId) {
        this.recordMxId = recordMxId;
    }

    @Override
    public String getExtension() {
        // Null is returned as an empty string so callers can concatenate or compare without a null
        // check.
        return extension == null ? "" : extension;
    }

    @Override
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean isFromExternal() {
        return fromExternal;
    }

    @Override
    public void setFromExternal(boolean fromExternal) {
        this.fromExternal = fromExternal;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public CallEventType getCallEventType() {
        return callEventType;
    }

    @Override
    public void setCallEventType(CallEventType callEventType) {
        this.callEventType = callEventType;
    }

    @Override
    public String getSystemId() {
        return systemId;
    }

    @Override
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * Builds a label of the short date-time, a dash, then the localized event-type name; it needs
     * a non-null creation date and event type.
     */
    public String getDescriptionItemText() {
        String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(getCreationDate()).toString();
        String actionName = AppContext.getAppContext().getString(getEventType().getNameRes());

        // The replacement is case-sensitive and only touches lowercase "call", so a text such as
        // "Missed call" becomes "Missed fax" while "Call" stays unchanged.
        if (getCallEventType() == CallEventType.CDR_CALL_TYPE_FAX)
            actionName = actionName.replace("call", "fax");

        return date + " - " + actionName;
    }

    @Override
    public Conference getConference() {
        return conference;
    }

    @Override
    public void setConference(Conference conference) {
        this.conference = conference;
    }

    @Override
    public void setFromConference(boolean fromConference) {
        this.fromConference = fromConference;
    }

    @Override
    public boolean isFromConference() {
        return fromConference;
    }

    @Override
    public String toString() {
        // Includes every field declared here but none of the inherited Event fields; the
        // conference is printed through its own toString.
        return "CallEvent{" +
                "callingDeviceId='" + callingDeviceId + '\'' +
                ", calledDeviceId='" + calledDeviceId + '\'' +
                ", connectTime=" + connectTime +
                ", disconnectTime=" + disconnectTime +
                ", recordMxId='" + recordMxId + '\'' +
                ", extension='" + extension + '\'' +
                ", fromExternal=" + fromExternal +
                ", fromConference=" + fromConference +
                ", serviceName='" + serviceName + '\'' +
                ", callEventType=" + callEventType +
                ", systemId='" + systemId + '\'' +
                ", conference=" + conference +
                '}';
    }
}
