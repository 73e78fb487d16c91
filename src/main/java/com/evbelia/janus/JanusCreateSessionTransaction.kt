package com.evbelia.janus

import com.evbelia.janus.network.IJanusSessionCreationCallbacks
import com.evbelia.janus.network.ITransactionCallbacks
import org.json.JSONObject

/**
 * Waits for the gateway's reply to "create": a "success" carries the new session id in data.id.
 */
class JanusCreateSessionTransaction(private val callbacks: IJanusSessionCreationCallbacks) : ITransactionCallbacks {
    override val transactionType: TransactionType = TransactionType.create

    override fun reportSuccess(obj: JSONObject) {
        if (obj.optString("janus") == "success") {
            callbacks.onSessionCreationSuccess(obj)
        } else {
            callbacks.onCallbackError(obj.optJSONObject("error")?.optString("reason") ?: obj.toString())
        }
    }
}
