/*
 * Receives the user's accept or decline choice for a message event.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.model.event.IMessageEvent

interface CompulsionCallback {
    fun compulsionViewReactBinary(messageEvent: IMessageEvent, accept: Boolean)
}
