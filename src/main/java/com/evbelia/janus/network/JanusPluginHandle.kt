/*
 * Owns the local WebRTC state of one attached plugin handle and turns call actions into plugin
 * requests. Every method that places, takes or renegotiates a call goes through negotiate.
 * negotiate readies the peer connection, then either makes an offer or applies the remote jsep and
 * answers it, and setLocalAndSend sends the request body with the resulting SDP through
 * JanusServer. Media objects are created on demand by preparePeerConnection and startVideo and
 * released by stopVideo and hangUp, which share the fields below; the two synchronized methods
 * keep setup and teardown from overlapping. The domain taken from a register message is the one
 * makeCall dials.
 */
package com.evbelia.janus.network

import com.evbelia.janus.EglCreator
import com.evbelia.janus.EglHelper
import com.evbelia.janus.JanusMediaConstraints
import com.evbelia.janus.JanusServer
import com.evbelia.janus.JanusSupportedPluginPackages
import com.evbelia.janus.Logger
import com.evbelia.janus.TransactionType
import com.evbelia.janus.messenger.IPluginHandleSendMessageCallbacks
import com.evbelia.janus.messenger.PluginHandleSendMessageCallbacks
import com.evbelia.janus.model.Callee
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * One plugin attached on the gateway, with its WebRTC side: the peer connection, the local stream
 * (microphone, and camera while video is sent) and the remote stream. Plugin events go to its
 * callbacks. Calls are placed, taken and renegotiated here with the plugin requests "call",
 * "accept" and "update", each carrying the SDP the peer connection made.
 */
class JanusPluginHandle(
    private val server: JanusServer,
    val plugin: JanusSupportedPluginPackages,
    val id: Long,
    private val callbacks: IJanusPluginCallbacks
) {
    companion object {
        private const val TAG = "JanusPluginHandle"
        /**
         * Capture format of 640×480 at 30 fps, used both when the camera starts and when capture
         * is restarted.
         */
        private const val VIDEO_WIDTH = 640
        private const val VIDEO_HEIGHT = 480
        private const val VIDEO_FPS = 30
    }

    /**
     * Made once by preparePeerConnection and reused by every renegotiation until hangUp disposes
     * it.
     */
    private var peerConnection: PeerConnection? = null
    private var localStream: MediaStream? = null
    private var remoteStream: MediaStream? = null
    /**
     * A non-null audioTrack keeps preparePeerConnection from adding a second microphone track.
     */
    private var audioSource: AudioSource? = null
    private var audioTrack: AudioTrack? = null
    /**
     * The four video fields are filled together by startVideo and cleared together by stopVideo.
     */
    private var videoCapturer: CameraVideoCapturer? = null
    private var videoSource: VideoSource? = null
    private var videoTrack: VideoTrack? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    // Host part of the SIP identity registered through this handle; calls go to that domain
    private var sipDomain = ""

    /**
     * True from placing or taking a call until it is hung up.
     */
    @Volatile
    var isActive = false
        private set

    /**
     * True while the camera feeds the local stream.
     */
    val hasCapture: Boolean
        get() = videoCapturer != null

    fun getLocalStream(): MediaStream? = localStream

    fun getRemoteStream(): MediaStream? = remoteStream

    fun sendMessage(callbacks: IPluginHandleSendMessageCallbacks) {
        callbacks.getMessage()?.optJSONObject("message")?.let {
            if (it.optString("request") == "register") {
                // For example the username "sip:100@host" gives "host"; substringAfter returns the
                // whole string when there is no "@", and other requests leave the domain as it
                // was.
                sipDomain = it.optString("username").substringAfter("@")
            }
        }
        server.sendMessage(TransactionType.plugin_handle_message, id, callbacks, plugin)
    }

    /**
     * Sends a trickle message ({"candidate": ...}) for this handle.
     */
    fun sendMessage(message: JSONObject) {
        // The server adds "janus" and "transaction" to this same object before sending it.
        server.sendMessage(message, TransactionType.trickle, id)
    }

    fun onMessage(msg: JSONObject, jsep: JSONObject?) {
        // A JSONException from the callbacks becomes an error callback instead of reaching the
        // messenger's thread; other exceptions still propagate.
        try {
            callbacks.onMessage(msg, jsep)
        } catch (e: JSONException) {
            callbacks.onCallbackError("onMessage: ${e.message}")
        }
    }

    fun onWebRtcUp() {
        callbacks.onEstablished()
    }

    fun onDetached() {
        // Local media is released before the callbacks hear of the detach.
        hangUp()
        callbacks.onDetached()
    }

    fun onRemoteStream(stream: MediaStream) {
        remoteStream = stream
        callbacks.onRemoteStream(stream)
    }

    fun makeCall(callee: Callee) {
        isActive = true
        // With extension "200" and domain "host" the uri is "sip:200@host"; if no register has
        // passed through this handle the uri ends in "@".
        val body = JSONObject().put("request", "call").put("uri", "sip:${callee.extension}@$sipDomain")
        // Video is both sent and received only when the callee has video enabled.
        negotiate(body, webRtcStep(callee.enableVideo, callee.enableVideo))
    }

    fun handleIncomingCall(callee: Callee, webRtcCallbacks: IPluginHandleWebRTCCallbacks) {
        isActive = true
        // The given callbacks supply the incoming jsep, which negotiate applies and answers.
        negotiate(JSONObject().put("request", "accept"), webRtcCallbacks)
    }

    /**
     * Applies an answer the far end sent; an offer from it is answered, and no SDP at all is met
     * with an offer, both with an "update".
     */
    fun handleUpdatingCall(callee: Callee, webRtcCallbacks: IPluginHandleWebRTCCallbacks) {
        negotiate(JSONObject().put("request", "update"), webRtcCallbacks)
    }

    /**
     * Starts or stops sending the camera and renegotiates; the far end's video is still received.
     */
    fun enableVideo(callee: Callee, enable: Boolean) {
        if (!isActive) {
            // Without a call there is nothing to renegotiate, so nothing changes.
            return
        }
        if (!enable) {
            // The camera is removed from the stream before the new offer, so the offer no longer
            // sends it. Enabling instead relies on preparePeerConnection adding the camera, which
            // happens only if the server allows video and no video track exists.
            localStream?.let {
                stopVideo(it)
                callbacks.onLocalStream(it)
            }
        }
        // Receiving video stays on in both cases.
        negotiate(JSONObject().put("request", "update"), webRtcStep(enable, true))
    }

    /**
     * Offers the call's media again (with video as the callee has it).
     */
    fun restoreCall(callee: Callee) {
        if (isActive) {
            // Video is received if the callee sends video or already has video from the far end.
            negotiate(JSONObject().put("request", "update"), webRtcStep(callee.enableVideo, callee.enableVideo || callee.hasRemoteVideo))
        }
    }

    fun dtmf(digits: String) {
        val body = JSONObject().put("request", "dtmf_info").put("digit", digits)
        // Goes through the normal plugin message path, whose reply
        // PluginHandleSendMessageCallbacks only logs.
        sendMessage(PluginHandleSendMessageCallbacks(JSONObject().put("message", body)))
    }

    fun setMute(mute: Boolean) {
        // Only the local track is enabled or disabled, with no renegotiation; without a microphone
        // track this does nothing.
        audioTrack?.setEnabled(!mute)
    }

    fun switchCamera() {
        // A null handler means the result of the switch is not reported.
        videoCapturer?.switchCamera(null)
    }

    fun reStartVideoCapture() {
        videoCapturer?.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS)
    }

    /**
     * Ends the call's media here: camera, peer connection and streams. The gateway side is ended
     * by the plugin.
     */
    @Synchronized
    fun hangUp() {
        // Cleared first so enableVideo and restoreCall stop acting during and after teardown.
        isActive = false
        // The camera is stopped before the peer connection is disposed, and the audio source after
        // it. The next negotiation builds everything again; sipDomain is kept.
        localStream?.let { stopVideo(it) }
        peerConnection?.dispose()
        audioSource?.dispose()
        peerConnection = null
        localStream = null
        remoteStream = null
        audioTrack = null
        audioSource = null
    }

    private fun negotiate(body: JSONObject, webRtcCallbacks: IPluginHandleWebRTCCallbacks) {
        val pc = preparePeerConnection(webRtcCallbacks.getMedia())
        // Constraints are built from the step's callbacks and the gateway observer's audio
        // parameters.
        val constraints = EglHelper.getMediaConstraints(webRtcCallbacks, server.gatewayObserver.getAudioParameters())
        val jsep = webRtcCallbacks.getJsep()
        // No remote jsep means this side makes the offer.
        if (jsep == null) {
            pc.createOffer(object : WebRtcSdpObserver("createOffer") {
                override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                    super.onCreateSuccess(sessionDescription)
                    setLocalAndSend(pc, sessionDescription!!, body, webRtcCallbacks)
                }

                override fun onCreateFailure(error: String?) {
                    super.onCreateFailure(error)
                    webRtcCallbacks.onCallbackError("createOffer: $error")
                }
            }, constraints)
            return
        }
        // The type is read in canonical form ("offer" → OFFER, "answer" → ANSWER); a missing type
        // or sdp throws JSONException out of negotiate.
        val remote = SessionDescription(SessionDescription.Type.fromCanonicalForm(jsep.getString("type")), jsep.getString("sdp"))
        pc.setRemoteDescription(object : WebRtcSdpObserver("setRemoteDescription") {
            override fun onSetSuccess() {
                super.onSetSuccess()
                // An applied answer completes the exchange, so nothing is sent back.
                if (remote.type != SessionDescription.Type.OFFER) {
                    webRtcCallbacks.onSuccess(jsep)
                    return
                }
                pc.createAnswer(object : WebRtcSdpObserver("createAnswer") {
                    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                        super.onCreateSuccess(sessionDescription)
                        setLocalAndSend(pc, sessionDescription!!, body, webRtcCallbacks)
                    }

                    override fun onCreateFailure(error: String?) {
                        super.onCreateFailure(error)
                        webRtcCallbacks.onCallbackError("createAnswer: $error")
                    }
                }, constraints)
            }

            override fun onSetFailure(error: String?) {
                super.onSetFailure(error)
                webRtcCallbacks.onCallbackError("setRemoteDescription: $error")
            }
        }, remote)
    }

    private fun setLocalAndSend(pc: PeerConnection, sdp: SessionDescription, body: JSONObject, webRtcCallbacks: IPluginHandleWebRTCCallbacks) {
        // The SDP is sent only after the connection has accepted it as its local description, so
        // the gateway gets exactly what this side uses.
        pc.setLocalDescription(object : WebRtcSdpObserver("setLocalDescription") {
            override fun onSetSuccess() {
                super.onSetSuccess()
                // For example {"type":"offer","sdp":"…","trickle":true}.
                val jsep = JSONObject()
                    .put("type", sdp.type.canonicalForm())
                    .put("sdp", sdp.description)
                    .put("trickle", webRtcCallbacks.getTrickle())
                server.sendMessage(TransactionType.plugin_handle_webrtc_message, id, webRtcCallbacks, plugin, body, jsep)
            }

            override fun onSetFailure(error: String?) {
                super.onSetFailure(error)
                webRtcCallbacks.onCallbackError("setLocalDescription: $error")
            }
        }, sdp)
    }

    /**
     * A WebRTC step the handle starts itself: an offer with audio both ways and video as asked.
     */
    private fun webRtcStep(sendVideo: Boolean, recvVideo: Boolean) = object : IPluginHandleWebRTCCallbacks {
        // A null jsep sends negotiate down the offer path.
        override fun getJsep(): JSONObject? = null

        override fun getMedia(): JanusMediaConstraints {
            val media = JanusMediaConstraints()
            media.sendAudio = true
            media.recvAudio = true
            media.sendVideo = sendVideo
            media.recvVideo = recvVideo
            return media
        }

        override fun getTrickle(): Boolean = true

        override fun onSuccess(obj: JSONObject) {
            // The gateway's acceptance is only logged; the outcome of the call arrives later as
            // plugin events.
            Logger.info(TAG, "offer taken by the gateway: $obj")
        }

        override fun onCallbackError(error: String) {
            // Errors from these steps go to the plugin's own callbacks.
            callbacks.onCallbackError(error)
        }
    }

    /**
     * The peer connection, made on first use, with the local tracks the media asks for added
     * (microphone, camera); tracks already there stay. A changed local stream is reported.
     */
    @Synchronized
    private fun preparePeerConnection(media: JanusMediaConstraints): PeerConnection {
        // Throws when initializeMediaContext has not run or destroy has disposed the factory.
        val factory = server.peerConnectionFactory ?: throw IllegalStateException("Media context not initialized")
        val stream = localStream ?: factory.createLocalMediaStream("janus-$id").also { localStream = it }
        var changed = false
        // The microphone is added only when the step asks for it, the server allows audio and no
        // track exists yet.
        if (media.sendAudio && server.audioEnabled && audioTrack == null) {
            val source = factory.createAudioSource(audioConstraints())
            audioSource = source
            audioTrack = factory.createAudioTrack("janus-audio-$id", source).also { stream.addTrack(it) }
            changed = true
        }
        if (media.sendVideo && server.videoEnabled && videoTrack == null) {
            // startVideo is written first so it always runs, and changed stays true if audio was
            // just added.
            changed = startVideo(stream) || changed
        }
        // The ICE servers are read and the stream is attached only when the connection is first
        // made; later tracks go into that same stream object.
        val pc = peerConnection ?: factory.createPeerConnection(server.gatewayObserver.getIceServers(), WebRtcPeerObserver(this)).also {
            peerConnection = it
            it.addStream(stream)
        }
        // The local stream is reported only when a track was actually added.
        if (changed) {
            callbacks.onLocalStream(stream)
        }
        return pc
    }

    private fun audioConstraints(): MediaConstraints {
        val parameters = server.gatewayObserver.getAudioParameters()
        val constraints = MediaConstraints()
        // Each audio processing option is passed as the string "true" or "false" from the
        // observer's audio parameters.
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", parameters.isEnableAcousticEchoCanceler.toString()))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", parameters.isEnableNoiseSuppressor.toString()))
        constraints.mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", parameters.isEnableAutomaticGainControl.toString()))
        return constraints
    }

    /**
     * Starts the front camera into the local stream; false when there is no camera.
     */
    private fun startVideo(stream: MediaStream): Boolean {
        val factory = server.peerConnectionFactory ?: return false
        // Returns false with nothing changed when there is no factory or no camera.
        val capturer = EglHelper.getVideoCapturer(server.context) ?: return false
        val source = factory.createVideoSource(capturer.isScreencast)
        EglHelper.modifyFrames(source)
        val helper = SurfaceTextureHelper.create("janus-capture-$id", EglCreator.getEgl().eglBaseContext)
        // The capturer is initialized on the helper's EGL-backed thread before capture starts,
        // which is the order startCapture needs.
        capturer.initialize(helper, server.context, source.capturerObserver)
        capturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS)
        val track = factory.createVideoTrack("janus-video-$id", source)
        stream.addTrack(track)
        // Fields are set only after every step has succeeded, so hasCapture turns true only for a
        // running camera.
        videoCapturer = capturer
        videoSource = source
        videoTrack = track
        surfaceTextureHelper = helper
        return true
    }

    private fun stopVideo(stream: MediaStream) {
        videoCapturer?.stopCapture()
        videoCapturer?.dispose()
        // The track is removed from the stream before it is disposed, so the stream holds no
        // disposed track.
        videoTrack?.let {
            stream.removeTrack(it)
            it.dispose()
        }
        videoSource?.dispose()
        surfaceTextureHelper?.dispose()
        // Clearing the fields makes hasCapture false and lets a later step start the camera again.
        videoCapturer = null
        videoSource = null
        videoTrack = null
        surfaceTextureHelper = null
    }
}
