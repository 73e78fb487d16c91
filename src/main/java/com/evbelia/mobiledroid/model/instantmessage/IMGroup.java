/*
 * Instant-messaging group that can serve as a message recipient, stored through ORMLite and passed
 * as a Parcelable. It holds a name, an owner id, privacy, membership and notification flags, a
 * linked conference, and a history watermark. The watermark defaults to 30 days before the first
 * read and is stored one second past the last message date. A comparator orders groups for
 * display, and populateFrom copies another group's state onto this instance.
 */
package com.evbelia.mobiledroid.model.instantmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.BaseObject;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class IMGroup extends BaseObject implements Recipient
{
    @DatabaseField
    private String name;
    @DatabaseField
    private String ownerId;//session owner id
    /**
     * The conference is stored as a foreign id and is not written to the parcel, so a group
     * rebuilt from a parcel has a null conference.
     */
    @DatabaseField(columnName = "conference_id", foreign = true)
    private Conference conference;
    @DatabaseField
    private boolean isPrivate = false;
    @DatabaseField
    private boolean isMember = false;
    @DatabaseField
    private boolean notifyEvent;
    @DatabaseField
    private Date lastIMHistoryUpdate;

    /**
     * Group select state
     */
    public boolean isSelected;

    public IMGroup()
    {
        super();
    }

    /**
     * Get IM Group Conference
     *
     * @return IM Group Conference
     */
    public Conference getConference()
    {
        return conference;
    }

    public void setConference(Conference conference)
    {
        this.conference = conference;
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////// Getters / Seters //////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public void setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;
    }

    public boolean isPrivate()
    {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate)
    {
        this.isPrivate = isPrivate;
    }

    public String getDisplayName()
    {
        return getName();
    }

    @Override
    public IMRecipientType getRecipientType()
    {
        return IMRecipientType.MESSAGE_GROUP;
    }

    public boolean isMember()
    {
        return isMember;
    }

    public void setMember(boolean isMember)
    {
        this.isMember = isMember;
    }

    public static Comparator<IMGroup> getComparator()
    {
        return new IMGroupComparator();
    }

    public Date getLastIMHistoryUpdate()
    {
        // The default is computed lazily and kept in the field, so later calls return the same
        // date. A first call at instant T gives T minus 30 days.
        if (lastIMHistoryUpdate == null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            lastIMHistoryUpdate = calendar.getTime();
        }

        return lastIMHistoryUpdate;
    }

    /**
     * Set last IM History update time
     * lastIMHistoryUpdate - last message stored - +1 second
     *
     * @param lastIMHistoryUpdate - Last message date
     */
    public void setLastIMHistoryUpdate(Date lastIMHistoryUpdate)
    {
        // A date of 10:00:00 is stored as 10:00:01, so the watermark lies just after the last
        // message. Passing null clears it, and the getter then recomputes the default.
        if (lastIMHistoryUpdate != null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastIMHistoryUpdate);
            calendar.add(Calendar.SECOND, 1);
            lastIMHistoryUpdate = calendar.getTime();
        }

        this.lastIMHistoryUpdate = lastIMHistoryUpdate;
    }

    public boolean isNotifyEvent()
    {
        return notifyEvent;
    }

    public boolean isOwner()
    {
        return ownerId == null ? false : ownerId.equals(UserSettings.getInstance()
            .getSessionUser().getId());
    }

    public void setNotifyEvent(boolean notifyEvent)
    {
        this.notifyEvent = notifyEvent;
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
        dest.writeString(name);
        dest.writeString(ownerId);
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeInt(notifyEvent ? 1 : 0);
        dest.writeInt(isMember ? 1 : 0);
        // The getter is used here, so an unset watermark gets its default fixed on this instance
        // and the parcel always carries a non-null time.
        dest.writeLong(getLastIMHistoryUpdate().getTime());
        dest.writeInt(isSelected ? 1 : 0);
    }

    private IMGroup(Parcel in)
    {
        super(in);
        name = in.readString();
        ownerId = in.readString();
        isPrivate = in.readInt() == 1;
        notifyEvent = in.readInt() == 1;
        isMember = in.readInt() == 1;
        lastIMHistoryUpdate = new Date(in.readLong());
        isSelected = in.readInt() == 1;
    }

    public static final Parcelable.Creator<IMGroup> CREATOR = new Parcelable.Creator<IMGroup>()
    {
        public IMGroup createFromParcel(Parcel in)
        {
            return new IMGroup(in);
        }

        public IMGroup[] newArray(int size)
        {
            return new IMGroup[size];
        }
    };

    /**
     * Base fields are copied first through populateFromBase, then each field of this class. The
     * conference and Date references are shared, not cloned. Returns this so calls can be chained.
     */
    public IMGroup populateFrom(IMGroup toBeCopied)
    {
        populateFromBase(toBeCopied);
        this.name = toBeCopied.name;
        this.ownerId = toBeCopied.ownerId;
        this.conference = toBeCopied.conference;
        this.isPrivate = toBeCopied.isPrivate;
        this.notifyEvent = toBeCopied.notifyEvent;
        this.isMember = toBeCopied.isMember;
        this.lastIMHistoryUpdate = toBeCopied.lastIMHistoryUpdate;
        this.isSelected = toBeCopied.isSelected;

        return this;
    }

    private static class IMGroupComparator implements Comparator<IMGroup>
    {
        @Override
        public int compare(IMGroup lhs, IMGroup rhs)
        {
            // Boolean false sorts before true, so negating the flags puts private groups first.
            // Ties then put member groups first, then groups owned by the session user (only when
            // both owner ids are non-null), then names compared ignoring case. For example, a
            // private non-member group sorts before a public member group.
            int res = new Boolean(!lhs.isPrivate()).compareTo(!rhs.isPrivate());
            if (res == 0)
            {
                res = new Boolean(!lhs.isMember()).compareTo(!rhs.isMember());
            }
            if (res == 0 && lhs.getOwnerId() != null && rhs.getOwnerId() != null)
            {
                String sessionOwnerId = UserSettings.getInstance().getSessionUser().getId();
                res = new Boolean(!lhs.getOwnerId().equals(sessionOwnerId)).compareTo(
                    !rhs.getOwnerId().equals(sessionOwnerId));
            }
            if (res == 0)
            {
                try
                {
                    // A null display name on either side throws here. The exception is logged, res
                    // stays 0, and the two groups count as equal.
                    res = lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
                }
                catch (Exception e)
                {
                    Logger.warning(getClass(), "Error compare groups");
                    e.printStackTrace();
                }
            }
            return res;
        }
    }

    public enum ImGroupType
    {
        MY,
        PUBLIC,
        PRIVATE
    }
}
