package com.evbelia.janus.messenger

import com.evbelia.janus.Logger
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The gateway's HTTP API: every message is POSTed, in order, to the gateway root, the session
 * (uri/session) or the plugin handle (uri/session/handle), and its reply is handed on as a received
 * message. Once a "create" has been answered with a session id, events are long-polled with GET
 * uri/session until disconnect.
 */
class JanusRestMessenger(private val uri: String, private val handler: IJanusMessageObserver) : IJanusMessenger {
    companion object {
        private const val TAG = "JanusRestMessenger"
        private val JSON = "application/json".toMediaType()
    }

    // The gateway holds a long poll for up to 30 s before it answers with a keepalive
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    private var sender: ExecutorService = Executors.newSingleThreadExecutor()
    @Volatile private var connected = false
    @Volatile private var sessionId: Long? = null
    @Volatile private var pollCall: Call? = null

    override fun getMessengerType(): JanusMessengerType {
        return JanusMessengerType.restful
    }

    /**
     * HTTP needs no connection of its own, so the messenger is open at once.
     */
    override fun connect() {
        if (sender.isShutdown) {
            sender = Executors.newSingleThreadExecutor()
        }
        connected = true
        sender.execute { handler.onOpen() }
    }

    /**
     * Messages already queued still go out; the long poll stops.
     */
    override fun disconnect() {
        connected = false
        sessionId = null
        pollCall?.cancel()
        sender.shutdown()
        handler.onClose()
    }

    override fun restart() {
        disconnect()
        connect()
    }

    /**
     * Returns once every message queued so far has been sent and its reply handed on.
     */
    override fun waitForAvailable() {
        if (!sender.isShutdown) {
            sender.submit {}.get()
        }
    }

    override fun receivedMessage(message: String?, onPoll: Boolean) {
        if (message.isNullOrBlank()) {
            return
        }
        // With maxev above 1 a poll can answer with an array of events
        if (onPoll && message.trimStart().startsWith("[")) {
            val events = JSONArray(message)
            for (i in 0 until events.length()) {
                handler.receivedNewMessage(events.getJSONObject(i))
            }
            return
        }
        val obj = JSONObject(message)
        val session = obj.optJSONObject("data")?.optLong("id")
        if (connected && sessionId == null && !onPoll && obj.optString("janus") == "success" && session != null) {
            sessionId = session
            poll(session)
        }
        handler.receivedNewMessage(obj)
    }

    override fun sendMessage(message: String?) {
        post(uri, message)
    }

    override fun sendMessage(message: String?, sessionId: Long?) {
        post("$uri/$sessionId", message)
    }

    override fun sendMessage(message: String?, sessionId: Long?, handleId: Long?) {
        post("$uri/$sessionId/$handleId", message)
    }

    private fun post(url: String, message: String?) {
        if (sender.isShutdown) {
            Logger.error(TAG, "disconnected, not sent to $url: $message")
            return
        }
        Logger.info(TAG, "POST $url: $message")
        sender.execute {
            try {
                val request = Request.Builder().url(url).post((message ?: "").toRequestBody(JSON)).build()
                receivedMessage(execute(client.newCall(request)), false)
            } catch (e: Exception) {
                Logger.error(TAG, "POST $url failed: $e")
                // Before a session exists the gateway is unreachable, and a restart would not help
                if (connected) {
                    handler.onError(e, sessionId != null)
                }
            }
        }
    }

    private fun poll(session: Long) {
        Thread({
            while (connected && sessionId == session) {
                try {
                    val request = Request.Builder().url("$uri/$session?rid=${System.currentTimeMillis()}&maxev=1").get().build()
                    val body = execute(client.newCall(request).also { pollCall = it })
                    // An error answers a poll on a session the gateway no longer has
                    if (body.trimStart().startsWith("{") && JSONObject(body).optString("janus") == "error") {
                        throw IOException(body)
                    }
                    if (connected && sessionId == session) {
                        receivedMessage(body, true)
                    }
                } catch (e: Exception) {
                    if (connected && sessionId == session) {
                        Logger.error(TAG, "poll of session $session failed: $e")
                        handler.onError(e, true)
                    }
                    return@Thread
                }
            }
        }, "janus-poll-$session").apply { isDaemon = true }.start()
    }

    private fun execute(call: Call): String {
        call.execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code}: $body")
            }
            return body
        }
    }
}
