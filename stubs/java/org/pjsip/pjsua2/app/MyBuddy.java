// Stand-in for the pjsua2 sample app's MyBuddy (native pjsip distribution, served by no registry):
// a presence buddy. The app adds none, so MyApp never reports one.
package org.pjsip.pjsua2.app;

public class MyBuddy {
}
