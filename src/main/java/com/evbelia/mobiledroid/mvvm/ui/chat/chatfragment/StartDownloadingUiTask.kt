/*
 * UI-side step that records a download as enqueued and then starts it. It builds a MessageEvent
 * from the given one, points its fileUri at the local path and sets the enqueued status. It saves
 * that event through the history provider off the main thread. Only after the save succeeds does
 * it ask DownloadService to download by id to that path.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.net.Uri
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.network.services.DownloadService
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import io.reactivex.functions.Consumer

internal class StartDownloadingUiTask(private val messageEvent: IMessageEvent,
                                      private val viewModel: ChatFragmentViewModel,
                                      private val path: String,
                                      private val id: String)
    : (ChatFragmentViewModel) -> Unit
{
    override fun invoke(target: ChatFragmentViewModel) {
        // The cast requires the given event to be a MessageEvent instance.
        val updatedMessage = MessageEvent().populateFrom(messageEvent as MessageEvent)
        updatedMessage.fileUri = Uri.parse("file://$path")
        updatedMessage.messageStatus = MessageEvent.MessageStatus.IMS_HTTP_DOWNLOAD_ENQUEUED

        // A failed save goes to the view model's error consumer and no download is started. In
        // both cases the subscription is registered with the view model.
        viewModel.historyProvider.updateMessageEvent(updatedMessage)
            .compose(ioToMain())
            .subscribe(Consumer { DownloadService.enqueueDownloadByMessageId(viewModel.context, id, path) },
                viewModel.onErrorConsumer)
            .run { viewModel.addSubscription(this) }
    }
}
