/*
 * Flattens a domain history item, either a message or a call, into one HistoryItemDb row. Columns
 * that belong only to the other kind are set to null. Rows are not read back here:
 * HistoryItemRelationsConverterImpl rebuilds models from a row and its related contact rows.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.HistoryItemDb
import com.evbelia.mobiledroid.utils.logger.Logger

class HistoryItemDbConverterImpl : BaseConverter<IHistoryItem, HistoryItemDb>(), HistoryItemDbConverter {
    /**
     * The message check runs first, so an object implementing both IMessageEvent and ICallEvent is
     * stored as a message. The id, eventType and creationDate values must be non-null, or `!!`
     * throws NullPointerException before a row is built.
     */
    override fun processConvertInToOut(inObject: IHistoryItem): HistoryItemDb {
        return if (inObject is IMessageEvent) {
            // Every message conversion is written through Logger.error with the event id.
            Logger.error(inObject::class.java, "SEND PIC: CONVERTER IMessageEvent -> HistoryItemDb id: ${inObject.id}")

            // For a message, the row key is the event's own id, and every call column is set to
            // null.
            HistoryItemDb(
                id = inObject.id!!,
                eventType = inObject.eventType!!,
                serverCreationDate = inObject.creationDate!!,
                fromContactName = inObject.fromContactName,
                toContactName = inObject.toContactName,
                countInGroup = inObject.countInGroup,
                isNewEvent = inObject.isNewEvent,
                groupId = inObject.groupId,
                messageId = inObject.messageId,
                roomId = inObject.roomId,
                localCreationDate = inObject.localCreationDate,
                messageStatus = inObject.messageStatus,
                toContactId = inObject.toContactId,
                fromContactId = inObject.fromContactId,
                requestId = inObject.requestId,
                text = inObject.text,
                recipientType = inObject.recipientType,
                fileName = inObject.fileName,
                fileUri = inObject.fileUri,
                imageWidth = inObject.imageWidth,
                imageHeight = inObject.imageHeight,
                size = inObject.size,
                uploadedSize = inObject.uploadedSize,
                callingDeviceId = null,
                calledDeviceId = null,
                connectTime = null,
                disconnectTime = null,
                extension = null,
                isFromExternal = null,
                isFromConference = null,
                serviceName = null,
                callEventType = null,
                systemId = null,
                conference = null
            )
        } else if (inObject is ICallEvent) {
            // For a call, the row key comes from recordMxId, not id. This is why the reverse
            // conversion copies the stored id into both id and recordMxId. Every message column,
            // including recipientType, is null here, so call rows never match filters such as
            // `recipientType != 1`.
            HistoryItemDb(
                id = inObject.recordMxId!!,
                eventType = inObject.eventType!!,
                serverCreationDate = inObject.creationDate!!,
                fromContactName = inObject.fromContactName,
                toContactName = inObject.toContactName,
                countInGroup = inObject.countInGroup,
                isNewEvent = inObject.isNewEvent,
                groupId = inObject.groupId,
                messageId = null,
                roomId = null,
                localCreationDate = null,
                messageStatus = null,
                toContactId = null,
                fromContactId = null,
                requestId = null,
                text = null,
                recipientType = null,
                fileName = null,
                fileUri = null,
                imageWidth = null,
                imageHeight = null,
                size = null,
                uploadedSize = null,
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
        } else {
            // Any other IHistoryItem implementation is rejected, and nothing is written.
            throw IllegalArgumentException("Failed to convert to HistoryItemDb. Unknown type of event.")
        }
    }

    override fun processConvertOutToIn(outObject: HistoryItemDb): IHistoryItem {
        TODO("Not implemented and shouldn't be. Use HistoryItemRelationsConverterImpl -> processConvertOutToIn() instead")
    }
}
