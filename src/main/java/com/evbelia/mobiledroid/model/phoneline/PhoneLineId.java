/*
 * Identifies one call on a phone line and lets it travel between Android components as a
 * Parcelable. Equality and hashing rest only on callId and deviceId, while compareTo orders by
 * callId alone, so extension, globalCallId and lineNumber are carried data that never affect
 * equality. The write order in writeToParcel must match the read order in the private Parcel
 * constructor. createEmpty and isEmpty share the "0" convention for a placeholder id that is not
 * bound to a real call.
 */
package com.evbelia.mobiledroid.model.phoneline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PhoneLineId  implements Parcelable, Comparable {

    private String callId;
    private String deviceId;
    private String extension;
    private String globalCallId;
    private int lineNumber;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGlobalCallId() {
        return globalCallId;
    }

    public void setGlobalCallId(String globalCallId) {
        this.globalCallId = globalCallId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof PhoneLineId == false) return false;

        PhoneLineId phoneLineId  = (PhoneLineId) o;

        // Objects.equals treats two null values as equal, so two ids with null callId and null
        // deviceId are equal.
        if(!Objects.equals(callId, phoneLineId.callId)) {
            return false;
        }

        if(!Objects.equals(deviceId, phoneLineId.deviceId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal ids always get equal hashes;
        // a null field adds 0.
        int result = callId != null ? callId.hashCode() : 0;
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PhoneLineId{" +
                "callId='" + callId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", extension='" + extension + '\'' +
                ", globalCallId='" + globalCallId + '\'' +
                ", lineNumber=" + lineNumber +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        // Both this callId and the other's must be non-null and o must be a PhoneLineId, otherwise
        // this throws; two ids with the same callId but different deviceId give 0 here even though
        // equals returns false.
        return getCallId().compareTo(((PhoneLineId)o).getCallId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads the same five values
        // in the same order, so any added field must go into both at the same position.
        dest.writeString(callId);
        dest.writeString(deviceId);
        dest.writeString(extension);
        dest.writeString(globalCallId);
        dest.writeInt(lineNumber);
    }

    public PhoneLineId(){ }

    private PhoneLineId(Parcel in){
        this.callId = in.readString();
        this.deviceId = in.readString();
        this.extension = in.readString();
        this.globalCallId = in.readString();
        this.lineNumber = in.readInt();
    }

    public static final Creator<PhoneLineId> CREATOR = new Creator<PhoneLineId>() {
        @Override
        public PhoneLineId createFromParcel(Parcel in) {
            return new PhoneLineId(in);
        }

        @Override
        public PhoneLineId[] newArray(int size) {
            return new PhoneLineId[size];
        }
    };

    public static PhoneLineId createEmpty(String extension) {
        PhoneLineId phoneLineId = new PhoneLineId();
        // lineNumber stays 0, which PhoneLineSession.createSession treats as a request to assign a
        // free line.
        phoneLineId.callId = "0";
        phoneLineId.deviceId = "0";
        phoneLineId.extension = extension;
        phoneLineId.globalCallId = "0";
        return phoneLineId;
    }

    public boolean isEmpty() {
        // Only callId and deviceId decide emptiness, so an id from createEmpty stays empty
        // whatever extension or globalCallId it later holds.
        return "0".equals(callId) && "0".equals(deviceId);
    }
}
