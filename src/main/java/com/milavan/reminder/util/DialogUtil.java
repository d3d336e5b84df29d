/*
 * Builds and immediately shows a two-button alert whose title argument becomes the dialog message.
 * Each button runs its own listener, and a null listener just dismisses the dialog.
 */
package com.milavan.reminder.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static void showDialog(Context context, String title, String ok, String no, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onNoClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(title)
                .setPositiveButton(ok, onClickListener)
                .setNegativeButton(no, onNoClickListener);

        builder.create().show();
    }



}
