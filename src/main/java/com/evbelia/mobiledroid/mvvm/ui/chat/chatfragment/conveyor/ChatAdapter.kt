/*
 * Backs a chat RecyclerView with a SortedList of ChatItem values and picks a view type and holder
 * for each item from its event type, direction, SMS flag, binary state and file URI. Callers
 * insert items through add or addAll, then call iterateAndApply over the touched indices. That
 * call recomputes author grouping and the outgoing Delivered/Seen marker and issues
 * notifyItemChanged with ChatPayload sets, which the partial onBindViewHolder hands to the holder.
 * Each marker has one owner reference and one timestamp; when a newer item takes a marker, the
 * previous owner is recalculated through reviseStatusOwnership with the new item as claimant.
 * Binary accept actions schedule a delayed task on a one-thread executor, and that task is
 * cancelled when an incoming update shows the transfer has moved on.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.GroupingPosition
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.BinaryViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.CallLogViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.ChatIncomingBinaryOfferCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.ChatItemViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.DateViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.ErrorViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.HttpBinaryViewHolderCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.IncomingBinaryOfferViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.PictureViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.SystemMessageViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.TextMessageCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.TextViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.TypingViewHolder
import com.evbelia.mobiledroid.utils.extensions.asContentChatItem
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.asJoda
import com.evbelia.mobiledroid.utils.extensions.asMessageEvent
import com.evbelia.mobiledroid.utils.extensions.isPictureContent
import com.evbelia.mobiledroid.utils.extensions.isPictureFile
import com.evbelia.mobiledroid.utils.extensions.isPictureTika
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.outgoingFileIsAbsentButCanBeDownloaded
import com.evbelia.mobiledroid.utils.logger.Logger
import org.joda.time.DateTime
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Acts as the callback for its own holders: each holder created here receives this adapter, and
 * the adapter forwards their requests to callback.
 */
class ChatAdapter(
    context: Context,
    internal val callback: ChatAdapterCallback
) : RecyclerView.Adapter<ChatItemViewHolder>(),
    ChatIncomingBinaryOfferCallback,
    TextMessageCallback,
    HttpBinaryViewHolderCallback {

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder. TYPE_ERROR
         * and TYPE_INAPPROPRIATE_FOR_CHAT have no layout of their own and end in the general error
         * holder; only equality of the values matters.
         */
        private const val TYPE_TEXT_IN = 0
        private const val TYPE_TEXT_OUT = 1
        private const val TYPE_TEXT_SMS_IN = 2
        private const val TYPE_TEXT_SMS_OUT = 3
        private const val TYPE_PICTURE_IN = 4
        private const val TYPE_PICTURE_OUT = 5
        private const val TYPE_BINARY_IN = 6
        private const val TYPE_BINARY_IN_OFFERED = 7
        private const val TYPE_BINARY_OUT_OFFERED = 8
        private const val TYPE_BINARY_OUT_DOWNLOADED = 10
        private const val TYPE_TEXT_OUT_STUCK = 13
        private const val TYPE_CALL_LOG = 16
        private const val TYPE_TYPING = 20
        private const val TYPE_DATE = 21
        private const val TYPE_SYSTEM_MESSAGE = 22
        private const val TYPE_INAPPROPRIATE_FOR_CHAT = 23
        private const val TYPE_ERROR = 31
        private const val TYPE_ERROR_INCOMING = 32
        private const val TYPE_ERROR_OUTGOING = 33
        private const val TYPE_HTTP_BINARY_IN = 34
        private const val TYPE_HTTP_BINARY_OUT = 35
        private const val TYPE_HTTP_PICTURE_IN = 36
        private const val TYPE_HTTP_PICTURE_OUT = 37

        /**
         * Delay in milliseconds before the scheduled EnableButtonsRunnable runs after an accept or
         * react action.
         */
        private const val ACCEPT_AWAIT_TIME_MILLIS = 5_000L
    }

    /**
     * Set by holders through storeLongClickedMessage; the adapter only stores it and never reads
     * or clears it.
     */
    var longClickedMessage: IMessageEvent? = null
    val inflater: LayoutInflater  = LayoutInflater.from(context)

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Posts SortedList.recalculatePositionOfItemAt ahead of every other queued main-thread
     * message, so an item whose sort key changed is moved before pending UI work runs; safe to
     * call from any thread that needs the move done on the UI thread.
     */
    fun recalculatePositionOfItemAt(position: Int) = handler.postAtFrontOfQueue {
        items.recalculatePositionOfItemAt(position)
    }

    /**
     * A single scheduler thread, so the delayed accept tasks run one at a time and off the main
     * thread.
     */
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Each entry pairs an item with its scheduled future; entries leave the list only in
     * handleBinaryAcceptedAndDeclined.
     */
    private val pendingAcceptList = mutableListOf<EnableButtonsFutureWrapper>()

    /**
     * Sort order and change callbacks come from ChatAdapterItemsCallback, which is built with this
     * adapter; every index-based method below reads this list.
     */
    private val items: SortedList<ChatItem> = SortedList(ChatItem::class.java, ChatAdapterItemsCallback(this))

    /**
     * Size of the most recent add or addAll batch, set before insertion; nothing in this class
     * reads it.
     */
    var lastAdded = 0

    /**
     * Inflates the layout matching the view type; holders built with true use the incoming layouts
     * and those built with false use the outgoing ones. The HTTP binary and picture types reuse
     * the same layouts and holder classes as their non-HTTP counterparts.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatItemViewHolder {
        Logger.debug(javaClass, "MYSTERY id viewType: $viewType")

        when (viewType) {
            TYPE_CALL_LOG -> {
                val view = inflater.inflate(R.layout.item_chat_call_log, parent, false)
                return CallLogViewHolder(view)
            }
            // This branch does not return, so this type falls through to the general error layout
            // below, as does any unmatched id such as TYPE_ERROR.
            TYPE_INAPPROPRIATE_FOR_CHAT -> {

            }
            TYPE_TEXT_IN -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_text_mx, parent, false)
                return TextViewHolder(view, true, this)
            }
            TYPE_TEXT_OUT -> {
                val view = inflater.inflate(R.layout.item_chat_outgoing_text_mx, parent, false)
                return TextViewHolder(view, false, this)
            }
            TYPE_TEXT_SMS_IN -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_text_sms, parent, false)
                return TextViewHolder(view, true, this)
            }
            TYPE_TEXT_SMS_OUT -> {
                val view = inflater.inflate(R.layout.item_chat_outgoing_text_sms, parent, false)
                return TextViewHolder(view, false, this)
            }
            TYPE_PICTURE_IN -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_picture, parent, false)
                return PictureViewHolder(view, true, this)
            }
            TYPE_PICTURE_OUT -> {
                val view = inflater.inflate(R.layout.item_chat_outgoing_picture, parent, false)
                return PictureViewHolder(view, false, this)
            }
            TYPE_BINARY_IN -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_binary, parent, false)
                return BinaryViewHolder(view, true, this)
            }
            TYPE_BINARY_IN_OFFERED -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_binary_offer, parent, false)
                return IncomingBinaryOfferViewHolder(view, this)
            }
            // The offered and uploaded outgoing binaries share one layout and holder class; their
            // view type ids still differ, so RecyclerView pools them separately.
            TYPE_BINARY_OUT_OFFERED,
            TYPE_BINARY_OUT_DOWNLOADED -> {
                val view = inflater.inflate(R.layout.item_chat_outgoing_binary, parent, false)
                return BinaryViewHolder(view, false, this)
            }
            TYPE_ERROR_INCOMING -> {
                val view = inflater.inflate(R.layout.item_chat_error_incoming, parent, false)
                return ErrorViewHolder(view)
            }
            TYPE_ERROR_OUTGOING -> {
                val view = inflater.inflate(R.layout.item_chat_error_outgoing, parent, false)
                return ErrorViewHolder(view)
            }
            TYPE_TYPING -> {
                val view = inflater.inflate(R.layout.item_chat_typing, parent, false)
                return TypingViewHolder(view)
            }
            TYPE_DATE -> {
                val view = inflater.inflate(R.layout.item_chat_date, parent, false)
                return DateViewHolder(view)
            }
            TYPE_SYSTEM_MESSAGE -> {
                val view = inflater.inflate(R.layout.item_chat_system_message, parent, false)
                return SystemMessageViewHolder(view)
            }

            TYPE_HTTP_BINARY_IN -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_binary, parent, false)
                return BinaryViewHolder(view, true, this)
            }

            TYPE_HTTP_BINARY_OUT -> {
                val view = inflater.inflate(R.layout.item_chat_outgoing_binary, parent, false)
                return BinaryViewHolder(view, false, this)
            }

            TYPE_HTTP_PICTURE_IN -> {
                val view = inflater.inflate(R.layout.item_chat_incoming_picture, parent, false)
                return PictureViewHolder(view, true, this)
            }

            TYPE_HTTP_PICTURE_OUT -> {
                val view = inflater.inflate(R.layout.item_chat_outgoing_picture, parent, false)
                return PictureViewHolder(view, false, this)
            }
        }

        // Reached for TYPE_ERROR, TYPE_INAPPROPRIATE_FOR_CHAT and any other id not matched above.
        val view = inflater.inflate(R.layout.item_chat_general_error, parent, false)
        return ErrorViewHolder(view)
    }

    /**
     * Drops the long-click listener before tearDown, so a reused holder keeps no listener from its
     * previous item.
     */
    override fun onViewRecycled(holder: ChatItemViewHolder) {
        holder.itemView.setOnLongClickListener(null)
        holder.tearDown()
        super.onViewRecycled(holder)
    }

    /**
     * tearDown also runs on detach, so a holder that is detached and then recycled gets tearDown
     * twice; its implementation has to tolerate repeated calls.
     */
    override fun onViewDetachedFromWindow(holder: ChatItemViewHolder) {
        holder.tearDown()
    }

    /**
     * Full bind with the item currently at this position in the sorted list.
     */
    override fun onBindViewHolder(holder: ChatItemViewHolder, position: Int) {
        holder.bind(itemAt(position))
    }

    /**
     * Only the first payload is used. RecyclerView may merge several notifyItemChanged calls into
     * one list, and later sets in it are not applied. The cast is unchecked, so any MutableSet
     * passes. A non-set payload is logged and handed to the base class, which calls the full bind
     * above.
     */
    override fun onBindViewHolder(holder: ChatItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val payload = payloads.first()
            if (payload is MutableSet<*>) {
                holder.bindWithPayload(itemAt(position), payload as MutableSet<ChatPayload>)
            } else {
                loge(this, "Payload error: payload is not of type MutableSet<ChatPayload>." +
                        " It's a ${payloads.first().javaClass}: $payloads")
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size()
    }

    // region Data

    private fun itemAt(position: Int): ChatItem {
        // SortedList.get throws IndexOutOfBoundsException for a position below 0 or at or past
        // size.
        return items[position]
    }

    /**
     * A list holding only the typing placeholder counts as empty, because clear leaves exactly
     * that item.
     */
    fun isEmpty(): Boolean {
        return when {
            items.size() == 0 -> true

            items.size() == 1
                    && items[0] is TypingChatItem -> true

            else -> false
        }
    }

    /**
     * Leaves one TypingChatItem after clearing, so getItemCount is 1, not 0, afterwards. The
     * status owner fields and timestamps are not reset here.
     */
    fun clear() {
        items.clear()
        items.add(TypingChatItem())
        logd(this, "cleared")
    }

    /**
     * Only a one-item batch is checked against the pending accept tasks, and the check runs before
     * insertion; larger batches are inserted without cancelling anything.
     */
    internal fun addAll(list: List<ChatItem>) {
        loge(this, "addAll count: ${list.size}")
        lastAdded = list.size
        if (list.size == 1) {
            handleBinaryAcceptedAndDeclined(list.first())
        }
        items.addAll(list)
    }

    /**
     * Cancels the button enabling routine of an incoming binary
     * once its status has changed to uploading, declined or completed.
     */
    private fun handleBinaryAcceptedAndDeclined(item: ChatItem) {
        // Continues only for an incoming message event with one of the three statuses. An outgoing
        // item with IMS_BIN_COMPLETED, or a date item, returns here.
        item.asMessageEvent()
            ?.takeIf {
                when (it.messageStatus) {
                    MessageEvent.MessageStatus.IMS_BIN_UPL_PRG,
                    MessageEvent.MessageStatus.IMS_BIN_DECLINED,
                    MessageEvent.MessageStatus.IMS_BIN_COMPLETED -> true
                    else -> false }
                    .and(it.isIncoming)} ?: return

        // The pending entry is matched with == against the stored item; with no matching entry
        // nothing happens.
        val wrapper = pendingAcceptList.firstOrNull { item == it.item } ?: return

        // The wrapper is removed before cancelling. cancel(true) lets the executor interrupt the
        // task if it is already running, and a null future leaves nothing to cancel.
        pendingAcceptList.remove(wrapper)
        wrapper.future?.cancel(true) ?: return
    }

    /**
     * Returns whether the item at position is a date separator, paired with that item's date, or
     * null past the end. Example: with 5 items, position 5 gives null. A negative position makes
     * SortedList throw, which is caught and also yields null.
     */
    internal fun getTopMostItemDate(position: Int): kotlin.Pair<Boolean, DateTime>? {
        if (position >= items.size()) return null

        try {
            itemAt(position).let {
                return (it is DateChatItem) to it.date
            }
        } catch (e: IndexOutOfBoundsException) {
            e.message?.let { loge(this, "Error: ChatAdapter -> getTopMostItemDate -> $it") }
        }

        return null
    }

    internal fun remove(chatItem: ChatItem) {
        // Only removes the item; grouping and status of the neighbours are not recomputed here.
        items.remove(chatItem)
    }

    /**
     * Returns -1 when SortedList does not find the item.
     */
    internal fun indexOf(item: ChatItem): Int {
        return items.indexOf(item)
    }

    /**
     * Same as addAll for a single item: records a batch size of 1 and may cancel a pending accept
     * task before inserting.
     */
    internal fun add(item: ChatItem) {
        loge(this, "PEND ACC add count: 1")
        lastAdded = 1
        handleBinaryAcceptedAndDeclined(item)
        items.add(item)
    }

    /**
     * Walks range in its own order, updating grouping and the outgoing status of each item and
     * notifying it unless isNew is true. The same payloads set is shared by every index, so a
     * payload added for one index stays in it for all later indices. The loop stops at the first
     * index past the end, which also skips the two neighbour checks below.
     */
    fun iterateAndApply(
        range: IntProgression,
        isNew: Boolean = false,
        payloads: MutableSet<ChatPayload> = mutableSetOf()) {
        loge(this, "iterateAndApply range.first: ${range.first}, range.last: ${range.last}, payload: $payloads")
        for (x in range) {
            if (items.size() <= x) {
                loge(this, "Grouping messages error: Item is out of bounds. x: $x items.size(): ${items.size()}" +
                        " range.first: ${range.first}, range.last: ${range.last}")
                return
            }

            val item: ChatItem = itemAt(x)

            // GROUP_POSITION is added only when the computed position differs from the stored one.
            if (setGroupingPosition(x, item)) {
                payloads.add(ChatPayload.GROUP_POSITION)
            }

            // With isNew true, launchStatusCalculationAlgorithm issues no notifyItemChanged for
            // this index.
            launchStatusCalculationAlgorithm(x, item, isNew = isNew, payloads = payloads)
        }

        // When the range ends at index 1 and at least three items exist, the item at range.first +
        // 1 is regrouped again, and if its position changed, its rebind is posted to the front of
        // the main queue. Example: range 0..1 with 4 items regroups index 1.
        if (range.last == 1 && items.size() > 2) {
            val x = range.first + 1
            val item = itemAt(x)
            if (setGroupingPosition(x, item)) {
                handler.postAtFrontOfQueue {
                    notifyItemChanged(x)
                }
            }
        }

        // When the range is the single index size - 2, the item above it is regrouped, because
        // that item's link below depends on this one. Example: 6 items and range 4..4 regroup
        // index 3 and notify it with GROUP_POSITION.
        if (range.first == range.last && range.first == items.size() - 2) {
            val x = range.first - 1
            // Example: two items and range 0..0 give x = -1, which is logged and ends the call.
            if (x < 0) {
                loge(this, "Grouping messages error: index < 0")
                return
            }
            val item = itemAt(x)
            if (item != null) {
                if (setGroupingPosition(x, item)) {
                    notifyItemChanged(x, setOf(ChatPayload.GROUP_POSITION))
                }
            }
        }
    }

    /**
     * Grouping depends only on whether the items at x - 1 and x + 1 share this item's
     * fromContactId. Example: with authors A, A, B at indices 0..2, index 0 is TOP, 1 is BOTTOM
     * and 2 is SINGLE. Items that are not message events are left alone and give false.
     */
    private fun setGroupingPosition(x: Int, item: ChatItem): Boolean {
        if (x < 0) {
            loge(this, "Error: ChatAdapter setGroupingPosition. x < 0")
            return false
        }
        var result = false
        item.asContentChatItem()?.let { contentItem ->
            contentItem.asIMessageEvent()?.let {
                val isAboveTheSame = isThisItemAndAboveOneHaveSameAuthor(it.fromContactId, x, items)

                val isBelowTheSame = isThisItemAndBelowOneHaveSameAuthor(it.fromContactId, x, items)

                val position =
                    when {
                        isAboveTheSame && isBelowTheSame -> GroupingPosition.MIDDLE
                        isAboveTheSame -> GroupingPosition.BOTTOM
                        isBelowTheSame -> GroupingPosition.TOP
                        else -> GroupingPosition.SINGLE
                    }
                // The position is stored even when unchanged; the result only tells the caller
                // whether a rebind is needed.
                result = position != contentItem.chatGroupPosition
                contentItem.chatGroupPosition = position
            }
        }
        return result
    }

    /**
     * Compares with index + 1; the last item has nothing below it and gives false. A neighbour
     * that is not a message event yields a null id, so it matches only a message whose own
     * fromContactId is null.
     */
    private fun isThisItemAndBelowOneHaveSameAuthor(
        currentContactId: String?,
        currentPosition: Int,
        list: SortedList<ChatItem>): Boolean {
        if (list.size() > currentPosition + 1) {
            if (currentContactId == list[currentPosition + 1].asIMessageEvent()?.fromContactId) {
                return true
            }
        }
        return false
    }

    /**
     * Same comparison against index - 1; index 0 gives false.
     */
    private fun isThisItemAndAboveOneHaveSameAuthor(
        currentContactId: String?,
        currentPosition: Int,
        list: SortedList<ChatItem>): Boolean {
        if (currentPosition - 1 >= 0) {
            if (currentContactId == list[currentPosition - 1].asIMessageEvent()?.fromContactId) {
                return true
            }
        }
        return false
    }

    // endregion

    // region Routine

    override fun getItemViewType(rawPosition: Int): Int {
        // Date and typing items are recognised by class first. Any other item that is not a
        // ContentChatItem gets TYPE_ERROR and is shown with the general error layout.
        val item = itemAt(rawPosition)



        if (item is DateChatItem) return TYPE_DATE

        if (item is TypingChatItem) return TYPE_TYPING

        val contentItem = item.asContentChatItem() ?: return TYPE_ERROR

        val messageStatus = contentItem.historyItem

        // Message events are split by the SMS flag, and all three call event kinds share the
        // call-log holder; event types not listed get TYPE_INAPPROPRIATE_FOR_CHAT. The casts and
        // the !! throw if the history item of a message or binary event is not an IMessageEvent.
        return when(messageStatus.eventType) {
            EventType.INCOMING_MESSAGE_EVENT -> (messageStatus as IMessageEvent).let {
                when (it.isSMS) {
                    true -> TYPE_TEXT_SMS_IN
                    else -> TYPE_TEXT_IN
                } }

            EventType.OUTGOING_MESSAGE_EVENT -> (messageStatus as IMessageEvent).let {
                when (it.isSMS) {
                    true -> TYPE_TEXT_SMS_OUT
                    else -> TYPE_TEXT_OUT
                } }

            EventType.SYSTEM_MESSAGE_EVENT -> TYPE_SYSTEM_MESSAGE

            EventType.INCOMING_BINARY_EVENT -> getIncomingBinaryViewHolderType(messageStatus as IMessageEvent)
            EventType.OUTGOING_BINARY_EVENT -> getOutgoingBinaryViewHolderType(messageStatus as IMessageEvent)

            EventType.OUTGOING_CALL_EVENT,
            EventType.INCOMING_CALL_EVENT ,
            EventType.MISSED_CALL_EVENT -> TYPE_CALL_LOG

            EventType.INCOMING_HTTP_BINARY_EVENT -> getIncomingHttpBinaryViewHolderType(messageStatus.asIMessageEvent()!!)
            EventType.OUTGOING_HTTP_BINARY_EVENT -> getOutgoingHttpBinaryViewHolderType(messageStatus.asIMessageEvent()!!)

            else -> TYPE_INAPPROPRIATE_FOR_CHAT
        }
    }

    /**
     * A case-sensitive suffix test: "a.png" matches and "A.PNG" does not; a null fileName gives
     * false.
     */
    private fun IMessageEvent.isPng(): Boolean = this.fileName?.endsWith(".png") == true


    /**
     * Uses the reported image size, not the file. A 640x480 "a.jpg" is shown as a picture, while
     * an "a.png" of any size or a 0x0 image is shown as a binary.
     */
    private fun getIncomingHttpBinaryViewHolderType(message: IMessageEvent): Int {
        return if (message.imageWidth > 0 && message.imageHeight > 0 && !message.isPng()) {
            TYPE_HTTP_PICTURE_IN
        } else {
            TYPE_HTTP_BINARY_IN
        }
    }

    /**
     * Branch order matters. The check for an absent but downloadable file wins over everything,
     * and after it a null fileUri yields the text layout before the status is looked at. Picture
     * detection runs only with a URI and a status that is neither null nor deleted from server,
     * trying the content, Tika and file checks in turn. Example: a JPEG URI with
     * IMS_HTTP_DELETED_FROM_SERVER gives TYPE_HTTP_BINARY_OUT.
     */
    private fun getOutgoingHttpBinaryViewHolderType(message: IMessageEvent): Int {
        val holder: Int = when {
            message.outgoingFileIsAbsentButCanBeDownloaded() -> {
                TYPE_HTTP_BINARY_OUT
            }
            message.fileUri == null &&
                    message.messageStatus == MessageEvent.MessageStatus.IMS_BIN_REQUEST -> {
                TYPE_TEXT_OUT
            }
            message.fileUri == null -> {
                TYPE_TEXT_OUT
            }
            message.messageStatus == null -> {
                TYPE_HTTP_BINARY_OUT
            }
            message.messageStatus == MessageEvent.MessageStatus.IMS_HTTP_DELETED_FROM_SERVER -> {
                TYPE_HTTP_BINARY_OUT
            }
            else -> {
                when {
                    message.fileUri!!.isPictureContent() -> TYPE_HTTP_PICTURE_OUT
                    message.fileUri!!.isPictureTika() -> TYPE_HTTP_PICTURE_OUT
                    message.fileUri!!.isPictureFile() -> TYPE_HTTP_PICTURE_OUT
                    else -> TYPE_HTTP_BINARY_OUT
                }
            }
        }
        println("VVOP ViewHolder type: $holder, fileUri: ${message.fileUri}")

        return holder
    }

    /**
     * A null isBinaryDownloaded gives the incoming error holder. When the file is not downloaded,
     * the statuses upload in progress, ready, declined and download in progress show the plain
     * binary holder; any other status, including null, shows the offer holder.
     */
    private fun getIncomingBinaryViewHolderType(messageStatus: IMessageEvent): Int {
        val binaryDownloaded = messageStatus.isBinaryDownloaded
                ?: return TYPE_ERROR_INCOMING

        Logger.debug(javaClass, "MYSTERY id: ${messageStatus.id}, messageStatus: ${messageStatus.messageStatus?.name}")
        return when (binaryDownloaded) {
            true -> getDownloadedBinaryViewHolderType(messageStatus)
            else -> when (messageStatus.messageStatus) {
                MessageEvent.MessageStatus.IMS_BIN_UPL_PRG ,
                MessageEvent.MessageStatus.IMS_BIN_READY,
                MessageEvent.MessageStatus.IMS_BIN_DECLINED,
                MessageEvent.MessageStatus.IMS_BIN_DOWN_PRG -> TYPE_BINARY_IN
                else -> TYPE_BINARY_IN_OFFERED
            }
        }
    }

    /**
     * A downloaded file without a URI shows a snackbar and the error holder; otherwise the content
     * and Tika checks decide between picture and binary, and isPictureFile is not consulted here.
     */
    private fun getDownloadedBinaryViewHolderType(messageStatus: IMessageEvent): Int {
        val uri: Uri = messageStatus.fileUri ?: run {
            logAndSnack("Empty fileUri")
            return TYPE_ERROR_INCOMING
        }

        return when {
            uri.isPictureContent() -> TYPE_PICTURE_IN
            uri.isPictureTika() -> TYPE_PICTURE_IN
            else -> TYPE_BINARY_IN
        }
    }

    /**
     * Checks run in order: a null upload flag and then a null URI each give the outgoing error
     * holder. A picture content URI gives the picture holder whether or not the upload finished,
     * and other files are split by the upload flag.
     */
    private fun getOutgoingBinaryViewHolderType(messageStatus: IMessageEvent): Int {
        val binaryUploaded = messageStatus.isBinaryUploaded
                ?: return TYPE_ERROR_OUTGOING

        logd(this, "CHAT VIEWMODEL getOutgoingBinaryViewHolderType messageEvent: ${messageStatus.describe()}")

        val uri: Uri = messageStatus.fileUri ?: run {
            logAndSnack("Empty fileUri")
            return TYPE_ERROR_OUTGOING
        }

        return when {
            uri.isPictureContent() -> TYPE_PICTURE_OUT
            binaryUploaded -> TYPE_BINARY_OUT_DOWNLOADED
            else -> TYPE_BINARY_OUT_OFFERED
        }
    }

    /**
     * Schedules EnableButtonsRunnable for this item ACCEPT_AWAIT_TIME_MILLIS later and records its
     * future so that handleBinaryAcceptedAndDeclined can cancel it. Each call schedules another
     * task and adds another entry.
     */
    private fun runPendingAccept(item: ContentChatItem) {
        val future = executor.schedule(
            EnableButtonsRunnable(item, this),
            ACCEPT_AWAIT_TIME_MILLIS,
            TimeUnit.MILLISECONDS)

        pendingAcceptList.add(EnableButtonsFutureWrapper(item, future))
    }

    // endregion



    // region Callbacks

    override fun reactBinary(item: ContentChatItem, accept: Boolean) {
        // The task is scheduled before the request is forwarded, and it is scheduled even when the
        // item has no message event and nothing is forwarded.
        runPendingAccept(item)

        item.asIMessageEvent()?.let {
            callback.reactBinary(it, accept)
        }
    }

    /**
     * This and the holder callbacks below pass straight through to ChatAdapterCallback without
     * touching the list.
     */
    override fun errorBinary(errorString: String) {
        callback.errorBinary(errorString)
    }

    /**
     * TextMessageCallback
     */
    override fun sendSeenStatus(message: IMessageEvent) {
        callback.sendSeenStatus(message)
    }

    /**
     * HttpBinaryViewHolderCallback
     */
    override fun startDownloading(messageEvent: IMessageEvent) {
        callback.startDownloading(messageEvent)
    }

    override fun retryHttpUpload(messageEvent: IMessageEvent) {
        callback.retryHttpUpload(messageEvent)
    }

    override fun notifyDeletedFromServer(messageEvent: IMessageEvent) {
        callback.notifyDeletedFromServer(messageEvent)
    }

    override fun setPreviewWaiting(messageEvent: IMessageEvent) {
        callback.setPreviewWaiting(messageEvent)
    }

    override fun messageRead() {
        callback.messageRead()
    }

    fun notifyBinaryAcceptFailed(messageEvent: IMessageEvent) {
        callback.notifyBinaryAcceptFailed(messageEvent)
    }

    /**
     * Only binary offers are handled. The item is found by wrapping the event in a new
     * ContentChatItem and asking the SortedList for its index, which relies on the list's callback
     * treating the wrapper as the stored item.
     */
    fun notifyBinaryAcceptClicked(messageEvent : IMessageEvent) {
        if (!messageEvent.isCstaBinary) {
            loge(this, "MessageEvent is not binary.")
            return
        }

        val itemIndex = indexOf(ContentChatItem(messageEvent as IHistoryItem))
        if (itemIndex == -1) {
            loge(this, "Error: Binary offer hasn't been found: " + messageEvent.describe())
            return
        }
        val chatItem = items[itemIndex]
        chatItem?.asContentChatItem()?.let {
            // The flag is set before notifyItemChanged, so the full rebind sees the buttons
            // disabled; the delayed task is scheduled afterwards.
            it.disableButtons = true
            notifyItemChanged(itemIndex)
            runPendingAccept(it)
        }
    }

    /**
     * The stored message stays until the next long click; recycling a holder does not clear it.
     */
    override fun storeLongClickedMessage(message: IMessageEvent) {
        longClickedMessage = message
    }

    override fun showSnackBar(message: String) {
        callback.snack(message)
    }

    /**
     * Logs and shows the same text; used when a binary item has no file URI.
     */
    private fun logAndSnack(text: String) {
        logd(this, text)
        callback.snack(text)
    }

    // endregion

    // region Statuses

    private var seenOwner: ContentChatItem? = null
    /**
     * seenOwner and seenLast hold the item currently showing Seen and the latest Seen date
     * handled. seenLast starts 20 years before construction, so any real message date compares as
     * later.
     */
    private var seenLast: DateTime = DateTime().minusYears(20)

    /**
     * deliveredOwner and deliveredLast hold the item holding the Delivered marker and its date,
     * with the same 20-year start; the Seen calculation can also advance deliveredLast and take
     * ownership.
     */
    private var deliveredOwner: ContentChatItem? = null
    private var deliveredLast: DateTime = DateTime().minusYears(20)

    /**
     * Non-content items only get a plain rebind, and only when they are not new. For outgoing
     * messages, status DELIVERED or SEEN picks the matching calculation; other statuses and
     * incoming items change nothing here. claimant is the index and marker of an item taking over
     * ownership and is non-null only when called from reviseStatusOwnership.
     */
    private fun launchStatusCalculationAlgorithm(
        index: Int,
        item: ChatItem,
        claimant: Pair<Int, ChatVisibleStatus>? = null,
        isNew: Boolean = false,
        payloads: MutableSet<ChatPayload> = mutableSetOf()) {

        val contentItem = item.asContentChatItem()

        if (contentItem == null) {
            if (!isNew) {
                notifyItemChanged(index)
            }
            return
        }

        contentItem.asIMessageEvent()?.let {
            if (it.eventType == EventType.OUTGOING_MESSAGE_EVENT) {
                loge(contentItem, "launchStatusCalculationAlgorithm index: $index")

                var anyStatusChanged = false
                when(it.messageStatus) {
                    MessageEvent.MessageStatus.IMS_DELIVERED ->
                        anyStatusChanged = calculateStatusAppearanceForDelivered(contentItem, index, claimant)

                    MessageEvent.MessageStatus.IMS_SEEN ->
                        anyStatusChanged = calculateStatusAppearanceForSeen(contentItem, index, claimant)

                    else -> Unit
                }
                // STATUS_OUTGOING_APPEARANCE is added only for existing items, because new ones
                // are not notified from here.
                if (anyStatusChanged && !isNew) {
                    payloads.add(ChatPayload.STATUS_OUTGOING_APPEARANCE)
                }
            }
        }

        if (!isNew && payloads.isNotEmpty()) {
            notifyItemChanged(index, payloads)
        }
    }

    /**
     * Decides whether the Delivered status is shown on [contentItem]
     * and hands the ownership of it over to the right item.
     *
     * @return whether the visible status of the item has been changed.
     */
    private fun calculateStatusAppearanceForDelivered(
        contentItem: ContentChatItem,
        index: Int,
        claimant: Pair<Int, ChatVisibleStatus>?): Boolean {

        // Marks this index as the Delivered claimant when a previous owner is recalculated.
        val csRef = Pair(index, ChatVisibleStatus.DELIVERED)

        when {
            // An item older than the newest Delivered date loses a visible Delivered, because a
            // newer item owns the marker.
            contentItem.date < deliveredLast -> when (contentItem.visibleDeliveringStatus) {
                ChatVisibleStatus.DELIVERED -> {
                    contentItem.visibleDeliveringStatus = ChatVisibleStatus.NONE
                    return true
                }
                ChatVisibleStatus.SEEN -> loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Status Delivered comes after Seen.")
                ChatVisibleStatus.NONE -> Unit
            }
            // deliveredLast is advanced before the old owner is recalculated, so that owner falls
            // into the older-than branch and drops its marker. Example: owner A at 10:00 shows
            // Delivered; when B at 10:05 arrives, deliveredLast becomes 10:05, A is reset to NONE
            // and rebound, and B becomes the owner.
            contentItem.date > deliveredLast -> {
                deliveredLast = contentItem.date

                when (contentItem.visibleDeliveringStatus) {
                    ChatVisibleStatus.DELIVERED -> {
                        loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Status Delivered is already set for this item, but it's time was not set to statusDelivered Triple.")
                        deliveredOwner?.reviseStatusOwnership(csRef)
                        deliveredOwner = contentItem
                    }
                    ChatVisibleStatus.SEEN -> loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Status Delivered comes after Seen.")
                    ChatVisibleStatus.NONE -> {
                        deliveredOwner?.reviseStatusOwnership(csRef)
                        deliveredOwner = contentItem
                        // Delivered shows only when it is newer than the latest Seen. In the
                        // example, if seenLast were 10:10, B would own the marker but show
                        // nothing.
                        if (deliveredLast > seenLast) {
                            contentItem.visibleDeliveringStatus = ChatVisibleStatus.DELIVERED

                            return true
                        }
                    }
                }
            }
            // Equal dates occur when the current owner is processed again or when another item has
            // the same timestamp; ties go to the higher index. Example: items 3 and 5 share a
            // date; when 5 claims, 3 is recalculated with claimant (5, DELIVERED) and drops to
            // NONE.
            contentItem.date == deliveredLast -> when (contentItem.visibleDeliveringStatus) {
                ChatVisibleStatus.DELIVERED -> if (claimant != null && index < claimant.first) {
                    contentItem.visibleDeliveringStatus = ChatVisibleStatus.NONE
                    return true
                } else {
                    // If a different item still holds ownership at this date, it is recalculated
                    // with this index as claimant before this item takes over.
                    deliveredOwner?.let { if (it != contentItem) it else null }?.let {
                        loge(contentItem, "Delivery status Error. id: ${contentItem.id}, text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Delivered. This item has to be appointed as owner by this time. Probably time is identical for this item and previous Delivered owner.")
                        it.reviseStatusOwnership(csRef)
                    }
                    deliveredOwner = contentItem
                }
                ChatVisibleStatus.SEEN -> loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Status Delivered comes after Seen.")
                // Without a claimant at a higher index, this item takes ownership and shows
                // Delivered unless a Seen is at least as new.
                ChatVisibleStatus.NONE -> if (claimant != null && index < claimant.first) {
                    Unit
                } else {
                    loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Status Delivered has to be visible by this time.")
                    deliveredOwner?.let { if (it != contentItem) it else null }?.let { it.reviseStatusOwnership(csRef) }
                    deliveredOwner = contentItem
                    if (deliveredLast > seenLast) {
                        contentItem.visibleDeliveringStatus = ChatVisibleStatus.DELIVERED

                        return true
                    }
                }
            }
            else -> loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Unreal case: \"deliveredLast\" neither less than \"date\" not greater than \"date\" nor equal to \"date\".") // impossible case
        }

        // Returning false means nothing visible changed, so no STATUS_OUTGOING_APPEARANCE payload
        // is added for this item.
        return false
    }

    /**
     * Decides whether the Seen status is shown on [contentItem]
     * and hands the ownership of Seen (and of Delivered when needed) over to the right item.
     */
    private fun calculateStatusAppearanceForSeen(
        contentItem: ContentChatItem,
        index: Int,
        claimant: Pair<Int, ChatVisibleStatus>?
    ): Boolean {

        // Passed as claimant both to the old Seen owner and to the old Delivered owner.
        val csRef = Pair(index, ChatVisibleStatus.SEEN)

        when {
            // An item older than the latest Seen shows nothing. If it showed Delivered,
            // deliveredOwner is cleared and the item is recalculated with itself as claimant; that
            // rerun takes the NONE path, returns false and notifies nothing.
            contentItem.date < seenLast -> when (contentItem.visibleDeliveringStatus) {
                ChatVisibleStatus.DELIVERED -> {

                    contentItem.visibleDeliveringStatus = ChatVisibleStatus.NONE

                    deliveredOwner = null
                    contentItem.reviseStatusOwnership(csRef)
                    return true
                }
                // SEEN is reset to NONE and the branch falls through to the final return true.
                ChatVisibleStatus.SEEN -> contentItem.visibleDeliveringStatus = ChatVisibleStatus.NONE
                ChatVisibleStatus.NONE -> return false
            }
            // seenLast is updated before the old Seen owner is recalculated, so that owner falls
            // into the older-than branch and hides its Seen.
            contentItem.date > seenLast -> {
                seenLast = contentItem.date

                when (contentItem.visibleDeliveringStatus) {
                    ChatVisibleStatus.DELIVERED -> {
                        contentItem.visibleDeliveringStatus = ChatVisibleStatus.SEEN

                        seenOwner?.reviseStatusOwnership(csRef)
                        seenOwner = contentItem

                        // When this same item also owns Delivered at this date, Seen replaces it
                        // and deliveredOwner is cleared. Otherwise deliveredLast moves to this
                        // date and the old Delivered owner is recalculated so that it hides its
                        // marker.
                        if (deliveredLast == contentItem.date && deliveredOwner == contentItem) {
                            deliveredOwner = null
                        } else {
                            deliveredLast = contentItem.date
                            deliveredOwner?.reviseStatusOwnership(csRef)
                        }
                    }
                    // The item already shows Seen while being newer than seenLast: ownership is
                    // taken, but false is returned because nothing visible changed.
                    ChatVisibleStatus.SEEN -> {
                        seenOwner?.reviseStatusOwnership(csRef)
                        seenOwner = contentItem
                        loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Status Seen is already set for this item, but it's time was not set to seenLast.")
                        return false
                    }
                    // The item shows Seen and takes Seen ownership, and if it is newer than
                    // deliveredLast it also takes Delivered ownership, so an older Delivered
                    // cannot appear later. Example: Delivered owner at 10:00 and a Seen item at
                    // 10:05: both timestamps become 10:05, and the 10:00 item is recalculated and
                    // hides Delivered.
                    ChatVisibleStatus.NONE -> {
                        contentItem.visibleDeliveringStatus = ChatVisibleStatus.SEEN
                        seenOwner?.reviseStatusOwnership(csRef)
                        seenOwner = contentItem
                        if (contentItem.date > deliveredLast) {
                            deliveredLast = contentItem.date
                            deliveredOwner?.reviseStatusOwnership(csRef)
                            deliveredOwner = contentItem
                        }
                    }// ordinary situation
                }
            }
            // A Seen claimant at a higher index takes the marker; otherwise this item keeps or
            // takes ownership. The NONE case yields to a higher claimant whatever that claimant's
            // marker is.
            contentItem.date == seenLast -> when (contentItem.visibleDeliveringStatus) {
                ChatVisibleStatus.SEEN -> {
                    loge(contentItem, "Delivery status Error. id: ${contentItem.id}, text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Seen. This item has to be appointed as owner by this time.")
                    if (claimant != null && index < claimant.first && claimant.second == ChatVisibleStatus.SEEN) {
                        contentItem.visibleDeliveringStatus = ChatVisibleStatus.NONE
                        return true
                    } else {
                        seenOwner?.let { if (it != contentItem) it else null }?.let {
                            loge(contentItem, "Delivery status Error. id: ${contentItem.id}, text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Seen. This item has to be appointed as owner by this time. Probably time is identical for this item and previous Seen owner.")
                            it.reviseStatusOwnership(csRef)
                        }
                        seenOwner = contentItem
                        return false
                    }
                }
                // A Delivered marker on the Seen owner's date is replaced with Seen, and the
                // branch falls through to return true.
                ChatVisibleStatus.DELIVERED -> {
                    loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. DELIVERED. Status Seen has to be visible by this time.")
                    contentItem.visibleDeliveringStatus = ChatVisibleStatus.SEEN
                }
                ChatVisibleStatus.NONE -> if (claimant != null && index < claimant.first) {
                    return false
                } else {
                    loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. NONE. Status Seen has to be visible by this time.")
                    seenOwner?.let { if (it != contentItem) it else null }?.let { it.reviseStatusOwnership(csRef) }
                    seenOwner = contentItem
                    contentItem.visibleDeliveringStatus = ChatVisibleStatus.SEEN
                }
            }
            else -> loge(contentItem, "Delivery status Error. text: ${contentItem.asIMessageEvent()?.text}, date: ${dateFormatBubble().format(contentItem.asIMessageEvent()?.creationDate?.asJoda()?.millis)}. Unreal case: \"seenLast\" neither less than \"date\" not greater than \"date\" nor equal to \"date\".")
        }

        // Reached by every path that did not return earlier, including the branches that only log,
        // so those also report a change.
        return true
    }

    /**
     * Recalculates the status of this item if it is still in the list,
     * passing the index and status of the item that claims the ownership.
     */
    private fun ContentChatItem.reviseStatusOwnership(claimant: Pair<Int, ChatVisibleStatus>?) {
        // Looks the item up again because its index may have moved; an item no longer in the list
        // (index -1) is skipped. isNew is false, so any change is notified with a fresh payload
        // set.
        items.indexOf(this).also {
            if (it >= 0) launchStatusCalculationAlgorithm(it, this, claimant, false)
        }
    }

    // endregion
}
