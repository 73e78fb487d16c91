/*
 * Defines a Room entity holding a message's details, linked to its event row through eventId.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType

/**
 * Keyed by persistentId, so the table does not stop two rows sharing one eventId.
 */
@Entity(
    tableName = IMEventsEntityNames.MESSAGE_EVENTS_TABLE_NAME
)
/**
 * The to_ and from_ prefixes keep the two embedded ContactMX column sets from clashing.
 */
@Deprecated(message = "Use CallAndMessageDb instead")
data class MessageEventDb(
    @PrimaryKey
    var persistentId: String,
    var eventId: String,
    var messageStatus: MessageEvent.MessageStatus?,
    var toContactId: String,
    var fromContactId: String,
    @Embedded(prefix = "to_")
    var toContactMX: ContactMX?,
    @Embedded(prefix = "from_")
    var fromContactMX: ContactMX?,
    var requestId: String?,
    var text: String?,
    var recipientType: IMRecipientType,
)
