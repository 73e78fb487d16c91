// Stand-in for WebRTC's AudioTrack (native WebRTC engine, served by no registry): an audio track of
// a source (null for a track received from the far end).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        super(id);
        this.source = source;
    }

    @Override
    public String kind() {
        return "audio";
    }

    @Override
    public State state() {
        return source != null && source.disposed ? State.ENDED : super.state();
    }
}
