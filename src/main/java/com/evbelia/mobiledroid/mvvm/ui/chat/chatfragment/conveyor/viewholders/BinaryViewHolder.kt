/*
 * Shows a file-transfer chat message: name, formatted size, file-type icon, progress, delivery
 * label and HTTP status icon. A full bind fills every view and wires clicks, while a payload bind
 * redraws only what PROGRESS or STATUS name. On IMS_FILE_DOWNLOAD status, either bind asks the
 * weakly held callback, cast to HttpBinaryViewHolderCallback, to start downloading, and logs an
 * error if that callback is unreachable.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getFileTypeIcon
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getFileTypeIconByUri
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.getFormattedFileSize
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.setClickListeners

/**
 * RecyclerView ViewHolder for displaying binary chat messages.
 *
 * Supports HTTP file download operations with status icons.
 * Extends [BinaryViewHolderAbs] to leverage HTTP icon handling infrastructure.
 *
 * When the message status is IMS_FILE_DOWNLOAD, [HttpBinaryViewHolderCallback.startDownloading] is triggered.
 *
 * Constructor:
 * - [itemView]: inflated view from layout
 * - [isIncoming]: whether message is incoming (affects status label and status icon)
 * - [callback]: optional callback for download operations
 */
class BinaryViewHolder(
    itemView: View,
    private val isIncoming: Boolean,
    callback: HttpBinaryViewHolderCallback? = null,
) : BinaryViewHolderAbs(itemView, isIncoming, callback), Loadable,
    View.OnClickListener {

    private val tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
    private val tvFileSize: TextView = itemView.findViewById(R.id.tvFileSize)
    private val tvDeliveryStatus: TextView = itemView.findViewById(R.id.tvDeliveryStatus)
    private val llBubble: ConstraintLayout = itemView.findViewById(R.id.llBubble)

    override fun bind(item: ChatItem) {
        // Base-class binding runs first for every item; items that are not ContentChatItem stop
        // right after it.
        super.bind(item)
        if (item !is ContentChatItem) return

        // Click wiring repeats on every full bind; the status icon is optional, so it is reached
        // through a safe call.
        setClickListeners(llBubble)
        ivHttpStatusIcon?.setOnClickListener(this)

        subscribeOnProgress()

        item.asIMessageEvent()?.let {
            if (it.messageStatus == MessageEvent.MessageStatus.IMS_FILE_DOWNLOAD) {
                (callbackWR.get()?.asHttpBinaryViewHolderCallback())?.let {
                    // Here it is the callback; the argument is the holder's messageEvent property,
                    // asserted non-null.
                    it.startDownloading(messageEvent!!)
                } ?: run {
                    // it in this run block is the outer message event, so the error is logged
                    // through it.
                    it.loge("HTTP FT bind callback is null")
                }
            }

            // The status icon is the CSTA progress background only for CSTA progress; otherwise
            // null is passed.
            val ivStatusIcon = if (it.isCstaProgress()) ivHttpStatusIcon else null
            showProgress(
                progressRaw = item.progress,
                progressBarRaw = pbProgress,
                icon = ivFileTypeIcon,
                cstaProgressBackground = ivStatusIcon,
            )

            setupHttpStatusIcon(item)

            // The URI picks the icon when present; with a null fileUri the icon falls back to the
            // file name's type.
            val fileIcon = it.fileUri?.let(::getFileTypeIconByUri) ?: getFileTypeIcon(it.fileName)
            ivFileTypeIcon?.setImageResource(fileIcon)

            tvFileName.text = it.fileName
            tvFileSize.text = getFormattedFileSize(tvFileSize.context, it.size)

            setStatusLabel(it, isIncoming, tvDeliveryStatus)
        }
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        super.bindWithPayload(item, payload)
        if (item !is ContentChatItem) return

        item.asIMessageEvent()?.let {
            // A PROGRESS payload redraws progress the same way bind does and refreshes the
            // delivery label too.
            if (payload.contains(ChatPayload.PROGRESS)) {
                showProgress(
                    progressRaw = item.progress,
                    progressBarRaw = pbProgress,
                    icon = ivFileTypeIcon,
                    cstaProgressBackground = if (it.isCstaProgress()) ivHttpStatusIcon else null,
                )
                setStatusLabel(it, isIncoming, tvDeliveryStatus)
            }

            if (payload.contains(ChatPayload.STATUS)) {
                // Unlike bind, this path starts a download only if the holder's messageEvent has a
                // non-null id.
                if (it.messageStatus == MessageEvent.MessageStatus.IMS_FILE_DOWNLOAD &&
                    messageEvent?.id != null
                ) {
                    it.logd("DNM| bindWithPayload filename: ${messageEvent?.fileName}++++++")

                    (callbackWR.get()?.asHttpBinaryViewHolderCallback())?.let {
                        it.startDownloading(messageEvent!!)
                    } ?: run {
                        it.loge("HTTP FT bindWithPayload callback is null")
                    }
                }
                setStatusLabel(it, isIncoming, tvDeliveryStatus)
                setupHttpStatusIcon(item)
            }
        }
    }

    /**
     * Fixes the direction argument to this holder's isIncoming so callers pass only the item.
     */
    private fun setupHttpStatusIcon(item: ChatItem) = super.setupHttpStatusIcon(item, isIncoming)

    /**
     * Dispatches by view id to the HTTP icon action or the bubble handler; any other view is
     * ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivHttpStatusIcon -> httpIconAction()
            R.id.llBubble -> onBubbleClick()
        }
    }
}
