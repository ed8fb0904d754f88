/*
 * Starts the server on the port that Constants.serverUrl names, then builds and sets up
 * MainActivity. It drains the main looper so posted work finishes, prints the text of every
 * visible TextView under drawerLayout, and stops the server.
 */
package com.ralnetec.wifishare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.WifiShareServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stand-in server on this machine, then MainActivity under
 * Robolectric, printing the texts its screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        WifiShareServer server = WifiShareServer.start(8765);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        print(activity.findViewById(R.id.drawerLayout));
        server.stop();
    }

    private static void print(View view) {
        // A hidden view returns before its children are visited, so nothing inside a hidden group
        // is printed, even a child that is itself visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
