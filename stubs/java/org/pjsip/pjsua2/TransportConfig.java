// Stand-in for pjsua2's TransportConfig (native pjsip stack, served by no registry): the local
// port of a transport.
package org.pjsip.pjsua2;

public class TransportConfig {
    private int port;

    public void setPort(int port) {
        this.port = port;
    }
}
