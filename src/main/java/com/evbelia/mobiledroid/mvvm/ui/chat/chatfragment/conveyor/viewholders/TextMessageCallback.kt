/*
 * Extends the message callback so a text message can report that it was seen.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import com.evbelia.mobiledroid.model.event.IMessageEvent

interface TextMessageCallback : MessageCallback {
    fun sendSeenStatus(messageEvent: IMessageEvent)
}
