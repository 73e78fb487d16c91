/*
 * Background task that inserts a message event through the singleton local data provider's DAO
 * rather than through the view model it runs for.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

internal class SendMessageTask(private val messageEvent: MessageEvent)
    : (AnkoAsyncContext<ChatFragmentViewModel>) -> Unit
{
    override fun invoke(doAsync: AnkoAsyncContext<ChatFragmentViewModel>) {
        LocalDataProvider.getInstance().messageEventDao.create(messageEvent)
    }
}
