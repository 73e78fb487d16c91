/*
 * Read-only chat mode for system messages. setupUI hides the input bar and asks the view model to
 * prepare data for the recipient id and type taken from the fragment arguments. onRecipient runs
 * the base handling, then sets the toolbar title when the recipient converts to a system
 * recipient, or shows an error snackbar otherwise. observeLiveData subscribes to nothing in this
 * mode.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.view.View
import android.widget.TextView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.extensions.asSystemRecipient
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logd

class SystemState(fragment: ChatFragment) : ChatState(fragment) {
    override fun setupUI() {
        logd(this, "SystemState setupUI()")
        fragment.apply {
            // With rlInputBar hidden, this mode offers no way to type or send. The argument id and
            // type go to prepareData unchanged.
            requireView().findViewById<View>(R.id.rlInputBar).hide()
            viewModel.prepareData(
                fragment.args.recipientId,
                fragment.args.recipientType
            )
        }
    }

    override fun observeLiveData(viewModel: ChatFragmentViewModel) {

    }

    override fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        super.onRecipient(isInitial, recipient)

        recipient?.asSystemRecipient()?.let {
            applyToolbarRootLayout(R.layout.inflate_toolbar_just_title)
            fragment.view?.findViewById<TextView?>(R.id.tvTitle)?.text = it.displayName
        }
            ?: fragment.showSnackBar("Error. Recipient in System mode has to be of type SystemRecipient.")
    }

}
