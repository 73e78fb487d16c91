// Stand-in for WebRTC's VideoCodecInfo (native WebRTC engine, served by no registry): a codec name
// and its SDP format parameters.
package org.webrtc;

import java.util.Map;

public class VideoCodecInfo {
    public final String name;
    public final Map<String, String> params;

    public VideoCodecInfo(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }
}
