// Stand-in for the maker's SDK (not published): a short fade on a tapped view.
package com.hoangcaodevsdk.controllers;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationController {

    public static void vAnimationClick(View v) {
        AlphaAnimation animation = new AlphaAnimation(0.4F, 1.0F);
        animation.setDuration(200);
        v.startAnimation(animation);
    }
}
