/*
 * Reacts to the server acknowledging a seen status. It sets the message to seen in memory, then
 * stores it twice: once through the history provider's Rx stream, whose subscription the view
 * model tracks, and once through SeenStatusAsyncTask on a background thread.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.base.SimplifiedAsyncCallback
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import io.reactivex.functions.Consumer
import org.jetbrains.anko.doAsync

class SeenStatusAcknowledgeCallback(private val messageEvent: IMessageEvent,
    private val viewModel: ChatFragmentViewModel) : SimplifiedAsyncCallback<CstaPacket>()
{
    override fun onSuccess(result: CstaPacket) {
        // Set before both writes so each of them stores the seen status.
        messageEvent.messageStatus = MessageEvent.MessageStatus.IMS_SEEN
        viewModel.addSubscription(viewModel.historyProvider.updateMessageStatus(messageEvent)
            .compose(ioToMain())
            .subscribe(Consumer {}, Consumer { viewModel.onRxRequestFail(it) }))
        doAsync(task = SeenStatusAsyncTask(messageEvent, viewModel))
    }
}
