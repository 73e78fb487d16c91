/*
 * Loads a history item together with its recipient and sender contacts through Room relations.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Either contact is null when no contact row matches its id.
 */
data class HistoryItemRelations(
    @Embedded
    var historyItemDb: HistoryItemDb,
    @Relation(parentColumn = "toContactId", entityColumn = "id")
    var toContactMXDb: ContactMXDb?,
    @Relation(parentColumn = "fromContactId", entityColumn = "id")
    var fromContactMXDb: ContactMXDb?
)
