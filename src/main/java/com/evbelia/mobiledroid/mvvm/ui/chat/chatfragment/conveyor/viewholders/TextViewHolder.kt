/*
 * Renders a text chat message and lets the user copy it. `bind` gets the message event from a
 * content item, shows its text with web URLs made into links, and installs a link movement method.
 * `bindWithPayload` only refreshes the text when the TEXT payload is present, and keeps the
 * movement method from the last full bind. `copyTextToClipboard` reads the text the view shows
 * now, so it depends on an earlier bind.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.utils.BetterLinkMovementMethod
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.loge

class TextViewHolder(
    itemView: View,
    isIncoming: Boolean,
    callback: TextMessageCallback? = null,
) : MessageViewHolder(itemView, isIncoming, callback) {

    /**
     * Looked up once at construction. Both bind paths and the clipboard copy use this same view.
     */
    private val tvMessageText = itemView.findViewById<TextView>(R.id.tvMessageText)

    override fun bind(item: ChatItem) {
        // The base binding runs before this holder sets its own text.
        super.bind(item)
        (item as? ContentChatItem)?.let { chatItem ->
            val historyItem = chatItem.asIMessageEvent()
            // A placeholder is written so the view never keeps text from an earlier bind when the
            // event is missing.
            if (historyItem == null) {
                tvMessageText.text = "-* error: HistoryItem is null or not an IMessageEvent *-"
            } else {
                tvMessageText.text = historyItem.text
                // This must follow the text assignment, because it scans the current text to add
                // URL spans. Only web URLs become links, not emails or phone numbers.
                Linkify.addLinks(tvMessageText, Linkify.WEB_URLS)

                // A click is left to the default handling; a long click is consumed
                val betterLinkMovementMethod = BetterLinkMovementMethod.newInstance().apply {
                    setOnLinkClickListener { _, _ ->
                        false
                    }
                    setOnLinkLongClickListener { _, _ ->
                        true
                    }
                }
                // This is set after Linkify, so touches on the new link spans go through the
                // listeners above.
                tvMessageText.movementMethod = betterLinkMovementMethod
            }
        }
    }

    override fun bindWithPayload(item: ChatItem, payload: Set<ChatPayload>) {
        super.bindWithPayload(item, payload)
        (item as? ContentChatItem)?.let {
            // Other payloads leave the text alone, and the movement method from the last full bind
            // stays in place.
            if (payload.contains(ChatPayload.TEXT)) {
                val historyItem = it.asIMessageEvent()
                // A null event gives empty text here, unlike the placeholder that `bind` shows.
                tvMessageText.text = historyItem?.text
                Linkify.addLinks(tvMessageText, Linkify.WEB_URLS)
            }
        }
    }

    /**
     * This copies the displayed text rather than reading the model again, then shows a toast to
     * confirm.
     */
    fun copyTextToClipboard() {
        val clipboardManager = tvMessageText.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied message", tvMessageText.text.toString())
        clipboardManager.setPrimaryClip(clip)
        loge(this, "OGGG copyTextToClipboard")
        Toast.makeText(tvMessageText.context,"Message copied to buffer", Toast.LENGTH_SHORT).show()
    }

}
