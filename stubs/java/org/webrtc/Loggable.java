// Stand-in for WebRTC's Loggable (native WebRTC engine, served by no registry): receives the
// engine's log lines once injected through PeerConnectionFactory.InitializationOptions.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
