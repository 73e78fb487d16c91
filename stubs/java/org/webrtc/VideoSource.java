// Stand-in for WebRTC's VideoSource (native WebRTC engine, served by no registry): takes what a
// capturer reports, runs frames through the video processor if one is set, and hands them to its
// tracks. It is live while its capturer runs.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private final boolean isScreencast;
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private volatile VideoProcessor processor;
    volatile boolean live = true;

    private final VideoSink processedSink = this::deliver;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            live = success;
            VideoProcessor p = processor;
            if (p != null) {
                p.onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            live = false;
            VideoProcessor p = processor;
            if (p != null) {
                p.onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            // Unlike WebRTC, which has the native source crop, scale or drop each frame first,
            // this stub passes every frame whole.
            VideoProcessor p = processor;
            if (p == null) {
                deliver(frame);
                return;
            }
            int width = frame.getBuffer().getWidth();
            int height = frame.getBuffer().getHeight();
            p.onFrameCaptured(frame, new VideoProcessor.FrameAdaptationParameters(
                    0, 0, width, height, width, height, frame.getTimestampNs(), false));
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /**
     * Unlike WebRTC, this skips telling a swapped processor whether the capturer runs.
     */
    public void setVideoProcessor(VideoProcessor newProcessor) {
        if (processor != null) {
            processor.setSink(null);
        }
        processor = newProcessor;
        if (newProcessor != null) {
            newProcessor.setSink(processedSink);
        }
    }

    public void dispose() {
        setVideoProcessor(null);
        tracks.clear();
        live = false;
    }

    private void deliver(VideoFrame frame) {
        for (VideoTrack track : tracks) {
            track.onFrame(frame);
        }
    }
}
