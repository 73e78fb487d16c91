/*
 * Mutable state of one phone call for display and for Parcel transfer between components. The
 * setters ignore null or empty values for several text fields, and the getters fall back from one
 * field to another, for example from userName to extension. formatSessionUserName turns the flags
 * into a display label, and lookupExternalNumber may replace userName with a cached contact name.
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.evbelia.mobiledroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.utils.StringFunctionsKt;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class CallInfo implements Parcelable {
    /**
     * Minimum length of number to be used for lookup Name in local cache
     */
    public static final int MIN_EXTENSION_LOOKUP = 5;

    /**
     * Text fields start as empty strings so that the string checks below do not meet null unless a
     * setter stores it.
     */
    private String userName = "";
    private String extension = "";
    private String groupName = "";
    private boolean isActive = false;
    private String timeElapsed;
    private boolean onHold;
    private boolean onRemoteHold;
    private PhoneLineId phoneLineId;
    private CallDirection callDirection;
    private boolean isConference;
    private ContactMX contactMX;
    private String accessId;
    private boolean isCallRecordActive;
    private boolean isCallRecordAvailable;
    private boolean onPark;
    private boolean isVM;
    private boolean hideVideo = false;
    private boolean localVideo = false;
    private boolean remoteVideo = false;
    /**
     * Kept in step with extension by setExtension, and it can then be overridden separately
     * through setContactExtension.
     */
    private String contactExtension = "";
    private boolean onMute;
    private boolean onSpeaker;
    private boolean webrtcUp;

    public CallInfo() {
    }

    /**
     * Reads the fields in exactly the order that writeToParcel writes them, with booleans as ints
     * where 1 means true. contactMX is not in the parcel, so it stays null on the copy.
     */
    private CallInfo(Parcel in) {
        userName = in.readString();
        extension = in.readString();
        groupName = in.readString();
        timeElapsed = in.readString();
        onHold = in.readInt() == 1;
        phoneLineId = in.readParcelable(PhoneLineId.class.getClassLoader());
        callDirection = (CallDirection) in.readSerializable();
        isConference = in.readInt() == 1;
        isActive = in.readInt() == 1;
        accessId = in.readString();
        isCallRecordActive = in.readInt() == 1;
        isCallRecordAvailable = in.readInt() == 1;
        onPark = in.readInt() == 1;
        onRemoteHold = in.readInt() == 1;
        isVM = in.readInt() == 1;
        hideVideo = in.readInt() == 1;
        localVideo = in.readInt() == 1;
        remoteVideo = in.readInt() == 1;
        contactExtension = in.readString();
        onMute = in.readInt() == 1;
        onSpeaker = in.readInt() == 1;
        webrtcUp = in.readInt() == 1;
    }

    /**
     * Only isActive is set; all other fields keep their defaults.
     */
    public CallInfo(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isHideVideo() {
        return hideVideo;
    }

    public void setHideVideo(boolean hideVideo) {
        this.hideVideo = hideVideo;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public boolean isRemoteVideo() {
        return remoteVideo;
    }

    public void setRemoteVideo(boolean remoteVideo) {
        this.remoteVideo = remoteVideo;
    }

    /**
     * A null or empty override falls back to extension. For example, if contactExtension is "" and
     * extension is "200", this returns "200".
     */
    public String getContactExtension() {
        if (contactExtension != null && !contactExtension.isEmpty()) {
            return contactExtension;
        } else {
            return extension;
        }
    }

    public void setContactExtension(String contactExtension) {
        this.contactExtension = contactExtension;
    }

    public boolean hasConferencePrefix() {
        return hasConferencePrefix(extension);
    }

    /**
     * Matches either of two literal prefixes at the start of the given line.
     */
    public boolean hasConferencePrefix(String line) {
        return line.startsWith("mx.conference") || line.startsWith("zcnf.");
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        // Logs every change together with the line id before the flag is stored.
        Logger.info(getClass(), "Set active status for "+phoneLineId+" : "+active);
        isActive = active;
    }

    public String getUserName() {
        // An empty stored name shows the extension instead, so callers always get some identifier
        // when either field is set.
        if (StringUtils.isEmpty(userName)) {
            return extension;
        }
        return userName;
    }

    public void setUserName(String userName) {
        // Only null is rejected, so an empty string can still clear the name, and the getter then
        // falls back to extension.
        if (userName == null) {
            return;
        }
        this.userName = userName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        // Empty input is ignored. A non-empty value also replaces contactExtension, which drops
        // any earlier override.
        if (StringUtils.isEmpty(extension)) {
            return;
        }
        this.extension = extension;
        contactExtension = extension;
    }

    public String getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(String timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }

    public boolean isOnRemoteHold() {
        return onRemoteHold;
    }

    public void setOnRemoteHold(boolean onRemoteHold) {
        this.onRemoteHold = onRemoteHold;
    }

    public PhoneLineId getPhoneLineId() {
        return phoneLineId;
    }

    public void setPhoneLineId(PhoneLineId phoneLineId) {
        this.phoneLineId = phoneLineId;
    }

    @Override
    public String toString() {
        return "CallInfo{" +
                "userName='" + userName + '\'' +
                ", extension='" + extension + '\'' +
                ", onHold=" + onHold +
                ", onRemoteHold=" + onRemoteHold +
                ", phoneLineId=" + phoneLineId +
                ", callDirection=" + callDirection +
                ", isConference=" + isConference +
                ", isActive=" + isActive +
                ", onPark=" + onPark +
                ", isVM=" + isVM +
                ", hideVideo=" + hideVideo +
                ", localVideo=" + localVideo +
                ", remoteVideo=" + remoteVideo +
                ", contactExtension=" + contactExtension +
                ", onMute=" + onMute +
                ", onSpeaker=" + onSpeaker +
                '}';
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        // Empty names are ignored, so a group name once set cannot be cleared through this setter.
        if (StringUtils.isEmpty(groupName)) {
            return;
        }
        this.groupName = groupName;
    }

    public boolean isIncoming() {
        // callDirection must be set before this call, because equals is invoked on the value it
        // returns.
        return getCallDirection().equals(CallDirection.INCOMING_CALL);
    }

    public CallDirection getCallDirection() {
        return this.callDirection;
    }

    public void setCallDirection(CallDirection callDirection) {
        this.callDirection = callDirection;
    }

    /**
     * Tries to determine related device, if EXTENSION/userName is a number like
     * external phone (else return intact info) and renames username to cached
     */
    public void lookupExternalNumber() {
        // Checks userName first and falls back to extension when it is empty, the same rule
        // getUserName uses.
        String nameToCheck = userName;
        if (StringUtils.isEmpty(userName)) {
            nameToCheck = extension;
        }
        if (StringUtils.isNotEmpty(nameToCheck)) {
            // Only dialable strings are looked up, so a text name never triggers a contact search.
            if (StringUtils.isDialable(nameToCheck)) {
                ContactDevice device = ContentDataProvider.getInstance().getContactDeviceByNumber(nameToCheck);
                if (device != null) {
                    // Overwrites userName only when a device is found. For example, if userName is
                    // empty and extension is a dialable number with a cached device, userName
                    // becomes that device's display name while extension stays the same.
                    userName = device.getDisplayName();
                }
            }
        }
    }

    public boolean isConference() {
        return isConference;
    }

    public void setConference(boolean conference) {
        isConference = conference;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public boolean isCallRecordActive() {
        return isCallRecordActive;
    }

    public void setCallRecordActive(boolean callRecordActive) {
        isCallRecordActive = callRecordActive;
    }

    public boolean isCallRecordAvailable() {
        return isCallRecordAvailable;
    }

    public boolean isVM() {
        return isVM;
    }

    public void setVM(boolean VM) {
        isVM = VM;
    }

    public void setCallRecordAvailable(boolean callRecordAvailable) {
        isCallRecordAvailable = callRecordAvailable;
    }

    public ContactMX getContactMX() {
        return contactMX;
    }

    public void setContactMX(ContactMX contactMX) {
        this.contactMX = contactMX;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format and must match the private constructor field for
        // field. A field added in one place only will shift every field read after it.
        dest.writeString(userName);
        dest.writeString(extension);
        dest.writeString(groupName);
        dest.writeString(timeElapsed);
        dest.writeInt(onHold ? 1 : 0);
        dest.writeParcelable(phoneLineId, flags);
        dest.writeSerializable(callDirection);
        dest.writeInt(isConference ? 1 : 0);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeString(accessId);
        dest.writeInt(isCallRecordActive ? 1 : 0);
        dest.writeInt(isCallRecordAvailable ? 1 : 0);
        dest.writeInt(onPark ? 1 : 0);
        dest.writeInt(onRemoteHold ? 1 : 0);
        dest.writeInt(isVM ? 1 : 0);
        dest.writeInt(hideVideo ? 1 : 0);
        dest.writeInt(localVideo ? 1 : 0);
        dest.writeInt(remoteVideo ? 1 : 0);
        dest.writeString(contactExtension);
        dest.writeInt(onMute ? 1 : 0);
        dest.writeInt(onSpeaker ? 1 : 0);
        dest.writeInt(webrtcUp ? 1 : 0);
    }

    /**
     * The Android framework uses this to rebuild instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<CallInfo> CREATOR = new Parcelable.Creator<CallInfo>() {
        public CallInfo createFromParcel(Parcel in) {
            return new CallInfo(in);
        }

        public CallInfo[] newArray(int size) {
            return new CallInfo[size];
        }
    };

    public boolean isOnPark() {
        return onPark;
    }

    public void setOnPark(boolean onPark) {
        this.onPark = onPark;
    }

    public String formatSessionUserName() {
        // The checks run in priority order: park, then conference, voicemail, group, contact, user
        // name and finally extension. The first match wins, so a parked conference shows only the
        // park label.
        if (onPark) {
            return "Park Server";
        } else if (isConference) {
            // When accessId is null only the word is shown; otherwise a second line carries the id
            // pulled out of accessId.
            return "Conference" + (accessId == null ? "" : "\nID:" + StringFunctionsKt.extractConferenceId(accessId));
        } else if (isVM) {
            return userName;
        } else if (StringUtils.isNotEmpty(groupName)) {
            // Gives two lines, the group and then the caller. For example, group "Sales" with no
            // contact and userName "100" gives "Sales\n100". This reads the userName field
            // directly, so an empty name leaves the second line blank instead of using extension.
            return String.format("%s\n%s", getGroupName(), getContactMX() == null ? userName : getContactMX().getDisplayName());
        } else if (getContactMX() != null) {
            return getContactMX().getDisplayName();
        } else if (StringUtils.isNotEmpty(userName)) {
            // Unlike getUserName, this returns extension only after every earlier case has failed.
            return userName;
        } else {
            return extension;
        }
    }

    public boolean isOnMute() {
        return onMute;
    }

    public void setOnMute(boolean onMute) {
        this.onMute = onMute;
    }

    public boolean isOnSpeaker() {
        return onSpeaker;
    }

    public void setOnSpeaker(boolean onSpeaker) {
        this.onSpeaker = onSpeaker;
    }

    public boolean isWebrtcUp() {
        return webrtcUp;
    }

    public void setWebrtcUp(boolean webrtcUp) {
        this.webrtcUp = webrtcUp;
    }
}
