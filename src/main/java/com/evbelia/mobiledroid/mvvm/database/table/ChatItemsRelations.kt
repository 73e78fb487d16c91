/*
 * Base type for relation rows, requiring each subclass to expose a nullable stored event.
 */
package com.evbelia.mobiledroid.mvvm.database.table

@Deprecated("Use HistoryItemDb and it's relations instead")
abstract class ChatItemsRelations {
    abstract var event: EventDb?
}
