/*
 * Used when the peer accepts HTTP file transfer, or when presence is LOGGED_OUT on API version 19
 * or later. Upload and retry share one path: get the view model's recipient and call uploadFile.
 * Downloads do nothing here.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel

class HttpFiletransferState(viewModel: ChatFragmentViewModel) : FiletransferState(viewModel) {
	override val label = "http"

	override fun enqueueUpload(item: IMessageEvent) {
		viewModelWR.get()?.let { viewModel ->
			val recipient  = viewModel.recipient ?: return run {
				viewModel.logAndSnack("Error. Recipient")
			}
			uploadFile(viewModel.applicationContext, recipient, item)
		}
	}

	override fun retryHttpUpload(item: IMessageEvent) {
		viewModelWR.get()?.let { viewModel ->
			val recipient  = viewModel.recipient ?: return run {
				viewModel.logAndSnack("Error. Recipient")
			}
			uploadFile(viewModel.applicationContext, recipient, item)
		}
	}

	override fun enqueueDownload(message: IMessageEvent) {
	}
}
