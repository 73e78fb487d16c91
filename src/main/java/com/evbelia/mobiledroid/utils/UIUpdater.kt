package com.evbelia.mobiledroid.utils

import android.os.Handler
import android.os.Looper

class UIUpdater(updateRunnable: Runnable, private val interval: Long = 1000L) {

    // create our own internal Handler
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This message code only marks a running state; isRunning checks for it.
     */
    private val runnableKey = 19

    // create the Runnable that repeats the update on the main looper
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // run the given update
            updateRunnable.run()
            // ..and make sure to do it again one interval later
            handler.postDelayed(this, interval)
        }
    }

    // start updating
    @Synchronized
    fun startUpdates() {
        // run the thing immediately, and make sure it keeps updating
        // at the given interval
        handler.sendMessageAtTime(handler.obtainMessage(runnableKey), Long.MAX_VALUE)
        // Runs the update now on the calling thread; later runs follow every interval on the main
        // looper.
        runnable.run()
    }

    @Synchronized
    fun isRunning() = handler.hasMessages(runnableKey)

    // stop updating
    @Synchronized
    fun stopUpdates() {
        // Both are needed: the message clears isRunning, and removing the callback stops the
        // repeats.
        handler.removeMessages(runnableKey)
        handler.removeCallbacks(runnable)
    }


}
