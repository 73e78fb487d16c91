/*
 * Handles the accept or decline chosen for a chat request, sent from the notification actions or
 * WebChatNotificationActivity. It first hides the notification. It then sends the answer over an
 * open CSTA connection, or connects and passes the request as XML to the connection callback. On
 * accept it stamps connectTime, saves the room and opens ChatActivity. Finally it posts
 * WebChatAcceptedDeclinedBusEvent.
 */
package com.evbelia.mobiledroid.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.os.bundleOf

import com.evbelia.mobiledroid.comm.csta.instantmessage.MessageAckRequest
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ConnectionAsyncCallBack
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.WebChatAcceptedDeclinedBusEvent
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity
import com.evbelia.mobiledroid.utils.UserSettings

import java.util.Calendar

class WebChatNotificationListener : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing action or room returns with no effect. An unknown action string still hides
        // the notification but sends nothing.
        val action = intent?.extras?.getString("EXTRA_WC_ACTION") ?: return
        val chatRoom = intent.extras?.getParcelable<ChatRoom>("EXTRA_WC_CHAT_ROOM") ?: return

        hideNotification(chatRoom)
        if (action == "EXTRA_WC_ACTION_ACCEPT") {
            webChatAcceptDecline(context,true, chatRoom = chatRoom)
        } else if(action == "EXTRA_WC_ACTION_DECLINE"){
            webChatAcceptDecline(context, false, chatRoom = chatRoom)
        }
    }
    private fun webChatAcceptDecline(context: Context?, accept: Boolean, chatRoom: ChatRoom) {
        val remoteDataProvider = RemoteDataProvider.getInstance()
        val communicationManager = remoteDataProvider.communicationManager
        // With no CSTA connection, the ack is serialised with toXML and given to the
        // ConnectionAsyncCallBack passed to connectToMX.
        if (communicationManager.hasCstaConnection()) {
            communicationManager.webChatAcceptDecline(accept, chatRoom, null)
        } else {
            val messageAckRequest = MessageAckRequest(accept, chatRoom)
            communicationManager.connectToMX(
                UserSettings.getInstance().serverAddress,
                true,
                ConnectionAsyncCallBack(messageAckRequest.toXML())
            )
        }
        // The UI step follows right after the send call, without waiting for any reply or connect
        // result.
        webChatAcceptDeclineUI(accept, context, chatRoom)
    }

    private fun webChatAcceptDeclineUI(accept: Boolean, context: Context?, chatRoom: ChatRoom) {
        if (accept) {
            // A null context skips saving and opening the chat, but the bus event below is still
            // posted.
            context?.let {
                chatRoom.connectTime = Calendar.getInstance().time
                LocalDataProvider.getInstance().chatRoomDao.modify(chatRoom)
                openChatActivity(it, chatRoom)
            }
        } else {
            // This second hideNotification follows the one in onReceive, so a decline posts two
            // WebChatCanceledBusEvents for the room.
            hideNotification(chatRoom)
        }
        RxBus.send(WebChatAcceptedDeclinedBusEvent(accept, chatRoom))
    }

    private fun openChatActivity(context: Context, chatRoom: ChatRoom) {
        val intent = Intent(context, ChatActivity::class.java)
        // NEW_TASK is needed because the activity is started from a receiver's context, not from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(
            bundleOf(
                "recipientId" to chatRoom.id,
                "recipientType" to chatRoom.recipientType
            )
        )
        context.startActivity(intent)
    }

    private fun hideNotification(chatRoom: ChatRoom) {
        WebChatNotification.hideNotification(chatRoom)
    }
}
