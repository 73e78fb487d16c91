/*
 * Lets message rows report reading, show a snackbar and pass on a long-clicked message.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import com.evbelia.mobiledroid.model.event.IMessageEvent

interface MessageCallback : ViewHolderCallback {
    fun messageRead()
    fun showSnackBar(message: String)
    fun storeLongClickedMessage(message: IMessageEvent)
}
