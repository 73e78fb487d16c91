/*
 * Wraps an IMessageEvent in a chat acknowledgement bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.event.IMessageEvent

class ChatMessageAckBusEvent(val messageEvent: IMessageEvent)
