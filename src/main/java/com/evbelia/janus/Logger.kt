/*
 * Turns log calls into broadcast intents that carry tag, level and message extras, limited to the
 * app's own package. As a WebRTC Loggable, it also forwards native WebRTC log lines.
 */
package com.evbelia.janus

import android.content.Context
import android.content.Intent
import android.util.Log
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import org.webrtc.Loggable
import org.webrtc.Logging

object Logger : Loggable {
    /**
     * Held weakly so the logger keeps no Context alive; while this is unset or cleared, nothing is
     * broadcast.
     */
    var contextWeakReference: WeakReference<Context>? = null

    private fun sendBroadcast(level: String, tag: String?, message: String?) {
        val logIntent = Intent("action-shared-log")
        logIntent.putExtra("tag", tag)
        logIntent.putExtra("level", level)
        logIntent.putExtra("message", message)
        try {
            contextWeakReference?.get()?.let { it.sendBroadcast(logIntent.setPackage(it.packageName)) }
        } catch (e: Exception) {
            Log.d("JanusLogger", e.toString())
        }
    }

    @JvmStatic
    fun info(tag: String?, message: String?) {
        sendBroadcast("i", tag, message)
    }

    @JvmStatic
    fun error(tag: String?, message: String?) {
        sendBroadcast("e", tag, message)
    }

    /**
     * Severity is ignored: every WebRTC line goes out at level "i", with its tag prefixed by
     * "webrtc.".
     */
    override fun onLogMessage(message: String?, severity: Logging.Severity, tag: String?) {
        info("webrtc.$tag", message)
    }
}
