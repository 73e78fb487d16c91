/*
 * Groups stateless WebRTC helpers: renderer setup on the shared context from EglCreator, front
 * camera lookup, offer and answer media constraints, a frame processor that crops and scales
 * captured video, and text edits and checks on SDP strings. The SDP helpers never parse the SDP
 * into a structure. They cut it at the text "m=video" or "m=" and rewrite lines with regular
 * expressions, so they expect one attribute per line. removeUnsupportedCodecs also expects CRLF
 * line endings.
 */
package com.evbelia.janus

import android.content.Context
import android.util.Log
import com.evbelia.janus.model.WebRtcAudioParameters
import com.evbelia.janus.network.IPluginHandleWebRTCCallbacks
import java.util.regex.Pattern
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.MediaConstraints
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoProcessor
import org.webrtc.VideoSink
import org.webrtc.VideoSource

object EglHelper {

    val TAG = "EglHelper"

    /**
     * Mirrors the preview and turns off the hardware scaler. init uses EglCreator's shared
     * context, which is rebuilt if destroyEgl ran earlier, and passes no renderer events listener.
     */
    fun initSurfaceView(view: SurfaceViewRenderer) {
        view.setMirror(true)
        view.setEnableHardwareScaler(false)
        view.init(EglCreator.getEgl().eglBaseContext, null)
    }

    fun releaseSurfaceView(view: SurfaceViewRenderer) {
        view.release()
    }

    /**
     * Returns a capturer for the first front-facing camera in Camera2 enumeration order, or null
     * when there is none; no back camera is tried and no camera events handler is passed.
     */
    fun getVideoCapturer(context: Context): CameraVideoCapturer? {
        val enumerator = Camera2Enumerator(context)
        val deviceNames = enumerator.deviceNames
        var cameraDeviceName: String? = null
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                cameraDeviceName = deviceName
                break
            }
        }
        return if (cameraDeviceName != null) { // Create a Camera capture
            enumerator.createCapturer(cameraDeviceName, null)
        } else {
            null
        }
    }

    fun removeCodec(inputSdp: String): String {
        return inputSdp
    }

    fun removeCodecWebZac(inputSdp: String): String {
        return inputSdp
    }

    /**
     * Moves the VP8 payload type to the front of the video m= line. It reads the VP8 payload type
     * from the rtpmap lines from the first m=video onward, where the last match wins, and returns
     * the input untouched if none is found. Otherwise it rewrites the first m=video line whose
     * text contains that number. Example: with VP8 on 100, "m=video 9 UDP/TLS/RTP/SAVPF 96 97 100
     * 101" becomes "m=video 9 UDP/TLS/RTP/SAVPF 100 96 97 101", and the port and protocol are
     * always written as 9 and UDP/TLS/RTP/SAVPF.
     */
    fun setVp8Priority(inputSdp: String): String {
        var sdp = "m=video" + inputSdp.substringAfter("m=video")
        var codecPriority: String? = null
        "a=rtpmap:(\\d*) VP8".toRegex().findAll(sdp).forEach {
            val codecPriorityMap = it.value.removeRange(
                0,
                it.value.indexOf("a=rtpmap:") + "a=rtpmap:".length
            )
            codecPriority = codecPriorityMap.replace(" VP8", "")
        }
        Log.d(TAG, "codec priority :$codecPriority")
        if(codecPriority == null){
            return inputSdp
        }
        "m=video.*".toRegex().findAll(inputSdp).forEach {
            sdp = inputSdp
            val videoLine = it.value
            if (videoLine.contains(codecPriority.toString())) {
                val replace = videoLine.removeRange(
                    0,
                    videoLine.indexOf("SAVPF") + "SAVPF ".length
                ).replace("$codecPriority ", "")
                val prioritizedLine = "m=video 9 UDP/TLS/RTP/SAVPF $codecPriority $replace"
                sdp = sdp.replace(videoLine, prioritizedLine)
                return sdp
            }
        }
        if(inputSdp.endsWith("a\\r\\n")){
            return inputSdp.replace("\\r\\na\\r\\n","")
        }
        return inputSdp
    }

    /**
     * Adds DTLS-SRTP key agreement and RTP data channels as optional. Receive-audio and
     * receive-video are added as mandatory only when the handle's media settings ask to receive
     * them, and are left out rather than set false otherwise. CPU overuse detection is turned off
     * in both lists.
     */
    fun getMediaConstraints(webRtcCallbacks: IPluginHandleWebRTCCallbacks, audioParameters: WebRtcAudioParameters): MediaConstraints {
        var mediaConstraints = MediaConstraints()
        mediaConstraints.optional.add(MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"))
        mediaConstraints.optional.add(MediaConstraints.KeyValuePair("RtpDataChannels", "true"))
        if (webRtcCallbacks.getMedia().recvAudio) {
            mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        }
        if (webRtcCallbacks.getMedia().recvVideo) {
            mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        mediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("googCpuOveruseDetection", "false"))
        mediaConstraints.optional.add(MediaConstraints.KeyValuePair("googCpuOveruseDetection", "false"))
        Log.d(TAG, "janus pc_cons mandatory:" + mediaConstraints.mandatory)
        Log.d(TAG, "janus pc_cons optional:" + mediaConstraints.optional)
        return mediaConstraints
    }

    /**
     * True when an m=video section exists and "a=inactive" appears nowhere from the first m=video
     * to the end, so an inactive line in a later section also gives false.
     */
    fun hasVideo(inputSdp: String): Boolean {
        if (inputSdp.contains("m=video")) {
            val sessionDescription = "m=video" + inputSdp.substringAfter("m=video")
            if (sessionDescription.contains("a=inactive")) {
                Log.d(TAG, "getJsep TO MODIFY:2")
                return false
            }
            return true
        }
        return false
    }

    /**
     * The source hands over its sink through setSink and calls the two-argument onFrameCaptured
     * with its adaptation. That method drops the frame when the parameters are null or ask for a
     * drop, otherwise crops and scales the buffer and passes the result through the one-argument
     * overload to the sink.
     */
    fun modifyFrames(videoSource: VideoSource) {
        videoSource.setVideoProcessor(object : VideoProcessor {
            var videoSink: VideoSink? = null

            override fun onFrameCaptured(videoFrame: VideoFrame?) {
                videoSink?.onFrame(videoFrame)
            }

            override fun onFrameCaptured(videoFrame: VideoFrame?, frameAdaptation: VideoProcessor.FrameAdaptationParameters?) {
                if (frameAdaptation != null && !frameAdaptation.drop) {
                    var width = frameAdaptation.scaleWidth
                    var height = frameAdaptation.scaleHeight
                    // Align the scaled side to a multiple of 16 depending on the frame orientation
                    if (videoFrame?.rotation == 270 || videoFrame?.rotation == 90) {
                        // Integer division rounds down: a height of 270 becomes 256 for a frame
                        // rotated 90 or 270, and a width of 650 becomes 640 otherwise, while the
                        // other side keeps its scaled value.
                        height = height / 16 * 16
                    } else {
                        width = width / 16 * 16
                    }

                    val croppedFrame = videoFrame?.buffer?.cropAndScale(
                        frameAdaptation.cropX,
                        frameAdaptation.cropY,
                        frameAdaptation.cropWidth,
                        frameAdaptation.cropHeight,
                        width,
                        height
                    )
                    if (croppedFrame != null) {
                        val adaptedFrame = VideoFrame(croppedFrame, videoFrame.rotation, frameAdaptation.timestampNs)
                        onFrameCaptured(adaptedFrame)
                        // Released right after delivery, following WebRTC reference counting, so a
                        // sink that keeps the frame must retain it itself.
                        adaptedFrame.release()
                    }
                }
            }

            override fun setSink(videoSink: VideoSink?) {
                this.videoSink = videoSink
            }

            override fun onCapturerStarted(b: Boolean) {}

            override fun onCapturerStopped() {}
        })
    }

    /**
     * In the text before the first m=video, removes rtcp-fb, fmtp, apt-style fmtp and extmap lines
     * unless the line contains "PCM". In the video part, it replaces one exact payload list and
     * removes rtcp-fb lines containing "124". " pli" is cut from both parts.
     */
    fun removeCodecWebZacOld(inputSdp: String): String {
        val sessionStr = inputSdp.substringBefore("m=video")
        val videoStr = "m=video" + inputSdp.substringAfter("m=video")
        var origSdp = sessionStr

        "a=rtcp-fb:(\\d*) .*".toRegex().findAll(sessionStr).forEach {
            if (!it.value.contains("PCM")) {
                origSdp = origSdp.replace(it.value, "")
            }
        }

        "a=fmtp:(\\d*) .*\\r\\n".toRegex().findAll(origSdp).forEach {
            if (!it.value.contains("PCM")) {
                origSdp = origSdp.replace(it.value, "")
            }
        }

        "a=fmtp:(\\d*) apt=.*".toRegex().findAll(origSdp).forEach {
                if (!it.value.contains("PCM")) {
                origSdp = origSdp.replace(it.value, "")
            }
        }

        "a=extmap:(\\d*) .*\\r\\n".toRegex().findAll(sessionStr).forEach {
            if (!it.value.contains("PCM")) {
                origSdp = origSdp.replace(it.value, "")
            }
        }

        var sessionStrNew = origSdp.replace(" pli", "")
        sessionStrNew = sessionStrNew.replace("\\r\\n\\r\\n\\r\\n\\r\\n\\r\\n\\r\\n\\r\\n\\r\\n", "\\r\\n")
        sessionStrNew = sessionStrNew.replace("\\r\\n\\r\\n", "")

        // remove multicodec
        var videoStrNew = videoStr.replace("98 99 100 101 124 96 97 127 123 125", "96 98 100 97 99 101")

        "a=rtcp-fb:(\\d*) .*\\r\\n".toRegex().findAll(videoStrNew).forEach {
            videoStrNew =
                if (it.value.contains("124")) {
                    videoStrNew.replace(it.value, "")
                } else {
                    videoStrNew
                }
        }
        videoStrNew = videoStrNew
            .replace(" pli", "")

        return sessionStrNew + videoStrNew
    }

    /**
     * Like hasVideo, but also false when "a=recvonly" appears anywhere from the first m=video on;
     * both checks are plain substring tests.
     */
    fun hasRemoteVideo(inputSdp: String): Boolean {
        if (inputSdp.contains("m=video")) {
            val videoStr = "m=video" + inputSdp.substringAfter("m=video")
            if (videoStr.contains("a=inactive")) {
                return false
            } else if (videoStr.contains("a=recvonly")) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Drops every payload type whose rtpmap codec fails codecString, then rebuilds the m= line
     * without those numbers. Example: with "(PCMU/8000|PCMA/8000)" and rtpmap lines for 111
     * opus/48000/2, 0 PCMU/8000 and 8 PCMA/8000, the lines for 111 go and "m=audio 9
     * UDP/TLS/RTP/SAVPF 111 0 8" becomes "m=audio 9 UDP/TLS/RTP/SAVPF 0 8".
     */
    private fun removeCodecFromSection(codecString: String, mediaString: String, sectionString: String): String {
        var sectionPayload = sectionString
        val removedPayloads: MutableList<String> = ArrayList()

        val regex = Pattern.compile("a=rtpmap:(\\d+)\\s+([^\\r\\n]+)")
        val matches = regex.matcher(sectionString)

        while (matches.find()) {
            val payload = matches.group(1) ?: continue
            val codec = matches.group(2) ?: continue

            // Keep payloads of supported codecs
            val codecPattern = codecString.toRegex(RegexOption.IGNORE_CASE)
            if (codecPattern.containsMatchIn(codec)) continue

            // Remove payload references
            val payloadPattern =
                Pattern.compile("^(a=rtpmap:$payload |a=rtcp-fb:$payload |a=fmtp:$payload ).*?$", Pattern.MULTILINE or Pattern.DOTALL)
            val payloadMatches = payloadPattern.matcher(sectionString)
            while (payloadMatches.find()) {
                // A line is removed only if CRLF follows it. Searching runs on the unedited
                // sectionString while edits build up in sectionPayload, and a payload is added
                // once per removed line.
                sectionPayload = sectionPayload.replace(payloadMatches.group(0) + "\r\n", "")
                removedPayloads.add(payload)
            }
        }

        // Remove from media
        val mediaSplit = mediaString.split(" ")
        // Tokens 0 to 2 are media, port and protocol; the remaining payload numbers keep their
        // order.
        val mediaPayloads = mediaSplit.slice(3 until mediaSplit.size).filter { it !in removedPayloads }

        return sectionPayload.replace(
            mediaString,
            mediaSplit[0] + " " + mediaSplit[1] + " " + mediaSplit[2] + " " + mediaPayloads.joinToString(" ")
        )
    }

    /**
     * Cuts the SDP at each occurrence of "m=", so the first chunk is the session header and each
     * later one a media section. Audio keeps PCMU, PCMA, telephone-event and CN, and video keeps
     * VP8, VP9, H264, RTX, RED and ULPFEC. Other chunks pass through unchanged, and joining with
     * no separator restores the text apart from the removals.
     */
    private fun removeUnsupportedCodecsFromSDP(sdpStr: String): String {
        val mediaSections = mutableListOf<String>()

        // Split SDP into multiple media sections
        var mStart = 0
        // Searching from two characters in skips the "m=" at the current chunk's own start.
        var mEnd = sdpStr.indexOf("m=", mStart + 2)

        while (mEnd != -1) {
            mediaSections.add(sdpStr.substring(mStart, mEnd))
            mStart = mEnd
            mEnd = sdpStr.indexOf("m=", mStart + 2)
        }

        mediaSections.add(sdpStr.substring(mStart))

        for (i in mediaSections.indices) {
            val section = mediaSections[i]

            if (section.startsWith("m=audio")) {
                val mediaRegex = Pattern.compile("m=audio.*").matcher(section)
                mediaRegex.find()
                val media = mediaRegex.group()

                mediaSections[i] = removeCodecFromSection(
                    "(PCMU/8000|PCMA/8000|telephone-event/8000|CN/8000)",
                    media,
                    section
                )
            } else if (section.startsWith("m=video")) {
                val mediaRegex = Pattern.compile("m=video.*").matcher(section)
                mediaRegex.find()
                val media = mediaRegex.group()

                mediaSections[i] = removeCodecFromSection(
                    "(VP8/90000|VP9/90000|H264/90000|RTX/90000|RED/90000|ULPFEC/90000)",
                    media,
                    section
                )
            }

        }
        return mediaSections.joinToString("")
    }

    fun removeUnsupportedCodecs(sdp: String): String {
        return removeUnsupportedCodecsFromSDP(sdp)
    }
}
