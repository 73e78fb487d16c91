// Stand-in for WebRTC's RendererCommon (native WebRTC engine, served by no registry): the events a
// renderer reports about the frames it shows.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
