package com.evbelia.mobiledroid;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Another user's phone for the tests: a bare CSTA client of the server stand-in (TLS on port 7778,
 * the frames of PROTOCOL.md) that signs in, sends raw XML requests and keeps every frame it
 * receives.
 */
final class CstaPeer implements AutoCloseable {

    private final SSLSocket socket;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private int invokeId;

    private CstaPeer() throws Exception {
        socket = (SSLSocket) SSLSocketFactory.getDefault()
                .createSocket(System.getProperty("phoneserver.host", "127.0.0.1"), Integer.getInteger("phoneserver.cstaPort", 7778));
        Thread reader = new Thread(this::read, "csta-peer");
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects and signs in as the given user; returns once the server has answered. */
    static CstaPeer signIn(String user, String password) throws Exception {
        return signIn(user, password, "Im|BinIm|HttpFileTransfer");
    }

    /** As signIn, with the given login capabilities (e.g. "Audio|Video" for a video phone). */
    static CstaPeer signIn(String user, String password, String loginCapab) throws Exception {
        CstaPeer peer = new CstaPeer();
        peer.send("<loginRequest type=\"User\" platform=\"Android\" version=\"1\" apiVersion=\"17\""
                + " loginCapab=\"" + loginCapab + "\"><userName>" + user + "</userName><pwd>" + password
                + "</pwd></loginRequest>");
        peer.await(frame -> frame.startsWith("<loginResponce"), 10_000);
        return peer;
    }

    synchronized void send(String xml) throws Exception {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + 8];
        frame[2] = (byte) (frame.length >> 8);
        frame[3] = (byte) frame.length;
        System.arraycopy(String.format("%04d", ++invokeId % 9999).getBytes(StandardCharsets.US_ASCII), 0, frame, 4, 4);
        System.arraycopy(body, 0, frame, 8, body.length);
        OutputStream out = socket.getOutputStream();
        out.write(frame);
        out.flush();
    }

    /** Sends a file to a user as the app does: an HTTPS upload in this sign-in's web session. */
    void uploadFile(String toUserId, String name, byte[] content) throws Exception {
        String session = find(frame -> frame.startsWith("<loginResponce")).replaceFirst("(?s).* wwwUuid=\"([^\"]*)\".*", "$1");
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("https://" + System.getProperty("phoneserver.host", "127.0.0.1") + ":"
                        + Integer.getInteger("phoneserver.httpsPort", 443) + "/newapi/upload/files"))
                .header("wwwcommand", "cli_upload_file").header("wwwsession", session)
                .header("wwwdata", "{\"tmpMsgId\":" + System.nanoTime() + ",\"chatId\":\"" + toUserId
                        + "\",\"chatType\":\"user\",\"name\":\"" + name + "\"}")
                .POST(HttpRequest.BodyPublishers.ofByteArray(content)).build(), HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IllegalStateException("upload refused: " + response.body());
        }
    }

    /** The first frame received so far (XML without header) that matches, or null. */
    String find(Predicate<String> match) {
        for (String frame : received) {
            if (match.test(frame)) {
                return frame;
            }
        }
        return null;
    }

    /** Waits on this thread for a matching frame; only while no app runs (its looper would stall). */
    String await(Predicate<String> match, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String frame;
        while ((frame = find(match)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("peer received no such frame in " + millis + " ms: " + received);
            }
            Thread.sleep(20);
        }
        return frame;
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                byte[] body = new byte[(((header[2] & 0xFF) << 8) | (header[3] & 0xFF)) - 8];
                in.readFully(body);
                received.add(new String(body, StandardCharsets.UTF_8));
            }
        } catch (Exception closed) {
            // the socket was closed
        }
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
