package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacketFactory;
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddUserIMGroupResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMGroupsEvent;
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupEvent;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupUserRemovedTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupUsersTask;
import com.evbelia.mobiledroid.data.events.instantmessage.IMGroupsTask;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity;
import com.evbelia.mobiledroid.view.components.material.views.Spinner;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Job 14, IM groups: the groups tab lists them; a group is created with members and handed to
 * another owner, a public group joined and left, a group muted and its members edited; a group's
 * chat holds a voice conference and shows its members. Then the rules these rest on: how the group events are read and how membership
 * follows them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    @Rule
    public final AppHost host = new AppHost();

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void groupsAreCreatedReassignedJoinedMutedEditedLeftAndHoldAVoiceConference() throws Exception {
        Activity main = host.signIn("alice", "secret");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).view.performClick();
        ListView groups = main.findViewById(R.id.im_groups_list);
        host.runUntil(() -> rowTexts(groups).contains("Team"), 10_000);

        // a new private group with Bob and Carol: it is Alice's
        main.findViewById(R.id.im_group_fab_new).performClick();
        host.runUntil(() -> host.top().findViewById(R.id.im_group_create) != null, 5_000);
        Activity create = host.top();
        ((EditText) create.findViewById(R.id.im_group_name)).setText("Design");
        ListView people = create.findViewById(R.id.im_group_users_list);
        host.runUntil(() -> rowTexts(people).contains("Carol Cole"), 10_000);
        clickRow(people, "Bob Baker");
        clickRow(people, "Carol Cole");
        create.findViewById(R.id.im_group_create).performClick();
        host.runUntil(() -> rowTexts(groups).contains("Design") && "Group created".equals(ShadowToast.getTextOfLatestToast()), 10_000);

        // handed to Bob, whom the owner screen offers (not Alice): it leaves My groups, stays private.
        // Its menu offers the owner change once the members' additions have come in from the server.
        host.runUntil(() -> menuOffers(groups, "Design", "Change owner"), 10_000);
        clickDialogRow("Change owner");
        host.runUntil(() -> host.top().findViewById(R.id.im_group_reassign_owner) != null, 5_000);
        Activity reassign = host.top();
        ListView candidates = reassign.findViewById(R.id.im_group_users_list);
        host.runUntil(() -> rowTexts(candidates).contains("Bob Baker"), 10_000);
        assertFalse(rowTexts(candidates).contains("Alice Archer"));
        clickRow(candidates, "Bob Baker");
        reassign.findViewById(R.id.im_group_reassign_owner).performClick();
        host.runUntil(() -> !rowTexts(groups).contains("Design"), 10_000);
        Spinner folder = main.findViewById(R.id.im_group_type_selector);
        folder.setSelection(2);
        host.runUntil(() -> rowTexts(groups).contains("Design") && rowTexts(groups).contains("Project X"), 10_000);

        // Bob's public group Lunch joined from the join screen: it shows among Public groups
        main.findViewById(R.id.im_group_fab_join).performClick();
        host.runUntil(() -> host.top().findViewById(R.id.im_group_join) != null, 5_000);
        Activity join = host.top();
        ListView joinable = join.findViewById(R.id.im_groups_list);
        host.runUntil(() -> rowTexts(joinable).contains("Lunch"), 10_000);
        assertFalse(rowTexts(joinable).contains("Team"));
        clickRow(joinable, "Lunch");
        join.findViewById(R.id.im_group_join).performClick();
        folder.setSelection(1);
        host.runUntil(() -> rowTexts(groups).contains("Lunch"), 10_000);

        // Team muted: its row shows the muted sign
        longClickRow(host, groups, "Team");
        clickDialogRow("Mute notifications");
        host.runUntil(() -> row(groups, "Team").findViewById(R.id.item_im_group_mute_notification).getVisibility() == View.VISIBLE, 10_000);

        // Team's members edited: its members come ticked, Carol is taken out
        longClickRow(host, groups, "Team");
        clickDialogRow("Edit members");
        host.runUntil(() -> host.top().findViewById(R.id.im_group_create) != null, 5_000);
        Activity edit = host.top();
        ListView members = edit.findViewById(R.id.im_group_users_list);
        host.runUntil(() -> members.getAdapter() != null
                && ((AddressBookPickerAdapter) members.getAdapter()).getSelectedContacts().size() == 2, 10_000);
        clickRow(members, "Carol Cole");
        edit.findViewById(R.id.im_group_create).performClick();
        host.runUntil(edit::isDestroyed, 5_000);

        // Lunch left, once confirmed: it leaves Public groups
        longClickRow(host, groups, "Lunch");
        clickDialogRow("Leave");
        host.run(300);
        clickDialogText("Yes");
        host.runUntil(() -> !rowTexts(groups).contains("Lunch"), 10_000);

        // Team's chat starts a voice conference; joining rings Alice's phone, answered she is in it
        clickRow(groups, "Team");
        host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("2 participants"), 10_000);
        Activity chat = host.top();
        Menu menu = shadowOf(chat).getOptionsMenu();
        chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.actionStartVoiceConference));
        host.runUntil(() -> host.texts().contains("Conference ID: 831") && host.texts().contains("Bob Baker  \u2715"), 10_000);
        assertFalse(host.texts().contains("Carol Cole  \u2715"));
        chat.findViewById(R.id.clJoinConference).performClick();
        host.runUntil(this::sendFullScreenIntent, 10_000);
        host.runUntil(() -> host.top().findViewById(R.id.incomingCallAnswerButton) != null, 5_000);
        host.top().findViewById(R.id.incomingCallAnswerButton).performClick();
        host.runUntil(() -> chat.findViewById(R.id.clMembers).getVisibility() == View.VISIBLE, 10_000);
        host.top().onBackPressed();
        host.runUntil(() -> host.top() == chat, 5_000);

        // its members screen lists the group's members not in it
        chat.findViewById(R.id.clMembers).performClick();
        host.runUntil(() -> host.top() instanceof ConferenceMembersActivity && host.texts().contains("Bob Baker"), 10_000);
        assertTrue(host.texts().contains("Conference ID: 831"));
        assertFalse(host.texts().contains("Carol Cole"));
    }

    /** Opens the row's menu: true if it offers the item, else the menu is closed again. */
    private boolean menuOffers(ListView list, String rowText, String item) {
        try {
            longClickRow(host, list, rowText);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Dialog menu = ShadowDialog.getLatestDialog();
        if (rowTexts(find(menu.getWindow().getDecorView(), ListView.class, null)).contains(item)) {
            return true;
        }
        menu.dismiss();
        return false;
    }

    private boolean sendFullScreenIntent() {
        try {
            return host.sendFullScreenIntent();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The group events, read as the server writes them; the reply to a join reaches its caller. */
    @Test
    public void groupEventsAreReadAsTheServerWritesThem() throws Exception {
        IMGroupsEvent list = (IMGroupsEvent) packet("<ImGroupsEvent totalCount=\"2\" rowCount=\"2\">"
                + "<group><groupId>1</groupId><ownerId>12</ownerId><name>A</name><private>true</private><notify>false</notify>"
                + "<conferenceId>c1</conferenceId><conferenceOwnerId>12</conferenceOwnerId><conferenceAccessId>81</conferenceAccessId></group>"
                + "<group><groupId>2</groupId><ownerId>11</ownerId><name>B</name><private>false</private><notify>true</notify>"
                + "<conferenceId></conferenceId></group></ImGroupsEvent>");
        IMGroup a = list.getGroups().get(0);
        IMGroup b = list.getGroups().get(1);
        assertTrue(a.isPrivate());
        assertFalse(a.isNotifyEvent());
        assertEquals("81", a.getConference().getAccessId());
        assertFalse(b.isPrivate());
        assertTrue(b.isNotifyEvent());
        assertNull(b.getConference());

        // an update without privacy leaves it as stored
        assertNull(((UpdateIMGroupEvent) packet("<ImGroupUpdated><groupId>1</groupId><name>A2</name><ownerId>11</ownerId></ImGroupUpdated>"))
                .getPrivate());
        assertEquals(Boolean.FALSE, ((UpdateIMGroupEvent) packet(
                "<ImGroupUpdated><groupId>1</groupId><name>A2</name><ownerId>11</ownerId><private>false</private></ImGroupUpdated>")).getPrivate());

        assertTrue(packet("<AddUserImGroupResponse/>") instanceof AddUserIMGroupResponsePacket);
    }

    /**
     * Membership: a listed private group is the user's; a public one only when its user list holds
     * the user; a group the full listing no longer holds is dropped; leaving a private group drops
     * it, leaving a public one keeps it as not joined.
     */
    @Test
    public void membershipFollowsTheGroupEvents() throws Exception {
        UserSettings.getInstance().getSessionUser().setId("11");
        for (String id : new String[] {"11", "12"}) {
            ContactMX contact = new ContactMX();
            contact.setId(id);
            contact.setSystemId(id);
            LocalDataProvider.getInstance().getContactMXDao().create(contact);
        }
        IMGroupDao dao = LocalDataProvider.getInstance().getImGroupDao();
        IMGroup gone = new IMGroup();
        gone.setId("3");
        gone.setName("Gone");
        dao.create(gone);

        new IMGroupsTask(packet("<ImGroupsEvent totalCount=\"2\" rowCount=\"2\">"
                + "<group><groupId>1</groupId><ownerId>12</ownerId><name>P</name><private>true</private><notify>true</notify></group>"
                + "<group><groupId>2</groupId><ownerId>12</ownerId><name>Q</name><private>false</private><notify>true</notify></group>"
                + "</ImGroupsEvent>")).run();
        assertTrue(dao.findById("1").isMember());
        assertFalse(dao.findById("2").isMember());
        assertNull(dao.findById("3"));

        new IMGroupUsersTask(packet("<ImGroupUsersEvent groupId=\"2\" totalCount=\"2\" rowCount=\"2\"><userId>12</userId><userId>11</userId></ImGroupUsersEvent>")).run();
        new IMGroupUsersTask(packet("<ImGroupUsersEvent groupId=\"1\" totalCount=\"1\" rowCount=\"1\"><userId>12</userId></ImGroupUsersEvent>")).run();
        assertTrue(dao.findById("2").isMember());
        assertTrue(dao.findById("1").isMember());

        new IMGroupUserRemovedTask(packet("<ImGroupUserRemoved><groupId>2</groupId><userId>11</userId></ImGroupUserRemoved>")).run();
        new IMGroupUserRemovedTask(packet("<ImGroupUserRemoved><groupId>1</groupId><userId>11</userId></ImGroupUserRemoved>")).run();
        assertFalse(dao.findById("2").isMember());
        assertNull(dao.findById("1"));
    }

    /** A packet as the app's connection builds it from a frame's XML. */
    static CstaPacket packet(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        return CstaPacketFactory.tryCreateCstaPacket(root);
    }

    // ---- the screen, as a user sees and touches it ----

    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown row that has the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list));
    }

    static void clickRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** A long press on the row, then the menu it opens laid out. */
    static void longClickRow(AppHost host, ListView list, String text) throws Exception {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        host.run(300);
    }

    /** A tap on the row of the open menu dialog that has the text. */
    static void clickDialogRow(String text) {
        clickRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null), text);
    }

    static void clickDialogText(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
