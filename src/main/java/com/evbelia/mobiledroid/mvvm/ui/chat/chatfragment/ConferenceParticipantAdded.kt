/*
 * Handles an added participant. It looks up the conference that matches both the recipient id and
 * the participant's conference id. If one is found, it posts EDIT, starts the conference timer for
 * that participant and stores the conference on the recipient group.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import org.jetbrains.anko.AnkoAsyncContext

class ConferenceParticipantAdded(
  private val recipient: Recipient,
  private val added: ConferenceParticipant,
  private val viewModel: ChatFragmentViewModel
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    val conference = LocalDataProvider.getInstance().conferenceDao
      .findByConferenceId(recipient.id, added.conferenceId)
    // When there is no matching conference, no state is posted and the group is left as it was.
    if (conference != null) {
      viewModel.onConferenceStateChangedLD
        .postValue(ChatFragmentViewModel.ConferenceState.EDIT to conference)
      viewModel.startConferenceTimer(added)
      viewModel.recipientGroup?.conference = conference
    }
  }
}
