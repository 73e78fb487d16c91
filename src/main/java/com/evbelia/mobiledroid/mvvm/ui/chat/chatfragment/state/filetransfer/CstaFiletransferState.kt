/*
 * Sends a message's file when the peer accepts binary instant messages. New uploads are put on the
 * shared FileTransferManager queue, and retries go through the HTTP upload service via uploadFile.
 * Both paths reach the view model through the weak reference and do nothing once it has been
 * collected.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer

import com.evbelia.mobiledroid.model.event.IHistoryItem
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent

class CstaFiletransferState(viewModel: ChatFragmentViewModel,
                            private val fileTransferManager: FileTransferManager
) : FiletransferState(viewModel) {
	override val label = "csta"

	override fun enqueueUpload(item: IMessageEvent) {
		// The item must also be an IHistoryItem; if asIMessageEvent gives null, the call ends
		// without any message to the user.
		val messageEvent: IMessageEvent = (item as IHistoryItem).asIMessageEvent() ?: return
		val recipientContactMX = messageEvent.toContactMX
		if (recipientContactMX == null) viewModelWR.get()?.logAndSnack("Recipient is null. Can't upload file")
		else {
			// The item is put on the manager's upload queue before the manager is told to run its
			// upload requests.
			fileTransferManager.putUploadItem(messageEvent)
			fileTransferManager.executeUploadRequests()
		}
	}

	override fun retryHttpUpload(item: IMessageEvent) {
		viewModelWR.get()?.let { viewModel ->
			val recipient = viewModel.recipient ?: return run {
				viewModel.logAndSnack("Error. Recipient")
			}
			uploadFile(viewModel.applicationContext, recipient, item)
		}
	}

	override fun enqueueDownload(message: IMessageEvent) {
		TODO("Not yet implemented")
	}
}
