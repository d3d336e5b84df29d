package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the sign-in SDK's dialog, toast and progress helper of a page. */
public interface IDialogHelper {
    void alert(Activity activity, String title, String message, String positive,
               DialogInterface.OnClickListener positiveListener, String negative,
               DialogInterface.OnClickListener negativeListener);

    void toast(Activity activity, String message, int duration);

    void snackBar(View view, String message, int duration, String actionText, View.OnClickListener listener);

    void showProgressDialog(Activity activity, String message, boolean cancelable);

    void dismissProgressDialog();

    void dismissAlertDialog();
}
