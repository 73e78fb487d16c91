package com.evbelia.janus.network

import com.evbelia.janus.JanusMediaConstraints
import org.json.JSONException
import org.json.JSONObject

/**
 * Inputs for a WebRTC step: optional jsep, media constraints and trickle flag. onSuccess may throw
 * JSONException.
 */
interface IPluginHandleWebRTCCallbacks : IJanusCallbacks {
    val jsep: JSONObject?
    val media: JanusMediaConstraints
    val trickle: Boolean
    @Throws(JSONException::class)
    fun onSuccess(obj: JSONObject)
}
