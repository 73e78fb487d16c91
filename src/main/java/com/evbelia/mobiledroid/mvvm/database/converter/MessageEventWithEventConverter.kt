/*
 * Declares an empty, deprecated interface implemented by both message-with-event converter
 * classes.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

@Deprecated(message = "Use MessageAndCallEventsWithEventConverter")
interface MessageEventWithEventConverter
