/*
 * Table name strings kept as compile-time constants for contacts, call events, message events,
 * history items and events.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

object RoomTables {
    const val CONTACT_MX_TABLE = "contact_mx_table"
    const val CALL_EVENTS_TABLE = "call_events"
    const val MESSAGE_EVENTS_TABLE = "message_events"
    const val HISTORY_ITEMS_TABLE = "history_items_table"
    const val EVENTS_TABLE = "events"
}
