package com.evbelia.mobiledroid.mvvm.database.table

/**
 * The history item is always present; either contact side may be null.
 */
data class HistoryItemRelations(
    var historyItemDb: HistoryItemDb,
    var toContactMXDb: ContactMXDb?,
    var fromContactMXDb: ContactMXDb?
)
