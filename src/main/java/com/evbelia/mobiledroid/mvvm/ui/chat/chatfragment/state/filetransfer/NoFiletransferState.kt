/*
 * Fallback state chosen when the peer supports neither HTTP nor binary-IM transfer. Every upload,
 * retry or download only tells the user, through the view model if it is still alive, that the
 * recipient can't receive files.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel

class NoFiletransferState(
		viewModel: ChatFragmentViewModel,
) : FiletransferState(viewModel) {
	override val label = "none"

	override fun enqueueUpload(item: IMessageEvent) {
		viewModelWR.get()?.logAndSnack("Recipient's client doesn't support file transfer")
	}

	override fun retryHttpUpload(item: IMessageEvent) {
		viewModelWR.get()?.logAndSnack("Recipient's client doesn't support file transfer")
	}

	override fun enqueueDownload(message: IMessageEvent) {
		viewModelWR.get()?.logAndSnack("Recipient's client doesn't support file transfer")
	}
}
