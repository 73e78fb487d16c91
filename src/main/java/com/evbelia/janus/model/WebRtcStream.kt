/*
 * Describes a stream's video directions, extension, numeric code, description and call id. All
 * fields are mutable with empty, zero or false defaults, and Result names known code values.
 */
package com.evbelia.janus.model

import java.io.Serializable

class WebRtcStream : Serializable {
    var hasOutgoingVideo = false
    var hasIncomingVideo = false
    var extension: String = ""
    var code: Int = 0
    var description: String = ""
    var globaCallId: String = ""

    override fun toString(): String {
        return "WebRtcStream(hasOutgoingVideo=$hasOutgoingVideo, hasIncomingVideo=$hasIncomingVideo, extension='$extension', code=$code, description='$description', globalCallId='$globaCallId')"
    }

    object Result {
        const val NOT_FOUND = 404
        const val BUSY = 600
        const val GONE = 410
    }
}
