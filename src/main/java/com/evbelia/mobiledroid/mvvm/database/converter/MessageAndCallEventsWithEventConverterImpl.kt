/*
 * Maps message and call history items to their relation rows and back, choosing the branch by
 * runtime type. On write, a MessageEvent yields an EventDb plus a MessageEventDb that share its
 * persistentId, and a CallEvent yields an EventDb plus a CallEventDb that share its recordMxId;
 * any other item is rejected. On read, the two single-kind relations map directly, and the mixed
 * MessageAndCallWithEventRelation is accepted only when exactly one child row is present. Both
 * read helpers rebuild the model through safeLet and turn a null result into DataAccessException.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.event.CallEvent
import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.base.exceptions.DataAccessException
import com.evbelia.mobiledroid.mvvm.database.table.CallEventDb
import com.evbelia.mobiledroid.mvvm.database.table.CallWithEventRelation
import com.evbelia.mobiledroid.mvvm.database.table.ChatItemsRelations
import com.evbelia.mobiledroid.mvvm.database.table.EventDb
import com.evbelia.mobiledroid.mvvm.database.table.MessageAndCallWithEventRelation
import com.evbelia.mobiledroid.mvvm.database.table.MessageEventDb
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import com.evbelia.mobiledroid.utils.extensions.safeLet

/**
 * Converter for (Message/CallEvents) + (Event) to MessageWithEventRelation / CallWithEventRelation and back,
 * also reading MessageAndCallWithEventRelation.
 */
@Deprecated(message = "Use CallAndMessageDbConverter instead")
class MessageAndCallEventsWithEventConverterImpl : BaseConverter<IHistoryItem, ChatItemsRelations>(),
                                        MessageEventWithEventConverter {
    /**
     * The type checks in this when smart-cast inObject, so each branch reads subtype fields
     * without explicit casts.
     */
    override fun processConvertInToOut(inObject: IHistoryItem): ChatItemsRelations = when{
        inObject is MessageEvent -> {
            // A message without persistentId cannot be written: the same id becomes the event
            // row's id, the message row's id and the message row's eventId.
            val id = inObject.persistentId
                ?: throw IllegalArgumentException("persistentId is null")
            // countInGroup is written as 0 for messages instead of being taken from the item,
            // unlike the call branch below, which copies it.
            MessageWithEventRelation(
                event = EventDb(
                    id = id,
                    eventType = inObject.eventType,
                    creationDate = inObject.creationDate,
                    fromContactName = inObject.fromContactName,
                    toContactName = inObject.toContactName,
                    countInGroup = 0,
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
        // Call rows use recordMxId both as the event row's id and as the call row's own key and
        // eventId, so the two rows line up on one value.
        inObject is CallEvent ->
            CallWithEventRelation(
                event = inObject.run {
                    EventDb(
                        id = recordMxId,
                        eventType = eventType,
                        creationDate = creationDate,
                        fromContactName = fromContactName,
                        toContactName = toContactName,
                        countInGroup = countInGroup,
                        isNewEvent = isNewEvent,
                        groupId = groupId
                    )
                },
                callEvent = inObject.run {
                    // The model's isFromExternal and isFromConference fill the row's fromExternal
                    // and fromConference parameters.
                    CallEventDb(
                        recordMxId = recordMxId,
                        eventId = recordMxId,
                        callingDeviceId = callingDeviceId,
                        calledDeviceId = calledDeviceId,
                        connectTime = connectTime,
                        disconnectTime = disconnectTime,
                        extension = extension,
                        fromExternal = isFromExternal,
                        fromConference = isFromConference,
                        serviceName = serviceName,
                        callEventType = callEventType,
                        systemId = systemId,
                        conference = conference
                    )
                }

            )
        else -> throw DataAccessException("Failed to persist Message or Call event in database")
    }



    /**
     * Order matters: the two single-kind relation types are tested before the mixed relation, and
     * anything that matches no branch throws DataAccessException.
     */
    override fun processConvertOutToIn(outObject: ChatItemsRelations): Event = when {
        outObject is MessageWithEventRelation -> caseMessage(
            outObject.event,
            outObject.messageEvent
        )
        outObject is CallWithEventRelation -> caseCall(
            outObject.event,
            outObject.callEvent
        )
        // A mixed relation with only a message row is read as a message, and the next branch reads
        // one with only a call row as a call. When both rows are present or both are absent, the
        // else branch throws.
        outObject is MessageAndCallWithEventRelation && outObject.messageEvent != null && outObject.callEvent == null -> caseMessage(
            outObject.event,
            outObject.messageEvent!!
        )
        outObject is MessageAndCallWithEventRelation && outObject.messageEvent == null && outObject.callEvent != null -> caseCall(
            outObject.event,
            outObject.callEvent!!
        )
        else -> throw DataAccessException("Failed to retrieve Message or Call event from database")
    }

    /**
     * Builds a CallEvent from the shared event row and the call row. countInGroup is not copied,
     * so it keeps whatever value a new CallEvent starts with.
     */
    private fun caseCall(eventDb: EventDb, callEventDb: CallEventDb): Event = safeLet(
        eventDb,
        callEventDb
    ) { event, callEvent ->
        CallEvent().also {
            // The id comes from the call row, not the event row; on write both were set to the
            // same recordMxId.
            it.recordMxId = callEvent.recordMxId
            it.eventType = event.eventType
            it.creationDate = event.creationDate
            it.fromContactName = event.fromContactName
            it.toContactName = event.toContactName
            it.isNewEvent = event.isNewEvent
            it.groupId = event.groupId

            it.callingDeviceId = callEvent.callingDeviceId
            it.calledDeviceId = callEvent.calledDeviceId
            it.connectTime = callEvent.connectTime
            it.disconnectTime = callEvent.disconnectTime
            it.extension = callEvent.extension
            it.isFromExternal = callEvent.isFromExternal
            it.isFromConference = callEvent.isFromConference
            it.serviceName = callEvent.serviceName
            it.callEventType = callEvent.callEventType
            it.systemId = callEvent.systemId
            it.conference = callEvent.conference
        }


    } ?: throw DataAccessException("Failed to retrieve CallEvent from database")

    /**
     * Builds a MessageEvent from the event row and the message row. As in caseCall, countInGroup
     * is not copied.
     */
    private fun caseMessage(eventDb: EventDb, messageEventDb: MessageEventDb): Event = safeLet(
        eventDb,
        messageEventDb
    ) { event, messageEvent ->
        MessageEvent().also {
            // persistentId is restored from the event row's id, which the write path set equal to
            // the message row's id.
            it.persistentId = event.id
            it.eventType = event.eventType
            it.creationDate = event.creationDate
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
