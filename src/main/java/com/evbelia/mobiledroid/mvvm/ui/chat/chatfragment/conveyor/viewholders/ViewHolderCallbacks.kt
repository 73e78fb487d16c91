/*
 * Narrows the marker `ViewHolderCallback` to one concrete callback interface with `as?` casts.
 * Each returns null when the object does not implement that interface, so a holder can call only
 * the callbacks its owner supports.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

fun ViewHolderCallback.asMessageCallback(): MessageCallback?
        = this as? MessageCallback

fun ViewHolderCallback.asTextMessageCallback(): TextMessageCallback?
        = this as? TextMessageCallback

fun ViewHolderCallback.asChatIncomingBinaryOfferCallback(): ChatIncomingBinaryOfferCallback?
        = this as? ChatIncomingBinaryOfferCallback

fun ViewHolderCallback.asHttpBinaryViewHolderCallback(): HttpBinaryViewHolderCallback?
        = this as? HttpBinaryViewHolderCallback
