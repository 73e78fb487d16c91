/*
 * Drives one gateway session through a messenger built from the observer's server URI. connect
 * opens the messenger, and its onOpen sends a "create" whose reply is handled in
 * onSessionCreationSuccess, which stores the session id and starts keepalives. Every request
 * passes through send, which stamps a fresh UUID transaction and parks the callback, if any, in
 * transactions until receivedNewMessage sees an ack, success or error with that id. Plugin events
 * are routed by their "sender" field to the handles that attachPluginSuccess puts in
 * attachedPlugins. initializeMediaContext must run before any handle negotiates, since handles
 * read the factory, context and audio/video flags from here.
 */
package com.evbelia.janus

import android.content.Context
import com.evbelia.janus.messenger.IJanusMessageObserver
import com.evbelia.janus.messenger.IJanusMessenger
import com.evbelia.janus.messenger.IPluginHandleSendMessageCallbacks
import com.evbelia.janus.messenger.JanusMessengerFactory
import com.evbelia.janus.model.JanusVideoEncoderFactory
import com.evbelia.janus.network.IJanusAttachPluginCallbacks
import com.evbelia.janus.network.IJanusGatewayCallbacks
import com.evbelia.janus.network.IJanusPluginCallbacks
import com.evbelia.janus.network.IJanusSessionCreationCallbacks
import com.evbelia.janus.network.IPluginHandleWebRTCCallbacks
import com.evbelia.janus.network.ITransactionCallbacks
import com.evbelia.janus.network.JanusPluginHandle
import java.util.Timer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.fixedRateTimer
import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.Logging
import org.webrtc.PeerConnectionFactory

/**
 * One session on the Janus gateway at the gateway callbacks' server URI. It creates the session once
 * the messenger is open, keeps it alive, attaches plugins, sends their messages under transaction
 * ids, and routes each reply to its transaction and each event to the plugin handle that sent it.
 * It also holds the WebRTC factory the plugin handles build their peer connections with.
 */
class JanusServer(val gatewayObserver: IJanusGatewayCallbacks) :
    IJanusMessageObserver, IJanusSessionCreationCallbacks, IJanusAttachPluginCallbacks {
    companion object {
        private const val TAG = "JanusServer"
        // The gateway drops a session that has sent nothing for 60 s
        private const val KEEPALIVE_PERIOD = 25_000L
    }

    /**
     * Built during construction, so gatewayObserver must already answer getServerUri when the
     * server is created; this server is the observer that receives the messenger's open, close,
     * error and message calls.
     */
    private val serverConnection: IJanusMessenger =
        JanusMessengerFactory.createMessenger(gatewayObserver.getServerUri(), this)
    /**
     * Filled only when send is given a callback and emptied by receivedNewMessage on the first
     * reply with that id, so each callback runs at most once. It is a concurrent map because the
     * messenger's threads and the keepalive timer call into this class.
     */
    private val transactions = ConcurrentHashMap<String, ITransactionCallbacks>()
    /**
     * Keyed by the id the gateway returned at attach, which is what incoming messages carry as
     * "sender".
     */
    private val attachedPlugins = ConcurrentHashMap<Long, JanusPluginHandle>()
    private var keepAliveTimer: Timer? = null
    /**
     * Null until the create reply arrives and again after destroy; volatile because messenger and
     * timer threads read it.
     */
    @Volatile private var sessionId: Long? = null

    /**
     * Reading it before initializeMediaContext throws, and handles read it when they start the
     * camera.
     */
    lateinit var context: Context
        private set
    var peerConnectionFactory: PeerConnectionFactory? = null
        private set
    var audioEnabled = false
        private set
    var videoEnabled = false
        private set

    /**
     * The audio and video flags decide whether handles add microphone and camera tracks at all.
     * Without an EGL context from the caller, the shared one from EglCreator backs the encoder
     * factory.
     */
    fun initializeMediaContext(context: Context, audio: Boolean, video: Boolean, videoHwAcceleration: Boolean, eglContext: EglBase.Context?) {
        this.context = context
        audioEnabled = audio
        videoEnabled = video
        // Process-wide WebRTC setup, with native log lines at info level and above routed to
        // Logger.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .setInjectableLogger(Logger, Logging.Severity.LS_INFO)
                .createInitializationOptions()
        )
        peerConnectionFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(JanusVideoEncoderFactory(eglContext ?: EglCreator.getEgl().eglBaseContext, true, videoHwAcceleration))
            .createPeerConnectionFactory()
    }

    fun connect() {
        Logger.info(TAG, "connect: ${gatewayObserver.getServerUri()}")
        // Only opens the messenger; the session itself is requested later from onOpen.
        serverConnection.connect()
    }

    fun attach(callbacks: IJanusPluginCallbacks) {
        val plugin = callbacks.getPlugin()
        // For example {"janus":"attach","plugin":"janus.plugin.sip"}, since the enum's toString
        // gives the package name. It goes to the session path because no handle is passed.
        val message = JSONObject().put("janus", TransactionType.attach.name).put("plugin", plugin.toString())
        send(message, JanusTransactionCallbackFactory.createNewTransactionCallback(this, TransactionType.attach, plugin, callbacks), null)
    }

    /**
     * Hangs up every handle, ends the session on the gateway and stops talking to it.
     */
    fun destroy() {
        Logger.info(TAG, "destroy session $sessionId")
        keepAliveTimer?.cancel()
        // Handles release their media before the maps are emptied; replies and events that arrive
        // later find no callback or handle and are dropped.
        attachedPlugins.values.forEach { it.hangUp() }
        attachedPlugins.clear()
        transactions.clear()
        if (sessionId != null) {
            send(JSONObject().put("janus", "destroy"), null, null)
        }
        serverConnection.disconnect()
        sessionId = null
        // Disposed after every handle has disposed its peer connection; media needs
        // initializeMediaContext again afterwards.
        peerConnectionFactory?.dispose()
        peerConnectionFactory = null
        gatewayObserver.onDestroyGateway()
    }

    /**
     * A plugin message without SDP, as the callbacks' message holds it ({"message": body}).
     */
    fun sendMessage(type: TransactionType, handle: Long, callbacks: IPluginHandleSendMessageCallbacks, plugin: JanusSupportedPluginPackages) {
        val message = callbacks.getMessage()
        // A null message ends in an error callback and nothing is sent.
        if (message == null) {
            callbacks.onCallbackError("No message to send")
            return
        }
        // getJSONObject throws JSONException when there is no "message" key. For example
        // {"message":{"request":"register"}} is sent as
        // {"janus":"message","body":{"request":"register"}}.
        val obj = JSONObject().put("janus", TransactionType.message.name).put("body", message.getJSONObject("message"))
        message.optJSONObject("jsep")?.let { obj.put("jsep", it) }
        send(obj, JanusTransactionCallbackFactory.createNewTransactionCallback(this, type, plugin, callbacks), handle)
    }

    /**
     * A plugin message carrying an SDP offer or answer.
     */
    fun sendMessage(type: TransactionType, handle: Long, callbacks: IPluginHandleWebRTCCallbacks, plugin: JanusSupportedPluginPackages,
                    body: JSONObject, jsep: JSONObject) {
        val obj = JSONObject().put("janus", TransactionType.message.name).put("body", body).put("jsep", jsep)
        send(obj, JanusTransactionCallbackFactory.createNewTransactionCallback(this, type, plugin, callbacks), handle)
    }

    /**
     * A request of the given type (trickle) for a handle, no reply awaited.
     */
    fun sendMessage(message: JSONObject, type: TransactionType, handle: Long) {
        // The caller's object is changed in place: "janus" here and "transaction" in send are
        // added to it.
        send(message.put("janus", type.name), null, handle)
    }

    private fun send(message: JSONObject, callback: ITransactionCallbacks?, handle: Long?) {
        val transaction = UUID.randomUUID().toString()
        // Sends without a callback still get an id, but any reply to them is ignored unless it is
        // an error.
        callback?.let { transactions[transaction] = it }
        message.put("transaction", transaction)
        Logger.info(TAG, "send ${callback?.transactionType}: $message")
        // Read once so one message uses one path: root before a session exists, the session path
        // with no handle, otherwise the handle path.
        val session = sessionId
        when {
            session == null -> serverConnection.sendMessage(message.toString())
            handle == null -> serverConnection.sendMessage(message.toString(), session)
            else -> serverConnection.sendMessage(message.toString(), session, handle)
        }
    }

    override fun onOpen() {
        send(JSONObject().put("janus", TransactionType.create.name),
            JanusTransactionCallbackFactory.createNewTransactionCallback(this, TransactionType.create), null)
    }

    override fun onClose() {
        Logger.info(TAG, "onClose")
    }

    override fun onError(ex: Exception?, doRestart: Boolean) {
        Logger.error(TAG, "onError: ${ex?.message};restart=$doRestart")
        // The messenger decides between a restart and a final connection error.
        if (doRestart) {
            gatewayObserver.restartServerOnError()
        } else {
            gatewayObserver.onConnectionError()
        }
    }

    override fun receivedNewMessage(message: JSONObject) {
        Logger.info(TAG, "receivedNewMessage: $message")
        // A message without "sender" yields 0 from optLong and then normally no handle, so the
        // handle-bound cases do nothing.
        val handle = attachedPlugins[message.optLong("sender")]
        when (val type = message.optString("janus")) {
            "ack", "success", "error" -> {
                // An "ack" consumes the callback too, so a later reply under the same transaction
                // id finds nothing.
                val callback = transactions.remove(message.optString("transaction"))
                if (callback != null) {
                    callback.reportSuccess(message)
                } else if (type == "error") {
                    // An error nobody waits for goes to the observer as the gateway's reason, or
                    // as the raw message when it has none.
                    gatewayObserver.onCallbackError(message.optJSONObject("error")?.optString("reason") ?: message.toString())
                }
            }
            "event" -> message.optJSONObject("plugindata")?.optJSONObject("data")?.let {
                handle?.onMessage(it, message.optJSONObject("jsep"))
            }
            "webrtcup" -> handle?.onWebRtcUp()
            "hangup" -> handle?.hangUp()
            "detached" -> {
                // Removed before onDetached so nothing more is routed to a handle the gateway has
                // dropped.
                attachedPlugins.remove(message.optLong("sender"))
                handle?.onDetached()
            }
            "timeout" -> gatewayObserver.restartServerOnError()
            // keepalive, media and slowlink need nothing
        }
    }

    override fun onSessionCreationSuccess(obj: JSONObject) {
        // Throws JSONException without data.id; from here on every send uses the session path.
        sessionId = obj.getJSONObject("data").getLong("id")
        Logger.info(TAG, "session created: $sessionId")
        // Daemon timer, first tick 25 s after creation and then every 25 s, sending keepalives
        // with no callback.
        keepAliveTimer = fixedRateTimer("janus-keepalive", true, KEEPALIVE_PERIOD, KEEPALIVE_PERIOD) {
            send(JSONObject().put("janus", "keepalive"), null, null)
        }
        gatewayObserver.onSuccess()
    }

    override fun attachPluginSuccess(obj: JSONObject, plugin: JanusSupportedPluginPackages, callbacks: IJanusPluginCallbacks) {
        val handle = JanusPluginHandle(this, plugin, obj.getJSONObject("data").getLong("id"), callbacks)
        // Registered before callbacks.success so events that arrive right after the attach already
        // find the handle.
        attachedPlugins[handle.id] = handle
        callbacks.success(handle)
    }

    /**
     * A refused session: the gateway can't be used.
     */
    override fun onCallbackError(error: String) {
        Logger.error(TAG, "onCallbackError: $error")
        gatewayObserver.onCallbackError(error)
        // Without a session, the same error also counts as a connection failure.
        if (sessionId == null) {
            gatewayObserver.onConnectionError()
        }
    }
}
