/*
 * Shows or hides a typing indicator label. `bind` shows the item's text only while `isTyping` is
 * true and hides the label otherwise. An item that is not a `TypingChatItem` leaves the view
 * unchanged. `bindWithPayload` ignores the payload and reruns the full bind.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.TextView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.TypingChatItem
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.show

class TypingViewHolder(
    itemView: View,
    callback: ViewHolderCallback? = null,
) : ChatItemViewHolder(itemView, callback) {

    private val tvTypingLabel = itemView.findViewById<TextView>(R.id.tvTypingLabel)

    override fun bind(item: ChatItem) {
        val typingItem = item as? TypingChatItem
        typingItem?.also {
            logi(it,"MYSTERY id viewType TypingViewHolder bind isTyping: ${typingItem.isTyping}")
            if (typingItem.isTyping) {
                // The label is shown before its text is set, because it may still be hidden from
                // an earlier bind where `isTyping` was false.
                tvTypingLabel.show()
                tvTypingLabel.text = typingItem.text
            } else {
                tvTypingLabel.hide(false)
            }
        }
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        bind(item)
    }
}
