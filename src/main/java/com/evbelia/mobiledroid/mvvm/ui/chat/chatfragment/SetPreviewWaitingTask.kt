/*
 * Background task that sets a stored message's download status to preview-waiting. It does this by
 * message id, through a synchronous history-provider update.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

internal class SetPreviewWaitingTask(private val messageEvent: IMessageEvent,
                                     private val model: ChatFragmentViewModel)
    : (AnkoAsyncContext<ChatFragmentViewModel>) -> Unit
{
    override fun invoke(doAsync: AnkoAsyncContext<ChatFragmentViewModel>) {
        // If the message id is null, nothing happens.
        messageEvent.id?.run { model.historyProvider.updateMessageDownloadStatusSync(this, MessageEvent.MessageStatus.IMS_PREVIEW_WAITING) }
    }
}
