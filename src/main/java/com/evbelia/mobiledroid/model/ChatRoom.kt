/*
 * Chat room recipient that is both an ORMLite table row and an Android Parcelable. Rooms are built
 * from an incoming MessageAckPacket or MessageEvent through the companion factories, or restored
 * from a Parcel by CREATOR, which must read back exactly the field order that writeToParcel
 * writes. The column-name constants tie the annotated fields to the table schema.
 */
package com.evbelia.mobiledroid.model

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import java.util.Calendar
import java.util.Date

/**
 * Every parameter has a default, so a no-arg constructor exists; connectTime defaults to the
 * creation moment, and callGroupName has no DatabaseField, so it is never stored in the table.
 */
data class ChatRoom(
    @DatabaseField(id = true, canBeNull = false, columnName = FIELD_ID)
    override var id: String = "",
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME)
    override var displayName: String = IMRecipientType.UNKNOWN.name,

    @DatabaseField(columnName = FIELD_CALL_GROUP_ID)
    var callGroupId: String? = null,

    var callGroupName: String? = null,

    @DatabaseField(columnName = FIELD_CHAT_TYPE, dataType = DataType.ENUM_INTEGER, canBeNull = false)
    override var recipientType: IMRecipientType = IMRecipientType.UNKNOWN,

    @DatabaseField(columnName = FIELD_CONNECT_TIME)
    var connectTime: Date? = Calendar.getInstance().time,
    @DatabaseField(columnName = FIELD_DISCONNECT_TIME)
    var disconnectTime: Date? = null
) : Recipient, Parcelable {

    companion object {

        /**
         * Column names used by the field annotations; renaming one changes the stored schema.
         */
        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_CALL_GROUP_ID = "callGroupId"
        const val FIELD_CHAT_TYPE = "chatType"
        const val FIELD_CONNECT_TIME = "connectTime"
        const val FIELD_DISCONNECT_TIME = "disconnectTime"

        /**
         * Builds a web-chat room from an acknowledgement packet; a null packet name falls back to
         * the UNKNOWN name, and both times are set to null instead of defaulting to now.
         */
        @JvmStatic
        fun createFromPaket(paket: MessageAckPacket): ChatRoom {
            return ChatRoom(
                id = paket.roomId,
                displayName = paket.name ?: IMRecipientType.UNKNOWN.name,
                callGroupId = paket.callGroupId,
                callGroupName = paket.callGroupName,
                recipientType = IMRecipientType.MESSAGE_WEB_CHAT,
                connectTime = null,
                disconnectTime = null,
            )
        }

        /**
         * Copies room data from a message event and keeps its recipient type; throws
         * NullPointerException when roomId or fromContactName is null.
         */
        @JvmStatic
        fun createFromPaket(event: MessageEvent): ChatRoom {
            return ChatRoom(
                id = event.roomId!!,
                displayName = event.fromContactName!!,
                callGroupId = event.callGroupId,
                callGroupName = event.callGroupName,
                recipientType = event.recipientType,
                connectTime = null,
                disconnectTime = null,
            )
        }

        @JvmField val CREATOR: Parcelable.Creator<ChatRoom> = object : Parcelable.Creator<ChatRoom> {
            // Reads the fields in the same order that writeToParcel writes them; null dates come
            // back as null, and valueOf throws if the stored type name matches no constant.
            override fun createFromParcel(parcel: Parcel): ChatRoom {
                return ChatRoom(
                    id = parcel.readString()!!,
                    displayName = parcel.readString()!!,
                    callGroupId = parcel.readString(),
                    callGroupName = parcel.readString(),
                    recipientType = IMRecipientType.valueOf(parcel.readString()!!),
                    connectTime = parcel.readSerializable() as Date?,
                    disconnectTime = parcel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<ChatRoom?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
        parcel.writeString(callGroupId)
        parcel.writeString(callGroupName)
        // The type travels by constant name here, while the table stores it as an integer through
        // ENUM_INTEGER.
        parcel.writeString(recipientType.name)
        parcel.writeSerializable(connectTime)
        parcel.writeSerializable(disconnectTime)
    }
}
