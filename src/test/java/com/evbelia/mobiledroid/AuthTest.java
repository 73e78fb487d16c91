/*
 * Drives the app's sign-in flows end to end under Robolectric, then checks the rules those flows
 * rest on. The per-test host starts the app, types credentials and waits on the top activity and
 * its visible texts, while the class rule keeps the phone server running for every test in the
 * class. Each step that waits on the server polls with runUntil and a timeout in milliseconds,
 * because answers arrive asynchronously. The last three tests skip the screens and call the login
 * answer parser, the field validators and the UserSettings singleton directly.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.validation.NotEmptyValidator;
import com.evbelia.mobiledroid.utils.validation.ValidatorFactory;
import com.evbelia.mobiledroid.view.activities.activerolesselection.ActiveRolesSelectionActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.dialogs.ActiveRolesSelectionDialog;
import com.evbelia.stubs.server.PhoneServer;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Jobs 2 to 5: sign in and a wrong password refused; one-time code and trusted device; the
 * forgotten-password link; the expired-password change; agent roles picked at sign-in; log out.
 * Then the rules they rest on: the login answer's codes, the sign-in form's checks and what the
 * settings keep of a session.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own host and starts
     * from a fresh app.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * A static class rule wraps the whole class once, so one server serves every test here;
     * anything a test leaves on the server can be seen by later tests.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    /** Types a one-time code into the digit fields of the code screen. */
    private static void typeCode(Activity activity, String code) {
        // The code screen's flOTP holds a row of single-digit fields as its first child; the loop
        // fills them left to right, one character each, so the code must not be longer than the
        // row.
        ViewGroup digits = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flOTP)).getChildAt(0);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) digits.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        host.launch();
        // typeSignIn only fills the fields and returns the sign-in activity; the click that sends
        // them is left to the test.
        Activity auth = host.typeSignIn("alice", "wrong");
        auth.findViewById(R.id.flLoginButton).performClick();
        // The refusal text is the only sign the server answered, so the test waits for it rather
        // than for a screen change.
        host.runUntil(() -> host.texts().contains("Incorrect login or password"), 20_000);
        assertTrue(host.top() instanceof AuthActivity);
        // After a refusal the login button stays disabled while the same credentials are in the
        // fields.
        assertFalse(auth.findViewById(R.id.flLoginButton).isEnabled());

        ((EditText) auth.findViewById(R.id.etPassword)).setText("secret");
        auth.findViewById(R.id.flLoginButton).performClick();
        // A finished sign-in means both the main screen on top and the user's display name shown
        // on it.
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Alice Archer"), 30_000);
    }

    @Test
    public void aPasswordNotToBeSavedIsNotStored() throws Exception {
        host.signIn("alice", "secret");
        // The save-password box was never checked, so neither the flag nor a stored USER_PASSWORD
        // entry may exist after sign-in.
        assertFalse(UserSettings.getInstance().isSavePassword());
        assertFalse(AppContext.getSharedPreferences().contains("USER_PASSWORD"));
    }

    @Test
    public void oneTimeCodeSignsInAndATrustedDeviceIsNotAskedAgain() throws Exception {
        host.launch();
        host.typeSignIn("carol", "secret").findViewById(R.id.flLoginButton).performClick();
        // The code screen is recognised by its verify button appearing in whatever activity is on
        // top.
        host.runUntil(() -> host.top().findViewById(R.id.btVerify) != null, 20_000);
        assertTrue(host.texts().contains("Enter the code sent to your email"));
        // The code is read from the server's record for this user, the same code the app would
        // have delivered.
        String code = PhoneServer.lastOneTimeCode("carol");
        // Adds one to the first digit, wrapping 9 to 0, so the code differs in exactly one place;
        // for example 483920 becomes 583920.
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        typeCode(host.top(), wrong);
        host.top().findViewById(R.id.btVerify).performClick();
        host.runUntil(() -> host.texts().contains("Incorrect verification code"), 10_000);

        // The correct code is typed over the wrong one in the same fields, without leaving the
        // code screen.
        typeCode(host.top(), code);
        ((CheckBox) host.top().findViewById(R.id.cbTrustThisDevice)).setChecked(true);
        // The trust box is checked before verifying, so this sign-in marks the device as trusted.
        host.top().findViewById(R.id.btVerify).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Carol Cole"), 30_000);

        // signed out and in again, the trusted device signs in without a code
        host.signOut();
        host.runUntil(() -> host.top() instanceof AuthActivity, 10_000);
        // The second sign-in waits straight for the main screen; a code screen would hold it back
        // until the timeout ran out.
        host.typeSignIn("carol", "secret").findViewById(R.id.flLoginButton).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Carol Cole"), 30_000);
    }

    @Test
    public void aCodeDigitClearedWithTheDeleteKeyIsTypedAgainInItsField() throws Exception {
        host.launch();
        host.typeSignIn("carol", "secret").findViewById(R.id.flLoginButton).performClick();
        host.runUntil(() -> host.top().findViewById(R.id.btVerify) != null, 20_000);
        Activity otc = host.top();
        String code = PhoneServer.lastOneTimeCode("carol");
        typeCode(otc, code);
        ViewGroup digits = (ViewGroup) ((ViewGroup) otc.findViewById(R.id.flOTP)).getChildAt(0);
        // Focus goes to the last digit field before the delete key, so the key clears that digit.
        digits.getChildAt(code.length() - 1).requestFocus();
        // A key press is sent as its down and up events, as a keyboard would send it.
        otc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        otc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        ((EditText) otc.getWindow().getDecorView().findFocus()).append(code.substring(code.length() - 1));
        otc.findViewById(R.id.btVerify).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Carol Cole"), 30_000);
    }

    @Test
    public void forgottenPasswordSendsAResetLink() throws Exception {
        host.launch();
        // The password is left empty; the reset link needs only the login.
        Activity auth = host.typeSignIn("bob", "");
        View forgot = auth.findViewById(R.id.tvPasswordResetButton);
        // The reset link is not shown at once, so the test waits until it becomes visible.
        host.runUntil(() -> forgot.getVisibility() == View.VISIBLE, 10_000);
        forgot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation is a fragment tagged sent_dialog in the nav host fragment's child
        // manager, not a plain dialog, so it is searched for there.
        host.runUntil(() -> ((AppCompatActivity) auth).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag("sent_dialog") != null, 10_000);
    }

    @Test
    public void expiredPasswordIsChangedAndSignsIn() throws Exception {
        host.launch();
        host.typeSignIn("dave", "secret").findViewById(R.id.flLoginButton).performClick();
        // dave's answer asks for a password change, so the sign-in screen switches to the change
        // form instead of opening the main screen.
        host.runUntil(() -> host.texts().contains("Your password has expired"), 20_000);
        Activity auth = host.top();
        auth.findViewById(R.id.etOldPassword).requestFocus();
        ((EditText) auth.findViewById(R.id.etOldPassword)).setText("secret");
        // The change button is pressed after each field is filled, and each press checks only what
        // has been entered so far.
        auth.findViewById(R.id.flChangePassword).performClick();
        ((EditText) auth.findViewById(R.id.etNewPassword)).setText("secret2");
        // The strength label must read Good before the next press, so the new password is rated
        // first.
        host.runUntil(() -> host.texts().contains("Good"), 10_000);
        auth.findViewById(R.id.flChangePassword).performClick();
        ((EditText) auth.findViewById(R.id.etConfirmNewPassword)).setText("secret2");
        auth.findViewById(R.id.flChangePassword).performClick();
        // Success is an AlertDialog that must be showing, not only created.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your password has been changed.\nYou can log in now.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog continues the sign-in with the new password.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Dave Dunn"), 30_000);
    }

    @Test
    public void agentRolesArePickedAtSignIn() throws Exception {
        // agent roles were turned on before (Settings, Call groups), as the app keeps it
        AppContext.getSharedPreferences().edit().putBoolean(UserSettings.StorageKeys.ENABLE_AGENT_ROLES.name(), true).commit();
        // The app is launched only after the preference is committed, so its settings load sees
        // agent roles turned on.
        host.launch();
        host.typeSignIn("alice", "secret").findViewById(R.id.flLoginButton).performClick();
        // The role choice is shown as a dialog over its own activity, and both must be in place
        // before the dialog is read.
        host.runUntil(() -> host.top() instanceof ActiveRolesSelectionActivity
                && ShadowDialog.getLatestDialog() instanceof ActiveRolesSelectionDialog, 20_000);
        ActiveRolesSelectionDialog dialog = (ActiveRolesSelectionDialog) ShadowDialog.getLatestDialog();
        ViewGroup table = dialog.findViewById(R.id.activeRolesLayout);
        // The server offers alice exactly two roles, and Sales is listed first.
        assertEquals(2, table.getChildCount());
        View sales = table.getChildAt(0);
        assertEquals("Sales", ((TextView) sales.findViewById(R.id.item_call_group_selection_name)).getText().toString());
        ((CompoundButton) sales.findViewById(R.id.item_call_group_selection_check)).setChecked(true);
        // Confirming with Sales checked lets the sign-in go on to the main screen.
        dialog.findViewById(R.id.roleSelectionDialogOk).performClick();
        // the sign-in goes on, and the group the user is agent of shows its voice mail
        host.runUntil(() -> host.top() instanceof MainActivity && host.texts().contains("Sales"), 30_000);
    }

    @Test
    public void logOutFromSettingsReturnsToSignIn() throws Exception {
        Activity main = host.signIn("alice", "secret");
        MenuItem settings = ((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu().findItem(R.id.menu_settings);
        // The settings item is passed straight to onOptionsItemSelected, which takes the menu's
        // path without a toolbar click.
        main.onOptionsItemSelected(settings);
        host.runUntil(() -> host.top().findViewById(R.id.settings_logout) != null, 10_000);
        host.top().findViewById(R.id.settings_logout).performClick();
        host.runUntil(() -> host.top() instanceof AuthActivity && host.top().findViewById(R.id.etLogin) != null, 20_000);
        // After logging out, the sign-in form still shows the last login.
        assertEquals("alice", ((EditText) host.top().findViewById(R.id.etLogin)).getText().toString());
        // Logging out also closes the CSTA connection.
        assertFalse(RemoteDataProvider.getInstance().getCommunicationManager().hasCstaConnection());
    }

    @Test
    public void savedPasswordCannotBeShownAfterTheLoginIsEmptied() throws Exception {
        host.launch();
        Activity auth = host.typeSignIn("alice", "secret");
        ((CheckBox) auth.findViewById(R.id.cbSavePassword)).setChecked(true);
        auth.findViewById(R.id.flLoginButton).performClick();
        host.runUntil(() -> host.top() instanceof MainActivity, 30_000);
        Activity main = host.top();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu().findItem(R.id.menu_settings));
        host.runUntil(() -> host.top().findViewById(R.id.settings_logout) != null, 10_000);
        host.top().findViewById(R.id.settings_logout).performClick();
        host.runUntil(() -> host.top() instanceof AuthActivity && host.top().findViewById(R.id.etLogin) != null, 20_000);
        Activity signIn = host.top();
        // The saved password is restored into the sign-in form after logging out.
        assertEquals("secret", ((EditText) signIn.findViewById(R.id.etPassword)).getText().toString());
        ((EditText) signIn.findViewById(R.id.etLogin)).setText("");
        // Emptying the login and then focusing the password is the step that could switch the
        // field's end icon.
        signIn.findViewById(R.id.etPassword).requestFocus();
        // the restored password keeps the clear icon, not the toggle that would show it
        assertEquals(TextInputLayout.END_ICON_CLEAR_TEXT, ((TextInputLayout) signIn.findViewById(R.id.tilPassword)).getEndIconMode());
    }

    /**
     * Parses an XML string into a DOM tree and builds a login answer from its root element, as the
     * app does with a server reply.
     */
    private static LoginResponsePacket answer(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        return new LoginResponsePacket(root);
    }

    @Test
    public void loginAnswerCodesDecideWhatTheSignInDoes() throws Exception {
        // A plain loginResponce with no Code attribute counts as success.
        LoginResponsePacket ok = answer("<loginResponce apiversion=\"21\" proto=\"TLS\" mxport=\"5061\" mxCapab=\"voice|sms\" maxMsgFileSizeMb=\"5\"/>");
        assertTrue(ok.isSucceeded());
        assertFalse(ok.isAuthorizationError());
        assertEquals(21, ok.getApiVersion());
        // The TLS protocol maps to transport 3, while the port and the size limits are read from
        // their attributes.
        assertEquals(3, ok.getSipTransport());
        assertEquals(5061, ok.getSipPort());
        assertTrue(ok.isSmsSupported());
        assertEquals(5, ok.getMaxCstaFileSizeMb());
        // With no HTTP limit in the answer, the HTTP file limit falls back to 20 MB.
        assertEquals(20, ok.getMaxHttpFileSizeMb());

        LoginResponsePacket unknownProto = answer("<loginResponce proto=\"SCTP\" mxport=\"5060\"/>");
        // With no apiversion attribute the API version is 1, and the unknown protocol SCTP maps to
        // transport 0.
        assertEquals(1, unknownProto.getApiVersion());
        assertEquals(0, unknownProto.getSipTransport());
        assertEquals(5060, unknownProto.getSipPort());

        // Code -1 is an expired password: it needs a change and also counts as an authorization
        // error.
        LoginResponsePacket expired = answer("<loginResponce Code=\"-1\"/>");
        assertTrue(expired.needToChangePassword() && expired.isAuthorizationError());
        // Code -2 needs a change but is not an authorization error.
        LoginResponsePacket forced = answer("<loginResponce Code=\"-2\"/>");
        assertTrue(forced.needToChangePassword());
        assertFalse(forced.isAuthorizationError());

        // A loginFailed element is a failure, and its text is the reason shown to the user.
        LoginResponsePacket refused = answer("<loginFailed Code=\"3\">Unknown user name</loginFailed>");
        assertFalse(refused.isSucceeded());
        assertTrue(refused.isAuthorizationError());
        assertEquals("Unknown user name", refused.getLoginResponse());
        // Only some failure codes count as authorization errors: 3 does, 5 does not.
        assertFalse(answer("<loginFailed Code=\"5\"/>").isAuthorizationError());

        // Code 50 asks for a one-time code; the resend delay soon is not a number and reads as 0.
        LoginResponsePacket code = answer("<loginResponce Code=\"50\" otcLength=\"6\" otcDeliveryChannel=\"sms\""
                + " otcResendDelay=\"soon\" trustedDeviceMode=\"ON\"/>");
        assertTrue(code.needOTC() && !code.needTD());
        assertEquals(6, code.getOtcLength());
        assertEquals("sms", code.getOtcDeliveryChannel());
        assertEquals(0, code.getOtcResendDelay());
        // Only the exact lower-case on turns trusted-device mode on; ON does not.
        assertFalse(code.isTrustedDeviceModeOn());
        assertTrue(answer("<loginResponce Code=\"50\" trustedDeviceMode=\"on\"/>").isTrustedDeviceModeOn());
        // Code 51 asks for the trusted-device step instead of a code.
        assertTrue(answer("<loginResponce Code=\"51\"/>").needTD());
    }

    @Test
    public void signInFieldsMustNotBeEmptyAndAnEmailMayBeLeftOut() {
        NotEmptyValidator notEmpty = ValidatorFactory.INSTANCE.notEmptyValidator();
        // Empty and null are both refused, but a single space passes, because the value is not
        // trimmed.
        assertFalse(notEmpty.validate("").isValid());
        assertFalse(notEmpty.validate(null).isValid());
        assertTrue(notEmpty.validate(" ").isValid());

        com.evbelia.mobiledroid.utils.validation.common.Validator email =
                ValidatorFactory.INSTANCE.emailValidator(RuntimeEnvironment.getApplication());
        // The email field is optional: empty passes, and null gives no error message.
        assertTrue(email.validate("").isValid());
        assertNull(email.validate(null).getErrorMessage());
        assertTrue(email.validate("alice@example.com").isValid());
        // A value with @ but no domain fails.
        assertFalse(email.validate("alice@").isValid());
    }

    @Test
    public void settingsKeepTheSessionOnlyWithServerAndCredentials() {
        UserSettings settings = UserSettings.getInstance();
        // Loading first puts the singleton in its stored state before the fields are changed.
        settings.loadSettings();
        settings.getSessionUser().setUserName("alice");
        settings.getSessionUser().setPassword("secret");
        // A blank server address means the saved session is not kept, so loading again gives an
        // empty user name.
        settings.setServerAddress(" ");
        settings.saveSettings();
        settings.loadSettings();
        assertEquals("", settings.getSessionUser().getUserName());

        settings.getSessionUser().setUserName("alice");
        // With the server set but an empty password, the session user is still dropped, though the
        // server address itself is kept.
        settings.getSessionUser().setPassword("");
        settings.setServerAddress("127.0.0.1");
        settings.saveSettings();
        settings.loadSettings();
        assertEquals("127.0.0.1", settings.getServerAddress());
        assertEquals("", settings.getSessionUser().getUserName());

        // logging out forgets the trusted device unless the user chose to trust it
        settings.getSessionUser().setTrustedDeviceId("7");
        // With trust off, logging out clears the trusted device id.
        settings.setTrustThisDevice(false);
        settings.setLoggedOut(true);
        assertNull(settings.getSessionUser().getTrustedDeviceId());
        settings.getSessionUser().setTrustedDeviceId("7");
        // With trust on, logging out keeps the id, so the next sign-in can skip the code.
        settings.setTrustThisDevice(true);
        settings.setLoggedOut(true);
        assertEquals("7", settings.getSessionUser().getTrustedDeviceId());
    }
}
