/*
 * Re-submits an unsent message event to the view model when run, posting the call onto the view
 * model's handler.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.extensions.logd
import java.lang.ref.WeakReference

class NotSentRunnable (
	val messageEvent: IMessageEvent,
	viewModel: ChatFragmentViewModel
	):Runnable {

	/**
	 * Held weakly, so once the view model is collected, run does nothing.
	 */
	private val viewModelWR = WeakReference<ChatFragmentViewModel>(viewModel)

	override fun run() {
		val viewModel = viewModelWR.get()
		if (viewModel != null) {
			viewModel.logd( "ReSend NotSentRunnable")
			viewModel.handler.post {
				viewModel.addNewOrUpdateItem(messageEvent)
			}
		}
	}
}
