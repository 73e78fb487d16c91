// Stand-in for pjsua2's AccountConfig (the native pjsip SIP stack is served by no registry): the
// account settings the app fills in, held as plain fields.
package org.pjsip.pjsua2;

public class AccountConfig {
    private String idUri = "";
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountMwiConfig mwiConfig = new AccountMwiConfig();
    private final AccountMediaConfig mediaConfig = new AccountMediaConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountMwiConfig getMwiConfig() {
        return mwiConfig;
    }

    public AccountMediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }
}
