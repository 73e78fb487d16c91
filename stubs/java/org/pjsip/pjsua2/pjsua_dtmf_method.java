// Stand-in for pjsua2's pjsua_dtmf_method (native pjsip stack, served by no registry): how DTMF
// digits are sent.
package org.pjsip.pjsua2;

public enum pjsua_dtmf_method {
    PJSUA_DTMF_METHOD_RFC2833
}
