/*
 * Serves as the base for chat message rows: it sets the bubble time, remembers the row's message
 * event, and hands direction-specific work to an Incoming or Outgoing helper. Full binds and
 * payload binds both end in executeDirectionSpecificActions, and payload binds also pass the
 * payload set.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.TextView

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getBubbleDate
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions.Direction
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions.Incoming
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions.Outgoing
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.logd

abstract class MessageViewHolder(
        itemView: View,
        isIncoming: Boolean,
        callback: ViewHolderCallback?
) : ChatItemViewHolder(itemView, callback) {

    /**
     * Chosen once per holder from isIncoming; only Incoming receives the callback.
     */
    private var direction: Direction =
            if (isIncoming) Incoming(this, itemView, callback)
            else Outgoing(this, itemView)

    protected val tvTime: TextView = itemView.findViewById(R.id.tvTime)

    var messageEvent: IMessageEvent? = null
        private set

    override fun bind(item: ChatItem) {
        // A non-message item leaves messageEvent as an earlier bind set it.
        item.asIMessageEvent()?.also {
            messageEvent = it
        }

        tvTime.text = getBubbleDate(item.date.millis)

        item.asContentChatItem()?.also { direction.executeDirectionSpecificActions(it) }
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        logd("Payload dev bindWithPayload() payload: " + payload)
        // Items that are not a ContentChatItem are ignored entirely here.
        item.asContentChatItem()?.also {
            it.asIMessageEvent()?.also { event -> messageEvent = event }

            // The time is rewritten only for a DATE payload; other payloads go to the direction
            // alone.
            if (payload.contains(ChatPayload.DATE))
                tvTime.text = getBubbleDate(item.date.millis)
            direction.executeDirectionSpecificActions(it, payload)
        }
    }
}
