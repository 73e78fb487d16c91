package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.view.ViewGroup;

import com.evbelia.mobiledroid.data.services.system.JanusServiceWrapper;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity;
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.stubs.server.PhoneServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;

/**
 * Job 9: alice, signed in on her softphone (DEVICE mode, registered on the stand-in's Janus
 * gateway), places a call from the dial pad and hangs up; then bob calls her twice: the incoming
 * call screen shows him, she answers the first call and declines the second (it goes to voice mail).
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void dialPadCallAndIncomingCallsAnsweredAndDeclined() throws Exception {
        AppHost host = new AppHost();
        Activity main = host.signIn("alice", "secret");
        host.runUntil(JanusServiceWrapper::getAttached, 30_000);

        // The dial pad: the contact's name shows as her number is typed; the call connects
        type(host, main, "5551234");
        assertTrue(host.texts().contains("Erin External"));
        main.findViewById(R.id.dial_pad_call_button).performClick();
        host.runUntil(() -> host.top() instanceof CallActivity && timerRuns(host), 20_000);
        assertTrue(host.texts().contains("Erin External"));
        assertEquals(List.of("5551234 connected"), PhoneServer.callsOf("alice"));
        host.top().findViewById(R.id.call_session_hang_up).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && PhoneServer.callsOf("alice").isEmpty(), 10_000);

        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            // Bob calls: the incoming call screen shows him; alice answers
            call(bob, host);
            assertTrue(host.texts().contains("Bob Baker") && host.texts().contains("1002"));
            host.top().findViewById(R.id.incomingCallAnswerButton).performClick();
            host.runUntil(() -> host.top() instanceof CallActivity && timerRuns(host), 20_000);
            assertEquals(List.of("1002 connected"), PhoneServer.callsOf("alice"));
            bob.send("<ClearConnection><connectionToBeCleared><callID>" + lastLeg(bob) + "</callID><deviceID>1002</deviceID>"
                    + "</connectionToBeCleared></ClearConnection>");
            host.runUntil(() -> host.top() instanceof MainActivity, 10_000);

            // He calls again: she declines, and his call goes on to her voice mail
            call(bob, host);
            host.top().findViewById(R.id.incomingCallHangupButton).performClick();
            host.runUntil(() -> host.top() instanceof MainActivity && bob.find(f -> f.contains("SERVICE_VM")) != null, 10_000);
            assertEquals(Collections.emptyList(), PhoneServer.callsOf("alice"));

            // On a device trusted with self-managed calls, and without Telecom's settings screens,
            // each call reaches Telecom on an account of the mode chosen in the settings
            ShadowBuild.setProduct("sailfish");
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            TelecomManager telecom = main.getSystemService(TelecomManager.class);
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
            host.run(300);
            int calls = 0;
            for (int mode : new int[] {R.id.rbSelfManaged, R.id.rbSystemManaged, R.id.rbSelfManaged}) {
                SettingsTest.openSettings(host, main).findViewById(mode).performClick();
                SettingsTest.back(host.top());
                host.runUntil(() -> host.top() == main, 10_000);
                bob.send("<MakeCall><callingDevice>1002</callingDevice><calledDirectoryNumber>1001</calledDirectoryNumber></MakeCall>");
                int made = ++calls;
                host.runUntil(() -> shadowOf(telecom).getAllIncomingCalls().size() == made, 10_000);
                PhoneAccount account = telecom.getPhoneAccount(shadowOf(telecom).getLastIncomingCall().phoneAccount);
                assertEquals(mode == R.id.rbSelfManaged, account.hasCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED));
                bob.send("<ClearConnection><connectionToBeCleared><callID>" + lastLeg(bob)
                        + "</callID><deviceID>1002</deviceID></connectionToBeCleared></ClearConnection>");
                host.runUntil(() -> PhoneServer.callsOf("alice").isEmpty(), 10_000);
            }
        }
    }

    /** Bob dials alice; her phone is locked, so the incoming call notification opens its screen. */
    private static void call(CstaPeer bob, AppHost host) throws Exception {
        bob.send("<MakeCall><callingDevice>1002</callingDevice><calledDirectoryNumber>1001</calledDirectoryNumber></MakeCall>");
        host.runUntil(() -> {
            try {
                return host.sendFullScreenIntent();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10_000);
        host.runUntil(() -> host.top() instanceof IncomingCallNotificationActivity, 5_000);
    }

    /** The call id of the peer's newest call. */
    private static String lastLeg(CstaPeer peer) {
        String[] last = {null};
        peer.find(frame -> {
            if (frame.startsWith("<MakeCallResponse")) {
                last[0] = frame;
            }
            return false;
        });
        return last[0].replaceFirst("(?s).*?<callID>([^<]*)</callID>.*", "$1");
    }

    /** Opens the main screen's dial pad tab and types the number on its keys. */
    static void type(AppHost host, Activity main, String number) throws ClassNotFoundException {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(TabFragments.DIALPAD.ordinal()).select();
        host.run(1000);
        ViewGroup pad = main.findViewById(R.id.dialpad_buttons_layout);
        for (char digit : number.toCharArray()) {
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /** The call screen shows the call's running time (mm:ss), as it does once the call is connected. */
    static boolean timerRuns(AppHost host) {
        return host.texts().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d"));
    }
}
