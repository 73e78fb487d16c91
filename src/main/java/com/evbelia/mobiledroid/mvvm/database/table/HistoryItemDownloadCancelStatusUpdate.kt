/*
 * Holds a history item id plus the new message status and file URI to apply to it.
 */
package com.evbelia.mobiledroid.mvvm.database.table

import android.net.Uri
import com.evbelia.mobiledroid.model.event.MessageEvent

data class HistoryItemDownloadCancelStatusUpdate(
    var id: String,
    var messageStatus: MessageEvent.MessageStatus?,
    var fileUri: Uri?
)
