/*
 * Delegates message storage to two repositories. Each save writes the shared event record through
 * EventRepository before the message record through MessageRepositoryImpl. Reads go straight to
 * MessageRepositoryImpl.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.database.repository.EventRepository
import com.evbelia.mobiledroid.mvvm.database.repository.MessageRepositoryImpl
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import com.evbelia.mobiledroid.mvvm.network.MessageNetworkModule
import io.reactivex.Flowable
import javax.inject.Inject

@Deprecated("Use HistoryProvider instead")
class MessageProviderImpl @Inject constructor(
        override val repository: MessageRepositoryImpl,
        override val networkModule: MessageNetworkModule,
        private val eventRepository: EventRepository
) : BaseProvider<IMessageEvent, String, MessageNetworkModule, MessageRepositoryImpl>(), MessageProvider {

    /**
     * The result of saveEvent is dropped and the original message passed on, so saveMessage runs
     * once for each emission of saveEvent.
     */
    override fun saveMessage(message: IMessageEvent): Flowable<IMessageEvent> = Flowable.just(message)
            .flatMap { eventRepository.saveEvent(it) }
            .map { message }
            .flatMap { repository.saveMessage(it) }

    /**
     * Follows the same order as saveMessage for a list; the last stage uses the captured messages,
     * which is the same list the map passes on.
     */
    override fun saveMessages(messages: List<IMessageEvent>): Flowable<List<IMessageEvent>> = Flowable.just(messages)
            .flatMap { eventRepository.saveEvents(it) }
            .map { messages }
            .flatMap { repository.saveMessages(messages) }

    /**
     * Generic types are erased, so the cast checks only that the value is a List; an element of
     * another type fails only when it is read as MessageEvent.
     */
    override fun getMessages(recipientId: String, offset: Long, limit: Int): Flowable<List<MessageEvent>> {
        //Unchecked cast of the repository's list to the concrete event type
        return repository.getMessages(recipientId, offset, limit).map { it as List<MessageEvent> }
    }

    override fun getMessagesAndCalls(recipientId: String, offset: Long, limit: Int): Flowable<List<IHistoryItem>> =
            repository.getMessagesAndCalls(recipientId, offset, limit)

    override fun getOneMessage() = repository.getOneMessage()

    override fun getSomeShit() = repository.getSomeShit()
}
