// Stand-in for the maker's SDK (not published): applies the drawer's switches to the screen.
package com.hoangcaodevsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.hoangcaodevsdk.controllers.IntentController;
import com.hoangcaodevsdk.settings.AppSettings;

public class RalneTecSDK {

    private final Activity mActivity;
    private Button btTouch;

    public RalneTecSDK(Activity activity, FragmentManager fragmentManager) {
        mActivity = activity;
    }

    public static void vRefreshScreen(Activity activity) {
        activity.setRequestedOrientation(AppSettings.isEnableRotateScreen(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void vRefreshScreenFull(Activity activity) {
        if (AppSettings.isEnableFullScreen(activity))
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void vRefreshScreen() {
        vRefreshScreen(mActivity);
    }

    public void vRefreshScreenFull() {
        vRefreshScreenFull(mActivity);
    }

    /** Applies all three switches; the touch button floats over the content while its switch is on. */
    public void vRefresh() {
        vRefreshScreen();
        vRefreshScreenFull();
        if (btTouch == null) {
            btTouch = new Button(mActivity);
            btTouch.setText("Apps");
            btTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentController.vAdsSoftware(mActivity);
                }
            });
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(btTouch, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }
        btTouch.setVisibility(AppSettings.isEnableTouchButton(mActivity) ? View.VISIBLE : View.GONE);
    }

    public void vConfirmFullScreen() {
        final boolean enable = !AppSettings.isEnableFullScreen(mActivity);
        new AlertDialog.Builder(mActivity)
                .setMessage(enable ? "Enable full screen?" : "Disable full screen?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.vSaveEnableFullScreen(mActivity, enable);
                        mActivity.recreate();
                    }
                }).show();
    }

    public void onResume() {
        vRefresh();
    }

    public void onPause() {
    }
}
