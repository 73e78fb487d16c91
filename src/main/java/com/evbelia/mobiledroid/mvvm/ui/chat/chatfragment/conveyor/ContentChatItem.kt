/*
 * Chat list entry that wraps one history item, takes its id and date from it, and carries mutable
 * display state: grouping position, delivery status, read flag, progress and a button-disable
 * flag. @Volatile makes writes to the grouping and status fields visible to other threads.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.GroupingPosition
import org.joda.time.DateTime

class ContentChatItem(var historyItem: IHistoryItem) : ChatItem() {

    @Volatile
    var chatGroupPosition: GroupingPosition? = null

    @Volatile
    var visibleDeliveringStatus: ChatVisibleStatus = ChatVisibleStatus.NONE

    var read: Boolean = true

    var progress: Int? = null

    var disableButtons = false

    override val id: String = historyItem.id
    /**
     * The id and date are read once when the item is built, so later reassigning historyItem does
     * not change them.
     */
    override val date: DateTime = DateTime(historyItem.creationDate)

    @Deprecated("historyItem should always have id",
            replaceWith = ReplaceWith("just historyItem id"))
    private fun chooseId(historyItem: IHistoryItem): String? {
        return when {
            historyItem.id != null -> historyItem.id
            historyItem is IMessageEvent -> historyItem.messageId
            else -> null
        }
    }
}
