package com.evbelia.janus

import com.evbelia.janus.messenger.IPluginHandleSendMessageCallbacks
import com.evbelia.janus.network.ITransactionCallbacks
import org.json.JSONObject

/**
 * Waits for the gateway's reply to a plugin message: "success" is a synchronous answer (the
 * plugin's data), "ack" means the answer comes later as a plugin event.
 */
class JanusSendPluginMessageTransaction(
    private val plugin: JanusSupportedPluginPackages?,
    private val callbacks: IPluginHandleSendMessageCallbacks
) : ITransactionCallbacks {
    override val transactionType: TransactionType = TransactionType.plugin_handle_message

    override fun reportSuccess(obj: JSONObject) {
        when (obj.optString("janus")) {
            "success" -> callbacks.onSuccessSynchronous(obj.optJSONObject("plugindata")?.optJSONObject("data"))
            "ack" -> callbacks.onSuccessAsynchronous()
            else -> callbacks.onCallbackError("$plugin: " + (obj.optJSONObject("error")?.optString("reason") ?: obj.toString()))
        }
    }
}
