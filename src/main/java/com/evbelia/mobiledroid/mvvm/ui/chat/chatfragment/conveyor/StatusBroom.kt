/*
 * Queues runnables on its own background thread and tags each with the hash of an id, so callers
 * can ask whether work for that id is still pending. Ids with equal hash codes count as the same.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

class StatusBroom {

    private var handler: Handler

    init {
        val workerThread = HandlerThread("StatusSweeping")
        workerThread.start()

        handler = Handler(workerThread.looper)
    }

    fun put(id: String, runnable: Runnable) {
        val message = Message.obtain(handler, runnable)
        message.what = id.hashCode()
        handler.sendMessage(message)
    }

    @Synchronized
    fun isSweeping(id: String): Boolean {
        return handler.hasMessages(id.hashCode())
    }
}
