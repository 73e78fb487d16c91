package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;
import com.evbelia.stubs.server.PhoneServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat 1:1: alice opens the chat with bob from her buddies, sends him a message that reaches his
 * phone (a second client of the stand-in), sees it delivered and seen, receives his answer, sends
 * an SMS, a file and a photo, downloads his file and clears the history; with the old chat
 * setting the older messenger does the chat; older history comes page by page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobScheduler.class)
public class ChatTest {

    private final AppHost host = new AppHost();

    /** Each test has a fresh server (no history from the tests before), and ends signed out before it stops. */
    @Rule
    public final RuleChain serverAndHost = RuleChain.outerRule(AppHost.server()).around(host);

    @Test
    public void messageReachesSignedInUserShowsDeliveryStatesAndHistoryClears() throws Exception {
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            host.signIn("alice", "secret");
            host.runUntil(() -> host.texts().contains("Bob Baker"), 30_000);
            ListView buddies = host.top().findViewById(R.id.buddiesListView);
            host.runUntil(() -> ContactsTest.texts(buddies).contains("Bob Baker"), 10_000);
            rowOf(buddies, "Bob Baker").findViewById(R.id.vItemView).performClick();
            host.runUntil(() -> host.top() instanceof ChatActivity && host.top().findViewById(R.id.etInputField) != null, 10_000);

            Activity chat = host.top();
            ((EditText) chat.findViewById(R.id.etInputField)).setText("Hello Bob");
            chat.findViewById(R.id.ivSendMessage).performClick();
            host.runUntil(() -> bob.find(frame -> frame.startsWith("<message ") && frame.contains("Hello Bob")) != null
                    && host.texts().contains("Hello Bob"), 10_000);
            String message = bob.find(frame -> frame.startsWith("<message ") && frame.contains("Hello Bob"));

            String persistId = attribute(message, "persistId");
            bob.send("<messageAck msgId=\"" + attribute(message, "msgId") + "\" persistId=\"" + persistId + "\"/>");
            host.runUntil(() -> host.texts().contains("Delivered"), 10_000);
            bob.send("<messageAck code=\"IMS_SEEN\" msgId=\"" + attribute(message, "msgId") + "\" persistId=\"" + persistId + "\"/>");
            host.runUntil(() -> host.texts().contains("Seen"), 10_000);
            assertEquals(1, Collections.frequency(host.texts(), "Hello Bob")); // updated in place

            bob.send("<message to=\"11\" msgId=\"777\" recipType=\"User\"><text>Hi Alice</text></message>");
            host.runUntil(() -> host.texts().contains("Hi Alice"), 10_000);
            // alice's client acknowledged it: bob sees it delivered, or already seen when her seen ack,
            // sent as the open chat shows it, reaches the server before her delivery ack
            host.runUntil(() -> bob.find(frame -> (frame.contains("IMS_DELIVERED") || frame.contains("IMS_SEEN"))
                    && frame.contains("msgId=\"777\"")) != null, 10_000);

            // the more-options button offers the message type: an SMS goes to bob's mobile number
            chat.findViewById(R.id.ibShowMoreOptions).performClick();
            host.run(100);
            assertEquals(View.VISIBLE, chat.findViewById(R.id.ibMessageType).getVisibility());
            chat.findViewById(R.id.ibMessageType).performClick();
            host.run(100);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageSMS).performClick();
            ((EditText) chat.findViewById(R.id.etInputField)).setText("Call me back");
            chat.findViewById(R.id.ivSendMessage).performClick();
            host.runUntil(() -> "Call me back".equals(PhoneServer.lastMessageTo("5550102"))
                    && host.texts().contains("Call me back"), 10_000);

            // a file picked in the document picker goes up over HTTP and reaches bob as a file message
            File file = new File(chat.getCacheDir(), "notes.txt");
            Files.write(file.toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
            assertEquals(View.VISIBLE, chat.findViewById(R.id.ibAttachFile).getVisibility());
            attach(chat, file);
            host.runUntil(() -> bob.find(frame -> frame.contains("PTC_FILE") && frame.contains("notes.txt")) != null
                    && host.texts().contains("notes.txt"), 15_000);
            // a photo from the gallery after it, in the same session, goes up as well (a new upload job)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
            chat.findViewById(R.id.ibAttachFile).performClick();
            host.run(100);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
            Uri photo = FaxTest.galleryPicture();
            host.runUntil(() -> host.answer(Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, new Intent().setData(photo)), 5_000);
            host.runUntil(() -> bob.find(frame -> frame.contains("PTC_FILE") && !frame.contains("notes.txt")) != null, 15_000);
            // the server stamps messages to the second, and bob's file in the photo's second may sort above
            // the photo: it comes a second later, so that it is the newest row
            host.run(1_000);

            // a file from bob shows in the chat; its download icon fetches it into the app's files
            bob.uploadFile("11", "plan.txt", "the project plan".getBytes(StandardCharsets.UTF_8));
            host.runUntil(() -> host.texts().contains("plan.txt"), 10_000);
            rowOf(chat.findViewById(R.id.rvMessages), "plan.txt").findViewById(R.id.ivHttpStatusIcon).performClick();
            File downloaded = new File(chat.getExternalFilesDir("Filetransfer"), "plan.txt");
            host.runUntil(() -> downloaded.length() == "the project plan".length(), 10_000);

            MenuItem clear = shadowOf(chat).getOptionsMenu().findItem(R.id.actionClearIm);
            chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, clear);
            host.run(100);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.runUntil(() -> !host.texts().contains("Hello Bob") && !host.texts().contains("Hi Alice"), 10_000);
        }
    }

    @Test
    public void oldChatSettingOpensMessengerThatSendsAndReceives() throws Exception {
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            Activity main = host.signIn("alice", "secret");
            host.runUntil(() -> host.texts().contains("Bob Baker"), 30_000);
            // in Settings the chat type switch, turned off, picks the old messenger
            main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu().findItem(R.id.menu_settings));
            host.runUntil(() -> host.top() instanceof SettingsActivity, 10_000);
            Activity settings = host.top();
            settings.findViewById(R.id.rlChatTypeContainer).performClick();
            settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.runUntil(() -> host.top() == main, 10_000);

            rowOf(main.findViewById(R.id.buddiesListView), "Bob Baker").findViewById(R.id.vItemView).performClick();
            host.runUntil(() -> host.top() instanceof MessengerActivity
                    && ((ListView) host.top().findViewById(R.id.messenger_chat_list)).getAdapter() != null, 10_000);
            Activity messenger = host.top();
            ((EditText) messenger.findViewById(R.id.messenger_message_input)).setText("Hello from the old chat");
            messenger.findViewById(R.id.messenger_send).performClick();
            host.runUntil(() -> "Hello from the old chat".equals(PhoneServer.lastMessageTo("12"))
                    && host.texts().contains("Hello from the old chat"), 10_000);

            bob.send("<message to=\"11\" msgId=\"778\" recipType=\"User\"><text>Old but gold</text></message>");
            host.runUntil(() -> host.texts().contains("Old but gold"), 10_000);
        }
    }

    @Test
    public void olderHistoryLoadsPageByPageUnderOneDateItem() throws Exception {
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            Activity main = host.signIn("alice", "secret");
            host.runUntil(() -> host.texts().contains("Bob Baker"), 30_000);
            for (int i = 1; i <= 45; i++) {
                bob.send("<message to=\"11\" msgId=\"" + (1000 + i) + "\" recipType=\"User\"><text>m" + i + "</text></message>");
            }
            host.runUntil(() -> bob.find(frame -> frame.contains("IMS_DELIVERED") && frame.contains("msgId=\"1045\"")) != null, 20_000);

            rowOf(main.findViewById(R.id.buddiesListView), "Bob Baker").findViewById(R.id.vItemView).performClick();
            host.runUntil(() -> host.top() instanceof ChatActivity && host.top().findViewById(R.id.rvMessages) != null, 10_000);
            RecyclerView messages = host.top().findViewById(R.id.rvMessages);
            // the first page: 40 messages under today's date item, with the typing row
            host.runUntil(() -> messages.getAdapter().getItemCount() == 42, 10_000);
            host.run(500);
            assertEquals(42, messages.getAdapter().getItemCount());
            // scrolling up to the top loads the next page: the five left, under the same date item
            messages.scrollBy(0, -100_000);
            host.runUntil(() -> messages.getAdapter().getItemCount() == 47, 10_000);
        }
    }

    /** The user attaches a file: the attach button, Document, then the file in the document picker. */
    private void attach(Activity chat, File file) throws Exception {
        chat.findViewById(R.id.ibAttachFile).performClick();
        host.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDocument).performClick();
        host.run(100);
        assertTrue(host.answer(Intent.ACTION_CHOOSER, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(chat, chat.getString(R.string.file_provider_authority), file))));
    }

    /** The row of a list that shows the given text. */
    static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String attribute(String xml, String name) {
        Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }
}
