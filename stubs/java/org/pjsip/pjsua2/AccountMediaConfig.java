// Stand-in for pjsua2's AccountMediaConfig (native pjsip stack, served by no registry): holds the
// media transport settings.
package org.pjsip.pjsua2;

public class AccountMediaConfig {
    private final TransportConfig transportConfig = new TransportConfig();

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }
}
