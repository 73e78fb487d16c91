/*
 * Receives the outcome of a conference allocation: the created Conference together with the
 * request's auto flag, or a failure message.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.Conference

interface AllocConferenceViewModelCallback {

    fun onConferenceCreated(conference: Conference, auto: Boolean)

    fun onConferenceCreationFailure(message: String)
}
