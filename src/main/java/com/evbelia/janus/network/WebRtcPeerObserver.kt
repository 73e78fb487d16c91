/*
 * Connects a WebRTC peer connection to a plugin handle: every observer event is logged, and only
 * three of them lead to further action. Each gathered ICE candidate, and the end of gathering,
 * becomes a trickle message sent through the handle's sendMessage. Added remote streams are passed
 * to the handle's onRemoteStream. Removed streams, removed candidates, data channels and
 * renegotiation requests are logged and otherwise ignored.
 */
package com.evbelia.janus.network

import com.evbelia.janus.Logger
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

class WebRtcPeerObserver(
    private val pluginHandle: JanusPluginHandle
) : PeerConnection.Observer {
    val TAG = "WebRtcPeerObserver"

    override fun onSignalingChange(newState: PeerConnection.SignalingState?) {
        Logger.info(TAG, "onSignalingChange:${newState?.name}")
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
        Logger.info(TAG, "onIceConnectionChange:${newState?.name}")

    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Logger.info(TAG, "onIceConnectionReceivingChange:${receiving}")

    }

    /**
     * Only the COMPLETE state sends the end-of-candidates message; the other gathering states are
     * just logged.
     */
    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {
        Logger.info(TAG, "onIceGatheringChange:${newState?.name}")
        if (newState == PeerConnection.IceGatheringState.COMPLETE) {
            sendCandidateComplete()
        }
    }

    /**
     * A null candidate is logged and not sent.
     */
    override fun onIceCandidate(candidate: IceCandidate?) {
        Logger.info(TAG, "onIceCandidate:${candidate}")
        if (candidate != null) {
            sendCandidate(candidate)
        }
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        Logger.info(TAG, "onIceCandidatesRemoved:${candidates}")
    }

    override fun onAddStream(stream: MediaStream?) {
        Logger.info(TAG, "onAddStream:${stream}")
        if (stream != null) {
            pluginHandle.onRemoteStream(stream)
        }
    }

    override fun onRemoveStream(stream: MediaStream?) {
        Logger.info(TAG, "onRemoveStream:${stream}")

    }

    override fun onDataChannel(dataChannel: DataChannel?) {
        Logger.info(TAG, "onDataChannel:${dataChannel}")
    }

    override fun onRenegotiationNeeded() {
        Logger.info(TAG, "onRenegotiationNeeded")
    }

    /**
     * Only the first stream is checked, and it is forwarded only if it has a video track at index
     * 0, so an audio-only or empty stream array forwards nothing here.
     */
    override fun onAddTrack(rtpReceiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {
        Logger.info(TAG, "onAddTrack:rtpReceiver=${rtpReceiver};mediaStreams=${mediaStreams}")
        if (mediaStreams != null) {
            val  stream = mediaStreams.getOrNull(0);
            if (stream?.videoTracks?.getOrNull(0) != null) {
                pluginHandle.onRemoteStream(stream)
            }
        }

    }

    /**
     * Produces {"candidate":{"completed":true}}, marking the end of the trickled candidates.
     */
    private fun sendCandidateComplete() {
        val message = JSONObject()
        val candidate = JSONObject()
        candidate.put("completed", true)
        message.put("candidate", candidate)
        pluginHandle.sendMessage(message)
    }

    /**
     * Produces {"candidate":{"candidate":sdp,"sdpMid":mid,"sdpMLineIndex":index}}; on Android,
     * putting a null sdpMid removes that key instead of storing null.
     */
    private fun sendCandidate(iceCandidate: IceCandidate) {
        val message = JSONObject()
        val candidate = JSONObject()
        candidate.put("candidate", iceCandidate.sdp)
        candidate.put("sdpMid", iceCandidate.sdpMid)
        candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex)
        message.put("candidate", candidate)
        pluginHandle.sendMessage(message)
    }
}
