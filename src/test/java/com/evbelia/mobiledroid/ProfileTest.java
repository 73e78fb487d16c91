/*
 * Drives one signed-in user through the whole own-profile flow: open Settings, open the profile,
 * edit it with one refused e-mail address, then add a picture, remove it, and check the picture
 * choice after the screen is recreated. The class-wide server rule and the per-test AppHost rule
 * supply sign-in, the top activity, the visible texts, answers to outgoing intents, and runUntil,
 * which takes a condition and a limit in milliseconds. Each step waits on a visible outcome before
 * the next one acts. pictureChoice opens the picture choice anew on every call, so each check
 * reads what the screen offers at that moment.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Job 16: alice opens her own profile from the settings, edits it, and sets and removes her
 * picture (uploaded over REST, removed over CSTA).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new AppHost for each test method, because JUnit builds a fresh test instance and its rule
     * fields for every test.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Static and a class rule, so the server is set up once and shared by all tests of the class.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void ownProfileEditAndPicture() throws Exception {
        // The returned activity is the main screen, whose toolbar holds the Settings menu item.
        Activity main = host.signIn("alice", "secret");
        // The menu item is passed straight to onOptionsItemSelected, which has the same effect as
        // choosing it from the toolbar's menu.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu().findItem(R.id.menu_settings));
        host.runUntil(() -> host.top() instanceof SettingsActivity, 5_000);
        host.top().findViewById(R.id.settings_account_profile).performClick();
        // Waiting for the e-mail text as well as the activity type means the assertions below read
        // the loaded profile, not an empty screen.
        host.runUntil(() -> host.top() instanceof ProfileActivity && host.texts().contains("alice@example.com"), 10_000);
        Activity profile = host.top();
        // A phone number and no "Recent history" section are expected on the user's own profile.
        assertTrue(host.texts().contains("5550101"));
        assertFalse(host.texts().contains("Recent history"));

        // edit: the server takes the new fields and the profile shows them
        Menu menu = ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
        // The edit action lives on the toolbar with id toolbar; the edit fields exist only once
        // edit mode is on, hence the wait on etLastName.
        menu.performIdentifierAction(R.id.actionEdit, 0);
        host.runUntil(() -> profile.findViewById(R.id.etLastName) != null, 5_000);
        ((EditText) profile.findViewById(R.id.etLastName)).setText("Archer-Smith");
        ((EditText) profile.findViewById(R.id.etHomePhone)).setText("5550999");
        // a malformed e-mail address is refused on the screen
        ((EditText) profile.findViewById(R.id.etEmail)).setText("alice@");
        // Done is on a different toolbar (profileToolbar) from the edit action, so its menu is
        // fetched separately, after edit mode has started.
        Menu done = ((Toolbar) profile.findViewById(R.id.profileToolbar)).getMenu();
        done.performIdentifierAction(R.id.actionDone, 0);
        TextInputLayout email = profile.findViewById(R.id.tilEmail);
        // The refusal appears as the error of the TextInputLayout around the e-mail field, not as
        // an error on the EditText itself.
        host.runUntil(() -> email.getError() != null, 5_000);
        assertEquals(profile.getString(R.string.validation_email_invalid), email.getError());
        ((EditText) profile.findViewById(R.id.etEmail)).setText("alice@example.com");
        done.performIdentifierAction(R.id.actionDone, 0);
        // Leaving edit mode removes etLastName from the layout; waiting for that and for the new
        // home phone confirms the save went through.
        host.runUntil(() -> profile.findViewById(R.id.etLastName) == null && host.texts().contains("5550999"), 10_000);
        // The toolbar name joins the unchanged first name with the new last name.
        assertEquals("Alice Archer-Smith", ((TextView) profile.findViewById(R.id.tvToolbarName)).getText().toString());

        // picture from the gallery (alice allows the app to read her pictures): without a
        // picture the choice offers no removal
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The image goes into the app's cache directory so that a file Uri to it can be handed
        // back as the gallery result; ImageIO writes a 64 by 48 RGB JPEG.
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        View choice = pictureChoice(profile);
        // Before any picture is set, the remove entry must not be visible.
        assertTrue(choice.findViewById(R.id.tvRemove).getVisibility() != View.VISIBLE);
        choice.findViewById(R.id.tvGallery).performClick();
        // runUntil keeps calling answer until it reports true, then the picked file's Uri comes
        // back as a successful ACTION_OPEN_DOCUMENT result.
        host.runUntil(() -> host.answer(Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))), 5_000);

        // once the server has it, the picture can be removed
        host.runUntil(() -> pictureChoice(profile).findViewById(R.id.tvRemove).getVisibility() == View.VISIBLE, 10_000);
        pictureChoice(profile).findViewById(R.id.tvRemove).performClick();
        // button1 is the platform's positive-button id; waiting for it ensures the confirmation
        // dialog is fully built before it is tapped.
        host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null, 5_000);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // After the removal is confirmed, a newly opened choice must again hide the remove entry.
        host.runUntil(() -> pictureChoice(profile).findViewById(R.id.tvRemove).getVisibility() != View.VISIBLE, 10_000);

        // made anew with the screen (as on a rotation), the choice still offers no removal
        profile.recreate();
        // recreate puts a new Activity instance on top, so the wait is on the top activity no
        // longer being the old one.
        host.runUntil(() -> host.top() != profile, 5_000);
        Fragment navHost = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
        // The dialog is looked up by its tag in the recreated nav host's child fragments; a
        // missing fragment or dialog ends in an exception here, which fails the test.
        DialogFragment restored = (DialogFragment) navHost.getChildFragmentManager().findFragmentByTag("TakePictureDialog");
        assertTrue(restored.getDialog().findViewById(R.id.tvRemove).getVisibility() != View.VISIBLE);
    }

    /** Taps the profile's camera button and returns the picture choice it opens (closing an old one). */
    private static View pictureChoice(Activity profile) {
        // The first fragment of the activity is taken as the nav host, and the picture choice is a
        // DialogFragment among its children. Any shown choice is dismissed first, and
        // executePendingTransactions applies that before the fab tap and again after it, so the
        // loop below finds only the dialog just opened. The root view is reached through tvRemove.
        Fragment navHost = ((FragmentActivity) profile).getSupportFragmentManager().getFragments().get(0);
        for (Fragment shown : navHost.getChildFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment) {
                ((DialogFragment) shown).dismiss();
            }
        }
        navHost.getChildFragmentManager().executePendingTransactions();
        profile.findViewById(R.id.fab).performClick();
        navHost.getChildFragmentManager().executePendingTransactions();
        for (Fragment shown : navHost.getChildFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment) {
                return ((DialogFragment) shown).getDialog().findViewById(R.id.tvRemove).getRootView();
            }
        }
        // Reached when the fab opened no DialogFragment.
        throw new AssertionError("no picture choice");
    }
}
