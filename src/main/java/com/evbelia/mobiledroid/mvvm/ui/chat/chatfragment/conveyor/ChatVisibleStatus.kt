/*
 * Delivery state of a message, with one boolean property testing for each value.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

enum class ChatVisibleStatus {
    NONE,
    DELIVERED,
    SEEN;

    val isSeen: Boolean
        get() = this == SEEN

    val isDelivered: Boolean
        get() = this == DELIVERED

    val isNone: Boolean
        get() = this == NONE
}
