/*
 * When invoked, this doAsync body saves its single message event through the view model's history
 * provider and ignores the Anko async context passed in.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.event.MessageEvent
import org.jetbrains.anko.AnkoAsyncContext

class AddDummyPastHistory2(
  private val viewModel: ChatFragmentViewModel,
  private val event: MessageEvent
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    viewModel.historyProvider.saveItemSync(event)
  }
}
