/*
 * Background step, started by the seen-status callback, that writes the whole message back through
 * the view model's message DAO.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import org.jetbrains.anko.AnkoAsyncContext

internal class SeenStatusAsyncTask(private val messageEvent: IMessageEvent,
                                   private val viewModel: ChatFragmentViewModel)
    : (AnkoAsyncContext<SeenStatusAcknowledgeCallback>) -> Unit
{
    // The event is converted with asMessageEvent; if that yields null, nothing is written.
    override fun invoke(doAsync: AnkoAsyncContext<SeenStatusAcknowledgeCallback>) {
        ((messageEvent as IHistoryItem).asMessageEvent())?.apply { viewModel.messageEventDao.update(this) }
    }
}
