// Stand-in for WebRTC's voiceengine.WebRtcAudioUtils (native WebRTC engine, served by no registry):
// holds whether gain control is left to WebRTC instead of the device.
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {
    private static boolean webRtcBasedAutomaticGainControl;

    public static synchronized void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcBasedAutomaticGainControl = enable;
    }
}
