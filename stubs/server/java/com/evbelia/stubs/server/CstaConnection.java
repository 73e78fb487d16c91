// Stand-in of the phone server for running and testing the app: one client's CSTA connection.
// Frames both ways are two zero bytes, the big-endian total length (header included), a 4-digit
// ASCII invoke id ("9999" for events) and compact XML; frames go out one per write, a short pause
// apart.
package com.evbelia.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.w3c.dom.Element;

final class CstaConnection {
    static final String EVENT = "9999";
    private static final int PACE_MILLIS = 40;
    private static final byte[] CLOSE = new byte[0];

    private final PhoneServer server;
    private final Socket socket;
    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private volatile boolean closed;

    /** The signed-in user; null before sign-in and after logout. */
    Data.User user;
    /** A user who passed the password but still owes a one-time code or a password change. */
    Data.User pending;
    String webSession;
    String authToken;
    String monitorId;
    String assign = "ADDRESS";
    String loginCapab = "";
    /** Where chunked downloads and uploads stand, keyed by what they transfer. */
    final Map<String, Integer> cursors = new HashMap<>();
    final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();

    CstaConnection(PhoneServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void start() {
        Thread reader = new Thread(this::read, "csta-read");
        reader.setDaemon(true);
        reader.start();
        Thread writer = new Thread(this::write, "csta-write");
        writer.setDaemon(true);
        writer.start();
    }

    void reply(String invokeId, Xml xml) {
        send(invokeId, xml.toString());
    }

    void event(Xml xml) {
        send(EVENT, xml.toString());
    }

    void error(String invokeId, String operation) {
        reply(invokeId, Xml.el("CSTAErrorCode").add("operation", operation));
    }

    private void send(String invokeId, String xml) {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        int length = body.length + 8;
        if (length > 0xFFFF) {
            PhoneServer.log("frame too long, dropped: " + xml.substring(0, 80));
            return;
        }
        byte[] frame = new byte[length];
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        System.arraycopy(invokeId.getBytes(StandardCharsets.US_ASCII), 0, frame, 4, 4);
        System.arraycopy(body, 0, frame, 8, body.length);
        outgoing.add(frame);
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[8];
            while (!closed) {
                in.readFully(header);
                int length = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
                byte[] body = new byte[length - 8];
                in.readFully(body);
                String invokeId = new String(header, 4, 4, StandardCharsets.US_ASCII);
                String xml = new String(body, StandardCharsets.UTF_8);
                PhoneServer.log("<- " + invokeId + " " + (xml.length() > 300 ? xml.substring(0, 300) + "..." : xml));
                Element request;
                try {
                    request = Xml.parse(body);
                } catch (Exception e) {
                    error(invokeId, "invalidRequest");
                    continue;
                }
                synchronized (server) {
                    try {
                        server.handler.handle(this, invokeId, request);
                    } catch (Exception e) {
                        PhoneServer.log("request failed: " + e);
                        e.printStackTrace();
                        error(invokeId, "systemResourceAvailibility");
                    }
                }
            }
        } catch (Exception e) {
            if (!closed) {
                PhoneServer.log("connection closed: " + e);
            }
        }
        synchronized (server) {
            server.handler.disconnected(this);
        }
        close();
    }

    private void write() {
        try {
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] frame = outgoing.take();
                if (frame == CLOSE) {
                    break;
                }
                PhoneServer.log("-> " + new String(frame, 4, Math.min(frame.length - 4, 300), StandardCharsets.UTF_8));
                out.write(frame);
                out.flush();
                Thread.sleep(PACE_MILLIS);
            }
        } catch (Exception e) {
            if (!closed) {
                PhoneServer.log("write failed: " + e);
            }
        }
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        outgoing.add(CLOSE);
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }
}
