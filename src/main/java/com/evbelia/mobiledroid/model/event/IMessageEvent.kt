/*
 * Sets out the contract for a chat message history item: text, file transfer progress, image size,
 * delivery status, and sender and recipient ids and contacts. Implementations supply every value
 * except isStuck, the one member with a default body. isStuck combines isJustCreated with the
 * TrueTime clock rather than the device clock.
 */
package com.evbelia.mobiledroid.model.event

import android.net.Uri
import com.instacart.library.truetime.TrueTimeRx
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FiletransferMode
import org.joda.time.DateTime

/**
 * A message item of the history, derived from IHistoryItem
 */
interface IMessageEvent : IHistoryItem {
    var text: String?
    var fileName: String?
    var fileUri: Uri?
    var size: Long?
    var uploadedSize: Long?
    var requestId: String?
    val filetransferMode: FiletransferMode?
    var imageWidth: Int
    var imageHeight: Int
    val isJustCreated: Boolean

    val isBinaryUploaded: Boolean?
    val isBinaryDownloaded: Boolean?
    // a just created message older than STUCK_TIME_MILLIS by the TrueTime clock
    @JvmDefault
    val isStuck: Boolean
        get() = isJustCreated && TrueTimeRx.isInitialized() &&
                (TrueTimeRx.now().getTime() - creationDate!!.getTime() > STUCK_TIME_MILLIS)

    val isHttpBinary: Boolean
    val isCstaBinary: Boolean

    companion object {
        /**
         * This is the age limit for isStuck. A message created at time t counts as stuck once
         * TrueTime reads past t plus 5000 ms. Before TrueTimeRx is initialized, isStuck is false.
         * A just created message must have a creationDate, because the getter forces it with !!.
         */
        const val STUCK_TIME_MILLIS = 5000L
    }

    var messageStatus: MessageEvent.MessageStatus?
    var roomId: String?
    var persistentId: String?
    var toContactId: String
    var toContactMX: ContactMX?
    var fromContactId: String?
    var fromContactMX: ContactMX?
    var recipientType: IMRecipientType
    val isOutgoing: Boolean
    val isIncoming: Boolean
    val isSMS: Boolean
    var messageId: String?
    var localCreationDate: DateTime?

}
