/*
 * Tests the settings screens, the About screen and the crash report, each through the UI, with
 * checks on what the stub PhoneServer records for a user and direct checks of the input
 * validators. openSettings signs in or uses a given main screen and opens Settings from the
 * toolbar menu. The static helpers are package-visible, so other tests can reuse them. They work
 * on the latest shown dialog: dialogTexts gathers its non-empty texts, dialogView finds a view by
 * exact text, input finds its first EditText, and enter types a value and presses OK. home taps
 * the toolbar's back arrow and back sends the Back key.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evbelia.mobiledroid.utils.validator.BaseValidator;
import com.evbelia.mobiledroid.utils.validator.EditTextValidator;
import com.evbelia.mobiledroid.utils.validator.checkers.EmptySpaceChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NumberFormatChecker;
import com.evbelia.mobiledroid.view.activities.about.AboutActivity;
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.addressbooksettings.AddressBookSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.view.dialogs.ActiveRolesSelectionDialog;
import com.google.android.material.tabs.TabLayout;
import com.evbelia.stubs.server.PhoneServer;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Jobs 19 and 20: the settings screens (general, login, advanced, remote mode, address book, call
 * group, change password), about, and the crash report opened from the dial pad.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new AppHost for each test method.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Static class rule: one server for every test in the class.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    /** Signs in and opens Settings from the main screen's menu. */
    private Activity openSettings(String user) throws Exception {
        // Every account used here signs in with the password "secret".
        return openSettings(host, host.signIn(user, "secret"));
    }

    /** Opens Settings from the main screen's menu. */
    static Activity openSettings(AppHost host, Activity main) throws Exception {
        // The Settings item is passed to onOptionsItemSelected directly; the settings_logout row
        // then serves as the sign that the Settings screen is on top.
        MenuItem item = ((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu().findItem(R.id.menu_settings);
        main.onOptionsItemSelected(item);
        host.runUntil(() -> host.top().findViewById(R.id.settings_logout) != null, 10_000);
        return host.top();
    }

    /**
     * Depth-first and parent before children: a TextView, and so any subclass such as a Button,
     * adds its text when it is non-empty, and a ViewGroup is searched through all its children in
     * order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Gives an empty list when no dialog exists or the latest one is closed, so a contains check
     * simply fails instead of throwing.
     */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the toolbar's back arrow. */
    static void home(Activity activity) {
        // The first ImageButton child of the toolbar is taken as the navigation arrow. If the
        // activity has no view with id toolbar, the loop throws a NullPointerException rather than
        // the AssertionError below.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Presses the Back key. */
    static void back(Activity activity) {
        // Activity handles Back when the key goes up after a tracked press, so both the down and
        // the up events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The shown dialog's view with the given text. */
    static View dialogView(String text) {
        // Returns the first view in depth-first order whose text equals the given text exactly, or
        // null, in which case the caller's performClick throws.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** The text field of the shown input dialog. */
    static EditText input() {
        // The first EditText in depth-first order of the latest dialog's window.
        return (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
    }

    /**
     * Checks the view before its children and returns the first match found, or null when no view
     * in the tree matches.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the text field of the shown input dialog and presses OK. */
    static void enter(String text) {
        // The dialog can stay open after OK when the value is refused, which lets the tests then
        // read input().getError() from the same field.
        input().setText(text);
        dialogView("OK").performClick();
    }

    @Test
    public void softphoneGoesOffOnlyWithABoundPhoneThatThenTakesTheCalls() throws Exception {
        Activity settings = openSettings("alice");
        CompoundButton softphone = settings.findViewById(R.id.settings_use_softphone_wifi_check);
        // The softphone box starts checked.
        assertTrue(softphone.isChecked());
        softphone.setChecked(false);
        // Without a bound phone, unchecking is undone and a dialog asks for a bound phone first.
        assertTrue(softphone.isChecked());
        assertTrue(dialogTexts().contains("Set up a bound phone first"));
        dialogView("OK").performClick();

        settings.findViewById(R.id.settings_bound_phone).performClick();
        enter("5550199");
        // With a bound phone entered, the same uncheck is accepted.
        softphone.setChecked(false);
        assertFalse(softphone.isChecked());
        home(settings);
        host.runUntil(() -> host.top() instanceof MainActivity, 10_000);
        // After returning to the main screen, the stub server must report local handling to the
        // bound number for alice.
        host.runUntil(() -> PhoneServer.callHandling("alice").equals("local 5550199"), 10_000);
    }

    @Test
    public void loginSettingsRefuseAnEmptyServerAndKeepTheNewOneForTheNextSignIn() throws Exception {
        Activity settings = openSettings("alice");
        settings.findViewById(R.id.settings_login).performClick();
        host.runUntil(() -> host.top() instanceof LoginSettingsActivity, 10_000);
        Activity login = host.top();
        assertTrue(host.texts().contains("alice"));
        login.findViewById(R.id.settings_login_server_address).performClick();
        // An empty address is refused; the dialog stays open, so its field can be asked for the
        // error.
        enter("");
        assertEquals("Must not be empty", String.valueOf(input().getError()));
        enter("127.0.0.9");
        assertTrue(host.texts().contains("127.0.0.9"));
        home(login);
        host.runUntil(() -> host.top() == settings, 10_000);
        // Logging out leads to the sign-in screen, whose address field must hold the address saved
        // above.
        settings.findViewById(R.id.settings_logout).performClick();
        host.runUntil(() -> host.top() instanceof AuthActivity && host.top().findViewById(R.id.etAddress) != null, 20_000);
        assertEquals("127.0.0.9", ((EditText) host.top().findViewById(R.id.etAddress)).getText().toString());
    }

    @Test
    public void advancedSettingsRefuseAPortOutOfRangeAndKeepTheNewOne() throws Exception {
        Activity settings = openSettings("alice");
        settings.findViewById(R.id.settings_advanced).performClick();
        host.runUntil(() -> host.top() instanceof AdvancedSettingsActivity, 10_000);
        Activity advanced = host.top();
        advanced.findViewById(R.id.advanced_settings_sip_port).performClick();
        // 70000 is above the top of the 1 to 65535 range.
        enter("70000");
        assertEquals("Port must be 1 to 65535", String.valueOf(input().getError()));
        enter("5070");
        // This screen is left with the Back key rather than the toolbar arrow.
        back(advanced);
        host.runUntil(() -> host.top() == settings, 10_000);
        settings.findViewById(R.id.settings_advanced).performClick();
        // Requiring a new instance means the port value is read from the stored setting, not from
        // the old screen.
        host.runUntil(() -> host.top() instanceof AdvancedSettingsActivity && host.top() != advanced, 10_000);
        assertEquals("5070", ((TextView) host.top().findViewById(R.id.advanced_settings_sip_port_value)).getText().toString());
    }

    @Test
    public void remoteModeReachesTheServerAndLeavesTheAddressBookSortAlone() throws Exception {
        Activity settings = openSettings("alice");
        settings.findViewById(R.id.settings_call_mode).performClick();
        host.runUntil(() -> host.top() instanceof RemoteSettingsActivity, 10_000);
        Activity remote = host.top();
        remote.findViewById(R.id.settings_call_mode).performClick();
        ((CompoundButton) dialogView("Remote")).setChecked(true);
        dialogView("OK").performClick();
        back(remote);
        host.runUntil(() -> host.top() == settings, 10_000);
        settings.findViewById(R.id.settings_address_book).performClick();
        host.runUntil(() -> host.top() instanceof AddressBookSettingsActivity, 10_000);
        // Changing the call mode must leave the address book sort on First name.
        assertTrue(host.texts().contains("First name"));
        home(host.top());
        host.runUntil(() -> host.top() == settings, 10_000);
        back(settings);
        host.runUntil(() -> host.top() instanceof MainActivity, 10_000);
        // The stub server is checked only after the main screen is back.
        host.runUntil(() -> PhoneServer.callHandling("alice").startsWith("remote"), 10_000);
    }

    @Test
    public void addressBookSortIsKept() throws Exception {
        Activity settings = openSettings("alice");
        settings.findViewById(R.id.settings_address_book).performClick();
        host.runUntil(() -> host.top() instanceof AddressBookSettingsActivity, 10_000);
        Activity book = host.top();
        book.findViewById(R.id.settings_sort_mode).performClick();
        ((CompoundButton) dialogView("Last name")).setChecked(true);
        dialogView("OK").performClick();
        home(book);
        host.runUntil(() -> host.top() == settings, 10_000);
        settings.findViewById(R.id.settings_address_book).performClick();
        // A new instance shows the sort mode as stored, not as the old screen left it.
        host.runUntil(() -> host.top() instanceof AddressBookSettingsActivity && host.top() != book, 10_000);
        assertTrue(host.texts().contains("Last name"));
        // back on the main screen, with no other event, both lists are by last name: Gina Abbott,
        // last by first name, heads the address book (under its letter)
        home(host.top());
        host.runUntil(() -> host.top() == settings, 10_000);
        back(settings);
        host.runUntil(() -> host.top() instanceof MainActivity, 10_000);
        View buddies = host.top().findViewById(R.id.buddiesListView), contacts = host.top().findViewById(R.id.addressBookListView);
        // Index 1 in the address book, since index 0 holds the letter header above the entry.
        host.runUntil(() -> ContactsTest.texts(buddies).containsAll(List.of("Baker Bob", "Cole Carol"))
                && ContactsTest.texts(contacts).indexOf("Abbott Gina") == 1, 10_000);
    }

    @Test
    public void callGroupSwitchOffersTheRolesToLogOnTo() throws Exception {
        Activity settings = openSettings("alice");
        settings.findViewById(R.id.settings_call_group).performClick();
        host.runUntil(() -> host.top() instanceof CallGroupSettingsActivity, 10_000);
        Activity groups = host.top();
        // Turning on the agent-roles switch makes leaving the screen open the role selection
        // dialog.
        groups.findViewById(R.id.settings_agent_roles_check).performClick();
        back(groups);
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ActiveRolesSelectionDialog, 10_000);
        ActiveRolesSelectionDialog dialog = (ActiveRolesSelectionDialog) ShadowDialog.getLatestDialog();
        // The second row of the role list is expected to be Support, which the assertion checks
        // before its box is ticked.
        View support = ((ViewGroup) dialog.findViewById(R.id.activeRolesLayout)).getChildAt(1);
        assertEquals("Support", ((TextView) support.findViewById(R.id.item_call_group_selection_name)).getText().toString());
        ((CompoundButton) support.findViewById(R.id.item_call_group_selection_check)).setChecked(true);
        // OK closes the dialog and returns to Settings.
        dialog.findViewById(R.id.roleSelectionDialogOk).performClick();
        host.runUntil(() -> host.top() == settings, 10_000);
        back(settings);
        // the group the user is now agent of shows its voice mail
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Support"), 10_000);
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        // Uses bob, so alice's password stays untouched for the other tests.
        Activity settings = openSettings("bob");
        settings.findViewById(R.id.settings_password_change).performClick();
        host.runUntil(() -> host.top() instanceof PasswordChangeTemporaryActivity, 10_000);
        Activity change = host.top();
        // flChangePassword is the one button that moves through the old, new and confirm steps,
        // and it is disabled while the new password is rated weak.
        View next = change.findViewById(R.id.flChangePassword);
        change.findViewById(R.id.etOldPassword).requestFocus();
        ((EditText) change.findViewById(R.id.etOldPassword)).setText("secret");
        next.performClick();
        // the server's rule: a digit is needed
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("abcdefg");
        // "abcdefg" has no digit and is rated Weak.
        host.runUntil(() -> host.texts().contains("Weak"), 10_000);
        assertFalse(next.isEnabled());
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("secret9");
        // "secret9" has a digit, is rated Good and enables the button.
        host.runUntil(() -> host.texts().contains("Good") && next.isEnabled(), 10_000);
        next.performClick();
        ((EditText) change.findViewById(R.id.etConfirmNewPassword)).setText("secret9");
        next.performClick();
        // The last step ends with a confirmation dialog; OK returns to Settings.
        host.runUntil(() -> dialogTexts().contains("Your password has been changed."), 10_000);
        dialogView("OK").performClick();
        host.runUntil(() -> host.top() == settings, 10_000);
    }

    @Test
    public void phoneAccountLinksLeaveSettingsOpenOnADeviceWithoutTelecomScreens() throws Exception {
        Activity settings = openSettings("alice");
        // this device has no Telecom settings screens to open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves, so both taps must cope with a missing Telecom screen.
        settings.findViewById(R.id.tvPhoneAccounts).performClick();
        settings.findViewById(R.id.tvAllSettings).performClick();
        // Switched off again so the checks after this point do not run with it on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        host.run(300);
        // Settings stays on top and is not finishing after both taps.
        assertTrue(host.top() == settings && !settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity settings = openSettings("alice");
        settings.findViewById(R.id.settings_about).performClick();
        host.runUntil(() -> host.top() instanceof AboutActivity, 10_000);
        // The shown version must match AppContext.getVersion().
        assertTrue(host.texts().contains("Version " + AppContext.getVersion()));
    }

    @Test
    public void crashReportOpensFromTheDialPadAndIsHandedToEmail() throws Exception {
        Activity main = host.signIn("alice", "secret");
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The key sequence below is typed on the dial pad tab.
        tabs.getTabAt(TabFragments.DIALPAD.ordinal()).select();
        host.run(300);
        ViewGroup pad = main.findViewById(R.id.dialpad_buttons_layout);
        for (char key : "*985897#".toCharArray()) {
            // Each character is typed by clicking the pad button tagged with that character.
            pad.findViewWithTag(String.valueOf(key)).performClick();
        }
        // Pressing call with this sequence opens the crash report instead of dialing.
        main.findViewById(R.id.dial_pad_call_button).performClick();
        host.runUntil(() -> host.top() instanceof CrashReportActivity, 10_000);
        ((EditText) host.top().findViewById(R.id.crashDescriptionEditText)).setText("It froze");
        host.top().findViewById(R.id.sendReportButton).performClick();
        // host.elsewhere is a list of intents; the report is sent once the main screen is back and
        // that list has an entry.
        host.runUntil(() -> host.top() == main && !host.elsewhere.isEmpty(), 20_000);
        Intent mail = host.elsewhere.get(host.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Issue report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with the typed description followed by a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Description: It froze\n"));
    }

    @Test
    public void settingInputChecksStopAtTheFirstFailure() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        EditTextValidator validator = new EditTextValidator();
        // In MANUAL mode the test starts the checks itself through checkConditions.
        validator.setViewToValidate(field, BaseValidator.ValidationMode.MANUAL);
        validator.addConditionChecker(new NotEmptyChecker(R.string.validate_empty));
        validator.addConditionChecker(new LengthChecker(1, 5, R.string.validate_size));
        // The checkers run in the order they were added: not empty, length 1 to 5, then a number
        // from 1 to 65535.
        validator.addConditionChecker(new NumberFormatChecker(1, 65535, R.string.validate_port));
        // six digits fail the length and the port range: only the length is told
        field.setText("123456");
        // "123456" has six characters, so the length check fails first and its message is
        // returned; the port check, which the value would also fail, never runs.
        assertEquals("Wrong length", validator.checkConditions());
        // a blank value is not empty, but an empty-space check refuses it
        assertTrue(new NotEmptyChecker().checkCondition("  "));
        // Two spaces pass NotEmptyChecker but fail EmptySpaceChecker.
        assertFalse(new EmptySpaceChecker().checkCondition("  "));
    }
}
