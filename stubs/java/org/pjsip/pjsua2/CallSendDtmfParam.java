// Stand-in for pjsua2's CallSendDtmfParam (native pjsip stack, served by no registry): digits,
// method and duration of a DTMF send.
package org.pjsip.pjsua2;

public class CallSendDtmfParam {
    private pjsua_dtmf_method method;
    private int duration;
    private String digits = "";

    public pjsua_dtmf_method getMethod() {
        return method;
    }

    public void setMethod(pjsua_dtmf_method method) {
        this.method = method;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }
}
