/*
 * Drives a SortedList of ChatItem for ChatAdapter. It orders items by date, decides item identity
 * and content equality, and turns list events into RecyclerView notifications. When two versions
 * of one item differ in content, getChangePayload builds a set of ChatPayload flags describing
 * what changed. onChanged then receives that set and hands it to the adapter's iterateAndApply
 * over the changed range, walking positions from last to first. Insertions are prepared the same
 * way before they are notified, and then a scroll is requested through the adapter's callback.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import androidx.recyclerview.widget.SortedList
import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.asIHistoryItem
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.safeLet

class ChatAdapterItemsCallback(val chatAdapter: ChatAdapter): SortedList.Callback<ChatItem>()
{
    override fun onMoved(fromPosition: Int, toPosition: Int)
    {
        loge(this,"ChatStates onMoved")
        chatAdapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onChanged(position: Int, count: Int)
    {
        logi(this, "Duateee onChanged count: $count, position: $position")
        // The range is walked backwards: for example, position 4 with count 3 visits 6, 5 and 4.
        chatAdapter.iterateAndApply((position + count - 1) downTo position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(position: Int, count: Int, payload: Any?)
    {
        logi(this, "Duateee onChanged payload: $payload, count: $count, position: $position")
        // Only changes to a single item that carry a set payload are handled here. Larger batches
        // and other payloads go to the base handling, which calls the two-argument onChanged
        // without the payload.
        if (payload is MutableSet<*> && count <= 1)
        {
            (payload as? MutableSet<ChatPayload>)?.let { payloadSet ->
                if (payloadSet.isEmpty()) chatAdapter.notifyItemChanged(position)
                else if (payloadSet.size == 1 && payloadSet.first() == ChatPayload.TYPING)
                chatAdapter.notifyItemChanged(position)
                else
                {
                    if (payloadSet.contains(ChatPayload.DATE))
                        // A date change queues a move of the item; the payloads below are applied
                        // first, at its current position, and the list then moves it.
                        chatAdapter.recalculatePositionOfItemAt(position)

                    // Applies the flagged changes through the adapter, with false and the payload
                    // set, over the same backward range as the plain change path.
                    chatAdapter.iterateAndApply((position + count - 1) downTo position, false, payloadSet)
                }
            } ?: loge(this, "Payload error: Payload is not of MutableList<ChatPayload> type.")
        }
        else super.onChanged(position, count, payload)
    }

    override fun getChangePayload(item1Raw: ChatItem?, item2Raw: ChatItem?): Any?
    {
        // Returns null when either item is null. Otherwise it returns a set that may be empty, and
        // an empty set reaches onChanged as a full rebind of the row.
        val result: Set<ChatPayload>? = safeLet(item1Raw, item2Raw){item1, item2->
            val payload = mutableSetOf<ChatPayload>()
            if (item1.id != item2.id) payload += ChatPayload.ID
            // Group position, progress and date are compared only when both items are content
            // items. The status and sender checks further need both items to expose an
            // IMessageEvent.
            safeLet(item1.asContentChatItem(), item2.asContentChatItem()){item1, item2->
                if (item1.chatGroupPosition != item2.chatGroupPosition) payload += ChatPayload.GROUP_POSITION
                if (item1.progress != item2.progress) payload += ChatPayload.PROGRESS

                if (item1.date != item2.date) payload += ChatPayload.DATE

                safeLet(item1.asIMessageEvent(), item2.asIMessageEvent())
                {event1, event2->
                    logi(payload, "PAG IN s1: ${event1.messageStatus}, s2: ${event2.messageStatus}")
                    if (event1.messageStatus != event2.messageStatus)
                    {
                        // the IMS_ACCEPTED -> IMS_SAVED transition is not reported as a status change
                        val isThereAMisstakeOrNot = (event1.messageStatus == MessageEvent.MessageStatus.IMS_ACCEPTED) && (event2.messageStatus == MessageEvent.MessageStatus.IMS_SAVED)
                        if (isThereAMisstakeOrNot) {}
                        else
                        { payload += ChatPayload.STATUS }
                    }
                    // NOT_SENT depends only on the new version, so a stuck message gets it on
                    // every change, even if it was already stuck before.
                    if (event2.isStuck) payload += ChatPayload.NOT_SENT

                    // Sender name and picture are compared only when both versions are incoming,
                    // so outgoing messages never get USERNAME or PROFILE_PICTURE.
                    if (event1.isIncoming && event2.isIncoming)
                    {
                        if (event1.fromContactName != event2.fromContactName) payload += ChatPayload.USERNAME
                        if (event1.fromContactMX?.imageProfile != event2.fromContactMX?.imageProfile) payload += ChatPayload.PROFILE_PICTURE
                    }
                }
            }

            // Two typing items always carry TYPING. When it is the only flag, onChanged treats it
            // as a plain rebind.
            safeLet(item1 as? TypingChatItem, item2 as? TypingChatItem){_, _->
                payload.add(ChatPayload.TYPING)
            }

            logd(this, "payloads getChangePayload resulting payload: $payload")

            payload
        }
        return result
    }

    override fun onRemoved(position: Int, count: Int) = chatAdapter.notifyItemRangeRemoved(position, count)

    override fun onInserted(position: Int, count: Int)
    {
        // When the adapter recorded more than one added item, that count replaces the one the list
        // reports. For example, lastAdded 5 with count 1 at position 10 prepares positions 14 down
        // to 10 and notifies five insertions.
        val countInserted = if (chatAdapter.lastAdded > 1) chatAdapter.lastAdded else count
        logd(this, "ChatStates onInserted count: $count, position: $position, countInserted: $countInserted, lastAdded: ${chatAdapter.lastAdded}")
        chatAdapter.iterateAndApply((position + countInserted - 1) downTo position, true)

        chatAdapter.notifyItemRangeInserted(position, countInserted)
        chatAdapter.callback.scrollRequest()
    }

    override fun compare(o1: ChatItem, o2: ChatItem): Int
    {
        // Items equal under ChatItem.equals sort as tied.
        if (o1 == o2) return 0

        // On a date tie, two message events are ordered by localCreationDate. If either lacks one,
        // the date comparison below returns 0.
        if (o1.date == o2.date)
        {
            val message1 = o1.asMessageEvent()
            val message2 = o2.asMessageEvent()

            val t2 = message2?.localCreationDate
            val t1 = message1?.localCreationDate
            if (t1 != null && t2 != null) return t1.compareTo(t2)
        }
        return o1.date.compareTo(o2.date)
    }

    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean
    {
        // Items of different classes never have the same content. Date separators differ only by
        // their date.
        if (oldItem.javaClass != newItem.javaClass) return false

        if (oldItem is DateChatItem)
        {
            return oldItem.date == newItem.date
        }
        if (oldItem is ContentChatItem && newItem is ContentChatItem)
        {
            // The non-null assertions rely on the type checks above. A different group position
            // alone makes the contents differ.
            val oldChatGroupPosition = oldItem.asContentChatItem()!!.chatGroupPosition
            val newChatGroupPosition = newItem.asContentChatItem()!!.chatGroupPosition

            if (oldChatGroupPosition != newChatGroupPosition) return false
        }

        // Both items must expose history items of the same class; otherwise, or when either has
        // none, the result is false. Messages must also match in progress, calls use plain
        // equality, and any other history type throws.
        return safeLet(oldItem.asIHistoryItem(), newItem.asIHistoryItem()) { oldHistoryItem, newHistoryItem ->
            if (oldHistoryItem.javaClass != newHistoryItem.javaClass) return@safeLet false

            when (oldHistoryItem)
            {
                is MessageEvent ->
                {
                    oldHistoryItem.equalsWithoutCheckingIds(newHistoryItem as MessageEvent)
                            && (oldItem as ContentChatItem).progress == (newItem as ContentChatItem).progress
                }
                is ICallEvent ->
                {
                    oldHistoryItem == newHistoryItem
                }
                else ->
                {
                    throw IllegalArgumentException("ChatAdapter hasn't recognized this type of HistoryItem")
                }
            }
        } ?: false
    }

    override fun areItemsTheSame(item1: ChatItem, item2: ChatItem): Boolean
    {
        // Identity follows ChatItem.equals, so items with a hash key match by id.
        return  item1 == item2
    }
}
