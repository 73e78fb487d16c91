/*
 * Carries a server address, password, user name and display name as mutable strings and copies
 * them through a Parcel. The Parcel constructor reads the four strings in the same order that
 * writeToParcel writes them.
 */
package com.evbelia.janus.model

import android.os.Parcel
import android.os.Parcelable

class Credentials() : Parcelable {
    var serverAddress: String = ""
    var password: String = ""
    var userName: String = ""
    var displayName: String = ""

    constructor(parcel: Parcel) : this() {
        // A null string in the Parcel comes back as the text "null" through toString.
        serverAddress = parcel.readString().toString()
        password = parcel.readString().toString()
        userName = parcel.readString().toString()
        displayName = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serverAddress)
        parcel.writeString(password)
        parcel.writeString(userName)
        parcel.writeString(displayName)
    }

    /**
     * Zero means the contents include no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Credentials> {
        override fun createFromParcel(parcel: Parcel): Credentials {
            return Credentials(parcel)
        }

        override fun newArray(size: Int): Array<Credentials?> {
            return arrayOfNulls(size)
        }
    }
}
