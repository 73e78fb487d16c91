// Stand-in for pjsua2's AccountNatConfig (native pjsip stack, served by no registry): NAT settings
// held as plain fields.
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private boolean iceEnabled;
    private int viaRewriteUse = 1;
    private int contactRewriteUse = 1;
    private int contactRewriteMethod = 2;

    public void setIceEnabled(boolean iceEnabled) {
        this.iceEnabled = iceEnabled;
    }

    public void setViaRewriteUse(int viaRewriteUse) {
        this.viaRewriteUse = viaRewriteUse;
    }

    public void setContactRewriteUse(int contactRewriteUse) {
        this.contactRewriteUse = contactRewriteUse;
    }

    public void setContactRewriteMethod(int contactRewriteMethod) {
        this.contactRewriteMethod = contactRewriteMethod;
    }
}
