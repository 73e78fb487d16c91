/*
 * Ties the app's move to the foreground or background to its server connection. ON_CREATE
 * registers a connectivity receiver and a receiver that relays broadcast log lines into the
 * logger, and ON_DESTROY unregisters both. ON_START marks the app as in the foreground and then
 * either connects to the server or publishes a logged-out presence. If there is no network at that
 * point, it sets a flag, and the network listener uses that flag to rerun the foreground path once
 * connectivity returns. ON_STOP marks the app as in the background and hands off to the background
 * handler only when no call session, file transfer or listed screen is active.
 */
package com.evbelia.mobiledroid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.evbelia.mobiledroid.comm.csta.PresencePacket
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ConnectionAsyncCallBack
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl
import com.evbelia.mobiledroid.data.services.FileDownloadService
import com.evbelia.mobiledroid.data.services.FileSenderService
import com.evbelia.mobiledroid.data.services.fcm.FcmMessagingService
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.bus.OwnStatusPresenceChangedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.utils.networkstate.NetworkStateReceiver
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity
import java.lang.ref.WeakReference

class AppLifecycleListener(
    application: AppContext,
    private val remoteDataProvider: RemoteDataProvider,
    private val backgroundHandler: BackgroundHandler,
    private val phoneLineManager: PhoneLineManager
) : LifecycleObserver {


    /**
     * Held weakly, so the listener does not keep the application object alive; if it has been
     * collected, the register and unregister calls are silently skipped.
     */
    private val appWeakReference: WeakReference<AppContext> = WeakReference(application)

    /**
     * Relays log broadcasts carrying the extras tag, level and message. Level "i" logs as info and
     * "e" as error, while other levels or a missing extra are dropped. The message is passed as
     * the argument to "%s", so a percent sign inside it is not read as a format code.
     */
    private val logReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val tag = intent.getStringExtra("tag")
            val level = intent.getStringExtra("level")
            val message = intent.getStringExtra("message")
            if (tag != null && level != null && message != null) {
                when (level) {
                    "i" -> {
                        Logger.info(tag, "%s", message)
                    }
                    "e" -> {
                        Logger.error(tag, "%s", message)
                    }
                }
            }
        }
    }

    var receiver: NetworkStateReceiver = NetworkStateReceiver()

    companion object {
        // Set by onMoveToForeground when it runs without network. It is cleared before the network
        // listener retries and whenever the app goes to the background.
        @Volatile
        @JvmStatic
        var movedToBackgroundWhileOffline: Boolean = false

        // Starts as true until the first ON_START, and only this class can write it. It is
        // volatile because other threads read it.
        @Volatile
        @JvmStatic
        var isInBackground: Boolean = true
            private set
    }

    private val networkStateListener = object : NetworkStateReceiver.NetworkStateReceiverListener {

        override fun networkAvailable() {
            logd(
                this,
                "networkStateListener.networkAvailable:movedToBackgroundWhileOffline=${movedToBackgroundWhileOffline}"
            )
            // Handler() binds to the current thread's looper, and a delay of 0 runs the retry
            // after this callback returns. The flag is cleared before onMoveToForeground runs, and
            // that method sets it again if the device is still offline.
            if (movedToBackgroundWhileOffline) {
                logd(this, "networkStateListener.onMoveToForeground")
                val handler = Handler()
                handler.postDelayed({
                    movedToBackgroundWhileOffline = false
                    onMoveToForeground()
                }, 0)
            }
        }

        override fun networkUnavailable() {
            logd(this, "networkStateListener.networkUnavailable")
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        logd(this, "AppLifecycleListener.onCreate:Register receivers")
        // The listener is attached before registering, so no connectivity broadcast reaches the
        // receiver without it.
        receiver.addListener(networkStateListener)
        appWeakReference.get()?.registerReceiver(
            receiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )

        appWeakReference.get()?.registerReceiver(
            logReceiver,
            IntentFilter("action-shared-log"))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        logd(this, "AppLifecycleListener.onDestroy:Unregister receivers")
        appWeakReference.get()
            ?.unregisterReceiver(receiver)
        appWeakReference.get()
            ?.unregisterReceiver(logReceiver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        logd(this, "AppLifecycleListener.onMoveToForeground:isInBackground=${isInBackground}-> set false")
        isInBackground = false
        // When connecting is allowed, the connection is skipped while the call-FCM flag is set.
        // Otherwise, settings are reloaded first so that connectToMX uses the latest saved server
        // address.
        if (AppContext.isConnectAllowed()) {
            val isCallFCM = FcmMessagingService.isCallFCM()
            logd(
                this,
                "AppLifecycleListener.onMoveToForeground:isConnectAllowed=false;isCallFCM=${isCallFCM}"
            )
            if (!isCallFCM) {
                logd(this, "AppLifecycleListener.connectToMX")
                UserSettings.getInstance().loadSettings()
                val serverAddress = UserSettings.getInstance().serverAddress
                remoteDataProvider.communicationManager
                    .connectToMX(
                        serverAddress,
                        true,
                        ConnectionAsyncCallBack(null)
                    )
            } else {
                logd(
                    this,
                    "AppLifecycleListener.onMoveToForeground:isConnectAllowed=false;isCallFCM=${isCallFCM};->Skip connectToMX"
                )
            }
        } else {
            // When connecting is not allowed, one LoggedOut presence packet is sent both on RxBus
            // and through the controller observable, so listeners of either kind see the same
            // logged-out state.
            logd(
                this,
                "AppLifecycleListener.onMoveToForeground:isConnectAllowed=false;OwnStatusPresenceChanged->LOGGED_OUT"
            )
            val packet = PresencePacket("LoggedOut", "")
            RxBus.send(
                OwnStatusPresenceChangedBusEvent(
                    packet
                )
            )
            AppContext.getObservable().notifyControllers(
                ControllerObservable.Message.OWN_STATUS_PRESENCE_CHANGED,
                packet
            )
        }
        // This check runs after either branch. Setting the flag is what allows networkAvailable to
        // rerun this method later.
        if (!AppContext.isNetworkConnected()) {
            logd(
                this,
                "AppLifecycleListener.onMoveToForeground:isNetworkConnected=false->set movedToBackgroundWhileOffline = true"
            )
            movedToBackgroundWhileOffline = true
        }
        logd(this, "AppLifecycleListener.onMoveToForeground:movedToForegroundWhileOffline=${movedToBackgroundWhileOffline}");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // These checks are read before any state changes and together decide below whether the
        // background handoff happens.
        val hasSession = phoneLineManager.hasSession()
        val isFileSenderServiceRunning =
            AppContext.isServiceRunning(FileSenderService::class.java)
        val isFileDownloadServiceRunning =
            AppContext.isServiceRunning(FileDownloadService::class.java)
        val topActivity = AppContext.topMostActivity
        val isPriorActivity = isPriorActivity(topActivity)

        logd(
            this,
            "AppLifecycleListener.onMoveToBackground:hasSession=${hasSession};isFileSenderServiceRunning=${isFileSenderServiceRunning};isFileDownloadServiceRunning=${isFileDownloadServiceRunning}"
        )
        logd(
            this,
            "AppLifecycleListener.onMoveToBackground:movedToBackgroundWhileOffline=${movedToBackgroundWhileOffline}->Set false"
        );
        logd(
            this,
            "AppLifecycleListener.onMoveToBackground:isInBackground=${isInBackground}->Set true"
        );
        // Cleared so that a network-available event while in the background does not run the
        // foreground path.
        movedToBackgroundWhileOffline = false

        isInBackground = true
        // The greeting list is saved on every move to the background, whether or not the handoff
        // below happens.
        UserSettings.getInstance().setGreetingsList(VoiceMailAsyncCallbackImpl.getGreetingList())
        // The handoff needs no session, no running file sender and no running download service.
        // For example, with a call session active, or with IncomingCallNotificationActivity on
        // top, the call-FCM reset and moveToBackground are both skipped.
        if (!hasSession && !isFileSenderServiceRunning && !isFileDownloadServiceRunning) {

            if (!isPriorActivity) {
                logd(
                    this,
                    "AppLifecycleListener.onMoveToBackground:isPriorActivity=false; -> resetCallFCM, moveToBackground"
                )
                FcmMessagingService.resetCallFCM()
                backgroundHandler.moveToBackground()
            } else {
                logd(
                    this,
                    "AppLifecycleListener.onMoveToBackground:isPriorActivity=true;Skip moveToBackground"
                )
            }
        }

    }

    /**
     * Matches the exact simple class names of AuthActivity and IncomingCallNotificationActivity
     * against the top activity's name string.
     */
    private fun isPriorActivity(topMostActivityName: String): Boolean {
        val priorList = listOf(
            AuthActivity::class.java.simpleName,
            IncomingCallNotificationActivity::class.java.simpleName
        )
        priorList.forEach {
            if (it == topMostActivityName) {
                return true
            }
        }
        return false
    }

    /**
     * Reruns the foreground path only when the app is currently in the foreground; if it is in the
     * background, this call only logs.
     */
    fun restoreAppAfterShutdownService() {
        logd(
            this,
            "AppLifecycleListener.shutdownAppBusEvent:isInBackground=${isInBackground}"
        )
        if (!isInBackground) {
            logd(this, "restoreAppAfterShutdownService")
            onMoveToForeground()
        }
    }
}
