/*
 * Checks the app's notifications under Robolectric, reading posted notifications through the
 * shadow NotificationManager. The first test signs alice in and lets server data and bob's CSTA
 * session produce four notifications. It then fires each content intent and waits for the screen
 * that intent opens. The second test builds voice mail and fax records by hand and posts them
 * through their proxies. notification finds posts by exact text, and missedCall places a call from
 * bob that is cleared once it rings.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.notification.proxy.FaxProxy;
import com.evbelia.mobiledroid.notification.proxy.VoiceMailProxy;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notifications (job 21): a missed call, a message, a voice mail and a fax each notify, and
 * tapping the notification opens its screen; then the notifications' own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void notificationsOpenTheirScreens() throws Exception {
        // Written with commit, which writes synchronously, before signing in, so the fax flag is
        // already stored when the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("evbelia_mobile_storage", 0).edit()
                .putBoolean("USE_FAX_FEATURE", true).commit();
        AppHost host = new AppHost();
        host.signIn("alice", "secret");
        // the mailbox brings a new voice mail and a new fax
        host.runUntil(() -> notification("You have a new  voice mail.") != null && notification("You received a fax") != null, 10_000);
        // try-with-resources closes bob's session once the message and the missed call are seen;
        // the taps below need only alice's app.
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            bob.send("<message to=\"11\" msgId=\"901\" recipType=\"User\"><text>See you at five</text></message>");
            host.runUntil(() -> notification("See you at five") != null, 10_000);
            missedCall(host, bob);
            host.runUntil(() -> notification("Missed call") != null, 10_000);
        }

        // Firing the pending intent does what a tap would; the chat screen must then open and show
        // the message.
        notification("See you at five").contentIntent.send();
        host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("See you at five"), 10_000);
        // The first text on the chat screen is expected to be the sender's display name.
        assertEquals("Bob Baker", host.texts().get(0));

        notification("You have a new  voice mail.").contentIntent.send();
        host.runUntil(() -> host.top() instanceof VoiceMailActivity && host.texts().contains("Bob Baker"), 10_000);

        notification("You received a fax").contentIntent.send();
        host.runUntil(() -> host.top() instanceof FaxActivity && host.texts().contains("Frank Fax"), 10_000);

        notification("Missed call").contentIntent.send();
        host.runUntil(() -> host.top() instanceof MainActivity, 10_000);
        TabLayout tabs = host.top().findViewById(R.id.tabs);
        // The selected tab can still change after MainActivity is on top, so its label is polled
        // rather than read once.
        host.runUntil(() -> "Recents".contentEquals(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()), 5_000);
        assertTrue(host.texts().contains("Missed call"));
    }

    @Test
    public void voiceMailAndFaxNotificationsKeepTheirOwnTarget() {
        UserSettings.getInstance().setApiVersion(21);
        UserSettings.getInstance().setBackgroundMode(true);
        VoiceMail voiceMail = new VoiceMail();
        voiceMail.setId(1);
        voiceMail.setMediaId("41");
        voiceMail.setOwnerType(MediaTrack.OwnerType.USER);
        voiceMail.setOwnerId("11");
        voiceMail.setFromNumber("1002");
        voiceMail.setPrivate(true);
        voiceMail.setUrgent(true);
        // Both the private and urgent flags show in the text checked below; the title checked
        // there is the from number 1002, the only sender field set on this record.
        new VoiceMailProxy(voiceMail).performNotification();
        // a fax stored under the same row id as the voice mail
        Fax fax = new Fax();
        fax.setId(1);
        fax.setMediaId("51");
        fax.setOwnerType(MediaTrack.OwnerType.USER);
        fax.setOwnerId("11");
        fax.setFromName("Frank Fax");
        // Uses the same id 1 as the voice mail; the count of active notifications below shows the
        // fax did not replace it.
        new FaxProxy(fax).performNotification();
        // without an owner no notification is made
        VoiceMail ownerless = new VoiceMail();
        ownerless.setId(2);
        ownerless.setMediaId("42");
        ownerless.setFromName("Erin External");
        // No owner type or owner id is set on this record.
        new VoiceMailProxy(ownerless).performNotification();

        Notification mail = notification("You have a new private, urgent voice mail.");
        assertEquals("1002", mail.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(TabFragments.IM_VOICE_MAIL, shadowOf(mail.contentIntent).getSavedIntent().getSerializableExtra("SLIDE_FRAGMENT_TAG"));
        assertEquals(TabFragments.IM_FAXES, shadowOf(notification("You received a fax").contentIntent).getSavedIntent()
                .getSerializableExtra("SLIDE_FRAGMENT_TAG"));
        // Two are active, the voice mail and the fax; the ownerless voice mail added none.
        assertEquals(2, manager().getActiveNotifications().length);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The posted notification whose text is the given one, or null. */
    private static Notification notification(String text) {
        // Scans every notification the shadow manager recorded and returns the first match; ones
        // without EXTRA_TEXT are skipped, and only an exact full-text match counts.
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (shown != null && text.contentEquals(shown)) {
                return n;
            }
        }
        return null;
    }

    /** bob calls alice (1001) and hangs up once it rings there. */
    static void missedCall(AppHost host, CstaPeer bob) throws Exception {
        // A MakeCall in the ECMA-323 namespace from bob's device 1002 to alice's 1001.
        bob.send("<MakeCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\"><callingDevice>1002</callingDevice>"
                + "<calledDirectoryNumber>1001</calledDirectoryNumber></MakeCall>");
        // A DeliveredEvent on bob's side shows that the call reached alice's device; only then is
        // it cleared, so it is never answered.
        host.runUntil(() -> bob.find(frame -> frame.startsWith("<DeliveredEvent")) != null, 10_000);
        // (?s) lets the pattern span line breaks, and the lazy prefix stops at the first callID,
        // so the whole response is replaced by that id; a response containing <callID>7</callID>
        // gives call = 7.
        String call = bob.find(frame -> frame.startsWith("<MakeCallResponse")).replaceFirst("(?s).*?<callID>([^<]*)</callID>.*", "$1");
        // Clears bob's own connection on device 1002, which ends the call from the caller's side.
        bob.send("<ClearConnection xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\"><connectionToBeCleared>"
                + "<callID>" + call + "</callID><deviceID>1002</deviceID></connectionToBeCleared></ClearConnection>");
    }
}
