/*
 * Looks up the view model's current conference by its conferenceId and, if a row exists, posts
 * JOIN with it; the value named participant holds that conference row.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import org.jetbrains.anko.AnkoAsyncContext

class ConferenceParticipantRemoved(
  private val viewModel: ChatFragmentViewModel
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    val participant = LocalDataProvider.getInstance().conferenceDao.findByConferenceId(viewModel.conferenceId)
    if (participant != null) {
      viewModel.onConferenceStateChangedLD
        .postValue(ChatFragmentViewModel.ConferenceState.JOIN to participant)
    }
  }
}
