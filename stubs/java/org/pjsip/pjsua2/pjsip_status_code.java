// Stand-in for pjsua2's pjsip_status_code (native pjsip stack, served by no registry): the SIP
// status codes the app and MyApp use, with their numeric values.
package org.pjsip.pjsua2;

public enum pjsip_status_code {
    PJSIP_SC_OK(200),
    PJSIP_SC_UNAUTHORIZED(401),
    PJSIP_SC_DECLINE(603);

    private final int value;

    pjsip_status_code(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
