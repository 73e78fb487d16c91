// Stand-in for the pjsua2 sample app's MyAppObserver (part of the native pjsip distribution, served
// by no registry): what MyApp reports back to the app.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.pjsip_status_code;

public interface MyAppObserver {
    void notifyRegState(pjsip_status_code code, String reason, int expiration);

    void notifyIncomingCall(MyCall call);

    void notifyCallState(MyCall call);

    void notifyCallMediaState(MyCall call);

    void notifyBuddyState(MyBuddy buddy);
}
