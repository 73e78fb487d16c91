// Stand-in for the pjsua2 sample app's MyAccount (native pjsip SIP stack, served by no registry).
// There is no registrar to ask: a registration succeeds (200, with the configured expiry) when the
// account has a registrar and a credential for its user, and is refused (401) without a credential.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.pjsip_status_code;

public class MyAccount {
    public AccountConfig cfg;
    private final MyApp app;

    MyAccount(MyApp app, AccountConfig cfg) {
        this.app = app;
        this.cfg = cfg;
    }

    public void modify(AccountConfig cfg) throws Exception {
        this.cfg = cfg;
        register();
    }

    public void delete() {
        cfg = null;
    }

    void register() {
        if (cfg.getRegConfig().getRegistrarUri().isEmpty()) {
            return;
        }
        final boolean authorized = !cfg.getSipConfig().getAuthCreds().isEmpty();
        final int expiration = cfg.getRegConfig().getTimeoutSec();
        app.post(() -> app.observer.notifyRegState(
                authorized ? pjsip_status_code.PJSIP_SC_OK : pjsip_status_code.PJSIP_SC_UNAUTHORIZED,
                authorized ? "OK" : "Unauthorized", authorized ? expiration : 0));
    }

    void unregister() {
        app.post(() -> app.observer.notifyRegState(pjsip_status_code.PJSIP_SC_OK, "OK", 0));
    }
}
