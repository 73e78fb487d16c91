/*
 * Shows a system message in the chat list by copying the event's text into a single TextView.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.TextView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.loge

class SystemMessageViewHolder(itemView: View, callback: ViewHolderCallback? = null) :
    ChatItemViewHolder(itemView, callback) {

    private val tvSystemMessage = itemView.findViewById<TextView>(R.id.tvSystemMessage)

    override fun bind(item: ChatItem) {
        // An item that is not a message event leaves the TextView untouched.
        item.asIMessageEvent()?.run { tvSystemMessage.text = text }
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        // Partial updates only log the payload; the view changes only on a full bind.
        loge("Payload error: Updates of SystemMessageViewHolder are not supported. Payload: $payload")
    }
}
