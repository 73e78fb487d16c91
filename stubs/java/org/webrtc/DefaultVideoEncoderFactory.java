// Stand-in for WebRTC's DefaultVideoEncoderFactory (native WebRTC engine, served by no registry):
// offers VP8, VP9 and H264 constrained baseline, with H264 high profile first when asked for. No
// encoder is built.
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
        this.enableH264HighProfile = enableH264HighProfile;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        List<VideoCodecInfo> codecs = new ArrayList<>();
        if (enableH264HighProfile) {
            codecs.add(new VideoCodecInfo("H264", h264Params("640c1f")));
        }
        codecs.add(new VideoCodecInfo("VP8", new HashMap<>()));
        codecs.add(new VideoCodecInfo("VP9", new HashMap<>()));
        codecs.add(new VideoCodecInfo("H264", h264Params("42e01f")));
        return codecs.toArray(new VideoCodecInfo[0]);
    }

    private static Map<String, String> h264Params(String profileLevelId) {
        Map<String, String> params = new HashMap<>();
        params.put("level-asymmetry-allowed", "1");
        params.put("packetization-mode", "1");
        params.put("profile-level-id", profileLevelId);
        return params;
    }
}
