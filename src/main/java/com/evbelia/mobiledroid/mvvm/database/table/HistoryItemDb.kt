/*
 * Room entity for one row of history_items_table, flattening messages, file transfers and call
 * details into a single record whose columns mostly stay null when they don't apply. Room can only
 * persist the Date, DateTime, Uri and Conference columns through type converters registered on the
 * database.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import android.net.Uri
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.evbelia.mobiledroid.model.event.CallEventType
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import java.util.Date
import org.joda.time.DateTime

/**
 * Both indexes speed up queries filtering by message status or recipient type; their names are set
 * explicitly instead of using Room's generated defaults.
 */
@Entity(
    tableName = "history_items_table",
    indices = [Index(value = ["messageStatus"], name = "index_status"),
        Index(value = ["recipientType"], name = "index_recipientType")]
)
/**
 * Only id, eventType, serverCreationDate and isNewEvent are non-null, so every row needs at least
 * these. Inserting a row with an existing id conflicts with the primary key unless the insert
 * replaces it.
 */
data class HistoryItemDb (
    @PrimaryKey
    var id: String,

    var eventType: EventType,

    var serverCreationDate: Date,
    var fromContactName: String?,

    var toContactName: String?,

    var countInGroup: Int?,

    var isNewEvent: Boolean,

    var groupId: String?,

    var messageId: String?,

    var roomId: String?,

    var localCreationDate: DateTime?,
    var messageStatus: MessageEvent.MessageStatus?,

    var toContactId: String?,
    var fromContactId: String?,

    var requestId: String?,
    var text: String?,

    var recipientType: IMRecipientType?,

    var fileName: String?,

    var fileUri: Uri?,
    var imageWidth: Int?,
    var imageHeight: Int?,

    var size: Long?,
    var uploadedSize: Long?,

    var callingDeviceId: String?,

    var calledDeviceId: String?,
    var connectTime: Date?,
    var disconnectTime: Date?,

    var extension: String?,

    var isFromExternal: Boolean?,
    var isFromConference: Boolean?,

    var serviceName: String?,

    var callEventType: CallEventType?,
    var systemId: String?,
    var conference: Conference?
 )
