package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.event.IMessageEvent

/**
 * Message was sent from the device
 */
class MessageSendBusEvent(val messageEvent: IMessageEvent)
