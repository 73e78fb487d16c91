/*
 * Converts between a history item and its EventDb row in both directions, as the in and out halves
 * of BaseConverter. Writing copies the shared event fields and needs a non-null id. Reading always
 * builds a plain Event, never a message or call subtype, so subtype fields are not restored here.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.mvvm.base.exceptions.DataAccessException
import com.evbelia.mobiledroid.mvvm.database.table.EventDb

@Deprecated(message = "Use CallAndMessageDbConverter instead")
class EventDbConverterImpl : BaseConverter<IHistoryItem, EventDb>(), EventDbConverter {
    /**
     * A null id aborts with DataAccessException before any field is copied, because EventDb is
     * built with that value as its id.
     */
    override fun processConvertInToOut(inObject: IHistoryItem): EventDb =
        (inObject.id
                ?: throw DataAccessException("Unable to persist EventDb"))
            .let {
                EventDb(
                    id = it,
                    eventType = inObject.eventType,
                    creationDate = inObject.creationDate,
                    fromContactName = inObject.fromContactName,
                    toContactName = inObject.toContactName,
                    countInGroup = inObject.countInGroup,
                    isNewEvent = inObject.isNewEvent,
                    groupId = inObject.groupId
                )
            }

    override fun processConvertOutToIn(outObject: EventDb): Event =
        Event().also {
            it.id = outObject.id
            it.eventType = outObject.eventType
            it.creationDate = outObject.creationDate

            it.fromContactName = outObject.fromContactName
            it.toContactName = outObject.toContactName
            // A stored null countInGroup reads back as 0, so a row saved with null yields an Event
            // whose count is 0.
            it.countInGroup = outObject.countInGroup ?: 0
            it.isNewEvent = outObject.isNewEvent
            it.groupId = outObject.groupId
        }

}
