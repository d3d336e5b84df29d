package com.alipay.mobile.nebulaappproxy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.ariver.permission.view.PermissionPermitListener;

/**
 * Stand-in for the mini-app container's prompt before one mini-app opens another: names the target
 * app and tells the listener whether the user allowed it.
 */
public class TinyAppStartappAuthDialog {
    private final AlertDialog dialog;

    public TinyAppStartappAuthDialog(Activity activity, String targetAppName, final PermissionPermitListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Open \"" + targetAppName + "\"?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSuccess();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onFailed(2001, "user canceled", true);
                    }
                })
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
