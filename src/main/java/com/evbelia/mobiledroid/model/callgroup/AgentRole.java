/*
 * Describes one call-group agent role, with its identifiers, name, extension, login flags and
 * presence. It is stored as an ORMLite row and passed between Android components as a Parcelable.
 * Only roleId, name, extension, isLoggedOn and isLoginAvailable cross a Parcel, so a copy rebuilt
 * through CREATOR has id null, isActive false and statusPresence LOGGED_OUT. clone gives a shallow
 * field copy.
 */
package com.evbelia.mobiledroid.model.callgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;

public class AgentRole implements Parcelable, Cloneable {

    /**
     * Local database key that ORMLite generates on insert; it is null on objects not yet saved and
     * is separate from roleId.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "role_id")
    private String roleId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField
    private String extension;

    @DatabaseField(columnName = "is_logged_on")
    private boolean isLoggedOn;

    @DatabaseField
    private boolean isLoginAvailable;

    @DatabaseField(columnName = "is_active")
    private boolean isActive;

    /**
     * ENUM_INTEGER stores the enum's ordinal, so reordering StatusPresence constants changes the
     * meaning of rows already saved.
     */
    @DatabaseField(columnName = "status_presence", dataType = DataType.ENUM_INTEGER)
    private StatusPresence statusPresence = StatusPresence.LOGGED_OUT;

    public AgentRole() {
    }

    public AgentRole(Parcel source) {
        readFromParcel(source);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isLoggedOn() {
        return isLoggedOn;
    }

    public void setLoggedOn(boolean loggedOn) {
        isLoggedOn = loggedOn;
    }

    public boolean isLoginAvailable() {
        return isLoginAvailable;
    }

    public void setLoginAvailable(boolean loginAvailable) {
        isLoginAvailable = loginAvailable;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public StatusPresence getStatusPresence() {
        return statusPresence;
    }

    public void setStatusPresence(StatusPresence statusPresence) {
        this.statusPresence = statusPresence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roleId);
        dest.writeString(this.name);
        dest.writeString(this.extension);
        // Both flags go out as one boolean array of length 2 after the three strings;
        // readFromParcel must read them back in the same order.
        dest.writeBooleanArray(new boolean[]{this.isLoggedOn, this.isLoginAvailable});
    }

    public void readFromParcel(Parcel source) {
        this.roleId = source.readString();
        this.name = source.readString();
        this.extension = source.readString();
        // The array must have length 2 to match what was written, because readBooleanArray fills
        // it in place and throws on a length mismatch; index 0 is isLoggedOn and index 1 is
        // isLoginAvailable.
        boolean[] boolArray = new boolean[2];
        source.readBooleanArray(boolArray);
        this.isLoggedOn = boolArray[0];
        this.isLoginAvailable = boolArray[1];
    }

    public static final Parcelable.Creator<AgentRole> CREATOR = new Parcelable.Creator<AgentRole>() {
        public AgentRole createFromParcel(Parcel source) {
            return new AgentRole(source);
        }

        public AgentRole[] newArray(int size) {
            return new AgentRole[size];
        }
    };

    /**
     * Object.clone copies fields shallowly; the fields are Strings, booleans, an Integer and an
     * enum, all immutable, so changing a field of the copy leaves the original unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "AgentRole{" +
                "id=" + id +
                ", roleId='" + roleId + '\'' +
                ", name='" + name + '\'' +
                ", extension='" + extension + '\'' +
                ", isLoggedOn=" + isLoggedOn +
                ", isLoginAvailable=" + isLoginAvailable +
                ", isActive=" + isActive +
                ", statusPresence=" + statusPresence +
                '}';
    }
}
