package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The framework's base screen: a plain activity that can show a two-button alert. */
public class BaseActivity extends Activity {

    /** Shows a dialog with title, message and the given buttons; a null text leaves its button out. */
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener, Boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.setCancelable(cancelable == null || cancelable);
        builder.show();
    }
}
