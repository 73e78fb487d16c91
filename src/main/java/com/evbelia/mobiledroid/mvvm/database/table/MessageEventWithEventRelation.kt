/*
 * Pairs an event row with the message row whose eventId equals the event's id; visible only within
 * this module.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.room.Embedded
import androidx.room.Relation

@Deprecated(message = "Use CallAndMessageDb instead")
internal data class MessageEventWithEventRelation(
    @Embedded
    var event: EventDb?,
    @Relation(
        parentColumn = "id",
        entityColumn = "eventId"
    )
    var messageEvent: MessageEventDb?
)
