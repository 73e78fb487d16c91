/*
 * Runs the fax feature end to end against the test server, then tests the fax library and the fax
 * packets directly. The UI test turns the feature on in shared preferences, signs in, and opens
 * the fax box and its inbox. It then views, exports, forwards and deletes a received fax, and
 * sends a gallery picture as a new fax. A second user's CstaPeer connection confirms which faxes
 * arrived there. The library tests write pages with TiffConverter, including multi-page files from
 * the JDK's ImageIO TIFF writer. They convert colour to grayscale and grayscale to dithered
 * bilevel, and render the result as PDF. Other tests check how the fax packets and a
 * send-completion task map the server's frames onto Fax objects.
 */
package com.evbelia.mobiledroid;

import static com.evbelia.mobiledroid.VoiceMailTest.accept;
import static com.evbelia.mobiledroid.VoiceMailTest.lists;
import static com.evbelia.mobiledroid.VoiceMailTest.pick;
import static com.evbelia.mobiledroid.VoiceMailTest.views;
import static com.evbelia.mobiledroid.VoiceMailTest.xml;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.fax.CompressionScheme;
import com.evbelia.fax.TiffConverter;
import com.evbelia.fax.TiffToDitherEncoder;
import com.evbelia.fax.TiffToGrayscale;
import com.evbelia.fax.utils.FaxUtils;
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxTransmissionCompleteEventPacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.events.fax.FaxTransmissionCompleteTask;
import com.evbelia.mobiledroid.data.services.FaxReceiverService;
import com.evbelia.mobiledroid.data.services.FaxSenderService;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.model.fax.FaxTransmissionStatus;
import com.evbelia.mobiledroid.view.activities.fax.createfax.CreateFaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.faxviewer.FaxViewerActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.dialogs.ActiveRolesSelectionDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Fax (job 18): the user's faxes as the app lists them, viewing one, exporting it to PDF,
 * forwarding and deleting it, and sending a picture as a fax; then the fax library (TIFF, page
 * count, dithering, PDF) and the packets the job rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class FaxTest {

    /**
     * Static, so the server rule is set up once for the class. Each test builds its own AppHost.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void faxViewedExportedForwardedDeletedAndSentFromPicture() throws Exception {
        // the device has the fax feature on (its setting row is hidden) and may read pictures
        RuntimeEnvironment.getApplication().getSharedPreferences("evbelia_mobile_storage", 0).edit()
                .putBoolean("USE_FAX_FEATURE", true).commit();
        // The storage permissions are granted to the app under Robolectric, so its permission
        // checks for reading the picture and writing the export find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = new AppHost();
        Activity main = host.signIn("alice", "secret");
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The Fax tab is found by its label, not by index. Its tab view is clicked as a user would
        // tap it.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Fax".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        ListView boxes = main.findViewById(R.id.fax_groups_list);
        // Waits for the fax boxes to load; the first row is expected to be the user's own box.
        host.runUntil(() -> boxes.getChildCount() > 0, 10_000);
        assertTrue(host.texts().contains("My faxes"));
        boxes.performItemClick(boxes.getChildAt(0), 0, 0);
        host.runUntil(() -> host.top() instanceof FaxActivity, 5_000);
        Activity faxes = host.top();
        // The first list of the fax activity is the inbox. The second list, read after sending,
        // holds sent faxes.
        ListView inbox = lists(faxes).get(0);
        host.runUntil(() -> inbox.getChildCount() == 1, 10_000);
        assertTrue(host.texts().contains("Frank Fax"));

        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            // Opening the fax puts the viewer on top. The page image is checked by its bitmap
            // width.
            Activity viewer = open(host, inbox);
            assertTrue(host.texts().contains("Page 1"));
            ImageView page = viewer.findViewById(R.id.item_image_pager_view);
            assertEquals(432, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());

            viewer.findViewById(R.id.fax_viewer_export_pdf).performClick();
            // The PDF export hands a chooser to another app. The chooser helper below finds it
            // among the intents the host records as sent elsewhere.
            host.runUntil(() -> chooser(host, "application/pdf") != null, 10_000);
            // The PDF path comes from the Fax serialised into the viewer's intent under "FAX". The
            // file's first five bytes must be the PDF header.
            File pdf = new File(((Fax) viewer.getIntent().getSerializableExtra("FAX")).getPdfResourcePath());
            assertEquals("%PDF-", new String(Files.readAllBytes(pdf.toPath()), 0, 5, StandardCharsets.US_ASCII));

            viewer.findViewById(R.id.fax_viewer_forward).performClick();
            host.runUntil(() -> host.top() != viewer, 5_000);
            // The forward button opens a contact picker, and the recipient is picked by name.
            pick(host, "Bob Baker");
            host.runUntil(() -> "Fax forwarded".equals(ShadowToast.getTextOfLatestToast()), 10_000);
            // The forward is confirmed on the receiving side: the peer must get exactly one
            // fax-ready event from the sender.
            host.runUntil(() -> faxesFromAlice(bob) == 1, 10_000);
            // The viewer closes itself after forwarding.
            host.runUntil(viewer::isFinishing, 5_000);

            Activity again = open(host, inbox);
            again.findViewById(R.id.fax_viewer_close).performClick();
            // Gives the confirmation dialog time to appear before its "Yes" button is accepted.
            host.run(300);
            accept("Yes");
            // Deletion empties the inbox.
            host.runUntil(() -> inbox.getCount() == 0, 10_000);

            // a picture from the gallery, sent to Erin: to her, not to Bob picked for the forward
            faxes.findViewById(R.id.fax_fab_from_gallery).performClick();
            host.runUntil(() -> host.top() instanceof CreateFaxActivity, 5_000);
            Activity create = host.top();
            Uri picture = galleryPicture();
            // The app's ACTION_OPEN_DOCUMENT request is answered with RESULT_OK and the picture
            // URI. The answer is retried until it succeeds, because the app may not have sent the
            // request yet.
            host.runUntil(() -> host.answer(Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, new Intent().setData(picture)), 5_000);
            // Lets the chosen picture load into the create screen before sending.
            host.run(500);
            create.findViewById(R.id.fax_send).performClick();
            host.runUntil(() -> host.top() != create, 5_000);
            // The recipient must be picked again. The earlier pick for the forward does not carry
            // over.
            pick(host, "Erin External");
            host.runUntil(() -> "Fax sent".equals(ShadowToast.getTextOfLatestToast()), 30_000);
            // The sent list holds one fax, addressed to the recipient just picked.
            assertEquals(1, lists(faxes).get(1).getCount());
            assertEquals("Erin External", ((Fax) lists(faxes).get(1).getItemAtPosition(0)).getToName());
            // Sending to another recipient leaves the peer's count at the single forwarded fax.
            assertEquals(1, faxesFromAlice(bob));
        }
    }

    @Test
    public void faxBoxesListTheAgentRolesLoggedOnTo() throws Exception {
        // fax feature and agent roles on; at sign-in Alice logs on to Sales
        AppHost host = new AppHost();
        // The host is signed out before the preferences change and the app is launched again, so
        // the sign-in below runs with both features on.
        host.signOut();
        RuntimeEnvironment.getApplication().getSharedPreferences("evbelia_mobile_storage", 0).edit()
                .putBoolean("USE_FAX_FEATURE", true).putBoolean("ENABLE_AGENT_ROLES", true).commit();
        host.launch();
        host.typeSignIn("alice", "secret").findViewById(R.id.flLoginButton).performClick();
        // With agent roles enabled, sign-in shows the role selection dialog; the wait allows up to
        // 20 s.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ActiveRolesSelectionDialog, 20_000);
        Dialog roles = ShadowDialog.getLatestDialog();
        ((CompoundButton) roles.findViewById(R.id.item_call_group_selection_check)).setChecked(true);
        // findViewById returns the first check box, so only the first listed role is ticked before
        // OK.
        roles.findViewById(R.id.roleSelectionDialogOk).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity, 30_000);
        TabLayout tabs = host.top().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Fax".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        // the user's own box, then one for the role
        ListView boxes = host.top().findViewById(R.id.fax_groups_list);
        // The role's box appears after the user's own box.
        host.runUntil(() -> GroupTest.rowTexts(boxes).contains("Sales"), 10_000);
        // Row 0 is the user's own box, represented as an AgentRole named "My faxes".
        assertEquals("My faxes", ((AgentRole) boxes.getItemAtPosition(0)).getName());
        host.signOut();
        // No rule manages this host, so the test signs out and closes it itself.
        host.close();
    }

    @Test
    public void faxServicesSurviveTheSystemRestartingThem() {
        // a sticky service killed by the system is created again and started with no intent
        assertEquals(Service.START_STICKY, Robolectric.buildService(FaxReceiverService.class).create().get().onStartCommand(null, 0, 1));
        // A null intent stands for the system restarting a killed service. Both fax services must
        // return START_STICKY for it.
        assertEquals(Service.START_STICKY, Robolectric.buildService(FaxSenderService.class).create().get().onStartCommand(null, 0, 1));
    }

    @Test
    public void tiffWrittenAndReadBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A 3×2 page with one 8-bit sample per pixel, so its data has 6 bytes.
        TiffConverter.Page gray = new TiffConverter.Page(3, 2, 1, 8, TiffConverter.Page.BLACK_IS_ZERO);
        gray.xResolution = 204;
        gray.yResolution = 98;
        // The samples run 0, 40, 80, 120, 160, 200, row by row.
        for (int i = 0; i < gray.data.length; i++) {
            gray.data[i] = (byte) (i * 40);
        }
        File file = new File(dir, "gray.tif");
        TiffConverter.ConverterOptions options = new TiffConverter.ConverterOptions();
        options.imageDescription = "fax";
        TiffConverter.write(file.getPath(), gray, options);
        assertTrue(TiffConverter.isTiff(file.getPath()));
        assertEquals(1, TiffConverter.countPages(file.getPath()));
        TiffConverter.Page read = TiffConverter.read(file.getPath(), 0);
        assertEquals(3, read.width);
        assertEquals(2, read.height);
        // The samples, size and resolutions must survive a write and read unchanged.
        assertArrayEquals(gray.data, read.data);
        assertEquals(204, read.xResolution, 0.01);
        assertEquals(98, read.yResolution, 0.01);
        // Pixel (2,0) is data index 2, sample 2×40 = 80 = 0x50, read back as opaque gray
        // 0xFF505050.
        assertEquals(0xFF505050, read.argb(2, 0));

        // two bilevel pages written big endian by another program
        File twoPages = new File(dir, "two.tif");
        // Two uncompressed 16×8 bilevel pages, white then black, written by the JDK writer.
        writeTiff(twoPages, null, page(false), page(true));
        assertEquals(2, TiffConverter.countPages(twoPages.getPath()));
        assertEquals(2, FaxUtils.getTotalPages(twoPages.getPath()));
        TiffConverter.Page second = TiffConverter.read(twoPages.getPath(), 1);
        // The second page is black, so its first pixel reads as opaque black.
        assertEquals(0xFF000000, second.argb(0, 0));
        try {
            // Page index 2 of a two-page file must raise IOException.
            TiffConverter.read(twoPages.getPath(), 2);
            throw new AssertionError("there is no third page");
        } catch (IOException expected) {
            // refused
        }

        File packed = new File(dir, "packed.tif");
        // A PackBits-compressed page must be refused on read.
        writeTiff(packed, "PackBits", page(true));
        try {
            TiffConverter.read(packed.getPath(), 0);
            throw new AssertionError("compressed pages are not read");
        } catch (IOException expected) {
            // refused
        }
        // The same options with JPEG compression must be refused on write.
        options.compressionScheme = CompressionScheme.JPEG;
        try {
            TiffConverter.write(new File(dir, "no.tif").getPath(), gray, options);
            throw new AssertionError("only uncompressed pages are written");
        } catch (IOException expected) {
            // refused
        }
        File text = new File(dir, "text.tif");
        // A plain text file is not recognised as TIFF.
        Files.write(text.toPath(), "not a tiff".getBytes(StandardCharsets.US_ASCII));
        assertFalse(TiffConverter.isTiff(text.getPath()));
        // A missing file counts as zero pages instead of throwing.
        assertEquals(0, FaxUtils.getTotalPages(new File(dir, "missing.tif").getPath()));
    }

    @Test
    public void picturesBecomeDitheredFaxPagesAndPdf() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A 64×3 RGB page: a white row, a middle-gray row and a black row.
        TiffConverter.Page rgb = new TiffConverter.Page(64, 3, 3, 8, TiffConverter.Page.RGB);
        rgb.xResolution = 204;
        rgb.yResolution = 98;
        for (int x = 0; x < 64; x++) {
            set(rgb, x, 0, 0xFFFFFF);
            set(rgb, x, 1, 0x808080);
            set(rgb, x, 2, 0x000000);
        }
        File color = new File(dir, "color.tif");
        TiffConverter.write(color.getPath(), rgb, new TiffConverter.ConverterOptions());
        File grayscale = new File(dir, "gray.tif");
        // The grayscale file has one sample per pixel. A 0x80 pixel in every channel reads back as
        // 128.
        TiffToGrayscale.convert(color.getPath(), grayscale.getPath());
        TiffConverter.Page gray = TiffConverter.read(grayscale.getPath(), 0);
        assertEquals(1, gray.samplesPerPixel);
        assertEquals(128, gray.gray(5, 1));

        File bilevel = new File(dir, "bilevel.tif");
        // Dithering to one bit per sample keeps the fax resolution of 204.
        TiffToDitherEncoder.convert(grayscale.getPath(), bilevel.getPath());
        TiffConverter.Page fax = TiffConverter.read(bilevel.getPath(), 0);
        assertEquals(1, fax.bitsPerSample);
        assertEquals(204, fax.xResolution, 0.01);
        // Counts the black pixels in each of the three rows.
        int[] black = new int[3];
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 64; x++) {
                black[y] += fax.gray(x, y) == 0 ? 1 : 0;
            }
        }
        // white stays white, black stays black, middle gray keeps its tone: about half the dots
        assertEquals(0, black[0]);
        assertEquals(64, black[2]);
        // Half of 64 pixels is 32; the range 28 to 36 allows the dither pattern ±4 dots.
        assertTrue("black dots in gray: " + black[1], black[1] >= 28 && black[1] <= 36);

        File pdf = new File(dir, "fax.pdf");
        // The bilevel TIFF is rendered as PDF and read as ISO-8859-1, one char per byte, so the
        // text checks below see the raw file.
        FaxUtils.toPdf(bilevel.getPath(), pdf);
        String document = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(document.startsWith("%PDF-"));
        // One page. For the MediaBox check, 612 × 204/98 ≈ 1273.9, and × 3/64 ≈ 59.7, written as
        // 60.
        assertTrue(document.contains("/Count 1"));
        // a Letter-wide page, as high as the fax's unequal resolutions make it: 612 * 204/98 * 3/64
        assertTrue(document.contains("/MediaBox [0 0 612 60]"));
        // The file must end with the end-of-file marker and a newline.
        assertTrue(document.endsWith("%%EOF\n"));
    }

    @Test
    public void faxPacketsParsed() throws Exception {
        // A group-owned fax-ready event. The session ID becomes the media id, and ownerType
        // "group" becomes OwnerType.GROUP.
        FaxIncomingReadyEventPacket ready = new FaxIncomingReadyEventPacket(xml("<FaxIncomingReadyEvent from=\"5559876\""
                + " fromName=\"Frank Fax\" to=\"2001\" ownerId=\"501\" ownerType=\"group\"><faxSessionID>51</faxSessionID>"
                + "<received>1797000000</received><read>true</read></FaxIncomingReadyEvent>"));
        Fax fax = ready.toFax();
        assertEquals("51", fax.getMediaId());
        assertEquals("Frank Fax", fax.getFromName());
        assertTrue(fax.isRead());
        assertEquals(MediaTrack.OwnerType.GROUP, fax.getOwnerType());
        // without box and format: the inbox, a TIFF
        assertEquals("Inbox", ready.getFolderType());
        assertEquals(MediaTrack.MediaFormat.TIFF, fax.getMediaFormat());
        // A box of "Outbox" and a fileFormat of "pdf" give a PDF media format.
        assertEquals(MediaTrack.MediaFormat.PDF, new FaxIncomingReadyEventPacket(xml("<FaxIncomingReadyEvent box=\"Outbox\">"
                + "<faxSessionID>9</faxSessionID><fileFormat>pdf</fileFormat></FaxIncomingReadyEvent>")).toFax().getMediaFormat());

        FaxReceiveIncomingResponsePacket chunk = new FaxReceiveIncomingResponsePacket(xml("<FaxReceiveIncomingResponse"
                + " chunkNumber=\"2\" totalChunks=\"2\" from=\"5559876\"><mediaContent>TU0=</mediaContent>"
                + "<fileFormat>tif</fileFormat></FaxReceiveIncomingResponse>"));
        // chunkNumber equal to totalChunks marks the last chunk, and "tif" maps to TIFF.
        assertTrue(chunk.toFaxAttachment().isLastChunk());
        assertEquals(MediaTrack.MediaFormat.TIFF, chunk.getMediaFormat());
        // An unlisted file format such as "png" maps to UNKNOWN.
        assertEquals(MediaTrack.MediaFormat.UNKNOWN, new FaxReceiveIncomingResponsePacket(xml(
                "<FaxReceiveIncomingResponse chunkNumber=\"1\" totalChunks=\"2\"><fileFormat>png</fileFormat>"
                        + "</FaxReceiveIncomingResponse>")).getMediaFormat());

        FaxTransmissionCompleteEventPacket done = new FaxTransmissionCompleteEventPacket(xml("<FaxTransmissionCompletedEvent"
                + " box=\"Outbox\"><eventMsgID>5004</eventMsgID><gcid>G5004</gcid><status>FAX_STATUS_SUCCESS</status>"
                + "<cause>normal</cause></FaxTransmissionCompletedEvent>"));
        // The eventMsgID is read as the fax session id.
        assertEquals("5004", done.getFaxSessionId());
        assertEquals("FAX_STATUS_SUCCESS", done.getStatus());
        assertEquals("Outbox", done.getFolderType());
        // Without a status element, the status is null.
        assertNull(new FaxTransmissionCompleteEventPacket(xml("<FaxTransmissionCompletedEvent/>")).getStatus());
    }

    /** A sent fax whose send status the app does not know is stored as failed. */
    @Test
    public void anUnknownSendStatusMarksTheFaxFailed() throws Exception {
        Fax fax = new Fax();
        fax.setMediaId("77");
        // The fax is stored first so the task can find it by the media id that matches the event's
        // eventMsgID.
        LocalDataProvider.getInstance().getFaxDao().create(fax);
        // run() executes the task on this thread, so the stored fax can be checked right after.
        new FaxTransmissionCompleteTask(GroupTest.packet("<FaxTransmissionCompletedEvent box=\"Outbox\"><eventMsgID>77</eventMsgID>"
                + "<gcid>G77</gcid><status>FAX_STATUS_BUSY</status><cause>busy</cause></FaxTransmissionCompletedEvent>")).run();
        Fax stored = LocalDataProvider.getInstance().getFaxDao().findByMediaId("77");
        assertEquals(FaxTransmissionStatus.FAX_STATUS_FAILED, stored.getTransmissionStatus());
        // The event's gcid becomes the stored fax's system id.
        assertEquals("G77", stored.getSystemId());
    }

    /** Opens the first fax of the list in the viewer. */
    private static Activity open(AppHost host, ListView inbox) throws Exception {
        // The first attached row of the inbox is clicked with position and id both 0.
        inbox.performItemClick(inbox.getChildAt(0), 0, 0);
        host.runUntil(() -> host.top() instanceof FaxViewerActivity, 10_000);
        // Lets the viewer load its page before returning.
        host.run(300);
        return host.top();
    }

    /** The chooser the app sent to another app for a document of the type, or null. */
    private static Intent chooser(AppHost host, String type) {
        for (Intent intent : host.elsewhere) {
            // A chooser carries its target intent under EXTRA_INTENT. Only a chooser whose target
            // has the given MIME type matches.
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && target != null && type.equals(target.getType())) {
                return intent;
            }
        }
        return null;
    }

    private static int faxesFromAlice(CstaPeer bob) {
        // A one-element array serves as the counter the lambda can change.
        int[] count = {0};
        // The predicate always returns false, so find visits every received frame and its result
        // is ignored.
        bob.find(frame -> {
            count[0] += frame.startsWith("<FaxIncomingReadyEvent") && frame.contains(" from=\"1001\"") ? 1 : 0;
            return false;
        });
        return count[0];
    }

    /** A picture the gallery app serves (as its content provider would). */
    static Uri galleryPicture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        // A white 200×260 bitmap, written as PNG to the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/picture/7");
        // Robolectric's content resolver opens a new stream on the file each time the URI is read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                // The supplier cannot throw a checked exception, so an IOException is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    private static void set(TiffConverter.Page page, int x, int y, int rgb) {
        // Three bytes per RGB pixel. For example, x=5, y=1 lands at rowBytes + 15.
        int at = y * page.rowBytes() + 3 * x;
        // Red, green and blue go from the high to the low byte; each cast keeps only the low 8
        // bits.
        page.data[at] = (byte) (rgb >> 16);
        page.data[at + 1] = (byte) (rgb >> 8);
        page.data[at + 2] = (byte) rgb;
    }

    private static BufferedImage page(boolean black) {
        // A 16×8 image with one bit per pixel. setRGB maps 0 to black and 0xFFFFFF to white.
        BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, black ? 0 : 0xFFFFFF);
            }
        }
        return image;
    }

    /** A TIFF as another program writes it (the JDK's writer: big endian), one image per page; null: uncompressed. */
    private static void writeTiff(File file, String compression, BufferedImage... pages) throws IOException {
        // The first TIFF writer ImageIO offers.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            ImageWriteParam param = writer.getDefaultWriteParam();
            // null turns compression off. Any other name is set explicitly as the compression
            // type.
            if (compression == null) {
                param.setCompressionMode(ImageWriteParam.MODE_DISABLED);
            } else {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionType(compression);
            }
            // Writing a sequence lets each image become its own page of one file; the stream
            // metadata is null.
            writer.prepareWriteSequence(null);
            for (BufferedImage page : pages) {
                writer.writeToSequence(new IIOImage(page, null, null), param);
            }
            // endWriteSequence completes the file. dispose runs even when writing fails.
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
    }
}
