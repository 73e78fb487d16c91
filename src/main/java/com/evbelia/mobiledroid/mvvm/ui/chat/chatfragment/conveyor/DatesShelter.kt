package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.toZeroAM

/**
 * Stores chat date shelter entries in a LinkedHashMap where outer keys are epoch time, HashSet<ChatItems> values
 */
class DatesShelter {
    /**
     * Keys are the millis of each item's date at zero AM, so all items of one day share a set.
     */
    private val data = mutableMapOf<Long, HashSet<ChatItem>>()

    /**
     * Returns a DateChatItem when the last chatItem for this date has been removed, signalling that the date itself can be removed from the list.
     */
    fun handleItemDeleted(chatItem: ChatItem): DateChatItem? {
        val date = chatItem.date.toZeroAM()
        val set: HashSet<ChatItem>? = data[date.millis]
        // remove returns false for an unknown item, so only the removal that empties the set
        // reports the date.
        if (set?.remove(chatItem) == true && set.isEmpty()) {
            return DateChatItem(date)
        }
        return null
    }

    /**
     * Adds a chatItem into the date shelter, and returns a new DateChatItem when its date is not present on the list yet.
     */
    fun acquireDate(chatItem: ChatItem): DateChatItem? {
        val itemDate = chatItem.date.toZeroAM()
        val itemMillis = itemDate.millis
        val dateItem: DateChatItem?

        if (data[itemMillis].isNullOrEmpty()) {
            data[itemMillis] = hashSetOf(chatItem)
            dateItem = DateChatItem(itemDate)
        } else {
            data[itemMillis]?.add(chatItem)
            dateItem = null
        }
        return dateItem
    }

    /**
     * Moves a just created item from the date of currentItem to the date of updatedItem.
     * Returns: Pair(date to be removed, date to be added)
     */
    fun notifyRegisteredOnServer(currentItem: ChatItem, updatedItem: ChatItem): Pair<DateChatItem?, DateChatItem?> {
        // Only just created message events are moved.
        if (currentItem.asIMessageEvent()?.isJustCreated != true) {
            return Pair(null, null)
        }
        // Remove the message for currentDate-entry, and if it has become empty, return the date to be removed.
        val currentDate = currentItem.date.toZeroAM()
        // No entry for the old date gives null here and no removal.
        val currentSet = data[currentDate.millis]?.apply { remove(currentItem) }

        // Create an entry for newDate and add the updated item, and if it was the first item, return the date to be added.
        val newDate = updatedItem.date.toZeroAM()
        val newSet = data.getOrPut(newDate.millis) { HashSet() }
        newSet.add(updatedItem)

        // Emptiness is checked after the add, so a move within one day never reports a removal.
        return Pair(
            if (currentSet != null && currentSet.isEmpty()) DateChatItem(currentDate) else null,
            if (newSet.size == 1 && newSet !== currentSet) DateChatItem(newDate) else null
        )
    }

    fun clear() {
        data.clear()
    }
}
