// Stand-in of the phone server for running and testing the app: the Janus gateway's HTTP API at
// /janus with its SIP plugin, as the softphone uses it: sessions, handles, events long-polled with
// GET, register (checked against the user's softphone password), call, accept, hangup. Media is
// not relayed: the SDP a leg offers is handed to the other leg, and a leg with no far-end SDP gets
// a minimal one made here.
package com.evbelia.stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class Janus implements HttpHandler {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final String SIP = "janus.plugin.sip";
    private static final long POLL_SECONDS = 25;
    /** A session nobody polls or posts to for this long is gone, as on the real gateway. */
    private static final long SESSION_TIMEOUT_MILLIS = 60_000;

    private final PhoneServer s;
    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    /**
     * Session and handle ids both come from this one counter, which counts up from 100, so a
     * session and a handle never share an id; the Janus gateway instead picks a random 64-bit id
     * for each.
     */
    private long nextId = 100;

    static final class Session {
        long id;
        final AtomicInteger polls = new AtomicInteger();
        volatile long lastSeen = System.currentTimeMillis();
        final LinkedBlockingQueue<ObjectNode> events = new LinkedBlockingQueue<>();
        final Map<Long, Handle> handles = new LinkedHashMap<>();
    }

    static final class Handle {
        long id;
        Session session;
        Data.User user;
        boolean registered;
        boolean helper;
        String domain = "localhost";
    }

    Janus(PhoneServer server) {
        s = server;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        String[] path = x.getRequestURI().getPath().replaceFirst("^/janus/?", "").split("/");
        long sessionId = path.length > 0 && !path[0].isEmpty() ? Long.parseLong(path[0]) : 0;
        long handleId = path.length > 1 ? Long.parseLong(path[1]) : 0;
        JsonNode reply;
        try {
            if (x.getRequestMethod().equals("GET")) {
                reply = poll(sessionId, x.getRequestURI().getQuery());
            } else {
                ObjectNode request = (ObjectNode) JSON.readTree(x.getRequestBody());
                PhoneServer.log("janus <- " + x.getRequestURI().getPath() + " " + request);
                synchronized (s) {
                    reply = post(sessionId, handleId, request);
                }
            }
        } catch (Exception e) {
            reply = JSON.createObjectNode().put("janus", "error").set("error", JSON.createObjectNode().put("code", 490).put("reason", e.toString()));
        }
        byte[] body = JSON.writeValueAsBytes(reply);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonNode poll(long sessionId, String query) throws InterruptedException {
        Session session;
        synchronized (s) {
            session = sessions.get(sessionId);
        }
        if (session == null) {
            return error(sessionId, null, 458, "No such session " + sessionId);
        }
        session.polls.incrementAndGet();
        try {
            return poll(session, query);
        } finally {
            session.polls.decrementAndGet();
            session.lastSeen = System.currentTimeMillis();
        }
    }

    private JsonNode poll(Session session, String query) throws InterruptedException {
        int max = 1;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("maxev=")) {
                max = Math.max(1, Integer.parseInt(pair.substring(6)));
            }
        }
        ObjectNode first = session.events.poll(POLL_SECONDS, TimeUnit.SECONDS);
        if (first == null) {
            return JSON.createObjectNode().put("janus", "keepalive");
        }
        if (max == 1) {
            return first;
        }
        ArrayNode all = JSON.createArrayNode().add(first);
        for (ObjectNode more; all.size() < max && (more = session.events.poll()) != null; ) {
            all.add(more);
        }
        return all;
    }

    private JsonNode post(long sessionId, long handleId, ObjectNode request) {
        String janus = request.path("janus").asText();
        String transaction = request.path("transaction").asText();
        // Timed-out sessions are dropped, and their handles hung up, only when some POST arrives.
        // The Janus gateway instead removes them with its own periodic check, even when no
        // requests come in.
        for (Session gone : new ArrayList<>(sessions.values())) {
            if (!alive(gone)) {
                sessions.remove(gone.id);
                gone.handles.values().forEach(s.calls::janusHangup);
            }
        }
        if (sessionId == 0) {
            if (!janus.equals("create")) {
                return error(0, transaction, 453, "Unhandled request '" + janus + "' at this path");
            }
            Session session = new Session();
            session.id = nextId++;
            sessions.put(session.id, session);
            return success(transaction, session.id);
        }
        Session session = sessions.get(sessionId);
        if (session == null) {
            return error(sessionId, transaction, 458, "No such session " + sessionId);
        }
        session.lastSeen = System.currentTimeMillis();
        if (handleId == 0) {
            switch (janus) {
                case "keepalive":
                    return ack(sessionId, transaction);
                case "attach":
                    // Only the SIP plugin can be attached here. The Janus gateway attaches any
                    // plugin it has loaded and returns 460 only for one it does not have.
                    if (!request.path("plugin").asText().equals(SIP)) {
                        return error(sessionId, transaction, 460, "No such plugin");
                    }
                    Handle h = new Handle();
                    h.id = nextId++;
                    h.session = session;
                    session.handles.put(h.id, h);
                    return success(transaction, h.id).put("session_id", sessionId);
                case "destroy":
                    for (Handle each : session.handles.values()) {
                        s.calls.janusHangup(each);
                    }
                    sessions.remove(sessionId);
                    return success(transaction, null).put("session_id", sessionId);
                default:
                    return error(sessionId, transaction, 453, "Unhandled request '" + janus + "' at this path");
            }
        }
        Handle h = session.handles.get(handleId);
        if (h == null) {
            return error(sessionId, transaction, 459, "No such handle " + handleId);
        }
        switch (janus) {
            case "trickle":
            case "keepalive":
                return ack(sessionId, transaction);
            case "hangup":
            case "detach":
                s.calls.janusHangup(h);
                if (janus.equals("detach")) {
                    session.handles.remove(handleId);
                }
                return success(transaction, null).put("session_id", sessionId);
            case "message":
                message(h, request.path("body"), request.path("jsep"));
                return ack(sessionId, transaction);
            default:
                return error(sessionId, transaction, 453, "Unhandled request '" + janus + "' at this path");
        }
    }

    /** A SIP plugin request; its outcome comes back as events on the session's long poll. */
    private void message(Handle h, JsonNode body, JsonNode jsep) {
        String request = body.path("request").asText();
        switch (request) {
            case "register":
                String username = body.path("username").asText();
                h.domain = username.contains("@") ? username.substring(username.indexOf('@') + 1) : h.domain;
                String login = body.path("authuser").asText(username.replaceFirst("^sip:", "").replaceFirst("@.*", ""));
                Data.User u = s.userByLogin(login.replaceFirst("^mjs\\.", ""));
                sipEvent(h, "registering", null, null, null, null);
                if (u == null || !body.path("secret").asText().equals(u.sipPassword)) {
                    pluginEvent(h, result("registration_failed").put("code", 403).put("reason", "Forbidden"), null, null);
                    return;
                }
                h.user = u;
                h.registered = true;
                h.helper = body.path("type").asText().equals("helper");
                ObjectNode registered = result("registered").put("username", username).put("register_sent", true)
                        .put("master_id", h.helper ? body.path("master_id").asLong() : h.id);
                if (h.helper) {
                    registered.put("helper", true);
                }
                pluginEvent(h, registered, null, null);
                break;
            case "unregister":
                h.registered = false;
                pluginEvent(h, result("unregistered"), null, null);
                break;
            case "call":
                if (!h.registered) {
                    sipError(h, 445, "Wrong state (register first)");
                } else if (s.calls.busy(h)) {
                    sipError(h, 448, "Wrong state (already in a call)");
                } else {
                    String uri = body.path("uri").asText();
                    s.calls.janusCall(h, uri.replaceFirst("^sips?:", "").replaceFirst("@.*", ""), jsep.path("sdp").asText(null));
                }
                break;
            case "accept":
                s.calls.janusAccepted(h, jsep.path("sdp").asText(null));
                break;
            case "decline":
            case "hangup":
                s.calls.janusHangup(h);
                break;
            case "dtmf_info":
                s.calls.janusDtmf(h, body.path("digit").asText());
                break;
            default:
                // update, info, hold...: taken, nothing follows
                break;
        }
    }

    private static boolean alive(Session session) {
        return session.polls.get() > 0 || System.currentTimeMillis() - session.lastSeen < SESSION_TIMEOUT_MILLIS;
    }

    /**
     * The registered softphone leg of a user that is free for a call: one of a session being
     * polled first, a master before a helper, the latest registered last.
     */
    Handle device(Data.User u, Calls calls) {
        Handle best = null;
        int bestScore = -1;
        for (Session session : sessions.values()) {
            for (Handle h : session.handles.values()) {
                int score = (session.polls.get() > 0 ? 2 : 0) + (h.helper ? 0 : 1);
                if (h.user == u && h.registered && alive(session) && !calls.busy(h) && score >= bestScore) {
                    best = h;
                    bestScore = score;
                }
            }
        }
        return best;
    }

    /** An event about a call: calling, incomingcall, accepted or hangup, with the far end and its SDP. */
    void sipEvent(Handle h, String event, String callId, String globalCallId, Calls.Party peer, ObjectNode jsep) {
        ObjectNode result = result(event);
        if (peer != null) {
            result.put("username", "sip:" + peer.ext + "@" + h.domain).put("displayname", peer.name)
                    .set("headers", JSON.createObjectNode().put("Global-Call-ID", globalCallId));
        }
        if (event.equals("hangup")) {
            result.put("code", 200).put("reason", "Session Terminated");
        }
        pluginEvent(h, result, callId, jsep);
    }

    /** The gateway's word that a leg's media is up (its PeerConnection connected). */
    void webrtcUp(Handle h) {
        ObjectNode event = JSON.createObjectNode().put("janus", "webrtcup").put("session_id", h.session.id).put("sender", h.id);
        PhoneServer.log("janus -> " + event);
        h.session.events.add(event);
    }

    private void sipError(Handle h, int code, String reason) {
        ObjectNode data = JSON.createObjectNode().put("sip", "event").put("error_code", code).put("error", reason);
        queue(h, data, null);
    }

    private void pluginEvent(Handle h, ObjectNode result, String callId, ObjectNode jsep) {
        ObjectNode data = JSON.createObjectNode().put("sip", "event");
        if (callId != null) {
            data.put("call_id", callId);
        }
        data.set("result", result);
        queue(h, data, jsep);
    }

    private void queue(Handle h, ObjectNode data, ObjectNode jsep) {
        ObjectNode event = JSON.createObjectNode().put("janus", "event").put("session_id", h.session.id).put("sender", h.id);
        event.set("plugindata", JSON.createObjectNode().put("plugin", SIP).set("data", data));
        if (jsep != null) {
            event.set("jsep", jsep);
        }
        PhoneServer.log("janus -> " + event);
        h.session.events.add(event);
    }

    private static ObjectNode result(String event) {
        return JSON.createObjectNode().put("event", event);
    }

    static ObjectNode jsep(String type, String sdp) {
        return JSON.createObjectNode().put("type", type).put("sdp", sdp);
    }

    /** A minimal audio description, for a leg whose far end has no SDP of its own. */
    static String sdp(String type) {
        return "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=" + type + "\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=rtpmap:111 opus/48000/2\r\na=sendrecv\r\n";
    }

    private static ObjectNode success(String transaction, Long id) {
        ObjectNode reply = JSON.createObjectNode().put("janus", "success").put("transaction", transaction);
        if (id != null) {
            reply.set("data", JSON.createObjectNode().put("id", id));
        }
        return reply;
    }

    private static ObjectNode ack(long sessionId, String transaction) {
        return JSON.createObjectNode().put("janus", "ack").put("session_id", sessionId).put("transaction", transaction);
    }

    private static ObjectNode error(long sessionId, String transaction, int code, String reason) {
        ObjectNode reply = JSON.createObjectNode().put("janus", "error").put("session_id", sessionId).put("transaction", transaction);
        reply.set("error", JSON.createObjectNode().put("code", code).put("reason", reason));
        return reply;
    }
}
