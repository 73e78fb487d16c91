/*
 * Renders a date-divider row: each full bind writes the item's date, formatted as divider text,
 * into its single text view, and payload updates are only logged.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.TextView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.dateFormatDateViewHolder
import com.evbelia.mobiledroid.utils.extensions.loge

/**
 * RecyclerView ViewHolder for displaying date dividers in the chat.
 *
 * Note: Updates are not supported. Payload bindings are logged as errors.
 */
class DateViewHolder(
    itemView: View,
    callback: ViewHolderCallback? = null,
) : ChatItemViewHolder(itemView, callback) {

    private val tvDate: TextView = itemView.findViewById(R.id.tvDate)

    override fun bind(item: ChatItem) {
        // A formatter is fetched on each bind and given the date as epoch millis.
        tvDate.text = dateFormatDateViewHolder().format(item.date.millis)
    }

    /**
     * The view keeps its old text here, so a changed date needs a full rebind.
     */
    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        loge("Payload error: Updates of DateViewHolder are not supported. Payload: $payload")
    }
}
