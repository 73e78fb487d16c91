/*
 * Abstract base for an address-book contact, holding names, three phone numbers, an email and a
 * display name. Its fields are stored as ORMLite columns and written to an Android Parcel after
 * the fields BaseObject writes. Getters turn null into an empty string, and names that are blank
 * as well, and getDisplayName falls back to first plus last name. modify copies visible fields
 * through those getters, while populateFrom copies raw fields, systemId and selection included.
 * Equality and hashing use systemId, businessPhone and isSelected.
 */
package com.evbelia.mobiledroid.model.contacts;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;
import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.model.BaseObject;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.util.Objects;

public abstract class Contact extends BaseObject implements IContact {

    @DatabaseField(canBeNull = false, columnName = "system_id")
    private String systemId;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField(columnName = "business_phone")
    private String businessPhone;

    @DatabaseField(columnName = "home_phone")
    private String homePhone;

    @DatabaseField(columnName = "cell_phone")
    private String cellPhone;

    @DatabaseField
    private String email;

    @DatabaseField
    private String displayName;

    /**
     * UI selection flag with no DatabaseField, so it is not stored, but it is parcelled and takes
     * part in equals and hashCode; changing it changes the hash of a contact held in a hash-based
     * collection.
     */
    public boolean isSelected;

    @Override
    public String getDisplayName() {
        // A blank stored name gives first and last joined by a space through the blank-safe
        // getters; for example first "Ann" with no last name returns "Ann " with a trailing space,
        // and with both blank the result is a single space.
        if (StringUtils.isBlank(displayName)) {
            return getFirstName() + " " + getLastName();
        }
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSystemId() {
        return systemId == null ? "" : systemId;
    }

    public void setSystemId(String systemId) {
        // BaseObject's id gets the same value, so both ids match when set through here;
        // populateFrom and the Parcel constructor assign systemId directly instead.
        setId(systemId);
        this.systemId = systemId;
    }

    @Override
    public String getFirstName() {
        return StringUtils.isBlank(firstName) ? "" : firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return StringUtils.isBlank(lastName) ? "" : lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getBusinessPhone() {
        return businessPhone == null ? "" : businessPhone;
    }

    @Override
    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    @Override
    public String getHomePhone() {
        return homePhone == null ? "" : homePhone;
    }

    @Override
    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    @Override
    public String getCellPhone() {
        return cellPhone == null ? "" : cellPhone;
    }

    @Override
    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Uses the raw fields, not the getters, so a blank displayName reaches the Callee without the
     * first-plus-last fallback and a null businessPhone stays null.
     */
    public Callee getCallee() {
        Callee callee = new Callee();
        callee.setContactName(displayName);
        callee.setExtension(businessPhone);
        return callee;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Exact class match, so a ContactMX never equals an instance of a different Contact
        // subclass, even one with the same ids.
        if (getClass() != o.getClass()) {
            return false;
        }
        Contact contact = (Contact) o;
        return isSelected == contact.isSelected &&
                Objects.equals(systemId, contact.systemId) &&
                Objects.equals(businessPhone, contact.businessPhone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(systemId, businessPhone, isSelected);
    }

    @Override
    public String toString() {
        return businessPhone + " - " + firstName;
    }

    /**
     * Going through the getters turns nulls into empty strings and stores the fallback display
     * name as a real one; for example a source with no display name, first "Ann" and last "Lee"
     * leaves this contact with displayName "Ann Lee". systemId and isSelected are not touched.
     */
    public void modify(Contact contact) {
        setFirstName(contact.getFirstName());
        setLastName(contact.getLastName());
        setDisplayName(contact.getDisplayName());
        setBusinessPhone(contact.getBusinessPhone());
        setHomePhone(contact.getHomePhone());
        setCellPhone(contact.getCellPhone());
        setEmail(contact.getEmail());

        if (this instanceof ContactMX && contact instanceof ContactMX) {
            ((ContactMX) this).setBuddy(((ContactMX) contact).isBuddy());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, then these eight strings and the selection int, and
        // Contact(Parcel) reads them back in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeString(systemId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(businessPhone);
        dest.writeString(homePhone);
        dest.writeString(cellPhone);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeInt(isSelected ? 1 : 0);
    }

    public Contact() {
    }

    protected Contact(Parcel in) {
        super(in);

        systemId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        businessPhone = in.readString();
        homePhone = in.readString();
        cellPhone = in.readString();
        email = in.readString();
        displayName = in.readString();
        isSelected = in.readInt() == 1;
    }

    /**
     * Package-private raw copy: unlike modify, it keeps nulls as nulls and sets systemId without
     * calling setId, and it copies the base part through populateFromBase.
     */
    void populateFrom(Contact other) {
        super.populateFromBase(other);
        systemId = other.systemId;
        firstName = other.firstName;
        lastName = other.lastName;
        businessPhone = other.businessPhone;
        homePhone = other.homePhone;
        cellPhone = other.cellPhone;
        email = other.email;
        displayName = other.displayName;
        isSelected = other.isSelected;
    }

}
