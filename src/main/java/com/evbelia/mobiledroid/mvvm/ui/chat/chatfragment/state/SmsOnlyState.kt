/*
 * Sets the chat screen up for sending SMS to a phone number that the user types in. setupUI shows
 * the number row, disables the send button and subscribes to a subject that the number field's
 * text watcher feeds. It also restyles the input bar, hides the extra input controls and pre-fills
 * a number from the fragment arguments. Typed text goes from the watcher, which toggles the clear
 * button, to a debounced, deduplicated stream handled on the main thread. That stream enables send
 * and calls prepareData, or disables send and calls clearData. The subscription is stored in the
 * inherited disposable container.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.base.BaseTextWatcher
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.extensions.asSmsRecipient
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SmsOnlyState(fragment: ChatFragment) : ChatState(fragment) {

    /**
     * A PublishSubject replays nothing, so text pushed before the subscription in setupUI is lost.
     * The text watcher is its only producer.
     */
    private val phoneNumberSubject = PublishSubject.create<String>()

    override fun setupUI() {
        with(fragment) {
            requireView().findViewById<View>(R.id.rlInputNumber).show()
            requireView().findViewById<ImageButton>(R.id.ivSendMessage).isEnabled = false

            // Only the last text after 1000 ms without changes passes, and a value equal to the
            // previous one is dropped. Typing "5551234" quickly therefore yields one emission. The
            // delayed value is switched to the main thread before it touches views.
            phoneNumberSubject.debounce(1000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { str ->
                        // Numbers shorter than 7 characters are not sendable
                        if (str.length < 7) {
                            requireView().findViewById<ImageButton>(R.id.ivSendMessage).isEnabled =
                                false
                            this@SmsOnlyState.viewModel.clearData()
                        } else {
                            requireView().findViewById<ImageButton>(R.id.ivSendMessage).isEnabled =
                                true
                            this@SmsOnlyState.viewModel.prepareData(str, IMRecipientType.MESSAGE_SMS)
                        }
                    },
                    { throwable ->
                        Logger.error(this::class.java, throwable.message)
                        fragment.showSnackBar("Failed to recognize phone number.")
                    }
                ).run {
                    // Hands the subscription to the container inherited from ChatState.
                    disposable.add(this)
                }

            setupSmsMode()
            disableMoreOptions()
            // The watcher is attached before applyPredefinedNumber runs, so the pre-filled number
            // goes through the same debounce and send-button logic as typed input.
            requireView().findViewById<EditText>(R.id.etGSMNumber).addTextWatcher(
                inputNumberTextWatcher
            )
            applyPredefinedNumber()
        }
    }

    override fun onDetach() {
    }

    override fun observeLiveData(viewModel: ChatFragmentViewModel) {
    }

    override fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        super.onRecipient(isInitial, recipient)

        // If recipient is null or does not convert to an SMS recipient, the elvis branch shows an
        // error snackbar instead of setting the title.
        recipient?.asSmsRecipient()?.let {
            applyToolbarRootLayout(R.layout.inflate_toolbar_just_title)
            fragment.view?.findViewById<TextView?>(R.id.tvTitle)?.text = it.displayName
        }
            ?: fragment.showSnackBar("Error. Recipient in Sms mode has to be of type SmsRecipient.")
    }

    override fun onClick(view: View) {
        // The base class handles the click first. Only the clear-phone button is handled here.
        super.onClick(view)
        when (view.id) {
            R.id.ivClearPhoneField -> {
                clearPhoneField()
            }
        }
    }

    /**
     * Throws IllegalStateException when the view model holds no recipient.
     */
    override fun getRecipientForSendingMessage(): Recipient {
        return viewModel.recipient ?: throw IllegalStateException("Wrong state in Sms Mode")
    }

    /**
     * Gives the message input and input bar the dark styling and swaps in the dark "more options"
     * icon.
     */
    private fun setupSmsMode() {
        fragment.requireView().findViewById<EditText>(R.id.etInputField).apply {
            setTextColor(ContextCompat.getColor(context, R.color.asphalt_color))
            setHintTextColor(ContextCompat.getColor(context, R.color.gray_aaa))
        }
        fragment.requireView().findViewById<ConstraintLayout>(R.id.rlInputBar)
            .setBackgroundResource(R.color.asphalt_color)
        fragment.requireView().findViewById<ImageButton>(R.id.ibShowMoreOptions)
            .setImageResource(R.drawable.ic_chat_input_field_more_dark)
    }

    private fun clearPhoneField() {
        // Emptying the field fires the watcher. It hides the clear button and emits "", which
        // after the debounce disables send and clears data because its length 0 is below 7.
        fragment.requireView().findViewById<EditText>(R.id.etGSMNumber).setText("")
    }

    private val inputNumberTextWatcher = object : BaseTextWatcher() {

        // Visibility changes only when it differs from the current state. Apart from a null
        // Editable, which returns early, every change is pushed to the subject, whichever branch
        // ran.
        override fun afterTextChanged(s: Editable?) {
            when {
                s == null -> return
                s.toString().isNotEmpty() && fragment.requireView()
                    .findViewById<ImageView>(R.id.ivClearPhoneField)
                    .visibility == View.GONE -> {
                    fragment.requireView().findViewById<ImageView>(R.id.ivClearPhoneField).visibility =
                        View.VISIBLE
                }

                s.toString().isEmpty() && fragment.requireView()
                    .findViewById<ImageView>(R.id.ivClearPhoneField)
                    .visibility == View.VISIBLE -> {
                    fragment.requireView().findViewById<ImageView>(R.id.ivClearPhoneField).visibility =
                        View.GONE
                }

            }

            logi(this, "TUOR onNext")
            phoneNumberSubject.onNext(s.toString())
        }
    }

    private fun applyPredefinedNumber() {
        // Runs only while viewModel.firstCreation is true, and a blank recipientId is skipped.
        // Non-digits are stripped, so "+1 (555) 123-4567" becomes "15551234567".
        if (!viewModel.firstCreation) return
        fragment.args.recipientId.let {
            if (!it.isBlank()) {
                val digitsOnly = it.filter { char ->
                    char.isDigit()
                }
                fragment.requireView().findViewById<EditText>(R.id.etGSMNumber).setText(digitsOnly)
            }
        }
    }

    /**
     * Hides the more-options, attach and message-type buttons and removes the message field's
     * click listener, so only plain text entry stays.
     */
    private fun disableMoreOptions() {
        fragment.apply {
            requireView().findViewById<View>(R.id.ibShowMoreOptions).hide()
            requireView().findViewById<View>(R.id.ibAttachFile).hide()
            requireView().findViewById<View>(R.id.ibMessageType).hide()

            requireView().findViewById<EditText>(R.id.etInputField).setOnClickListener(null)
        }
    }

}
