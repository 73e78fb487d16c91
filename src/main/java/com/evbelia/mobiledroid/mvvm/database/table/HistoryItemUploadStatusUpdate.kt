/*
 * Pairs a new message status with a message id, rather than an item id.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import com.evbelia.mobiledroid.model.event.MessageEvent

data class HistoryItemUploadStatusUpdate(
    var messageId: String?,
    var messageStatus: MessageEvent.MessageStatus?
)
