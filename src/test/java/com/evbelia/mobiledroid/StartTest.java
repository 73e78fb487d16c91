package com.evbelia.mobiledroid;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.stubs.server.PhoneServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: signed out, the launcher opens the sign-in screen; signing in to the server
 * stand-in as a user of its data file opens the main screen with that user's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PhoneServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PhoneServer.stop();
    }

    @Test
    public void launcherOpensSignInAndSignInOpensContacts() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.runUntil(() -> host.top() instanceof AuthActivity
                && host.top().findViewById(R.id.etLogin) != null, 10_000);

        Activity auth = host.top();
        ((EditText) auth.findViewById(R.id.etAddress)).setText("127.0.0.1");
        ((EditText) auth.findViewById(R.id.etLogin)).setText("alice");
        ((EditText) auth.findViewById(R.id.etPassword)).setText("secret");
        auth.findViewById(R.id.flLoginButton).performClick();

        host.runUntil(() -> host.top() instanceof MainActivity, 30_000);
        host.runUntil(() -> host.texts().contains("Bob Baker") && host.texts().contains("Carol Cole"), 30_000);
        assertTrue(host.texts().toString(), host.texts().contains("Bob Baker"));
    }
}
