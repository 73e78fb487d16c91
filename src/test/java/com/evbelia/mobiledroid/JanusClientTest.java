/*
 * Drives the Janus service under Robolectric and checks what it broadcasts. The receiver
 * registered before each test collects the service's broadcasts into published. registration and
 * data read them back, and both rely on idle running the main looper so that queued broadcasts are
 * delivered. The first two tests start the service with credential intents built by start and poll
 * for registration results. The third feeds JSON messages straight into a plugin callback and
 * checks which events come out, and in what order.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evbelia.janus.JanusPluginCallback;
import com.evbelia.janus.JanusService;
import com.evbelia.janus.model.Credentials;
import com.evbelia.janus.model.Error;
import com.evbelia.janus.model.RegistrationResult;
import com.evbelia.janus.model.WebRtcAudioParameters;
import com.evbelia.janus.model.WebRtcStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The softphone's Janus client (com.evbelia.janus) against the stand-in's gateway: registration
 * refused and accepted, the helper handle joining its master, an unreachable gateway, and how the
 * plugin's events reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class JanusClientTest {

    /** What the service published: event type and data, oldest first. */
    private final List<Intent> published = new CopyOnWriteArrayList<>();

    /**
     * A class rule, so the server it provides is set up once for all three tests rather than once
     * per test.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    @Before
    public void listen() {
        // Registered on the application before each test, so it catches every intent whose action
        // is the service's class name; intents are appended in arrival order, which the
        // index-based checks in pluginEventsReachTheAppByKind rely on.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                published.add(intent);
            }
        }, new IntentFilter(JanusService.class.getName()), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void wrongPasswordIsRefusedThenRegisteredMasterTakesItsHelper() throws Exception {
        ServiceController<JanusService> service = Robolectric.buildService(JanusService.class).create();

        // Start id 1 with a wrong password; the host comes from the phoneserver.host property and
        // falls back to 127.0.0.1.
        service.withIntent(start(System.getProperty("phoneserver.host", "127.0.0.1"), "alice", "wrong")).startCommand(0, 1);
        // A refusal may be preceded by an interim registering result, so the predicate skips that
        // code and takes the first final outcome.
        RegistrationResult refused = registration(r -> !r.getCode().equals("registering"));
        assertEquals("registration_failed", refused.getCode());
        assertEquals("Forbidden", refused.getMessage());

        // Emptied so that the searches that follow only see results from the second start, not
        // those left over from the refused attempt.
        published.clear();
        service.withIntent(start(System.getProperty("phoneserver.host", "127.0.0.1"), "alice", "sip-1001")).startCommand(0, 2);
        RegistrationResult master = registration(r -> r.getCode().equals("registered"));
        // A positive master id is what the helper request below is keyed on.
        assertTrue(master.getMasterId() > 0);

        // ACTION_REGISTER carries the master's id as its data; the service must answer with a
        // registration result of code helper that names the same master.
        service.withIntent(new Intent(JanusService.Action.ACTION_REGISTER).putExtra(JanusService.EXTRA_DATA, master.getMasterId()))
                .startCommand(0, 3);
        RegistrationResult helper = registration(r -> r.getCode().equals("helper"));
        assertEquals(master.getMasterId(), helper.getMasterId());
        service.destroy();
    }

    @Test
    public void unreachableGatewayReportsOfflineWithoutRetrying() throws Exception {
        ServiceController<JanusService> service = Robolectric.buildService(JanusService.class).create();
        service.withIntent(start(System.getProperty("phoneserver.host", "127.0.0.1") + ":9", "alice", "sip-1001")).startCommand(0, 1);
        // Any registration result is accepted here, so the first one published must itself be
        // offline.
        assertEquals("offline", registration(r -> true).getCode());
        // Waits a further second; exactly one intent of any kind in published shows that no retry
        // produced further broadcasts.
        idle(1_000);
        assertEquals(1, published.size());
        service.destroy();
    }

    @Test
    public void pluginEventsReachTheAppByKind() throws Exception {
        JanusService service = Robolectric.buildService(JanusService.class).create().get();
        // The messages below are handed to the callback directly, so no gateway connection takes
        // part.
        JanusPluginCallback plugin = new JanusPluginCallback(service, null);

        // a gateway error is published as an error, with its code and text
        plugin.onMessage(new JSONObject("{\"sip\":\"event\",\"error_code\":445,\"error\":\"Wrong state (register first)\"}"), null);
        // an incoming call without SDP is not taken: the callee stays as it was
        plugin.onMessage(new JSONObject("{\"sip\":\"event\",\"result\":{\"event\":\"incomingcall\",\"username\":\"sip:1003@pbx\","
                + "\"headers\":{\"Global-Call-ID\":\"G7\"}}}"), null);
        // The same event, but with an offer as jsep: this call is taken, so its caller 1002 and
        // Global-Call-ID G8 become the call that the hang-up below refers to.
        plugin.onMessage(new JSONObject("{\"sip\":\"event\",\"result\":{\"event\":\"incomingcall\",\"username\":\"sip:1002@pbx\","
                + "\"headers\":{\"Global-Call-ID\":\"G8\"}}}"), new JSONObject("{\"type\":\"offer\",\"sdp\":\"v=0\"}"));
        // the far end's hang-up carries its code, on the call the callee holds
        plugin.onMessage(new JSONObject("{\"sip\":\"event\",\"result\":{\"event\":\"hangup\",\"code\":486,\"reason\":\"Busy Here\"}}"), null);
        idle(500);

        // Four messages yield two broadcasts, the error and the hang-up; neither incoming call is
        // published as an event of its own.
        assertEquals(2, published.size());
        Error error = (Error) data(published.get(0), JanusService.EVENT_ERROR);
        assertEquals(445, error.getError());
        assertEquals("Wrong state (register first)", error.getErrorMessage());
        WebRtcStream hangup = (WebRtcStream) data(published.get(1), JanusService.EVENT_CALL_HANGUP);
        assertEquals(486, hangup.getCode());
        // The extension is the user part of the taken call's SIP username sip:1002@pbx, not that
        // of the refused 1003.
        assertEquals("1002", hangup.getExtension());
        assertEquals("G8", hangup.getGlobaCallId());
    }

    /**
     * Builds the ACTION_START_SERVICE intent: a Credentials object as EXTRA_DATA, plus an
     * EXTRA_AUDIO_PARAMETERS extra whose five flags are the same for every test.
     */
    private static Intent start(String server, String user, String password) {
        Credentials credentials = new Credentials();
        credentials.setServerAddress(server);
        credentials.setUserName(user);
        credentials.setPassword(password);
        return new Intent(JanusService.Action.ACTION_START_SERVICE).putExtra(JanusService.EXTRA_DATA, credentials)
                .putExtra("EXTRA_AUDIO_PARAMETERS", new WebRtcAudioParameters(true, true, true, false, false));
    }

    /** The first registration result published that matches, waiting up to 10 s. */
    private RegistrationResult registration(Predicate<RegistrationResult> match) throws InterruptedException {
        // Ten-second deadline; each pass rescans the whole list from the start, so the oldest
        // match wins.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (Intent intent : published) {
                Serializable data = intent.getSerializableExtra(JanusService.EXTRA_DATA);
                // Only EVENT_REGISTRATION intents are cast, so errors and other kinds are skipped;
                // the -1 default means an intent without a type never matches.
                if (intent.getIntExtra("EXTRA_EVENT_TYPE", -1) == JanusService.EVENT_REGISTRATION && match.test((RegistrationResult) data)) {
                    return (RegistrationResult) data;
                }
            }
            // Running the looper between scans is what lets new broadcasts arrive while this
            // waits.
            idle(20);
        }
        // On timeout the message gives how many intents were published in all, which tells
        // "nothing arrived" apart from "nothing matched".
        throw new AssertionError("no such registration result: " + published.size() + " published");
    }

    private static Serializable data(Intent intent, int type) {
        // Checks the event type before the caller casts the data, so a broadcast in the wrong slot
        // fails as an assertion rather than as a ClassCastException.
        assertEquals(type, intent.getIntExtra("EXTRA_EVENT_TYPE", -1));
        return intent.getSerializableExtra(JanusService.EXTRA_DATA);
    }

    /** Keeps the main looper running (broadcasts are delivered there) for the given time. */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while runs at least one idle pass, so even a deadline that has already passed
        // still delivers what is queued.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
