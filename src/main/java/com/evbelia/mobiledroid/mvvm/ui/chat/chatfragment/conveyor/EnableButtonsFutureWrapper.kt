/*
 * Pairs a content chat item with the future scheduled for it.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import java.util.concurrent.ScheduledFuture

class EnableButtonsFutureWrapper (
	val item: ContentChatItem,
	val future: ScheduledFuture<*>
)
