// Stand-in for WebRTC's MediaStreamTrack (native WebRTC engine, served by no registry): a track's
// id, kind, enabled flag and live/ended state.
package org.webrtc;

public abstract class MediaStreamTrack {
    public enum State { LIVE, ENDED }

    private final String id;
    private boolean enabled = true;
    boolean disposed;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public State state() {
        return disposed ? State.ENDED : State.LIVE;
    }

    public void dispose() {
        disposed = true;
    }
}
