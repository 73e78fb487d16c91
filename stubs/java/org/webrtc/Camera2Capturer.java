// Stand-in for WebRTC's Camera2Capturer (native WebRTC engine, served by no registry): keeps which
// camera it uses and whether it captures, and reports start, stop and switches; the camera device
// itself is not opened, so no frames are produced.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

/**
 * The camera is reported opened and started synchronously, inside startCapture on the caller's
 * thread, whereas WebRTC reports both from its camera thread once the session opens.
 */
public class Camera2Capturer implements CameraVideoCapturer {
    private final Camera2Enumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    Camera2Capturer(Camera2Enumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturing) {
            stopCapture();
        }
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to");
            }
            return;
        }
        cameraName = names[(Arrays.asList(names).indexOf(cameraName) + 1) % names.length];
        if (capturing) {
            capturerObserver.onCapturerStopped();
            capturerObserver.onCapturerStarted(true);
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
