/*
 * Builds an Intent that carries a message's file URI, temporary message id, chat id, chat type and
 * file name, and hands it to UploadService as queued work. The HTTP and binary-IM states call it
 * for uploads and retries.
 */
@file:JvmName("FiletransferStateKt")

package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.filetransfer

import android.content.Context
import android.content.Intent

import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.network.services.UploadService
import com.evbelia.mobiledroid.utils.extensions.logw

internal fun uploadFile(context: Context, recipient: Recipient, message: IMessageEvent) {
	val intent = Intent(context, UploadService::class.java)
	intent.putExtra("EXTRA_FILE_URI", message.fileUri.toString())

	intent.logw("UMT messageId ${message}.messageId.toLong(), id: ${message.id}, persistentId: ${message.persistentId}")
	try {
		// messageId must parse as a Long. If it doesn't, the trace is printed and the function
		// returns before enqueueWork, so no upload starts.
		intent.putExtra("EXTRA_TMP_MSG_ID", message.messageId!!.toLong())
	}catch (e:NumberFormatException) {
		e.printStackTrace()
		return
	}
	intent.putExtra("EXTRA_CHAT_ID", recipient.id)
	intent.putExtra("EXTRA_CHAT_TYPE", recipient.recipientType.httpChatType)
	intent.putExtra("EXTRA_FILE_NAME", message.fileName ?: "")

	UploadService.enqueueWork(context, intent)
}
