/*
 * Re-enables a content item's buttons when run later, posting the change onto the adapter's
 * handler before refreshing that item's row.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.logd
import java.lang.ref.WeakReference

class EnableButtonsRunnable (
	val item: ContentChatItem,
	adapter: ChatAdapter
	):Runnable {

	/**
	 * Held weakly, so once the adapter is collected, run does nothing.
	 */
	private val adapterWR = WeakReference<ChatAdapter>(adapter)

	override fun run() {
		val adapter = adapterWR.get()
		if (adapter != null) {
			adapter.logd("EnableButtonsRunnable run")
			adapter.handler.post {
				item.disableButtons = false
				adapter.notifyItemChanged(adapter.indexOf(item))
				item.historyItem.asIMessageEvent()?.apply {
					adapter.notifyBinaryAcceptFailed(this)
				}
			}
		}
	}
}
