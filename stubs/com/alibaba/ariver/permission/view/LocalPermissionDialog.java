package com.alibaba.ariver.permission.view;

import android.view.View;

/** Stand-in for the mini-app permission module's prompt for a local (device) permission. */
public interface LocalPermissionDialog {
    void setDialogContent(String desc, String name, String iconUrl);

    void setPermissionPermitListener(PermissionPermitListener listener);

    void show();

    void setConfirmButton(CharSequence text, View.OnClickListener listener);

    void setCancelButton(CharSequence text, View.OnClickListener listener);
}
