/*
 * Reorders the codec list from WebRTC's default encoder factory so that H264, VP8 and VP9 come
 * first, in that order, when they are supported. No codec is dropped from the list.
 */
package com.evbelia.janus.model

import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.VideoCodecInfo

class JanusVideoEncoderFactory(eglContext: EglBase.Context, enableVp8: Boolean, enableH264: Boolean) :
    DefaultVideoEncoderFactory(eglContext, enableVp8, enableH264)
{
    // Codecs listed here come first, in this order; the rest follow as supplied
    private val priorities = listOf("H264", "VP8", "VP9")

    override fun getSupportedCodecs(): Array<VideoCodecInfo?> {
        val supported = super.getSupportedCodecs().toMutableList()
        val sorted = arrayOfNulls<VideoCodecInfo>(supported.size)

        var i = 0
        priorities.forEach {
            var c = 0
            // This is a linear search by name. c ends at supported.size when the codec is absent.
            // Only the first match moves up, so a second H264 entry keeps its place among the
            // rest.
            while (c < supported.size && it != supported[c].name) {
                c++
            }
            if (c < supported.size) {
                sorted[i++] = supported[c]
                supported.removeAt(c)
            }
        }
        // Any remaining codecs are appended in their original order. For example, [VP8, AV1, H264]
        // becomes [H264, VP8, AV1].
        while (i < sorted.size && supported.isNotEmpty()) {
            val codec = supported[0]
            supported.removeAt(0)
            sorted[i++] = codec
        }
        return sorted
    }
}
