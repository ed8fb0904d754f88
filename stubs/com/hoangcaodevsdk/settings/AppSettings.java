// Stand-in for the maker's SDK (not published): the three switches of the drawer, kept in
// SharedPreferences.
package com.hoangcaodevsdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    private static String TAG = "AppSettings";

    private static boolean get(Context context, String key) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static void save(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isEnableTouchButton(Context context) {
        return get(context, "touchButton");
    }

    public static void vSaveEnableTouchButton(Context context, boolean enable) {
        save(context, "touchButton", enable);
    }

    public static boolean isEnableRotateScreen(Context context) {
        return get(context, "rotateScreen");
    }

    public static void vSaveEnableRotateScreen(Context context, boolean enable) {
        save(context, "rotateScreen", enable);
    }

    public static boolean isEnableFullScreen(Context context) {
        return get(context, "fullScreen");
    }

    public static void vSaveEnableFullScreen(Context context, boolean enable) {
        save(context, "fullScreen", enable);
    }
}
