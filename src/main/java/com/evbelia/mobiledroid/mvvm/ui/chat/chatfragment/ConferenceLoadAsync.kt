/*
 * Second-level background body, run from inside another doAsync. It re-reads the conference by id
 * from the local database. It then passes the result, which may be null, to ConferenceUpdateJoin
 * on the UI thread, along with p1 for logging.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.instantmessage.Conference
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ConferenceLoadAsync(
  private val conference: Conference,
  private val viewModel: ChatFragmentViewModel
) : Function1<AnkoAsyncContext<AnkoAsyncContext<ChatFragmentViewModel>>, Unit> {
  override fun invoke(p1: AnkoAsyncContext<AnkoAsyncContext<ChatFragmentViewModel>>) {
    val actualConference = LocalDataProvider.getInstance().conferenceDao.findById(conference.id)
    p1.uiThread(ConferenceUpdateJoin(viewModel, actualConference, p1))
  }
}
