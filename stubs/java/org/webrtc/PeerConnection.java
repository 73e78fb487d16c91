// Stand-in for WebRTC's PeerConnection (native WebRTC engine, served by no registry). No network:
// it keeps its local streams, the local and remote descriptions and its signaling and ICE states;
// it writes offers from its own tracks and the constraints given, answers from the remote offer,
// its tracks and the constraints, and reports the tracks a remote description announces. ICE
// gathering finds no candidates. Observers are called on the factory's signaling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public call here only queues its work on the factory's signaling thread and returns at
 * once, so addStream and close have not acted yet when they return, unlike WebRTC, where both act
 * before returning. ICE reports CHECKING and then CONNECTED in one step, as soon as both
 * descriptions are set and signaling is stable, where WebRTC waits on connectivity checks over the
 * network.
 */
public class PeerConnection {
    /**
     * This enum lacks WebRTC's HAVE_LOCAL_PRANSWER and HAVE_REMOTE_PRANSWER states, so a PRANSWER
     * description set here counts as a final answer and returns signaling to STABLE.
     */
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

    public static class IceServer {
        public final String uri;
        public final TlsCertPolicy tlsCertPolicy;

        private IceServer(String uri, TlsCertPolicy tlsCertPolicy) {
            this.uri = uri;
            this.tlsCertPolicy = tlsCertPolicy;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, tlsCertPolicy);
            }
        }
    }

    /**
     * This stub never calls onIceCandidate, onIceCandidatesRemoved,
     * onIceConnectionReceivingChange, onRemoveStream or onDataChannel, which WebRTC calls as
     * candidates are found, receiving changes, streams go away or the far end opens a data
     * channel.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final String TAG = "PeerConnection";
    private static final List<String> KINDS = Arrays.asList("audio", "video");
    private static final List<String> AUDIO_CODECS =
            Arrays.asList("111 opus/48000/2", "0 PCMU/8000", "8 PCMA/8000", "101 telephone-event/8000");

    private final PeerConnectionFactory factory;
    private final List<IceServer> iceServers;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final String iceUfrag;
    private final String icePwd;
    private final long sessionId;
    private int sessionVersion;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;

    PeerConnection(PeerConnectionFactory factory, List<IceServer> iceServers, Observer observer) {
        this.factory = factory;
        this.iceServers = new ArrayList<>(iceServers);
        this.observer = observer;
        this.iceUfrag = factory.randomToken(4);
        this.icePwd = factory.randomToken(24);
        this.sessionId = factory.randomSessionId();
    }

    /**
     * The result is true before the stream is even added and whatever then happens, where WebRTC
     * returns the native result, false when the add fails.
     */
    public boolean addStream(MediaStream stream) {
        factory.post(() -> {
            if (!localStreams.contains(stream)) {
                localStreams.add(stream);
                observer.onRenegotiationNeeded();
            }
        });
        return true;
    }

    /**
     * Only the OfferToReceiveAudio and OfferToReceiveVideo constraints are read here; other keys,
     * such as IceRestart, are ignored, though WebRTC honours them.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        factory.post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("PeerConnection is closed");
                return;
            }
            StringBuilder media = new StringBuilder();
            List<String> mids = new ArrayList<>();
            for (String kind : KINDS) {
                boolean send = hasLocalTrack(kind);
                boolean receive = "true".equals(constraints.find(receiveConstraint(kind)));
                if (send || receive) {
                    String mid = String.valueOf(mids.size());
                    mids.add(mid);
                    appendMedia(media, kind, mid, direction(send, receive), localCodecs(kind), "actpass");
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, header(mids) + media));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        factory.post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("No remote offer to answer in state " + signalingState);
                return;
            }
            StringBuilder media = new StringBuilder();
            List<String> mids = new ArrayList<>();
            for (List<String> section : sections(remoteDescription.description)) {
                String kind = section.get(0).substring(2, section.get(0).indexOf(' '));
                String mid = attribute(section, "a=mid:", String.valueOf(mids.size()));
                mids.add(mid);
                List<String> local = localCodecs(kind);
                List<String> common = new ArrayList<>();
                for (String line : section) {
                    if (line.startsWith("a=rtpmap:") && supported(local, line.substring(9))) {
                        common.add(line.substring(9) + fmtp(section, line.substring(9)));
                    }
                }
                String remoteDirection = attribute(section, "a=", "sendrecv");
                boolean send = hasLocalTrack(kind) && (remoteDirection.equals("sendrecv") || remoteDirection.equals("recvonly"));
                boolean receive = sends(section) && "true".equals(constraints.find(receiveConstraint(kind)));
                appendMedia(media, kind, mid, common.isEmpty() ? "inactive" : direction(send, receive), common, "active");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, header(mids) + media));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        factory.post(() -> {
            boolean offer = sdp.type == SessionDescription.Type.OFFER;
            if (offer ? signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER
                    : signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            changeSignaling(offer ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            // Gathering passes through GATHERING to COMPLETE within this one task and only for the
            // first local description, where WebRTC gathers candidates over time and again on an
            // ICE restart.
            if (iceGatheringState != IceGatheringState.COMPLETE) {
                changeIceGathering(IceGatheringState.GATHERING);
                changeIceGathering(IceGatheringState.COMPLETE);
            }
            connectIfNegotiated();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        factory.post(() -> {
            boolean offer = sdp.type == SessionDescription.Type.OFFER;
            if (offer ? signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_REMOTE_OFFER
                    : signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            remoteDescription = sdp;
            changeSignaling(offer ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            addRemoteTracks(sdp.description);
            sdpObserver.onSetSuccess();
            connectIfNegotiated();
        });
    }

    public void close() {
        factory.post(() -> {
            if (signalingState != SignalingState.CLOSED) {
                changeSignaling(SignalingState.CLOSED);
                iceConnectionState = IceConnectionState.CLOSED;
                observer.onIceConnectionChange(iceConnectionState);
            }
        });
    }

    /**
     * Closes the connection and disposes the streams it sent and received.
     */
    public void dispose() {
        close();
        factory.post(() -> {
            for (MediaStream stream : localStreams) {
                stream.dispose();
            }
            for (MediaStream stream : remoteStreams.values()) {
                stream.dispose();
            }
            localStreams.clear();
            remoteStreams.clear();
        });
    }

    private boolean hasLocalTrack(String kind) {
        for (MediaStream stream : localStreams) {
            if (!(kind.equals("audio") ? stream.audioTracks : stream.videoTracks).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Codecs as "payload name/clock[/channels]", each with " fmtp" appended when it has format
     * parameters. Video ones come from the factory's encoder factory, in its order, from payload 96.
     */
    private List<String> localCodecs(String kind) {
        if (kind.equals("audio")) {
            return AUDIO_CODECS;
        }
        List<String> codecs = new ArrayList<>();
        if (kind.equals("video")) {
            for (VideoCodecInfo info : factory.videoEncoderFactory.getSupportedCodecs()) {
                if (info == null) {
                    continue;
                }
                StringBuilder params = new StringBuilder();
                for (Map.Entry<String, String> param : info.params.entrySet()) {
                    params.append(params.length() == 0 ? " " : ";").append(param.getKey()).append('=').append(param.getValue());
                }
                codecs.add((96 + codecs.size()) + " " + info.name + "/90000" + params);
            }
        }
        return codecs;
    }

    private static boolean supported(List<String> local, String remoteCodec) {
        String name = remoteCodec.split(" ")[1].split("/")[0];
        for (String codec : local) {
            if (codec.split(" ")[1].split("/")[0].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String fmtp(List<String> section, String codec) {
        String fmtp = attribute(section, "a=fmtp:" + codec.split(" ")[0] + " ", null);
        return fmtp == null ? "" : " " + fmtp;
    }

    private static String receiveConstraint(String kind) {
        return kind.equals("audio") ? "OfferToReceiveAudio" : "OfferToReceiveVideo";
    }

    private static String direction(boolean send, boolean receive) {
        return send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
    }

    private String header(List<String> mids) {
        StringBuilder header = new StringBuilder("v=0\r\no=- " + sessionId + " " + (++sessionVersion)
                + " IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\na=group:BUNDLE " + String.join(" ", mids) + "\r\na=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            header.append(' ').append(stream.getId());
        }
        return header.append("\r\n").toString();
    }

    private void appendMedia(StringBuilder sdp, String kind, String mid, String direction, List<String> codecs, String setup) {
        sdp.append("m=").append(kind).append(codecs.isEmpty() ? " 0" : " 9").append(" UDP/TLS/RTP/SAVPF");
        for (String codec : codecs) {
            sdp.append(' ').append(codec.split(" ")[0]);
        }
        sdp.append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid).append("\r\na=").append(direction)
                .append("\r\na=rtcp-mux\r\na=ice-ufrag:").append(iceUfrag).append("\r\na=ice-pwd:").append(icePwd)
                .append("\r\na=fingerprint:sha-256 ").append(factory.fingerprint).append("\r\na=setup:").append(setup).append("\r\n");
        for (String codec : codecs) {
            String[] parts = codec.split(" ", 3);
            sdp.append("a=rtpmap:").append(parts[0]).append(' ').append(parts[1]).append("\r\n");
            if (parts.length > 2) {
                sdp.append("a=fmtp:").append(parts[0]).append(' ').append(parts[2]).append("\r\n");
            }
        }
        if (direction.startsWith("send")) {
            for (MediaStream stream : localStreams) {
                for (MediaStreamTrack track : kind.equals("audio") ? stream.audioTracks : stream.videoTracks) {
                    sdp.append("a=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                }
            }
        }
    }

    /**
     * The lines of each media section ("m=" line first).
     */
    private static List<List<String>> sections(String sdp) {
        List<List<String>> sections = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                sections.add(new ArrayList<>());
            }
            if (!sections.isEmpty() && !line.isEmpty()) {
                sections.get(sections.size() - 1).add(line);
            }
        }
        return sections;
    }

    /**
     * The rest of the first line starting with prefix; for the prefix "a=", the first direction
     * attribute.
     */
    private static String attribute(List<String> section, String prefix, String otherwise) {
        for (String line : section) {
            if (prefix.equals("a=") ? line.matches("a=(sendrecv|sendonly|recvonly|inactive)") : line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
        return otherwise;
    }

    private static boolean sends(List<String> section) {
        String direction = attribute(section, "a=", "sendrecv");
        return !section.get(0).split(" ")[1].equals("0") && (direction.equals("sendrecv") || direction.equals("sendonly"));
    }

    /**
     * Every section the far end sends on becomes a received track, grouped in streams by its
     * a=msid; new streams and tracks are reported.
     */
    private void addRemoteTracks(String sdp) {
        List<MediaStream> newStreams = new ArrayList<>();
        List<MediaStreamTrack> newTracks = new ArrayList<>();
        for (List<String> section : sections(sdp)) {
            String kind = section.get(0).substring(2, section.get(0).indexOf(' '));
            if (!KINDS.contains(kind) || !sends(section)) {
                continue;
            }
            String[] msid = attribute(section, "a=msid:", "remote " + kind + attribute(section, "a=mid:", "")).split(" ");
            MediaStream stream = remoteStreams.get(msid[0]);
            if (stream == null) {
                stream = new MediaStream(msid[0]);
                remoteStreams.put(msid[0], stream);
                newStreams.add(stream);
            }
            List<? extends MediaStreamTrack> tracks = kind.equals("audio") ? stream.audioTracks : stream.videoTracks;
            boolean known = false;
            for (MediaStreamTrack track : tracks) {
                known |= track.id().equals(msid[1]);
            }
            if (!known) {
                MediaStreamTrack track;
                if (kind.equals("audio")) {
                    track = new AudioTrack(msid[1], null);
                    stream.addTrack((AudioTrack) track);
                } else {
                    track = new VideoTrack(msid[1], null);
                    stream.addTrack((VideoTrack) track);
                }
                newTracks.add(track);
            }
        }
        for (MediaStream stream : newStreams) {
            observer.onAddStream(stream);
        }
        for (MediaStreamTrack track : newTracks) {
            for (MediaStream stream : remoteStreams.values()) {
                if (stream.audioTracks.contains(track) || stream.videoTracks.contains(track)) {
                    observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {stream});
                }
            }
        }
    }

    private void connectIfNegotiated() {
        if (signalingState == SignalingState.STABLE && localDescription != null && remoteDescription != null
                && iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceConnectionState);
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
        }
    }

    private void changeSignaling(SignalingState state) {
        signalingState = state;
        Logging.d(TAG, "signaling state " + state);
        observer.onSignalingChange(state);
    }

    private void changeIceGathering(IceGatheringState state) {
        iceGatheringState = state;
        // The ICE servers are only counted for this log line, and their TLS policy is never read;
        // WebRTC uses them to gather STUN and TURN candidates.
        Logging.d(TAG, "ICE gathering " + state + " with " + iceServers.size() + " ICE servers (no network used)");
        observer.onIceGatheringChange(state);
    }
}
