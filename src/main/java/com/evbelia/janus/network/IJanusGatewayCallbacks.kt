/*
 * Supplies gateway settings on demand (server URI, poll event limit, ICE servers, audio
 * parameters) and receives notices of success, destruction, connection errors and restart
 * requests.
 */
package com.evbelia.janus.network

import com.evbelia.janus.model.WebRtcAudioParameters
import org.webrtc.PeerConnection

interface IJanusGatewayCallbacks : IJanusCallbacks {
    fun getServerUri(): String
    fun getMaxPollEvents(): Int
    fun getIceServers(): List<PeerConnection.IceServer>
    fun getAudioParameters(): WebRtcAudioParameters
    fun onSuccess()
    fun onDestroyGateway()
    fun onConnectionError()
    fun restartServerOnError()
}
