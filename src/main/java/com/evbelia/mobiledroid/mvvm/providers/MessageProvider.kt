/*
 * A contract for paged reads and saves of message events for one recipient, including two members
 * marked for debugging.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import io.reactivex.Flowable

@Deprecated("Use HistoryProvider instead")
interface MessageProvider : Provider<IMessageEvent, String> {
    /**
     * offset and limit page the results, with 40 items by default; overrides inherit this default
     * and cannot declare their own.
     */
    fun getMessages(recipientId: String, offset: Long, limit: Int = 40): Flowable<List<MessageEvent>>
    /**
     * Returns messages and calls together as IHistoryItem, paged the same way as getMessages.
     */
    fun getMessagesAndCalls(recipientId: String, offset: Long, limit: Int = 40): Flowable<List<IHistoryItem>>
    fun saveMessage(message: IMessageEvent): Flowable<IMessageEvent>
    fun saveMessages(messages: List<IMessageEvent>): Flowable<List<IMessageEvent>>

    @Deprecated("Added just for debugging")
    fun getOneMessage(): Flowable<IMessageEvent>

    @Deprecated("Added just for debugging")
    fun getSomeShit(): Flowable<List<MessageWithEventRelation>>
}
