// Stand-in for Google Mobile Ads' listener (an ad service, not available here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
