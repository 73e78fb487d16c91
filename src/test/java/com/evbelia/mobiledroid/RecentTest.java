/*
 * Tests of the recent activity stream. Two tests run the app end to end: a CstaPeer signed in as
 * bob sends XML message elements to alice's session, and the test selects filter positions on the
 * stream's spinner, taps rows, and waits on visible text. The third builds an EventsListView
 * directly, sets the session user id to "11", and feeds it lists of MessageEvent to check grouping
 * and order. The helper title reads a row's title view, and the helper message builds a
 * user-to-user message event that is outgoing exactly when its sender id is "11".
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.components.EventsListView;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/**
 * The recent activity stream: a message that reaches alice shows in her Recents tab, the filter
 * narrows the stream, and the entry opens the chat with its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTest {

    /**
     * Static class rule: one server for all three tests.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void messageShowsInRecentsFilterNarrowsAndEntryOpensChat() throws Exception {
        // try-with-resources closes bob's peer session when the test ends, also when an assertion
        // fails.
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            Activity main = host.signIn("alice", "secret");
            // Up to 30 seconds for bob's name to appear, so the contacts are loaded before the
            // Recents tab is used.
            host.runUntil(() -> host.texts().contains("Bob Baker"), 30_000);
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(TabFragments.RECENT.ordinal()).select();
            // Half a second lets the tab switch settle before the message arrives.
            host.run(500);

            // The message goes to id "11" with recipType User, so it reaches alice as a one-to-one
            // message.
            bob.send("<message to=\"11\" msgId=\"901\" recipType=\"User\"><text>See you at five</text></message>");
            host.runUntil(() -> host.texts().contains("See you at five"), 10_000);

            AdapterView<?> filter = main.findViewById(R.id.activity_stream_filter_selector);
            // Filter position 2 leaves the message out; position 4 brings it back.
            filter.setSelection(2);
            host.runUntil(() -> !host.texts().contains("See you at five"), 10_000);
            filter.setSelection(4);
            host.runUntil(() -> host.texts().contains("See you at five"), 10_000);

            AdapterView<?> stream = main.findViewById(R.id.activity_stream_events_list);
            assertEquals("Bob Baker(1)", title(stream, 0)); // named by its sender, one message unread
            // performItemClick receives the row's view, position and id, the same arguments a tap
            // on the list would deliver.
            stream.performItemClick(stream.getChildAt(0), 0, stream.getItemIdAtPosition(0));
            host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("See you at five"), 10_000);
        }
    }

    @Test
    public void refreshKeepsTheChosenFilterAndAnEmptyFilterSaysSo() throws Exception {
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            Activity main = host.signIn("alice", "secret");
            host.runUntil(() -> host.texts().contains("Bob Baker"), 30_000);
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(TabFragments.RECENT.ordinal()).select();
            // bob writes in the Team group, then calls alice and hangs up before she answers
            bob.send("<message to=\"31\" msgId=\"903\" recipType=\"Group\"><text>Team lunch Friday</text></message>");
            // Adds a missed call from bob next to the group message, so the stream holds two kinds
            // of entries for the filter to tell apart.
            NotificationTest.missedCall(host, bob);
            host.runUntil(() -> host.texts().contains("Missed call") && host.texts().contains("Team lunch Friday"), 10_000);

            // under the Messages filter alice clears the Team chat: the refreshed stream keeps the filter
            AdapterView<?> filter = main.findViewById(R.id.activity_stream_filter_selector);
            AdapterView<?> stream = main.findViewById(R.id.activity_stream_events_list);
            // Position 4 hides the missed call, so the first row is the Team group's chat.
            filter.setSelection(4);
            host.runUntil(() -> !host.texts().contains("Missed call"), 10_000);
            stream.performItemClick(stream.getChildAt(0), 0, stream.getItemIdAtPosition(0));
            host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("Team lunch Friday"), 10_000);
            Activity chat = host.top();
            // The clear item is taken from the chat's options menu through its shadow and passed
            // to onMenuItemSelected as an options-panel selection.
            chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(chat).getOptionsMenu().findItem(R.id.actionClearIm));
            // 100 ms for the confirmation dialog to appear before its positive button is pressed.
            host.run(100);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            chat.onBackPressed();
            host.runUntil(() -> host.top() == main, 10_000);
            // Two seconds for the stream to refresh after the chat is cleared; the missed call
            // must still be hidden, showing that the refresh kept filter position 4.
            host.run(2000);
            assertFalse(host.texts().contains("Missed call"));

            // All shows the missed call; the Messages filter, empty now, says so
            filter.setSelection(0);
            host.runUntil(() -> host.texts().contains("Missed call"), 10_000);
            assertEquals("Bob Baker", title(stream, 0)); // the row names the caller over "Missed call"
            filter.setSelection(4);
            // With the Team entry cleared, position 4 has nothing left and the stream shows the
            // no_activities text.
            host.runUntil(() -> host.texts().contains(main.getString(R.string.no_activities)), 10_000);
        }
    }

    @Test
    public void streamKeepsTheNewestEventPerCorrespondentNewestFirst() {
        // Id "11" marks alice as the session user, so message treats events sent from "11" as her
        // own outgoing messages.
        UserSettings.getInstance().getSessionUser().setId("11");
        EventsListView stream = new EventsListView(RuntimeEnvironment.getApplication());
        // Base time in milliseconds; the offsets below are 5 minutes later (300_000), 2 minutes
        // later (120_000), one hour earlier (-3_600_000) and 10 minutes later (600_000).
        long t = 1_700_000_000_000L;
        stream.appendEvents(List.of(message("12", "11", t, "first")), true);
        // In this batch bob's "second" is newer than his "first" and takes its place, bob's
        // "older" is older and does not, and carol gets a separate entry.
        stream.appendEvents(List.of(message("12", "11", t + 300_000, "second"), message("13", "11", t + 120_000, "from carol"),
                message("12", "11", t - 3_600_000, "older")), true);
        List<Event> events = stream.getAllEvents();
        assertEquals(2, events.size());
        // Newest first: bob's entry at t + 5 minutes comes before carol's at t + 2 minutes.
        assertEquals("second", ((MessageEvent) events.get(0)).getText());
        assertEquals(1, events.get(0).countInGroup); // one more unread message from bob
        assertEquals("from carol", ((MessageEvent) events.get(1)).getText());

        // alice's reply stands for the conversation with bob, under bob
        stream.appendEvents(List.of(message("11", "12", t + 600_000, "reply")), true);
        // The reply at t + 10 minutes replaces bob's entry and stays first; the count stays at two
        // because it joins bob's entry instead of adding one.
        events = stream.getAllEvents();
        assertEquals(2, events.size());
        assertEquals("reply", ((MessageEvent) events.get(0)).getText());
        assertEquals("12", ((MessageEvent) events.get(0)).getFromContactId());
    }

    /** The title of a row of the stream. */
    private static String title(AdapterView<?> stream, int position) {
        // getChildAt counts rows that are on screen, so position is a visible row index, not an
        // adapter position.
        return ((TextView) stream.getChildAt(position).findViewById(R.id.item_contact_mx_event_title)).getText().toString();
    }

    /**
     * The sender's id doubles as its name, and the type is chosen from the sender: id "11" gives
     * an outgoing event, any other id an incoming one.
     */
    private static MessageEvent message(String from, String to, long at, String text) {
        MessageEvent m = new MessageEvent();
        m.setFromContactId(from);
        m.setToContactId(to);
        m.setFromContactName(from);
        m.setRecipientType(IMRecipientType.MESSAGE_USER);
        m.setEventType(from.equals("11") ? EventType.OUTGOING_MESSAGE_EVENT : EventType.INCOMING_MESSAGE_EVENT);
        m.setCreationDate(new Date(at));
        m.setText(text);
        return m;
    }
}
