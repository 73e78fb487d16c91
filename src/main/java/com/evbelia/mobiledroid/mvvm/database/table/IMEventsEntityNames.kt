package com.evbelia.mobiledroid.mvvm.database.table

/**
 * Table names of the old event entities (dropped by MIGRATION_1_2).
 */
object IMEventsEntityNames {
    const val EVENTS_TABLE_NAME = "events"
    const val MESSAGE_EVENTS_TABLE_NAME = "message_events"
}
