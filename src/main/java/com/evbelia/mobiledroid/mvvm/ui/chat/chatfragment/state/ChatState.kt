package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logi

/**
 * Strategy design pattern implementation.
 * According to the Recipient type we need to:
 *  - inflate menus
 *  - show/hide visibility of views
 *  - set up the UI and observe the view model
 */
abstract class ChatState(protected val fragment: ChatFragment) {

    /**
     * Read through the fragment on every access, so the state keeps no view model reference of its
     * own.
     */
    protected val viewModel: ChatFragmentViewModel
        get() = fragment.viewModel

    open fun onClick(view: View) {}

    abstract fun setupUI()

    abstract fun observeLiveData(viewModel: ChatFragmentViewModel)

    /**
     * Inflates the common chat menu; subclasses may add their own items
     */
    open fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chat_common, menu)
    }

    /**
     * Implements in subclasses if some menu modifications are needed
     */
    open fun prepareMenu(menu: Menu) {
        // The clear action shows only when the adapter has items. If the menu has no such item,
        // nothing happens.
        menu.findItem(R.id.actionClearIm)?.isVisible = !fragment.adapter.isEmpty()
    }

    /**
     * Inflates the given layout into the toolbar unless it is already applied
     * (the applied layout is tracked by the toolbar root view tag)
     */
    protected fun applyToolbarRootLayout(@LayoutRes layoutRes: Int) {
        fragment.logi("ChatState applyToolbarRootLayout rootView.tag: ${fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.rootView?.tag}, layoutRes: $layoutRes this: $this")
        // The tag holds the string form of the last applied layout id. When it matches, nothing is
        // inflated, so repeated calls don't stack toolbar content.
        if (fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.rootView?.tag?.toString() != layoutRes.toString()) {
            // Removes the previously inflated view with id root first, so the toolbar holds one
            // custom layout at a time.
            fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.rootView?.findViewById<View>(R.id.root)
                ?.let { fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.removeView(it) }
            fragment.layoutInflater.inflate(layoutRes, fragment.view?.findViewById<Toolbar>(R.id.toolbar))
            // Records the applied layout so the same id is skipped next time.
            fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.rootView?.tag = layoutRes.toString()
        }
    }

    open fun onDetach() {
        loge("ERTW ChatState onDetach: ${fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.rootView?.tag}")
        // Clearing the tag makes the next applyToolbarRootLayout inflate again, even for the same
        // layout. The fragment view must still exist, because !! throws otherwise.
        fragment.view?.findViewById<Toolbar>(R.id.toolbar)!!.rootView?.tag = null
    }

    /**
     * Refreshes the options menu for a valid recipient, otherwise shows an error
     */
    open fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        // A null recipient shows an error instead of refreshing the menu.
        if (recipient != null) fragment.requireActivity().invalidateOptionsMenu()
        else fragment.showSnackBar("Error. There is no recipient...")
    }

    /**
     * Overridden in subclasses that can provide a recipient for sending messages
     */
    open fun getRecipientForSendingMessage(): Recipient {
        // The base state has no recipient to send to, so it is only callable on states that
        // override it.
        throw IllegalStateException()
    }

    companion object {
        /**
         * Exhaustive over IMRecipientType, so a new type needs its own branch. UNKNOWN falls back
         * to the SMS-only state.
         */
        fun getState(recipientType: IMRecipientType, fragment: ChatFragment): ChatState =
            when (recipientType) {
                IMRecipientType.MESSAGE_USER -> PrivateState(fragment)
                IMRecipientType.MESSAGE_GROUP -> GroupState(fragment)
                IMRecipientType.MESSAGE_SMS -> SmsOnlyState(fragment)
                IMRecipientType.MESSAGE_SYSTEM -> SystemState(fragment)
                IMRecipientType.MESSAGE_EXTERNAL_WEB -> ExtWebState(fragment)
                IMRecipientType.MESSAGE_WEB_CHAT -> WebChatState(fragment)
                IMRecipientType.UNKNOWN -> SmsOnlyState(fragment)
            }
    }

}
