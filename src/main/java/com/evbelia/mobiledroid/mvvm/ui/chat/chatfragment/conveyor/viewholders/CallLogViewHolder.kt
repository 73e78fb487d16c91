package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getBubbleDate
import com.evbelia.mobiledroid.utils.JodaUtils
import com.evbelia.mobiledroid.utils.extensions.asICallEvent
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.safeLet
import org.joda.time.DateTime

/**
 * RecyclerView ViewHolder for displaying call log entries in the chat.
 *
 * Displays date, call type icon, call type name, and duration.
 *
 * Call types and their icons:
 * - Missed call: ic_missed_call
 * - Outgoing call: ic_outgoing_call
 * - Incoming call: ic_incoming_call
 *
 * Constructor:
 * - [itemView]: inflated view from layout
 * - [callback]: optional callback for item interactions
 *
 * Note: Updates are not supported. Payload bindings are logged as errors.
 */
class CallLogViewHolder(
    itemView: View,
    callback: ViewHolderCallback? = null,
) : ChatItemViewHolder(itemView, callback) {

    private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    private val ivCallTypeIcon: ImageView = itemView.findViewById(R.id.ivCallTypeIcon)
    private val tvCallType: TextView = itemView.findViewById(R.id.tvCallType)
    private val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)

    override fun bind(item: ChatItem) {
        // Non-content items return without writing any view.
        if (item !is ContentChatItem) return

        item.asICallEvent()?.let {
            tvDate.text = getBubbleDate(item.date.millis)
            // The resource id comes from getIcon, so unknown event types show the missed-call
            // icon.
            Glide.with(ivCallTypeIcon).load(getIcon(it.eventType)).into(ivCallTypeIcon)
            tvCallType.text = tvCallType.context.getString(it.eventType!!.nameRes)
            
            // Missed calls have no duration. The text is cleared so a recycled holder does not
            // keep an earlier call's duration.
            if (it.eventType == EventType.MISSED_CALL_EVENT) {
                tvDuration.text = null
            } else {
                // Duration is written only when both connect and disconnect times are non-null.
                tvDuration.text = null
                safeLet(it.connectTime, it.disconnectTime) { from, to ->
                    tvDuration.text = JodaUtils.getFormattedDuration(DateTime(from), DateTime(to))
                }
            }
        }
    }

    /**
     * Payload updates are not applied, so the views keep what the last full bind wrote.
     */
    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        loge("Payload error: Updates of CallLogViewHolder are not supported. Payload: $payload")
    }

    /**
     * Any event type other than the three call types maps to the missed-call icon.
     */
    private fun getIcon(
        eventType: EventType?,
    ): Int = when (eventType) {
        EventType.MISSED_CALL_EVENT -> R.drawable.ic_missed_call
        EventType.OUTGOING_CALL_EVENT -> R.drawable.ic_outgoing_call
        EventType.INCOMING_CALL_EVENT -> R.drawable.ic_incoming_call
        else -> R.drawable.ic_missed_call
    }
}
