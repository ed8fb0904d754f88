// Stand-in for the maker's SDK (not published): share and store intents.
package com.hoangcaodevsdk.controllers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentController {

    public static void vShareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void vShareApp(Activity activity) {
        vShareText(activity, activity.getTitle().toString(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void vAdsSoftware(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:RalneTec")));
    }
}
