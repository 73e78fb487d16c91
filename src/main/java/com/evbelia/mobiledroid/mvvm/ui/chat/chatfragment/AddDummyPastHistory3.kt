/*
 * Background task body that passes one message event to the history provider's saveItemSync on the
 * invoking thread; the async context parameter is never read.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

class AddDummyPastHistory3(
  private val viewModel: ChatFragmentViewModel,
  private val event: MessageEvent
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    viewModel.historyProvider.saveItemSync(event)
  }
}
