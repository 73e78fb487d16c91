/*
 * Reads and writes message events through MessageEventDao, converting between domain IMessageEvent
 * objects and MessageEventDb rows. The two save methods wrap their input in a Flowable, insert the
 * converted rows, notify the base repository of the change, and then emit the original input back.
 * The read methods take DAO streams and map their rows to domain types with chatEventConverter.
 * getDao and getConverter hand this instance's collaborators to BaseRepository.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.Model
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.database.converter.ChatEventConverterImpl
import com.evbelia.mobiledroid.mvvm.database.converter.MessageEventDbConverterImpl
import com.evbelia.mobiledroid.mvvm.database.dao.MessageEventDao
import com.evbelia.mobiledroid.mvvm.database.table.MessageEventDb
import com.evbelia.mobiledroid.mvvm.database.table.MessageWithEventRelation
import io.reactivex.Flowable
import javax.inject.Inject

@Deprecated("Use HistoryItemRepository instead")
class MessageRepositoryImpl @Inject constructor(
        private val dao: MessageEventDao,
        private val converter: MessageEventDbConverterImpl,
        private val chatEventConverter: ChatEventConverterImpl
) : BaseRepository<IMessageEvent, MessageEventDb, String>(), MessageRepository {

    override fun getDao(): MessageEventDao {
        return dao
    }

    override fun getConverter(): MessageEventDbConverterImpl {
        return converter
    }

    /**
     * Nothing is inserted until the result is subscribed, and message must also be a Model or the
     * cast fails the stream.
     */
    override fun saveMessage(message: IMessageEvent): Flowable<IMessageEvent> {
        return Flowable.just(message)
                .map {
                    dao.insert(converter.convertInToOut(it))
                }
                .map { setItemChanged(message as Model) }
                .map { message }
    }

    /**
     * All rows go in through one insertAll call, after which the whole list is reported changed
     * and emitted unchanged.
     */
    override fun saveMessages(messages: List<IMessageEvent>): Flowable<List<IMessageEvent>> {
        return Flowable.just(messages)
                .map {
                    dao.insertAll(*converter.convertListInToOut(it).toTypedArray())
                }
                .map { setItemsListChanged(messages) }
                .map { messages }
    }

    // Loads all stored messages and calls; the arguments are not used by the query.
    override fun getMessagesAndCalls(recipientId: String, offset: Long, limit: Int): Flowable<List<IHistoryItem>> {
        return dao.getMessagesAndCalls()
                .map { chatEventConverter.convertListOutToIn(it) }
    }

    /**
     * The list cast is unchecked, so a non-message item from the converter only fails later, where
     * it is used as an IMessageEvent.
     */
    override fun getMessages(recipientId: String, offset: Long, limit: Int): Flowable<List<IMessageEvent>> {
        return dao.getMessages(recipientId, offset, limit)
                .map { chatEventConverter.convertListOutToIn(it) }
                .map { it as List<IMessageEvent> }
    }

    /**
     * The stream emits an error instead of a value if the converted item is not an IMessageEvent.
     */
    override fun getOneMessage(): Flowable<IMessageEvent> {
        return dao.getOneMessage()
                .map { chatEventConverter.convertOutToIn(it) as IMessageEvent }
                .toFlowable()
    }

    override fun getSomeShit(): Flowable<List<MessageWithEventRelation>> {
        return dao.getMessagesJoin()
    }
}
