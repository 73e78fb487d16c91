/*
 * Converts a message history item into a MessageWithEventRelation that holds an EventDb and a
 * MessageEventDb, and rebuilds a MessageEvent from such a relation. Both rows take the item's
 * persistentId as their id, and the message row's eventId repeats it. Unlike the combined
 * converter, countInGroup is carried through in both directions: written from the item and read
 * back with null mapped to 0.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.base.exceptions.DataAccessException
import com.evbelia.mobiledroid.mvvm.database.table.EventDb
import com.evbelia.mobiledroid.mvvm.database.table.MessageEventDb
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import com.evbelia.mobiledroid.utils.extensions.safeLet

@Deprecated(message = "Use MessageAndCallEventsWithEventConverterImpl")
class MessageEventWithEventConverterImpl : BaseConverter<IMessageEvent, MessageWithEventRelation>(),
                                        MessageEventWithEventConverter {
    override fun processConvertInToOut(inObject: IMessageEvent): MessageWithEventRelation {
        // A null persistentId throws IllegalArgumentException before either row is built.
        val id = inObject.persistentId
            ?: throw IllegalArgumentException("persistentId is null")
        return MessageWithEventRelation(
            event = EventDb(
                id = id,
                eventType = inObject.eventType,
                creationDate = inObject.creationDate,
                fromContactName = inObject.fromContactName,
                toContactName = inObject.toContactName,
                countInGroup = inObject.countInGroup,
                isNewEvent = inObject.isNewEvent,
                groupId = inObject.groupId
            ),
            messageEvent = inObject.run {
                MessageEventDb(
                    id = id,
                    eventId = id,
                    messageStatus = messageStatus,
                    toContactId = toContactId,
                    fromContactId = fromContactId,
                    toContactMX = toContactMX,
                    fromContactMX = fromContactMX,
                    requestId = requestId,
                    text = text,
                    recipientType = recipientType
                )
            }
        )
    }

    /**
     * Reading needs both child rows. When safeLet yields null, the conversion throws
     * DataAccessException instead of returning a partly filled event.
     */
    override fun processConvertOutToIn(outObject: MessageWithEventRelation): MessageEvent = safeLet(
        outObject.event,
        outObject.messageEvent
    ) { event, messageEvent ->
        MessageEvent().also {
            it.persistentId = event.id
            it.eventType = event.eventType
            it.creationDate = event.creationDate
            // A null countInGroup in the row becomes 0, so a relation saved with a null count
            // reads back with a count of 0.
            it.countInGroup = event.countInGroup ?: 0
            it.fromContactName = event.fromContactName
            it.toContactName = event.toContactName
            it.isNewEvent = event.isNewEvent
            it.groupId = event.groupId

            it.messageStatus = messageEvent.messageStatus
            it.toContactId = messageEvent.toContactId
            it.fromContactId = messageEvent.fromContactId
            it.toContactMX = messageEvent.toContactMX
            it.fromContactMX = messageEvent.fromContactMX
            it.requestId = messageEvent.requestId
            it.text = messageEvent.text
            it.recipientType = messageEvent.recipientType
        }


    } ?: throw DataAccessException("Failed to retrieve MessageEvent from database")
}
