/*
 * Runs a foreground Android service that opens and holds the CSTA socket connection through a
 * CstaConnector, and reports the result of each connect run to a callback the caller supplies.
 * Callers use the companion's start and stop, which pass the address, the retry flag and the
 * callback to a shared CstaServiceLauncher. onCreate posts the foreground notification and calls
 * the launcher back, and the launcher copies those values into this instance before
 * onStartCommand's background task reads them. A failed connect shuts the streams and stops the
 * service through the same launcher. onDestroy announces shutdown on the RxBus and restores the
 * audio mode.
 */
package com.evbelia.mobiledroid.comm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.BackgroundHandler
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.CstaConnector
import com.evbelia.mobiledroid.comm.csta.CstaEventHandler
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.CallAsyncCallbackImpl
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ServiceAsyncCallbackImpl
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.ShutdownAppBusEvent
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity
import com.evbelia.mobiledroid.sip.AudioManagerWrapper
import com.evbelia.mobiledroid.utils.AppConst
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.logger.Logger

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.doAsync

/**
 * Caps the connect attempts in one onStartCommand when tryReconnect is set. Each failure is
 * followed by a 4000 ms wait, so a run where every attempt fails makes 10 attempts and sleeps 40 s
 * in total.
 */
private const val MAX_RECONNECT = 10

private const val NOTIFICATION_NAME = "Evbelia mobile MX connection"

/**
 * Also serves as the channel id that createChannel returns, so every foreground notification of
 * this service goes to this one channel.
 */
private const val CHANNEL_NAME = "Communication channel"

class CstaService : Service() {
    private val eventHandler: CstaEventHandler
    val callAsyncCallback: CallAsyncCallbackImpl
    private val serviceAsyncCallback: ServiceAsyncCallbackImpl
    /**
     * The launcher sets this on creation, and also when start is called on an instance that
     * already exists. If it is non-null, each connect run calls either onSuccess once or onFailure
     * once.
     */
    var connectMXAsyncCallback: AsyncCallback<CstaPacket>? = null
    private val communicationManager: CommunicationManager
    private val userSettings: UserSettings
    private val backgroundHandler: BackgroundHandler
    /**
     * When true, the connect task retries up to MAX_RECONNECT times; when false, it tries once.
     */
    var tryReconnect = false
    private var cstaConnector = CstaConnector()
    /**
     * A null or empty value is replaced by the server address from UserSettings when the connect
     * task starts, and that fallback is written back into this field.
     */
    var address: String? = null

    /**
     * Gets the shared event handler and data-provider instances, and wires the two callbacks into
     * the connector and the event handler, so they are in place before onCreate and before any
     * connect.
     */
    init {
        callAsyncCallback = CallAsyncCallbackImpl()
        serviceAsyncCallback = ServiceAsyncCallbackImpl()
        eventHandler = CstaConnector.getEventHandlerInstance()
        userSettings = UserSettings.getInstance()
        backgroundHandler = BackgroundHandler.getInstance()
        val remoteDataProvider = RemoteDataProvider.getInstance()
        communicationManager = remoteDataProvider.communicationManager
        cstaConnector.setCallAsyncCallback(callAsyncCallback)
        eventHandler.setServiceAsyncCallback(serviceAsyncCallback)
        Logger.info(javaClass, "onInit:CstaService()")
    }

    override fun onCreate() {
        Logger.info(javaClass, "onCreate:Communication service created: $this")
        super.onCreate()
        // Must run before the launcher callback and before any connect, because on Android O and
        // later a service started with startForegroundService has to call startForeground
        // promptly.
        foregroundNotify()
        Logger.info(javaClass, "application context:" + AppContext.getAppContext())
        Logger.info(javaClass, "cstaConnector:$cstaConnector")
        // Lets the launcher fill in address, tryReconnect and connectMXAsyncCallback, and stop
        // this instance at once if a stop was requested while it was starting.
        LAUNCHER.onServiceCreated(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info(javaClass, "onStartCommand")
        // The system passes a null intent when it restarts a sticky service after killing it. In
        // that case no connect is attempted: settings are reloaded, background handling is
        // started, and the service removes its notification and stops.
        if (intent == null) {
            userSettings.loadSettings()
            backgroundHandler.moveToBackground()
            Logger.info(javaClass, "Stop self, enable FCM")
            stopForeground(true)
            stopSelf(startId)
        } else {
            // Runs off the main thread because the connect blocks on the socket and, with retries,
            // can sleep for up to 40 s.
            doAsync {
                val WINDOW_MILLS = 4000L
                var connect = false
                // Set when the catch block has already delivered onFailure, so the failure branch
                // below does not report the same run twice.
                var failureReported = false
                try {
                    Logger.info(javaClass, "Run connection with params:$this")
                    Logger.info(javaClass, "Communication service: connect to: $address")
                    if (address.isNullOrEmpty()) {
                        address = UserSettings.getInstance().serverAddress
                    }
                    val connectionInfo = ConnectionInfo(address, AppConst.CONNECTION_PORT, true)
                    // Every failed attempt, including the last, is followed by a 4000 ms sleep.
                    // The loop ends on the first success or after MAX_RECONNECT attempts.
                    if (tryReconnect) {
                        var i = 0
                        while (!connect && i < MAX_RECONNECT) {
                            connect = connect(connectionInfo)
                            if (!connect) {
                                Logger.info(
                                    javaClass,
                                    "Socket connection failed($i). Reconnect after interval $WINDOW_MILLS"
                                )
                                Thread.sleep(WINDOW_MILLS)
                            }
                            ++i
                        }
                    } else {
                        connect = connect(connectionInfo)
                    }
                    Logger.info(
                        javaClass,
                        "Communication service state connection: $connect"
                    )
                } catch (e: Exception) {
                    // An exception leaves connect false, so the failure branch below still shuts
                    // the streams and stops the service.
                    if (connectMXAsyncCallback != null) {
                        connectMXAsyncCallback!!.onFailure(e)
                        failureReported = true
                    }
                }

                Logger.info(javaClass, "SocketConnectionTask onPostExecute: ")
                if (connect) {
                    Logger.info(
                        javaClass,
                        "connect from COMM MANAGER! $connectMXAsyncCallback"
                    )
                    if (connectMXAsyncCallback != null) {
                        connectMXAsyncCallback!!.onSuccess(null)
                    }
                } else {
                    Logger.info(
                        javaClass,
                        "SocketConnectionTask connectMXAsyncCallback.onFailure"
                    )
                    if (connectMXAsyncCallback != null && !failureReported) {
                        connectMXAsyncCallback!!.onFailure(Exception("Server connection failed"))
                    }
                    // Streams are closed without auto-reconnect, and the service is stopped
                    // through the launcher so that the launcher's start/stop state stays in step.
                    shutdownStreams(false)
                    LAUNCHER.stopService(AppContext.getAppContext())
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.info(javaClass, "Bound: $this")
        // A plain Binder carries no methods; other code reaches the instance through the
        // companion's service property instead.
        return Binder()
    }

    override fun onUnbind(intent: Intent): Boolean {
        Logger.info(
            javaClass,
            "State: " + AppContext.isCommunicationServiceRunning()
        )
        Logger.info(javaClass, "Unbound: $this")
        // Returning true makes the system call onRebind instead of onBind when clients bind again.
        return true
    }

    override fun onRebind(intent: Intent) {
        Logger.info(javaClass, "Rebound.")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.info(javaClass, "onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Logger.info(javaClass, "onTrimMemory:$level")
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Logger.debug(javaClass, "onTaskRemoved:$rootIntent")
        // When the removed task's root component class name is contained in VideoCallActivity's
        // name, the streams are left open so a video call keeps its connection. For any other
        // removed task, the streams are shut without auto-reconnect.
        if (VideoCallActivity::class.java.name.contains(
                rootIntent.component?.className.toString()
            )
        ) {
            return
        }
        communicationManager.shutdownStreams(false)
    }

    private fun connect(connectionInfo: ConnectionInfo): Boolean {
        return cstaConnector.connect(connectionInfo)
    }

    fun shutdownStreams(enableAutoReconnect: Boolean) {
        Logger.debug(javaClass, "shutdownStreams:enableAutoReconnect=$enableAutoReconnect")
        cstaConnector.shutdownStreams(enableAutoReconnect)
    }

    val isConnected: Boolean
        get() = cstaConnector.isConnected

    val isInterrupted: Boolean
        get() = cstaConnector.isInterrupted

    /**
     * Without internet, the callback gets onFailure, or the event is only logged when there is no
     * callback. Send errors are logged and passed to the callback's onFailure.
     */
    fun sendPacket(packet: CstaPacket, asyncCallback: AsyncCallback<*>?) {
        if (AppContext.hasInternetConnection()) {
            try {
                cstaConnector.send(packet, asyncCallback)
            } catch (e: Exception) {
                Logger.warning(javaClass.name, "Sending packet error.", e)
                asyncCallback?.onFailure(e)
            }
        } else if (asyncCallback == null) {
            Logger.info(javaClass, "Async callback is NULL")
        } else {
            asyncCallback.onFailure(Exception("Internet connection is not available."))
        }
    }

    private val notification: Notification
        get() {
            // The channel is created again on every build; creating a channel with an id that
            // already exists does not add a duplicate.
            val channelId = createChannel()
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_evbelia_logo)
                .setContentTitle(NOTIFICATION_NAME)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
            return notificationBuilder.build()
        }

    /**
     * NotificationChannel exists only from Android O, and this is reached only through
     * foregroundNotify, which checks that version. If no NotificationManager is available, the
     * service stops itself, but the channel id is still returned.
     */
    @Synchronized
    private fun createChannel(): String {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        val channel = NotificationChannel(
            CHANNEL_NAME,
            NOTIFICATION_NAME,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.enableLights(true)
        channel.lightColor = Color.BLUE
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel)
        } else {
            Logger.info(
                javaClass,
                "State3: " + AppContext.isCommunicationServiceRunning()
            )
            stopForeground(true)
            stopSelf()
        }
        return CHANNEL_NAME
    }

    private fun foregroundNotify() {
        Logger.debug(javaClass, "foregroundNotify.startForeground")
        // The id is the current time in ms modulo 10000 plus one, so it falls in 1..10000. For
        // example, 123456789 gives 6790.
        val notificationId = (System.currentTimeMillis() % 10000).toInt() + 1
        // Below Android O no foreground notification is posted; there, startForegroundService
        // starts the service normally and does not require startForeground.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
            startForeground(notificationId, notification)
        }
    }

    override fun onDestroy() {
        Logger.debug(javaClass, "onDestroy")
        // Listeners on the RxBus learn that the service is going away, and the audio mode is then
        // restored before the platform teardown.
        RxBus.send(ShutdownAppBusEvent())
        val audioManagerWrapper = AudioManagerWrapper(this)
        audioManagerWrapper.revertMode()
        super.onDestroy()
    }

    companion object {
        /**
         * One launcher per process holds the start state and the live instance for every static
         * call.
         */
        private val LAUNCHER = CstaServiceLauncher(CstaService::class.java)

        @JvmStatic
        val service: Service?
            get() = LAUNCHER.getService()

        @JvmStatic
        fun start(
            context: Context,
            address: String,
            tryReconnect: Boolean,
            connectMXAsyncCallback: AsyncCallback<CstaPacket>
        ) {
            LAUNCHER.startService(context, address, tryReconnect, connectMXAsyncCallback)
        }

        @JvmStatic
        fun stop(context: Context) {
            LAUNCHER.stopService(context)
        }
    }
}
