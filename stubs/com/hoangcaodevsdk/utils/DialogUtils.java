// Stand-in for the maker's SDK (not published): whether a dialog with this tag may open.
package com.hoangcaodevsdk.utils;

import android.support.v4.app.FragmentManager;

public class DialogUtils {

    public static boolean isEnableShowDialogFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag) == null;
    }
}
