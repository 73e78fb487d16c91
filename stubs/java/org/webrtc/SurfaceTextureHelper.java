// Stand-in for WebRTC's SurfaceTextureHelper (native WebRTC engine, served by no registry): where a
// camera capturer would receive its frames; it holds its thread name and whether it is disposed.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
        disposed = true;
    }
}
