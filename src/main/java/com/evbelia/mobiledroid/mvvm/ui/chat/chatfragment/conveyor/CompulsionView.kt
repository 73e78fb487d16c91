/*
 * A panel for pending file offers that keeps a set of message events and shows details of the
 * newest one: icon, count, name and size, and time. The add, cancel and clear methods change the
 * set and then redraw through setupUI, which hides the panel once the set is empty. acceptBinary
 * and declineBinary pass the top item to a callback held weakly, so the view does not keep it
 * alive. setCallback must be called first, or presses only log an error.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.databinding.ChatBinaryCompulsionBinding
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.show
import java.lang.ref.WeakReference

class CompulsionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Insertion order makes last() the newest offer. A duplicate, judged by equals, is not added,
     * so no redraw happens.
     */
    private val items = LinkedHashSet<IMessageEvent>()
    private var topItem: IMessageEvent? = null
    private var callbackWR: WeakReference<CompulsionCallback>? = null

    private val binding = ChatBinaryCompulsionBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true).apply {
                // Lets the layout's binding expressions reach this view.
                myView = this@CompulsionView
            }

    fun setCallback(callback: CompulsionCallback) {
        callbackWR = WeakReference(callback)
    }

    private fun setupUI() {
        if (items.isEmpty()) {
            hide()
            return
        }
        if (visibility != View.VISIBLE) show()
        topItem?.also {
            binding.ivFileTypeIcon.setImageResource(getFileTypeIcon(it.fileName))
            binding.tvSetInfo.text = if (items.size == 1) context.getString(R.string.chat_compulsion_set_info_singular)
            else context.getString(R.string.chat_compulsion_set_info_plural, items.size)
            binding.tvFileInfo.text = context.getString(
                    R.string.chat_compulsion_file_info, it.fileName, getFormattedFileSize(context, it.size)
            )
            // Throws if the top item has no creation date.
            binding.tvTime.text = getBubbleDate(it.creationDate!!.time)
        } ?: loge(this, "Error: Cannot show messageInfo for incoming binary in CompulsionView " +
                "since this item is null")
    }

    fun addOffersList(list: List<IMessageEvent>) {
        val wasAdded = items.addAll(list)
        if (wasAdded) {
            // New elements go to the end of the set, so last() is always one of the offers just
            // added.
            topItem = items.last()
            setupUI()
        }
    }

    fun addOffer(messageEvent: IMessageEvent) {
        // Stores a copy, so cancelOffer finds it only through MessageEvent equality. Any
        // IMessageEvent that is not a MessageEvent fails this cast.
        val me = MessageEvent().populateFrom(messageEvent as MessageEvent)
        val wasAdded = items.add(me)
        if (wasAdded) {
            topItem = me
            setupUI()
        }
    }

    fun cancelOffer(messageEvent: IMessageEvent) {
        val me = MessageEvent().populateFrom(messageEvent as MessageEvent)
        val wasRemoved = items.remove(me)
        if (topItem == me) {
            // When the top offer is removed, the next newest remaining one becomes the top.
            topItem = if (items.isEmpty()) null else items.last()
        }
        if (wasRemoved) setupUI()
    }

    fun clear() {
        items.clear()
        topItem = null
        setupUI()
    }

    fun acceptBinary() {
        // Needs both a live callback and a top item; otherwise the log line records which of the
        // two is missing.
        safeLet(callbackWR?.get(), topItem) { cb, m ->
            cb.compulsionViewReactBinary(m, true)
        }?: loge(this, "Error: Accept failed. callback is null: ${callbackWR?.get() == null}, " +
                "messageEvent is null: ${topItem == null}")
    }

    fun declineBinary() {
        safeLet(callbackWR?.get(), topItem) { cb, m ->
            cb.compulsionViewReactBinary(m, false)
        } ?: loge(this, "Error: Decline failed. callback is null: ${callbackWR?.get() == null}, " +
                "messageEvent is null: ${topItem == null}")
    }
}
