// Stand-in for pjsua2's AccountRegConfig (native pjsip stack, served by no registry): registration
// settings; MyAccount registers with the registrar URI and timeout held here.
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private boolean registerOnAdd = true;
    private int timeoutSec = 300;
    private int retryIntervalSec = 300;
    private int firstRetryIntervalSec;

    public String getRegistrarUri() {
        return registrarUri;
    }

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public boolean getRegisterOnAdd() {
        return registerOnAdd;
    }

    public void setRegisterOnAdd(boolean registerOnAdd) {
        this.registerOnAdd = registerOnAdd;
    }

    public int getTimeoutSec() {
        return timeoutSec;
    }

    public void setTimeoutSec(int timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public void setRetryIntervalSec(int retryIntervalSec) {
        this.retryIntervalSec = retryIntervalSec;
    }

    public void setFirstRetryIntervalSec(int firstRetryIntervalSec) {
        this.firstRetryIntervalSec = firstRetryIntervalSec;
    }
}
