/*
 * MX directory contact that adds presence, a status note, MX status and client sets, a buddy flag,
 * a colour and a profile image to Contact, and acts as an instant-message recipient. Presence,
 * note, buddy flag, colour and image are parcelled; the two EnumSets are not, so they come back
 * empty after a Parcel round trip. modify merges an incoming update, and populateFrom copies every
 * field and returns this for chaining. The provide methods turn presence into display text or a
 * resource through PresenceFormatter.
 */
package com.evbelia.mobiledroid.model.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.data.events.Client;
import com.evbelia.mobiledroid.data.events.MxStatus;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.util.EnumSet;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactMX extends Contact implements IContactMX, Recipient {

    @DatabaseField(columnName = "status_presence")
    private StatusPresence statusPresence = StatusPresence.LOGGED_OUT;

    /**
     * Neither stored nor parcelled; setMxStatus and setClients replace a null argument with an
     * empty set.
     */
    private EnumSet<MxStatus> mxStatus = EnumSet.noneOf(MxStatus.class);

    private EnumSet<Client> clients = EnumSet.noneOf(Client.class);

    @DatabaseField(columnName = "status_note")
    private String statusNote;

    @DatabaseField(columnName = "is_buddy")
    private boolean isBuddy;

    @DatabaseField
    private int color;

    @DatabaseField
    private String imageProfile;

    public ContactMX() {
    }

    private ContactMX(Parcel in) {
        super(in);
        // Read in the order writeToParcel writes, after Contact's fields; mxStatus and clients
        // keep their empty initial sets.
        statusPresence = (StatusPresence) in.readSerializable();
        statusNote = in.readString();
        isBuddy = in.readInt() == 1;
        color = in.readInt();
        imageProfile = in.readString();
    }

    @Override
    public StatusPresence getStatusPresence() {
        return statusPresence;
    }

    @Override
    public EnumSet<MxStatus> getMxStatus() {
        return mxStatus;
    }

    @Override
    public void setMxStatus(EnumSet<MxStatus> mxStatus) {
        this.mxStatus = mxStatus == null ? EnumSet.noneOf(MxStatus.class) : mxStatus;
    }

    @Override
    public EnumSet<Client> getClients() {
        return clients;
    }

    @Override
    public void setClients(EnumSet<Client> clients) {
        this.clients = clients == null ? EnumSet.noneOf(Client.class) : clients;
    }

    @Override
    public void setStatusPresence(StatusPresence statusPresence) {
        this.statusPresence = statusPresence;
    }

    @Override
    public String getStatusNote() {
        return statusNote;
    }

    @Override
    public void setStatusNote(String statusNote) {
        this.statusNote = statusNote;
    }

    @Override
    public boolean isBuddy() {
        return isBuddy;
    }

    @Override
    public void setBuddy(boolean isBuddy) {
        this.isBuddy = isBuddy;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void modify(ContactMX contact) {
        // Names, phones, email, buddy flag and image are taken only when the update has a business
        // phone, so an update without one changes only presence, note, MX status and clients.
        if (!StringUtils.isEmpty(contact.getBusinessPhone())) {
            super.modify(contact);
            setBuddy(contact.isBuddy());
        }
        if (!StringUtils.isEmpty(contact.getBusinessPhone())) {
            setImageProfile(contact.getImageProfile());
        }
        // These four are applied whatever the business phone, and a null presence or note in the
        // update replaces the current value.
        setStatusPresence(contact.getStatusPresence());
        setStatusNote(contact.getStatusNote());
        setMxStatus(contact.getMxStatus());
        setClients(contact.getClients());
    }

    public String providePrintableStatus() {
        String status;
        // A non-empty status note wins; otherwise the presence code indexes PresenceFormatter's
        // text, with APPEAR_OFFLINE printed using the LOGGED_OUT code.
        if (StringUtils.isEmpty(getStatusNote())) {
            int index = getStatusPresence().getStatusPresence();
            if (getStatusPresence() == StatusPresence.APPEAR_OFFLINE) {
                index = StatusPresence.LOGGED_OUT.getStatusPresence();
            }
            status = PresenceFormatter.defaultFormatter().printablePresenceAtIndex(index);
        } else {
            status = getStatusNote();
        }
        return status;
    }

    public int providePresenceResource() {
        // Uses the raw presence code, without the APPEAR_OFFLINE remapping that
        // providePrintableStatus applies.
        return PresenceFormatter.defaultFormatter().presenceResAtIndex(getStatusPresence().getStatusPresence());
    }

    @Override
    public IMRecipientType getRecipientType() {
        return IMRecipientType.MESSAGE_USER;
    }

    @Override
    public String getImageProfile() {
        return imageProfile;
    }

    @Override
    public void setImageProfile(String imageProfile) {
        this.imageProfile = imageProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes the BaseObject and Contact fields first; the five fields after it must stay
        // in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(statusPresence);
        dest.writeString(statusNote);
        dest.writeInt(this.isBuddy ? 1 : 0);
        dest.writeInt(this.color);
        dest.writeString(imageProfile);
    }

    public static final Parcelable.Creator<ContactMX> CREATOR = new Parcelable.Creator<ContactMX>() {
        @Override
        public ContactMX createFromParcel(Parcel source) {
            return new ContactMX(source);
        }

        @Override
        public ContactMX[] newArray(int size) {
            return new ContactMX[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        // Builds on Contact.equals and adds only imageProfile; presence, note, buddy flag, colour
        // and the sets do not affect equality.
        if (!super.equals(o)) {
            return false;
        }
        ContactMX that = (ContactMX) o;
        return Objects.equals(imageProfile, that.imageProfile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), imageProfile);
    }

    public ContactMX populateFrom(ContactMX other) {
        super.populateFrom(other);

        this.statusPresence = other.statusPresence;
        this.statusNote = other.statusNote;
        this.isBuddy = other.isBuddy;
        this.color = other.color;
        this.imageProfile = other.imageProfile;
        // The EnumSets are shared by reference, so a later change to either set shows in both
        // contacts.
        this.mxStatus = other.mxStatus;
        this.clients = other.clients;

        return this;
    }
}
