package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer

import com.evbelia.mobiledroid.data.events.MxStatus
import com.evbelia.mobiledroid.model.contacts.StatusPresence
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentViewModel
import com.evbelia.mobiledroid.utils.UserSettings

import java.lang.ref.WeakReference
import java.util.EnumSet

/**
 * File upload and download states
 */
abstract class FiletransferState(viewModel: ChatFragmentViewModel) {
	/**
	 * A weak reference, so this state does not keep the view model alive. Every call does nothing
	 * once get() returns null.
	 */
	protected val viewModelWR = WeakReference<ChatFragmentViewModel>(viewModel)
	/** takes [IMessageEvent] and upload it to server
	 * the exact way on how to do it is on implementation (csta or http) */
	abstract fun enqueueUpload(item: IMessageEvent)
	/** [[retryHttpUpload]] don't have any csta related code */
	abstract fun retryHttpUpload(item: IMessageEvent)
	/** download (http) */
	abstract fun enqueueDownload(message: IMessageEvent)

	/**
	 * Short name for the active mode: "csta", "http" or "none".
	 */
	abstract val label:String

	companion object {
		/**
		 * this is the filetransfer initializer
		 */
		fun getStateInstance(viewModel: ChatFragmentViewModel,
		                     capabilities: EnumSet<MxStatus>,
		                     presenceStatus: StatusPresence?): FiletransferState {
			// The first matching branch wins. A logged-out recipient with apiVersion 19 or higher
			// gets HTTP whatever the capabilities. HTTP is preferred over binary IM when both
			// flags are set.
			return when {
				presenceStatus == StatusPresence.LOGGED_OUT && UserSettings.getInstance().apiVersion >= 19 -> {
					HttpFiletransferState(viewModel)
				}
				capabilities.contains(MxStatus.USER_ACCEPTS_HTTP_FT) -> {
					HttpFiletransferState(viewModel)
				}
				capabilities.contains(MxStatus.USER_ACCEPTS_BIN_IM) -> {
					CstaFiletransferState(viewModel, viewModel.fileTransferManager)
				}
				else -> {
					NoFiletransferState(viewModel)
				}
			}
		}
	}
}
