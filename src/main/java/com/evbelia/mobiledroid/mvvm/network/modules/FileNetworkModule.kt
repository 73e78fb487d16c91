/*
 * Declares uploading a content Uri as a chat attachment, with progress emitted as a Flowable of
 * fractions, and cancelling that upload by its temporary message id.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import android.content.ContentResolver
import android.net.Uri
import io.reactivex.Flowable

interface FileNetworkModule {
    fun uploadFile(
        uri: Uri,
        contentResolver: ContentResolver,
        tmpMsgId: Long,
        chatId: String,
        chatType: String,
        name: String = ""
    ): Flowable<Double>

    fun cancelUploadRequest(tmpMsgId: Long): Boolean
}
