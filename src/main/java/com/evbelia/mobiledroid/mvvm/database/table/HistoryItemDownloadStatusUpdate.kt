/*
 * Holds a history item id and its new message status.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import com.evbelia.mobiledroid.model.event.MessageEvent

data class HistoryItemDownloadStatusUpdate(
    var id: String,
    var messageStatus: MessageEvent.MessageStatus?,

)
