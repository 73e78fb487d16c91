package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.ChatRoom

/**
 * Message sent via RxBus when WebChat is Canceled.
 */
class WebChatCanceledBusEvent(val chatRoom: ChatRoom)
