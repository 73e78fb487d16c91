/*
 * Per-plugin callback contract that names its plugin and receives the handle on success. It then
 * receives messages with an optional JSEP, local and remote media streams, and notices of
 * establishment and detach.
 */
package com.evbelia.janus.network

import com.evbelia.janus.JanusSupportedPluginPackages
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.MediaStream

interface IJanusPluginCallbacks : IJanusCallbacks {
    fun getPlugin(): JanusSupportedPluginPackages
    fun success(pluginHandle: JanusPluginHandle)
    @Throws(JSONException::class)
    fun onMessage(msg: JSONObject, jsep: JSONObject?)
    fun onLocalStream(stream: MediaStream)
    fun onRemoteStream(stream: MediaStream)
    fun onEstablished()
    fun onDetached()
}
