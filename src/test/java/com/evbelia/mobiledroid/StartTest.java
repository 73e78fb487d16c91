package com.evbelia.mobiledroid;

import static org.junit.Assert.assertTrue;

import com.evbelia.mobiledroid.view.activities.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: signed out, the launcher opens the sign-in screen; signing in to the server
 * stand-in as a user of its data file opens the main screen with that user's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void launcherOpensSignInAndSignInOpensContacts() throws Exception {
        AppHost host = new AppHost();
        host.signIn("alice", "secret");
        host.runUntil(() -> host.texts().contains("Bob Baker") && host.texts().contains("Carol Cole"), 30_000);
        assertTrue(host.top() instanceof MainActivity);
    }
}
