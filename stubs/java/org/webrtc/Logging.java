// Stand-in for WebRTC's Logging (native WebRTC engine, served by no registry): the stand-in's log
// lines go to the injected Loggable, or to android.util.Log when none is injected.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Loggable loggable;
    private static Severity minSeverity = Severity.LS_INFO;

    static void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        minSeverity = severity;
    }

    public static void d(String tag, String message) {
        if (loggable == null) {
            Log.d(tag, message);
        } else if (Severity.LS_INFO.compareTo(minSeverity) >= 0) {
            loggable.onLogMessage(message, Severity.LS_INFO, tag);
        }
    }
}
