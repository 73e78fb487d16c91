/*
 * Supplies the inputs for an SDP exchange (optional JSEP, media constraints, trickle flag) and
 * receives the resulting JSON, which may throw JSONException.
 */
package com.evbelia.janus.network

import com.evbelia.janus.JanusMediaConstraints
import org.json.JSONException
import org.json.JSONObject

interface IPluginHandleWebRTCCallbacks : IJanusCallbacks {
    fun getJsep(): JSONObject?
    fun getMedia(): JanusMediaConstraints
    fun getTrickle(): Boolean
    @Throws(JSONException::class)
    fun onSuccess(obj: JSONObject)
}
