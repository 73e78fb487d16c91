/*
 * Tracks the single CstaService instance and the parameters for its next connect, bridging static
 * start and stop calls with the service lifecycle. startService records the address, retry flag
 * and callback, then calls startForegroundService; the created service calls onServiceCreated,
 * which copies those values into it. Creation happens later, so isStarting and shouldStop remember
 * a stop that arrives first, and the new instance then stops itself. The three entry points are
 * synchronized on the launcher.
 */
package com.evbelia.mobiledroid.comm

import android.app.Service
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.data.services.fcm.FcmMessagingService
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.logger.Logger

class CstaServiceLauncher(private val service: Class<out Service>) {

    /**
     * Set only by onServiceCreated and cleared on every stop. Both startService and
     * onServiceCreated cast it to CstaService, so the launcher works only with that class.
     */
    private var cstaService: Service? = null
    private val userSettings: UserSettings = UserSettings.getInstance()
    /**
     * isStarting stays true from startService until onServiceCreated or a failed start. shouldStop
     * records a stop that was requested in that window.
     */
    private var isStarting = false
    private var shouldStop = false
    private var address: String? = null
    private var tryReconnect = false
    private var connectMXAsyncCallback: AsyncCallback<CstaPacket>? = null

    fun getService(): Service? = cstaService

    @Synchronized
    fun startService(
        context: Context,
        address: String,
        tryReconnect: Boolean,
        connectMXAsyncCallback: AsyncCallback<CstaPacket>,
        block: (Intent) -> Unit = {}
    ) {

        isStarting = true
        // A new start cancels any stop recorded during an earlier start that has not yet
        // completed.
        shouldStop = false

        this.address = address
        this.connectMXAsyncCallback = connectMXAsyncCallback
        this.tryReconnect = tryReconnect

        Logger.info(
            javaClass,
            "startService by startForegroundService:$cstaService" +
                    ";isStarting:" + isStarting +
                    ";shouldStop:" + shouldStop +
                    ";isBackgroundMode:" + userSettings.isBackgroundMode + ";"
        )

        // A running instance gets no new onCreate, so only its callback is replaced here; its
        // address and tryReconnect keep their earlier values.
        cstaService?.let {
            (it as CstaService).connectMXAsyncCallback = connectMXAsyncCallback
        }

        try {
            ContextCompat.startForegroundService(
                context,
                Intent(context, service).apply(block)
            )
        } catch (e: Exception) {
            // A failed start is logged, isStarting is cleared and the callback gets onFailure.
            Logger.error(
                javaClass,
                "startForegroundService not started error:" + e.message +
                        ";isStarting:" + isStarting +
                        "; shouldStop:" + shouldStop +
                        "; isBackgroundMode:" + userSettings.isBackgroundMode + ";"
            )
            isStarting = false
            connectMXAsyncCallback.onFailure(e)
        }
    }

    @Synchronized
    fun stopService(context: Context) {
        Logger.info(javaClass, "stopService process")
        FcmMessagingService.resetCallFCM()
        when {
            // During startup the stop is also remembered, so onServiceCreated stops the instance
            // if it gets created anyway. An instance that was already running is stopped and cleared.
            isStarting -> {
                shouldStop = true
                context.stopService(Intent(context, service))
                cstaService = null
            }
            else -> {
                Logger.info(javaClass, "stopService by stopService")
                context.stopService(Intent(context, service))
                cstaService = null
            }
        }
    }

    @Synchronized
    fun onServiceCreated(service: Service) {
        Logger.info(javaClass, "onServiceCreated shouldStop=: $shouldStop")
        // The stored parameters are written into the instance before isStarting is cleared, and
        // onStartCommand's connect task reads them after this returns.
        this.cstaService = service
        (cstaService as CstaService).connectMXAsyncCallback = connectMXAsyncCallback
        (cstaService as CstaService).address = address
        (cstaService as CstaService).tryReconnect = tryReconnect

        isStarting = false
        when {
            // A stop that arrived during startup makes the new instance stop itself immediately,
            // and cstaService is left null.
            shouldStop -> {
                shouldStop = false
                service.stopSelf()
                cstaService = null
            }
        }
    }
}
