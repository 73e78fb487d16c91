/*
 * Callbacks a binary message view holder uses to start downloads, retry uploads, mark preview
 * waiting and report server-side deletion.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import com.evbelia.mobiledroid.model.event.IMessageEvent

interface HttpBinaryViewHolderCallback : MessageCallback {

    fun startDownloading(messageEvent: IMessageEvent)

    fun retryHttpUpload(messageEvent: IMessageEvent)

    fun setPreviewWaiting(messageEvent: IMessageEvent)

    fun notifyDeletedFromServer(messageEvent: IMessageEvent)
}
