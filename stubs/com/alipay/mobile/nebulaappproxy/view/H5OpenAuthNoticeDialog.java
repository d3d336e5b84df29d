package com.alipay.mobile.nebulaappproxy.view;

import android.content.Context;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/** Stand-in for the app proxy's notice dialog shown after an authorisation was refused. */
public class H5OpenAuthNoticeDialog extends AUNoticeDialog {
    public H5OpenAuthNoticeDialog(Context context, String title, String message, String positive, String negative,
                                  boolean isNativeStyle) {
        super(context, title, message, positive, negative, isNativeStyle);
    }
}
