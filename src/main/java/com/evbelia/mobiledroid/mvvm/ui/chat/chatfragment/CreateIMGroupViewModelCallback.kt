/*
 * Defines the two outcomes that the group-creation callback reports back to its view model.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.IMGroup

interface CreateIMGroupViewModelCallback {
    fun onImGroupCreated(imGroup: IMGroup)
    fun inImGroupCreationFailure(message: String)
}
