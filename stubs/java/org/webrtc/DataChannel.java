// Stand-in for WebRTC's DataChannel (native WebRTC engine, served by no registry): named in
// PeerConnection.Observer; this stand-in negotiates no data channels, so none is ever made.
package org.webrtc;

public class DataChannel {
}
