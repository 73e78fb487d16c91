// Stand-in for pjsua2's AudDevManager (native pjsip stack, served by no registry): hands out the
// capture device's media port.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia captureDevMedia = new AudioMedia();

    public AudioMedia getCaptureDevMedia() {
        return captureDevMedia;
    }
}
