/*
 * Shows and clears the ringing notification for an incoming live chat request. performFromPacket
 * reads a MessageAckPacket and acts on its status. On a ring it builds a WebChatNotification from
 * NotificationFactory, sets chatRoom, wakes the display if needed and calls performNotification.
 * On a cancel it cancels by room id, mutes the ringer and posts WebChatCanceledBusEvent.
 * performNotification fills a custom RemoteViews, attaches a full-screen intent and accept and
 * decline actions that carry the ChatRoom, starts the ringer and posts under tag chatRoom.id.
 * hideNotification is the shared teardown that WebChatNotificationListener also uses.
 */
package com.evbelia.mobiledroid.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.WebChatCanceledBusEvent
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy
import com.evbelia.mobiledroid.utils.UIUtils
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity

class WebChatNotification(
    requestCode: Int
) : BaseNotification(NotificationType.WEB_CHAT_RING, requestCode),
    NotificationProxy {
    /**
     * Sets fixed options for every chat ring. Ongoing with no auto-cancel keeps the notification
     * up until something cancels it by tag and id. Max priority with the call category and the
     * default notification sound make it behave like a ringing call.
     */
    override fun create() {
        setOngoing(true)
        setAutoCancel(false)
        setStyle(NotificationCompat.DecoratedCustomViewStyle())
        setCategory(Notification.CATEGORY_CALL)
        setSmallIcon(R.drawable.ic_evbelia_logo)
        color = UIUtils.getColor(R.color.icon_primary)
        priority = Notification.PRIORITY_MAX
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
    }

    /**
     * Must be assigned before performNotification runs, or reading it throws
     * UninitializedPropertyAccessException; performFromPacket sets it inside run before the call.
     */
    lateinit var chatRoom: ChatRoom

    override fun performNotification() {
        // Part 1 Initialization
        val context = AppContext.getAppContext()
        val contentView: RemoteViews =
            RemoteViews(context.packageName, R.layout.notification_web_chat_ring)

        // Pairs with the DecoratedCustomViewStyle set in create, so the system frame wraps this
        // layout.
        setCustomContentView(contentView)

        contentView.setTextViewText(
            R.id.tvPrimaryText,
            chatRoom.callGroupName + ": Live chat request"
        )
        contentView.setTextViewText(R.id.tvSecondaryText, chatRoom.displayName + " is waiting")

        NotificationActivity.runFromService = true

        // Part 2 Screen Activation
        val screenPendingIntent = PendingIntent.getActivity(
            context,
            344,
            Intent(context, WebChatNotificationActivity::class.java)
                .setData(Uri.fromParts("webchat", chatRoom.id, null))
                .putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Part 3 Add actions
        val acceptPendingIntent = if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.S)) {
            // On Android 12 (S) and later, accept opens WebChatNotificationActivity with the
            // action extra, and that activity rebroadcasts to the listener. The "webchat" data Uri
            // built from chatRoom.id keeps PendingIntents for different rooms apart. Without it,
            // FLAG_UPDATE_CURRENT would overwrite another room's ChatRoom extra, because extras do
            // not count in intent matching.
            PendingIntent.getActivity(
                context,
                345,
                Intent(context, WebChatNotificationActivity::class.java)
                    .setData(Uri.fromParts("webchat", chatRoom.id, null))
                    .putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable)
                    .putExtra(
                        "EXTRA_WC_ACTION", "EXTRA_WC_ACTION_ACCEPT"
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            // Before S the action broadcasts straight to WebChatNotificationListener, which hides
            // the notification and sends the answer with no screen shown.
            PendingIntent.getBroadcast(
                context,
                345,
                Intent(context, WebChatNotificationListener::class.java)
                    .setData(Uri.fromParts("webchat", chatRoom.id, null))
                    .putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable)
                    .putExtra(
                        "EXTRA_WC_ACTION", "EXTRA_WC_ACTION_ACCEPT"
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        // Decline builds the same component and data Uri as accept, and extras are ignored in
        // matching. Only request code 346 versus 345 keeps the two PendingIntents from replacing
        // each other.
        val declinePendingIntent = if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.S)) {
            PendingIntent.getActivity(
                context,
                346,
                Intent(context, WebChatNotificationActivity::class.java)
                    .setData(Uri.fromParts("webchat", chatRoom.id, null))
                    .putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable)
                    .putExtra(
                        "EXTRA_WC_ACTION", "EXTRA_WC_ACTION_DECLINE"
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                346,
                Intent(context, WebChatNotificationListener::class.java)
                    .setData(Uri.fromParts("webchat", chatRoom.id, null))
                    .putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable)
                    .putExtra(
                        "EXTRA_WC_ACTION", "EXTRA_WC_ACTION_DECLINE"
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        // Accept is added first, so it is the first action button, with decline after it.
        addAction(
            R.drawable.ic_web_chat,
            actionText(
                context.getString(R.string.web_chat_accept),
                UIUtils.getColor(R.color.chat_accept)
            ),
            acceptPendingIntent
        )
        addAction(
            R.drawable.ic_web_chat_red,
            actionText(
                context.getString(R.string.web_chat_decline),
                UIUtils.getColor(R.color.chat_decline)
            ),
            declinePendingIntent
        )

        setFullScreenIntent(
            screenPendingIntent,
            true
        ) // If device is locked and we get notification, will be opened activity, Otherwise -> spawn heads up notification from the top

        // The ringer starts before posting; hideNotification and the cancelled branch of
        // performFromPacket stop it with muteRingtone.
        PhoneLineManager.getInstance().runPhoneRinger()
        // Tag chatRoom.id plus WEB_CHAT_RING.ordinal keys each notification, so several rooms can
        // ring at once. hideNotification cancels with the same pair.
        notify(chatRoom.id, NotificationType.WEB_CHAT_RING.ordinal)
    }

    companion object {
        /**
         * Cancels one room's notification, stops the ringer and posts WebChatCanceledBusEvent,
         * which makes an open WebChatNotificationActivity for that room finish. If the manager
         * lookup fails the safe cast gives null and only the cancel is skipped.
         */
        @JvmStatic
        fun hideNotification(chatRoom: ChatRoom) {
            val notificationManager =
                AppContext.getAppContext().getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as? NotificationManager

            notificationManager?.cancel(chatRoom.id, NotificationType.WEB_CHAT_RING.ordinal)
            PhoneLineManager.getInstance().muteRingtone()
            RxBus.send(WebChatCanceledBusEvent(chatRoom))
        }

        /**
         * Only IMS_WC_RING and IMS_WC_CANCELLED lead to action; for any other status the ChatRoom
         * is built and then unused.
         */
        @JvmStatic
        fun performFromPacket(packet: MessageAckPacket) {
            val factory = NotificationFactory()
            val chatRoom = ChatRoom.createFromPaket(packet)
            if (packet.messageStatus == MessageEvent.MessageStatus.IMS_WC_RING) {
                (factory.build(
                    NotificationType.WEB_CHAT_RING, NotificationType.WEB_CHAT_RING.ordinal
                ) as WebChatNotification).run {
                    this.chatRoom = chatRoom
                    // The display is acquired only when the device is not interactive, so the
                    // full-screen intent has a lit screen to open on.
                    if (!AppContext.isInteractive()) {
                        AppContext.acquireDisplay()
                    }
                    performNotification()
                }
            } else if (packet.messageStatus == MessageEvent.MessageStatus.IMS_WC_CANCELLED) {
                (factory.build(
                    NotificationType.WEB_CHAT_RING, NotificationType.WEB_CHAT_RING.ordinal
                ) as WebChatNotification).cancel(packet.roomId)
                // Mirrors hideNotification's mute and event, but the cancel uses packet.roomId
                // instead of a tag/id pair on the manager.
                PhoneLineManager.getInstance().muteRingtone()
                RxBus.send(WebChatCanceledBusEvent(chatRoom))
            }
        }
    }
}
