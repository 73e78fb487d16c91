/*
 * Loads the conference with this id from the local database on a background thread and attaches it
 * to the view model. It then requests the conference's participants and publishes a JOIN or EDIT
 * state.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import org.jetbrains.anko.AnkoAsyncContext

class ConferenceInfo(
  private val id: String,
  private val viewModel: ChatFragmentViewModel
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(context: AnkoAsyncContext<ChatFragmentViewModel>) {
    val conference = LocalDataProvider.getInstance().conferenceDao.findById(id)
    if (conference != null) {
      viewModel.recipientGroup?.conference = conference

      viewModel.setConferenceId(conference)
      // Runs after setConferenceId has been given the loaded conference, because getParticipants
      // reads viewModel.conferenceId.
      viewModel.conferenceDataProvider.getParticipants(viewModel.conferenceId)

      val participant = LocalDataProvider.getInstance().conferenceParticipantDao.findSelf(conference)
      // No self participant row gives JOIN; otherwise EDIT is posted and the timer starts from
      // that participant.
      if (participant == null) {
        viewModel.onConferenceStateChangedLD
          .postValue(ChatFragmentViewModel.ConferenceState.JOIN to conference)
      } else {
        viewModel.onConferenceStateChangedLD
          .postValue(ChatFragmentViewModel.ConferenceState.EDIT to conference)
        viewModel.startConferenceTimer(participant)
      }
    }
  }
}
