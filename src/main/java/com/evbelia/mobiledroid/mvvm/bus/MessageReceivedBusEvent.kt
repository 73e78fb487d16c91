package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.event.IMessageEvent

/**
 * Did receive message from server
 */
class MessageReceivedBusEvent(val messageEvent: IMessageEvent)
