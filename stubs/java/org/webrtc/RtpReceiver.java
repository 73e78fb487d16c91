// Stand-in for WebRTC's RtpReceiver (native WebRTC engine, served by no registry): the receiving
// side of one remote track.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    @Override
    public String toString() {
        return "RtpReceiver[" + track.kind() + ":" + track.id() + "]";
    }
}
