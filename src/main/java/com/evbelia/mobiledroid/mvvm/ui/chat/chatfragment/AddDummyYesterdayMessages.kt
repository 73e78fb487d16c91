/*
 * Invoked by Anko doAsync, it stores one given message event through the view model's history
 * provider and does nothing with the async context argument.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

class AddDummyYesterdayMessages(
  private val viewModel: ChatFragmentViewModel,
  private val event: MessageEvent
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    viewModel.historyProvider.saveItemSync(event)
  }
}
