/*
 * Unit tests for the rules chat relies on, run under Robolectric. Parsed XML goes through the CSTA
 * packet factory and is checked message by message, and one history chunk runs through the
 * instant-message task into the stored group history. Framed bytes go over a real local socket to
 * a connector, and a DatesShelter is driven through adds, deletes and server re-dating. Every test
 * starts with the session user set to "11", which is the id the XML uses for the signed-in side.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evbelia.mobiledroid.comm.ConnectionInfo;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaConnector;
import com.evbelia.mobiledroid.comm.csta.CstaPacketFactory;
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket;
import com.evbelia.mobiledroid.comm.csta.ValidatePasswordRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMReceivedEvent;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.events.instantmessage.InstantMessageTask;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.IHistoryItem;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.event.MessageEvent.MessageStatus;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DateChatItem;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.DatesShelter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.XmlUtils;

import kotlin.Pair;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rules chat rests on: how received message packets and acknowledgements are read, and how
 * the chat list keeps one date item per day.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * The session user id "11" is what makes a message from "12" to "11" read as incoming and one
     * from "11" read as outgoing, so it must be set before any packet is parsed.
     */
    @Before
    public void signedInAsAlice() {
        UserSettings.getInstance().getSessionUser().setId("11");
        UserSettings.getInstance().setApiVersion(21);
    }

    /**
     * The factory picks the packet class from the root element name, and each test casts the
     * result to the class it expects.
     */
    private static Object packet(String xml) throws Exception {
        return CstaPacketFactory.tryCreateCstaPacket(XmlUtils.parseXml(xml).getDocumentElement());
    }

    @Test
    public void receivedMessagesAreReadPerDirectionTypeAndState() throws Exception {
        // The packet has no persistId and no packetType, and it is addressed to the signed-in
        // user.
        IMReceivedEvent live = (IMReceivedEvent) packet("<message from=\"12\" name=\"Bob Baker\" toRecipId=\"11\""
                + " recipType=\"User\" msgId=\"7\" timestamp=\"1700000000\"><text>hi</text></message>");
        MessageEvent in = live.getItems().get(0);
        assertTrue(live.isAcknowledgeRequired());
        assertEquals(EventType.INCOMING_MESSAGE_EVENT, in.getEventType());
        assertEquals(IMRecipientType.MESSAGE_USER, in.getRecipientType());
        assertEquals("7", in.getPersistentId()); // no persistId: the message id stands in
        assertEquals("hi", in.getText());
        // The timestamp attribute is in seconds and is read as milliseconds: 1700000000 × 1000 =
        // 1700000000000.
        assertEquals(1700000000000L, in.getCreationDate().getTime());

        // a history chunk: each message is read on its own, nothing carries over to the next
        IMReceivedEvent chunk = (IMReceivedEvent) packet("<messageHistChunks chunkSize=\"10\" fromIndex=\"0\" totalCount=\"2\">"
                + "<message from=\"11\" toRecipId=\"12\" recipType=\"User\" msgId=\"8\" persistId=\"80\" packetType=\"PTC_FILE\""
                + " delivered=\"true\" seen=\"true\"><file contentSize=\"22\"/><text>notes.txt</text></message>"
                + "<message from=\"12\" toRecipId=\"11\" recipType=\"Group\" groupId=\"31\" msgId=\"9\" delivered=\"true\">"
                + "<text>team</text></message></messageHistChunks>");
        // The first message is from the user themselves with packetType PTC_FILE, so it becomes an
        // outgoing binary event. It is both delivered and seen, and the later state, seen, is the
        // one kept.
        List<MessageEvent> items = chunk.getItems();
        // Only a live message asks for an acknowledgement, not a history chunk.
        assertFalse(chunk.isAcknowledgeRequired());
        assertEquals(2, chunk.getTotalCount());
        assertEquals(EventType.OUTGOING_HTTP_BINARY_EVENT, items.get(0).getEventType());
        assertEquals("notes.txt", items.get(0).getFileName());
        assertEquals(22L, (long) items.get(0).getSize());
        assertEquals(MessageStatus.IMS_SEEN, items.get(0).getMessageStatus());
        assertEquals(EventType.INCOMING_MESSAGE_EVENT, items.get(1).getEventType());
        assertEquals(IMRecipientType.MESSAGE_GROUP, items.get(1).getRecipientType());
        assertEquals("31", items.get(1).getGroupId());
        assertEquals(MessageStatus.IMS_DELIVERED, items.get(1).getMessageStatus());
        // The group message has no file element, so it must not inherit the file name of the
        // message read before it.
        assertNull(items.get(1).getFileName());
    }

    @Test
    public void systemMessagesOfOneHistoryChunkAreEachStored() throws Exception {
        // The group with id "31" is put into the local store before the task runs, and the history
        // is later read back by that same id.
        IMGroup group = new IMGroup();
        group.setId("31");
        group.setName("Team");
        LocalDataProvider.getInstance().getImGroupDao().create(group);
        // Neither message has a msgId or packetType. The task is run directly on this thread, so
        // everything it stores is there when the history is read.
        new InstantMessageTask((IMReceivedEvent) packet("<messageHistChunks chunkSize=\"10\" fromIndex=\"0\" totalCount=\"2\">"
                + "<message from=\"12\" toRecipId=\"31\" recipType=\"Group\" groupId=\"31\" timestamp=\"1700000000\"><text>Bob joined</text></message>"
                + "<message from=\"13\" toRecipId=\"31\" recipType=\"Group\" groupId=\"31\" timestamp=\"1700000060\"><text>Carol joined</text></message>"
                + "</messageHistChunks>")).run();
        // blockingGet waits for the history result. Two stored rows show that the second system
        // message of the chunk was not dropped.
        List<IHistoryItem> stored = AppContext.getInstance().getHistoryProvider().getGroupHistory("31", 10, 0).blockingGet();
        assertEquals(2, stored.size());
        assertEquals(EventType.SYSTEM_MESSAGE_EVENT, stored.get(0).getEventType());
    }

    @Test
    public void acknowledgementsCarryStateTimeAndAddressee() throws Exception {
        MessageAckPacket accepted = (MessageAckPacket) packet("<messageAck code=\"IMS_ACCEPTED\" msgId=\"5\""
                + " persistId=\"50\" ackType=\"User\" timestamp=\"1700000000\"/>");
        assertEquals(MessageStatus.IMS_ACCEPTED, accepted.getMessageStatus());
        assertEquals("50", accepted.getPersistentId());
        assertEquals(IMRecipientType.MESSAGE_USER, accepted.getRecipientType());
        // As with messages, the timestamp in seconds becomes milliseconds.
        assertEquals(1700000000000L, accepted.getTimestamp().getTime());

        MessageAckPacket seen = (MessageAckPacket) packet("<messageAck code=\"IMS_SEEN\" msgId=\"5\" ackType=\"Group\" groupId=\"31\"/>");
        assertEquals(MessageStatus.IMS_SEEN, seen.getMessageStatus());
        assertEquals("31", seen.getGroupId());
        // An ack without a timestamp attribute gives null, not the epoch.
        assertNull(seen.getTimestamp());

        // A typing ack carries an empty msgId. The sender and the typing flag come from the from
        // attribute and the child element.
        MessageAckPacket typing = (MessageAckPacket) packet("<messageAck code=\"IMS_TYPING\" from=\"12\" msgId=\"\""
                + " ackType=\"User\"><typing actionStart=\"true\"/></messageAck>");
        assertTrue(typing.isTyping());
        assertEquals("12", typing.getFromContactId());

        // A code with no matching state maps to IMS_INVALID instead of failing.
        assertEquals(MessageStatus.IMS_INVALID, ((MessageAckPacket) packet("<messageAck code=\"NO_SUCH_STATE\" msgId=\"5\"/>")).getMessageStatus());
        // A file-download code with isPreview set maps to the separate preview-download state.
        assertEquals(MessageStatus.IMS_PREVIEW_DOWNLOAD, ((MessageAckPacket) packet(
                "<messageAck code=\"IMS_FILE_DOWNLOAD\" msgId=\"5\" isPreview=\"true\"/>")).getMessageStatus());
    }

    @Test
    public void anSmsBelongsToTheOldChatOfItsNumberOnly() {
        MessageEvent sms = new MessageEvent();
        sms.setEventType(EventType.INCOMING_MESSAGE_EVENT);
        sms.setFromContactId("+15550102");
        // The stored number has a country prefix that the compared number lacks, and it still
        // matches. The same number with one digit different does not match.
        assertTrue(StringUtils.equalsNumber(sms, "5550102"));
        assertFalse(StringUtils.equalsNumber(sms, "5550103"));
        // a system message has no party and a call event no number: neither is any chat's
        sms.setEventType(EventType.SYSTEM_MESSAGE_EVENT);
        assertFalse(StringUtils.equalsNumber(sms, "5550102"));
        assertFalse(StringUtils.equalsNumber(new CallEvent(), "5550102"));
    }

    @Test
    public void escapedMessageTextRefersToAnEmojiOnce() {
        // one reference to the emoji's code point, not one to each of its UTF-16 halves
        assertEquals("a&#128512;b", StringUtils.xmlEscapeText("a\uD83D\uDE00b"));
    }

    @Test
    public void framesThatArriveInOneReadAreAllRead() throws Exception {
        // Port 0 lets the system pick a free port, and the backlog of 1 is enough for the single
        // connector. The bind address can be overridden through the phoneserver.host property.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("phoneserver.host", "127.0.0.1")))) {
            CstaConnector connector = new CstaConnector();
            assertTrue(connector.connect(new ConnectionInfo(server.getInetAddress().getHostAddress(), server.getLocalPort(), false)));
            Socket peer = server.accept();
            List<Object> answers = new CopyOnWriteArrayList<>();
            for (int i = 0; i < 2; i++) {
                connector.send(new ValidatePasswordRequestPacket("secret"), new AsyncCallback<Object>() {
                    public void onSuccess(Object response) { answers.add(response); }
                    public void onFailure(Throwable throwable) { }
                    public void onFailure(CSTAErrorEventPacket error) { }
                });
            }
            // an unreadable frame, then both answers, all in one write
            DataInputStream in = new DataInputStream(peer.getInputStream());
            ByteArrayOutputStream frames = new ByteArrayOutputStream();
            // The frame that cannot be parsed comes first in the same write. Both answers must
            // still be delivered after it, so a bad frame must not stop the rest of the buffer
            // from being read.
            frames.write(frame("9999", "not xml"));
            for (int i = 0; i < 2; i++) {
                byte[] header = new byte[8];
                in.readFully(header);
                // Header bytes 2–3 hold the whole frame length, big-endian and including the 8
                // header bytes. The request body is that length minus 8 and is read and discarded.
                in.readFully(new byte[(header[2] & 0xFF) * 256 + (header[3] & 0xFF) - 8]);
                // Each answer reuses header bytes 4–7 of its request, the four-character invoke
                // id, so every answer pairs with one pending send.
                frames.write(frame(new String(header, 4, 4, StandardCharsets.US_ASCII), "<ValidatePasswordResponse><reason/></ValidatePasswordResponse>"));
            }
            peer.getOutputStream().write(frames.toByteArray());
            // The test polls for at most 100 × 50 ms = 5 s, and stops early once both callbacks
            // have fired.
            for (int i = 0; i < 100 && answers.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, answers.size());
            connector.shutdownStreams(false);
        }
    }

    /**
     * The frame layout is 2 zero bytes, a 2-byte length, a 4-byte ASCII invoke id, then the UTF-8
     * body. For example, "not xml" gives 7 + 8 = 15, stored as bytes 0 and 15.
     */
    private static byte[] frame(String invokeId, String xml) {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + 8];
        // Only 16 bits of the length are kept, so frames longer than 65535 bytes would be written
        // with a wrapped length.
        frame[2] = (byte) (frame.length >> 8);
        frame[3] = (byte) frame.length;
        System.arraycopy(invokeId.getBytes(StandardCharsets.US_ASCII), 0, frame, 4, 4);
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    @Test
    public void datesShelterKeepsOneDateItemPerDay() {
        DatesShelter shelter = new DatesShelter();
        DateTime morning = new DateTime(2024, 3, 5, 9, 0);
        ContentChatItem first = item("1", morning);
        ContentChatItem second = item("2", morning.plusHours(5));
        ContentChatItem nextDay = item("3", morning.plusDays(1));

        // The first item of a day gets a new date item set to that day's midnight. A second item
        // on the same day gets null because the day already has one.
        DateChatItem day = shelter.acquireDate(first);
        assertEquals(morning.withTimeAtStartOfDay(), day.getDate());
        assertNull(shelter.acquireDate(second));
        assertEquals(morning.plusDays(1).withTimeAtStartOfDay(), shelter.acquireDate(nextDay).getDate());

        // Deleting an item returns the day's date item only when it was the last item of that day.
        // Deleting the same item again returns null.
        assertNull(shelter.handleItemDeleted(first));
        assertEquals(day.getId(), shelter.handleItemDeleted(second).getId());
        assertNull(shelter.handleItemDeleted(second));

        // a message sent just before midnight that the server dates after it moves to the new day:
        // its old day loses its only item, the new day gets its first
        DateTime lateEvening = morning.plusDays(3).withTime(23, 59, 0, 0);
        ContentChatItem sent = item("4", lateEvening);
        ((MessageEvent) sent.getHistoryItem()).setMessageStatus(MessageStatus.IMS_JUST_CREATED);
        shelter.acquireDate(sent);
        // The pair holds the date item the old day gives up and the new day's first date item.
        Pair<DateChatItem, DateChatItem> moved = shelter.notifyRegisteredOnServer(sent, item("4", lateEvening.plusMinutes(2)));
        assertEquals(lateEvening.withTimeAtStartOfDay(), moved.getFirst().getDate());
        assertEquals(lateEvening.plusDays(1).withTimeAtStartOfDay(), moved.getSecond().getDate());
        // one that the server has registered already stays where it is
        Pair<DateChatItem, DateChatItem> kept = shelter.notifyRegisteredOnServer(nextDay, item("3", morning.plusDays(5)));
        assertNull(kept.getFirst());
        assertNull(kept.getSecond());
    }

    /**
     * The same string is used for the item id and the message id, so a server copy built with that
     * id stands for the same message.
     */
    private static ContentChatItem item(String id, DateTime at) {
        MessageEvent m = new MessageEvent();
        m.setId(id);
        m.setMessageId(id);
        m.setCreationDate(at.toDate());
        m.setEventType(EventType.INCOMING_MESSAGE_EVENT);
        return new ContentChatItem(m);
    }
}
