package com.milavan.sdk.checker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Explains why a permission is needed before it is asked for: a dialog with the reason whose
 * confirm button runs the caller's request.
 */
public class PermissionChecker {

    public static void showDialog(Activity activity, String title, String message, boolean cancelable,
                                  DialogInterface.OnClickListener onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
