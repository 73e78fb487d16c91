/*
 * Drives the signed-in app through its voice mail screens under Robolectric and checks both the
 * views and what PhoneServer and a CstaPeer signed in as bob record. The long test follows one
 * path in order: mailbox, play, save, reply, forward, delete, greeting upload, then a failing
 * microphone. Each step waits with runUntil on the view or server state that the step before
 * leaves. The static field heard is shared between the microphone source from microphoneHearsATone
 * and the asserts that compare counted samples with the seconds the server stored. The shorter
 * tests feed hand-built WAVE bytes and XML elements straight to the G711 codec, the wave
 * normalizer, the resampler and the packet parsers.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioRecord;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evbelia.mobiledroid.comm.csta.voicemail.GreetingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.voicemailencoder.PcmResampler;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.Wave;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.WaveFileManager;
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity;
import com.evbelia.stubs.server.PhoneServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Voice mail (job 17): the mailbox of the signed-in user as the app lists it, playing, saving,
 * replying, forwarding and deleting a voice mail, and recording a greeting; then the encoder and
 * the packets the job rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMailTest {

    /**
     * As a class rule it wraps all tests of this class once, not each test separately.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    /**
     * The steps depend on each other: row 0 is Bob's mail, whose save is checked on voice mail 41,
     * and the reply, forward, delete and greeting steps each start from the state the previous
     * step leaves.
     */
    @Test
    public void voiceMailPlayedSavedRepliedForwardedDeletedAndGreetingRecorded() throws Exception {
        // Installed before the app starts, so every recording in this test reads the tone until
        // the source is replaced near the end for the failing microphone.
        microphoneHearsATone();
        AppHost host = new AppHost();
        Activity mailbox = openMailbox(host);
        ListView inbox = lists(mailbox).get(0);
        // The inbox fills asynchronously from the server, so the test waits for its two rows
        // before reading texts.
        host.runUntil(() -> inbox.getChildCount() == 2, 10_000);
        assertTrue(host.texts().containsAll(List.of("Bob Baker", "Erin External", "Call back about the order")));
        // the inbox is seen once listed
        host.runUntil(() -> "seen".equals(PhoneServer.voicemailState("41")), 10_000);

        // Bob's client is open only for the reply and forward steps; fromAlice counts his frames,
        // and try-with-resources closes him before the delete.
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            // Row 0 is clicked first, as a user would select it, before its play button is
            // pressed.
            inbox.performItemClick(inbox.getChildAt(0), 0, 0);
            // host.run lets the main looper process the click before the next view lookup.
            host.run(300);
            inbox.getChildAt(0).findViewById(R.id.item_voice_mail_play).performClick();
            // downloaded and handed to the player, which takes the 3-second track
            host.runUntil(() -> ((SeekBar) inbox.getChildAt(0).findViewById(R.id.item_voice_mail_track_progress)).getMax() == 3, 10_000);

            // Saving marks the mail read on the server; the expected "read seen" adds read to the
            // seen flag set when the inbox was listed.
            inbox.getChildAt(0).findViewById(R.id.item_voice_mail_save).performClick();
            host.runUntil(() -> "read seen".equals(PhoneServer.voicemailState("41")), 10_000);
            // The save button's drawable is checked by resource id: once saved, it shows the
            // unmark icon.
            host.runUntil(() -> shadowOf(((ImageButton) inbox.getChildAt(0).findViewById(R.id.item_voice_mail_save)).getDrawable())
                    .getCreatedFromResId() == R.drawable.ic_voicemail_unmark, 5_000);

            // reply: recorded here, sent to Bob
            Activity reply = menuEntry(host, inbox, "Reply");
            assertTrue(host.texts().contains("Bob Baker"));
            // heard is zeroed just before recording, so it counts only this recording's samples;
            // about 1.5 s of recording gives about 12000 samples, which the assert below turns
            // into seconds.
            heard = 0;
            // The record button toggles: the first click starts, the second one 1.5 seconds later
            // stops, and 300 ms more lets the stop take effect before send.
            reply.findViewById(R.id.voice_mail_record).performClick();
            host.run(1500);
            reply.findViewById(R.id.voice_mail_record).performClick();
            host.run(300);
            reply.findViewById(R.id.voice_mail_send).performClick();
            host.runUntil(reply::isFinishing, 15_000);
            // The reply screen finishing shows the send went out; Bob's client must then hold
            // exactly one mail from alice.
            host.runUntil(() -> fromAlice(bob) == 1, 10_000);
            // all that the microphone heard reaches the server
            assertEquals(heard / 8000.0, PhoneServer.audioSeconds("bob", 0), 0.01);

            // forward: Bob's voice mail, as it is, to the contact picked
            Activity forward = menuEntry(host, inbox, "Forward");
            // Tapping the recipients label opens the address book picker as a new top activity,
            // which pick then drives.
            forward.findViewById(R.id.voice_mail_record_to_recipients_label).performClick();
            host.runUntil(() -> host.top() != forward, 5_000);
            pick(host, "Bob Baker");
            // Back on the forward screen, Bob's name among the texts shows the picked recipient
            // arrived.
            host.runUntil(() -> host.top() == forward && host.texts().contains("Bob Baker"), 5_000);
            forward.findViewById(R.id.voice_mail_send).performClick();
            // A second mail from 1001 on Bob's side shows that the forward was delivered; the
            // count builds on the reply's one.
            host.runUntil(() -> fromAlice(bob) == 2, 10_000);
            host.runUntil(forward::isFinishing, 5_000);
        }

        // Delete asks for confirmation; the 300 ms run lets the dialog appear before accept
        // presses its Yes.
        inbox.getChildAt(0).findViewById(R.id.item_voice_mail_delete).performClick();
        host.run(300);
        accept("Yes");
        host.runUntil(() -> inbox.getCount() == 1, 10_000);
        // The server state keeps earlier flags, so stripping "read seen " from "read seen trash"
        // must leave exactly "trash".
        assertEquals("trash", PhoneServer.voicemailState("41").replace("read seen ", ""));
        // After the delete the inbox drops to one row and the mailbox's second ListView holds one
        // entry.
        assertEquals(1, lists(mailbox).get(1).getCount());

        // greetings: the server's are listed; one recorded in an empty slot is uploaded on leaving
        Toolbar toolbar = views(mailbox.getWindow().getDecorView(), Toolbar.class).get(0);
        // The greetings screen is opened by calling onOptionsItemSelected with the toolbar's menu
        // item directly, without opening the menu.
        mailbox.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_voice_mail));
        host.runUntil(() -> host.top() instanceof GreetingsRecorderActivity, 5_000);
        Activity greetings = host.top();
        ListView slots = greetings.findViewById(R.id.greetingsList);
        // Four slots show the server's named greetings and at least one empty one; index 3 is used
        // as an empty slot for the new recording.
        host.runUntil(() -> slots.getChildCount() == 4, 5_000);
        assertTrue(host.texts().containsAll(List.of("Office hours", "Vacation", "No greeting recorded")));
        slots.performItemClick(slots.getChildAt(3), 3, 0);
        host.run(300);
        heard = 0;
        slots.getChildAt(3).findViewById(R.id.item_greeting_record).performClick();
        host.run(1500);
        slots.getChildAt(3).findViewById(R.id.item_greeting_record).performClick();
        // Recording names the slot "Greeting 4" on screen at once, but the server has no name for
        // slot 4 until the screen is left.
        host.runUntil(() -> host.texts().contains("Greeting 4"), 5_000);
        assertNull(PhoneServer.greetingName("alice", 4));
        Toolbar bar = views(greetings.getWindow().getDecorView(), Toolbar.class).get(0);
        // The toolbar's first ImageButton leaves the screen; the Yes of the confirmation dialog
        // starts the upload that greetingName then sees.
        views(bar, ImageButton.class).get(0).performClick();
        host.run(300);
        accept("Yes");
        host.runUntil(() -> "Greeting 4".equals(PhoneServer.greetingName("alice", 4)), 15_000);
        // As with the reply, the uploaded audio length matches the samples heard at 8000 per
        // second, within 10 ms.
        assertEquals(heard / 8000.0, PhoneServer.audioSeconds("alice", 4), 0.01);
        host.runUntil(greetings::isFinishing, 5_000);

        // another app holds the microphone: each read fails, the recording holds no sound, and
        // the greeting that cannot be encoded is told as not sent
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Each read waits 20 ms and returns an error code, so time passes but no samples
            // arrive and heard stays unchanged.
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        mailbox.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_voice_mail));
        // A fresh greetings activity is awaited; the comparison with the earlier instance keeps
        // the wait from passing on the one that is finishing.
        host.runUntil(() -> host.top() instanceof GreetingsRecorderActivity && host.top() != greetings, 5_000);
        Activity again = host.top();
        ListView rows = again.findViewById(R.id.greetingsList);
        host.runUntil(() -> rows.getChildCount() == 4, 5_000);
        // Slot index 2 is used this time, so its absence on the server cannot be confused with
        // slot 4 uploaded above.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        host.run(300);
        rows.getChildAt(2).findViewById(R.id.item_greeting_record).performClick();
        host.run(500);
        rows.getChildAt(2).findViewById(R.id.item_greeting_record).performClick();
        // The slot is still named on screen although no sound was captured.
        host.runUntil(() -> host.texts().contains("Greeting 3"), 5_000);
        views(views(again.getWindow().getDecorView(), Toolbar.class).get(0), ImageButton.class).get(0).performClick();
        host.run(300);
        accept("Yes");
        // The failed upload is reported in a dialog with this text, and the server never gets
        // greeting 3.
        host.runUntil(() -> SettingsTest.dialogTexts().contains("Cannot load greetings"), 15_000);
        assertNull(PhoneServer.greetingName("alice", 3));
    }

    @Test
    public void g711MuLawKnownValues() {
        // Encoder results for silence and for ±1000 are pinned to fixed codes.
        assertEquals((byte) 0xFF, G711.linear2ulaw(0));
        assertEquals((byte) 0xCE, G711.linear2ulaw(1000));
        assertEquals((byte) 0x4E, G711.linear2ulaw(-1000));
        // beyond the clip level both ends take the largest code
        assertEquals((byte) 0x80, G711.linear2ulaw(32767));
        assertEquals((byte) 0x00, G711.linear2ulaw(-32768));
        // Decoding is lossy: -1000 encodes to 0x4E, which decodes to -988, and the extreme codes
        // decode to ±32124, not to the 16-bit limits.
        assertEquals(0, G711.ulaw2linear((byte) 0xFF));
        assertEquals(32124, G711.ulaw2linear((byte) 0x80));
        assertEquals(-32124, G711.ulaw2linear((byte) 0x00));
        assertEquals(-988, G711.ulaw2linear((byte) 0x4E));
        // the gain is applied after decoding and clipped to 16 bits
        short[] linear = new short[2];
        // Worked: 0x80 decodes to 32124, and times 2.0 gives 64248, clipped to 32767; 0x4E gives
        // -988 × 2 = -1976, in range so kept.
        G711.ulaw2linearWithGain(new byte[] {(byte) 0x80, (byte) 0x4E}, linear, 2.0);
        assertEquals(Short.MAX_VALUE, linear[0]);
        assertEquals(-1976, linear[1]);
        // -20 dB is a voltage ratio of 10^(-20/20) = 0.1.
        assertEquals(0.1, G711.dBtoV(-20), 1e-9);
    }

    @Test
    public void waveReadNormalizedAndWrittenBack() throws Exception {
        // Files are written to the cache dir of Robolectric's application.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // u-law, with a chunk before the data that the reader must skip
        File in = new File(dir, "in.wav");
        // Format 7 with 8 bits per sample is a one-byte-per-sample μ-law file; the three samples
        // come from G711 itself, so no fixed codes are assumed.
        Files.write(in.toPath(), wave(7, 8, new byte[] {G711.linear2ulaw(0), G711.linear2ulaw(1000), G711.linear2ulaw(-2000)}, true));
        Wave wave = new Wave(in.getPath());
        wave.init();
        // Gain level 6 is set on G711 before normalizing, aiming the peak 6 dB below full scale;
        // the test sets it back to 0 at its end.
        G711.setGainLevel(6);
        wave.normalizeAmplitude();
        File out = new File(dir, "out.wav");
        new WaveFileManager(wave).saveWaveAsFile(out.getPath());

        // The written file has a 44-byte header: RIFF size at 4 is the length minus 8, format at
        // 20, rate at 24, data size at 40; the input's LIST chunk is not copied, so 44 + 3 = 47
        // bytes.
        byte[] written = Files.readAllBytes(out.toPath());
        ByteBuffer header = ByteBuffer.wrap(written).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(written, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(written.length - 8, header.getInt(4));
        assertEquals(7, header.getShort(20));
        assertEquals(8000, header.getInt(24));
        assertEquals(3, header.getInt(40));
        assertEquals(47, written.length);
        // the loudest sample now reaches half of full scale (6 dB down)
        assertEquals(G711.linear2ulaw(0), written[44]);
        assertEquals(G711.linear2ulaw(-16384), written[46]);

        // Reading the written file back and normalizing it again must not throw, so the output is
        // a readable wave.
        Wave reread = new Wave(out.getPath());
        reread.init();
        reread.normalizeAmplitude();

        // Text that is no RIFF file: init still returns, but normalizeAmplitude must refuse with
        // IllegalStateException.
        Files.write(in.toPath(), "not a wave".getBytes(StandardCharsets.US_ASCII));
        Wave broken = new Wave(in.getPath());
        broken.init();
        try {
            broken.normalizeAmplitude();
            throw new AssertionError("a file that is no wave has nothing to normalize");
        } catch (IllegalStateException expected) {
            // refused
        }
        // Restores the gain level for the tests that follow.
        G711.setGainLevel(0);
    }

    @Test
    public void recordingIsResampledToMuLaw() throws Exception {
        // Four 16-bit little-endian PCM samples: 0, 16000, -16000 and 32000.
        ByteBuffer pcm = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        pcm.putShort((short) 0).putShort((short) 16000).putShort((short) -16000).putShort((short) 32000);
        byte[] encoded = resampled(wave(1, 16, pcm.array(), false));
        ByteBuffer header = ByteBuffer.wrap(encoded).order(ByteOrder.LITTLE_ENDIAN);
        // The output is 44 header bytes plus one μ-law byte per input sample: 48 bytes, RIFF size
        // 40, data size 4, format 7.
        assertEquals(48, encoded.length);
        assertEquals(7, header.getShort(20));
        assertEquals(40, header.getInt(4));
        assertEquals(4, header.getInt(40));
        // samples are scaled so that 32000 is full scale
        assertEquals(G711.linear2ulaw(0), encoded[44]);
        // Scaled by 32767/32000: 16000 gives 16383.5, taken as 16383, and 32000 gives 32767.
        assertEquals(G711.linear2ulaw(16383), encoded[45]);
        assertEquals(G711.linear2ulaw(32767), encoded[47]);
    }

    @Test
    public void recordingOf24BitIsResampledToMuLaw() throws Exception {
        // 16000 and -16000 in the two high bytes of each 24-bit sample
        byte[] encoded = resampled(wave(1, 24, new byte[] {0, (byte) 0x80, 0x3E, 0, (byte) 0x80, (byte) 0xC1}, false));
        // 24-bit input also yields one byte per sample, 44 + 2 = 46, and the high bytes 0x3E80
        // (16000) and 0xC180 (-16000) give the same codes as the 16-bit case.
        assertEquals(46, encoded.length);
        assertEquals(G711.linear2ulaw(16383), encoded[44]);
        assertEquals(G711.linear2ulaw(-16383), encoded[45]);
    }

    @Test
    public void voiceMailPacketsParsed() throws Exception {
        // A group mailbox event with every attribute set; each getter is checked against the
        // attribute or child element it comes from.
        VoiceMail group = new VoiceMailPacket(xml("<MailIncomingReadyEvent from=\"5551234\" fromName=\"Erin External\" to=\"2001\""
                + " private=\"Y\" urgent=\"N\" ownerId=\"501\" ownerType=\"group\"><mailId>43</mailId><mediaType>Recording</mediaType>"
                + "<received>1797000000</received><duration>2</duration><read>true</read><note>later</note><seen>false</seen>"
                + "<trash>false</trash></MailIncomingReadyEvent>")).toVoiceMail();
        assertEquals("43", group.getMediaId());
        assertEquals("5551234", group.getFromNumber());
        assertEquals("Erin External", group.getFromName());
        assertTrue(group.isPrivate());
        assertFalse(group.isUrgent());
        assertTrue(group.isRead());
        assertEquals(MediaTrack.OwnerType.GROUP, group.getOwnerType());
        assertEquals("501", group.getOwnerId());
        assertEquals(VoiceMail.MediaType.RECORDING, group.getMediaType());
        assertEquals(2, group.getDuration());
        assertEquals("later", group.getComment());
        // trashed mail goes to the deleted folder; without a seen flag, read counts as seen
        VoiceMail trashed = new VoiceMailPacket(xml("<MailIncomingReadyEvent from=\"1002\" fromName=\"Bob\" private=\"N\""
                + " urgent=\"Y\" ownerType=\"user\"><mailId>44</mailId><read>true</read><trash>true</trash>"
                + "</MailIncomingReadyEvent>")).toVoiceMail();
        // With trash true the folder is DELETED; seen is absent but read is true, so isSeen is
        // true.
        assertEquals(MediaTrack.FolderType.DELETED, trashed.getFolderType());
        assertTrue(trashed.isSeen());
        assertTrue(trashed.isUrgent());
        assertEquals(MediaTrack.OwnerType.USER, trashed.getOwnerType());

        // First of three chunks: chunk numbers and the base64 content are taken as given, and
        // isLastChunk is false because chunk 1 is below the total of 3.
        VmReceiveIncomingResponsePacket first = new VmReceiveIncomingResponsePacket(xml(
                "<MailReceiveIncomingResponse chunkNumber=\"1\" totalChunks=\"3\" from=\"1002\"><mediaContent>UklGRg==</mediaContent>"
                        + "<documentName>41.wav</documentName></MailReceiveIncomingResponse>"));
        assertEquals(1, first.toVoiceMailAttachment().getChunkNumber());
        assertEquals(3, first.toVoiceMailAttachment().getTotalChunks());
        assertFalse(first.toVoiceMailAttachment().isLastChunk());
        assertEquals("UklGRg==", first.toVoiceMailAttachment().getMediaContent());
        // Chunk 3 of 3 is the last, even with empty media content.
        assertTrue(new VmReceiveIncomingResponsePacket(xml("<MailReceiveIncomingResponse chunkNumber=\"3\" totalChunks=\"3\">"
                + "<mediaContent/></MailReceiveIncomingResponse>")).toVoiceMailAttachment().isLastChunk());

        // only greetings are taken, and a slot without an index has id 0
        assertEquals("Office hours", new GreetingReadyEventPacket(xml("<GreetingReadyEvent ownerType=\"user\"><index>1</index>"
                + "<type>greeting</type><name>Office hours</name></GreetingReadyEvent>")).toGreeting().getName());
        // A greeting event whose type is not greeting yields null rather than a greeting.
        assertNull(new GreetingReadyEventPacket(xml("<GreetingReadyEvent ownerType=\"user\"><index>1</index><type>autoAttendant</type>"
                + "<name>Menu</name></GreetingReadyEvent>")).toGreeting());
        // With no index element, the media id is "0".
        assertEquals("0", new GreetingReadyEventPacket(xml("<GreetingReadyEvent><name>x</name></GreetingReadyEvent>"))
                .toGreeting().getMediaId());
    }

    /** Logs in, opens the voice mail tab and the user's own mailbox in it. */
    static Activity openMailbox(AppHost host) throws Exception {
        // signIn returns the main activity; the loop clicks each tab whose text is "Voice mail",
        // and contentEquals lets styled tab text match too.
        Activity main = host.signIn("alice", "secret");
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Voice mail".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        ListView mailboxes = main.findViewById(R.id.voice_mail_groups_list);
        // The mailbox list fills asynchronously; its first row must be the user's own mailbox,
        // whose title is the first TextView in the row.
        host.runUntil(() -> mailboxes.getChildCount() > 0, 10_000);
        assertEquals("My voice mail", views(mailboxes.getChildAt(0), TextView.class).get(0).getText().toString());
        mailboxes.performItemClick(mailboxes.getChildAt(0), 0, 0);
        host.runUntil(() -> host.top() instanceof VoiceMailActivity, 5_000);
        return host.top();
    }

    /** Opens the row's menu (the selected row 0) and takes the entry; returns the screen it opens. */
    private static Activity menuEntry(AppHost host, ListView inbox, String entry) throws Exception {
        // The screen from before is kept so that the wait below needs a new VoiceMailSendActivity
        // on top.
        Activity before = host.top();
        inbox.getChildAt(0).findViewById(R.id.item_voice_mail_more).performClick();
        host.run(300);
        // The menu dialog's first ListView holds the entries; each row with a TextView of exactly
        // that text is clicked.
        ListView menu = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (!textViews(menu.getChildAt(i), entry).isEmpty()) {
                menu.performItemClick(menu.getChildAt(i), i, 0);
            }
        }
        host.runUntil(() -> host.top() != before && host.top() instanceof VoiceMailSendActivity, 5_000);
        // An extra 300 ms lets the new screen set up before callers read its views.
        host.run(300);
        return host.top();
    }

    /** In the address book picker on top: takes the contact and confirms. */
    static void pick(AppHost host, String contact) throws Exception {
        // Picker rows arrive asynchronously; each row holding exactly the name is clicked, the
        // action view confirms, and the wait ends when the picker finishes.
        Activity picker = host.top();
        ListView list = picker.findViewById(R.id.contact_selector_list);
        host.runUntil(() -> list.getChildCount() > 0, 10_000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!textViews(list.getChildAt(i), contact).isEmpty()) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        host.run(200);
        picker.findViewById(R.id.address_book_handle_action).performClick();
        host.runUntil(picker::isFinishing, 5_000);
    }

    /** Presses the button of the dialog on screen. */
    static void accept(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first TextView whose text matches the label exactly is clicked; with no match,
        // get(0) throws and the test fails.
        textViews(dialog.getWindow().getDecorView(), button).get(0).performClick();
    }

    /** How many voice mails from Alice reached Bob's phone. */
    private static int fromAlice(CstaPeer bob) {
        // The one-element array lets the lambda add to the count; the predicate counts as a side
        // effect and answers false, so no frame ends the search early and each frame from 1001
        // adds one.
        int[] count = {0};
        bob.find(frame -> {
            count[0] += frame.startsWith("<MailIncomingReadyEvent from=\"1001\"") ? 1 : 0;
            return false;
        });
        return count[0];
    }

    /** The samples the microphone has handed to the app. */
    private static volatile int heard;

    /** The microphone hears a 440 Hz tone, in step with real time. */
    static void microphoneHearsATone() {
        // Sleeping sizeInShorts/8 ms keeps pace with 8000 samples per second, e.g. a 1600-sample
        // read takes 200 ms; each sample continues the sine from the running index heard, so the
        // 6000-amplitude tone has no jumps between reads.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInShorts / 8);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (6000 * Math.sin(2 * Math.PI * 440 * heard++ / 8000));
                }
                return sizeInShorts;
            }
        });
    }

    /**
     * All ListViews under the activity's decor view, in tree order; indexes 0 and 1 are the
     * mailbox lists used above.
     */
    static List<ListView> lists(Activity activity) {
        return views(activity.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first with the root before its children, so get(0) is the outermost match, e.g. the
     * toolbar before any view inside it.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static List<TextView> textViews(View root, String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            // contentEquals compares the String with any CharSequence, so styled text in a
            // TextView still matches.
            if (text.contentEquals(view.getText())) {
                found.add(view);
            }
        }
        return found;
    }

    /**
     * Parses the string as UTF-8 and returns the root element that the packet constructors take.
     */
    static Element xml(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /** The WAVE file as the voice mail uploader encodes it, to μ-law. */
    private static byte[] resampled(byte[] wave) throws IOException {
        // The resampler reads and writes files, so the bytes pass through record.wav and
        // record_encoded.wav in the cache dir.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "record.wav");
        Files.write(in.toPath(), wave);
        File out = new File(dir, "record_encoded.wav");
        // The progress callback is not needed here, so its override is empty.
        PcmResampler resampler = new PcmResampler() {
            @Override
            public void onSampleEncoded(int samplesCount, int currentSample) {
            }
        };
        // An 8-bit output sample size gives one μ-law byte per sample, as the length checks above
        // expect.
        resampler.setSampleSize(8);
        resampler.process(in.getPath(), out.getPath());
        return Files.readAllBytes(out.toPath());
    }

    /** A mono 8 kHz WAVE file of the given format; with a LIST chunk before the data if asked. */
    private static byte[] wave(int format, int bits, byte[] data, boolean listChunk) throws IOException {
        // Bytes per sample: 16 bits gives 2 and 24 gives 3; this sets the byte rate and block
        // align below.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bytes = bits / 8;
        // The optional LIST chunk is 12 bytes: its id, a size of 4 and a 4-byte INFO body, which a
        // reader must skip to reach data.
        byte[] list = listChunk ? "LIST\4\0\0\0INFO".getBytes(StandardCharsets.US_ASCII) : new byte[0];
        ByteBuffer header = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size counts everything after its own 8 bytes: 28 header bytes, the LIST chunk, 8
        // for the data header, then the data; e.g. 3 data bytes with LIST give 28 + 12 + 8 + 3 =
        // 51 in a 59-byte file.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(28 + list.length + 8 + data.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) format).putShort((short) 1)
                .putInt(8000).putInt(8000 * bytes).putShort((short) bytes).putShort((short) bits);
        out.write(header.array());
        out.write(list);
        ByteBuffer dataHeader = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        dataHeader.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length);
        out.write(dataHeader.array());
        out.write(data);
        return out.toByteArray();
    }
}
