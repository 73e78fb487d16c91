/*
 * Background body that refreshes the conference duration shown in the chat. If the phone line
 * manager has a session for the participant, its elapsed time is posted to the view model.
 * Otherwise the conference is reloaded from the database by a nested async task.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant
import com.evbelia.mobiledroid.utils.extensions.logd
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

class ConferenceDurationUpdate(
  private val viewModel: ChatFragmentViewModel,
  private val participant: ConferenceParticipant
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    val phoneLineSession = viewModel.phoneLineManager.getPhoneLineConference(participant)
    if (phoneLineSession != null) {
      viewModel.onConferenceDurationUpdateLD.postValue(phoneLineSession.callInfo.timeElapsed)
    } else {
      //reload the conference from DB and update its state
      val recipientGroup = viewModel.recipientGroup
      if (recipientGroup != null) {
        val conference = recipientGroup.conference
        // A nested doAsync on p1 runs ConferenceLoadAsync, which later may post a JOIN state; a
        // null future only means the group has no conference, and then a debug line is logged.
        val future =
          conference?.let { p1.doAsync(task = ConferenceLoadAsync(it, viewModel)) }
        if (future == null) {
          p1.logd("view.setPresence(recipient); -> getConferenceUpdateRunnable 2")
        }
      }
    }
  }
}
