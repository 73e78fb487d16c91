/*
 * UI-thread step run after ConferenceLoadAsync. It acts only when a CSTA connection exists. It
 * then posts JOIN with the reloaded conference, or logs through the outer async context when none
 * was found.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.Conference
import com.evbelia.mobiledroid.utils.extensions.logd
import org.jetbrains.anko.AnkoAsyncContext

class ConferenceUpdateJoin(
  private val viewModel: ChatFragmentViewModel,
  private val conference: Conference?,
  private val context: AnkoAsyncContext<AnkoAsyncContext<ChatFragmentViewModel>>
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(it: AnkoAsyncContext<ChatFragmentViewModel>) {
    // Without a connection nothing is posted or logged.
    if (viewModel.communicationManager.hasCstaConnection()) {
      if (conference == null) {
        context.logd("view.setPresence(recipient); -> getConferenceUpdateRunnable 1")
      } else {
        viewModel.onConferenceStateChangedLD
          .postValue(ChatFragmentViewModel.ConferenceState.JOIN to conference)
      }
    }
  }
}
