/*
 * Body for Anko doAsync that hands one prepared message event to the view model's history provider
 * when it is invoked; the async context argument goes unused.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

class AddDummyPastHistory1(
  private val viewModel: ChatFragmentViewModel,
  private val event: MessageEvent
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    viewModel.historyProvider.saveItemSync(event)
  }
}
