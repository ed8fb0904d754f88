/*
 * Base class for tests that talk to the Wi-Fi Share server. Before each test it points
 * Constants.serverUrl and directionsUrl at a newly started WifiShareServer, and after the test it
 * stops that server. Because the URLs are reset every time, a test may leave them pointing at a
 * dead address. The static helpers drive Robolectric's main looper, which does not run by itself:
 * idle for work already queued, waitFor for work finished on other threads, and isDrawerOpen for
 * the drawer slide.
 */
package com.ralnetec.wifishare;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.ralnetec.wifishare.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.WifiShareServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test with a fresh stand-in server on this machine, on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    WifiShareServer server;
    /**
     * Subclasses read this to put Constants.serverUrl back after pointing it at a dead port.
     */
    String serverUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; getPort reports the one chosen, and both URLs are built
        // from it.
        server = WifiShareServer.start(0);
        serverUrl = Constants.serverUrl = "http://localhost:" + server.getPort() + "/";
        Constants.directionsUrl = serverUrl + "directions";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the app's background work makes the condition true. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep and a looper idle, about five seconds in all. The
        // sleep lets background threads progress, and idle runs the callbacks they post. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** DrawerLayout slides in computeScroll(), which Robolectric never calls. */
    static boolean isDrawerOpen(Activity activity, int gravity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // Up to 50 steps of 20 ms of looper time, about one second of animation, each followed by
        // a manual computeScroll.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(gravity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(gravity);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
