/*
 * Shows an incoming file-transfer offer in the chat list with the file's icon, name and size, plus
 * accept and decline buttons. bind fills the views from a ContentChatItem and keeps it in item. A
 * click goes through onClick to react, which passes that item and the choice to the callback's
 * reactBinary. Accepting also sets disableButtons on the item, so later binds of that item keep
 * both buttons disabled.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getFileTypeIcon
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getFileTypeIconByUri
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getFormattedFileSize
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.logger.Logger

/**
 * Passes true as isIncoming, so MessageViewHolder builds the Incoming direction, the one that
 * receives the callback.
 */
class IncomingBinaryOfferViewHolder(
        itemView: View,
        callback: ChatIncomingBinaryOfferCallback? = null
) : MessageViewHolder(itemView, true, callback), View.OnClickListener {

    private val ivFileTypeIcon: ImageView = itemView.findViewById(R.id.ivFileTypeIcon)
    private val tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
    private val tvFileSize: TextView = itemView.findViewById(R.id.tvFileSize)

    private val tvAccept: TextView = itemView.findViewById(R.id.tvAccept)
    private val tvDecline: TextView = itemView.findViewById(R.id.tvDecline)

    private var item: ContentChatItem? = null


    override fun bind(item: ChatItem) {
        super.bind(item)
        // Items that are not a ContentChatItem stop here after the base bind, leaving item and the
        // offer views as an earlier bind left them.
        val contentItem = item as? ContentChatItem ?: return
        this.item = contentItem

        // Reads the flag set by onAcceptClick, so a recycled holder shows the buttons disabled
        // again for an offer already accepted.
        tvAccept.isEnabled = !contentItem.disableButtons
        tvDecline.isEnabled = !contentItem.disableButtons

        setClickListeners(tvAccept, tvDecline)

        Logger.debug(javaClass, "MYSTERY IncomingBinaryOfferViewHolder: " + item)
        contentItem.asIMessageEvent()?.also {
            // The icon is looked up from the file URI when there is one; with a null fileUri the
            // file name decides it.
            val fileIconId = (it.fileUri?.let(::getFileTypeIconByUri)
                    ?: getFileTypeIcon(it.fileName))
            ivFileTypeIcon.setImageResource(fileIconId)
            tvFileName.text = it.fileName
            tvFileSize.text = getFormattedFileSize(tvFileSize.context, it.size)
        } ?: kotlin.run {
            tvFileName.text = "-* error: HistoryItem is null or not an IMessageEvent *-"
        }

    }

    /**
     * Does not call the base version, so payload updates change nothing here, not even the time;
     * only a full bind refreshes this row.
     */
    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        loge("Payload error: Updates of IncomingBinaryOfferViewHolder are not supported. Payload: $payload")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvAccept -> {
                onAcceptClick()
            }
            else -> {
                // Any click other than tvAccept counts as a decline; unlike accepting, it leaves
                // the buttons enabled and disableButtons unchanged.
                react(false)
            }
        }
    }

    private fun onAcceptClick() {
        tvAccept.isEnabled = false
        tvDecline.isEnabled = false

        item?.disableButtons = true

        react(true)
    }

    // We declined or accepted binary file transfer
    private fun react(isAccepted: Boolean) {
        // callbackWR.get() may yield no callback; if the callback or item is missing, errorBinary
        // is reported instead, and nothing at all happens when the callback itself is gone.
        safeLet(callbackWR.get()?.asChatIncomingBinaryOfferCallback(), item) { callback, contentItem ->
            callback.reactBinary(contentItem, isAccepted)
        } ?: kotlin.run {
            callbackWR.get()?.asChatIncomingBinaryOfferCallback()?.also {
                it.errorBinary("Unable to react on binary file proposition.")
            }
        }

    }
}
