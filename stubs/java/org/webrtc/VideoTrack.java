// Stand-in for WebRTC's VideoTrack (native WebRTC engine, served by no registry): passes its
// source's frames to the sinks added to it while enabled. A local track has ended when its
// source's capturer has stopped; a received track (no source) stays live until disposed.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id, VideoSource source) {
        super(id);
        this.source = source;
        if (source != null) {
            source.tracks.add(this);
        }
    }

    @Override
    public String kind() {
        return "video";
    }

    public void addSink(VideoSink sink) {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public State state() {
        return source != null && !source.live ? State.ENDED : super.state();
    }

    @Override
    public void dispose() {
        sinks.clear();
        if (source != null) {
            source.tracks.remove(this);
        }
        super.dispose();
    }

    void onFrame(VideoFrame frame) {
        if (enabled()) {
            for (VideoSink sink : sinks) {
                sink.onFrame(frame);
            }
        }
    }
}
