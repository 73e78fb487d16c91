package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem

/**
 * Interface for handling incoming binary file offers (file transfer requests).
 *
 * Defines callbacks for user reactions to incoming file offers (accept/reject).
 */
interface ChatIncomingBinaryOfferCallback : ViewHolderCallback {
    /**
     * Called when user reacts to an incoming binary offer.
     *
     * @param contentChatItem the content chat item containing the file offer
     * @param accept true if user accepted the offer, false if rejected
     */
    fun reactBinary(
        contentChatItem: ContentChatItem,
        accept: Boolean,
    )

    /**
     * Called when an error occurs during binary offer processing.
     *
     * @param errorString human-readable error message
     */
    fun errorBinary(errorString: String)
}
