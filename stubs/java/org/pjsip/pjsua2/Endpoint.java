// Stand-in for pjsua2's Endpoint (native pjsip stack, served by no registry): the library
// instance, holding the audio device manager.
package org.pjsip.pjsua2;

public class Endpoint {
    private final AudDevManager audDevManager = new AudDevManager();

    public AudDevManager audDevManager() {
        return audDevManager;
    }
}
