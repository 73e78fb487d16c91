// Stand-in for WebRTC's SurfaceViewRenderer (native WebRTC renderer, served by no registry): a real
// SurfaceView that layouts can hold and tracks can draw into. It keeps the renderer's state (mirror,
// hardware scaler, frame size) and reports first frame and resolution changes; it paints the
// surface black when cleared, and does no GL rendering of frame pixels.
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Only frame size, rotation and the first-frame event are tracked; init ignores the shared EGL
 * context, which WebRTC's renderer uses to create its EGL surface.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents rendererEvents;
    private boolean initialized;
    private boolean mirror;
    private boolean enableHardwareScaler;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        this.firstFrameRendered = false;
        this.initialized = true;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        enableHardwareScaler = enabled;
        if (!enabled) {
            post(() -> getHolder().setSizeFromLayout());
        }
    }

    public void clearImage() {
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        final int width = frame.getRotatedWidth();
        final int height = frame.getRotatedHeight();
        if (width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            if (rendererEvents != null) {
                rendererEvents.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frameRotation);
            }
            if (enableHardwareScaler) {
                post(() -> getHolder().setFixedSize(width, height));
            }
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (rendererEvents != null) {
                rendererEvents.onFirstFrameRendered();
            }
        }
    }
}
