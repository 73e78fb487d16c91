/*
 * Builds and posts the ongoing incoming-call notification for one phone line, with a full-screen
 * intent, decline and answer controls, and a round caller avatar loaded by Glide. `setPhoneLineId`
 * must run before `performNotification`, which otherwise returns without doing anything; `create`
 * only sets the fixed call style, icon and colour. `performNotification` starts the ringer, builds
 * the pending intents and picks a layout from a user setting. It then builds the notification and
 * hands it to a Glide `NotificationTarget`, which reposts it once the avatar bitmap is ready.
 * Every Glide callback first checks `isAlreadyAnswered` and calls `muteRinger` instead of showing
 * the notification when that check is true.
 */
package com.evbelia.mobiledroid.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.NotificationTarget
import com.bumptech.glide.request.target.Target
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.call.generateNotificationId
import com.evbelia.mobiledroid.notification.proxy.NotificationProxy
import com.evbelia.mobiledroid.utils.UIUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.getPlaceholderBitmap
import com.evbelia.mobiledroid.utils.extensions.isGroup
import com.evbelia.mobiledroid.utils.extensions.isVoicemailShouldGetHided
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.images.GlideApp
import com.evbelia.mobiledroid.utils.images.ImageUtils
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity

import kotlin.random.Random

/**
 * The request code passed in goes to `BaseNotification` and is not the one used for the pending
 * intents built in `performNotification`.
 */
class IncomingCallNotification(requestCode: Int) :
    BaseNotification(NotificationType.INCOMING_CALL, requestCode),
    NotificationProxy {
    /**
     * Nullable until `setPhoneLineId` is called; every path in `performNotification` and the Glide
     * listeners reads it again rather than keeping a copy.
     */
    private var phoneLineId: PhoneLineId? = null
    /**
     * Copied into the full-screen and answer intents, so it has to be set before
     * `performNotification` runs.
     */
    var isBackgroundCall = false
    /**
     * Read once when the object is built, so a later change to the user setting does not affect
     * this notification.
     */
    private val notificationWithActionsMode = UserSettings.getInstance().isNotificationWithActions

    fun setPhoneLineId(phoneLineId: PhoneLineId) {
        this.phoneLineId = phoneLineId
    }

    //region Base Notification methods
    override fun create() {
        this.setOngoing(true)
        this.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        this.setCategory(NotificationCompat.CATEGORY_CALL)
        this.setSmallIcon(R.drawable.notification_phone_call)
        this.setColor(UIUtils.getColor(R.color.icon_primary))
    }

    override fun performNotification() {

        Logger.debug(javaClass, "RINT performNotification phoneLineId: $phoneLineId")

        // Without a line id there is no session to look up and no notification id to post under.
        if (phoneLineId == null) {
            return
        }

        val context = AppContext.getAppContext()
        context.logi("RINT performNotification")

        PhoneLineManager.getInstance().runPhoneRinger()

        // A missing session and a session with no `callInfo` both stop here, logged as an error,
        // before any intent or notification is built.
        val phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId!!)
        val callInfo = phoneLineSession?.callInfo
        if (callInfo == null) {
            Logger.error(context.javaClass,
                "performNotification phoneLineSession or callInfo related to phoneLineId: $phoneLineId is null")
            return
        }

        IncomingCallNotificationActivity.runFromService = true

        // The implicit action is limited to this app's package, so only an activity of this app
        // can take the full-screen launch.
        val fullScreenIntentNotificationActivity =
            Intent("com.evbelia.mobiledroid.action.INCOMING_CALL")
        fullScreenIntentNotificationActivity.setPackage(AppContext.getAppContext().packageName)
        fullScreenIntentNotificationActivity.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        )
        fullScreenIntentNotificationActivity.putExtra("PHONE_LINE_ID", phoneLineId)
        fullScreenIntentNotificationActivity.putExtra("BACKGROUND_MODE_CALL", isBackgroundCall)

        // `callId` has to parse as an integer or this throws. A random offset from 50 to 99998 is
        // added, and each later pending intent adds one more, so the four intents never share a
        // request code. For example, callId "7" plus random 100 gives 107 for the full screen,
        // then 108 for delete, 109 for decline and 110 for answer.
        var requestCode = Integer.parseInt(phoneLineId!!.callId) + Random.nextInt(
            50, 99999
        )

        // `FLAG_UPDATE_CURRENT` replaces the extras of any matching pending intent that already
        // exists, and `FLAG_IMMUTABLE` stops the receiver from changing them.
        val fullScreenIntent = PendingIntent.getActivity(
            context,
            requestCode,
            fullScreenIntentNotificationActivity,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // All broadcasts to `IncomingCallActionListener` use the same extra key; only the action
        // string tells decline, delete and answer apart.
        val declineActionIntent = Intent(context, IncomingCallActionListener::class.java).apply {
            putExtra("EXTRA_INCOMING_CALL_ACTION", "EXTRA_INCOMING_CALL_ACTION_DECLINE")
            putExtra("PHONE_LINE_ID", phoneLineId)
        }

        val notificationDeletedActionIntent = Intent(context, IncomingCallActionListener::class.java).apply {
            putExtra("EXTRA_INCOMING_CALL_ACTION", "EXTRA_INCOMING_CALL_ACTION_NOTIFICATION_DELETED")
            putExtra("PHONE_LINE_ID", phoneLineId)
        }

        val notificationDeletedIntent = PendingIntent.getBroadcast(
            context,
            ++requestCode,
            notificationDeletedActionIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val declinePending = PendingIntent.getBroadcast(
            context,
            ++requestCode,
            declineActionIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The answer path depends on the SDK level. The activity intent carries the whole
        // `CallInfo`, while the broadcast intent carries only the line id and the background flag.
        val answerPending: PendingIntent = if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.S)) {
            // open the call screen directly instead of going through a receiver
            val answerActionIntent = Intent(context, CallActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                putExtra("CALL_INFO", callInfo)
                putExtra("BACKGROUND_MODE_CALL", isBackgroundCall)
                putExtra("CANCEL_INCOMING_CALL_NOTIFICATION", true)
            }
            PendingIntent.getActivity(
                context,
                ++requestCode,
                answerActionIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            val answerActionIntent = Intent(context, IncomingCallActionListener::class.java).apply {
                putExtra("EXTRA_INCOMING_CALL_ACTION", "EXTRA_INCOMING_CALL_ACTION_ANSWER")
                putExtra("PHONE_LINE_ID", phoneLineId)
                putExtra("BACKGROUND_MODE_CALL", isBackgroundCall)
            }
            PendingIntent.getBroadcast(
                context,
                ++requestCode,
                answerActionIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }


        // The session is fetched again here, not reused from the first lookup, so it may be null
        // even though the earlier `callInfo` was found.
        val phoneLineSessionAfterSetFullScreenIntent =
            PhoneLineManager.getInstance().getPhoneLine(phoneLineId!!)
        val sessionsLimitExceeded =
            PhoneLineManager.getInstance().sessionsLimitExceeded()
        var isGroupCall = false

        // A group call is only detected when `isVoicemailShouldGetHided` is true for the session
        // and `isGroup` returns non-null; any other case leaves it false.
        phoneLineSessionAfterSetFullScreenIntent?.let { session ->
            val isLineAllowed = session.isVoicemailShouldGetHided()
            if (isLineAllowed) {
                session.callInfo?.let { info ->
                    isGroupCall = info.isGroup() ?: false
                }
            }
        }

        this.setDeleteIntent(notificationDeletedIntent)
        // Passing true marks the full-screen intent as high priority, the setting used for
        // incoming calls.
        this.setFullScreenIntent(fullScreenIntent, true)

        val notificationRemoteViews: RemoteViews
        // With actions mode on, decline and answer are standard notification actions under a
        // collapsed layout that has no buttons. Otherwise the buttons live inside the custom
        // layout itself.
        if (notificationWithActionsMode) {
            notificationRemoteViews = RemoteViews(
                context.packageName,
                R.layout.notification_call_not_contraint_without_buttons_collapsed
            )
            this.addAction(
                R.drawable.ic_notification_call_decline,
                actionText(
                    context.getString(R.string.notification_call_btn_decline),
                    UIUtils.getColor(R.color.chat_decline)
                ),
                declinePending
            )
            // When the session limit is exceeded, the answer action is left out entirely, and only
            // decline is offered.
            if (!sessionsLimitExceeded) {
                this.addAction(
                    R.drawable.ic_notification_call_answer,
                    actionText(
                        context.getString(R.string.notification_call_btn_answer),
                        UIUtils.getColor(R.color.chat_accept)
                    ),
                    answerPending
                )
            }
        } else {
            notificationRemoteViews = RemoteViews(
                context.packageName,
                R.layout.notification_call_not_contraint_with_buttons
            )
            // Above API 23 the in-layout answer button and its label are disabled, not hidden,
            // when the session limit is exceeded; on older versions they stay enabled.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                notificationRemoteViews.setBoolean(
                    R.id.btnAnswer,
                    "setEnabled",
                    !sessionsLimitExceeded
                )
                notificationRemoteViews.setBoolean(
                    R.id.tvAnswer,
                    "setEnabled",
                    !sessionsLimitExceeded
                )
            }
            notificationRemoteViews.setOnClickPendingIntent(R.id.btnDecline, declinePending)
            notificationRemoteViews.setOnClickPendingIntent(R.id.btnAnswer, answerPending)

            setCustomContentView(notificationRemoteViews)
        }

        notificationRemoteViews.setTextViewText(
            R.id.tvMainText,
            callInfo.userName
        )

        notificationRemoteViews.setTextViewText(
            R.id.tvSecondaryText,
            context.getString(R.string.incoming_call)
        )

        // For group calls the group name replaces the "incoming call" text, and a missing name
        // gives an empty line.
        if (isGroupCall) {
            notificationRemoteViews.setTextViewText(
                R.id.tvSecondaryText,
                phoneLineSessionAfterSetFullScreenIntent?.callInfo?.groupName ?: ""
            )
        }

        setCustomContentView(notificationRemoteViews)

        // On API 23 and lower, tapping anywhere on the layout root also opens the full-screen
        // activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            notificationRemoteViews.setOnClickPendingIntent(R.id.root, fullScreenIntent)
        }

        // The notification is built once here, without an avatar; both the `NotificationTarget`
        // and the failure paths below post this same object.
        val notification = build()

        // The caller's extension is matched against contacts' business phone; a null result sends
        // the avatar load straight to initials from `callInfo`.
        val contactMX = LocalDataProvider.getInstance().contactMXDao
            .findByBusinessPhone(callInfo.extension)
        // `NotificationTarget` sets the loaded bitmap on `ivCallerIcon` and calls notify with the
        // same id that `generateNotificationId` gives for this line. That is how the notification
        // is first shown on the avatar path.
        val notificationBuilder = NotificationTarget(
            context,
            R.id.ivCallerIcon,
            notificationRemoteViews,
            notification,
            generateNotificationId(phoneLineId!!)
        );

        context.logd("after setFullScreenIntent: $phoneLineSessionAfterSetFullScreenIntent ICNL performNotification id: ${generateNotificationId(phoneLineId!!)}")

        // Used for initials loads. Returning true from `onLoadFailed` stops Glide from passing the
        // failure on to the target, so this listener must post the notification itself.
        val requestListener = object : RequestListener<Bitmap?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap?>?,
                isFirstResource: Boolean
            ): Boolean {
                logd("onLoadFailed: ${phoneLineId?.let { isAlreadyAnswered(it) }}")
                phoneLineId?.let { phoneLineId ->
                    val shouldMuteRinger = isAlreadyAnswered(phoneLineId)
                    // A line that was answered elsewhere or no longer exists is not shown; the
                    // ringer is silenced instead.
                    if (shouldMuteRinger) {
                        Logger.debug(javaClass,
                            "Glide -> onLoadFailed() -> isAlreadyAnswered() -> true, phoneLineId: $phoneLineId")
                        muteRinger(phoneLineId)
                    } else {
                        Logger.debug(javaClass, "TRTR failure isAlreadyAnswered: FALSE, phoneLineId: $phoneLineId")
                        // The icon view is hidden so that a failed avatar leaves no empty image
                        // slot before the notification is posted.
                        notificationRemoteViews.setViewVisibility(R.id.ivCallerIcon, View.GONE)
                        notificationManager.notify(generateNotificationId(phoneLineId), notification)
                    }
                }

                return true
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide hand the bitmap to the `NotificationTarget`, which
                // posts the notification. Returning true after muting keeps it from being posted
                // at all.
                logd("onResourceReady: ${phoneLineId?.let { isAlreadyAnswered(it) }}")
                phoneLineId?.let { phoneLineId ->
                    val shouldMuteRinger = isAlreadyAnswered(phoneLineId)
                    if (shouldMuteRinger) {
                        logd("Glide -> onResourceReady() -> isAlreadyAnswered() -> true, phoneLineId: $phoneLineId")
                        muteRinger(phoneLineId)
                        return true
                    }
                }

                return false
            }
        }

        // Used only for the cache-only photo load. A failure falls back to initials instead of
        // posting without an avatar.
        val nowTryLoadInitialsErrorListener = object : RequestListener<Bitmap?> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                loge("nowTryLoadInitialsErrorListener onLoadFailed: ${phoneLineId?.let { isAlreadyAnswered(it) }}")

                // The fallback is posted to the main looper, so the new Glide request starts on
                // the main thread and not on the thread that reported the failure.
                Handler(Looper.getMainLooper()).post {
                    contactMX?.let {
                        loge("nowTryLoadInitialsErrorListener onLoadFailed contactMX: ${it.displayName} - ${it.businessPhone}")
                        loadInitialsForContactMX(requestListener, notificationBuilder, contactMX)
                    } ?: run {
                        // With no line id the runnable simply ends, and nothing is posted or
                        // muted.
                        val shouldMuteRinger = phoneLineId?.let { isAlreadyAnswered(it) } ?: return@post
                        if (shouldMuteRinger) {
                            Logger.debug(javaClass,
                                "nowTryLoadInitialsErrorListener Glide -> onResourceReady() -> isAlreadyAnswered() -> true, phoneLineId: $phoneLineId")
                            loge("nowTryLoadInitialsErrorListener Glide -> onResourceReady() -> isAlreadyAnswered() -> true, phoneLineId: $phoneLineId")
                            muteRinger(phoneLineId!!)
                        } else {
                            loge("nowTryLoadInitialsErrorListener TRTR failure isAlreadyAnswered: FALSE, phoneLineId: $phoneLineId")
                            notificationRemoteViews.setViewVisibility(R.id.ivCallerIcon, View.GONE)
                            notificationManager.notify(generateNotificationId(phoneLineId!!), notification)
                        }
                    }
                }

                return true
            }

            // Same outcome as the initials listener: a found photo goes to the target unless the
            // call was already answered.
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                logd("nowTryLoadInitialsErrorListener onResourceReady: ${phoneLineId?.let { isAlreadyAnswered(it) }}")
                phoneLineId?.let { phoneLineId ->
                    val shouldMuteRinger = isAlreadyAnswered(phoneLineId)
                    if (shouldMuteRinger) {
                        Logger.debug(javaClass,
                            "nowTryLoadInitialsErrorListener Glide -> onResourceReady() -> isAlreadyAnswered() -> true, phoneLineId: $phoneLineId")
                        muteRinger(phoneLineId)
                        return true
                    }
                }

                return false
            }

        }

        // Order of avatar sources: the contact's cached photo, then the contact's initials if that
        // photo fails or the contact has none, and last the initials built from `callInfo` when no
        // contact matched.
        contactMX?.let {
            val imageProfile = it.imageProfile
            if (imageProfile.isNullOrBlank()) {
                loadInitialsForContactMX(requestListener, notificationBuilder, contactMX)
            } else {
                tryLoadImage(context, nowTryLoadInitialsErrorListener, imageProfile, notificationBuilder)
            }
        } ?: loadInitialsForCallInfo(requestListener, notificationBuilder, callInfo)
    }

    /**
     * The placeholder bitmap goes through Glide so that it is circle-cropped and delivered to the
     * same target and listener as a photo would be.
     */
    private fun loadInitialsBitmap(
        onErrorListener: RequestListener<Bitmap?>,
        notificationBuilder: NotificationTarget,
        bitmap: Bitmap
    ) {
        GlideApp.with(
            AppContext.getAppContext()
        )
            .asBitmap()
            .load(bitmap)
            .listener(onErrorListener)
            .circleCrop()
            .into(notificationBuilder)
    }

    private fun loadInitialsForContactMX(onErrorListener: RequestListener<Bitmap?>, notificationBuilder: NotificationTarget, mx: ContactMX) {
        val context = AppContext.getAppContext()
        // The placeholder is sized from the toolbar avatar dimension, the same size used for the
        // `callInfo` case below.
        loadInitialsBitmap(onErrorListener, notificationBuilder, getPlaceholderBitmap(context, mx, R.dimen.toolbar_info_avatar_size))
    }

    private fun loadInitialsForCallInfo(onErrorListener: RequestListener<Bitmap?>, notificationBuilder: NotificationTarget, callInfo: CallInfo) {
        val context = AppContext.getAppContext()
        loadInitialsBitmap(onErrorListener, notificationBuilder, getPlaceholderBitmap(context, callInfo, R.dimen.toolbar_info_avatar_size))
    }

    /**
     * `onlyRetrieveFromCache(true)` means a photo not already cached fails at once, with no
     * network load. That failure sends control to the initials fallback in the listener.
     */
    private fun tryLoadImage(context: Context, onErrorListener: RequestListener<Bitmap?>, imageProfile: String, notificationBuilder: NotificationTarget) {
        GlideApp
            .with(context)
            .asBitmap()
            .onlyRetrieveFromCache(true)
            .load(ImageUtils.fileNameToGlideUriSmall(imageProfile))
            .listener(onErrorListener)
            .circleCrop()
            .into(notificationBuilder)
    }

    override fun cancel(tag: String) {
        //not used
    }

    override fun notify(tag: String, id: Int) {
        //not used
    }
    //endregion

    // a line that no longer exists is treated as already answered
    fun isAlreadyAnswered(phoneLineId: PhoneLineId): Boolean =
        PhoneLineManager.getInstance()?.getPhoneLine(phoneLineId)
            ?.isAnsweredFromAssignedDevice ?: true

    /**
     * Delegates to `stopCallTimer` for this line; it is called from each Glide callback whenever
     * `isAlreadyAnswered` is true.
     */
    fun muteRinger(phoneLineId: PhoneLineId) {
        PhoneLineManager.getInstance().stopCallTimer(phoneLineId)
    }
}
