package com.evbelia.janus

/**
 * What one WebRTC step sends and receives. Everything is off until set; enableVideo switches
 * sending and receiving video together.
 */
class JanusMediaConstraints {
    var sendAudio = false
    var recvAudio = false
    var sendVideo = false
    var recvVideo = false

    fun enableVideo(enable: Boolean) {
        sendVideo = enable
        recvVideo = enable
    }
}
