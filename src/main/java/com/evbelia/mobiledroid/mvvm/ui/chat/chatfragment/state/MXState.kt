/*
 * Shared base for chat states that have a text input. setupUI first hands the fragment's recipient
 * id, type and name to the view model, then attaches a watcher to the input field. Each edit tells
 * the view model text was typed; for PrivateState it also enables the send button only while the
 * text is non-empty.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.utils.SimpleTextWatcher

/**
 * Base state for chats with a message input field
 */
abstract class MXState(fragment: ChatFragment): ChatState(fragment) {

    /**
     * Kept in a field so the same instance added in setupInputField can be removed in onDetach.
     */
    private val inputFieldTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (this@MXState is PrivateState) setupSendButton(s.isNotEmpty())
            fragment.viewModel.textTyped()
        }
    }

    override fun setupUI() {
        fragment.viewModel.prepareData(fragment.args.recipientId,
            fragment.args.recipientType, fragment.args.recipientName)
        setupInputField()
    }

    private fun setupInputField() {
        fragment.view?.findViewById<EditText>(R.id.etInputField)!!.addTextChangedListener(inputFieldTextWatcher)
    }

    override fun onDetach() {
        fragment.view?.findViewById<EditText>(R.id.etInputField)!!.removeTextChangedListener(inputFieldTextWatcher)
    }

    fun setRecipientDataToTextViews(primaryText: String?, secondaryText: String?) {
        fragment.view?.findViewById<TextView>(R.id.tvToolbarName)?.text = primaryText
        fragment.view?.findViewById<TextView>(R.id.tvToolbarPresenceStatusNote)?.text = secondaryText
    }

}
