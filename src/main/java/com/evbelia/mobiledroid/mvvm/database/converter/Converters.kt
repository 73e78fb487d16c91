/*
 * Supplies Room type converters that turn Uri, Date, Joda DateTime, ContactMX and Conference
 * values into strings or longs for storage, and back again. Uri uses its string form, and Date and
 * DateTime use milliseconds since the epoch. ContactMX and Conference are stored as pretty-printed
 * JSON through Jackson. Uri and the date converters map null to null, while the JSON readers take
 * only non-null strings.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import android.net.Uri
import androidx.room.TypeConverter
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.instantmessage.Conference
import org.joda.time.DateTime
import java.util.Date

internal class Converters {
    @TypeConverter
    fun toUri(value: String?): Uri? =
        value?.let {
            Uri.parse(it)
        }

    @TypeConverter
    fun fromUri(uri: Uri?): String? =
        uri?.toString()

    @TypeConverter
    fun toDate(value: Long?): Date? =
        value?.let { Date(it) }

    @TypeConverter
    fun fromDate(date: Date?): Long? =
        date?.time

    @TypeConverter
    fun toDateTime(value: Long?): DateTime? =
        value?.let { DateTime(it) }

    @TypeConverter
    fun fromDateTime(dateTime: DateTime?): Long? =
        dateTime?.millis

    /**
     * A new ObjectMapper is built on each call and set to ignore JSON properties that ContactMX
     * does not declare, so stored JSON with extra keys still loads; malformed text throws
     * JsonProcessingException.
     */
    @TypeConverter
    @Throws(JsonProcessingException::class)
    fun toContactMX(
        value: String
    ): ContactMX =
        ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .readValue(value, ContactMX::class.java)

    /**
     * The default pretty printer indents the output, so the stored text spans several lines;
     * toContactMX reads it back.
     */
    @TypeConverter
    @Throws(JsonProcessingException::class)
    fun fromContactMX(
        contactMX: ContactMX?
    ): String =
        ObjectMapper()
            .writer()
            .withDefaultPrettyPrinter()
            .writeValueAsString(contactMX)

    @TypeConverter
    fun toConference(
        value: String
    ): Conference? =
        ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .readValue(value, Conference::class.java)

    @TypeConverter
    fun fromConference(
        conference: Conference?
    ): String =
        ObjectMapper()
            .writer()
            .withDefaultPrettyPrinter()
            .writeValueAsString(conference)
}
