// Stand-in for pjsua2's AccountMwiConfig (native pjsip stack, served by no registry): the
// message-waiting subscription switch.
package org.pjsip.pjsua2;

public class AccountMwiConfig {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
