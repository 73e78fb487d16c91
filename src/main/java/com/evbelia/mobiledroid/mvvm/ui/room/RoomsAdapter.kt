/*
 * Shows chat rooms in a RecyclerView, one row per room with its name, the time elapsed since
 * connect, and a disconnect button. A full bind sets the click handlers and name, while a bind
 * with any payload only rewrites the duration text, so a caller can refresh timers without
 * rebinding the rest of the row. Rows are matched by id and count as unchanged when displayName
 * matches.
 */
package com.evbelia.mobiledroid.mvvm.ui.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.utils.DateTimeUtils
import java.util.Date

class RoomsAdapter(
    private val onItemClick: (ChatRoom) -> Unit,
    private val onDisconnectClick: (ChatRoom) -> Unit
) : ListAdapter<ChatRoom, RoomsAdapter.VH>(ChatRoomDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.current_room_item, parent, false)
        return VH(view)
    }

    /**
     * Any non-empty payload list, whatever it contains, takes the duration-only path.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty()) {
            // With no payloads, the base class delegates to the two-argument onBindViewHolder
            // below.
            super.onBindViewHolder(holder, position, payloads)

        } else {
            val item = getItem(position)
            bindDuration(holder, item)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)

        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
        holder.tvName.text = item.displayName
        holder.ibDisconnect.setOnClickListener {
            onDisconnectClick(item)
        }

        bindDuration(holder, item)
    }

    /**
     * A usageTimeInSec of 125 prints 02:05, and 3700 prints 61:40 because minutes are never folded
     * into hours; a null connectTime leaves whatever text the view already has.
     */
    private fun bindDuration(holder: VH, item: ChatRoom) {
        val connectTime = item.connectTime
        if(connectTime != null) {
            val nowInMs = Date().time
            val usageTimeInSec = (nowInMs - connectTime.time) / DateTimeUtils.SECOND_IN_MILLIS

            holder.tvDuration.text = "${String.format("%02d", usageTimeInSec / 60)}:${String.format("%02d", usageTimeInSec % 60)}"
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvDisplayName)
        val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)
        val ibDisconnect:ImageButton = itemView.findViewById(R.id.ibDisconnect)
    }


    /**
     * The companion object itself is the diff callback passed to ListAdapter.
     */
    companion object ChatRoomDiffCallback : DiffUtil.ItemCallback<ChatRoom>() {
        override fun areItemsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only displayName is compared, so a change to connectTime alone does not cause a rebind;
         * durations move only through payload binds or full rebinds.
         */
        override fun areContentsTheSame(oldItem: ChatRoom, newItem: ChatRoom): Boolean {
            return newItem.displayName == oldItem.displayName
        }
    }

}
