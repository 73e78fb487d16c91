/*
 * Defines what the chat adapter asks of its host screen: user notices, decisions and failures
 * around binary transfers, read-state reporting, upload retries and scrolling. The items callback
 * calls scrollRequest after every insertion.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.model.event.IMessageEvent

interface ChatAdapterCallback
{
    fun snack(text: String)

    fun onItemClickListener()
    fun reactBinary(messageEvent: IMessageEvent, accept: Boolean)
    fun errorBinary(errorString: String)
    fun notifyBinaryAcceptFailed(messageEvent: IMessageEvent)
    fun startDownloading(messageEvent: IMessageEvent)
    fun sendSeenStatus(messageEvent: IMessageEvent)

    fun setPreviewWaiting(messageEvent: IMessageEvent)
    fun messageRead()
    fun notifyDeletedFromServer(messageEvent: IMessageEvent)
    fun retryHttpUpload(messageEvent: IMessageEvent)

    fun scrollRequest()
}
