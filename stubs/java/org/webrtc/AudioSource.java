// Stand-in for WebRTC's AudioSource (native WebRTC engine, served by no registry): an audio input
// with the constraints it was made with; no microphone is opened.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;
    boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
