// Stand-in for WebRTC's EglBase (the native WebRTC engine is served by no registry here): holds the
// state of a rendering context (surface, current, released) without touching EGL.
package org.webrtc;

public class EglBase {
    /**
     * The handle renderers and codec factories share; it carries nothing in this stand-in.
     */
    public interface Context {
    }

    private final Context eglBaseContext = new Context() {
    };
    private boolean hasSurface;
    private boolean current;
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return eglBaseContext;
    }

    public void createDummyPbufferSurface() {
        if (released) {
            throw new RuntimeException("EglBase released");
        }
        hasSurface = true;
    }

    public void makeCurrent() {
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        current = true;
    }

    public void detachCurrent() {
        current = false;
    }

    public void releaseSurface() {
        hasSurface = false;
    }

    public void release() {
        current = false;
        released = true;
    }
}
