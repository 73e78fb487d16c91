// Stand-in for WebRTC's VideoSink (native WebRTC engine, served by no registry): takes video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
