/*
 * Checks call rules one at a time, without the sign-in screens: the phone line manager's line
 * limit and active line, when the media service refuses a softphone call, the parked calls task,
 * the party name a call shows, dial pad editing and the incoming call notification id.
 * PhoneLineManager and UserSettings are singletons shared by every test, so an after-hook empties
 * the lines and resets the Janus attached flag. Messages sent through AppContext's observable are
 * caught by an Observer added before the action and removed right after it.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListResponsePacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.BaseDialPadController;
import com.evbelia.mobiledroid.data.events.parkedcalls.ParkCallsListTask;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.JanusServiceWrapper;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession.PhoneLineStatus;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The rules that placing and showing calls rest on: how many lines a phone keeps and which one is
 * active, when a new softphone call is refused, how a call's party is named on screen, the dial
 * pad's editing and the incoming call notification's id.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {

    /**
     * The line manager is one instance for all tests, so lines left here would count against the
     * two-line limit in the next test.
     */
    @After
    public void dropLines() {
        PhoneLineManager.getInstance().getLineSessions().clear();
        // The softphone test marks Janus as attached, and this puts the flag back.
        JanusServiceWrapper.setAttached(false);
    }

    /**
     * Every line built here is on device 1001; only the call id and the extension change.
     */
    private static PhoneLineId line(String callId, String extension) {
        PhoneLineId id = new PhoneLineId();
        id.setCallId(callId);
        id.setDeviceId("1001");
        id.setExtension(extension);
        return id;
    }

    @Test
    public void twoLinesAtMostAndTheActiveLineIsTheOneNotHeld() {
        PhoneLineManager lines = PhoneLineManager.getInstance();
        PhoneLineId erin = line("101", "5551234");
        PhoneLineId frank = line("102", "5559876");
        lines.createPhoneLineSession(erin, "Erin External", "");
        // A freshly created line is not yet established.
        assertTrue(lines.hasAnyNotEstablished());
        lines.createPhoneLineSession(frank, "Frank Fax", "");
        lines.createPhoneLineSession(line("103", "1003"), "Carol Cole", "");
        // Only two lines are kept: creating a third one is ignored, and it does not exist
        // afterwards.
        assertEquals(2, lines.getSessionCount());
        assertFalse(lines.isLineExist(line("103", "1003")));

        // A single line is the active one even while held; of two, the held one is not
        lines.getPhoneLine(erin).setPhoneLineStatus(PhoneLineStatus.LINE_ESTABLISHED);
        lines.getPhoneLine(erin).getCallInfo().setOnHold(true);
        // A cleared line is no longer counted, so the count drops to 1 while frank can still be
        // looked up.
        lines.getPhoneLine(frank).setPhoneLineStatus(PhoneLineStatus.LINE_CLEARED);
        assertEquals(1, lines.getSessionCount());
        // With one counted line, that line is the active one even though erin is on hold.
        assertEquals(erin, lines.getActiveLine());
        lines.getPhoneLine(frank).setPhoneLineStatus(PhoneLineStatus.LINE_ESTABLISHED);
        // With two established lines, the held one is passed over and frank becomes active.
        assertEquals(frank, lines.getActiveLine());
        assertFalse(lines.hasAnyNotEstablished());
        // A line can also be found by its extension string.
        assertEquals(frank, lines.getPhoneLine("5559876"));
    }

    @Test
    public void aLineClearedTwiceLeavesTheOtherLine() {
        // the app's own clear and the server's cleared event both remove the same line
        PhoneLineManager lines = PhoneLineManager.getInstance();
        PhoneLineId erin = line("111", "5551234");
        PhoneLineId frank = line("112", "5559876");
        lines.createPhoneLineSession(erin, "Erin External", "");
        lines.createPhoneLineSession(frank, "Frank Fax", "");
        lines.getPhoneLine(erin).setPhoneLineStatus(PhoneLineStatus.LINE_ESTABLISHED);
        lines.getPhoneLine(frank).setPhoneLineStatus(PhoneLineStatus.LINE_ESTABLISHED);
        lines.removeLine(erin);
        // Removing the same line a second time must leave the other line in place.
        lines.removeLine(erin);
        // Idling runs any work the removals posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lines.isLineExist(erin));
        assertEquals(frank, lines.getActiveLine());
    }

    @Test
    public void clearingAllLinesEndsEachCallAndKeepsOneComingIn() {
        // the call screen closes on its last call as another call comes in
        PhoneLineManager lines = PhoneLineManager.getInstance();
        PhoneLineId erin = line("113", "5551234");
        PhoneLineId bob = line("114", "1002");
        lines.createPhoneLineSession(erin, "Erin External", "");
        PhoneLineSession erinSession = lines.getPhoneLine(erin);
        erinSession.setPhoneLineStatus(PhoneLineStatus.LINE_ESTABLISHED);
        // removeAllLines marks each line cleared and removes it.
        lines.removeAllLines();
        // The new line is posted so it is created in the same looper pass that runs the removal's
        // own work.
        new Handler(Looper.getMainLooper()).post(() -> lines.createPhoneLineSession(bob, "Bob Baker", ""));
        shadowOf(Looper.getMainLooper()).idle();
        // Example: erin was established, and after the looper runs her session reads LINE_CLEARED
        // and she is gone, while bob, created afterwards, is still there.
        assertEquals(PhoneLineStatus.LINE_CLEARED, erinSession.getPhoneLineStatus());
        assertFalse(lines.isLineExist(erin));
        assertTrue(lines.isLineExist(bob));
    }

    @Test
    public void aSoftphoneCallIsRefusedWhileAnotherRingsAndPlacedOtherwise() {
        // the softphone on (its default once settings are loaded at sign-in): DEVICE mode
        UserSettings.getInstance().setUseSoftPhone(true);
        UserSettings.getInstance().setUseSoftPhoneMobile(true);
        UserSettings.getInstance().getSessionUser().setExtensionNumber("1001");
        // With Janus attached and both softphone settings on, makeCall takes the softphone path.
        JanusServiceWrapper.setAttached(true);
        MediaService media = (MediaService) SystemServiceWrapper.getService(MediaService.MEDIA_SERVICE);
        List<Object> told = new ArrayList<>();
        Observer observer = (o, message) -> told.add(((ControllerObservable.Message) message).getParameter());
        AppContext.getObservable().addObserver(observer);
        // Drains services already started, so the later null check sees only what makeCall starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the app started before
        }
        Callee frank = new Callee();
        frank.setExtension("5559876");

        PhoneLineId erin = line("201", "5551234");
        // erin's line is created but never established, and that unfinished line is why the next
        // call is refused.
        PhoneLineManager.getInstance().createPhoneLineSession(erin, "Erin External", "");
        media.makeCall(frank);
        AppContext.getObservable().deleteObserver(observer);
        // The refusal is reported as the call_rejected text sent through the observable.
        assertTrue(told.contains(RuntimeEnvironment.getApplication().getString(R.string.call_rejected)));
        // A refused call starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Once erin is established, no line is unfinished and the call is placed.
        PhoneLineManager.getInstance().getPhoneLine(erin).setPhoneLineStatus(PhoneLineStatus.LINE_ESTABLISHED);
        media.makeCall(frank);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ACTION_CALL", call.getAction());
        // The service intent carries ACTION_CALL and the callee under EXTRA_DATA, with the dialled
        // extension kept.
        assertEquals("5559876", ((Callee) call.getParcelableExtra("EXTRA_DATA")).getExtension());
    }

    @Test
    public void aParkedCallsListTheServerSendsReachesTheParkedCallsList() throws Exception {
        List<ControllerObservable.Message> told = new ArrayList<>();
        Observer observer = (o, message) -> told.add((ControllerObservable.Message) message);
        AppContext.getObservable().addObserver(observer);
        // Running the task with a parsed list sends exactly one PARK_CALLS_LIST message, whose
        // parameter is the list of park slot entries.
        new ParkCallsListTask((ParkCallsListResponsePacket) GroupTest.packet("<ParkedCallsList><ParkSlotInfo><channelId>7</channelId>"
                + "<parkId>701</parkId><callerId>Erin External</callerId></ParkSlotInfo></ParkedCallsList>")).run();
        AppContext.getObservable().deleteObserver(observer);
        assertEquals(List.of(ControllerObservable.Message.PARK_CALLS_LIST), told);
        assertEquals("701", ((List<ParkSlotEntry>) told.get(0).getParameter()).get(0).getParkId());
    }

    @Test
    public void theCallScreenNamesTheParty() {
        CallInfo call = new CallInfo(false);
        call.setExtension("5551234");
        // With only an extension set, the extension is the name.
        assertEquals("5551234", call.formatSessionUserName());
        call.setUserName("Erin External");
        // A user name takes the extension's place.
        assertEquals("Erin External", call.formatSessionUserName());
        call.setGroupName("Sales");
        // A group name goes on its own line above the user name.
        assertEquals("Sales\nErin External", call.formatSessionUserName());
        call.setVM(true);
        // For voice mail the group line is dropped.
        assertEquals("Erin External", call.formatSessionUserName());
        call.setConference(true);
        call.setAccessId("zcnf.4321");
        // A conference shows its access id after the dot: zcnf.4321 gives ID:4321.
        assertEquals("Conference\nID:4321", call.formatSessionUserName());
        call.setOnPark(true);
        // A parked call overrides everything else.
        assertEquals("Park Server", call.formatSessionUserName());
        // only a number, formatted or not, is looked up among the device's contacts to rename the party
        assertTrue(StringUtils.isDialable("+1 (555) 123-4567"));
        assertFalse(StringUtils.isDialable("Room 1234567"));
    }

    @Test
    public void theDialPadEditsAtTheCursor() {
        // The controller is built with null here; clickDialPad and clickDeleteDialPad work on the
        // EditText alone.
        BaseDialPadController pad = new BaseDialPadController(null);
        EditText number = new EditText(RuntimeEnvironment.getApplication());
        number.setText("123");
        number.setSelection(1);
        // Example: 123 with the cursor at 1 gets 9 inserted there, giving 1923, and the cursor
        // moves on to 2.
        assertEquals("1923", pad.clickDialPad("9", number));
        assertEquals(2, number.getSelectionStart());
        // Delete removes the character before the cursor, the 9 at index 1, and leaves the cursor
        // at 1.
        assertEquals("123", pad.clickDeleteDialPad(number));
        assertEquals(1, number.getSelectionStart());
        number.setSelection(0);
        // At position 0 there is nothing before the cursor, so delete changes nothing.
        assertEquals("123", pad.clickDeleteDialPad(number));
        number.setSelection(3);
        // With the cursor at the end, the key is appended.
        assertEquals("123#", pad.clickDialPad("#", number));
        assertEquals(4, number.getSelectionStart());
    }

    @Test
    public void theIncomingCallNotificationIdComesFromTheLine() {
        // The id joins the call id and the device id, 5002 and 1001, and reads them as the number
        // 50021001.
        assertEquals(50021001, CallUtils.generateNotificationId(line("5002", "1002")));
        PhoneLineId placeholder = PhoneLineId.createEmpty("1002");
        // An empty placeholder line gives id 0.
        assertEquals(0, CallUtils.generateNotificationId(placeholder));
        PhoneLineId big = line("500200000", "1001");
        // 5002000001001 is too large for an int, so the id is that string's hash code.
        assertEquals("5002000001001".hashCode(), CallUtils.generateNotificationId(big));
    }
}
