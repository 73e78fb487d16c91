/*
 * Pairs an event row with its message row, matched on eventId, and exposes the event through the
 * overridden ChatItemsRelations property.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.room.Embedded
import androidx.room.Relation

@Deprecated(message = "Use HistoryItemDb and it's relations instead")
data class MessageWithEventRelation(
    @Embedded
    override var event: EventDb?,
    @Relation(
        parentColumn = "id",
        entityColumn = "eventId"
    )
    var messageEvent: MessageEventDb?
): ChatItemsRelations()
