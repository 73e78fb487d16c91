/*
 * Base type for rows of the chat list, each with a date and an optional id; its equality and
 * hashing decide item identity for the items callback. Items with a hash key match by id alone.
 * Items without message events match when their ids are equal. Otherwise both items must share a
 * class and carry equal MessageEvent history items.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.safeLet
import org.joda.time.DateTime

abstract class ChatItem
{
    abstract val date: DateTime

    abstract val id: String?

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is ChatItem) return false

        if (compareIds(this, other))
        return true

        return false
    }

    private fun compareIds(left: ChatItem, right: ChatItem): Boolean
    {
        //items with a hash key are compared by id only
        val result =
        if (!(left is HashKeyChatItem || right is HashKeyChatItem)) {
            //items without a message event are equal when their ids are the same
            if (left.asIMessageEvent() == null && right.asIMessageEvent() == null)
                // Equal ids return true at once. Unequal ids fall through to the class and message
                // checks, which give false for items that are not content items.
                if (left.id == right.id) return true

            if (left.javaClass != right.javaClass) return false

            //check history items internal ids/contents
            if (left is ContentChatItem && right is ContentChatItem && left.historyItem::class.java == right.historyItem::class.java)
            safeLet(left.historyItem as? MessageEvent, right.historyItem as? MessageEvent) { leftMessage, rightMessage ->
                leftMessage == rightMessage
            } ?: false
            else false
        }
        else (left.id == right.id)

        return result
    }

    // The hash depends only on the id, and a null id hashes to 0.
    override fun hashCode(): Int = id?.hashCode() ?: 0
    override fun toString() = "id: $id, date: $date, \$ historyItem"

    fun describe(): String
    {
        // For non-content items, or history that is not a message, the message fields print as
        // null.
        val messageEvent = (this as? ContentChatItem)?.historyItem as? MessageEvent
        return "id: $id, messageId: ${messageEvent?.messageId}, persistentId: ${messageEvent?.persistentId}, text: ${messageEvent?.text}"
    }
}
