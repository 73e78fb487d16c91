/*
 * Logging-only SdpObserver that prefixes each create or set outcome with the command label it was
 * given. Because the class is open, subclasses override these methods to act on descriptions or
 * failures, and here failures are only logged at info level.
 */
package com.evbelia.janus.network

import com.evbelia.janus.Logger
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

open class WebRtcSdpObserver(
    val command: String
) : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
        Logger.info("WebRtcSdpObserver", "$command onCreateSuccess")
    }

    override fun onSetSuccess() {
        Logger.info("WebRtcSdpObserver", "$command SetSuccess")
    }

    override fun onCreateFailure(error: String?) {
        Logger.info("WebRtcSdpObserver", "$command CreateFailure:$error")
    }

    override fun onSetFailure(error: String?) {
        Logger.info("WebRtcSdpObserver", "$command onSetFailure:$error")
    }
}
