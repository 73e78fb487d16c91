/*
 * Participant in a conference call, stored through ORMLite and passed as a Parcelable. The
 * conference id (required), call id, contact id, name, number and mute flag are stored. Presence
 * and status note are not database columns and travel only in the parcel. getPrintableStatus shows
 * the free-text note if there is one and otherwise the formatter's text for the presence. isOwner
 * checks the contact id against the session user's id.
 */
package com.evbelia.mobiledroid.model.instantmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.BaseObject;
import com.evbelia.mobiledroid.model.Owner;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

public class ConferenceParticipant extends BaseObject implements Owner
{
    @DatabaseField(canBeNull = false)
    private String conferenceId;
    @DatabaseField
    private String callId;
    @DatabaseField
    private String contactId;
    @DatabaseField
    private String contactName;
    @DatabaseField
    private String contactNumber;
    @DatabaseField
    private boolean isMute;
    /**
     * Not a database field, so rows loaded from the database start as UNKNOWN through this
     * initializer.
     */
    private StatusPresence statusPresence = StatusPresence.UNKNOWN;
    private String statusNote;

    public ConferenceParticipant() {}

    /**
     * A non-empty status note wins. Only an empty or null note falls back to the presence text.
     */
    public String getPrintableStatus()
    {
        if (StringUtils.isEmpty(getStatusNote()))
        {
            // The presence's numeric value is used as the index into the formatter's list of
            // printable presences.
            int pos = getStatusPresence().getStatusPresence();
            // A user who appears offline is shown with the same text as a logged-out user.
            if (getStatusPresence() == StatusPresence.APPEAR_OFFLINE)
            {
                pos = StatusPresence.LOGGED_OUT.getStatusPresence();
            }
            return PresenceFormatter.defaultFormatter().printablePresenceAtIndex(pos);
        }
        return getStatusNote();
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////// Getters / Setters //////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public StatusPresence getStatusPresence()
    {
        return statusPresence;
    }

    public void setStatusPresence(StatusPresence statusPresence)
    {
        this.statusPresence = statusPresence;
    }

    public String getStatusNote()
    {
        return statusNote;
    }

    public void setStatusNote(String statusNote)
    {
        this.statusNote = statusNote;
    }

    public String getContactId()
    {
        return contactId;
    }

    public void setContactId(String contactId)
    {
        this.contactId = contactId;
    }

    public boolean isMute()
    {
        return isMute;
    }

    public void setMute(boolean isMute)
    {
        this.isMute = isMute;
    }

    public String getContactName()
    {
        return contactName;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public String getContactNumber()
    {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber)
    {
        this.contactNumber = contactNumber;
    }

    public String getConferenceId()
    {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId)
    {
        this.conferenceId = conferenceId;
    }

    @Override
    public boolean isOwner()
    {
        // A null contact id is never the owner.
        return contactId != null
            && contactId.equals(UserSettings.getInstance().getSessionUser().getId());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Parcelable realization ////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeString(conferenceId);
        dest.writeString(callId);
        dest.writeString(contactId);
        dest.writeString(contactName);
        dest.writeString(contactNumber);
        // Boolean sent as 1 or 0 and read back as "== 1".
        dest.writeInt(isMute ? 1 : 0);
        // The enum goes through Serializable and is cast back when read. Write and read order must
        // stay identical.
        dest.writeSerializable(statusPresence);
        dest.writeString(statusNote);
    }

    private ConferenceParticipant(Parcel in)
    {
        super(in);

        conferenceId = in.readString();
        callId = in.readString();
        contactId = in.readString();
        contactName = in.readString();
        contactNumber = in.readString();
        isMute = (in.readInt() == 1);
        statusPresence = (StatusPresence) in.readSerializable();
        statusNote = in.readString();
    }

    public static final Parcelable.Creator<ConferenceParticipant> CREATOR =
        new Parcelable.Creator<ConferenceParticipant>()
    {
        public ConferenceParticipant createFromParcel(Parcel in)
        {
            return new ConferenceParticipant(in);
        }

        public ConferenceParticipant[] newArray(int size)
        {
            return new ConferenceParticipant[size];
        }
    };
}
