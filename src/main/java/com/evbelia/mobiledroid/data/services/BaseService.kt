/*
 * Base for services that run background work and report to listeners by broadcast. Subclasses
 * register Futures in futures and threads in threads. shutdownThreadsUnbindAndStop cancels and
 * interrupts them, broadcasts an unbind event through publishResults, then stops the service on
 * the main thread after a delay.
 */
package com.evbelia.mobiledroid.data.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.evbelia.mobiledroid.utils.extensions.logd

import dagger.android.AndroidInjection

import java.io.Serializable
import java.util.concurrent.Future

abstract class BaseService : Service() {

    /**
     * Entries are only added in this class, never removed; shutdown cancels each one with
     * interruption.
     */
    protected val futures: MutableList<Future<*>> = mutableListOf()
    protected val threads: MutableList<Thread> = mutableListOf()
    /**
     * Bound to the main looper, so the delayed stop runs on the main thread whichever thread calls
     * shutdown.
     */
    protected val handler: Handler = Handler(Looper.getMainLooper())

    protected fun Future<*>.addSubscription(): Boolean {
        return futures.add(this)
    }

    /**
     * The member and the extension both compile to addSubscription(Future) on the JVM, so this one
     * needs another JVM name to avoid a clash.
     */
    @JvmName("addFuture")
    protected fun addSubscription(future: Future<*>): Boolean = future.addSubscription()

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    protected fun shutdownThreadsUnbindAndStop() {
        logd(this, "Force service shutdown: ${javaClass.simpleName}")
        futures.forEach { it.cancel(true) }
        threads.forEach { it.interrupt() }
        // The unbind event belongs to no file, so "_empty_" fills the id extra.
        publishResults(EVENT_UNBIND_SERVICE, "Unbind" as Serializable, "_empty_")
        // Stopping is posted 500 ms later, after the broadcast has gone out, and the method
        // returns at once.
        handler.postDelayed({
            stopForeground(true)
            stopSelf()
        }, 500)
    }

    protected fun publishResults(eventType: Int, data: Serializable?, fileId: String) {
        // The action is the runtime class name, so receivers must filter on the concrete
        // subclass's full name.
        val intent = Intent(javaClass.name).apply {
            putExtra(EXTRA_EVENT_TYPE, eventType)
            putExtra(EXTRA_ID, fileId)
            // With null data the EXTRA_DATA extra is simply absent.
            if (data != null) {
                putExtra(EXTRA_DATA, data)
            }
        }
        sendBroadcast(intent)
    }

    companion object {

        // Extra parameters

        const val EXTRA_EVENT_TYPE = "EXTRA_EVENT_TYPE"

        const val EXTRA_DATA = "EXTRA_DATA"

        const val EXTRA_ID = "EXTRA_ID"

        // Actions

        const val ACTION_START_SERVICE: String = "ACTION_START_SERVICE"

        const val ACTION_STOP_SERVICE: String = "ACTION_STOP_SERVICE"

        // Event types

        const val EVENT_UNBIND_SERVICE: Int = 666
    }
}
