package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.model.event.IMessageEvent
import java.util.concurrent.ScheduledFuture

/**
 * Wraps a messageEvent together with the future scheduled for it.
 */
class NotSentMessageEventWrapper (
	val messageEvent: IMessageEvent,
	val future: ScheduledFuture<*>
)
