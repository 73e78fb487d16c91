/*
 * Web chat mode that keeps MXState's setup and adds a chat panel with an end-chat action. When the
 * recipient converts to a web chat room, onRecipient sets the title and shows the panel. While the
 * room has no disconnectTime, it shows the end-chat link, which opens a confirmation dialog. Once
 * the room is disconnected, the link and the input bar are hidden. Confirming the dialog calls
 * viewModel.endWebChat(true).
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.extensions.asWebChatRecipient
import com.evbelia.mobiledroid.utils.extensions.hide

class WebChatState(fragment: ChatFragment) : MXState(fragment) {

    override fun setupUI() {
        super.setupUI()
    }

    override fun observeLiveData(viewModel: ChatFragmentViewModel) {
    }

    override fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        super.onRecipient(isInitial, recipient)

        // The converted value is a ChatRoom, so its disconnectTime and displayName drive the panel
        // and the dialog.
        recipient?.asWebChatRecipient()?.let { room ->
            applyToolbarRootLayout(R.layout.inflate_toolbar_just_title)
            fragment.view?.findViewById<TextView?>(R.id.tvTitle)?.text = room.displayName
            fragment.requireView().findViewById<View>(R.id.clChatPanel).visibility = View.VISIBLE
            // Each onRecipient call replaces this listener, so the dialog always uses the room
            // from the latest recipient update.
            fragment.requireView().findViewById<TextView>(R.id.tvEndChat).setOnClickListener {
                endWebChatDialog(room)
            }
            // A null disconnectTime means the chat is still open, so the end link is VISIBLE. Any
            // non-null value hides the link, and the next block also hides the input bar.
            fragment.requireView().findViewById<View>(R.id.tvEndChat).visibility =
                if (room.disconnectTime == null) View.VISIBLE else View.GONE

            if (room.disconnectTime != null) {
                fragment.requireView().findViewById<View>(R.id.rlInputBar).hide()
            }
        }
            ?: fragment.showSnackBar("Error. Recipient in System mode has to be of type SystemRecipient.")
    }

    private fun endWebChatDialog(chatRoom: ChatRoom) {
        val context: Context = fragment.requireContext()

        val title = fragment.getString(R.string.web_chat_disconnect)
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        // The message is the localized title, then " with ", then the room's display name, for
        // example "<title> with <name>".
        val msg = String.format("%s with %s", title, chatRoom.displayName)
        builder.setMessage(msg)
        builder.setPositiveButton(R.string.alert_dialog_yes) { dialogInterface, i ->
            viewModel.endWebChat(
                true
            )
        }
        // Cancel does nothing beyond closing the dialog, so no view model call is made.
        builder.setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, i: Int -> }
        builder.create().show()
    }

    /**
     * Throws IllegalStateException when the view model has no recipient to send to.
     */
    override fun getRecipientForSendingMessage(): Recipient {
        return viewModel.recipient ?: throw IllegalStateException("No Recipient in WebChat Mode")
    }
}
