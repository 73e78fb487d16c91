/*
 * Conference record linked to an IM group, stored through ORMLite and passed between Android
 * components as a Parcelable. It holds required conference and access ids plus an owner id, which
 * isOwner compares with the current session user's id. writeToParcel and the private Parcel
 * constructor must keep the same field order after the BaseObject part, because the parcel is read
 * back by position.
 */
package com.evbelia.mobiledroid.model.instantmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.BaseObject;
import com.evbelia.mobiledroid.utils.UserSettings;

/**
 * Unknown JSON properties are skipped during Jackson deserialization instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Conference extends BaseObject
{
    /**
     * Foreign field: ORMLite stores only the group's id in imgroup_id, and by default a loaded
     * IMGroup has only that id filled.
     */
    @DatabaseField(columnName = "imgroup_id", foreign = true)
    private IMGroup imGroup;
    @DatabaseField
    private String ownerId;//session owner id
    /**
     * canBeNull = false makes ORMLite reject a row whose conference id or access id is null.
     */
    @DatabaseField(columnName = "conference_id", canBeNull = false)
    private String conferenceId;
    @DatabaseField(columnName = "access_id", canBeNull = false)
    private String accessId;

    public Conference() {super();}

    /////////////////////////////////////////////////////////////////////////
    ///////////////// Getters / Seters //////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public String getAccessId()
    {
        return accessId;
    }

    public void setAccessId(String accessId)
    {
        this.accessId = accessId;
    }

    public String getConferenceId()
    {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId)
    {
        this.conferenceId = conferenceId;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;
    }

    public IMGroup getImGroup()
    {
        return imGroup;
    }

    public void setImGroup(IMGroup imGroup)
    {
        this.imGroup = imGroup;
    }

    public boolean isOwner()
    {
        // A null owner id is never the owner. Otherwise the id must equal the id of the session
        // user held by UserSettings.
        return ownerId == null ? false :
            ownerId.equals(UserSettings.getInstance().getSessionUser().getId());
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

        dest.writeString(accessId);
        dest.writeString(conferenceId);
        dest.writeString(ownerId);
        // The group is written as a nested parcelable. IMGroup's parcel form leaves out its
        // conference, so writing does not recurse back into this object.
        dest.writeParcelable(imGroup, flags);
    }

    private Conference(Parcel in)
    {
        super(in);

        accessId = in.readString();
        conferenceId = in.readString();
        ownerId = in.readString();
        // IMGroup's class loader is passed so the nested group can be instantiated when read.
        imGroup = in.readParcelable(IMGroup.class.getClassLoader());
    }

    public static final Parcelable.Creator<Conference> CREATOR = new Parcelable.Creator<Conference>()
    {
        public Conference createFromParcel(Parcel in)
        {
            return new Conference(in);
        }

        public Conference[] newArray(int size)
        {
            return new Conference[size];
        }
    };
}
