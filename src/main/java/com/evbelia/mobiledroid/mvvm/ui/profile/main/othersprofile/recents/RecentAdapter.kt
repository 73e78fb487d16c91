/*
 * Shows recent call and message events, each with an optional contact, and fills in missing
 * contacts on demand. When a row binds without a contact, the adapter asks the weakly held
 * RecentAdapterCallback to look one up, keyed by the event's ormLiteId. The answer comes back
 * through setContactForEvent, which stores it on the matching items and redraws those rows. Each
 * RecentViewHolder turns its item into an icon, a description, a date-time and a contact name, and
 * list replacement is diffed with RecentsDiffCallback.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.CallEvent
import com.evbelia.mobiledroid.model.event.CallEventType
import com.evbelia.mobiledroid.model.event.Event
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.event.RecentsEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.view.components.listview.BaseRecyclerViewAdapter
import java.lang.ref.WeakReference
import java.text.DateFormat

class RecentAdapter(
    context: Context,
    events: List<RecentsEvent<Event>>,
    callback: RecentAdapterCallback,
) : BaseRecyclerViewAdapter<RecentsEvent<Event>, RecentAdapter.RecentViewHolder>(context, events), RecentViewHolderCallback {

    /**
     * Held weakly so the adapter does not keep the callback's owner alive; once it is collected,
     * contact lookups and click forwarding are silently skipped.
     */
    private val callbackWeakReference = WeakReference(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        return RecentViewHolder.newInstance(inflater, parent, this)
    }

    /**
     * A lookup is requested on every bind while the item's contact is still null, so a row rebound
     * before an answer arrives asks again. Binding itself does not wait and shows whatever contact
     * is present.
     */
    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        val recent = getItem(position)
        val event = recent.event
        // finds contact if missing
        if (recent.contact == null) {
            val callback = callbackWeakReference.get()
            if (callback != null) {
                if (event is CallEvent) {
                    // The error is logged when the safeLet expression yields null, which covers a
                    // missing ormLiteId or extension.
                    safeLet(event.ormLiteId, event.extension) { id, extension ->
                        callback.findContactByBusinessPhone(id, extension)
                    } ?: Logger.error(
                        event::class.java,
                        "Id or extension is null"
                    )
                } else if (event is MessageEvent) {
                    // For an outgoing message the other party is the recipient, otherwise the
                    // sender; with no id for that party no lookup is made.
                    val contactPhone =
                        if (event.eventType == EventType.OUTGOING_MESSAGE_EVENT)
                            event.toContactId
                        else event.fromContactId
                    if (contactPhone != null) {
                        callback.findContactBySystem(event.ormLiteId!!, contactPhone)
                    }
                }
            }
        }

        holder.bind(recent)
    }

    /**
     * Forwards holder clicks to the outer callback; nothing happens if it has been collected.
     */
    override fun onRecentClick(event: Event) {
        callbackWeakReference.get()?.onRecentClick(event)
    }

    /**
     * Every item whose event ormLiteId equals eventId gets the contact, not just the first: with
     * ids [5, 7, 5] and eventId 5, positions 0 and 2 are updated and notified. A null contact is
     * stored but no row is redrawn, so the old name stays until the next bind.
     */
    fun setContactForEvent(eventId: Int, contactMX: ContactMX?) {
        data.forEachIndexed { index, recentsEvent ->
            val recentId = recentsEvent.event.ormLiteId
            if (recentId != null && recentId == eventId) {
                recentsEvent.contact = contactMX
                if (contactMX != null) {
                    // The non-null payload marks a partial change, so the default item animator
                    // can reuse the current holder instead of cross-fading.
                    notifyItemChanged(index, Unit)
                }
            }
        }
    }

    /**
     * The diff runs between the current data and the new list; RecentsDiffCallback decides what
     * counts as a changed row.
     */
    fun updateListItems(newObjects: List<RecentsEvent<Event>>) {
        super.updateListItems(newObjects, RecentsDiffCallback(data, newObjects))
    }

    class RecentViewHolder(
        itemView: View,
        private val callback: RecentViewHolderCallback,
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val ivTypeIcon: ImageView = itemView.findViewById(R.id.ivTypeIcon)
        private val tvContactName: TextView = itemView.findViewById(R.id.tvContactName)
        private val tvRecentType: TextView = itemView.findViewById(R.id.tvRecentType)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)

        /**
         * The time uses the device locale's short date and time style.
         */
        fun bind(item: RecentsEvent<Event>) {
            val context = ivTypeIcon.context
            val descAndIcon = getEventMessage(context, item)
            ivTypeIcon.setImageResource(descAndIcon.first)
            tvRecentType.text = descAndIcon.second
            tvTime.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(item.event.creationDate).toString()

            // fills in the needed information
            val contact = item.contact
            // The name is set when a contact is present and cleared otherwise.
            if (contact != null) {
                tvContactName.text = contact.displayName
            } else {
                tvContactName.text = ""
            }

            if (item.event is CallEvent) {
                if (item.event.callEventType == CallEventType.CDR_CALL_TYPE_FAX) {
                }
            }
        }

        /**
         * Voicemail wins over call direction: a call whose calledDeviceId starts with "voicemail."
         * gets the voicemail icon even if outgoing. A message shows its text only when addressed
         * to a user and not a system message, with "_._" for null text. Any other event, or a call
         * type other than outgoing, incoming or missed, falls back to the settings icon with an
         * empty description.
         */
        private fun getEventMessage(context: Context, eventPair: RecentsEvent<Event>): Pair<Int, String> {
            val callEvent: CallEvent? = if (eventPair.event is CallEvent) eventPair.event else null
            // finds out if this is a voicemail
            var isVoicemail = false
            if (callEvent != null && callEvent.calledDeviceId?.startsWith("voicemail.") == true) {
                isVoicemail = true
            }
            // finds the appropriate icon and string based on our event
            return if (callEvent == null) {
                val messageEvent: MessageEvent? =
                    if (eventPair.event is MessageEvent) eventPair.event else null
                if (messageEvent == null || messageEvent.recipientType != IMRecipientType.MESSAGE_USER || messageEvent.eventType == EventType.SYSTEM_MESSAGE_EVENT) {
                    Pair(R.drawable.ic_recents_settings, "")
                } else
                    Pair(R.drawable.ic_recents_message, messageEvent.text ?: "_._")
            } else if (isVoicemail) {
                Pair(R.drawable.ic_recent_voicemail, context.getString(R.string.event_voicemail))
            } else {
                when (callEvent.eventType) {
                    EventType.OUTGOING_CALL_EVENT -> Pair(
                        R.drawable.ic_recents_outgoing_call,
                        context.getString(R.string.event_outgoing_call)
                    )
                    EventType.INCOMING_CALL_EVENT -> Pair(
                        R.drawable.ic_recents_incoming_call,
                        context.getString(R.string.event_incoming_call)
                    )
                    EventType.MISSED_CALL_EVENT -> Pair(
                        R.drawable.ic_recents_call_declined,
                        context.getString(R.string.event_missed_call)
                    )
                    else -> Pair(R.drawable.ic_recents_settings, "")
                }
            }
        }

        override fun onClick(view: View) {
            when (view.id) {
            }
        }

        companion object {
            fun newInstance(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                callback: RecentViewHolderCallback,
            ): RecentViewHolder {
                // attachToRoot is false because RecyclerView attaches the row itself; passing
                // parent still applies the item layout's params.
                val view = inflater.inflate(R.layout.item_recent_history, parent, false)
                return RecentViewHolder(view, callback)
            }
        }
    }

}
