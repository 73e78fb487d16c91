/*
 * Background task that marks a stored message as deleted from the server. It does this by message
 * id, through a synchronous update on the view model's history provider.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

internal class NotifyDeletedFromServerTask(private val messageEvent: IMessageEvent,
                                           private val model: ChatFragmentViewModel)
    : (AnkoAsyncContext<ChatFragmentViewModel>) -> Unit
{
    override fun invoke(doAsync: AnkoAsyncContext<ChatFragmentViewModel>) {
        // If the message id is null, no update is made.
        messageEvent.id?.run { model.historyProvider.updateMessageDownloadStatusSync(this, MessageEvent.MessageStatus.IMS_HTTP_DELETED_FROM_SERVER) }
    }
}
