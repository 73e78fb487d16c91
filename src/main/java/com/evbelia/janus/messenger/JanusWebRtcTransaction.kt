package com.evbelia.janus.messenger

import com.evbelia.janus.JanusSupportedPluginPackages
import com.evbelia.janus.TransactionType
import com.evbelia.janus.network.IPluginHandleWebRTCCallbacks
import com.evbelia.janus.network.ITransactionCallbacks
import org.json.JSONObject

/**
 * Waits for the gateway's reply to a plugin message that carried an SDP (jsep): "ack" or "success"
 * means the gateway took it.
 */
class JanusWebRtcTransaction(
    private val plugin: JanusSupportedPluginPackages,
    private val callbacks: IPluginHandleWebRTCCallbacks
) : ITransactionCallbacks {
    override val transactionType: TransactionType = TransactionType.plugin_handle_webrtc_message

    override fun reportSuccess(obj: JSONObject) {
        when (obj.optString("janus")) {
            "ack", "success" -> callbacks.onSuccess(obj)
            else -> callbacks.onCallbackError("$plugin: " + (obj.optJSONObject("error")?.optString("reason") ?: obj.toString()))
        }
    }
}
