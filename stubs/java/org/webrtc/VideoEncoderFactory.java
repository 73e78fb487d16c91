// Stand-in for WebRTC's VideoEncoderFactory (native WebRTC engine, served by no registry): the video
// codecs a peer connection may offer, in order of preference.
package org.webrtc;

public interface VideoEncoderFactory {
    VideoCodecInfo[] getSupportedCodecs();
}
