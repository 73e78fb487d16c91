package com.evbelia.mobiledroid;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Another user's softphone for the tests: a bare client of the stand-in's Janus HTTP API
 * (https://host/janus, SIP plugin) that opens a session, attaches a handle, registers, sends plugin
 * requests and keeps every event its long poll receives.
 */
final class JanusPeer implements AutoCloseable {

    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    private final String uri = "https://" + System.getProperty("phoneserver.host", "127.0.0.1") + "/janus";
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final long session;
    private final long handle;
    private volatile boolean open = true;

    private JanusPeer() throws Exception {
        session = post(uri, new JSONObject().put("janus", "create")).getJSONObject("data").getLong("id");
        handle = post(uri + "/" + session, new JSONObject().put("janus", "attach").put("plugin", "janus.plugin.sip"))
                .getJSONObject("data").getLong("id");
        Thread poller = new Thread(this::poll, "janus-peer");
        poller.setDaemon(true);
        poller.start();
    }

    /** Registers the user's softphone (login and SIP password); returns once it is registered. */
    static JanusPeer register(String login, String sipPassword) throws Exception {
        JanusPeer peer = new JanusPeer();
        peer.message(new JSONObject().put("request", "register").put("username", "sip:mjs." + login + "@localhost")
                .put("secret", sipPassword), null);
        long end = System.currentTimeMillis() + 10_000;
        while (peer.find("registered") == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not registered: " + peer.events);
            }
            Thread.sleep(20);
        }
        return peer;
    }

    /** Sends a SIP plugin request on the handle, with an SDP (type and text) or none. */
    void message(JSONObject body, JSONObject jsep) throws Exception {
        JSONObject request = new JSONObject().put("janus", "message").put("body", body);
        if (jsep != null) {
            request.put("jsep", jsep);
        }
        post(uri + "/" + session + "/" + handle, request);
    }

    /** The first event received so far whose SIP plugin result has the given event name, or null. */
    JSONObject find(String event) {
        for (JSONObject each : events) {
            if (event.equals(result(each).optString("event"))) {
                return each;
            }
        }
        return null;
    }

    /** The "result" of an event's SIP plugin data (empty when it has none). */
    static JSONObject result(JSONObject event) {
        JSONObject plugin = event.optJSONObject("plugindata");
        JSONObject data = plugin == null ? null : plugin.optJSONObject("data");
        JSONObject result = data == null ? null : data.optJSONObject("result");
        return result == null ? new JSONObject() : result;
    }

    private JSONObject post(String url, JSONObject request) throws Exception {
        request.put("transaction", UUID.randomUUID().toString());
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(url))
                .POST(HttpRequest.BodyPublishers.ofString(request.toString())).build(), HttpResponse.BodyHandlers.ofString());
        return new JSONObject(response.body());
    }

    private void poll() {
        while (open) {
            try {
                HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(uri + "/" + session + "?maxev=1")).GET().build(),
                        HttpResponse.BodyHandlers.ofString());
                JSONObject event = new JSONObject(response.body());
                if (event.optString("janus").equals("event")) {
                    events.add(event);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void close() throws Exception {
        open = false;
        post(uri + "/" + session, new JSONObject().put("janus", "destroy"));
    }
}
