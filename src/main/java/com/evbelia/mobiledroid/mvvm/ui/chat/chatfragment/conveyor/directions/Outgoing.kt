/*
 * Drives the outgoing-message half of a chat row: it wires long-click and context-menu handling
 * onto the bubble views, and it restyles the bubble and the delivery-status label when an item is
 * bound. Binding enters through executeDirectionSpecificActions. A null payload refreshes both
 * status and bubble, and a payload refreshes only the parts it names. Both refresh paths read the
 * item as an IMessageEvent and stop with a logged error if it is not one. The owning
 * MessageViewHolder is held weakly and supplies the message event that the long-click and menu
 * decisions depend on.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions

import android.view.ContextMenu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.GroupingPosition
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatVisibleStatus
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.MessageViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.PictureViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.TextViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.asMessageCallback
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.setLongClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.logger.Logger
import java.lang.ref.WeakReference
import org.jetbrains.anko.backgroundDrawable

class Outgoing(
        viewHolder: MessageViewHolder,
        itemView: View
) : DirectionAbs(itemView),
        View.OnLongClickListener,
        View.OnCreateContextMenuListener {

    /**
     * A WeakReference does not keep the holder alive, so get() can return null. Every use below
     * treats null as "do nothing", and the context menu then leaves out its copy entry.
     */
    private val viewHolderWR: WeakReference<MessageViewHolder> = WeakReference(viewHolder)
    private val context = itemView.context
    /**
     * The views are looked up as nullable, so a layout that lacks one of them simply skips the
     * updates that touch it.
     */
    private val llBubble: ViewGroup? = itemView.findViewById(R.id.llBubble)
    private val tvDeliveryStatus: TextView? = itemView.findViewById(R.id.tvDeliveryStatus)
    private val tvNotSentStripe: TextView? = itemView.findViewById(R.id.tvNotSentStripe)
    private val ivPicture: ImageView? = itemView.findViewById(R.id.ivPicture)
    private val tvMessageText: TextView? = itemView.findViewById(R.id.tvMessageText)

    init {
        // Only these three children and the row itself report long clicks here. The context-menu
        // listener sits on the row alone.
        this.setLongClickListeners(itemView,
                ivPicture,
                llBubble,
                tvMessageText
        )
        itemView.setOnCreateContextMenuListener(this)
    }

    /**
     * Ids other than the three bubble views, including the row itself, return true, which consumes
     * the long click with no action.
     */
    override fun onLongClick(view: View): Boolean {
        return when (view.id) {
            R.id.ivPicture, R.id.llBubble, R.id.tvMessageText -> {
                onLongClickAction()
            }
            else -> true
        }
    }

    /**
     * Returns false only when a just-created message has re-send enabled and a callback is
     * present. It stores the message first, and false lets Android go on to open the context menu.
     * Every other path returns true, whether it copied the content or did nothing because the
     * holder, event or callback was gone.
     */
    private fun onLongClickAction(): Boolean {
        viewHolderWR.get()?.run holder@{
            messageEvent?.run {
                // Freshly created messages are kept for re-sending instead of being copied
                if (isJustCreated && UserSettings.getInstance().isEnableReSend) {
                    // If the callback is missing, `?: true` consumes the click without copying
                    // anything.
                    return safeLet(callbackWR.get()?.asMessageCallback(), messageEvent) { callback, messageEvent ->
                        callback.storeLongClickedMessage(messageEvent)
                        false
                    } ?: true
                }
                copyToClipboard(this@holder)
            }
        }
        return true
    }

    /**
     * Only text and picture holders copy. A holder of any other type copies nothing.
     */
    private fun copyToClipboard(messageViewHolder: MessageViewHolder) {
        (messageViewHolder as? TextViewHolder)?.copyTextToClipboard()
        (messageViewHolder as? PictureViewHolder)?.copyImageToClipboard()
    }

    /**
     * Copy is offered only for non-binary messages that are still reachable through the holder.
     * Re-send and delete are always added, and because all three share order 0 they appear in
     * insertion order.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        viewHolderWR.get()?.messageEvent?.run {
            if (!isCstaBinary)
                menu.add(0, R.id.ctx_menu_copy, 0, R.string.ctx_menu_copy)
        }
        menu.add(0, R.id.ctx_menu_re_send, 0, R.string.ctx_menu_re_send)
        menu.add(0, R.id.ctx_menu_delete, 0, R.string.ctx_menu_delete)
    }

    override fun executeDirectionSpecificActions(chatItem: ContentChatItem, payload: Set<ChatPayload>?) {
        // A null payload means a full bind, so both the status and the bubble are refreshed.
        if (payload == null) {
            updateStatus(chatItem)
            updateGroupPosition(chatItem)
        } else {
            if (payload.contains(ChatPayload.STATUS_OUTGOING_APPEARANCE)) updateStatus(chatItem)
            // NOT_SENT goes through the group-position path because that path picks the stuck
            // appearance.
            if (payload.contains(ChatPayload.GROUP_POSITION) || payload.contains(ChatPayload.NOT_SENT)) updateGroupPosition(chatItem)
        }
    }

    private fun updateStatus(chatItem: ContentChatItem) {
        val iMessageEvent = chatItem.asIMessageEvent()
        if (iMessageEvent == null) {
            Logger.error(javaClass, "HistoryItem is not an IMessageEvent")
            return
        }
        // A binary message shows its status even when visibleDeliveringStatus is NONE. A
        // non-binary one with NONE hides the label.
        val showOutgoingStatus = iMessageEvent.isCstaBinary || chatItem.visibleDeliveringStatus != ChatVisibleStatus.NONE
        setupDeliveryStatus(getReadableStatus(iMessageEvent.messageStatus), showOutgoingStatus)
    }

    private fun updateGroupPosition(chatItem: ContentChatItem) {
        val iMessageEvent = chatItem.asIMessageEvent()
        if (iMessageEvent == null) {
            Logger.error(javaClass, "HistoryItem is not an IMessageEvent")
            return
        }
        when {
            // Branch order matters here: a stuck SMS gets the stuck bubble and stripe rather than
            // the SMS bubble.
            iMessageEvent.isStuck -> setNotSentAppearance()
            iMessageEvent.isSMS -> setDefaultSmsAppearance()
            else -> setupAppearanceInGroup(chatItem.chatGroupPosition)
        }
    }

    private fun getReadableStatus(status: MessageEvent.MessageStatus?): String {
        // A null status, or any status other than delivered or seen, maps to the generic string.
        val resId = when(status) {
            MessageEvent.MessageStatus.IMS_DELIVERED -> R.string.im_messenger_state_delivered
            MessageEvent.MessageStatus.IMS_SEEN -> R.string.im_messenger_state_seen
            else -> R.string.im_messenger_state_else
        }
        return context.getString(resId)
    }

    private fun setupDeliveryStatus(status: String, showOutgoingMessageStatus: Boolean?) {
        // A null flag leaves the label untouched. The caller here always passes a non-null value.
        showOutgoingMessageStatus?.run {
            if (this) {
                tvDeliveryStatus?.text = status
                tvDeliveryStatus?.show()
            } else tvDeliveryStatus?.hide()
        }
    }

    private fun setDefaultSmsAppearance() {
        // Every non-stuck appearance hides the stripe, so a row that was earlier styled as stuck
        // loses the stripe when it is restyled.
        tvNotSentStripe?.hide()
        llBubble?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_im_bubble_outgoing_sms)
    }

    private fun setupAppearanceInGroup(chatGroupPosition: GroupingPosition?) {
        when(chatGroupPosition) {
            // A missing group position falls back to the default outgoing bubble.
            null -> setDefaultAppearance()
            GroupingPosition.TOP -> setTopAppearance()
            GroupingPosition.MIDDLE -> setMiddleAppearance()
            GroupingPosition.BOTTOM -> setBottomAppearance()
            GroupingPosition.SINGLE -> setSingleAppearance()
        }
    }

    private fun setNotSentAppearance() {
        tvNotSentStripe?.show()
        llBubble?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_im_bubble_outgoing_stuck)
    }

    private fun setDefaultAppearance() {
        tvNotSentStripe?.hide()
        llBubble?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_im_bubble_outgoing)
    }

    private fun setTopAppearance() {
        tvNotSentStripe?.hide()
        llBubble?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_im_bubble_outgoing_top)
    }

    private fun setMiddleAppearance() {
        tvNotSentStripe?.hide()
        llBubble?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_im_bubble_outgoing)
    }

    /**
     * Bottom reuses the middle styling, and single reuses the top styling.
     */
    private fun setBottomAppearance() = setMiddleAppearance()

    private fun setSingleAppearance() = setTopAppearance()
}
