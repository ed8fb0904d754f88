// Stand-in for the maker's SDK (not published): plain alert dialogs.
package com.hoangcaodevsdk.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class DialogController {

    private static AlertDialog dialogNormal;

    public static void vDialogConfirm(Activity activity, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The button runs the listener instead of closing; vDialogNormalDismiss closes. */
    public static void vDialogNormal(Activity activity, String title, String message, boolean cancelable,
                                     View.OnClickListener listener) {
        dialogNormal = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show();
        dialogNormal.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
    }

    public static void vDialogNormalDismiss() {
        if (dialogNormal != null)
            dialogNormal.dismiss();
    }

    public static void vDialogConfirmFeedback(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Feedback").setMessage("Send us your feedback?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getTitle() + " feedback");
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
