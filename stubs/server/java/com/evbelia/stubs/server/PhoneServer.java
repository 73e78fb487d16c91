// Stand-in of the phone server (the "MX") for running and testing the app; the real server is not
// rebuilt. It listens on loopback: CSTA XML over TLS on port 7778 and HTTPS on 443 (REST under
// /newapi, the Janus gateway's HTTP API under /janus), both with the self-signed key store
// phone-server/server.p12, and answers from the data file phone-server/data.json and a small
// in-memory state. Ports, host and data file can be overridden with the system properties
// phoneserver.cstaPort, phoneserver.httpsPort, phoneserver.host and phoneserver.data.
package com.evbelia.stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class PhoneServer {
    static final String RESOURCES = "/phone-server/";
    static final String STORE_PASSWORD = "phoneserver";

    private static PhoneServer running;

    final Data data;
    final String host;
    final List<CstaConnection> connections = new ArrayList<>();
    final Map<String, Data.User> webSessions = new ConcurrentHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Data.Media> files = new ConcurrentHashMap<>();
    final List<Room> rooms = new ArrayList<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "phone-server-timer");
        t.setDaemon(true);
        return t;
    });
    final SecureRandom random = new SecureRandom();
    final Calls calls = new Calls(this);
    final Janus janus = new Janus(this);
    final CstaHandler handler = new CstaHandler(this);
    private final AtomicLong ids = new AtomicLong(5000);
    private ServerSocket cstaSocket;
    private HttpsServer https;

    /** One instant message (or file message) kept for history, acknowledgements and downloads. */
    static final class Message {
        String persistId;
        String msgId;
        String from;
        String to;
        String recipType;
        String text;
        long timestamp;
        boolean delivered;
        boolean seen;
        String packetType = "";
        long size;
    }

    /** A web chat: an outside visitor on a call group's web chat, and the member who took it. */
    static final class Room {
        String id;
        String visitor;
        Data.CallGroup group;
        Data.User agent;
        long connected;
        long disconnected;
    }

    private PhoneServer(Data data, String host) {
        this.data = data;
        this.host = host;
    }

    /** Starts the server with the ports of the system properties (defaults 7778 and 443). */
    public static synchronized void start() throws Exception {
        start(Integer.getInteger("phoneserver.cstaPort", 7778), Integer.getInteger("phoneserver.httpsPort", 443));
    }

    public static synchronized void start(int cstaPort, int httpsPort) throws Exception {
        if (running != null) {
            return;
        }
        PhoneServer server = new PhoneServer(loadData(), System.getProperty("phoneserver.host", "127.0.0.1"));
        server.open(cstaPort, httpsPort);
        running = server;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The one-time code last sent to a user who signs in with MFA (a real server mails it). */
    public static synchronized String lastOneTimeCode(String login) {
        Data.User u = running == null ? null : running.userByLogin(login);
        return u == null ? null : u.otc;
    }

    /**
     * A visitor opens the web chat of a call group (by name): its signed-in members are rung, as
     * a visitor's arrival would ring them. Returns the new room's id.
     */
    public static String webChatVisitor(String callGroup, String visitor) {
        synchronized (running) {
            return running.handler.webChatVisitor(running.callGroup(callGroup), visitor);
        }
    }

    /** The visitor of a web chat room writes in it: the text goes to the member who took the room. */
    public static void webChatVisitorMessage(String roomId, String text) {
        synchronized (running) {
            running.handler.webChatVisitorMessage(roomId, text);
        }
    }

    /** The login of the member who is in the web chat of a room (accepted, not ended), or null. */
    public static String webChatAgent(String roomId) {
        synchronized (running) {
            for (Room r : running.rooms) {
                if (r.id.equals(roomId) && r.agent != null && r.disconnected == 0) {
                    return r.agent.login;
                }
            }
            return null;
        }
    }

    /** The text of the last message the server took for the given addressee (user or group id, phone number), or null. */
    public static String lastMessageTo(String to) {
        synchronized (running) {
            String text = null;
            for (Message m : running.messages) {
                text = m.to.equals(to) ? m.text : text;
            }
            return text;
        }
    }

    /** How a user's calls are handled, as the client last set it: "local" or "remote", and the bound phone. */
    public static synchronized String callHandling(String login) {
        Data.User u = running.userByLogin(login);
        return u.mode + " " + u.boundPhone;
    }

    /** The state of a voicemail or recording in its mailbox: "read", "seen", "trash" as they hold, or null when gone. */
    public static String voicemailState(String id) {
        synchronized (running) {
            for (Data.Media m : running.data.voicemails) {
                if (m.id.equals(id)) {
                    return ((m.read ? "read " : "") + (m.seen ? "seen " : "") + (m.trash ? "trash" : "")).trim();
                }
            }
            return null;
        }
    }

    /** The name of a user's greeting in a slot (1-4) when the server holds its audio, else null. */
    public static String greetingName(String login, int index) {
        synchronized (running) {
            Data.User u = running.userByLogin(login);
            for (Data.Greeting g : running.data.greetings) {
                if (g.owner.equals(u.id) && g.index == index && g.content != null) {
                    return g.name;
                }
            }
            return null;
        }
    }

    /**
     * The seconds of audio the server holds (its WAVE data over its byte rate) in a user's greeting
     * slot (1-4), or, for slot 0, in the newest voicemail of the user's mailbox.
     */
    public static double audioSeconds(String login, int slot) {
        synchronized (running) {
            Data.User u = running.userByLogin(login);
            byte[] audio = null;
            for (Data.Media m : running.data.voicemails) {
                audio = slot == 0 && m.owner.equals(u.id) ? m.content : audio;
            }
            for (Data.Greeting g : running.data.greetings) {
                audio = g.owner.equals(u.id) && g.index == slot ? g.content : audio;
            }
            return (audio.length - 44) / (double) ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
        }
    }

    /** The calls a user is in as the server sees them, one line per leg, e.g. "5551234 connected held dtmf=5". */
    public static List<String> callsOf(String login) {
        synchronized (running) {
            return running.calls.describe(running.userByLogin(login));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Phone server stand-in listening on " + running.host + ": CSTA/TLS "
                + running.cstaSocket.getLocalPort() + ", HTTPS " + running.https.getAddress().getPort());
        Thread.currentThread().join();
    }

    private static Data loadData() throws Exception {
        String path = System.getProperty("phoneserver.data");
        try (InputStream in = path != null ? new FileInputStream(path) : PhoneServer.class.getResourceAsStream(RESOURCES + "data.json")) {
            Data data = new ObjectMapper().readValue(in, Data.class);
            long now = System.currentTimeMillis() / 1000;
            for (Data.Media m : data.voicemails) {
                m.received = now - m.minutesAgo * 60L;
                m.content = Media.wav(m.seconds, m.tone);
            }
            for (Data.Media f : data.faxes) {
                f.received = now - f.minutesAgo * 60L;
                f.content = Media.tiff(f.from);
            }
            for (Data.Greeting g : data.greetings) {
                g.content = Media.wav(g.seconds, g.tone);
            }
            for (Data.LogEntry l : data.callLog) {
                l.end = now - l.minutesAgo * 60L;
                l.start = l.end - l.seconds;
            }
            return data;
        }
    }

    private void open(int cstaPort, int httpsPort) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = PhoneServer.class.getResourceAsStream(RESOURCES + "server.p12")) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        // SunJSSE by name: a test JVM may have put another provider (Conscrypt) first
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress address = InetAddress.getByName(host);

        cstaSocket = tls.getServerSocketFactory().createServerSocket(cstaPort, 50, address);
        Thread acceptor = new Thread(this::accept, "csta-accept");
        acceptor.setDaemon(true);
        acceptor.start();

        https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/newapi", new Rest(this));
        https.createContext("/janus", janus);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "https");
            t.setDaemon(true);
            return t;
        }));
        https.start();
    }

    private void accept() {
        while (!cstaSocket.isClosed()) {
            try {
                Socket s = cstaSocket.accept();
                CstaConnection c = new CstaConnection(this, s);
                synchronized (this) {
                    connections.add(c);
                }
                c.start();
            } catch (Exception e) {
                if (!cstaSocket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private void close() {
        try {
            cstaSocket.close();
        } catch (Exception ignored) {
        }
        https.stop(0);
        timer.shutdownNow();
        List<CstaConnection> all;
        synchronized (this) {
            all = new ArrayList<>(connections);
        }
        for (CstaConnection c : all) {
            c.close();
        }
    }

    static void log(String s) {
        System.out.println("[phone-server] " + s);
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- look-ups ----

    Data.User userById(String id) {
        for (Data.User u : data.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    Data.User userByLogin(String login) {
        for (Data.User u : data.users) {
            if (u.login.equalsIgnoreCase(login) || u.ext.equals(login)) {
                return u;
            }
        }
        return null;
    }

    Data.User userByExt(String ext) {
        for (Data.User u : data.users) {
            if (u.ext.equals(ext)) {
                return u;
            }
        }
        return null;
    }

    /** Users first, then the address book's other entries. */
    List<Data.Entry> entries() {
        List<Data.Entry> all = new ArrayList<>(data.users);
        all.addAll(data.addressBook);
        return all;
    }

    Data.Entry entryByNumber(String number) {
        for (Data.Entry e : entries()) {
            if (number.equals(e.ext) || number.equals(e.cellPhone) || number.equals(e.homePhone)) {
                return e;
            }
        }
        return null;
    }

    Data.Group group(String id) {
        for (Data.Group g : data.imGroups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    Data.CallGroup callGroup(String idOrNameOrExt) {
        for (Data.CallGroup g : data.callGroups) {
            if (g.id.equals(idOrNameOrExt) || g.name.equals(idOrNameOrExt) || g.ext.equals(idOrNameOrExt)) {
                return g;
            }
        }
        return null;
    }

    Data.Service service(String type) {
        for (Data.Service s : data.services) {
            if (s.type.equals(type)) {
                return s;
            }
        }
        return null;
    }

    boolean online(Data.User u) {
        for (CstaConnection c : connections) {
            if (c.user == u) {
                return true;
            }
        }
        return false;
    }

    // ---- sending ----

    /** An event to every signed-in connection of the user. */
    void toUser(Data.User u, Xml event) {
        for (CstaConnection c : connections) {
            if (c.user == u) {
                c.event(event);
            }
        }
    }

    void toAll(Xml event) {
        for (CstaConnection c : connections) {
            if (c.user != null) {
                c.event(event);
            }
        }
    }

    Xml presence(Data.User u, String from) {
        return Xml.el("presence").attr("from", from).attr("status", u.presence).attr("mxStatus", u.mxStatus)
                .attr("clients", online(u) ? "mobile" : "").add("presenceNote", u.presenceNote);
    }

    /** A user's presence to their own connections (as "0") and to the users who have them as buddy. */
    void presenceChanged(Data.User u) {
        for (CstaConnection c : connections) {
            if (c.user == u) {
                c.event(presence(u, "0"));
            } else if (c.user != null && c.user.buddies.contains(u.id)) {
                c.event(presence(u, u.id));
            }
        }
    }

    Xml abentry(Data.Entry e) {
        Data.User u = e instanceof Data.User ? (Data.User) e : null;
        return Xml.el("abentry").attr("jid", e.id).attr("presence", u == null ? "" : u.presence)
                .attr("presenceNote", u == null ? "" : u.presenceNote).attr("mxStatus", u == null ? "" : u.mxStatus)
                .attr("clients", u != null && online(u) ? "mobile" : "")
                .add("firstName", e.firstName).add("lastName", e.lastName).add("businessPhone", e.ext)
                .add("homePhone", e.homePhone).add("cellPhone", e.cellPhone).add("email", e.email).add("image", e.image);
    }

    /** Media the server makes itself at start: voicemail and greeting tones, fax pages. */
    static final class Media {
        /** A tone as the mailbox keeps its audio (and the client plays it): G.711 u-law WAVE, 8 kHz mono. */
        static byte[] wav(int seconds, int hz) {
            int rate = 8000;
            int samples = rate * Math.max(1, seconds);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeAscii(out, "RIFF");
            writeInt(out, 36 + samples, 4);
            writeAscii(out, "WAVEfmt ");
            writeInt(out, 16, 4);
            writeInt(out, 7, 2);
            writeInt(out, 1, 2);
            writeInt(out, rate, 4);
            writeInt(out, rate, 4);
            writeInt(out, 1, 2);
            writeInt(out, 8, 2);
            writeAscii(out, "data");
            writeInt(out, samples, 4);
            for (int i = 0; i < samples; i++) {
                double fade = Math.min(1.0, Math.min(i, samples - i) / 400.0);
                out.write(ulaw((int) (8000 * fade * Math.sin(2 * Math.PI * hz * i / rate))));
            }
            return out.toByteArray();
        }

        /** G.711 u-law of a 16-bit sample. */
        private static int ulaw(int pcm) {
            int sign = pcm < 0 ? 0x80 : 0;
            int magnitude = Math.min(Math.abs(pcm), 32635) + 0x84;
            int exponent = 31 - Integer.numberOfLeadingZeros(magnitude) - 7;
            return ~(sign | exponent << 4 | (magnitude >> (exponent + 3)) & 0x0F) & 0xFF;
        }

        /** A bilevel TIFF page with a frame and one bar per digit of the sender's number. */
        static byte[] tiff(String number) {
            try {
                BufferedImage page = new BufferedImage(432, 560, BufferedImage.TYPE_BYTE_BINARY);
                for (int y = 0; y < page.getHeight(); y++) {
                    for (int x = 0; x < page.getWidth(); x++) {
                        boolean frame = x < 16 || y < 16 || x >= page.getWidth() - 16 || y >= page.getHeight() - 16;
                        page.setRGB(x, y, frame ? 0 : 0xFFFFFF);
                    }
                }
                for (int i = 0; i < number.length(); i++) {
                    int height = 20 + 30 * Math.max(0, Math.min(9, Character.getNumericValue(number.charAt(i))));
                    for (int y = 400 - height; y < 400; y++) {
                        for (int x = 40 + i * 32; x < 60 + i * 32 && x < 400; x++) {
                            page.setRGB(x, y, 0);
                        }
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(page, "tiff", out);
                return out.toByteArray();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static void writeAscii(ByteArrayOutputStream out, String s) {
            for (char c : s.toCharArray()) {
                out.write(c);
            }
        }

        private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
            for (int i = 0; i < bytes; i++) {
                out.write((v >> (8 * i)) & 0xFF);
            }
        }
    }

    void later(long millis, Runnable task) {
        timer.schedule(() -> {
            synchronized (this) {
                try {
                    task.run();
                } catch (Exception e) {
                    log("timer task failed: " + e);
                    e.printStackTrace();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }
}
