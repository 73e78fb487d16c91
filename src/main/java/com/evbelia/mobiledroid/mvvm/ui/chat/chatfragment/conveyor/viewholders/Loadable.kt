/*
 * Supplies default methods that chat view holders can share to show a file transfer's state.
 * setStatusLabel turns the message status into a colored label, and showProgress toggles a
 * progress bar, an optional background ring and the file icon. Neither keeps any state: every view
 * and value comes in as an argument, so the caller decides which views get updated.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent.MessageStatus
import com.evbelia.mobiledroid.utils.extensions.getCompatColor
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.show

import org.jetbrains.anko.textColor

interface Loadable {
    fun setStatusLabel(
            messageEvent: IMessageEvent,
            isIncoming: Boolean,
            statusView: TextView
    ) {
        logd("==-== setStatusLabel ${messageEvent.fileName}, status: ${messageEvent.messageStatus}, isVisible: ${statusView.visibility == View.VISIBLE}")
        // This is the default color; only the declined, deleted, not-sent, enqueued and fallback
        // branches replace it.
        var color = R.color.chat_accept
        // Branches are tested top to bottom and the first match wins, so their order matters. For
        // example, IMS_ACCEPTED gives the accepted label for isCstaBinary and a blank label for
        // isHttpBinary. It reaches the empty-label branch for OUTGOING_HTTP_BINARY_EVENT only when
        // neither flag is set.
        val text = when {
            messageEvent.messageStatus === MessageStatus.IMS_BIN_UPL_PRG -> {
                R.string.chat_item_binary_status_uploading_to_server
            }
            messageEvent.messageStatus === MessageStatus.IMS_BIN_DOWN_PRG -> {
                R.string.chat_item_binary_status_downloading_from_server
            }
            messageEvent.messageStatus === MessageStatus.IMS_BIN_DECLINED -> {
                color = R.color.chat_decline
                R.string.chat_item_binary_status_declined
            }
            messageEvent.messageStatus === MessageStatus.IMS_HTTP_DELETED_FROM_SERVER
                    || messageEvent.messageStatus === MessageStatus.IMS_BIN_DELETED -> {
                color = R.color.chat_decline
                R.string.chat_item_binary_status_deleted_from_server
            }
            messageEvent.isCstaBinary && messageEvent.messageStatus == MessageStatus.IMS_ACCEPTED -> {
                R.string.chat_item_binary_status_accepted
            }

            messageEvent.isHttpBinary && messageEvent.messageStatus == MessageStatus.IMS_ACCEPTED -> {
                R.string.blank_string
            }
            messageEvent.messageStatus === MessageStatus.IMS_BIN_COMPLETED -> {
                // The same completed status reads as downloaded or uploaded depending on the
                // isIncoming argument, not on the event.
                if (isIncoming) R.string.chat_item_binary_status_downloaded
                else R.string.chat_item_binary_status_uploaded
            }
            messageEvent.messageStatus === MessageStatus.IMS_JUST_CREATED -> {
                color = R.color.chat_decline
                R.string.im_messenger_not_sent
            }
            messageEvent.messageStatus === MessageStatus.IMS_DELIVERED -> {
                R.string.chat_item_http_binary_status_delivered
            }
            messageEvent.messageStatus === MessageStatus.IMS_SEEN -> {
                R.string.chat_item_http_binary_status_seen
            }
            (messageEvent.messageStatus === MessageStatus.IMS_SAVED
                    && messageEvent.isOutgoing)
                    || messageEvent.messageStatus == MessageStatus.IMS_HTTP_UPLOADED -> {
                // IMS_SAVED counts as uploaded only for outgoing events; incoming saved events
                // fall through to the hidden empty label below.
                R.string.chat_item_http_binary_status_uploaded
            }
            messageEvent.messageStatus === MessageStatus.IMS_FILE_DOWNLOAD
                    || messageEvent.messageStatus === MessageStatus.IMS_HTTP_UPLOAD_ENQUEUED
                    || messageEvent.messageStatus === MessageStatus.IMS_HTTP_DOWNLOAD_ENQUEUED -> {
                color = R.color.new_primary
                R.string.chat_item_http_binary_status_enqueued
            }
            (messageEvent.messageStatus === MessageStatus.IMS_SAVED
                    && messageEvent.isIncoming)
                    || messageEvent.messageStatus === MessageStatus.IMS_HTTP_DOWNLOADED
                    || messageEvent.messageStatus === MessageStatus.IMS_HTTP_DOWNLOAD_CANCELED
                    || messageEvent.messageStatus === MessageStatus.IMS_PREVIEW_DOWNLOAD
                    || (messageEvent.messageStatus === MessageStatus.IMS_ACCEPTED
                    && messageEvent.eventType === EventType.OUTGOING_HTTP_BINARY_EVENT)
                    || messageEvent.messageStatus == null -> {
                // Returning empty_string is what hides the label at the end; a null status also
                // lands here rather than in the fallback.
                R.string.empty_string
            }

            else -> {
                // Any status not matched above gets the generic im_messenger_state_else text in
                // font_blue.
                color = R.color.font_blue
                R.string.im_messenger_state_else
            }
        }
        // Only empty_string hides the view, so blank_string from the HTTP accepted case leaves it
        // visible. Color and text are set even when the view is hidden.
        if (text == R.string.empty_string) statusView.hide()
        else statusView.show()
        statusView.textColor = statusView.context.getCompatColor(color)
        statusView.text = statusView.context.getString(text)
    }


    fun showProgress(
            progressRaw: Int?,
            progressBarRaw: ProgressBar?,
            icon: ImageView? = null,
            cstaProgressBackground: ImageView? = null
    ) {
        // The block runs only when both the progress value and the bar are given; otherwise the
        // branch below treats the transfer as no longer in progress.
        safeLet(progressRaw, progressBarRaw) { progress, progressBar ->
            (if (progressBar.visibility != View.VISIBLE) progressBar else null)
                    ?.show()
            (if (cstaProgressBackground?.visibility != View.VISIBLE) cstaProgressBackground else null)
                    ?.let {
                        it.show()
                        it.setImageResource(R.drawable.ic_http_empty_circle)
                    }
            (if (icon != null && icon.visibility == View.VISIBLE) icon else null)
                    ?.hide(false)

            // A value below 100, e.g. 40, leaves the bar visible with the ring behind it and the
            // icon hidden.
            progressBar.progress = progress

            // Only exactly 100 means finished: the bar and ring are hidden and the icon returns,
            // reversing the setup above. A value above 100 keeps the bar showing.
            if (progress == 100) {
                progressBar.hide(false)
                cstaProgressBackground?.hide(false)
                icon?.show()
            }
        } ?: kotlin.run {
            (if (progressBarRaw?.visibility == View.VISIBLE) progressBarRaw else null)?.let {
                // With no progress value or no bar, cleanup happens only for a bar that is
                // currently visible; a hidden or missing bar leaves the ring and icon as they are.
                it.hide(false)
                cstaProgressBackground?.hide(false)
                icon?.show()
            }
        }
    }
}
