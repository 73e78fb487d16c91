/*
 * Receives the JSON reply of a created session; failures arrive through the inherited error
 * method.
 */
package com.evbelia.janus.network

import org.json.JSONObject

interface IJanusSessionCreationCallbacks : IJanusCallbacks {
    fun onSessionCreationSuccess(obj: JSONObject)
}
