// Stand-in for the maker's SDK (not published): short toasts.
package com.hoangcaodevsdk.controllers;

import android.content.Context;
import android.widget.Toast;

public class ToastController {

    public static void vToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void vToastCannotConnectToServer(Context context) {
        vToastShort(context, "Cannot connect to the server");
    }
}
