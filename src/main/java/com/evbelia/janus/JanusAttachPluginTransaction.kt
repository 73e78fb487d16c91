package com.evbelia.janus

import com.evbelia.janus.network.IJanusAttachPluginCallbacks
import com.evbelia.janus.network.IJanusPluginCallbacks
import com.evbelia.janus.network.ITransactionCallbacks
import org.json.JSONObject

/**
 * Waits for the gateway's reply to "attach": a "success" carries the handle id in data.id. A refused
 * attach is reported to the plugin's own callbacks.
 */
class JanusAttachPluginTransaction(
    private val callbacks: IJanusAttachPluginCallbacks,
    private val plugin: JanusSupportedPluginPackages,
    private val pluginCallbacks: IJanusPluginCallbacks
) : ITransactionCallbacks {
    override val transactionType: TransactionType = TransactionType.attach

    override fun reportSuccess(obj: JSONObject) {
        if (obj.optString("janus") == "success") {
            callbacks.attachPluginSuccess(obj, plugin, pluginCallbacks)
        } else {
            pluginCallbacks.onCallbackError("$plugin: " + (obj.optJSONObject("error")?.optString("reason") ?: obj.toString()))
        }
    }
}
