/*
 * Reactive contract for message history: saving message events and reading them back, including
 * paged lists for one recipient and a combined list of messages and calls.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import io.reactivex.Flowable

@Deprecated("Use HistoryItemRepository instead")
interface MessageRepository {

    fun saveMessage(message: IMessageEvent) : Flowable<IMessageEvent>
    fun saveMessages(messages: List<IMessageEvent>) : Flowable<List<IMessageEvent>>

    fun getOneMessage() : Flowable<IMessageEvent>
    fun getSomeShit() : Flowable<List<MessageWithEventRelation>>
    /**
     * Returns IHistoryItem rather than IMessageEvent, so messages and calls can share one list.
     */
    fun getMessagesAndCalls(recipientId: String,
                            offset: Long,
                            limit: Int) : Flowable<List<IHistoryItem>>
    fun getMessages(recipientId: String,
                    offset: Long,
                    limit: Int) : Flowable<List<IMessageEvent>>
}
