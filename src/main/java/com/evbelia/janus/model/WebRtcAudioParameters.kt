/*
 * Holds five immutable on/off switches for WebRTC audio processing and I/O mode. As a data class,
 * it compares and hashes by all five.
 */
package com.evbelia.janus.model

import java.io.Serializable

data class WebRtcAudioParameters(val isEnableAcousticEchoCanceler: Boolean,
                                 val isEnableNoiseSuppressor: Boolean,
                                 val isEnableAutomaticGainControl: Boolean,
                                 val isLowLatency: Boolean,
                                 val isStereoIO: Boolean) : Serializable
