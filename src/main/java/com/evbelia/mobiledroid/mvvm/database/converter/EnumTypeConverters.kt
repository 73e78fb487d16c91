/*
 * Supplies Room type converters for enum sets and single enums. MxStatus and Client sets are
 * stored as pipe-delimited strings, and each single enum is stored as an integer that is looked up
 * again through its type's byValue. The nullable converters map null to null in both directions,
 * while the EventType and enum-set converters take only non-null values.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import androidx.room.TypeConverter
import com.evbelia.mobiledroid.data.events.Client
import com.evbelia.mobiledroid.data.events.MxStatus
import com.evbelia.mobiledroid.data.events.toPipeDelimitedList
import com.evbelia.mobiledroid.model.contacts.StatusPresence
import com.evbelia.mobiledroid.model.event.CallEventType
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import java.util.EnumSet
import java.util.Locale

internal class EnumTypeConverters {

    @TypeConverter
    fun toMxStatusEnumSet(
        stringRepresentation: String
    ): EnumSet<MxStatus> =
        MxStatus.parsePipeDelimitedList(stringRepresentation)

    @TypeConverter
    fun fromMxStatusEnumSet(
        enumSet: EnumSet<MxStatus>
    ): String =
        enumSet.toPipeDelimitedList()

    @TypeConverter
    fun toClientEnumSet(
        stringRepresentation: String
    ): EnumSet<Client> =
        Client.parsePipeDelimitedList(stringRepresentation)

    /**
     * Unlike the MxStatus writer, this lowercases the Client text with Locale.ENGLISH, so the
     * casing does not change with the device locale, for example the Turkish dotless i.
     */
    @TypeConverter
    fun fromClientEnumSet(
        enumSet: EnumSet<Client>
    ): String =
        enumSet.toPipeDelimitedList()
            .lowercase(Locale.ENGLISH)

    @TypeConverter
    fun toEventType(type: Int): EventType = EventType.byValue(type)

    /**
     * Calls EventType's invoke operator to get the stored integer, which toEventType passes back
     * to EventType.byValue.
     */
    @TypeConverter
    fun fromEventType(eventType: EventType): Int = eventType()

    @TypeConverter
    fun toMessageStatus(code: Int?): MessageEvent.MessageStatus? = code?.let {
        MessageEvent.MessageStatus.byValue(it)
    }

    @TypeConverter
    fun fromMessageStatus(messageStatus: MessageEvent.MessageStatus?): Int? = messageStatus?.code

    @TypeConverter
    fun toIMRecipientType(ordinal: Int?): IMRecipientType? = ordinal?.let {
        IMRecipientType.byValue(it)
    }

    /**
     * Uses the invoke operator through a safe call, so a null recipient type is stored as null.
     */
    @TypeConverter
    fun fromIMRecipientType(imRecipientType: IMRecipientType?): Int? = imRecipientType?.invoke()

    @TypeConverter
    fun toCallEventType(type: Int?): CallEventType? = type?.let {
        CallEventType.byValue(it)
    }

    @TypeConverter
    fun fromCallEventType(callEventType: CallEventType?): Int? = callEventType?.value

    @TypeConverter
    fun toStatusPresence(status: Int?): StatusPresence? = status?.let {
        StatusPresence.byValue(it)
    }

    @TypeConverter
    fun fromStatusPresence(statusPresence: StatusPresence?): Int? = statusPresence?.statusPresence
}
