/*
 * Holds one call party's details and local call options as mutable fields, and moves them across a
 * Parcel. writeToParcel and the Parcel constructor handle the same eight fields in the same order,
 * so changing the order on one side alone would shift values into the wrong fields.
 */
package com.evbelia.janus.model

import android.os.Parcel
import android.os.Parcelable

class Callee() : Parcelable {
    var contactName: String = ""
    var extension: String = ""
    var groupExtension: String = ""
    var ownExtension: String = ""

    // Local device can send video in established call
    var enableVideo = false

    // Remote device can send video in established call
    var hasRemoteVideo = false

    var dtmfCommand: String = ""
    var globalCallId: String = ""

    /**
     * Sets only the extension; every other field keeps its empty or false default.
     */
    constructor(extension: String): this() {
        this.extension = extension
    }

    constructor(parcel: Parcel) : this() {
        // readString returns a nullable String, and toString on a null gives the text "null", so
        // each field read back is non-null.
        contactName = parcel.readString().toString()
        extension = parcel.readString().toString()
        groupExtension = parcel.readString().toString()
        ownExtension = parcel.readString().toString()
        // Booleans travel as ints, 1 for true and 0 for false; any nonzero value reads back as
        // true.
        enableVideo = parcel.readInt() != 0
        hasRemoteVideo = parcel.readInt() != 0
        dtmfCommand = parcel.readString().toString()
        globalCallId = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactName)
        parcel.writeString(extension)
        parcel.writeString(groupExtension)
        parcel.writeString(ownExtension)
        parcel.writeInt(if (enableVideo) 1 else 0)
        parcel.writeInt(if (hasRemoteVideo) 1 else 0)
        parcel.writeString(dtmfCommand)
        parcel.writeString(globalCallId)
    }

    override fun toString(): String {
        return "Callee(contactName='$contactName', extension='$extension', groupExtension='$groupExtension', ownExtension='$ownExtension', enableVideo=$enableVideo, hasRemoteVideo=$hasRemoteVideo, dtmfCommand='$dtmfCommand', globalCallId='$globalCallId')"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator under the name CREATOR; createFromParcel hands the
     * Parcel to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Callee> {
        override fun createFromParcel(parcel: Parcel): Callee {
            return Callee(parcel)
        }

        override fun newArray(size: Int): Array<Callee?> {
            return arrayOfNulls(size)
        }
    }
}
