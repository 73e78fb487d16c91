/*
 * Drives the chat screen for external web recipients on top of MXState's input handling. setupUI
 * hides the input bar and asks the view model to check room availability for the recipient id, and
 * the observed availability then shows or hides the bar. A delivered recipient switches the
 * toolbar to a title-only layout showing its name, and sending uses the view model's current
 * recipient.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.extensions.asExtWebRecipient
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.show

class ExtWebState(fragment: ChatFragment): MXState(fragment) {

    private val onExtWebAvailabilityObserver = Observer<Boolean> {
        // True shows the input bar and false hides it; until the first value arrives, the bar
        // stays hidden from setupUI.
        fragment.view?.findViewById<ConstraintLayout>(R.id.rlInputBar)!!.apply { if (it) show() else hide() }
    }

    override fun setupUI() {
        super.setupUI()
        fragment.view?.findViewById<View>(R.id.rlInputBar)!!.hide()
        viewModel.checkExtWebRoomAvailability(fragment.args.recipientId)
    }

    override fun observeLiveData(viewModel: ChatFragmentViewModel) {
        viewModel.extWebAvailabilityLD.observe(fragment, onExtWebAvailabilityObserver)
    }

    override fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        super.onRecipient(isInitial, recipient)
        logd("ExtWeb onRecipient: ${recipient?.displayName}")

        // Only a value that asExtWebRecipient turns into a recipient gets the title toolbar;
        // otherwise the snackbar shows, and for a null recipient it follows the base class's own
        // error snackbar.
        recipient?.asExtWebRecipient()?.run {
            applyToolbarRootLayout(R.layout.inflate_toolbar_just_title)

            fragment.view?.findViewById<TextView>(R.id.tvTitle)?.text = this.displayName
        } ?: fragment.showSnackBar("Error. Recipient in ExtWeb mode has to be of type ExtWebRecipient.")
    }

    override fun getRecipientForSendingMessage(): Recipient {
        // Throws when the view model holds no recipient.
        return viewModel.recipient
            ?: throw IllegalStateException("No Recipient in ExtWeb Mode")
    }

}
