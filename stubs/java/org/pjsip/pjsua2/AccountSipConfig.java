// Stand-in for pjsua2's AccountSipConfig (native pjsip stack, served by no registry): the
// account's authentication credentials and outbound proxies.
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
    private final StringVector proxies = new StringVector();

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }

    public StringVector getProxies() {
        return proxies;
    }
}
