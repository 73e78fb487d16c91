// Stand-in for WebRTC's VideoProcessor (native WebRTC engine, served by no registry): sits between
// a capturer and its video source and passes (possibly changed) frames on to the sink it is given.
package org.webrtc;

public interface VideoProcessor extends CapturerObserver {
    /**
     * How the source wants a captured frame cropped and scaled, or dropped.
     */
    class FrameAdaptationParameters {
        public final int cropX;
        public final int cropY;
        public final int cropWidth;
        public final int cropHeight;
        public final int scaleWidth;
        public final int scaleHeight;
        public final long timestampNs;
        public final boolean drop;

        public FrameAdaptationParameters(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
                                         int scaleHeight, long timestampNs, boolean drop) {
            this.cropX = cropX;
            this.cropY = cropY;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
            this.scaleWidth = scaleWidth;
            this.scaleHeight = scaleHeight;
            this.timestampNs = timestampNs;
            this.drop = drop;
        }
    }

    default void onFrameCaptured(VideoFrame frame, FrameAdaptationParameters parameters) {
        if (!parameters.drop) {
            onFrameCaptured(frame);
        }
    }

    void setSink(VideoSink sink);
}
