package com.evbelia.janus.network

import com.evbelia.janus.model.WebRtcAudioParameters
import org.webrtc.PeerConnection

/**
 * Supplies gateway settings (server, polling limit, ICE servers, audio) and receives gateway
 * lifecycle and error events.
 */
interface IJanusGatewayCallbacks : IJanusCallbacks {
    val serverUri: String
    val maxPollEvents: Int
    val iceServers: List<PeerConnection.IceServer>
    val audioParameters: WebRtcAudioParameters
    fun onSuccess()
    fun onDestroyGateway()
    fun onConnectionError()
    fun restartServerOnError()
}
