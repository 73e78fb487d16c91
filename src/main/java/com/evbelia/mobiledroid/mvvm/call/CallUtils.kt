/*
 * Routes incoming calls from phone lines to the user: by the telecom mode setting, a call goes
 * either to the platform Telecom service through an app phone account or to a full-screen
 * incoming-call notification. Each call is keyed by a PhoneLineId, whose call id and device id
 * become the Telecom extras and, joined, the notification id, so posting and cancelling agree.
 * Answering marks the line's CallInfo active, sends the answer through a PhoneCallDataProvider and
 * clears PhoneLineManager. The self-managed account handle is cached in PhoneLineManager and reset
 * whenever the call-provider account is registered under the same handle.
 */
@file:JvmName("CallUtils")

package com.evbelia.mobiledroid.mvvm.call

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CallLog
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.AppLifecycleListener
import com.evbelia.mobiledroid.BackgroundHandler
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.CallAsyncCallbackImpl
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.PhoneCallDataProviderImpl
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession
import com.evbelia.mobiledroid.notification.IncomingCallNotification
import com.evbelia.mobiledroid.notification.NotificationFactory
import com.evbelia.mobiledroid.notification.NotificationType
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity
import java.util.Timer
import java.util.TimerTask

/**
 * Bundle keys under which addNewIncomingCall hands the call id and device id to Telecom; whatever
 * reads those extras back must use these same keys.
 */
const val CALL_PHONE_LINE_CALL_ID_EXTRA = "CALL_PHONE_LINE_CALL_ID_EXTRA"
const val CALL_PHONE_LINE_DEVICE_ID_EXTRA = "CALL_PHONE_LINE_DEVICE_ID_EXTRA"
const val CALL_PHONE_LINE_ID_EXTRA = "CALL_PHONE_LINE_ID_EXTRA"

/**
 * Product codes compared with Build.PRODUCT by isDeviceInATrustedList; the set is mutable so
 * addAllowedForTestingDevicesToTrustedList can extend it, and the change lives only in memory for
 * the current process.
 */
val selfManagedTrustedDevices = mutableSetOf(
    "angler",
    "bullhead",
    "sailfish",
    "marlin",
    "walleye",
    "taimen",
    "blueline",
    "crosshatch")

/**
 * Codes that join the trusted set only when addAllowedForTestingDevicesToTrustedList is called.
 */
val selfManagedAllowedForTestingDevices = setOf(
    "Plate2_00WW",
    "nitrogen"
)

/**
 * NEW_TASK is needed because the context may be a service or the application rather than an
 * Activity; the CallInfo and background flag travel as extras.
 */
fun startCallActivity(context: Context, callInfo: CallInfo, isBackgroundCall: Boolean = false) {
    val intent = Intent(context, CallActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("CALL_INFO", callInfo)
        putExtra("BACKGROUND_MODE_CALL", isBackgroundCall)
    }

    context.startActivity(intent)
}

fun startIncomingCallNotificationActivity(phoneLineId: PhoneLineId, isBackgroundCall: Boolean = false) {
    // The implicit action is pinned to this app's package, so only this app's activity can resolve
    // it; SINGLE_TOP with REORDER_TO_FRONT brings an open instance forward instead of stacking a
    // second one.
    val intent = Intent("com.evbelia.mobiledroid.action.INCOMING_CALL").apply {
        Logger.info("CallUtils", "startIncomingCallNotificationActivity: $phoneLineId")
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        setPackage(AppContext.getAppContext().packageName)
        putExtra("PHONE_LINE_ID", phoneLineId)
        putExtra("BACKGROUND_MODE_CALL", isBackgroundCall)
    }

    // Set before the launch so the activity can read it as soon as it starts.
    IncomingCallNotificationActivity.runFromService = true
    AppContext.getAppContext().startActivity(intent)
}

/**
 * Convenience overloads resolve the provider, manager and settings singletons and delegate to the
 * four-argument form.
 */
fun answerCall(phoneLineId: PhoneLineId) {
    val callDp: PhoneCallDataProvider = RemoteDataProvider.getInstance().phoneCallDataProvider
    answerCall(callDp, phoneLineId)
}

fun answerCall(phoneCallDataProvider: PhoneCallDataProvider, phoneLineId: PhoneLineId) {
    val phoneLineManager = PhoneLineManager.getInstance()
    val userSettings = UserSettings.getInstance()
    answerCall(phoneCallDataProvider, phoneLineManager, userSettings, phoneLineId)
}

/**
 * An unknown line gives a null CallInfo, which is skipped, but the answer request is still sent;
 * clear() runs right after the request is issued, without waiting for the callback.
 */
fun answerCall(phoneCallDataProvider: PhoneCallDataProvider, phoneLineManager: PhoneLineManager, userSettings: UserSettings, phoneLineId: PhoneLineId) {
    val callInfo = phoneLineManager.getPhoneLine(phoneLineId)?.callInfo
    callInfo?.isActive = true
    phoneCallDataProvider.answerCall(phoneLineId, IncomingCallAsyncCallback())
    phoneLineManager.clear()
}

fun launchCallUI(phoneLineId: PhoneLineId, isBackgroundCall: Boolean) {
    val appContext = AppContext.getAppContext()
    val userSettings = UserSettings.getInstance()
    val telecomMode = userSettings.telecomMode

    launchCallUI(appContext, telecomMode, phoneLineId, isBackgroundCall)
}

/**
 * Both ConnectionService modes go through Telecom's addNewIncomingCall, FULLSCREEN_INTENT posts a
 * notification instead, and any other mode shows nothing.
 */
fun launchCallUI(context: Context, telecomMode: UserSettings.TelecomMode, phoneLineId: PhoneLineId, isBackgroundCall: Boolean) {
    when (telecomMode) {
        UserSettings.TelecomMode.SYSTEM_MANAGED, UserSettings.TelecomMode.SELF_MANAGED -> {
            addNewIncomingCall(context, phoneLineId, isBackgroundCall)
        }
        UserSettings.TelecomMode.FULLSCREEN_INTENT -> {
            launchIncomingCallNotification(phoneLineId, isBackgroundCall)
        }
        else -> {}
    }

}

fun launchIncomingCallNotification(phoneLineId: PhoneLineId, isBackgroundCall: Boolean) {
    Logger.info("CallUtils", "launchIncomingCallNotification")

    // The same flag startIncomingCallNotificationActivity sets, since the notification's
    // full-screen path opens that activity too.
    IncomingCallNotificationActivity.runFromService = true

    (NotificationFactory().build(NotificationType.INCOMING_CALL, generateNotificationId(phoneLineId)) as? IncomingCallNotification)?.run {
        setPhoneLineId(phoneLineId)
        this.isBackgroundCall = isBackgroundCall
        performNotification()
    }
}

fun cancelIncomingCallNotification(phoneLineId: PhoneLineId) {
    // We use System Managed approach, so incoming call notification will be disposed automatically
    if (UserSettings.getInstance().telecomMode != UserSettings.TelecomMode.SYSTEM_MANAGED) {
        // Reached in every mode except SYSTEM_MANAGED.
        val notificationRemover = AppContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationRemover.apply {
            val notificationId = generateNotificationId(phoneLineId)
            Logger.debug(CallAsyncCallbackImpl::class.java, "Cancel fullscreen intent incoming call notification id: $notificationId")
            cancel(notificationId)

            // Cancel once more after a short delay
            try {
                // The second cancel runs one second later on a non-daemon timer thread and removes
                // a notification that was posted after the first cancel.
                Timer("Pending cancel", false).schedule(object : TimerTask() {
                    override fun run() {
                        Logger.debug(CallAsyncCallbackImpl::class.java, "Cancel fullscreen intent incoming call notification id: $notificationId")
                        cancel(notificationId)
                    }
                }, 1_000L)
            } catch (e: InternalError) {
                e.printStackTrace()
            }
        }
    }
}

/**
 * Cancels the notification only when an id is given, always mutes the ringtone, and moves the app
 * to background only when it is already in background and no sessions remain.
 */
fun dismissIncomingCallNotificationAndMuteRinger(phoneLineId: PhoneLineId?) {
    Logger.info("callUtils", "Dismiss call notification, sessions: ${PhoneLineManager.getInstance().getSessionCount()}")

    phoneLineId?.let {
        Logger.info("callUtils", "Dismiss call notification: $phoneLineId")

        cancelIncomingCallNotification(it)
    }

    PhoneLineManager.getInstance().muteRingtone()

    // Move to background if needed
    if (AppLifecycleListener.isInBackground && PhoneLineManager.getInstance().getSessionCount() == 0) {
        BackgroundHandler.getInstance().moveToBackground()
    }
}

fun generateNotificationId(phoneLineId: PhoneLineId): Int {
    // Non-digit runs are stripped and the rest parsed, e.g. "ab12" + "c34" gives "1234" and id
    // 1234; with no digits, or digits beyond Int range, toIntOrNull yields null and the joined
    // string's hashCode is used.
    val id = phoneLineId.getCallId() + phoneLineId.getDeviceId()
    return id.replace(Regex("\\D+"),"").toIntOrNull() ?: id.hashCode()
}

fun showPhoneAccountsList(context: Context) {
    // Before API 23 this returns without doing anything.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    val intent = Intent()
    // Opens Telecom's account-enable screen by explicit component; where that activity is absent,
    // ActivityNotFoundException is caught and only printed.
    intent.component = ComponentName("com.android.server.telecom","com.android.server.telecom.settings.EnableAccountPreferenceActivity")
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

@Deprecated("Should be omited. Use addNewIncomingCall")
fun addSelfManagedIncomingCall(context: Context, phoneLineId: PhoneLineId, isBackgroundCall: Boolean) {
    Logger.info("CallUtils", "DODO ELSE addSelfManagedIncomingCall")
    // Only delegates, so its behaviour is that of addNewIncomingCall.
    addNewIncomingCall(context, phoneLineId, isBackgroundCall)
}

fun addNewIncomingCall(context: Context, phoneLineId: PhoneLineId, isBackgroundCall: Boolean) {
    // Telecom incoming calls through a ConnectionService need API 23, so older devices only log.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        Logger.error("CallUtils", "API LEVEL is lower that 23. ConnectionService is not available")
        return
    }

    val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    Logger.info("CallUtils", "TUTU addNewIncomingCall")
    with(phoneLineId) {
        // The block runs only when both ids are non-null; otherwise the elvis branch logs the
        // error and Telecom is never called.
        safeLet(callId, deviceId) {
            callIdParam, deviceIdParam ->

            val extras = Bundle().apply {
                putString(CALL_PHONE_LINE_CALL_ID_EXTRA, callIdParam)
                putString(CALL_PHONE_LINE_DEVICE_ID_EXTRA, deviceIdParam)
                putBoolean("BACKGROUND_MODE_CALL", isBackgroundCall)
            }

            val telecomMode = UserSettings.getInstance().telecomMode
            // SELF_MANAGED uses the cached self-managed handle; any other mode, in practice
            // SYSTEM_MANAGED from launchCallUI, registers or reuses the call-provider account.
            val phoneAccountHandle =
                if (telecomMode == UserSettings.TelecomMode.SELF_MANAGED) {
                    getPhoneAccountHandle(AppContext.getAppContext())
                } else {
                    registerPhoneAccount(AppContext.getAppContext())
                }

            // Telecom then binds to the ConnectionService named in the handle and passes it these
            // extras.
            telecomManager.addNewIncomingCall(phoneAccountHandle, extras)
        } ?: Logger.error("CallUtils", "callId or deviceId are null")
    }
}


/**
 * Same steps as answerCall with an explicit provider, then the line is marked LINE_PROCESSED and
 * the ringer muted.
 */
fun answer(phoneLineId: PhoneLineId, provider: PhoneCallDataProviderImpl) {
    Logger.info("CallUtils", "ICNL answer phoneLineId: $phoneLineId")
    val callInfo = PhoneLineManager.getInstance()?.getPhoneLine(phoneLineId)?.callInfo
    callInfo?.isActive = true
    provider.answerCall(phoneLineId, IncomingCallAsyncCallback())
    PhoneLineManager.getInstance().clear()
    setPhoneLineStatusAndMuteRinger(phoneLineId)
}

fun showPhoneActivitySettings(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    // Opens the public system screen where the user picks and enables phone accounts; failure to
    // resolve is only printed.
    val intent: Intent = Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

private fun setPhoneLineStatusAndMuteRinger(phoneLineId: PhoneLineId) {
    Logger.info("CallUtils", "ICNL setPhoneLineStatusAndMuteRinger")
    // The status change is skipped when the manager no longer holds the line.
    PhoneLineManager.getInstance().getPhoneLine(phoneLineId)?.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_PROCESSED)
    PhoneLineManager.getInstance().muteRingtone()
}

private fun registerPhoneAccount(context: Context) : PhoneAccountHandle {
    val telecomManager = (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
    // Both registration functions build this same component and id, so each registration replaces
    // the account under the handle and switching modes swaps its capabilities.
    val phoneAccountHandle = PhoneAccountHandle(ComponentName(context.applicationContext, CallConnectionService::class.java), "myId")
    val phoneAccountInitial: PhoneAccount? = telecomManager.getPhoneAccount(phoneAccountHandle)
    Logger.info("CallUtils", "TUTU phoneAccountInitial: $phoneAccountInitial")
    // An account already registered under this handle is returned unchanged, so its capabilities
    // are not replaced here, unless it is the self-managed one: that is replaced below.
    phoneAccountInitial?.takeUnless { it.hasCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED) }?.run {
        Logger.info("CallUtils", "TUTU phoneAccountInitial.isEnabled: $isEnabled")

        if (!isEnabled) {
            // In case phoneAccount is not enabled, it would be cool to show phone accounts settings, so user could enabled our account manually by himself
            showPhoneAccountsList(context)
        }

        return phoneAccountHandle
    }

    // Only CAPABILITY_CALL_PROVIDER is set, so this account is managed by the system call UI.
    val capabilities = PhoneAccount.CAPABILITY_CALL_PROVIDER
    val builder = PhoneAccount.Builder(phoneAccountHandle, "Evbelia")
        .setIcon(Icon.createWithResource(context, R.drawable.ic_evbelia_logo))
        .addSupportedUriScheme(PhoneAccount.SCHEME_SIP)
        .addSupportedUriScheme(PhoneAccount.SCHEME_VOICEMAIL)
        .setCapabilities(capabilities)
        .setAddress(Uri.parse("sip:me"))
        .setHighlightColor(0xD81B60)
    val phoneAccount = builder.build()

    telecomManager.registerPhoneAccount(phoneAccount)
    // The self-managed handle kept for that mode no longer names a self-managed account.
    PhoneLineManager.getInstance().setPhoneAccountHandle(null)

    if (!phoneAccount.isEnabled) {
        // In case phoneAccount is not enabled, it would be cool to show phone accounts settings, so user could enabled our account manually by himself
        showPhoneAccountsList(context)
    }

    return phoneAccountHandle
}

/**
 * Registers the account with CAPABILITY_SELF_MANAGED only, replacing any call-provider account
 * under the same handle; only getPhoneAccountHandle calls it.
 */
private fun registerPhoneAccountForSelfManaged(context: Context) : PhoneAccountHandle {
    val telecomManager = (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
    val phoneAccountHandle = PhoneAccountHandle(ComponentName(context.applicationContext, CallConnectionService::class.java),"myId")
    val capabilities = PhoneAccount.CAPABILITY_SELF_MANAGED
    val builder = PhoneAccount.Builder(phoneAccountHandle, "Evbelia")
        .setIcon(Icon.createWithResource(context, R.drawable.ic_evbelia_logo))
        .addSupportedUriScheme(PhoneAccount.SCHEME_SIP)
        .addSupportedUriScheme(PhoneAccount.SCHEME_VOICEMAIL)
        .setCapabilities(capabilities)
        .setAddress(Uri.parse("sip:me"))
        .setHighlightColor(0xD81B60)
    val phoneAccount = builder.build()
    telecomManager.registerPhoneAccount(phoneAccount)

    return phoneAccountHandle
}

/**
 * The first self-managed call registers and caches the handle, later calls reuse it, and after
 * registerPhoneAccount resets the cache to null the next self-managed call registers again.
 */
private fun getPhoneAccountHandle(context: Context) : PhoneAccountHandle {
    val phoneLineManager = PhoneLineManager.getInstance()
    if (phoneLineManager.getPhoneAccountHandle() == null) {
        phoneLineManager.setPhoneAccountHandle(registerPhoneAccountForSelfManaged(context))
    }

    // Non-null because the branch above stores a handle whenever the cache was empty.
    return phoneLineManager.getPhoneAccountHandle()!!
}

/**
 * Cancels a notification for every line the manager holds, using the same id derivation as when
 * posting, so lines without a posted notification cost only a no-op cancel.
 */
fun shutdownIncomingCallNotifications(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    Logger.info("CallUtils", "phoneAccount enabled: ${PhoneLineManager.getInstance().getPhoneLines()}")
    PhoneLineManager.getInstance().getPhoneLines().forEach {
        notificationManager.cancel(generateNotificationId(it))
    }
}

/**
 * Kotlin default arguments create no overloads for Java without JvmOverloads, so this gives Java
 * callers a one-argument form.
 */
fun startIncomingCallNotificationActivity(phoneLineId: PhoneLineId) {
    startIncomingCallNotificationActivity(phoneLineId, false)
}

fun addAllowedForTestingDevicesToTrustedList() : Boolean {
    // Returns true when at least one code was newly added, and false on a repeat call when all
    // were already present.
    return selfManagedTrustedDevices.addAll(selfManagedAllowedForTestingDevices)
}

fun isDeviceCompatibleWithSelfManagedConnectionServiceAPI() : Boolean {
    // Passes O to Compatibility.isCompatibleSDK and also requires the product code in the trusted
    // set, including any codes added at runtime.
    return Compatibility.isCompatibleSDK(Build.VERSION_CODES.O) && isDeviceInATrustedList()
}

fun isDeviceInATrustedList() : Boolean {
    // Exact, case-sensitive comparison with Build.PRODUCT.
    return selfManagedTrustedDevices.any() { it == Build.PRODUCT }
}

/**
 * Inserts an outgoing entry stamped with the current time; the duration defaults to 0 seconds and
 * the cached name and label are left blank, and NEW is set to 1.
 */
fun addCallRecordToTheHistory(contentResolver: ContentResolver, number: String, duration: Int = 0) {
    val values = ContentValues()
    values.put(CallLog.Calls.NUMBER, number)
    values.put(CallLog.Calls.DATE, System.currentTimeMillis())
    values.put(CallLog.Calls.DURATION, duration)
    values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE)
    values.put(CallLog.Calls.NEW, 1)
    values.put(CallLog.Calls.CACHED_NAME, "")
    values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0)
    values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "")
    Logger.info("CallUtils", "addCallRecordToTheHistory $number")
    // Writing to the call log needs the WRITE_CALL_LOG permission; without it the insert throws
    // SecurityException.
    contentResolver.insert(CallLog.Calls.CONTENT_URI, values)
}

@Deprecated("Refactored to allow dynamic adding of compatible devices", ReplaceWith("isDeviceCompatibleWithSelfManagedConnectionServiceAPI"))
fun isDeviceCompatibleWithSelfManagedConnectionServiceAPI0() : Boolean {
    // Fixed list of the same trusted codes plus one testing code; unlike the newer check it
    // ignores codes added at runtime.
    return Compatibility.isCompatibleSDK(Build.VERSION_CODES.O) &&
        (Build.PRODUCT == "angler" || // Nexus 6P
         Build.PRODUCT == "bullhead" || // Nexus 5X
         Build.PRODUCT == "sailfish" || // Pixel
         Build.PRODUCT == "marlin" || // Pixel XL
         Build.PRODUCT == "walleye" || // Pixel2
         Build.PRODUCT == "taimen" || // Pixel2 XL
         Build.PRODUCT == "blueline" || // Pixel3
         Build.PRODUCT == "crosshatch" || // Pixel3 XL
             Build.PRODUCT == "Plate2_00WW")
}
