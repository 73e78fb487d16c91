// Stand-in for WebRTC's SdpObserver (native WebRTC engine, served by no registry): the outcome of
// creating or applying a session description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
