/*
 * Runs a service that talks to bound clients through a Messenger: onBind hands out the binder of a
 * Messenger backed by IncomingHandler, and enqueueUri wraps a uri in a MSG_TEST message carrying a
 * replyTo messenger. IncomingHandler logs each MSG_TEST message and answers through replyTo,
 * passing other codes to the default Handler. Started commands are dispatched by intent action,
 * and start chooses a foreground or plain start by platform version.
 */
package com.evbelia.mobiledroid.mvvm.network.services

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.data.services.BaseService
import com.evbelia.mobiledroid.utils.extensions.logd
import java.util.concurrent.ThreadLocalRandom

/**
 * Not in use, but don't delete. Here is a working Messenger communication here. Use as example for other services.
 */
@Deprecated("Not in use, but don't delete. Here is a working Messenger communication here. Use as example for other services.")
class DownloadServiceAttempt : BaseService() {
    private var downloadManager: DownloadManager? = null
    private val mGenerator: ThreadLocalRandom = ThreadLocalRandom.current()

    override fun onCreate() {
        // Fetched here, not at field init, because a Service's context is only usable from
        // onCreate on.
        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        super.onCreate()
    }

    /**
     * Built once per service instance, so every binding client gets the same binder and handler.
     */
    private val messenger = Messenger(IncomingHandler())
    override fun onBind(intent: Intent?): IBinder? {
        return messenger.binder
    }

    inner class DownloadBinder : Binder() {
        val service: DownloadServiceAttempt
            get() = this@DownloadServiceAttempt
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logd(this, "onStartCommand action: ${intent?.action}")
        when (intent?.action) {
            ACTION_START_SERVICE -> {
                logd(this, "ACTION_START_SERVICE")
            }
            ACTION_STOP_SERVICE -> shutdownThreadsUnbindAndStop()
        }
        // START_STICKY asks the system to recreate a killed service and call this again with a
        // null intent, which matches neither action and is only logged.
        return START_STICKY
    }

    val onCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            TODO("Not yet implemented")
        }

    }

    companion object {
        const val MSG_TEST = 99
        const val MSG_REPLY_TEST = 99

        /**
         * Starts the service, in the foreground on Oreo and later.
         * @param context to start service from
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, DownloadServiceAttempt::class.java).setAction(ACTION_START_SERVICE)

            // On Oreo and later a service started this way must call startForeground soon after,
            // or the system stops it.
            if (Compatibility.hasOreo())
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }

        /**
         * Sends the uri as a message to [messenger]. The reply is sent to [replyMessenger].
         */
        @JvmStatic
        fun enqueueUri(messenger: Messenger, replyMessenger: Messenger, uri: String) {
            // The uri goes in obj under MSG_TEST, so the handler's MSG_TEST branch receives it.
            val msg = Message.obtain(null, MSG_TEST, uri)
            msg.replyTo = replyMessenger
            try {
                messenger.send(msg)
            } catch (e: RemoteException) {
                // The message is dropped after printing the trace.
                e.printStackTrace()
            }
        }
    }

    /**
     * handler for received Messages
     */
    class IncomingHandler : Handler() {
        /**
         * The no-argument Handler runs messages on the Looper of the thread that built it, the
         * main thread here.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TEST) {
                logd(this, "Test case *****: " +
                    "What: ${msg.what}, " +
                    "arg1: ${msg.arg1}, " +
                    "arg2: ${msg.arg2}, " +
                    "obj: ${msg.obj}"
                )
                // Needs replyTo set, as enqueueUri does; without it this call throws.
                msg.replyTo.send(Message.obtain(null, MSG_TEST, "got it"))
            } else {
                super.handleMessage(msg)
                logd(this, "Test else *****")
            }
        }
    }
}
