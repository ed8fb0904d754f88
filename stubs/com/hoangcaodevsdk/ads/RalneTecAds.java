// Stand-in for the maker's SDK (not published): the exit path with its interstitial.
package com.hoangcaodevsdk.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class RalneTecAds {

    public static void vAdsMoreSoftwareWhenExit(Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
        activity.finish();
    }
}
