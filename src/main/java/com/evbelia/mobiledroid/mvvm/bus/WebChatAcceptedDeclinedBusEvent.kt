package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.ChatRoom

/**
 * Message sent via RxBus when WebChat is Accepted/Declined.
 */
class WebChatAcceptedDeclinedBusEvent(val isAccepted: Boolean, val chatRoom: ChatRoom)
