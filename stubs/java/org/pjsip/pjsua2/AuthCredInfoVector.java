// Stand-in for pjsua2's AuthCredInfoVector (native pjsip stack, served by no registry): a list of
// credentials.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
}
