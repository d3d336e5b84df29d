/*
 * Builds and shows at once a two-button AlertDialog from the support library, themed with the
 * library's NormalDialog style.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.milavan.wireless.sdk.hybridX.R;

public class DialogUtil {

    /**
     * Must run on the UI thread with a live activity, because show attaches a window to it;
     * cancelable controls whether the back key or an outside tap dismisses the dialog.
     */
    public static void alertDialog(Activity activity, String title, String msg,
                                   String negative, DialogInterface.OnClickListener negativeListener,
                                   String positive, DialogInterface.OnClickListener positiveListener,
                                   boolean cancelable) {

        new AlertDialog.Builder(activity, R.style.NormalDialog)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .setCancelable(cancelable)
                .create().show();
    }
}
