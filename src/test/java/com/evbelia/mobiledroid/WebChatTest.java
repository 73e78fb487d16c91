package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.comm.csta.MessageAckPacket;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ChatRoomDao;
import com.evbelia.mobiledroid.data.events.instantmessage.InstantMessageAcknowledgeTask;
import com.evbelia.mobiledroid.model.ChatRoom;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.stubs.server.PhoneServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * Job 15, web chat: a group's external web-chat link is made and copied; a visitor's web chat
 * rings, is declined or accepted from its notification, and the accepted one opens its chat and
 * shows what the visitor writes; it stands among the active rooms until it is ended there or from
 * inside the chat. Then the rules they rest on: a ring notifies only for a room not known yet, and
 * a cancel ends a known room.
 */
@RunWith(RobolectricTestRunner.class)
public class WebChatTest {
    @Rule
    public final AppHost host = new AppHost();

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void linkIsCopiedAndAVisitorsChatIsAcceptedListedAndEnded() throws Exception {
        Activity main = host.signIn("alice", "secret");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).view.performClick();
        ListView groups = main.findViewById(R.id.im_groups_list);
        host.runUntil(() -> GroupTest.rowTexts(groups).contains("Team"), 10_000);

        // Team's external link, for a day: on the server, before it the server's address
        GroupTest.longClickRow(host, groups, "Team");
        GroupTest.clickDialogRow("External link");
        host.runUntil(() -> host.top() instanceof GroupActivity, 5_000);
        // its lifetime chooser, made anew with the screen (as on a rotation), still has the day checked
        Activity group = host.top();
        group.findViewById(R.id.etExpiration).performClick();
        host.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rbExpiration24h) != null, 5_000);
        Dialog chooser = ShadowDialog.getLatestDialog();
        group.recreate();
        host.runUntil(() -> host.top() != group && ShadowDialog.getLatestDialog() != chooser
                && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        RadioButton day = ShadowDialog.getLatestDialog().findViewById(R.id.rbExpiration24h);
        assertTrue(day.isChecked());
        day.performClick();
        host.top().findViewById(R.id.tvOk).performClick();
        host.runUntil(() -> host.top() == main && "Link copied".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("https://" + System.getProperty("phoneserver.host", "127.0.0.1") + "/extweb/"));

        // a visitor on Sales' web chat, declined: the ringing stops, no chat opens
        String declined = PhoneServer.webChatVisitor("Sales", "Dan Visitor");
        host.runUntil(() -> notification(declined) != null, 10_000);
        assertEquals("Decline", notification(declined).actions[1].title.toString());
        notification(declined).actions[1].actionIntent.send();
        host.runUntil(() -> notification(declined) == null, 10_000);
        assertTrue(host.top() instanceof MainActivity);

        // another, accepted: the server has Alice in it, and its chat opens
        String accepted = PhoneServer.webChatVisitor("Sales", "Vera Visitor");
        host.runUntil(() -> notification(accepted) != null, 10_000);
        notification(accepted).actions[0].actionIntent.send();
        host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("Vera Visitor"), 10_000);
        host.runUntil(() -> "alice".equals(PhoneServer.webChatAgent(accepted)), 5_000);
        assertNull(PhoneServer.webChatAgent(declined));
        PhoneServer.webChatVisitorMessage(accepted, "Is the red one in stock?");
        host.runUntil(() -> host.texts().contains("Is the red one in stock?"), 10_000);

        // back on the main screen it is among the active rooms
        host.top().onBackPressed();
        host.runUntil(() -> host.top() == main && host.texts().contains("Vera Visitor") && host.texts().contains("Online:1"), 10_000);

        // one more, ended from inside its chat: it leaves the active rooms
        String ended = PhoneServer.webChatVisitor("Sales", "Walt Visitor");
        host.runUntil(() -> notification(ended) != null, 10_000);
        notification(ended).actions[0].actionIntent.send();
        host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("Walt Visitor"), 10_000);
        host.top().findViewById(R.id.tvEndChat).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView rooms = main.findViewById(R.id.rvList);
        host.runUntil(() -> host.top() == main && host.texts().contains("Online:1") && !ContactsTest.texts(rooms).contains("Walt Visitor"), 10_000);

        // and Vera's is ended from the list (Recents still names her, by her message)
        rooms.getChildAt(0).findViewById(R.id.ibDisconnect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> !ContactsTest.texts(rooms).contains("Vera Visitor") && PhoneServer.webChatAgent(accepted) == null, 10_000);
    }

    @Test
    public void twoRingingChatsAreEachDeclinedFromTheirOwnNotification() throws Exception {
        host.signIn("alice", "secret");
        String first = PhoneServer.webChatVisitor("Sales", "Nina Visitor");
        String second = PhoneServer.webChatVisitor("Sales", "Omar Visitor");
        host.runUntil(() -> notification(first) != null && notification(second) != null, 10_000);
        notification(first).actions[1].actionIntent.send();
        host.runUntil(() -> notification(first) == null, 10_000);
        assertNotNull(notification(second));
    }

    /** The newest shown notification of a web chat room, or null. */
    private static Notification notification(String roomId) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : shadowOf(manager).getActiveNotifications()) {
            if (roomId.equals(shown.getTag())) {
                return shown.getNotification();
            }
        }
        return null;
    }

    /**
     * A ring names its room, visitor and call group, and notifies only for a room not known yet; a
     * cancel ends a known room (it leaves the active rooms) and takes an unknown one's ring away.
     */
    @Test
    public void ringNotifiesOnlyForANewRoomAndCancelEndsTheRoom() throws Exception {
        MessageAckPacket ring = (MessageAckPacket) GroupTest.packet(ack("IMS_WC_RING", "r1"));
        assertEquals(IMRecipientType.MESSAGE_WEB_CHAT, ring.getRecipientType());
        assertEquals("r1", ring.getRoomId());
        assertEquals("Vera", ring.getName());
        assertEquals("Sales", ring.getCallGroupName());
        new InstantMessageAcknowledgeTask(ring).run();
        assertNotNull(notification("r1"));

        ChatRoomDao rooms = LocalDataProvider.getInstance().getChatRoomDao();
        rooms.create(new ChatRoom("r2", "Vera", "501", "Sales", IMRecipientType.MESSAGE_WEB_CHAT, new Date(), null));
        new InstantMessageAcknowledgeTask(GroupTest.packet(ack("IMS_WC_RING", "r2"))).run();
        assertNull(notification("r2"));

        new InstantMessageAcknowledgeTask(GroupTest.packet(ack("IMS_WC_CANCELLED", "r2"))).run();
        assertNotNull(rooms.findById("r2").getDisconnectTime());
        assertTrue(rooms.getActiveRooms().blockingGet().isEmpty());

        new InstantMessageAcknowledgeTask(GroupTest.packet(ack("IMS_WC_CANCELLED", "r1"))).run();
        assertNull(notification("r1"));
        assertNull(rooms.findById("r1"));
    }

    private static String ack(String code, String roomId) {
        return "<messageAck code=\"" + code + "\" from=\"" + roomId + "\" name=\"Vera\" msgId=\"\" persistId=\"\" ackType=\"WebChat\""
                + " packetType=\"PTC_WC\"><webchat><roomId>" + roomId + "</roomId><name>Vera</name><callGroupId>501</callGroupId>"
                + "<callGroupName>Sales</callGroupName></webchat></messageAck>";
    }
}
