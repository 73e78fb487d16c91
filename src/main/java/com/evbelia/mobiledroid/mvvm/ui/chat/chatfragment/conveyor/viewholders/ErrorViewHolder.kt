package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.ImageView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.utils.extensions.asIHistoryItem
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.setClickListeners

/**
 * RecyclerView ViewHolder for error placeholder chat items.
 *
 * Shows a bug icon chosen by the item id.
 *
 * On click, logs the item's message description via [loge] for debugging.
 *
 * Constructor:
 * - [itemView]: inflated view from layout
 * - [callback]: optional callback for item interactions
 *
 * Note: Updates are not supported. Payload bindings are logged as errors.
 */
class ErrorViewHolder(
    itemView: View,
    callback: ViewHolderCallback? = null,
) : ChatItemViewHolder(itemView, callback), View.OnClickListener {

    private val ivPicture: ImageView = itemView.findViewById(R.id.ivPicture)
    /**
     * The last bound item is kept so that onClick can describe it.
     */
    var item: ChatItem? = null

    override fun bind(item: ChatItem) {
        this.item = item
        setClickListeners(ivPicture)
        // The item id must be non-null here. Equal ids always show the same bug icon.
        ivPicture.setImageResource(getBugIcon(item.id!!))
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        loge("Payload error: Updates of ErrorViewHolder are not supported. Payload: $payload")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivPicture -> {
                // The text is null when the item is not a history message event, and then "null"
                // is logged.
                val text = item?.asIHistoryItem()?.asIMessageEvent()?.describe()
                loge("Item message: $text")
            }
        }
    }
}
