// Stand-in for WebRTC's VideoCapturer (native WebRTC engine, served by no registry): a frame source
// that reports to a CapturerObserver.
package org.webrtc;

import android.content.Context;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture();

    void dispose();

    boolean isScreencast();
}
