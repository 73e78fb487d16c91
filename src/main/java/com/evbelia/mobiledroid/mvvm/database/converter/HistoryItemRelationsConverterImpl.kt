/*
 * Rebuilds domain history items from a HistoryItemRelations result that Room loaded, picking
 * CallEvent or MessageEvent from the stored eventType. For message events, the related sender and
 * recipient contact rows are also converted, through the injected ContactMXDbConverterImpl.
 * Writing is not supported here: rows are produced by HistoryItemDbConverterImpl, whose
 * null-filling of the other kind's columns this class relies on when it reads back.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.CallEvent
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.base.exceptions.DataAccessException
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemRelations
import javax.inject.Inject

/**
 * contactMXDbConverter is used only for the two contacts of a message event.
 */
class HistoryItemRelationsConverterImpl @Inject constructor(private val contactMXDbConverter: ContactMXDbConverterImpl) :
    BaseConverter<IHistoryItem, HistoryItemRelations>(),
    HistoryItemRelationsConverter {

    /**
     * Throws NotImplementedError. Rows are written from HistoryItemDb built by
     * HistoryItemDbConverterImpl.
     */
    override fun processConvertInToOut(inObject: IHistoryItem): HistoryItemRelations {
        TODO("not implemented. And shouldn't be")
    }

    override fun processConvertOutToIn(outObject: HistoryItemRelations): IHistoryItem {
        // UNKNOWN fails with DataAccessException, and the three call types become CallEvent. Every
        // other eventType value, including any added to the enum later, is treated as a message.
        return when (outObject.historyItemDb.eventType) {
            EventType.UNKNOWN -> throw DataAccessException("Database access exception. Failed to recognize if the given event is message or call")
            EventType.OUTGOING_CALL_EVENT, EventType.INCOMING_CALL_EVENT, EventType.MISSED_CALL_EVENT -> {
                createCallEventFrom(outObject)
            }
            else -> {
                createMessageEvent(outObject)
            }
        }
    }

    /**
     * Copies each message column from the row. Call columns are ignored because message rows store
     * them as null.
     */
    private fun createMessageEvent(from: HistoryItemRelations): MessageEvent {
        val event = MessageEvent()
        event.id = from.historyItemDb.id
        event.messageId = from.historyItemDb.messageId
        event.eventType = from.historyItemDb.eventType
        event.creationDate = from.historyItemDb.serverCreationDate
        event.toContactId = from.historyItemDb.toContactId
        event.fromContactId = from.historyItemDb.fromContactId
        event.toContactName = from.historyItemDb.toContactName
        event.fromContactName = from.historyItemDb.fromContactName
        event.isNewEvent = from.historyItemDb.isNewEvent
        event.groupId = from.historyItemDb.groupId
        event.messageStatus = from.historyItemDb.messageStatus
        event.roomId = from.historyItemDb.roomId
        event.localCreationDate = from.historyItemDb.localCreationDate
        // A missing related contact row leaves the contact null. If the converter returns
        // something other than ContactMX, the cast throws ClassCastException.
        event.toContactMX = from.toContactMXDb?.let { contactMXDbConverter.convertOutToIn(it) as ContactMX }
        event.fromContactMX = from.fromContactMXDb?.let { contactMXDbConverter.convertOutToIn(it) as ContactMX }
        event.requestId = from.historyItemDb.requestId
        event.text = from.historyItemDb.text
        event.recipientType = from.historyItemDb.recipientType
        event.fileName = from.historyItemDb.fileName
        event.fileUri = from.historyItemDb.fileUri
        // Stored null image sizes become 0, so a message without an image reads back as 0 × 0.
        event.imageWidth = from.historyItemDb.imageWidth ?: 0
        event.imageHeight = from.historyItemDb.imageHeight ?: 0
        event.size = from.historyItemDb.size
        event.uploadedSize = from.historyItemDb.uploadedSize
        return event
    }

    private fun createCallEventFrom(from: HistoryItemRelations): CallEvent {
        val event = CallEvent()
        event.id = from.historyItemDb.id
        // A call's recordMxId was stored as the row id, so the same value restores both fields.
        event.recordMxId = from.historyItemDb.id
        event.eventType = from.historyItemDb.eventType
        event.creationDate = from.historyItemDb.serverCreationDate
        event.toContactName = from.historyItemDb.toContactName
        event.fromContactName = from.historyItemDb.fromContactName
        event.isNewEvent = from.historyItemDb.isNewEvent
        event.groupId = from.historyItemDb.groupId
        event.callingDeviceId = from.historyItemDb.callingDeviceId
        event.calledDeviceId = from.historyItemDb.calledDeviceId
        event.connectTime = from.historyItemDb.connectTime
        event.disconnectTime = from.historyItemDb.disconnectTime
        event.extension = from.historyItemDb.extension
        // These two flags must be non-null in the row. A row with a call eventType but null flags
        // throws NullPointerException here.
        event.isFromExternal = from.historyItemDb.isFromExternal!!
        event.isFromConference = from.historyItemDb.isFromConference!!
        event.serviceName = from.historyItemDb.serviceName
        event.callEventType = from.historyItemDb.callEventType
        event.systemId = from.historyItemDb.systemId
        event.conference = from.historyItemDb.conference
        return event
    }

}
