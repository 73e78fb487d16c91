/*
 * Drives one signed-in user through a whole call session that starts from the dial pad. Each step
 * waits until up to three views agree: the screen's texts, the stub phone server's record of the
 * user's calls (one string per call), and the app's own line state read through line(). The steps
 * run in a set order, and each leaves the call in the state the next expects. The same call is
 * muted, held, recorded, parked and picked up, then joined with a second call into a conference; a
 * fresh call is then transferred away.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.data.services.system.JanusServiceWrapper;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.stubs.server.PhoneServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 10, in a call placed from the dial pad: mute, speaker, hold and retrieve, DTMF tones,
 * recording, park and pick up from the Park tab, a second call joined into a conference (its
 * members listed), and a call transferred to another number.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallTest {

    /**
     * A class rule, so the stub server is set up once for the class, not once per test.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void callControlsParkConferenceAndTransfer() throws Exception {
        AppHost host = new AppHost();
        Activity main = host.signIn("alice", "secret");
        // No call is placed until JanusServiceWrapper::getAttached holds; this wait allows up to
        // 30 seconds.
        host.runUntil(JanusServiceWrapper::getAttached, 30_000);
        // The platform's audio manager is read to check that mute and speaker reach the device,
        // not only the buttons.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        CallTest.type(host, main, "5551234");
        main.findViewById(R.id.dial_pad_call_button).performClick();
        host.runUntil(() -> host.top() instanceof CallActivity && CallTest.timerRuns(host), 20_000);
        Activity call = host.top();

        // Mute and speaker
        call.findViewById(R.id.call_session_mute).performClick();
        // The mute button's label switching to the unmute text is the sign the tap was handled, so
        // the microphone is checked after it.
        host.runUntil(() -> host.texts().contains(call.getString(R.string.call_control_unmute)), 5_000);
        assertTrue(audio.isMicrophoneMute());
        call.findViewById(R.id.call_session_speaker).performClick();
        // Speaker is asserted straight after the tap, with no wait.
        assertTrue(audio.isSpeakerphoneOn());
        host.run(0); // the screen updates between two taps

        // Hold, then retrieve
        call.findViewById(R.id.call_session_hold).performClick();
        // Holding passes only when all three views agree: the server lists the call as "5551234
        // connected held", the button offers retrieve, and the line reports on hold. The second
        // tap must reverse all three.
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("5551234 connected held"))
                && host.texts().contains(call.getString(R.string.call_control_retrieve)) && line().isOnHold(), 5_000);
        call.findViewById(R.id.call_session_hold).performClick();
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("5551234 connected"))
                && host.texts().contains(call.getString(R.string.call_control_hold)) && !line().isOnHold(), 5_000);

        // DTMF from the call's keypad
        call.findViewById(R.id.call_session_dial_pad).performClick();
        ViewGroup keys = call.findViewById(R.id.dial_pad_phone_line_layout);
        assertEquals(View.VISIBLE, keys.getVisibility());
        // Keys are found by their tag. The server appends the tones to the call's record as
        // "dtmf=4#", and that suffix stays in every later record of this call.
        keys.findViewWithTag("4").performClick();
        keys.findViewWithTag("#").performClick();
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("5551234 connected dtmf=4#")), 5_000);

        // Recording, on and off
        host.runUntil(() -> call.findViewById(R.id.call_session_call_record).isEnabled(), 5_000);
        call.findViewById(R.id.call_session_call_record).performClick();
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("5551234 connected recording dtmf=4#"))
                && line().isCallRecordActive(), 5_000);
        call.findViewById(R.id.call_session_call_record).performClick();
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("5551234 connected dtmf=4#"))
                && !line().isCallRecordActive(), 5_000);

        // Park: the call screen closes, the Park tab lists the call, its pick-up button picks it up
        call.findViewById(R.id.call_session_park).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && PhoneServer.callsOf("alice").isEmpty(), 10_000);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(TabFragments.IM_PARKED_CALLS.ordinal()).select();
        RecyclerView parked = main.findViewById(R.id.parkedCallsListView);
        // Exactly one parked row must be shown, and its pick-up button is the one tapped.
        host.runUntil(() -> parked.getChildCount() == 1 && host.texts().contains("Erin External"), 10_000);
        parked.getChildAt(0).findViewById(R.id.item_parked_call_pickup).performClick();
        host.runUntil(() -> host.top() instanceof CallActivity && CallTest.timerRuns(host)
                && PhoneServer.callsOf("alice").equals(List.of("5551234 connected")), 20_000);
        Activity picked = host.top();

        // A second call, added from the call screen; the two are joined into a conference
        picked.findViewById(R.id.call_session_add).performClick();
        host.runUntil(() -> host.top() instanceof DialPadActivity, 5_000);
        Activity pad = host.top();
        for (char digit : "5559876".toCharArray()) {
            ((ViewGroup) pad.findViewById(R.id.dialPadButtonsTableLayout)).findViewWithTag(String.valueOf(digit)).performClick();
        }
        pad.findViewById(R.id.dial_pad_call_button).performClick();
        // The server lists the held first call before the new one. The wait also needs every line
        // to be established before the conference control is looked for.
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("5551234 connected held", "5559876 connected"))
                && !PhoneLineManager.getInstance().hasAnyNotEstablished(), 20_000);
        host.runUntil(() -> shown(host, R.id.call_session_control_conference), 10_000);
        host.top().findViewById(R.id.call_session_conference).performClick();
        host.runUntil(() -> host.top() instanceof MakeConferenceActivity && host.texts().contains("Erin External"), 10_000);
        Activity make = host.top();
        android.widget.ListView contacts = make.findViewById(R.id.contact_selector_list);
        // The loop has no bound of its own: it stops only when an item's display name is "Erin
        // External".
        int erin = 0;
        while (!((Contact) contacts.getAdapter().getItem(erin)).getDisplayName().equals("Erin External")) {
            erin++;
        }
        // The adapter index is used both as the child index and as the row id. So Erin's row must
        // be on screen, with the list's first shown row being item 0.
        contacts.performItemClick(contacts.getChildAt(erin), erin, erin);
        make.findViewById(R.id.address_book_handle_action).performClick();
        // In the conference record the second number comes first: "conference 5559876 5551234
        // connected".
        host.runUntil(() -> PhoneServer.callsOf("alice").equals(List.of("conference 5559876 5551234 connected")), 10_000);
        host.runUntil(() -> shown(host, R.id.call_session_control_members), 10_000);
        host.top().findViewById(R.id.call_session_members).performClick();
        host.runUntil(() -> host.top() instanceof CallMembersActivity && host.texts().contains("Erin External")
                && host.texts().contains("Frank Fax"), 10_000);
        host.top().finish();
        host.runUntil(() -> host.top() instanceof CallActivity, 5_000);
        // Hanging up from the call screen leaves the server with no calls for alice.
        host.top().findViewById(R.id.call_session_hang_up).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && PhoneServer.callsOf("alice").isEmpty(), 10_000);

        // Transfer: a new call to Erin is handed on to Frank; alice is out of it
        CallTest.type(host, main, "5551234");
        main.findViewById(R.id.dial_pad_call_button).performClick();
        host.runUntil(() -> host.top() instanceof CallActivity && CallTest.timerRuns(host), 20_000);
        // The target number is dialled on the dial pad that the transfer button opens. Success is
        // alice holding no call while the main screen is on top.
        host.top().findViewById(R.id.call_session_transfer).performClick();
        host.runUntil(() -> host.top() instanceof DialPadActivity, 5_000);
        Activity transfer = host.top();
        for (char digit : "5559876".toCharArray()) {
            ((ViewGroup) transfer.findViewById(R.id.dialPadButtonsTableLayout)).findViewWithTag(String.valueOf(digit)).performClick();
        }
        transfer.findViewById(R.id.dial_pad_call_button).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && PhoneServer.callsOf("alice").isEmpty(), 10_000);
        // The microphone was muted in the first call and no later tap unmuted it, yet it must not
        // be muted by now.
        assertFalse(audio.isMicrophoneMute());
    }

    /** The call screen is on top and shows the control (it shows the line's controls once the line is set). */
    private static boolean shown(AppHost host, int id) {
        Activity top = host.top();
        // Any other screen on top gives null, so the check fails instead of reading another
        // screen's controls.
        View control = top instanceof CallActivity ? top.findViewById(id) : null;
        // isShown also needs every ancestor of the control to be visible.
        return control != null && control.isShown();
    }

    /** The call as the app holds it (its single line): the server's events have reached it. */
    private static CallInfo line() {
        // Reads the line at the manager's active-line index and returns its call info.
        return PhoneLineManager.getInstance().getPhoneLine(PhoneLineManager.getInstance().getActiveLine()).getCallInfo();
    }
}
