/*
 * Maps chat history items between domain objects and database relation rows, in both directions.
 * Going in, a MessageEvent becomes an EventDb plus a MessageEventDb keyed by its persistentId. A
 * CallEvent becomes an EventDb plus a CallEventDb keyed by recordMxId, and any other item type
 * throws. Coming out, each relation type is routed to caseMessage or caseCall, which rebuild the
 * domain object from both halves. A missing half or an unknown relation type raises
 * DataAccessException.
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
import com.evbelia.mobiledroid.utils.logger.Logger

@Deprecated("Use HistoryItemDbConverter instead")
class ChatEventConverterImpl : BaseConverter<IHistoryItem, ChatItemsRelations>(), MessageEventWithEventConverter {

    /**
     * Dispatches on the runtime type, checking MessageEvent before CallEvent. Every other
     * IHistoryItem ends in DataAccessException.
     */
    override fun processConvertInToOut(inObject: IHistoryItem): ChatItemsRelations {
        var result: ChatItemsRelations? = null
        if (inObject is MessageEvent) {
            // persistentId is the key for both rows, so a message without one cannot be stored. It
            // fails with IllegalArgumentException, not DataAccessException.
            val persistentId = inObject.persistentId ?: throw IllegalArgumentException("persistentId is null")
            // persistentId fills the event id, messageEventId and messageId alike, and
            // countInGroup is always written as 0. The domain messageId, file fields, image size,
            // roomId and localCreationDate are not written by this mapping.
            result = MessageWithEventRelation(
                    EventDb(
                            id = persistentId,
                            eventType = inObject.eventType,
                            creationDate = inObject.creationDate,
                            fromContactName = inObject.fromContactName,
                            toContactName = inObject.toContactName,
                            countInGroup = 0,
                            isNewEvent = inObject.isNewEvent,
                            groupId = inObject.groupId
                    ),
                    MessageEventDb(
                            messageEventId = persistentId,
                            messageId = persistentId,
                            messageStatus = inObject.messageStatus,
                            toContactId = inObject.toContactId,
                            fromContactId = inObject.fromContactId,
                            toContactMX = inObject.toContactMX,
                            fromContactMX = inObject.fromContactMX,
                            requestId = inObject.requestId,
                            text = inObject.text,
                            recipientType = inObject.recipientType
                    )
            )
        } else if (inObject is CallEvent) {
            Logger.debug(inObject::class.java, "ROOM recordMxId: " + inObject.recordMxId)
            // recordMxId keys both rows and also fills callEventId, the same as in
            // CallEventDbConverterImpl. Unlike messages, the call's countInGroup is copied as is.
            result = CallWithEventRelation(
                    EventDb(
                            id = inObject.recordMxId,
                            eventType = inObject.eventType,
                            creationDate = inObject.creationDate,
                            fromContactName = inObject.fromContactName,
                            toContactName = inObject.toContactName,
                            countInGroup = inObject.countInGroup,
                            isNewEvent = inObject.isNewEvent,
                            groupId = inObject.groupId
                    ),
                    CallEventDb(
                            callEventId = inObject.recordMxId,
                            recordMxId = inObject.recordMxId,
                            callingDeviceId = inObject.callingDeviceId,
                            calledDeviceId = inObject.calledDeviceId,
                            connectTime = inObject.connectTime,
                            disconnectTime = inObject.disconnectTime,
                            extension = inObject.extension,
                            isFromExternal = inObject.isFromExternal,
                            isFromConference = inObject.isFromConference,
                            serviceName = inObject.serviceName,
                            callEventType = inObject.callEventType,
                            systemId = inObject.systemId,
                            conference = inObject.conference
                    )
            )
        } else {
            throw DataAccessException("Failed to persist Message or Call event in database")
        }

        // Every branch above assigns result or throws, so it is non-null here.
        return result
    }

    /**
     * Rebuilds a domain Event from a relation row. Only the three relation types matched below are
     * accepted.
     */
    override fun processConvertOutToIn(outObject: ChatItemsRelations): Event {

        var event: Event? = null

        Logger.debug(outObject::class.java, "CONVERTER processConvertOutToIn")

        when (outObject) {
            is MessageWithEventRelation -> event = caseMessage(outObject.event, outObject.messageEvent)
            is CallWithEventRelation -> event = caseCall(outObject.event, outObject.callEvent)
            is MessageAndCallWithEventRelation -> {
                when {
                    // A combined row must carry exactly one side. For example, a message with no
                    // call goes to caseMessage, while a row with both sides or neither throws.
                    outObject.messageEvent != null && outObject.callEvent == null -> {
                        event = caseMessage(outObject.event, outObject.messageEvent)
                    }
                    outObject.callEvent != null && outObject.messageEvent == null -> {
                        event = caseCall(outObject.event, outObject.callEvent)
                    }
                    else -> throw DataAccessException("Failed to retrieve Message or Call event from database")
                }
            }
            else -> throw DataAccessException("Failed to retrieve Message or Call event from database")
        }

        // Each branch of the when either assigns event or throws, so it is non-null here.
        return event

    }

    /**
     * If safeLet yields null, this fails with DataAccessException rather than returning a partly
     * filled CallEvent.
     */
    private fun caseCall(eventDb: EventDb?, callEventDb: CallEventDb?): Event = safeLet(eventDb, callEventDb) { event: EventDb, callEvent: CallEventDb ->
        CallEvent().apply {
            // recordMxId comes from the call row, not from event.id. The two are equal for rows
            // written by processConvertInToOut.
            recordMxId = callEvent.recordMxId
            eventType = event.eventType
            creationDate = event.creationDate
            // The stored count may be null, and a null count becomes 0.
            countInGroup = event.countInGroup ?: 0
            fromContactName = event.fromContactName
            toContactName = event.toContactName
            isNewEvent = event.isNewEvent
            groupId = event.groupId
            callingDeviceId = callEvent.callingDeviceId
            calledDeviceId = callEvent.calledDeviceId
            connectTime = callEvent.connectTime
            disconnectTime = callEvent.disconnectTime
            extension = callEvent.extension
            isFromExternal = callEvent.isFromExternal
            isFromConference = callEvent.isFromConference
            serviceName = callEvent.serviceName
            callEventType = callEvent.callEventType
            systemId = callEvent.systemId
            conference = callEvent.conference
        }
    } ?: throw DataAccessException("Failed to retrieve CallEvent from database")

    /**
     * Like caseCall, this throws DataAccessException when safeLet yields null.
     */
    private fun caseMessage(eventDb: EventDb?, messageEventDb: MessageEventDb?): Event = safeLet(eventDb, messageEventDb) { event: EventDb, messageEvent: MessageEventDb ->
        Logger.debug(this::class.java, "CONVERTER is MessageEvent")

        MessageEvent().apply {
            // persistentId is restored from event.id, the key written on the way in. The stored
            // messageId column is not read back, so messageId stays at whatever MessageEvent sets
            // by default.
            persistentId = event.id
            eventType = event.eventType
            creationDate = event.creationDate
            toContactId = messageEvent.toContactId
            fromContactId = messageEvent.fromContactId
            fromContactName = event.fromContactName
            toContactName = event.toContactName
            isNewEvent = event.isNewEvent
            groupId = event.groupId
            messageStatus = messageEvent.messageStatus
            toContactMX = messageEvent.toContactMX
            fromContactMX = messageEvent.fromContactMX
            requestId = messageEvent.requestId
            text = messageEvent.text
            recipientType = messageEvent.recipientType
            // Inside apply, this is the new MessageEvent, so the log tag is its class and
            // creationDate is the value just assigned.
            Logger.debug(this::class.java, "CONVERTER creationDate inside: $creationDate, creationDate outside: ${event.creationDate}")
        }
    } ?: throw DataAccessException("Failed to retrieve MessageEvent from database")
}
