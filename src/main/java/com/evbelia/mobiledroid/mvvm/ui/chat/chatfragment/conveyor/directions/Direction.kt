package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions

import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem

/**
 * Defines the interface for a direction class, which executes actions specific to a direction on a chat item.
 */
interface Direction {
    /**
     * Overrides inherit this null default for payload; Kotlin forbids redeclaring it there.
     */
    fun executeDirectionSpecificActions(chatItem: ContentChatItem, payload: Set<ChatPayload>? = null)
}
