/*
 * Shows parked-call entries in a RecyclerView and reports pickup clicks and list emptiness to a
 * weakly held callback. Each public mutator changes the backing data through the base adapter and
 * then calls handleCountChanges, so the callback hears the empty state after every change, even
 * when nothing was removed. Each view holder sends its pickup click to this adapter, which acts as
 * its ParkedCallViewHolderCallback and forwards the click outward. Whole-list replacements are
 * diffed with ParkedCallsDiffCallback, which matches entries by channel id.
 */
package com.evbelia.mobiledroid.data.adapters.parkedcalls

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.holder.DataHolder
import com.evbelia.mobiledroid.view.components.listview.BaseRecyclerViewAdapter
import java.lang.ref.WeakReference
import java.text.DateFormat

class ParkedCallListAdapter(context: Context, callback: ParkedCallListAdapterCallback)
    : BaseRecyclerViewAdapter<ParkSlotEntry, ParkedCallListAdapter.ParkCallHolder>(context),
        ParkedCallViewHolderCallback {

    /**
     * Weak, so a dropped callback silently loses click and emptiness reports instead of being kept
     * alive by the adapter.
     */
    private val callbackWeakReference: WeakReference<ParkedCallListAdapterCallback>
            = WeakReference(callback)

    // ParkedCallViewHolderCallback implementation
    override fun onItemClick(parkCall: ParkSlotEntry) {
        callbackWeakReference.get()?.onItemClick(parkCall)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkCallHolder {
        // The adapter passes itself as the holder callback, which routes clicks through
        // onItemClick above.
        return ParkCallHolder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(holder: ParkCallHolder, position: Int) {
        holder.bind(getItem(position))
    }


    // PUBLIC API
    fun addParkCall(parkCall: ParkSlotEntry) {
        add(parkCall)
        handleCountChanges()
    }

    fun removeParkCall(parkCall: ParkSlotEntry) {
        remove(parkCall)
        handleCountChanges()
    }

    fun updateListItems(newObjects: List<ParkSlotEntry>) {
        // The diff compares the current data, read before the update, with the incoming list.
        super.updateListItems(newObjects, ParkedCallsDiffCallback(data, newObjects))
        handleCountChanges()
    }

    fun removeByChannelId(channelId: String) {
        // When several entries share the channel id, the last one is chosen. Its index is read
        // before removal so notifyItemRemoved gets the position it occupied.
        val oldObject = data.findLast { it.channelId == channelId }
        if (oldObject != null) {
            val index = data.indexOf(oldObject)
            remove(oldObject)
            notifyItemRemoved(index)
        }
        // Runs even when no entry matched, so callers still get an emptiness report.
        handleCountChanges()
    }

    fun clearParkCall() {
        clear()
        handleCountChanges()
    }


    // INNER SUBCLASSES
    class ParkCallHolder(itemView: View, private val callback: ParkedCallViewHolderCallback)
        : RecyclerView.ViewHolder(itemView) {

        private val tvId: TextView
        private val tvTitle: TextView
        private val tvReceivedTime: TextView
        private val tvParkedBy: TextView
        private val ivPickup: ImageView

        init {
            // CALL ID ***************************************
            tvId = itemView.findViewById(R.id.item_parked_call_id)
            // CALL TITLE ************************************
            tvTitle = itemView.findViewById(R.id.item_parked_call_title)
            // CALL PARKED BY **********************************
            tvParkedBy = itemView.findViewById(R.id.item_parked_call_by)
            // CALL RECEIVED TIME ****************************
            tvReceivedTime = itemView.findViewById(R.id.item_parked_call_time)
            // PICKUP ACTION *********************************
            ivPickup = itemView.findViewById(R.id.item_parked_call_pickup)
        }

        fun bind(item: ParkSlotEntry) {
            // Short date and short time in the default locale; a new formatter is built on every
            // bind.
            val time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                    .format(item.startTime).toString()
            tvId.text = item.parkId
            tvTitle.text = item.callerName
            tvParkedBy.text = item.parkedBy
            tvReceivedTime.text = time

            // The listener is reset on each bind so a recycled holder reports the entry it
            // currently shows.
            ivPickup.setOnClickListener { callback.onItemClick(item) }
        }

        companion object {
            fun newInstance(inflater: LayoutInflater, parent: ViewGroup?, callback: ParkedCallViewHolderCallback)
                = ParkedCallListAdapter.ParkCallHolder(inflater.inflate(R.layout.item_parked_call_list, parent, false), callback)
        }
    }


    // PRIVATE API
    private fun handleCountChanges() {
        // Sends the current empty state on every call, whether or not it changed.
        callbackWeakReference.get()?.onListEmptinessChanged(data.isEmpty())
    }

    @Deprecated(message = "Park calls badge is not needed anymore")
    private fun notifyBadgeCountChanged() {
        DataHolder.parkedCallsCount = itemCount
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_UPDATE)
    }
}
