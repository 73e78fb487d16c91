/*
 * Drives a one-to-one chat screen: it fills the toolbar from the recipient, shows incoming binary
 * offers and restyles the input bar for either of two message types. Once onRecipient gets a
 * recipient that converts to a ContactMX, it sets the toolbar name, status, picture and presence
 * indicator, then asks the view model to check offers. Those offers come back through the LiveData
 * and the two Rx streams subscribed in observeLiveData, and are pushed into the CompulsionView.
 * Setting messageType to MX or SMS restyles the bar and decides whether
 * getRecipientForSendingMessage returns the contact itself or an SMS recipient built from its cell
 * phone. Most view lookups go through fragment.view with !!, so these methods need the fragment's
 * view to exist.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.CompulsionView
import com.evbelia.mobiledroid.utils.extensions.asContactMX
import com.evbelia.mobiledroid.utils.extensions.loadCircleAvatarOrShowInitials
import com.evbelia.mobiledroid.utils.extensions.loadCircularImage
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logw
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.images.ImageUtils
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs
import com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type.MessageType

import io.reactivex.functions.Consumer

class PrivateState(
    fragment: ChatFragment
) : MXState(fragment) {

    /**
     * Starts as MX without running the setter, which is why setupUI calls setupMxMode itself. The
     * setter stores the new value before restyling, so later sends and send-button updates see it.
     * Values other than MX and SMS are stored but leave the views unchanged.
     */
    var messageType: MessageType = MessageType.MX
        set(value) { field = value
            when(value) {
                MessageType.MX -> setupMxMode()
                MessageType.SMS -> setupSmsMode()
                else -> {}
            }
        }

    /**
     * Receives the initial batch of offers, adds all of them to the CompulsionView and records
     * them in the view model. The !! throws if the view or the CompulsionView is absent when the
     * LiveData emits.
     */
    private val onIncomingBinaryOffersList = Observer<List<IMessageEvent>> { binaryOffers ->
        val compulsionView = fragment.view?.findViewById<CompulsionView>(R.id.compulsionView)!!
        compulsionView.addOffersList(binaryOffers)
        viewModel.addInitialBinaryOffers(binaryOffers)
    }

    /**
     * Adds one newly offered item to the CompulsionView for each event on the view model's offered
     * stream.
     */
    private val onIncomingBinaryOfferedConsumer = Consumer<IMessageEvent> { binaryOffer ->
        val compulsionView = fragment.view?.findViewById<CompulsionView>(R.id.compulsionView)!!
        compulsionView.addOffer(binaryOffer)
    }

    /**
     * Removes an offer from the CompulsionView once the reacted stream reports it.
     */
    private val onIncomingBinaryOfferReactedConsumer = Consumer<IMessageEvent> { binaryOffer ->
        val compulsionView = fragment.view?.findViewById<CompulsionView>(R.id.compulsionView)!!
        compulsionView.cancelOffer(binaryOffer)
    }

    //***************************MENU***************************

    override fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates the one-to-one menu first, then lets MXState add its own items to the same
        // menu.
        inflater.inflate(R.menu.menu_chat_vis_a_vis, menu)
        super.inflateMenu(menu, inflater)
    }

    override fun prepareMenu(menu: Menu) {
        // A call item is visible only when the contact has a non-blank number for it. For example,
        // a blank homePhone hides actionCallHome. If the contact is not known yet, the items stay
        // as inflated and an error is logged.
        viewModel.recipientContact?.let { contact: ContactMX ->
            menu.findItem(R.id.actionCallMobile)?.let { it.isVisible = !contact.cellPhone.isNullOrBlank() }
            menu.findItem(R.id.actionCallHome)?.let { it.isVisible = !contact.homePhone.isNullOrBlank() }
            // The last findItem(...)?.let yields null when the item is missing, so returning Unit
            // keeps the elvis branch for the case where recipientContact itself is null.
            Unit
        } ?: loge(this@PrivateState, "Menu adjustment failed. Recipient contact entity is unavailable. Probably, prepareMenu comes before onRecipient")
        super.prepareMenu(menu)
    }

    //***************************VIEWS SETUP***************************

    override fun setupUI() {
        super.setupUI()
        // Applies MX styling explicitly, because the default messageType never went through its
        // setter.
        setupMxMode()
    }

    //***************************LIVE DATA***************************

    override fun observeLiveData(viewModel: ChatFragmentViewModel) {
        // This observer follows the fragment's lifecycle. The two Rx subscriptions are added to
        // fragment.disposable, so they live as long as that container does, and any stream error
        // goes to viewModel.onErrorConsumer.
        viewModel.incomingBinaryOfferedListLD.observe(fragment, onIncomingBinaryOffersList)

        fragment.disposable.add(viewModel.incomingBinaryOfferedObservable
            .compose(ioToMainObs())
            .subscribe(onIncomingBinaryOfferedConsumer, viewModel.onErrorConsumer))

        fragment.disposable.add(viewModel.incomingBinaryOfferReactedObservable
            .compose(ioToMainObs())
            .subscribe(onIncomingBinaryOfferReactedConsumer, viewModel.onErrorConsumer))
    }

    //***************************CHAT DATA MANAGEMENT***************************

    override fun onRecipient(isInitial: Boolean, recipient: Recipient?) {
        // Runs the base handling first. If the recipient is null or does not convert to a
        // ContactMX, the toolbar and offers are left untouched.
        super.onRecipient(isInitial, recipient)
        recipient?.asContactMX()?.let { contactMX: ContactMX ->
            applyToolbarRootLayout(R.layout.inflate_toolbar_chat_info)

            //Toolbar part with the user's name and the status. Status might be marquee scrollable
            setRecipientDataToTextViews(contactMX.displayName, contactMX.providePrintableStatus())
            // Marks the status note as selected, since a marquee TextView only scrolls while it is
            // selected or focused.
            fragment.view?.findViewById<TextView>(R.id.tvToolbarPresenceStatusNote)?.isSelected = true

            // Offers are checked only once a contact recipient is known. Results return
            // asynchronously through the observers set in observeLiveData.
            viewModel.checkIncomingBinaryOffers()

            //The user's picture and the presence indicator
            setupPictureAndIndicator(contactMX)
        }
    }

    /**
     * Returns null when the view or the status image is missing. A blank imageProfile is turned
     * into null, so it takes the initials branch instead of building a server URL.
     */
    private fun setupPictureAndIndicator(contactMX: ContactMX): Unit? {
        val imageProfile = contactMX.imageProfile.takeUnless { it.isNullOrBlank() }

        //Toolbar part with the user's picture or initials and his status indicator
        fragment.view?.findViewById<ImageView>(R.id.ivToolbarUserPicture)?.show()
        fragment.view?.findViewById<FrameLayout>(R.id.flToolbarPresenceStatusContainer)?.show()

        //Either load the recipient's photo from server or fallback to initials in picture
        imageProfile?.let {
            fragment.view?.findViewById<ImageView>(R.id.ivToolbarUserPicture)?.let { imageView: ImageView ->
                ImageUtils.fileNameToGlideUriSmall(it).let { url: GlideUrl ->
                    imageView.loadCircularImage(url)
                }
            }
        } ?: run {
            // Used when there is no profile image name, or when the picture view is missing. In
            // that second case the safe call does nothing.
            fragment.view?.findViewById<ImageView>(R.id.ivToolbarUserPicture)?.loadCircleAvatarOrShowInitials(contactMX)
        }

        //And making the status indicator photo from resources
        return fragment.view?.findViewById<ImageView>(R.id.ivToolbarPresenceStatus)?.let { statusView: ImageView ->
            statusView.loadCircularImage(contactMX.providePresenceResource())
        }
    }

    /**
     * Returns the contact itself in MX mode. For any other type it returns an SMS recipient whose
     * id is the cell phone. It throws when no contact is known or its cell phone is blank, and the
     * displayName!! throws if the contact has no display name.
     */
    override fun getRecipientForSendingMessage(): Recipient {
        //Function used when user has confirmed the message if it should be sent via SMS or just normal.
        //But for Direct chat it can be either user, in the chat with who we are, or his CellPhone
        val recipient: Recipient = viewModel.recipientContact?.let { contactMX: ContactMX ->
            if( messageType == MessageType.MX ) {
                contactMX
            } else {
                if (contactMX.cellPhone.isNullOrBlank()) {
                    throw IllegalStateException("Recipient's cell phone is not specified")
                }
                object : Recipient {
                    override val id: String = contactMX.cellPhone!!
                    override val displayName: String = contactMX.displayName!!
                    override val recipientType: IMRecipientType = IMRecipientType.MESSAGE_SMS
                }
            }
        } ?: throw IllegalStateException()

        return recipient
    }

    //***************************LOCAL SPECIFIC FUNCTIONS***************************

    @Deprecated("Replaced with messageType property")
    fun messageTypeChanged(type: MessageType) {
        // Restyles the views the same way as the setter, but leaves messageType unchanged. Sending
        // and setupSendButton therefore still act on the old type.
        when(type) {
            MessageType.MX -> setupMxMode()
            MessageType.SMS -> setupSmsMode()
            else -> {}
        }
    }

    //In MX mode the SendButton depends on if we have message typed.
    // - If message is typed, the SendButton is enabled with the active icon.
    // - If there is no message typed, the SendButton is disabled.
    fun setupSendButton(show: Boolean) {
        // This debug log dereferences the send button with !!, so the call throws when the view is
        // gone, even in SMS mode.
        logw(fragment,"csta show: $show, isEnabled: ${fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.isEnabled}, messageType == MX: ${ messageType == MessageType.MX }")
        // Only MX mode toggles the button; SMS mode keeps the always-enabled state set by
        // setupSmsMode.
        if( messageType == MessageType.MX ) {
            // Changes the button only on a real transition. For example, show = true on a disabled
            // button enables it with the active icon, and a second call with true does nothing.
            if( show && !fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.isEnabled ) {
                fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.let { it.isEnabled = true; it.setImageResource(R.drawable.ic_chat_send_for_light_background_active) }
            } else if( !show && fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.isEnabled ) {
                fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.let { it.isEnabled = false; it.setImageResource(R.drawable.ic_chat_send_for_light_background) }
            }
        }
    }

    /**
     * In SMS mode the send button is enabled whatever the input holds, and every control switches
     * to its dark-background variant.
     */
    private fun setupSmsMode() {
        //Send button
        fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.let { it.isEnabled = true; it.setImageResource(R.drawable.ic_chat_send_for_dark_background) }

        //Attach button
        fragment.view?.findViewById<ImageButton>(R.id.ibAttachFile)!!.setImageResource(R.drawable.ic_chat_add_file_for_dark_background)

        //Type of message image
        Glide.with(fragment.view?.findViewById<View>(R.id.ibMessageType)!!)
            .load(R.drawable.ic_chat_sms_type_for_dark_background)
            .into(fragment.view?.findViewById<ImageView>(R.id.ibMessageType)!!)

        //Input field
        fragment.view?.findViewById<EditText>(R.id.etInputField)!!.let {
            it.setTextColor(ContextCompat.getColor(it.context,R.color.asphalt_color))
            it.setHintTextColor(ContextCompat.getColor(it.context,R.color.gray_aaa))
        }

        //Input bar background
        fragment.view?.findViewById<ConstraintLayout>(R.id.rlInputBar)!!.setBackgroundResource(R.color.asphalt_color)

        //Show more button in the end right of input bar
        fragment.view?.findViewById<ImageButton>(R.id.ibShowMoreOptions)!!.setImageResource(R.drawable.ic_chat_input_field_more_dark)
    }

    private fun setupMxMode() {
        val inputText = fragment.view?.findViewById<EditText>(R.id.etInputField)!!.text
        // Sets the button from the current text, as setupSendButton would. Empty text gives a
        // disabled button with the inactive icon, and any typed text gives an enabled one with the
        // active icon.
        fragment.view?.findViewById<ImageButton>(R.id.ivSendMessage)!!.let { it.isEnabled = inputText.isNotEmpty(); it.setImageResource(if (inputText.isNotEmpty()) R.drawable.ic_chat_send_for_light_background_active else R.drawable.ic_chat_send_for_light_background) }

        //Attach button
        fragment.view?.findViewById<ImageButton>(R.id.ibAttachFile)!!.setImageResource(R.drawable.ic_chat_add_file_for_light_background)

        //Type of message image
        Glide.with(fragment.view?.findViewById<View>(R.id.ibMessageType)!!)
            .load(R.drawable.ic_chat_sms_type_for_light_background)
            .into(fragment.view?.findViewById<ImageView>(R.id.ibMessageType)!!)

        //Input field
        fragment.view?.findViewById<EditText>(R.id.etInputField)!!.let {
            it.setTextColor(ContextCompat.getColor(it.context,R.color.new_font_primary_color))
            it.setHintTextColor(ContextCompat.getColor(it.context,R.color.new_font_light_color))
        }

        //Input bar background
        fragment.view?.findViewById<ConstraintLayout>(R.id.rlInputBar)!!.setBackgroundResource(android.R.color.white)

        //Show more button in the end right of input bar
        fragment.view?.findViewById<ImageButton>(R.id.ibShowMoreOptions)!!.setImageResource(R.drawable.ic_chat_input_field_more_light)
    }
}
