package com.evbelia.mobiledroid.model.phoneline;

import com.evbelia.mobiledroid.model.contacts.ContactMX;

/**
 * One member of a phone-call conference, or an established call that may join one (then it has no
 * conference id yet). The participant is the member's contact, or a contact built from the call.
 */
public class CallConferenceItem {

    private String confId;
    private String id;
    private String name;
    private String callId;
    private String logonId;
    private boolean mute;
    private ContactMX participant;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getLogonId() {
        return logonId;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public ContactMX getParticipant() {
        return participant;
    }

    public void setParticipant(ContactMX participant) {
        this.participant = participant;
    }
}
