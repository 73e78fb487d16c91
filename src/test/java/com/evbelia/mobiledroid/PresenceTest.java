/*
 * Exercises presence in two ways: through the UI of a signed-in alice, and directly through the
 * formatter and packet classes. The UI test walks the screens in a fixed order. First come alice's
 * own status and note on the presence screen's first page. Then call-group roles are turned on in
 * settings and picked in a dialog. Last come agent state and the active role on the second and
 * third pages. Each step waits for the header or list to show the server's answer. page and click
 * reach into the view pager and list views, while rowOf and texts come from ContactsTest.
 */
package com.evbelia.mobiledroid;

import static com.evbelia.mobiledroid.ContactsTest.rowOf;
import static com.evbelia.mobiledroid.ContactsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentPresencePacket;
import com.evbelia.mobiledroid.model.contacts.AgentStatusPresence;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.contacts.UserStatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: alice changes her own presence and note, logs on to a call group, sets her agent state
 * in it and makes it her active role, on the presence screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
    /**
     * A fresh host for each test, while the server below is shared by the whole class.
     */
    @Rule
    public final AppHost host = new AppHost();

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void ownPresenceAgentStateAndCallGroup() throws Exception {
        MainActivity main = (MainActivity) host.signIn("alice", "secret");
        RecyclerView book = main.findViewById(R.id.addressBookListView);
        // Waits for sign-in to settle: six address book entries and a header showing Available.
        host.runUntil(() -> book.getAdapter().getItemCount() == 6 && "Available".contentEquals(main.presenceText.getText()), 10_000);

        // own presence and note, shown in the main screen's header once the server has them
        main.findViewById(R.id.action_bar_status).performClick();
        host.runUntil(() -> host.top() instanceof PresenceActivity, 5_000);
        Activity presence = host.top();
        ListView users = page(presence, 0).findViewById(R.id.presence_list);
        click(users, "Busy");
        // The header changes only after the server echoes the new status, so this polls rather
        // than asserting at once.
        host.runUntil(() -> "Busy".contentEquals(main.presenceText.getText()), 10_000);
        EditText note = page(presence, 0).findViewById(R.id.presence_note_edit);
        note.setText("At the dentist");
        // IME_ACTION_DONE submits the note; from then on the header shows the note text in place
        // of the status.
        note.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.runUntil(() -> "At the dentist".contentEquals(main.presenceText.getText()), 10_000);
        presence.onBackPressed();

        // call groups are turned on in the settings; alice logs on to Sales in the role list
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu().findItem(R.id.menu_settings));
        host.runUntil(() -> host.top() instanceof SettingsActivity, 5_000);
        Activity settings = host.top();
        settings.findViewById(R.id.settings_call_group).performClick();
        host.runUntil(() -> host.top() instanceof CallGroupSettingsActivity, 5_000);
        Activity callGroups = host.top();
        callGroups.findViewById(R.id.settings_agent_roles_check).performClick();
        // Back is sent as a key event rather than through onBackPressed; leaving this screen after
        // ticking agent roles must bring up the role selection activity and its dialog.
        callGroups.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.runUntil(() -> host.top() instanceof ActiveRolesSelectionActivity && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        Dialog roles = ShadowDialog.getLatestDialog();
        // The row tagged 501 is ticked and confirmed with OK, after which the stack must return to
        // the settings screen.
        roles.getWindow().getDecorView().findViewWithTag("501").performClick();
        roles.findViewById(R.id.roleSelectionDialogOk).performClick();
        host.runUntil(() -> host.top() == settings, 10_000);
        settings.onBackPressed();

        // agent state: not available in Sales, as the server confirms it
        main.findViewById(R.id.action_bar_status).performClick();
        // A second presence screen is opened, so the wait excludes the first instance still held
        // in presence.
        host.runUntil(() -> host.top() instanceof PresenceActivity && host.top() != presence, 5_000);
        Activity agent = host.top();
        // Page 2 lists call-group roles and page 1 lists agent states; the role list must show
        // Sales before a state is picked.
        ListView roleList = page(agent, 2).findViewById(R.id.presence_list);
        host.runUntil(() -> texts(roleList).contains("Sales"), 5_000);
        click(page(agent, 1).findViewById(R.id.presence_list), "Not available");
        // Drawables are compared by constant state, because each view holds its own drawable
        // instance, while drawables loaded from the same resource share that state.
        host.runUntil(() -> ((ImageView) rowOf(roleList, "Sales").findViewById(R.id.item_call_group_presence_icon)).getDrawable()
                .getConstantState() == agent.getDrawable(R.drawable.ic_presence_not_avaliable).getConstantState(), 10_000);

        // call group: Sales becomes the active role
        click(roleList, "Sales");
        TextView sales = rowOf(roleList, "Sales").findViewById(R.id.itemCallGroupName);
        // Masking with BOLD tests only the bold bit, so a bold italic face would pass as well.
        assertEquals(Typeface.BOLD, sales.getTypeface().getStyle() & Typeface.BOLD);
    }

    @Test
    public void presenceNamesAndPacketsMapBothWays() throws Exception {
        PresenceFormatter formatter = PresenceFormatter.defaultFormatter();
        // For every enum value, the protocol name is taken from its index and mapped back three
        // ways, each of which must return the same value; the name serves as the failure message.
        for (StatusPresence status : StatusPresence.values()) {
            String name = formatter.protocolPresenceAtIndex(status.getStatusPresence());
            assertEquals(name, status, formatter.toStatusPresence(name));
            assertEquals(name, status.getStatusPresence(), formatter.statusFromString(name));
            assertEquals(name, status, StatusPresence.byName(name));
        }
        // A name with no match maps to UNKNOWN rather than throwing.
        assertEquals(StatusPresence.UNKNOWN, formatter.toStatusPresence("Away"));
        assertEquals("In a meeting", formatter.printablePresenceAtIndex(StatusPresence.IN_A_MEETING.getStatusPresence()));
        assertEquals(R.drawable.ic_presence_offline, formatter.presenceResAtIndex(StatusPresence.APPEAR_OFFLINE.getStatusPresence()));

        // the user's own presence goes out with its note, a contact's with from and status only
        String own = new PresencePacket(UserStatusPresence.AT_LUNCH.getStatusPresence(), "Back at 2").toXML();
        assertTrue(own, own.contains("status=\"AtLunch\"") && own.contains("<presenceNote>Back at 2</presenceNote>"));
        // The three-argument form carries a from of 12, and its note is left out of the XML.
        String other = new PresencePacket(UserStatusPresence.BUSY.getStatusPresence(), "Back at 2", "12").toXML();
        assertTrue(other, other.contains("from=\"12\"") && other.contains("status=\"Busy\"") && !other.contains("Back at 2"));
        String agent = new AgentPresencePacket("501", AgentStatusPresence.WRAP_UP.getStatusPresence()).toXML();
        assertTrue(agent, agent.contains("roleId=\"501\"") && agent.contains("status=\"WrapUp\""));

        // presence from "0" is the user's own
        PresencePacket mine = (PresencePacket) ContactsTest.packet("<presence from=\"0\" status=\"BeRightBack\"><presenceNote>Coffee</presenceNote></presence>");
        assertTrue(mine.isSelfPresence());
        assertEquals(StatusPresence.BE_RIGHT_BACK.getStatusPresence(), mine.getStatusCode());
        assertEquals("Coffee", mine.getNote());
        assertFalse(((PresencePacket) ContactsTest.packet("<presence from=\"12\" status=\"Busy\"/>")).isSelfPresence());
    }

    /** The fragment view of a tab of the presence screen. */
    private static View page(Activity presence, int tab) {
        ViewPager pager = presence.findViewById(R.id.presence_view_pager);
        // The fragment must already be added, since one that is not attached has no view to
        // search.
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        assertTrue(fragment.isAdded());
        return fragment.getView();
    }

    private static void click(ListView list, String text) {
        View row = rowOf(list, text);
        // The position is passed as both the position and the id to performItemClick.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
    }
}
