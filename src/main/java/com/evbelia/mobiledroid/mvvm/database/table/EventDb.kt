/*
 * Defines a Room entity for an event, keyed by a string id that message rows reference through
 * their eventId column.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evbelia.mobiledroid.model.event.EventType
import java.util.Date

/**
 * Room takes the table name from the shared constant, not from the class name.
 */
@Entity(
    tableName = IMEventsEntityNames.EVENTS_TABLE_NAME
)
@Deprecated(message = "Use CallAndMessageDb instead")
data class EventDb(
    @PrimaryKey @NonNull
    var id: String,
    var eventType: EventType?,
    var creationDate: Date?,
    var fromContactName: String?,
    var toContactName: String?,
    var countInGroup: Int?,
    var isNewEvent: Boolean,
    var groupId: String?,
)
