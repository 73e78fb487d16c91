/*
 * Join record linking a contact to an IM group, stored through ORMLite as two foreign-key columns
 * and passed as a Parcelable with both linked objects written as nested parcelables. Only the
 * contact has a setter, so the group is fixed once the object is constructed or unparcelled.
 */
package com.evbelia.mobiledroid.model.instantmessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.BaseObject;
import com.evbelia.mobiledroid.model.contacts.ContactMX;

public class ContactGroup extends BaseObject
{
    /**
     * Foreign fields store only the linked object's id, and by default a loaded object has only
     * that id filled.
     */
    @DatabaseField(columnName = "contact_mx_id", foreign = true)
    private ContactMX contactMX;
    @DatabaseField(columnName = "im_group_id", foreign = true)
    private IMGroup imGroup;

    public ContactGroup() {super();}

    /**
     * Used to create a new link between an existing contact and group.
     */
    public ContactGroup(ContactMX contactMX, IMGroup imGroup)
    {
        super();
        this.contactMX = contactMX;
        this.imGroup = imGroup;
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////// Getters / Seters //////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public ContactMX getContactMX()
    {
        return contactMX;
    }

    public void setContactMX(ContactMX contactMX)
    {
        this.contactMX = contactMX;
    }

    public IMGroup getImGroup()
    {
        return imGroup;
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
        // Both linked objects are written in full. The read order in the Parcel constructor must
        // match.
        dest.writeParcelable(contactMX, flags);
        dest.writeParcelable(imGroup, flags);
    }

    private ContactGroup(Parcel in)
    {
        super(in);
        // Each nested object is read with its own class's loader so it can be instantiated.
        contactMX = (ContactMX) in.readParcelable(ContactMX.class.getClassLoader());
        imGroup = in.readParcelable(IMGroup.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContactGroup> CREATOR = new Parcelable.Creator<ContactGroup>()
    {
        public ContactGroup createFromParcel(Parcel in)
        {
            return new ContactGroup(in);
        }

        public ContactGroup[] newArray(int size)
        {
            return new ContactGroup[size];
        }
    };
}
