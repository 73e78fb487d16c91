package com.evbelia.mobiledroid;

import com.evbelia.stubs.server.PhoneServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): starts the phone server stand-in, lets Robolectric create the app from its
 * manifest, launches the launcher activity, keeps the main looper running for start.seconds
 * (default 10) and shows what is on screen: target/start-screen.png and the texts of the views.
 * With start.user and start.password it signs in on the sign-in screen first.
 * Run by name only: mvn -B -ntp test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        PhoneServer.start();
        try {
            AppHost host = new AppHost();
            String user = System.getProperty("start.user");
            if (user == null) {
                host.launch();
            } else {
                // types the server address, user and password on the sign-in screen, as a user does
                host.signIn(user, System.getProperty("start.password"));
            }
            host.run(1000L * Integer.getInteger("start.seconds", 10));
            System.out.println("On screen: " + host.top().getClass().getName());
            for (String text : host.texts()) {
                System.out.println("  " + text);
            }
            System.out.println("Screenshot: " + host.screenshot(new File("target/start-screen.png")).getAbsolutePath());
        } finally {
            PhoneServer.stop();
        }
    }
}
