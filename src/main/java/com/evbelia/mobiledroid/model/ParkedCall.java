/*
 * Holds one parked call: its park identifier, the caller's name, who parked it and when, through
 * plain getters and setters with no validation. It is Serializable, so every field, the Date
 * included, goes along when an instance is serialized, and toString prints all four fields for
 * logging.
 */
package com.evbelia.mobiledroid.model;

import java.io.Serializable;
import java.util.Date;

public class ParkedCall implements Serializable {

    private String parkId;

    private String callerName;

    private String parkedBy;

    private Date parkedTime;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getParkedBy() {
        return parkedBy;
    }

    public void setParkedBy(String parkedBy) {
        this.parkedBy = parkedBy;
    }

    public Date getParkedTime() {
        return parkedTime;
    }

    /**
     * The Date reference is stored as given, so later changes to that Date object show up here
     * too.
     */
    public void setParkedTime(Date parkedTime) {
        this.parkedTime = parkedTime;
    }

    @Override
    public String toString() {
        return "ParkedCall{" +
                "parkId='" + parkId + '\'' +
                ", callerName='" + callerName + '\'' +
                ", parkedBy='" + parkedBy + '\'' +
                ", parkedTime=" + parkedTime +
                '}';
    }
}
