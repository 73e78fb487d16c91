// Stand-in for WebRTC's PeerConnectionFactory (native WebRTC engine, served by no registry): makes
// the stand-in peer connections, streams, sources and tracks. Each factory has its own signaling
// thread, on which its peer connections call their observers, and its own certificate fingerprint.
package org.webrtc;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes every peer connection share one daemon signaling thread and one fingerprint; initialize
 * only stores its options and injects the logger, loading no native library, unlike WebRTC.
 */
public class PeerConnectionFactory {
    public static class InitializationOptions {
        final Context applicationContext;
        final Loggable loggable;
        final Logging.Severity loggableSeverity;

        private InitializationOptions(Context applicationContext, Loggable loggable, Logging.Severity loggableSeverity) {
            this.applicationContext = applicationContext;
            this.loggable = loggable;
            this.loggableSeverity = loggableSeverity;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private Loggable loggable;
            private Logging.Severity loggableSeverity = Logging.Severity.LS_INFO;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setInjectableLogger(Loggable loggable, Logging.Severity severity) {
                this.loggable = loggable;
                this.loggableSeverity = severity;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, loggable, loggableSeverity);
            }
        }
    }

    public static class Builder {
        private VideoEncoderFactory videoEncoderFactory;

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initializationOptions == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            }
            return new PeerConnectionFactory(videoEncoderFactory);
        }
    }

    private static volatile InitializationOptions initializationOptions;

    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
        if (options.loggable != null) {
            Logging.injectLoggable(options.loggable, options.loggableSeverity);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    final VideoEncoderFactory videoEncoderFactory;
    final String fingerprint;
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });

    private PeerConnectionFactory(VideoEncoderFactory videoEncoderFactory) {
        this.videoEncoderFactory = videoEncoderFactory != null
                ? videoEncoderFactory : new DefaultVideoEncoderFactory(null, true, false);
        this.fingerprint = certificateFingerprint();
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(this, iceServers, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public void dispose() {
        signalingThread.shutdown();
    }

    void post(Runnable task) {
        if (!signalingThread.isShutdown()) {
            signalingThread.execute(task);
        }
    }

    String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(random.nextInt(chars.length())));
        }
        return token.toString();
    }

    long randomSessionId() {
        return random.nextLong() & Long.MAX_VALUE;
    }

    /**
     * The SHA-256 of a random key made for this factory, written as SDP wants it ("AB:CD:...").
     */
    private String certificateFingerprint() {
        // The fingerprint is a hash of random bytes made once per factory and shared by all its
        // peer connections, not of a DTLS certificate as in WebRTC, which makes one for each
        // connection unless one is configured.
        byte[] key = new byte[64];
        random.nextBytes(key);
        try {
            StringBuilder fingerprint = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key)) {
                fingerprint.append(fingerprint.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b));
            }
            return fingerprint.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
