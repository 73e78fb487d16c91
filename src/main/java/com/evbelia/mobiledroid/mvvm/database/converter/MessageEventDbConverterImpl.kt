/*
 * Converts a message history item into a single MessageEventDb row, copying only the
 * message-specific fields; the shared event fields such as type, dates and contact names are not
 * part of this row.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.MessageEventDb

@Deprecated(message = "Use CallAndMessageDbConverter instead")
class MessageEventDbConverterImpl : BaseConverter<IMessageEvent, MessageEventDb>(), MessageEventDbConverter {
    /**
     * persistentId is read with !!, so a null id throws NullPointerException. When present it
     * fills both id and eventId.
     */
    override fun processConvertInToOut(inObject: IMessageEvent): MessageEventDb {
        return MessageEventDb(
            id = inObject.persistentId!!,
            eventId = inObject.persistentId!!,
            messageStatus = inObject.messageStatus,
            toContactId = inObject.toContactId,
            fromContactId = inObject.fromContactId,
            toContactMX = inObject.toContactMX,
            fromContactMX = inObject.fromContactMX,
            requestId = inObject.requestId,
            text = inObject.text,
            recipientType = inObject.recipientType
        )
    }

    override fun processConvertOutToIn(outObject: MessageEventDb): Nothing =
        TODO("Probably shouldn't be implemented since there is no sens in MessageEvent without Event data")

}
