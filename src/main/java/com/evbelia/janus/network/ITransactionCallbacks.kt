/*
 * Pairs a transaction type with the handler for its JSON reply.
 */
package com.evbelia.janus.network

import com.evbelia.janus.TransactionType
import org.json.JSONObject

interface ITransactionCallbacks {
    val transactionType: TransactionType
    fun reportSuccess(obj: JSONObject)
}
