/*
 * Full-screen screen for a ringing chat request, opened by the notification's full-screen intent
 * or, on Android 12 and later, by its accept and decline actions. onCreate reads the ChatRoom
 * extra. With an action extra it passes the choice to WebChatNotificationListener by broadcast and
 * finishes. Without one it shows a GlowPadView whose answer and hang-up targets do the same. While
 * open it subscribes to RxBus cancel and accepted/declined events and finishes when one names its
 * own room. Those subscriptions are disposed in onDestroy.
 */
package com.evbelia.mobiledroid.notification

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.WebChatAcceptedDeclinedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.WebChatCanceledBusEvent
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.view.activities.notification.NotificationActivity
import com.evbelia.mobiledroid.view.components.incallselector.GlowPadView

import io.reactivex.disposables.CompositeDisposable

class WebChatNotificationActivity : NotificationActivity() {

    /**
     * Holds both bus subscriptions so onDestroy can drop them together and no event reaches finish
     * after the activity is gone.
     */
    private val disposable = CompositeDisposable()
    private lateinit var chatRoom: ChatRoom

    /**
     * Only events whose room id matches close this screen, since other rooms may ring at the same
     * time. It is reached only from subscriptions made after chatRoom is set, so the lateinit is
     * assigned here.
     */
    private fun cancelNotificationActivity(chatRoom: ChatRoom) {
        if (this.chatRoom.id == chatRoom.id) {
            PhoneLineManager.getInstance().muteRingtone()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.incoming_call_notification_activity)

        // Without a ChatRoom extra, onCreate returns here, so no subscriptions, action handling or
        // glow pad follow.
        chatRoom = intent.extras?.getParcelable<ChatRoom>("EXTRA_WC_CHAT_ROOM") ?: return

        // Subscribing before the action branch means a cancel or answer event for this room can
        // still close the screen when the glow pad is shown.
        setUpObservable()
        val actionType =
            intent.extras?.getString("EXTRA_WC_ACTION")
        // Only the Android 12+ action PendingIntents carry an action extra; the full-screen intent
        // has none and reaches the else branch.
        when (actionType) {
            "EXTRA_WC_ACTION_ACCEPT" -> {
                onAnswer()
            }

            "EXTRA_WC_ACTION_DECLINE" -> {
                onDecline()
            }

            else -> {
                setUpGlowPad()
            }
        }
    }

    /**
     * Events come from WebChatNotification.hideNotification and from the listener after an answer.
     * Each subscription passes an error consumer, so RxJava does not raise
     * OnErrorNotImplementedException when the stream fails.
     */
    private fun setUpObservable() {
        disposable.add(
            RxBus.filter(WebChatCanceledBusEvent::class.java).map {
                it.chatRoom
            }
                .compose(ioToMain())
                .subscribe({
                    cancelNotificationActivity(it)
                }, {
                    // empty subscribe method
                })
        )
        disposable.add(
            RxBus.filter(WebChatAcceptedDeclinedBusEvent::class.java).map {
                it.chatRoom
            }
                .compose(ioToMain())
                .subscribe({
                    cancelNotificationActivity(it)
                }, {
                    // empty subscribe method
                })
        )
    }

    /**
     * Builds the glow pad in code and adds it to glowRootLayout. The three resource arrays define
     * its targets and their descriptions. Only ANSWER_CALL and HANG_UP_CALL lead to action; other
     * triggers and the grab callbacks do nothing.
     */
    private fun setUpGlowPad() {
        val glowPadView = GlowPadView(applicationContext, R.drawable.incoming_web_chat_touch_handle)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        params.gravity = Gravity.CENTER
        glowPadView.layoutParams = params
        glowPadView.setTargetDescriptionsResourceId(R.array.wc_lockscreen_answer_choices)
        glowPadView.setDirectionDescriptionsResourceId(R.array.wc_lockscreen_direction_descriptions)
        glowPadView.setTargetResources(R.array.wc_lockscreen_targets)
        findViewById<ViewGroup>(R.id.glowRootLayout).addView(glowPadView)
        glowPadView.visibility = View.VISIBLE
        glowPadView.resetView()
        glowPadView.setOnTriggerListener(object : GlowPadView.OnTriggerListener {
            override fun onGrabbed(view: View?, handle: Int) {
                // empty method
            }

            override fun onReleased(view: View?, handle: Int) {
                // empty method
            }

            override fun onGrabbedStateChange(view: View?, handle: Int) {
                // empty method
            }

            override fun onTrigger(view: View?, action: GlowPadView.TriggerAction?) {
                when (action) {
                    GlowPadView.TriggerAction.ANSWER_CALL -> {
                        onAnswer()
                    }

                    GlowPadView.TriggerAction.HANG_UP_CALL -> {
                        onDecline()
                    }

                    else -> {
                        // empty else method
                    }
                }
            }

            override fun onFinishFinalAnimation() {
                // empty method
            }
        })

        // The texts repeat those in the notification's RemoteViews, so both show the same group
        // and visitor name.
        findViewById<TextView>(R.id.tvActionText).text = "Live chat request"
        findViewById<TextView>(R.id.incomingCallDisplayName).text =
            chatRoom.callGroupName + ": Live chat request"
        findViewById<TextView>(R.id.incomingCallDisplayNumber).text =
            chatRoom.displayName + " is waiting"
    }

    /**
     * Decline is not sent to the server from here. It goes through the same broadcast the pre-S
     * action buttons use, so the listener hides the notification, sends the decline and posts the
     * bus event.
     */
    private fun onDecline() {
        sendBroadcast(Intent(this, WebChatNotificationListener::class.java).putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable).putExtra("EXTRA_WC_ACTION", "EXTRA_WC_ACTION_DECLINE"))
        finish()
    }

    private fun onAnswer() {
        sendBroadcast(Intent(this, WebChatNotificationListener::class.java).putExtra("EXTRA_WC_CHAT_ROOM", chatRoom as Parcelable).putExtra("EXTRA_WC_ACTION", "EXTRA_WC_ACTION_ACCEPT"))
        finish()
    }

    /**
     * Disposing before super.onDestroy stops bus callbacks before teardown.
     */
    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }
}
