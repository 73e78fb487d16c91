/*
 * Deprecated empty interface; it declares no members or behavior.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

@Deprecated("Use HistoryItemDbConverter instead")
interface ChatEventsConverter
