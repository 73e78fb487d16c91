/*
 * Base for records keyed by a string id that are stored through ORMLite and passed as Parcelables.
 * It carries the id and an update flag. Subclasses extend the parcel layout that this class writes
 * and reads.
 */
package com.evbelia.mobiledroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseObject implements IBaseObject<String>, Parcelable {

    /**
     * The caller supplies this primary key, since it is not generated.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField(columnName = "mark_update")
    private boolean markUpdate;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean isMarkUpdate() {
        return markUpdate;
    }

    @Override
    public void setMarkUpdate(boolean markUpdate) {
        this.markUpdate = markUpdate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id and then the flag in this order, so subclasses must call
        // super here first and append their own fields after.
        dest.writeString(id);
        dest.writeInt(markUpdate ? 1 : 0);
    }

    protected BaseObject(Parcel in) {
        id = in.readString();
        markUpdate = in.readInt() == 1;
    }

    protected BaseObject() {
    }

    /**
     * Populate all base fields
     */
    public void populateFromBase(BaseObject data) {
        // Copies only the two base fields and leaves subclass fields untouched.
        id = data.id;
        markUpdate = data.markUpdate;
    }

}
