/*
 * Combines an event row with its matching message row and call row, which Room finds where eventId
 * equals the event's id.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Either relation is null when no row matches.
 */
@Deprecated(message = "Use HistoryItemDb and it's relations instead")
data class MessageAndCallWithEventRelation(
    @Embedded
    override var event: EventDb?,
    @Relation(
        parentColumn = "id",
        entityColumn = "eventId",
    )
    var messageEvent: MessageEventDb?,
    @Relation(
        parentColumn = "id",
        entityColumn = "eventId"
    )
    var callEvent: CallEventDb?
): ChatItemsRelations()
