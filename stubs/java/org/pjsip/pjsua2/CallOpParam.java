// Stand-in for pjsua2's CallOpParam (native pjsip stack, served by no registry): call settings and
// the SIP status code of a call operation.
package org.pjsip.pjsua2;

public class CallOpParam {
    private CallSetting opt = new CallSetting();
    private pjsip_status_code statusCode;

    public CallOpParam() {
    }

    /**
     * The flag asks for default settings, which every new CallSetting already has here.
     */
    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public CallSetting getOpt() {
        return opt;
    }

    public void setOpt(CallSetting opt) {
        this.opt = opt;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }

    public void delete() {
        opt = null;
    }
}
